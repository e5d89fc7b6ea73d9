/*
 * Exercises the HTML block generator window through its widgets. For each of the fifteen block
 * kinds, a test picks the kind in the combo box, types values into that kind's panel, presses
 * "HTML generieren" and checks that the output area contains an expected fragment. Bad input must
 * produce a message dialog and leave the output empty. The private map blockPanels is read by name
 * to reach each kind's panel.
 */
package example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static support.SwingTestSupport.button;
import static support.SwingTestSupport.clickLater;
import static support.SwingTestSupport.closeMessageDialog;
import static support.SwingTestSupport.find;
import static support.SwingTestSupport.onEdt;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import support.SwingTestSupport;

class HtmlBlockGeneratorGUITest {

    private HtmlBlockGeneratorGUI gui;

    @BeforeEach
    void open() throws Exception {
        gui = onEdt(HtmlBlockGeneratorGUI::new);
    }

    @AfterEach
    void close() throws Exception {
        onEdt(() -> {
            gui.dispose();
            return null;
        });
    }

    private Object field(String name) throws Exception {
        return SwingTestSupport.field(gui, name);
    }

    /** Picks the kind in the combo box and types the values into its first text fields. */
    private JPanel fill(String kind, String... values) throws Exception {
        @SuppressWarnings("unchecked")
        Map<String, JPanel> panels = (Map<String, JPanel>) field("blockPanels");
        return onEdt(() -> {
            @SuppressWarnings("unchecked")
            JComboBox<String> kinds = find(gui.getContentPane(), JComboBox.class).get(0);
            kinds.setSelectedItem(kind);
            JPanel panel = panels.get(kind);
            assertTrue(panel.isVisible(), kind + " is shown");
            List<JTextComponent> fields = find(panel, JTextComponent.class);
            for (int i = 0; i < values.length; i++) {
                fields.get(i).setText(values[i]);
            }
            return panel;
        });
    }

    /**
     * The click and the read of the output happen in one event-thread task, so the text belongs to
     * this click.
     */
    private String generate(String kind, String... values) throws Exception {
        JPanel panel = fill(kind, values);
        return onEdt(() -> {
            button(panel, "HTML generieren").doClick();
            return ((JTextArea) field("outputTextArea")).getText();
        });
    }

    private String rejected(String kind, String... values) throws Exception {
        // The error dialog is modal, so a direct doClick on the event thread would block until it
        // closed. The click is therefore sent through clickLater, and the dialog is closed from
        // the test thread.
        clickLater(button(fill(kind, values), "HTML generieren"));
        String message = closeMessageDialog();
        // An empty output shows that rejected input writes nothing, not even partial HTML.
        assertEquals("", onEdt(() -> ((JTextArea) field("outputTextArea")).getText()));
        return message;
    }

    @Test
    void eachBlockKindGeneratesItsHtmlAndCanBeCopied() throws Exception {
        // LinkedHashMap keeps the kinds in insertion order, so the downloads block is generated
        // last, and that is what the copy check at the end relies on.
        Map<String, String[]> input = new LinkedHashMap<>();
        Map<String, String> expected = new LinkedHashMap<>();
        input.put("1. Überschrift", new String[] { "h3", "ziel", "Titel" });
        expected.put("1. Überschrift", "<div class=\"heading-block\" id=\"ziel\">\n    <h3>Titel</h3>\n</div>");
        input.put("2. Text-Block", new String[] { "Hallo\n<ul><li>x</li></ul>" });
        // The plain first line is wrapped in a paragraph, while the line that already holds HTML
        // passes through unchanged.
        expected.put("2. Text-Block", "<div class=\"text-block\">\n<p>\n        Hallo\n    </p>\n    <ul><li>x</li></ul></div>");
        input.put("3. Definitionsblock", new String[] { "Definition:", "Objekt", "Ein Exemplar." });
        expected.put("3. Definitionsblock", "<span class=\"term-practical\">Objekt</span>");
        input.put("4. Codeblock", new String[] { "Beispiel", "Java", "int x;\n" });
        expected.put("4. Codeblock", "<pre><code class=\"language-java\">\nint x;\n    </code></pre>");
        input.put("5. Aufgabenblock", new String[] { "Übung -", "Fahren", "Aufgabe 1", "Fahre.", "fahre();" });
        expected.put("5. Aufgabenblock", "<h4>Aufgabe 1</h4>\n<p>Fahre.</p>");
        input.put("6. Kleiner Exkurs", new String[] { "Exkurs", "<p>Mehr</p>" });
        expected.put("6. Kleiner Exkurs", "<div class=\"collapsible-task-block practical\">");
        input.put("7. Großer Exkurs", new String[] { "Exkurs", "<p>Mehr</p>" });
        expected.put("7. Großer Exkurs", "<div class=\"collapsible-task-block practical active\">");
        input.put("8. Testaufgaben", new String[] { "Test", "Frage", "Was?", "Das." });
        expected.put("8. Testaufgaben", "<div class=\"solution-content\">\n<p>Das.</p>");
        input.put("9. Videoblock", new String[] { "Video", "<iframe src=\"v\"></iframe>", "Unten" });
        expected.put("9. Videoblock", "<iframe src=\"v\"></iframe>\n                    </div>\n                    <p>Unten</p>");
        input.put("10. Text mit Bild links", new String[] { "a.png", "A", "25%", "Text" });
        expected.put("10. Text mit Bild links", "<img src=\"a.png\" alt=\"A\" class=\"image-float-left\" width=\"25%\">");
        input.put("11. Text mit Bild rechts", new String[] { "b.png", "B", "10%", "Text" });
        expected.put("11. Text mit Bild rechts", "class=\"image-float-right\" width=\"10%\"");
        input.put("12. Bilderreihe", new String[] { "c.png", "C", "Bild C" });
        expected.put("12. Bilderreihe", "<img src=\"c.png\" alt=\"C\">\n                        <figcaption>Bild C</figcaption>");
        input.put("13. Galerie", new String[] { "d.png", "D", "" });
        expected.put("13. Galerie", "<div class=\"gallery-image-slide\">\n                            <figure>\n                                <img src=\"d.png\" alt=\"D\">\n");
        // Tables take no typed values, so the panel's preset content must give a second column
        // header.
        input.put("14. Tabellen", new String[] {});
        expected.put("14. Tabellen", "<th>Spaltenkopf 2</th>");
        input.put("15. Downloadlinks", new String[] { "f.pdf", "blatt.pdf", "das Blatt" });
        expected.put("15. Downloadlinks", "<a href=\"f.pdf\" download=\"blatt.pdf\">");

        for (String kind : input.keySet()) {
            String html = generate(kind, input.get(kind));
            assertTrue(html.contains(expected.get(kind)), kind + " gave:\n" + html);
        }

        // Copying takes whatever the output area holds at that point, which is the downloads block
        // from the last loop pass.
        clickLater(button(gui.getContentPane(), "Code kopieren"));
        assertEquals("HTML-Code in die Zwischenablage kopiert!", closeMessageDialog());
        assertTrue(((String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor))
                .contains("download=\"blatt.pdf\""));
    }

    @Test
    void badInputIsReportedAndGivesNoHtml() throws Exception {
        // Only h2, h3 and h4 are accepted as heading types.
        assertEquals("Ungültiger Überschriftentyp. Nur h2, h3 oder h4 sind erlaubt.",
                rejected("1. Überschrift", "h5", "ziel", "Titel"));
        assertEquals("Bitte füllen Sie alle Felder aus.", rejected("1. Überschrift", "h2", "", "Titel"));
        // A language outside the accepted list is refused, and only the start of the message is
        // checked.
        assertTrue(rejected("4. Codeblock", "Beispiel", "cobol", "x").startsWith("Ungültige Sprache."));
        assertEquals("Bitte füllen Sie alle Aufgabenfelder aus.",
                rejected("5. Aufgabenblock", "Übung -", "Fahren", "", "Fahre.", ""));
        assertEquals("Bitte füllen Sie alle erforderlichen Felder aus.",
                rejected("15. Downloadlinks", "f.pdf", "blatt.pdf", ""));
        // The column count "2" is accepted, but a header holding only a space counts as empty.
        assertEquals("Bitte füllen Sie alle Spaltenköpfe aus.", rejected("14. Tabellen", "2", " "));
    }
}
