package OBVOTOR;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

/**
 * Window with an input area, a read-only output area and two buttons. One button escapes HTML
 * special characters. The other reformats the HTML with line breaks and indentation.
 */
public class HtmlEscaperGUI extends JFrame {

    private JTextArea inputTextArea;
    private JTextArea outputTextArea;
    private JButton escapeButton;
    private JButton formatButton;

    // Listen von HTML-Tag-Kategorien für das Formatierungstool
    private static final Set<String> VOID_TAGS = new HashSet<>();
    /**
     * Entries must be lowercase, because tag names are lowercased before each lookup. Any tag in
     * neither set, including unknown ones, is treated as a block tag.
     */
    private static final Set<String> INLINE_FLOW_TAGS; // Für Inline-Elemente, die innerhalb von Blöcken nicht umbrechen

    static {
        // Tags, die sich wie Void-Tags verhalten (keine Kinder, nur eine Zeile)
        VOID_TAGS.add("area");
        VOID_TAGS.add("base");
        VOID_TAGS.add("br");
        VOID_TAGS.add("col");
        VOID_TAGS.add("embed");
        VOID_TAGS.add("hr");
        VOID_TAGS.add("img");
        VOID_TAGS.add("input");
        VOID_TAGS.add("link");
        VOID_TAGS.add("meta");
        VOID_TAGS.add("param");
        VOID_TAGS.add("source");
        VOID_TAGS.add("track");
        VOID_TAGS.add("wbr");

        // Tags, die sich inline verhalten und innerhalb anderer Blöcke bleiben sollen (kein Umbruch danach)
        INLINE_FLOW_TAGS = new HashSet<>();
        INLINE_FLOW_TAGS.add("a");
        INLINE_FLOW_TAGS.add("abbr");
        INLINE_FLOW_TAGS.add("acronym");
        INLINE_FLOW_TAGS.add("b");
        INLINE_FLOW_TAGS.add("bdo");
        INLINE_FLOW_TAGS.add("big");
        INLINE_FLOW_TAGS.add("cite");
        INLINE_FLOW_TAGS.add("code");
        INLINE_FLOW_TAGS.add("dfn");
        INLINE_FLOW_TAGS.add("em");
        INLINE_FLOW_TAGS.add("i");
        INLINE_FLOW_TAGS.add("kbd");
        INLINE_FLOW_TAGS.add("label");
        INLINE_FLOW_TAGS.add("q");
        INLINE_FLOW_TAGS.add("samp");
        INLINE_FLOW_TAGS.add("small");
        INLINE_FLOW_TAGS.add("span");
        INLINE_FLOW_TAGS.add("strong");
        INLINE_FLOW_TAGS.add("sub");
        INLINE_FLOW_TAGS.add("sup");
        INLINE_FLOW_TAGS.add("time");
        INLINE_FLOW_TAGS.add("tt");
        INLINE_FLOW_TAGS.add("var");
        INLINE_FLOW_TAGS.add("button");
        INLINE_FLOW_TAGS.add("textarea");
        INLINE_FLOW_TAGS.add("select");
        // Weitere Tags wie <script> und <style> werden als Blöcke behandelt, da ihr Inhalt
        // oft auf einer eigenen Zeile stehen sollte.
    }

    /**
     * Builds the layout and wires the buttons. It is called from main on the event dispatch
     * thread.
     */
    public HtmlEscaperGUI() {
        setTitle("HTML Sonderzeichen Maskierer & Formatter");
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setSize(700, 500);
        setLocationRelativeTo(null);

        inputTextArea = new JTextArea();
        inputTextArea.setLineWrap(true);
        inputTextArea.setWrapStyleWord(true);
        JScrollPane inputScrollPane = new JScrollPane(inputTextArea);
        inputScrollPane.setBorder(new TitledBorder("Gib hier deinen HTML-Code ein:"));

        outputTextArea = new JTextArea();
        outputTextArea.setLineWrap(true);
        outputTextArea.setWrapStyleWord(true);
        outputTextArea.setEditable(false);
        JScrollPane outputScrollPane = new JScrollPane(outputTextArea);
        outputScrollPane.setBorder(new TitledBorder("Ausgabe: Maskierter oder formatierter HTML-Code:"));

        escapeButton = new JButton("HTML-Sonderzeichen maskieren");
        formatButton = new JButton("HTML-Code formatieren");

        JPanel mainPanel = new JPanel(new BorderLayout());
        
        JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, inputScrollPane, outputScrollPane);
        // Extra height is split evenly between input and output.
        splitPane.setResizeWeight(0.5);

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5)); // Zentriert und mit Abstand
        buttonPanel.add(escapeButton);
        buttonPanel.add(formatButton);

        mainPanel.add(splitPane, BorderLayout.CENTER);
        mainPanel.add(buttonPanel, BorderLayout.SOUTH);

        escapeButton.addActionListener(e -> escapeAndDisplay());
        formatButton.addActionListener(e -> formatAndDisplay()); // Listener für Formatter-Button

        add(mainPanel);
    }

    private void escapeAndDisplay() {
        String rawHtml = inputTextArea.getText();
        String escapedHtml = escapeHtml(rawHtml);
        outputTextArea.setText(escapedHtml);
        // Scrolls the output back to the top after each new result.
        outputTextArea.setCaretPosition(0);
    }

    private void formatAndDisplay() {
        String rawHtml = inputTextArea.getText();
        String formattedHtml = formatHtml(rawHtml);
        outputTextArea.setText(formattedHtml);
        outputTextArea.setCaretPosition(0);
    }

    /**
     * Maskiert die wichtigsten HTML-Sonderzeichen.
     *
     * @param raw Der rohe HTML-Text.
     * @return Der HTML-Text mit maskierten Sonderzeichen.
     */
    private String escapeHtml(String raw) {
        // Null and empty input both give an empty result.
        if (raw == null || raw.isEmpty()) {
            return "";
        }
        // The extra 50 is only a starting capacity; the builder grows as entities are added.
        StringBuilder escaped = new StringBuilder(raw.length() + 50);
        for (int i = 0; i < raw.length(); i++) {
            char c = raw.charAt(i);
            // Each character is looked at once, so no replacement is escaped again. Existing
            // entities are still escaped: "&amp;" becomes "&amp;amp;".
            switch (c) {
                case '&':
                    escaped.append("&amp;");
                    break;
                case '<':
                    escaped.append("&lt;");
                    break;
                case '>':
                    escaped.append("&gt;");
                    break;
                case '"':
                    escaped.append("&quot;");
                    break;
                case '\'':
                    escaped.append("&#39;");
                    break; // Alternative: &apos;
                default:
                    escaped.append(c);
                    break;
            }
        }
        return escaped.toString();
    }

    /**
     * Formatiert den rohen HTML-Code, indem es mehrere Zeilen und Einrückungen
     * entfernt und jeden wesentlichen Codeblock (Blockelement) in eine neue Zeile setzt.
     *
     * @param rawHtml Der rohe HTML-Text.
     * @return Der formatierte HTML-Text.
     */
    private String formatHtml(String rawHtml) {
        // Input that is only whitespace also gives an empty result.
        if (rawHtml == null || rawHtml.trim().isEmpty()) {
            return "";
        }

        StringBuilder formattedHtml = new StringBuilder();
        int indentLevel = 0;

        // The order of the alternatives matters. "<br/>" only matches group 5. "<br />" already
        // matches group 1, because "\s[^>]*" also takes the slash. Group 8 takes a doctype, a
        // comment or a processing instruction whole. Group 9 comes last and takes a "<" that
        // starts none of these, as in "3 < 4", as text, so find() skips no character.
        Pattern tagPattern = Pattern.compile("(<([a-zA-Z][a-zA-Z0-9]*)(?:\\s[^>]*)?>)|(</([a-zA-Z][a-zA-Z0-9]*)>)|(<([a-zA-Z][a-zA-Z0-9]*)\\s*/>)|([^<]+)|(<!--[\\s\\S]*?-->|<![^>]*>|<\\?[\\s\\S]*?\\?>)|(<[^<]*)");

        Matcher matcher = tagPattern.matcher(rawHtml);
        String lastNonWhitespaceText = "";
        // Starts as true so that text at the very beginning gets no leading space.
        boolean lastWasBlockEnd = true; // Verfolge, ob das letzte Element ein Blockende war
        // The open script, pre or textarea tag, whose text keeps its line breaks and spaces.
        String keepTextIn = null;

        while (matcher.find()) {
            String token = matcher.group();
            String tagName = null;
            boolean isOpeningTag = false;
            boolean isClosingTag = false;
            boolean isSelfClosingTag = false;
            boolean isText = false;

            if (matcher.group(1) != null) { // Opening Tag <tag>
                // Lowercasing makes lookups in VOID_TAGS and INLINE_FLOW_TAGS case-insensitive.
                tagName = matcher.group(2).toLowerCase();
                isOpeningTag = true;
                // Void tags written without a slash, and any tag closed by "/>" as in
                // <path d="M0 0" />, never get a closing tag. Counting them as opening tags
                // would leave indentLevel one too high.
                if (VOID_TAGS.contains(tagName) || token.endsWith("/>")) {
                    isSelfClosingTag = true; // Void Tags sind auch einzeilig
                    isOpeningTag = false;
                }
            } else if (matcher.group(3) != null) { // Closing Tag </tag>
                tagName = matcher.group(4).toLowerCase();
                isClosingTag = true;
            } else if (matcher.group(5) != null) { // Self-closing Tag <tag/>
                tagName = matcher.group(6).toLowerCase();
                isSelfClosingTag = true;
            } else if (matcher.group(8) == null) { // Text content, or a "<" that starts no tag
                isText = true;
            } else { // Doctype, comment or processing instruction: on its own line, indentation unchanged
                if (formattedHtml.length() > 0 && !formattedHtml.toString().endsWith("\n")) {
                    formattedHtml.append("\n");
                }
                formattedHtml.append(getIndentation(indentLevel)).append(token).append("\n");
                lastWasBlockEnd = true;
                lastNonWhitespaceText = "";
                continue;
            }

            // --- Textverarbeitung ---
            if (isText) {
                // Runs of whitespace, including line breaks, are collapsed to one space before
                // trimming.
                String processedText = token.replaceAll("[\\s]+", " ");
                if (processedText.trim().isEmpty()) {
                    continue; // Überspringe rein aus Whitespace bestehenden Text
                }
                // Inside script, pre and textarea line breaks and spaces carry meaning, so that
                // text is written as it stands.
                if (keepTextIn != null) {
                    formattedHtml.append(token);
                    lastNonWhitespaceText = processedText.trim();
                    lastWasBlockEnd = false;
                    continue;
                }

                // Wenn der letzte Block gerade geendet hat, keine führenden Leerzeichen hinzufügen
                // Wenn wir innerhalb eines Textblocks sind (kein Block-Umbruch nötig),
                // und die Ausgabe nicht mit einem Newline endet, fügen wir ein Leerzeichen hinzu.
                if (!lastWasBlockEnd && formattedHtml.length() > 0 && !formattedHtml.toString().endsWith("\n")) {
                    formattedHtml.append(" ");
                }

                // Wenn der Text nach einem <br> oder Block-Ende kommt, Einrückung vornehmen
                if (formattedHtml.length() == 0 || formattedHtml.toString().endsWith("\n")) {
                    formattedHtml.append(getIndentation(indentLevel));
                }
                formattedHtml.append(processedText.trim());
                // Remembered so that the next closing tag goes on its own line instead of being
                // glued to the text.
                lastNonWhitespaceText = processedText.trim();
                lastWasBlockEnd = false; // Text ist kein Block-Ende
                continue; // Überspringe die Tag-Verarbeitung für dieses Token
            }

            // --- Tag Verarbeitung ---
            if (isOpeningTag && (tagName.equals("script") || tagName.equals("pre") || tagName.equals("textarea"))) {
                keepTextIn = tagName;
            } else if (isClosingTag && tagName.equals(keepTextIn)) {
                keepTextIn = null;
            }
            boolean isBlockTag = !VOID_TAGS.contains(tagName) && !INLINE_FLOW_TAGS.contains(tagName);

            if (isClosingTag) {
                // Inline closing tags decrement too, matching the increment for inline opening
                // tags.
                indentLevel--;
                // Stray closing tags cannot drive the indentation below zero.
                if (indentLevel < 0) indentLevel = 0;
                
                // Wenn das schließende Tag auf der aktuellen Zeile direkt einem Tag (nicht einem Text) folgt
                if (formattedHtml.length() > 0 && !formattedHtml.toString().endsWith("\n") && lastNonWhitespaceText.isEmpty()) {
                     // Direkt an die aktuelle Zeile anhängen
                     formattedHtml.append(token);
                } else {
                    // Sonst auf einer neuen Zeile mit Einrückung ausgeben
                    if (formattedHtml.length() > 0 && !formattedHtml.toString().endsWith("\n")) {
                        formattedHtml.append("\n");
                    }
                    formattedHtml.append(getIndentation(indentLevel)).append(token);
                }

                // Only block closing tags end the line; inline closing tags let following text
                // continue on it.
                if (isBlockTag) { // Nach einem Block-Tag Newline und Flag setzen
                    formattedHtml.append("\n");
                    lastWasBlockEnd = true;
                } else {
                    lastWasBlockEnd = false; // Inline-Tag hinterlässt keinen Zeilenumbruch
                }
            } else if (isOpeningTag) {
                // Wenn das öffnende Tag ein Blockelement ist
                if (isBlockTag) {
                    // A new block breaks the line only when text was written last. After a tag on
                    // the same line it follows directly.
                    if (formattedHtml.length() > 0 && !formattedHtml.toString().endsWith("\n") && !lastNonWhitespaceText.isEmpty()) {
                        formattedHtml.append("\n"); // Neuen Block auf neue Zeile starten
                    }
                    if (formattedHtml.length() == 0 || formattedHtml.toString().endsWith("\n")) {
                        formattedHtml.append(getIndentation(indentLevel));
                    } else {
                        // Auch mitten in der Zeile wird die Einrückung angehängt
                        formattedHtml.append(getIndentation(indentLevel));
                    }
                } else { // Es ist ein Inline-Tag
                    // Füge es direkt an, wenn es nicht nach einem Zeilenumbruch kommt (d.h. es soll Inline bleiben)
                    if (formattedHtml.length() == 0 || formattedHtml.toString().endsWith("\n")) {
                         // Füge Einrückung für das erste Element in einer Zeile hinzu, auch wenn es Inline ist
                        formattedHtml.append(getIndentation(indentLevel));
                    }
                }

                formattedHtml.append(token);
                // Every non-void opening tag, block or inline, deepens the indentation of what
                // follows.
                indentLevel++;

                if (isBlockTag) { // Nach einem Block-Tag Newline und Flag setzen
                    formattedHtml.append("\n");
                    lastWasBlockEnd = true;
                } else {
                    lastWasBlockEnd = false; // Inline-Tag
                }
            } else if (isSelfClosingTag) {
                // Wenn das selbstschließende Tag nicht direkt nach Text oder einem Block kommt, neue Zeile
                if (formattedHtml.length() > 0 && !formattedHtml.toString().endsWith("\n") && !lastWasBlockEnd) {
                    formattedHtml.append("\n");
                }
                // Indentation is added even when the tag continues a line after a block end.
                formattedHtml.append(getIndentation(indentLevel)).append(token);
                
                // Bei br, hr etc. immer einen Zeilenumbruch anhängen
                if (tagName.equals("br") || tagName.equals("hr") || isBlockTag) {
                    formattedHtml.append("\n");
                    lastWasBlockEnd = true; // br, hr sind wie Blockenden
                } else { // z.B. <img> ist inline
                    lastWasBlockEnd = false;
                }
            }
            // Text sets this and then skips to the next token, so it is only non-empty right after
            // text.
            lastNonWhitespaceText = ""; // Nach einem Tag ist der "letzte Text" leer
        }

        // Bereinige zusätzliche Newlines und führende/folgende Whitespaces
        // Entferne Zeilen, die nur Whitespaces enthalten
        String finalOutput = formattedHtml.toString().replaceAll("(?m)^[ \t]*\r?\n", ""); // Entfernt leere Zeilen
        // Catches blank lines made of other whitespace that the first pattern leaves.
        finalOutput = finalOutput.replaceAll("(?m)^\\s*$\\n", ""); // Entfernt verbleibende Leerzeilen
        // trim also removes the final newline, so it is added again below. "<p>Hi</p>" ends up as
        // "<p>", "    Hi", "</p>" on three lines, ending in "\n".
        finalOutput = finalOutput.trim(); // Entfernt führende/folgende Whitespaces im gesamten String
        // Stelle sicher, dass der Output mit einer einzelnen Newline endet, wenn er nicht leer ist
        if (!finalOutput.isEmpty() && !finalOutput.endsWith("\n")) {
            finalOutput += "\n";
        }
        return finalOutput;
    }

    /**
     * Gibt einen String mit führenden Leerzeichen basierend auf dem Einrückungslevel zurück.
     * @param level Das aktuelle Einrückungslevel.
     * @return Ein String aus 4 Leerzeichen pro Level.
     */
    private String getIndentation(int level) {
        StringBuilder indent = new StringBuilder();
        for (int i = 0; i < level; i++) {
            indent.append("    ");
        }
        return indent.toString();
    }

    public static void main(String[] args) {
        // The window is created and shown on the Swing event dispatch thread.
        SwingUtilities.invokeLater(() -> {
            new HtmlEscaperGUI().setVisible(true);
        });
    }
}
