/*
 * Builds a Swing window that turns form input into ready-to-paste HTML snippets for fifteen kinds
 * of content blocks. The selector combo at the top picks a block type, and its label is also the
 * CardLayout card name, so a choice flips the center area to the matching form. Every form is
 * built once at startup by initializeBlockPanels. Each form's own generate button reads its
 * fields, reports missing input in error dialogs, assembles markup with String.format and
 * StringBuilder, and writes the result into the one shared read-only output area, from which a
 * button copies it to the system clipboard. Forms with repeatable entries keep each entry's input
 * components as client properties on the entry panel, and the generator walks the container's
 * children in order to read them back.
 */
package example;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;

/**
 * Top-level window; all state lives in the fields below and in local variables captured by the
 * listener lambdas of each form, so no form keeps a reference to another form's components.
 */
public class HtmlBlockGeneratorGUI extends JFrame {

	/**
	 * Holds one card per block type under CardLayout; the cards are added under the same strings
	 * the selector combo shows, which is what lets displayBlockPanel switch cards using the
	 * selected label directly.
	 */
	private JPanel mainContentPanel;
	/**
	 * Single output area shared by every form: each generator overwrites it with setText on
	 * success, while a failed check only shows a dialog and leaves the previous output in place.
	 */
	private JTextArea outputTextArea;
	/**
	 * Label-to-panel map filled by initializeBlockPanels in selector order; LinkedHashMap keeps
	 * that insertion order when iterated.
	 */
	private Map<String, JPanel> blockPanels;
	/**
	 * Label of the last entry chosen in the selector, empty until the first choice is made.
	 */
	private String currentBlockType = "";

	/**
	 * Lays out the frame as selector on top, cards in the center and output with copy button at
	 * the bottom, then builds all cards and shows the window; main creates it on the event
	 * dispatch thread as Swing expects.
	 */
	public HtmlBlockGeneratorGUI() {
		setTitle("HTML Block Generator");
		setSize(1000, 700);
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setLocationRelativeTo(null);
		setLayout(new BorderLayout());

		JPanel selectionPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		selectionPanel.setBorder(BorderFactory.createTitledBorder("Blocktyp auswählen"));
		JComboBox<String> blockTypeComboBox = new JComboBox<>();

		// The placeholder has no matching card, so selecting it leaves the card already shown in
		// place, because CardLayout.show does nothing for an unknown name; the output is still
		// cleared.
		blockTypeComboBox.addItem("Bitte wählen...");
		blockTypeComboBox.addItem("1. Überschrift");
		blockTypeComboBox.addItem("2. Text-Block");
		blockTypeComboBox.addItem("3. Definitionsblock");
		blockTypeComboBox.addItem("4. Codeblock");
		blockTypeComboBox.addItem("5. Aufgabenblock");
		blockTypeComboBox.addItem("6. Kleiner Exkurs");
		blockTypeComboBox.addItem("7. Großer Exkurs");
		blockTypeComboBox.addItem("8. Testaufgaben");
		blockTypeComboBox.addItem("9. Videoblock");
		blockTypeComboBox.addItem("10. Text mit Bild links");
		blockTypeComboBox.addItem("11. Text mit Bild rechts");
		blockTypeComboBox.addItem("12. Bilderreihe");
		blockTypeComboBox.addItem("13. Galerie");
		blockTypeComboBox.addItem("14. Tabellen");
		blockTypeComboBox.addItem("15. Downloadlinks");

		blockPanels = new LinkedHashMap<>();

		// The listener reads outputTextArea, which is assigned further down in this constructor;
		// this works because the listener is attached after all items were added and only fires on
		// later selections by the user.
		blockTypeComboBox.addActionListener(e -> {
			String selectedItem = (String) blockTypeComboBox.getSelectedItem();
			displayBlockPanel(selectedItem);
			currentBlockType = selectedItem;
			// Clearing on every switch keeps HTML generated by one form from staying visible while
			// another form is displayed.
			outputTextArea.setText("");
		});

		selectionPanel.add(blockTypeComboBox);
		add(selectionPanel, BorderLayout.NORTH);

		mainContentPanel = new JPanel();
		// Until the user picks an entry, CardLayout shows the first card added, which is the
		// heading form, even though the selector still displays the placeholder.
		mainContentPanel.setLayout(new CardLayout());
		mainContentPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		add(mainContentPanel, BorderLayout.CENTER);

		JPanel outputPanel = new JPanel(new BorderLayout());
		outputPanel.setBorder(BorderFactory.createTitledBorder("Generierter HTML-Code"));
		outputTextArea = new JTextArea(10, 60);
		// Read-only, so its text only changes through the generators or the clear on selection,
		// and the copy button copies exactly that text.
		outputTextArea.setEditable(false);
		outputTextArea.setLineWrap(true);
		outputTextArea.setWrapStyleWord(true);
		JScrollPane scrollPane = new JScrollPane(outputTextArea);

		JButton copyButton = new JButton("Code kopieren");
		// Copies whatever the area holds, including an empty string, and then confirms with a
		// dialog; passing null as owner means no callback when another program later takes over
		// the clipboard.
		copyButton.addActionListener(e -> {
			StringSelection stringSelection = new StringSelection(outputTextArea.getText());
			Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
			clipboard.setContents(stringSelection, null);
			JOptionPane.showMessageDialog(this, "HTML-Code in die Zwischenablage kopiert!");
		});

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(copyButton);

		outputPanel.add(scrollPane, BorderLayout.CENTER);
		outputPanel.add(buttonPanel, BorderLayout.SOUTH);
		add(outputPanel, BorderLayout.SOUTH);

		// Cards are built only after mainContentPanel exists, because initializeBlockPanels adds
		// them to it, and before setVisible so the first layout already includes them.
		initializeBlockPanels();

		setVisible(true);
	}

	/**
	 * Creates each form, records it in blockPanels and adds it as a card. The key and card name
	 * must equal the selector item text exactly, including the number prefix and umlauts, or that
	 * card can never be shown.
	 */
	private void initializeBlockPanels() {
		JPanel headingPanel = createHeadingPanel();
		blockPanels.put("1. Überschrift", headingPanel);
		mainContentPanel.add(headingPanel, "1. Überschrift");

		JPanel textBlockPanel = createTextBlockPanel();
		blockPanels.put("2. Text-Block", textBlockPanel);
		mainContentPanel.add(textBlockPanel, "2. Text-Block");

		JPanel definitionBlockPanel = createDefinitionBlockPanel();
		blockPanels.put("3. Definitionsblock", definitionBlockPanel);
		mainContentPanel.add(definitionBlockPanel, "3. Definitionsblock");

		JPanel codeBlockPanel = createCodeBlockPanel();
		blockPanels.put("4. Codeblock", codeBlockPanel);
		mainContentPanel.add(codeBlockPanel, "4. Codeblock");

		JPanel taskBlockPanel = createTaskBlockPanel();
		blockPanels.put("5. Aufgabenblock", taskBlockPanel);
		mainContentPanel.add(taskBlockPanel, "5. Aufgabenblock");

		// Both excursion cards come from one builder; true adds the extra active class to the
		// generated block and changes the border title to the large variant.
		JPanel smallExcursionPanel = createCollapsibleBlockPanel(false);
		blockPanels.put("6. Kleiner Exkurs", smallExcursionPanel);
		mainContentPanel.add(smallExcursionPanel, "6. Kleiner Exkurs");

		JPanel largeExcursionPanel = createCollapsibleBlockPanel(true);
		blockPanels.put("7. Großer Exkurs", largeExcursionPanel);
		mainContentPanel.add(largeExcursionPanel, "7. Großer Exkurs");

		JPanel testBlockPanel = createTestBlockPanel();
		blockPanels.put("8. Testaufgaben", testBlockPanel);
		mainContentPanel.add(testBlockPanel, "8. Testaufgaben");

		JPanel videoBlockPanel = createVideoBlockPanel();
		blockPanels.put("9. Videoblock", videoBlockPanel);
		mainContentPanel.add(videoBlockPanel, "9. Videoblock");

		// The direction string becomes part of the border title and the image class suffix, giving
		// image-float-left or image-float-right in the output.
		JPanel textImageLeftPanel = createTextImageBlockPanel("left");
		blockPanels.put("10. Text mit Bild links", textImageLeftPanel);
		mainContentPanel.add(textImageLeftPanel, "10. Text mit Bild links");

		JPanel textImageRightPanel = createTextImageBlockPanel("right");
		blockPanels.put("11. Text mit Bild rechts", textImageRightPanel);
		mainContentPanel.add(textImageRightPanel, "11. Text mit Bild rechts");

		JPanel imageRowPanel = createImageRowBlockPanel();
		blockPanels.put("12. Bilderreihe", imageRowPanel);
		mainContentPanel.add(imageRowPanel, "12. Bilderreihe");

		JPanel galleryPanel = createGalleryBlockPanel();
		blockPanels.put("13. Galerie", galleryPanel);
		mainContentPanel.add(galleryPanel, "13. Galerie");

		JPanel tablePanel = createTableBlockPanel();
		blockPanels.put("14. Tabellen", tablePanel);
		mainContentPanel.add(tablePanel, "14. Tabellen");

		JPanel downloadLinkPanel = createDownloadLinkPanel();
		blockPanels.put("15. Downloadlinks", downloadLinkPanel);
		mainContentPanel.add(downloadLinkPanel, "15. Downloadlinks");
	}

	/**
	 * Switches the visible card by name; for a name with no card, such as the placeholder,
	 * CardLayout.show leaves the current card visible.
	 */
	private void displayBlockPanel(String panelName) {
		CardLayout cl = (CardLayout) (mainContentPanel.getLayout());
		cl.show(mainContentPanel, panelName);
	}

	/**
	 * Returns a fresh combo on each call, so every form keeps its own theme choice; the word in
	 * parentheses of each entry is what getSelectedThemeClass turns into the CSS class.
	 */
	private JComboBox<String> createThemeComboBox() {
		String[] themes = { "Praktische Informatik (practical)", "Angewandte Informatik (applied)",
				"Theoretische Informatik (theoretical)", "Technische Informatik (technical)",
				"Externe Partner (partner)", "Lehrplanumsetzung (lehrplan)" };
		return new JComboBox<>(themes);
	}

	/**
	 * Maps the displayed theme entry to its CSS class by substring tests in a fixed order. For
	 * example, 'Externe Partner (partner)' fails the practical, applied, theoretical and technical
	 * tests and yields partner.
	 */
	private String getSelectedThemeClass(JComboBox<String> comboBox) {
		String selected = (String) comboBox.getSelectedItem();
		// A null selection, and any entry matching none of the tests, falls back to practical, so
		// callers never receive null.
		if (selected == null)
			return "practical";
		if (selected.contains("practical"))
			return "practical";
		if (selected.contains("applied"))
			return "applied";
		if (selected.contains("theoretical"))
			return "theoretical";
		if (selected.contains("technical"))
			return "technical";
		if (selected.contains("partner"))
			return "partner";
		if (selected.contains("lehrplan"))
			return "lehrplan";
		return "practical";
	}

	/**
	 * Form for a heading wrapped in a heading-block div whose id can serve as a navigation anchor;
	 * all three inputs are required.
	 */
	private JPanel createHeadingPanel() {
		JPanel panel = new JPanel(new GridBagLayout());
		panel.setBorder(BorderFactory.createTitledBorder("Überschrift-Block Einstellungen"));
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(5, 5, 5, 5);
		gbc.fill = GridBagConstraints.HORIZONTAL;

		gbc.gridx = 0;
		gbc.gridy = 0;
		panel.add(new JLabel("Überschriftentyp (h2, h3, h4):"), gbc);
		gbc.gridx = 1;
		JTextField headingTagField = new JTextField(10);
		panel.add(headingTagField, gbc);

		gbc.gridx = 0;
		gbc.gridy = 1;
		panel.add(new JLabel("ID für Navigation:"), gbc);
		gbc.gridx = 1;
		JTextField idField = new JTextField(20);
		panel.add(idField, gbc);

		gbc.gridx = 0;
		gbc.gridy = 2;
		panel.add(new JLabel("Text der Überschrift:"), gbc);
		gbc.gridx = 1;
		JTextField titleTextField = new JTextField(30);
		panel.add(titleTextField, gbc);

		gbc.gridx = 0;
		gbc.gridy = 3;
		// gridwidth 2 applies only to the button row, so the button spans both the label column
		// and the field column.
		gbc.gridwidth = 2;
		JButton generateButton = new JButton("HTML generieren");
		// Reads the three fields trimmed, checks the tag first and the other fields second, and
		// only then writes the output.
		generateButton.addActionListener(e -> {
			String headingTag = headingTagField.getText().trim();
			String id = idField.getText().trim();
			String titleText = titleTextField.getText().trim();

			// matches requires the whole trimmed string to fit, and the check is case-sensitive:
			// 'h3' passes while 'H3', 'h1' or 'h23' are rejected.
			if (!headingTag.matches("h[2-4]")) {
				JOptionPane.showMessageDialog(this,
						"Ungültiger Überschriftentyp. Nur h2, h3 oder h4 sind erlaubt.", "Fehler",
						JOptionPane.ERROR_MESSAGE);
				return;
			}
			if (id.isEmpty() || titleText.isEmpty()) {
				JOptionPane.showMessageDialog(this, "Bitte füllen Sie alle Felder aus.", "Fehler",
						JOptionPane.ERROR_MESSAGE);
				return;
			}

			// Example: tag h3, id intro and text Einleitung give a heading-block div with id intro
			// holding <h3>Einleitung</h3>; all values are inserted exactly as typed.
			String html = String.format("<div class=\"heading-block\" id=\"%s\">\n" + "    <%s>%s</%s>\n" + "</div>", id,
					headingTag, titleText, headingTag);
			outputTextArea.setText(html);
		});
		panel.add(generateButton, gbc);

		return panel;
	}

	/**
	 * Form for free text; it has no input check, so empty input still yields an empty text-block
	 * div.
	 */
	private JPanel createTextBlockPanel() {
		JPanel panel = new JPanel(new GridBagLayout());
		panel.setBorder(BorderFactory.createTitledBorder("Text-Block Einstellungen"));
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(5, 5, 5, 5);
		// BOTH fill with weight 1 lets the label row and the text area take up extra space when
		// the window grows.
		gbc.fill = GridBagConstraints.BOTH;

		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		panel.add(new JLabel(
				"Textinhalt (Jeder Absatz wird mit <p> umgeben. Für Listen <ol>/<ul> direkt eingeben):"), gbc);

		gbc.gridy = 1;
		JTextArea contentTextArea = new JTextArea(10, 50);
		contentTextArea.setLineWrap(true);
		contentTextArea.setWrapStyleWord(true);
		JScrollPane scrollPane = new JScrollPane(contentTextArea);
		panel.add(scrollPane, gbc);

		gbc.gridy = 2;
		// weighty goes back to 0 before the button row so the button keeps its natural height
		// instead of stretching.
		gbc.weighty = 0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		JButton generateButton = new JButton("HTML generieren");
		// Converts the text line by line: tag-like lines are kept, other non-empty lines become
		// paragraphs, blank lines stay blank.
		generateButton.addActionListener(e -> {
			String rawContent = contentTextArea.getText();
			StringBuilder formattedContent = new StringBuilder();

			// String.split drops trailing empty strings, so blank lines at the very end vanish
			// while blank lines between paragraphs are kept as empty output lines.
			String[] lines = rawContent.split("\n");
			for (String line : lines) {
				String trimmedLine = line.trim();
				// A trimmed line counts as raw markup only if it both starts with < and ends with
				// >, so '<ul>' is kept as is while '<b>fett</b> und mehr' ends in a letter and is
				// wrapped in a paragraph.
				if (trimmedLine.startsWith("<") && trimmedLine.endsWith(">")) {
					formattedContent.append("    ").append(trimmedLine).append("\n");
				} else if (!trimmedLine.isEmpty()) {
					formattedContent.append("    <p>\n        ").append(trimmedLine).append("\n    </p>\n");
				} else {
					// Blank or whitespace-only input lines become a bare newline, which keeps the
					// spacing between paragraphs of the input.
					formattedContent.append("\n");
				}
			}
			// Trimming removes the first line's four-space indent and the final newline. Example:
			// the single line 'Hallo' builds '    <p>\n        Hallo\n    </p>\n', which trims to
			// '<p>\n        Hallo\n    </p>' inside the div.
			String html = String.format("<div class=\"text-block\">\n%s</div>", formattedContent.toString().trim());
			outputTextArea.setText(html);
		});
		panel.add(generateButton, gbc);

		return panel;
	}

	/**
	 * Form for a definition box with a theme-colored term and a body whose lines follow the same
	 * keep-or-wrap rule as the text block, here with single-line paragraphs.
	 */
	private JPanel createDefinitionBlockPanel() {
		JPanel panel = new JPanel(new GridBagLayout());
		panel.setBorder(BorderFactory.createTitledBorder("Definitionsblock Einstellungen"));
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(5, 5, 5, 5);
		gbc.fill = GridBagConstraints.HORIZONTAL;

		gbc.gridx = 0;
		gbc.gridy = 0;
		panel.add(new JLabel("Thema (Farbe des Blocks):"), gbc);
		gbc.gridx = 1;
		JComboBox<String> themeComboBox = createThemeComboBox();
		panel.add(themeComboBox, gbc);

		gbc.gridx = 0;
		gbc.gridy = 1;
		panel.add(new JLabel("Präfix (z.B. 'Definition:'):"), gbc);
		gbc.gridx = 1;
		JTextField prefixField = new JTextField(20);
		// Prefilled prefix; the prefix is not checked, so clearing it produces an empty prefix
		// span.
		prefixField.setText("Definition:");
		panel.add(prefixField, gbc);

		gbc.gridx = 0;
		gbc.gridy = 2;
		panel.add(new JLabel("Begriff:"), gbc);
		gbc.gridx = 1;
		JTextField termField = new JTextField(30);
		panel.add(termField, gbc);

		gbc.gridx = 0;
		gbc.gridy = 3;
		// From here on components span both columns; the value carries over to later rows because
		// the same gbc object is reused.
		gbc.gridwidth = 2;
		panel.add(new JLabel("Definitionstext:"), gbc);
		gbc.gridy = 4;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		JTextArea definitionTextArea = new JTextArea(8, 50);
		definitionTextArea.setLineWrap(true);
		definitionTextArea.setWrapStyleWord(true);
		JScrollPane scrollPane = new JScrollPane(definitionTextArea);
		panel.add(scrollPane, gbc);

		gbc.gridy = 5;
		gbc.weighty = 0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		JButton generateButton = new JButton("HTML generieren");
		// Reads theme, prefix, term and definition, checks term and definition, converts the
		// definition lines and fills the fixed template.
		generateButton.addActionListener(e -> {
			String themeClass = getSelectedThemeClass(themeComboBox);
			String prefix = prefixField.getText().trim();
			String term = termField.getText().trim();
			String rawDefinition = definitionTextArea.getText();

			// The term is trimmed before the check but the definition text is not, so a definition
			// made only of spaces passes and produces an empty body.
			if (term.isEmpty() || rawDefinition.isEmpty()) {
				JOptionPane.showMessageDialog(this, "Bitte füllen Sie den Begriff und den Definitionstext aus.",
						"Fehler", JOptionPane.ERROR_MESSAGE);
				return;
			}

			StringBuilder formattedDefinition = new StringBuilder();
			String[] lines = rawDefinition.split("\n");
			for (String line : lines) {
				String trimmedLine = line.trim();
				if (trimmedLine.startsWith("<") && trimmedLine.endsWith(">")) {
					// Twenty spaces place body lines inside the definition-body div; trimming the
					// finished builder strips this indent from the first line only.
					formattedDefinition.append("                    ").append(trimmedLine).append("\n");
				} else if (!trimmedLine.isEmpty()) {
					formattedDefinition.append("                    <p>").append(trimmedLine).append("</p>\n");
				} else {
					formattedDefinition.append("\n");
				}
			}

			// The theme class is appended to term-, so the practical theme gives the term span the
			// class term-practical; the icon path is a fixed relative path.
			String html = String.format(
					"<div class=\"definition-block\">\n" + "    <img src=\"../../Bilder/Symbol-Defintion.png\" "
							+ "alt=\"Definition\" class=\"definition-icon-floated\">\n" + "\n"
							+ "    <div class=\"definition-header\">\n" + "        <div class=\"title-content\">\n"
							+ "            <span class=\"prefix\">%s</span>\n"
							+ "            <span class=\"term-%s\">%s</span>\n" + "        </div>\n" + "    </div>\n"
							+ "\n" + "    <div class=\"definition-body\">\n" + "%s" + "    </div>\n" + "</div>",
					prefix, themeClass, term, formattedDefinition.toString().trim());
			outputTextArea.setText(html);
		});
		panel.add(generateButton, gbc);

		return panel;
	}

	/**
	 * Form for a highlighted code listing with title, language and code, all three required.
	 */
	private JPanel createCodeBlockPanel() {
		JPanel panel = new JPanel(new GridBagLayout());
		panel.setBorder(BorderFactory.createTitledBorder("Codeblock Einstellungen"));
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(5, 5, 5, 5);
		gbc.fill = GridBagConstraints.HORIZONTAL;

		gbc.gridx = 0;
		gbc.gridy = 0;
		panel.add(new JLabel("Titel des Codeblocks:"), gbc);
		gbc.gridx = 1;
		JTextField codeTitleField = new JTextField(30);
		panel.add(codeTitleField, gbc);

		gbc.gridx = 0;
		gbc.gridy = 1;
		panel.add(new JLabel("Sprache (java, python, html, pascal, markup, css, javascript, prolog):"), gbc);
		gbc.gridx = 1;
		JTextField languageField = new JTextField(20);
		panel.add(languageField, gbc);

		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.gridwidth = 2;
		panel.add(new JLabel("Code Inhalt (für HTML-Klammern &lt; und &gt; verwenden!):"), gbc);
		gbc.gridy = 3;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		JTextArea codeContentTextArea = new JTextArea(12, 60);
		// Wrapping is off so the code shows with its real line structure and scrolls horizontally
		// instead.
		codeContentTextArea.setLineWrap(false);
		codeContentTextArea.setWrapStyleWord(false);
		JScrollPane scrollPane = new JScrollPane(codeContentTextArea);
		panel.add(scrollPane, gbc);

		gbc.gridy = 4;
		gbc.weighty = 0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		JButton generateButton = new JButton("HTML generieren");
		generateButton.addActionListener(e -> {
			String codeTitle = codeTitleField.getText().trim();
			// Lowercasing before the check lets 'Java' pass as java; the lowercased value is what
			// lands in the language- class of the code element.
			String language = languageField.getText().trim().toLowerCase();
			String codeContent = codeContentTextArea.getText();

			if (codeTitle.isEmpty() || language.isEmpty() || codeContent.isEmpty()) {
				JOptionPane.showMessageDialog(this, "Bitte füllen Sie alle Felder aus.", "Fehler",
						JOptionPane.ERROR_MESSAGE);
				return;
			}

			// Duplicates the names listed in the field label; its comma-joined form is shown in
			// the error dialog for an unknown language.
			String[] supportedLanguages = { "java", "python", "html", "pascal", "markup", "css", "javascript",
					"prolog" };
			boolean languageSupported = false;
			for (String lang : supportedLanguages) {
				if (lang.equals(language)) {
					languageSupported = true;
					break;
				}
			}

			if (!languageSupported) {
				JOptionPane.showMessageDialog(this,
						"Ungültige Sprache. Unterstützte Sprachen: " + String.join(", ", supportedLanguages), "Fehler",
						JOptionPane.ERROR_MESSAGE);
				return;
			}

			// The code is inserted untrimmed right after the newline that follows the opening code
			// tag, so indentation and blank lines inside pre are preserved; it is also not
			// escaped, which is why the field label asks for &lt; and &gt;.
			String html = String.format("<div class=\"code-container\">\n" + "    <div class=\"code-header\">\n"
					+ "        <span>%s</span>\n" + "        <button class=\"copy-button\">Kopieren</button>\n"
					+ "    </div>\n" + "    <pre><code class=\"language-%s\">\n" + "%s" + "    </code></pre>\n"
					+ "</div>", codeTitle, language, codeContent);
			outputTextArea.setText(html);
		});
		panel.add(generateButton, gbc);

		return panel;
	}

	/**
	 * Form for an exercise block with a theme, prefix, title and any number of tasks, each with
	 * heading, text and an optional teacher solution.
	 */
	private JPanel createTaskBlockPanel() {
		JPanel panel = new JPanel(new BorderLayout());
		panel.setBorder(BorderFactory.createTitledBorder("Aufgabenblock Einstellungen"));

		JPanel inputPanel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(5, 5, 5, 5);
		gbc.fill = GridBagConstraints.HORIZONTAL;

		gbc.gridx = 0;
		gbc.gridy = 0;
		inputPanel.add(new JLabel("Thema (Farbe des Blocks):"), gbc);
		gbc.gridx = 1;
		JComboBox<String> themeComboBox = createThemeComboBox();
		inputPanel.add(themeComboBox, gbc);

		gbc.gridx = 0;
		gbc.gridy = 1;
		inputPanel.add(new JLabel("Präfix (z.B. 'Übung -'):"), gbc);
		gbc.gridx = 1;
		JTextField prefixField = new JTextField(20);
		prefixField.setText("Übung -");
		inputPanel.add(prefixField, gbc);

		gbc.gridx = 0;
		gbc.gridy = 2;
		inputPanel.add(new JLabel("Titel des Aufgabenblocks:"), gbc);
		gbc.gridx = 1;
		JTextField titleField = new JTextField(30);
		inputPanel.add(titleField, gbc);

		// Task panels stack vertically in this container, and the generator later iterates its
		// children in this same order.
		JPanel tasksContainerPanel = new JPanel();
		tasksContainerPanel.setLayout(new BoxLayout(tasksContainerPanel, BoxLayout.Y_AXIS));
		JScrollPane tasksScrollPane = new JScrollPane(tasksContainerPanel);
		tasksScrollPane.setPreferredSize(new Dimension(600, 300));
		tasksScrollPane.setBorder(BorderFactory.createTitledBorder("Aufgaben"));

		// A mutable counter object is needed because the lambda may only capture effectively final
		// locals; it numbers the border titles 1, 2, 3 and is never reset.
		AtomicInteger taskCounter = new AtomicInteger(1);

		// Builds one task entry with its own GridBagLayout and appends it to the container.
		Runnable addTask = () -> {
			JPanel singleTaskPanel = new JPanel(new GridBagLayout());
			singleTaskPanel.setBorder(BorderFactory.createTitledBorder("Aufgabe " + taskCounter.getAndIncrement()));
			GridBagConstraints taskGbc = new GridBagConstraints();
			taskGbc.insets = new Insets(5, 5, 5, 5);
			taskGbc.fill = GridBagConstraints.BOTH;
			taskGbc.weightx = 1.0;

			taskGbc.gridx = 0;
			taskGbc.gridy = 0;
			taskGbc.gridwidth = 2;
			singleTaskPanel.add(new JLabel("Kurze Überschrift der Aufgabe:"), taskGbc);
			taskGbc.gridy = 1;
			JTextField taskHeadingField = new JTextField(40);
			singleTaskPanel.add(taskHeadingField, taskGbc);

			taskGbc.gridy = 2;
			singleTaskPanel.add(new JLabel("Aufgabentext:"), taskGbc);
			taskGbc.gridy = 3;
			taskGbc.weighty = 1.0;
			JTextArea taskContentArea = new JTextArea(5, 40);
			taskContentArea.setLineWrap(true);
			taskContentArea.setWrapStyleWord(true);
			JScrollPane taskContentScrollPane = new JScrollPane(taskContentArea);
			singleTaskPanel.add(taskContentScrollPane, taskGbc);

			taskGbc.gridy = 4;
			taskGbc.weighty = 0;
			singleTaskPanel.add(new JLabel("Lösungstext (nur für Lehrer sichtbar):"), taskGbc);
			taskGbc.gridy = 5;
			taskGbc.weighty = 1.0;
			JTextArea solutionContentArea = new JTextArea(5, 40);
			solutionContentArea.setLineWrap(true);
			solutionContentArea.setWrapStyleWord(true);
			JScrollPane solutionContentScrollPane = new JScrollPane(solutionContentArea);
			singleTaskPanel.add(solutionContentScrollPane, taskGbc);

			// These keys must match the getClientProperty calls in the generator; a mismatched key
			// would give null there and the following getText call would throw a
			// NullPointerException.
			singleTaskPanel.putClientProperty("taskHeading", taskHeadingField);
			singleTaskPanel.putClientProperty("taskContent", taskContentArea);
			singleTaskPanel.putClientProperty("solutionContent", solutionContentArea);

			tasksContainerPanel.add(singleTaskPanel);
			tasksContainerPanel.revalidate();
			tasksContainerPanel.repaint();
			// Scrolls the task list toward its end so a newly added task comes into view.
			tasksScrollPane.getVerticalScrollBar().setValue(tasksScrollPane.getVerticalScrollBar().getMaximum());
		};

		JButton addTaskButton = new JButton("Aufgabe hinzufügen");
		addTaskButton.addActionListener(e -> addTask.run());

		// One task is created up front, so the form opens with an entry ready to fill in.
		addTask.run();

		panel.add(inputPanel, BorderLayout.NORTH);
		panel.add(tasksScrollPane, BorderLayout.CENTER);

		JPanel bottomPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		bottomPanel.add(addTaskButton);
		JButton generateButton = new JButton("HTML generieren");
		// Checks the block fields, then converts every task in container order; the first
		// incomplete task aborts generation, and nothing is written to the output.
		generateButton.addActionListener(e -> {
			String themeClass = getSelectedThemeClass(themeComboBox);
			String prefix = prefixField.getText().trim();
			String title = titleField.getText().trim();

			// Unlike the definition form, the prefix is required here, together with the title.
			if (prefix.isEmpty() || title.isEmpty()) {
				JOptionPane.showMessageDialog(this, "Bitte füllen Sie Präfix und Titel des Aufgabenblocks aus.",
						"Fehler", JOptionPane.ERROR_MESSAGE);
				return;
			}

			StringBuilder allTasksHtml = new StringBuilder();
			// The instanceof check skips any child that is not a panel; the panels here come from
			// addTask and carry the three client properties.
			for (Component comp : tasksContainerPanel.getComponents()) {
				if (comp instanceof JPanel) {
					JPanel taskPanel = (JPanel) comp;
					JTextField taskHeadingField = (JTextField) taskPanel.getClientProperty("taskHeading");
					JTextArea taskContentArea = (JTextArea) taskPanel.getClientProperty("taskContent");
					JTextArea solutionContentArea = (JTextArea) taskPanel.getClientProperty("solutionContent");

					String taskHeading = taskHeadingField.getText().trim();
					String rawTaskContent = taskContentArea.getText();
					String rawSolutionContent = solutionContentArea.getText();

					// Heading and task text are required, while the solution may stay empty and
					// then produces an empty solution box.
					if (taskHeading.isEmpty() || rawTaskContent.isEmpty()) {
						JOptionPane.showMessageDialog(this, "Bitte füllen Sie alle Aufgabenfelder aus.", "Fehler",
								JOptionPane.ERROR_MESSAGE);
						return;
					}

					StringBuilder formattedTaskContent = new StringBuilder();
					// && binds before ||, so the test reads (starts with < and ends with >) or
					// starts with &lt;; a line like 'Ergebnis: <b>5</b>' still gets wrapped.
					for (String line : rawTaskContent.split("\n")) {
						String trimmedLine = line.trim();
						// Lines starting with "&lt;" are kept as they are as well, so code typed
						// with escaped brackets is not wrapped in a paragraph.
						if (trimmedLine.startsWith("<") && trimmedLine.endsWith(">")
								|| trimmedLine.startsWith("&lt;")) {
							// Twenty-eight spaces align task lines inside the task-item div; the
							// later trim removes this indent from the first line only.
							formattedTaskContent.append("                            ").append(trimmedLine).append("\n");
						} else if (!trimmedLine.isEmpty()) {
							formattedTaskContent.append("                            <p>").append(trimmedLine)
									.append("</p>\n");
						} else {
							formattedTaskContent.append("\n");
						}
					}

					// The solution uses the same rule with four more spaces of indent, so its
					// lines sit inside the solution-box div.
					StringBuilder formattedSolutionContent = new StringBuilder();
					for (String line : rawSolutionContent.split("\n")) {
						String trimmedLine = line.trim();
						if (trimmedLine.startsWith("<") && trimmedLine.endsWith(">")
								|| trimmedLine.startsWith("&lt;")) {
							formattedSolutionContent.append("                                ").append(trimmedLine)
									.append("\n");
						} else if (!trimmedLine.isEmpty()) {
							formattedSolutionContent.append("                                <p>").append(trimmedLine)
									.append("</p>\n");
						} else {
							formattedSolutionContent.append("\n");
						}
					}

					// Each task becomes a task-item div with an h4 heading, its content and a
					// teacher-content solution-box; items are appended in container order.
					allTasksHtml.append(String.format(
							"                    <div class=\"task-item\">\n" + "                        <h4>%s</h4>\n"
									+ "%s\n" // Dieser Platzhalter wird die <p>-Tags und Codeblöcke enthalten
									+ "                        <div class=\"teacher-content solution-box\">\n"
									+ "                            <h5>Lösung</h5>\n"
									+ "%s" // Dieser Platzhalter wird die <p>-Tags und Codeblöcke enthalten
									+ "                        </div>\n" + "                    </div>\n",
							taskHeading, formattedTaskContent.toString().trim(),
							formattedSolutionContent.toString().trim()));
				}
			}

			// The theme class joins task-block in the class list; trimming the collected items
			// removes the first item's leading indentation and the final newline.
			String html = String.format(
					"<div class=\"task-block %s\">\n"
							+ "    <img src=\"../../Bilder/Symbol-Aufgabe.png\" alt=\"Übung\" class=\"task-icon-floated\">\n"
							+ "\n" + "    <div class=\"task-header\">\n"
							+ "        <span class=\"prefix\">%s</span>\n" + "        <span class=\"title\">%s</span>\n"
							+ "    </div>\n" + "\n" + "    <div class=\"task-body\">\n" + "%s" + "    </div>\n"
							+ "</div>",
					themeClass, prefix, title, allTasksHtml.toString().trim());
			outputTextArea.setText(html);
		});
		bottomPanel.add(generateButton);

		panel.add(bottomPanel, BorderLayout.SOUTH);

		return panel;
	}

	/**
	 * Builds an excursion form; the content is treated as HTML and only indented by
	 * indentHtmlContent, never wrapped in paragraphs.
	 */
	private JPanel createCollapsibleBlockPanel(boolean isActiveDefault) {
		JPanel panel = new JPanel(new GridBagLayout());
		panel.setBorder(
				BorderFactory.createTitledBorder((isActiveDefault ? "Großer Exkurs" : "Kleiner Exkurs") + " Einstellungen"));
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(5, 5, 5, 5);
		gbc.fill = GridBagConstraints.HORIZONTAL;

		gbc.gridx = 0;
		gbc.gridy = 0;
		panel.add(new JLabel("Thema (Farbe des Blocks):"), gbc);
		gbc.gridx = 1;
		JComboBox<String> themeComboBox = createThemeComboBox();
		panel.add(themeComboBox, gbc);

		gbc.gridx = 0;
		gbc.gridy = 1;
		panel.add(new JLabel("Titel des Exkurses:"), gbc);
		gbc.gridx = 1;
		JTextField titleField = new JTextField(30);
		panel.add(titleField, gbc);

		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.gridwidth = 2;
		panel.add(new JLabel("Inhalt des Exkurses (beliebiger HTML-Code):"), gbc);
		gbc.gridy = 3;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		JTextArea contentTextArea = new JTextArea(10, 50);
		contentTextArea.setLineWrap(true);
		contentTextArea.setWrapStyleWord(true);
		JScrollPane scrollPane = new JScrollPane(contentTextArea);
		panel.add(scrollPane, gbc);

		gbc.gridy = 4;
		gbc.weighty = 0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		JButton generateButton = new JButton("HTML generieren");
		generateButton.addActionListener(e -> {
			String themeClass = getSelectedThemeClass(themeComboBox);
			String title = titleField.getText().trim();
			String rawContent = contentTextArea.getText();
			// With true the class attribute reads, for example, 'collapsible-task-block practical
			// active'; with false it ends right after the theme class.
			String activeClass = isActiveDefault ? " active" : "";

			// The content check is on the untrimmed text, so content made only of whitespace
			// passes.
			if (title.isEmpty() || rawContent.isEmpty()) {
				JOptionPane.showMessageDialog(this, "Bitte füllen Sie alle Felder aus.", "Fehler",
						JOptionPane.ERROR_MESSAGE);
				return;
			}

			// indentHtmlContent keeps each line's own leading spaces and adds four; since its
			// result ends with a newline, the closing text-block div starts on its own line.
			String html = String.format("<div class=\"collapsible-task-block %s%s\">\n"
					+ "    <img src=\"../../Bilder/Symbol-Exkurs.png\" alt=\"Icon Beschreibung\" class=\"collapsible-icon-floated\">\n"
					+ "    <div class=\"collapsible-header\">\n" + "        <span class=\"title\">%s</span>\n"
					+ "        <i class=\"fas fa-chevron-up toggle-icon\"></i>\n" + "    </div>\n"
					+ "    <div class=\"collapsible-content\">\n" + "        <div class=\"text-block\">\n" + "%s"
					+ "        </div>\n" + "    </div>\n" + "</div>", themeClass, activeClass, title,
					indentHtmlContent(rawContent, 4));
			outputTextArea.setText(html);
		});
		panel.add(generateButton, gbc);

		return panel;
	}

	/**
	 * Form for a test block with a theme, main title and repeatable test items, each with a
	 * toggleable solution.
	 */
	private JPanel createTestBlockPanel() {
		JPanel panel = new JPanel(new BorderLayout());
		panel.setBorder(BorderFactory.createTitledBorder("Testaufgaben Block Einstellungen"));

		JPanel inputPanel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(5, 5, 5, 5);
		gbc.fill = GridBagConstraints.HORIZONTAL;

		gbc.gridx = 0;
		gbc.gridy = 0;
		inputPanel.add(new JLabel("Thema (Farbe des Blocks):"), gbc);
		gbc.gridx = 1;
		JComboBox<String> themeComboBox = createThemeComboBox();
		inputPanel.add(themeComboBox, gbc);

		gbc.gridx = 0;
		gbc.gridy = 1;
		inputPanel.add(new JLabel("Haupttitel des Testblocks:"), gbc);
		gbc.gridx = 1;
		JTextField mainTitleField = new JTextField(30);
		inputPanel.add(mainTitleField, gbc);

		JPanel testItemsContainerPanel = new JPanel();
		testItemsContainerPanel.setLayout(new BoxLayout(testItemsContainerPanel, BoxLayout.Y_AXIS));
		JScrollPane testItemsScrollPane = new JScrollPane(testItemsContainerPanel);
		testItemsScrollPane.setPreferredSize(new Dimension(600, 300));
		testItemsScrollPane.setBorder(BorderFactory.createTitledBorder("Testaufgaben"));

		// Numbers the test item border titles, the same mechanism as the task counter.
		AtomicInteger testCounter = new AtomicInteger(1);

		Runnable addTestItem = () -> {
			JPanel singleTestItemPanel = new JPanel(new GridBagLayout());
			singleTestItemPanel
					.setBorder(BorderFactory.createTitledBorder("Testaufgabe " + testCounter.getAndIncrement()));
			GridBagConstraints itemGbc = new GridBagConstraints();
			itemGbc.insets = new Insets(5, 5, 5, 5);
			itemGbc.fill = GridBagConstraints.BOTH;
			itemGbc.weightx = 1.0;

			itemGbc.gridx = 0;
			itemGbc.gridy = 0;
			itemGbc.gridwidth = 2;
			singleTestItemPanel.add(new JLabel("Kurze Überschrift der Testaufgabe:"), itemGbc);
			itemGbc.gridy = 1;
			JTextField testHeadingField = new JTextField(40);
			singleTestItemPanel.add(testHeadingField, itemGbc);

			itemGbc.gridy = 2;
			singleTestItemPanel.add(new JLabel("Aufgabentext:"), itemGbc);
			itemGbc.gridy = 3;
			itemGbc.weighty = 1.0;
			JTextArea taskContentArea = new JTextArea(5, 40);
			taskContentArea.setLineWrap(true);
			taskContentArea.setWrapStyleWord(true);
			JScrollPane taskContentScrollPane = new JScrollPane(taskContentArea);
			singleTestItemPanel.add(taskContentScrollPane, itemGbc);

			itemGbc.gridy = 4;
			itemGbc.weighty = 0;
			singleTestItemPanel.add(new JLabel("Lösungstext:"), itemGbc);
			itemGbc.gridy = 5;
			itemGbc.weighty = 1.0;
			JTextArea solutionContentArea = new JTextArea(5, 40);
			solutionContentArea.setLineWrap(true);
			solutionContentArea.setWrapStyleWord(true);
			JScrollPane solutionContentScrollPane = new JScrollPane(solutionContentArea);
			singleTestItemPanel.add(solutionContentScrollPane, itemGbc);

			// The heading key here is testHeading rather than taskHeading; the generator below
			// reads it under this same name.
			singleTestItemPanel.putClientProperty("testHeading", testHeadingField);
			singleTestItemPanel.putClientProperty("taskContent", taskContentArea);
			singleTestItemPanel.putClientProperty("solutionContent", solutionContentArea);

			testItemsContainerPanel.add(singleTestItemPanel);
			testItemsContainerPanel.revalidate();
			testItemsContainerPanel.repaint();
			testItemsScrollPane.getVerticalScrollBar()
					.setValue(testItemsScrollPane.getVerticalScrollBar().getMaximum());
		};

		JButton addTestItemButton = new JButton("Testaufgabe hinzufügen");
		addTestItemButton.addActionListener(e -> addTestItem.run());

		// One test item is created when the form is built.
		addTestItem.run();

		panel.add(inputPanel, BorderLayout.NORTH);
		panel.add(testItemsScrollPane, BorderLayout.CENTER);

		JPanel bottomPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		bottomPanel.add(addTestItemButton);
		JButton generateButton = new JButton("HTML generieren");
		// Only the main title is checked before the items; each item is then checked and converted
		// in container order, and the first incomplete item aborts.
		generateButton.addActionListener(e -> {
			String themeClass = getSelectedThemeClass(themeComboBox);
			String mainTitle = mainTitleField.getText().trim();

			if (mainTitle.isEmpty()) {
				JOptionPane.showMessageDialog(this, "Bitte füllen Sie den Haupttitel des Testblocks aus.", "Fehler",
						JOptionPane.ERROR_MESSAGE);
				return;
			}

			StringBuilder allTestItemsHtml = new StringBuilder();
			for (Component comp : testItemsContainerPanel.getComponents()) {
				if (comp instanceof JPanel) {
					JPanel itemPanel = (JPanel) comp;
					JTextField testHeadingField = (JTextField) itemPanel.getClientProperty("testHeading");
					JTextArea taskContentArea = (JTextArea) itemPanel.getClientProperty("taskContent");
					JTextArea solutionContentArea = (JTextArea) itemPanel.getClientProperty("solutionContent");

					String testHeading = testHeadingField.getText().trim();
					String rawTaskContent = taskContentArea.getText();
					String rawSolutionContent = solutionContentArea.getText();

					if (testHeading.isEmpty() || rawTaskContent.isEmpty()) {
						JOptionPane.showMessageDialog(this, "Bitte füllen Sie alle Testaufgabenfelder aus.", "Fehler",
								JOptionPane.ERROR_MESSAGE);
						return;
					}

					StringBuilder formattedTaskContent = new StringBuilder();
					for (String line : rawTaskContent.split("\n")) {
						String trimmedLine = line.trim();
						// Same keep-or-wrap rule as the task form, including lines starting with
						// &lt; being kept verbatim.
						if (trimmedLine.startsWith("<") && trimmedLine.endsWith(">")
								|| trimmedLine.startsWith("&lt;")) {
							formattedTaskContent.append("                            ").append(trimmedLine).append("\n");
						} else if (!trimmedLine.isEmpty()) {
							formattedTaskContent.append("                            <p>").append(trimmedLine)
									.append("</p>\n");
						} else {
							formattedTaskContent.append("\n");
						}
					}

					StringBuilder formattedSolutionContent = new StringBuilder();
					for (String line : rawSolutionContent.split("\n")) {
						String trimmedLine = line.trim();
						if (trimmedLine.startsWith("<") && trimmedLine.endsWith(">")
								|| trimmedLine.startsWith("&lt;")) {
							formattedSolutionContent.append("                                ").append(trimmedLine)
									.append("\n");
						} else if (!trimmedLine.isEmpty()) {
							formattedSolutionContent.append("                                <p>").append(trimmedLine)
									.append("</p>\n");
						} else {
							formattedSolutionContent.append("\n");
						}
					}

					// Each item gets a solution-toggle div with a chevron icon followed by the
					// solution-content div; an empty solution yields an empty solution-content
					// div.
					allTestItemsHtml.append(String.format(
							"                <div class=\"test-item\">\n" + "                    <h4>%s</h4>\n" + "%s\n"
									+ "                    <div class=\"solution-toggle\">Lösung anzeigen\n"
									+ "                        <i class=\"fas fa-chevron-down toggle-icon\"></i>\n"
									+ "                    </div>\n" + "\n"
									+ "                    <div class=\"solution-content\">\n" + "%s"
									+ "                    </div>\n" + "                </div>\n",
							testHeading, formattedTaskContent.toString().trim(),
							formattedSolutionContent.toString().trim()));
				}
			}

			// The item markup follows the h3 title after a blank line; unlike the task block there
			// is no header div and no prefix.
			String html = String.format("<div class=\"test-block %s\">\n"
					+ "    <img src=\"../../Bilder/Symbol-Test-Fragen.png\" alt=\"Test Icon\" class=\"test-icon-floated\">\n"
					+ "    <h3>%s</h3>\n" + "\n" + "%s" + "</div>", themeClass, mainTitle,
					allTestItemsHtml.toString().trim());
			outputTextArea.setText(html);
		});
		bottomPanel.add(generateButton);

		panel.add(bottomPanel, BorderLayout.SOUTH);

		return panel;
	}

	/**
	 * Form for a video block that embeds either pasted iframe code or a local file path.
	 */
	private JPanel createVideoBlockPanel() {
		JPanel panel = new JPanel(new GridBagLayout());
		panel.setBorder(BorderFactory.createTitledBorder("Videoblock Einstellungen"));
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(5, 5, 5, 5);
		gbc.fill = GridBagConstraints.HORIZONTAL;

		gbc.gridx = 0;
		gbc.gridy = 0;
		panel.add(new JLabel("Thema (Farbe des Blocks):"), gbc);
		gbc.gridx = 1;
		JComboBox<String> themeComboBox = createThemeComboBox();
		panel.add(themeComboBox, gbc);

		gbc.gridx = 0;
		gbc.gridy = 1;
		panel.add(new JLabel("Titel des Videos:"), gbc);
		gbc.gridx = 1;
		JTextField videoTitleField = new JTextField(30);
		panel.add(videoTitleField, gbc);

		gbc.gridx = 0;
		gbc.gridy = 2;
		panel.add(new JLabel("Video-Typ:"), gbc);
		gbc.gridx = 1;
		String[] videoTypes = { "Extern (YouTube/Vimeo)", "Lokal" };
		JComboBox<String> videoTypeComboBox = new JComboBox<>(videoTypes);
		panel.add(videoTypeComboBox, gbc);

		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.gridwidth = 2;
		JLabel pathOrIframeLabel = new JLabel("Pfad zur lokalen Videodatei / IFRAME-Code:");
		panel.add(pathOrIframeLabel, gbc);
		gbc.gridy = 4;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		JTextArea pathOrIframeArea = new JTextArea(8, 50);
		pathOrIframeArea.setLineWrap(true);
		pathOrIframeArea.setWrapStyleWord(true);
		JScrollPane scrollPane = new JScrollPane(pathOrIframeArea);
		panel.add(scrollPane, gbc);

		// Changing the type updates the label and empties the text area, so anything typed for the
		// other type is discarded.
		videoTypeComboBox.addActionListener(e -> {
			if ("Extern (YouTube/Vimeo)".equals(videoTypeComboBox.getSelectedItem())) {
				pathOrIframeLabel.setText("Vollständiger IFRAME-Einbettungscode:");
				pathOrIframeArea.setText("");
			} else {
				pathOrIframeLabel
						.setText("Pfad zur lokalen Videodatei (z.B. 'Pfad/zu/deinem/lokalen/video.mp4'):");
				pathOrIframeArea.setText("");
			}
		});
		// The label is set directly afterwards, so it shows the external wording without depending
		// on whether reselecting the already selected entry fires the listener.
		videoTypeComboBox.setSelectedItem("Extern (YouTube/Vimeo)");
		pathOrIframeLabel.setText("Vollständiger IFRAME-Einbettungscode:");

		gbc.gridx = 0;
		gbc.gridy = 5;
		gbc.gridwidth = 2;
		gbc.weighty = 0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		panel.add(new JLabel("Optionaler Text unter dem Video (leer lassen für keinen Text):"), gbc);
		gbc.gridy = 6;
		JTextField optionalTextField = new JTextField(50);
		panel.add(optionalTextField, gbc);

		gbc.gridy = 7;
		JButton generateButton = new JButton("HTML generieren");
		// Title and path or iframe text are required and trimmed; the text below the video is
		// optional.
		generateButton.addActionListener(e -> {
			String themeClass = getSelectedThemeClass(themeComboBox);
			String videoTitle = videoTitleField.getText().trim();
			String selectedVideoType = (String) videoTypeComboBox.getSelectedItem();
			String pathOrIframeContent = pathOrIframeArea.getText().trim();
			String optionalText = optionalTextField.getText().trim();

			if (videoTitle.isEmpty() || pathOrIframeContent.isEmpty()) {
				JOptionPane.showMessageDialog(this, "Bitte füllen Sie Titel und Video-Pfad/Iframe-Inhalt aus.",
						"Fehler", JOptionPane.ERROR_MESSAGE);
				return;
			}

			String videoContentHtml = "";
			String pTagContent = "";

			// External content is inserted verbatim inside video-container, so the pasted iframe
			// code itself becomes the embed.
			if ("Extern (YouTube/Vimeo)".equals(selectedVideoType)) {
				videoContentHtml = String
						.format("                    <div class=\"video-container\">\n" + "                        %s\n"
								+ "                    </div>", pathOrIframeContent);
			} else {
				// For a local file the path goes into a data-src attribute of a video element with
				// controls.
				videoContentHtml = String
						.format("                    <div class=\"video-container\">\n"
								+ "                        <video controls data-src=\"%s\"></video>\n"
								+ "                    </div>", pathOrIframeContent);
			}

			// Without optional text pTagContent stays empty and the template adds nothing after
			// the video container line.
			if (!optionalText.isEmpty()) {
				pTagContent = String.format("                    <p>%s</p>\n", optionalText);
			}

			// The generated block always carries the active class alongside the theme class.
			String html = String.format("<div class=\"video-block active %s\">\n"
					+ "    <img src=\"../../Bilder/Symbol-Video.png\" alt=\"Video Icon\" class=\"video-icon-floated\">\n"
					+ "\n" + "    <div class=\"video-block-toggle\">\n" + "        <span class=\"title\">%s</span>\n"
					+ "        <i class=\"fas fa-chevron-down toggle-icon\"></i>\n" + "    </div>\n" + "\n"
					+ "    <div class=\"video-block-content\">\n" + "%s\n" + "%s"
					+ "    </div>\n" + "</div>", themeClass, videoTitle, videoContentHtml, pTagContent);
			outputTextArea.setText(html);
		});
		panel.add(generateButton, gbc);

		return panel;
	}

	/**
	 * Form for text next to a floated image; the caller passes left or right.
	 */
	private JPanel createTextImageBlockPanel(String floatDirection) {
		JPanel panel = new JPanel(new GridBagLayout());
		panel.setBorder(BorderFactory.createTitledBorder("Text mit Bild (" + floatDirection + ") Einstellungen"));
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(5, 5, 5, 5);
		gbc.fill = GridBagConstraints.HORIZONTAL;

		gbc.gridx = 0;
		gbc.gridy = 0;
		panel.add(new JLabel("Pfad zum Bild (src):"), gbc);
		gbc.gridx = 1;
		JTextField imgSrcField = new JTextField(40);
		panel.add(imgSrcField, gbc);

		gbc.gridx = 0;
		gbc.gridy = 1;
		panel.add(new JLabel("Alt-Beschreibung:"), gbc);
		gbc.gridx = 1;
		JTextField imgAltField = new JTextField(40);
		panel.add(imgAltField, gbc);

		gbc.gridx = 0;
		gbc.gridy = 2;
		panel.add(new JLabel("Bildbreite (z.B. '10%', '25%', '50%'):"), gbc);
		gbc.gridx = 1;
		JTextField imgWidthField = new JTextField(10);
		panel.add(imgWidthField, gbc);

		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.gridwidth = 2;
		panel.add(new JLabel(
				"Textinhalt (Absätze mit <p>, Listen mit <ol>/<ul> direkt eingeben):"), gbc);
		gbc.gridy = 4;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		JTextArea contentTextArea = new JTextArea(10, 50);
		contentTextArea.setLineWrap(true);
		contentTextArea.setWrapStyleWord(true);
		JScrollPane scrollPane = new JScrollPane(contentTextArea);
		panel.add(scrollPane, gbc);

		gbc.gridy = 5;
		gbc.weighty = 0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		JButton generateButton = new JButton("HTML generieren");
		generateButton.addActionListener(e -> {
			String imgSrc = imgSrcField.getText().trim();
			String imgAlt = imgAltField.getText().trim();
			String imgWidth = imgWidthField.getText().trim();
			String rawContent = contentTextArea.getText();

			// All four inputs are required; the width is not checked further, so any text, such as
			// '25%', becomes the width attribute.
			if (imgSrc.isEmpty() || imgAlt.isEmpty() || imgWidth.isEmpty() || rawContent.isEmpty()) {
				JOptionPane.showMessageDialog(this, "Bitte füllen Sie alle Felder aus.", "Fehler",
						JOptionPane.ERROR_MESSAGE);
				return;
			}

			String floatClass = "image-float-" + floatDirection;

			StringBuilder formattedContent = new StringBuilder();
			for (String line : rawContent.split("\n")) {
				String trimmedLine = line.trim();
				// Same keep-or-wrap rule as the text block, with 16-space indentation and
				// paragraphs spread over three lines.
				if (trimmedLine.startsWith("<") && trimmedLine.endsWith(">")) {
					formattedContent.append("                ").append(trimmedLine).append("\n");
				} else if (!trimmedLine.isEmpty()) {
					formattedContent.append("                <p>\n                    ").append(trimmedLine)
							.append("\n                </p>\n");
				} else {
					formattedContent.append("\n");
				}
			}

			// The image comes before the text inside text-image-block, so the float class decides
			// on which side the text flows around it.
			String html = String.format(
					"<div class=\"text-image-block\">\n" + "    <img src=\"%s\" alt=\"%s\" class=\"%s\" width=\"%s\">\n"
							+ "%s" + "</div>",
					imgSrc, imgAlt, floatClass, imgWidth, formattedContent.toString().trim());
			outputTextArea.setText(html);
		});
		panel.add(generateButton, gbc);

		return panel;
	}

	/**
	 * Form for a row of figures, each entry with path, alt text and optional caption.
	 */
	private JPanel createImageRowBlockPanel() {
		JPanel panel = new JPanel(new BorderLayout());
		panel.setBorder(BorderFactory.createTitledBorder("Bilderreihe Block Einstellungen"));

		JPanel imagesContainerPanel = new JPanel();
		imagesContainerPanel.setLayout(new BoxLayout(imagesContainerPanel, BoxLayout.Y_AXIS));
		JScrollPane imagesScrollPane = new JScrollPane(imagesContainerPanel);
		imagesScrollPane.setPreferredSize(new Dimension(600, 300));
		imagesScrollPane.setBorder(BorderFactory.createTitledBorder("Bilder in der Reihe"));

		AtomicInteger imageCounter = new AtomicInteger(1);

		// Adds one image entry numbered by imageCounter in its border title and stores its fields
		// under the keys imgSrc, imgAlt and figcaption.
		Runnable addImage = () -> {
			JPanel singleImagePanel = new JPanel(new GridBagLayout());
			singleImagePanel.setBorder(BorderFactory.createTitledBorder("Bild " + imageCounter.getAndIncrement()));
			GridBagConstraints imgGbc = new GridBagConstraints();
			imgGbc.insets = new Insets(5, 5, 5, 5);
			imgGbc.fill = GridBagConstraints.HORIZONTAL;
			imgGbc.weightx = 1.0;

			imgGbc.gridx = 0;
			imgGbc.gridy = 0;
			singleImagePanel.add(new JLabel("Pfad zum Bild (src):"), imgGbc);
			imgGbc.gridx = 1;
			JTextField imgSrcField = new JTextField(40);
			singleImagePanel.add(imgSrcField, imgGbc);

			imgGbc.gridx = 0;
			imgGbc.gridy = 1;
			singleImagePanel.add(new JLabel("Alt-Beschreibung:"), imgGbc);
			imgGbc.gridx = 1;
			JTextField imgAltField = new JTextField(40);
			singleImagePanel.add(imgAltField, imgGbc);

			imgGbc.gridx = 0;
			imgGbc.gridy = 2;
			singleImagePanel.add(new JLabel("Bildunterschrift (optional):"), imgGbc);
			imgGbc.gridx = 1;
			JTextField figcaptionField = new JTextField(40);
			singleImagePanel.add(figcaptionField, imgGbc);

			singleImagePanel.putClientProperty("imgSrc", imgSrcField);
			singleImagePanel.putClientProperty("imgAlt", imgAltField);
			singleImagePanel.putClientProperty("figcaption", figcaptionField);

			imagesContainerPanel.add(singleImagePanel);
			imagesContainerPanel.revalidate();
			imagesContainerPanel.repaint();
			imagesScrollPane.getVerticalScrollBar()
					.setValue(imagesScrollPane.getVerticalScrollBar().getMaximum());
		};

		JButton addImageButton = new JButton("Bild hinzufügen");
		addImageButton.addActionListener(e -> addImage.run());

		addImage.run();

		panel.add(imagesScrollPane, BorderLayout.CENTER);
		JPanel bottomPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		bottomPanel.add(addImageButton);
		JButton generateButton = new JButton("HTML generieren");
		// Builds one figure per image panel in container order; the first panel missing path or
		// alt text aborts with a dialog.
		generateButton.addActionListener(e -> {
			StringBuilder allFiguresHtml = new StringBuilder();
			for (Component comp : imagesContainerPanel.getComponents()) {
				if (comp instanceof JPanel) {
					JPanel imgPanel = (JPanel) comp;
					JTextField imgSrcField = (JTextField) imgPanel.getClientProperty("imgSrc");
					JTextField imgAltField = (JTextField) imgPanel.getClientProperty("imgAlt");
					JTextField figcaptionField = (JTextField) imgPanel.getClientProperty("figcaption");

					String imgSrc = imgSrcField.getText().trim();
					String imgAlt = imgAltField.getText().trim();
					String figcaption = figcaptionField.getText().trim();

					if (imgSrc.isEmpty() || imgAlt.isEmpty()) {
						JOptionPane.showMessageDialog(this,
								"Bitte füllen Sie Pfad und Alt-Beschreibung für alle Bilder aus.", "Fehler",
								JOptionPane.ERROR_MESSAGE);
						return;
					}
					// A caption, when present, goes on its own line after the img tag; otherwise
					// the figure's img line ends right after the tag.
					String figcaptionHtml = figcaption.isEmpty() ? ""
							: String.format("\n                        <figcaption>%s</figcaption>", figcaption);
					allFiguresHtml.append(String.format("                    <figure>\n"
							+ "                        <img src=\"%s\" alt=\"%s\">%s\n"
							+ "                    </figure>\n", imgSrc, imgAlt, figcaptionHtml));
				}
			}

			// Covers a container without image panels, where the loop built no figure.
			if (allFiguresHtml.length() == 0) {
				JOptionPane.showMessageDialog(this, "Bitte fügen Sie mindestens ein Bild hinzu.", "Fehler",
						JOptionPane.ERROR_MESSAGE);
				return;
			}

			// Figures are inserted untrimmed, since each already carries its own indentation and
			// trailing newline.
			String html = String.format(
					"<div class=\"image-row-block\">\n" + "    <div class=\"image-row-container\">\n" + "%s"
							+ "    </div>\n" + "</div>",
					allFiguresHtml.toString());
			outputTextArea.setText(html);
		});
		bottomPanel.add(generateButton);

		panel.add(bottomPanel, BorderLayout.SOUTH);

		return panel;
	}

	/**
	 * Form for a slide gallery; its entries mirror the image row form but are wrapped as gallery
	 * slides.
	 */
	private JPanel createGalleryBlockPanel() {
		JPanel panel = new JPanel(new BorderLayout());
		panel.setBorder(BorderFactory.createTitledBorder("Galerie Block Einstellungen"));

		JPanel slidesContainerPanel = new JPanel();
		slidesContainerPanel.setLayout(new BoxLayout(slidesContainerPanel, BoxLayout.Y_AXIS));
		JScrollPane slidesScrollPane = new JScrollPane(slidesContainerPanel);
		slidesScrollPane.setPreferredSize(new Dimension(600, 300));
		slidesScrollPane.setBorder(BorderFactory.createTitledBorder("Bilder in der Galerie"));

		AtomicInteger slideCounter = new AtomicInteger(1);

		// Adds one slide entry under the same client property keys as the image row form.
		Runnable addSlide = () -> {
			JPanel singleSlidePanel = new JPanel(new GridBagLayout());
			singleSlidePanel
					.setBorder(BorderFactory.createTitledBorder("Galerie Bild " + slideCounter.getAndIncrement()));
			GridBagConstraints slideGbc = new GridBagConstraints();
			slideGbc.insets = new Insets(5, 5, 5, 5);
			slideGbc.fill = GridBagConstraints.HORIZONTAL;
			slideGbc.weightx = 1.0;

			slideGbc.gridx = 0;
			slideGbc.gridy = 0;
			singleSlidePanel.add(new JLabel("Pfad zum Bild (src):"), slideGbc);
			slideGbc.gridx = 1;
			JTextField imgSrcField = new JTextField(40);
			singleSlidePanel.add(imgSrcField, slideGbc);

			slideGbc.gridx = 0;
			slideGbc.gridy = 1;
			singleSlidePanel.add(new JLabel("Alt-Beschreibung:"), slideGbc);
			slideGbc.gridx = 1;
			JTextField imgAltField = new JTextField(40);
			singleSlidePanel.add(imgAltField, slideGbc);

			slideGbc.gridx = 0;
			slideGbc.gridy = 2;
			singleSlidePanel.add(new JLabel("Bildunterschrift (optional):"), slideGbc);
			slideGbc.gridx = 1;
			JTextField figcaptionField = new JTextField(40);
			singleSlidePanel.add(figcaptionField, slideGbc);

			singleSlidePanel.putClientProperty("imgSrc", imgSrcField);
			singleSlidePanel.putClientProperty("imgAlt", imgAltField);
			singleSlidePanel.putClientProperty("figcaption", figcaptionField);

			slidesContainerPanel.add(singleSlidePanel);
			slidesContainerPanel.revalidate();
			slidesContainerPanel.repaint();
			slidesScrollPane.getVerticalScrollBar()
					.setValue(slidesScrollPane.getVerticalScrollBar().getMaximum());
		};

		JButton addSlideButton = new JButton("Bild zur Galerie hinzufügen");
		addSlideButton.addActionListener(e -> addSlide.run());

		addSlide.run();

		panel.add(slidesScrollPane, BorderLayout.CENTER);

		JPanel bottomPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		bottomPanel.add(addSlideButton);
		JButton generateButton = new JButton("HTML generieren");
		// Slides are converted in container order, each as a gallery-image-slide div holding one
		// figure.
		generateButton.addActionListener(e -> {
			StringBuilder allSlidesHtml = new StringBuilder();
			for (Component comp : slidesContainerPanel.getComponents()) {
				if (comp instanceof JPanel) {
					JPanel slidePanel = (JPanel) comp;
					JTextField imgSrcField = (JTextField) slidePanel.getClientProperty("imgSrc");
					JTextField imgAltField = (JTextField) slidePanel.getClientProperty("imgAlt");
					JTextField figcaptionField = (JTextField) slidePanel.getClientProperty("figcaption");

					String imgSrc = imgSrcField.getText().trim();
					String imgAlt = imgAltField.getText().trim();
					String figcaption = figcaptionField.getText().trim();

					if (imgSrc.isEmpty() || imgAlt.isEmpty()) {
						JOptionPane.showMessageDialog(this,
								"Bitte füllen Sie Pfad und Alt-Beschreibung für alle Galeriebilder aus.",
								"Fehler", JOptionPane.ERROR_MESSAGE);
						return;
					}
					// The caption indentation is deeper here to match the extra nesting of slide
					// div and figure.
					String figcaptionHtml = figcaption.isEmpty() ? ""
							: String.format("\n                                <figcaption>%s</figcaption>", figcaption);
					allSlidesHtml.append(String.format("                        <div class=\"gallery-image-slide\">\n"
							+ "                            <figure>\n"
							+ "                                <img src=\"%s\" alt=\"%s\">%s\n"
							+ "                            </figure>\n" + "                        </div>\n",
							imgSrc, imgAlt, figcaptionHtml));
				}
			}

			if (allSlidesHtml.length() == 0) {
				JOptionPane.showMessageDialog(this, "Bitte fügen Sie mindestens ein Bild zur Galerie hinzu.", "Fehler",
						JOptionPane.ERROR_MESSAGE);
				return;
			}

			// Around the slides the template adds left and right arrow elements and an empty
			// gallery-dots div; no content for these is generated here.
			String html = String.format(
					"<div class=\"gallery-block\">\n" + "    <div class=\"gallery-container\">\n"
							+ "        <div class=\"gallery-images-container\">\n" + "%s"
							+ "        </div>\n" + "\n" + "        <div class=\"gallery-nav\">\n"
							+ "            <div class=\"gallery-arrow arrow-left\">\n"
							+ "                <i class=\"fas fa-chevron-left\"></i>\n" + "            </div>\n"
							+ "            <div class=\"gallery-arrow arrow-right\">\n"
							+ "                <i class=\"fas fa-chevron-right\"></i>\n" + "            </div>\n"
							+ "        </div>\n" + "    </div>\n" + "    <div class=\"gallery-dots\">\n" + "    </div>\n"
							+ "</div>",
					allSlidesHtml.toString());
			outputTextArea.setText(html);
		});
		bottomPanel.add(generateButton);

		panel.add(bottomPanel, BorderLayout.SOUTH);

		return panel;
	}

	/**
	 * Form for a table with a style option, a column count and editable header and row fields.
	 */
	private JPanel createTableBlockPanel() {
		JPanel panel = new JPanel(new BorderLayout());
		panel.setBorder(BorderFactory.createTitledBorder("Tabellen Block Einstellungen"));

		JPanel topPanel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(5, 5, 5, 5);
		gbc.fill = GridBagConstraints.HORIZONTAL;

		gbc.gridx = 0;
		gbc.gridy = 0;
		topPanel.add(new JLabel("Tabellen-Optionen:"), gbc);
		gbc.gridx = 1;
		String[] tableOptions = { "1. Ohne Linien, ohne Hintergrund, ohne Header (Standard)",
				"2. Mit Linien (bordered)", "3. Mit hervorgehobener Kopfzeile (header-highlight)",
				"4. Mit Linien und hervorgehobener Kopfzeile (bordered header-highlight)",
				"5. Mit Linien, hervorgehobener Kopfzeile und schattiertem Hintergrund (bordered header-highlight shaded)" };
		JComboBox<String> tableOptionsComboBox = new JComboBox<>(tableOptions);
		topPanel.add(tableOptionsComboBox, gbc);

		gbc.gridx = 0;
		gbc.gridy = 1;
		topPanel.add(new JLabel("Anzahl Spalten:"), gbc);
		gbc.gridx = 1;
		// The column count starts at 2 and is limited to 1 through 10 in steps of 1.
		JSpinner numColsSpinner = new JSpinner(new SpinnerNumberModel(2, 1, 10, 1));
		topPanel.add(numColsSpinner, gbc);

		panel.add(topPanel, BorderLayout.NORTH);

		JPanel tableContentPanel = new JPanel(new BorderLayout());
		tableContentPanel.setBorder(BorderFactory.createTitledBorder("Tabelleninhalt"));
		// The content panel sits in a scroll pane; its children are replaced as a whole by
		// updateTableContentPanel.
		JScrollPane tableContentScrollPane = new JScrollPane(tableContentPanel);
		tableContentScrollPane.setPreferredSize(new Dimension(700, 400));
		panel.add(tableContentScrollPane, BorderLayout.CENTER);

		JPanel bottomPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton generateButton = new JButton("HTML generieren");
		bottomPanel.add(generateButton);
		panel.add(bottomPanel, BorderLayout.SOUTH);

		// Any change of the column count rebuilds the whole content area, discarding typed headers
		// and rows and starting again with default values.
		numColsSpinner.addChangeListener(e -> {
			updateTableContentPanel(tableContentPanel, (int) numColsSpinner.getValue());
		});

		// Initial build, needed because the change listener only reacts to later changes.
		updateTableContentPanel(tableContentPanel, (int) numColsSpinner.getValue());

		generateButton.addActionListener(e -> {
			String selectedOption = (String) tableOptionsComboBox.getSelectedItem();
			String tableClasses = "";
			// Switching on the displayed text means the case labels must equal the option strings
			// exactly; the first option falls to default and adds no class, leaving 'table-block '
			// with a trailing space.
			switch (selectedOption) {
			case "2. Mit Linien (bordered)":
				tableClasses = "bordered";
				break;
			case "3. Mit hervorgehobener Kopfzeile (header-highlight)":
				tableClasses = "header-highlight";
				break;
			case "4. Mit Linien und hervorgehobener Kopfzeile (bordered header-highlight)":
				tableClasses = "bordered header-highlight";
				break;
			case "5. Mit Linien, hervorgehobener Kopfzeile und schattiertem Hintergrund (bordered header-highlight shaded)":
				tableClasses = "bordered header-highlight shaded";
				break;
			default:
				tableClasses = "";
				break;
			}

			// This value matches the number of header fields and of cells in every row, because
			// each spinner change rebuilds both with that count.
			int currentNumCols = (int) numColsSpinner.getValue();

			StringBuilder headerHtml = new StringBuilder();
			headerHtml.append("                    <thead>\n" + "                        <tr>\n");
			for (int i = 0; i < currentNumCols; i++) {
				// Header fields are looked up by position in the panel stored under headerPanel,
				// and each must be non-empty after trimming.
				JTextField headerField = (JTextField) ((JPanel) tableContentPanel.getClientProperty("headerPanel"))
						.getComponent(i);
				if (headerField.getText().trim().isEmpty()) {
					JOptionPane.showMessageDialog(this, "Bitte füllen Sie alle Spaltenköpfe aus.", "Fehler",
							JOptionPane.ERROR_MESSAGE);
					return;
				}
				headerHtml.append("                            <th>").append(headerField.getText().trim()).append("</th>\n");
			}
			headerHtml.append("                        </tr>\n" + "                    </thead>\n");

			StringBuilder bodyHtml = new StringBuilder();
			bodyHtml.append("                    <tbody>\n");
			// rowsPanel comes from the client property set during the rebuild; the check covers a
			// missing or empty rows panel.
			JPanel rowsPanel = (JPanel) tableContentPanel.getClientProperty("rowsPanel");
			if (rowsPanel == null || rowsPanel.getComponentCount() == 0) {
				JOptionPane.showMessageDialog(this, "Bitte fügen Sie mindestens eine Datenzeile hinzu.", "Fehler",
						JOptionPane.ERROR_MESSAGE);
				return;
			}

			// Rows are written in container order; the first empty cell aborts, and nothing is
			// written to the output.
			for (Component rowComp : rowsPanel.getComponents()) {
				if (rowComp instanceof JPanel) {
					JPanel singleRowPanel = (JPanel) rowComp;
					bodyHtml.append("                        <tr>\n");
					for (int j = 0; j < currentNumCols; j++) {
						JTextField cellField = (JTextField) singleRowPanel.getComponent(j);
						if (cellField.getText().trim().isEmpty()) {
							JOptionPane.showMessageDialog(this, "Bitte füllen Sie alle Datenzellen aus.", "Fehler",
									JOptionPane.ERROR_MESSAGE);
							return;
						}
						bodyHtml.append("                            <td>").append(cellField.getText().trim())
								.append("</td>\n");
					}
					bodyHtml.append("                        </tr>\n");
				}
			}
			bodyHtml.append("                    </tbody>\n");

			// With two columns and one default row, the generated body holds one tr with two td
			// cells reading Daten.
			String html = String.format("<div class=\"table-block %s\">\n" + "    <table>\n" + "%s" + "%s"
					+ "    </table>\n" + "</div>", tableClasses, headerHtml.toString(), bodyHtml.toString());
			outputTextArea.setText(html);
		});

		return panel;
	}

	/**
	 * Rebuilds the table editor for numCols columns and publishes the header and rows panels as
	 * client properties, which the generator reads back by key.
	 */
	private void updateTableContentPanel(JPanel tableContentPanel, int numCols) {
		// Removing all children drops the old fields, so no typed values survive a change of the
		// column count.
		tableContentPanel.removeAll();
		tableContentPanel.setLayout(new BorderLayout());

		JPanel headerFieldsPanel = new JPanel(new GridLayout(1, numCols, 5, 5));
		for (int i = 0; i < numCols; i++) {
			// Default header texts are numbered from 1, giving Spaltenkopf 1 and Spaltenkopf 2 for
			// two columns.
			headerFieldsPanel.add(new JTextField("Spaltenkopf " + (i + 1)));
		}
		headerFieldsPanel.setBorder(BorderFactory.createTitledBorder("Spaltenköpfe"));
		tableContentPanel.add(headerFieldsPanel, BorderLayout.NORTH);
		// Stored so the generator can reach the header fields without keeping a direct reference
		// across rebuilds.
		tableContentPanel.putClientProperty("headerPanel", headerFieldsPanel);

		JPanel rowsPanel = new JPanel();
		rowsPanel.setLayout(new BoxLayout(rowsPanel, BoxLayout.Y_AXIS));
		rowsPanel.setBorder(BorderFactory.createTitledBorder("Datenzeilen"));
		JScrollPane rowsScrollPane = new JScrollPane(rowsPanel);
		tableContentPanel.add(rowsScrollPane, BorderLayout.CENTER);
		// Stored for the same reason; the generator reads it to find the current rows.
		tableContentPanel.putClientProperty("rowsPanel", rowsPanel);

		JButton addRowButton = new JButton("Zeile hinzufügen");
		addRowButton.addActionListener(e -> {
			// Each row captures numCols from this rebuild, so rows added later still match the
			// current header count.
			JPanel singleRowPanel = new JPanel(new GridLayout(1, numCols, 5, 5));
			for (int i = 0; i < numCols; i++) {
				singleRowPanel.add(new JTextField("Daten"));
			}
			rowsPanel.add(singleRowPanel);
			rowsPanel.revalidate();
			rowsPanel.repaint();
			rowsScrollPane.getVerticalScrollBar().setValue(rowsScrollPane.getVerticalScrollBar().getMaximum());
		});
		JPanel rowButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		rowButtonPanel.add(addRowButton);
		tableContentPanel.add(rowButtonPanel, BorderLayout.SOUTH);

		// doClick runs the listener right away, so every rebuild starts with one row filled with
		// Daten.
		addRowButton.doClick();

		tableContentPanel.revalidate();
		tableContentPanel.repaint();
	}

	/**
	 * Form for a download link in two variants that share the file path and the download file
	 * name.
	 */
	private JPanel createDownloadLinkPanel() {
		JPanel panel = new JPanel(new GridBagLayout());
		panel.setBorder(BorderFactory.createTitledBorder("Downloadlink Einstellungen"));
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(5, 5, 5, 5);
		gbc.fill = GridBagConstraints.HORIZONTAL;

		gbc.gridx = 0;
		gbc.gridy = 0;
		panel.add(new JLabel("Downloadlink Variante:"), gbc);
		gbc.gridx = 1;
		String[] linkOptions = { "1. Text mit einfachem Download-Icon", "2. Text mit Downloadsymbol ohne extra Link" };
		JComboBox<String> linkOptionComboBox = new JComboBox<>(linkOptions);
		panel.add(linkOptionComboBox, gbc);

		gbc.gridx = 0;
		gbc.gridy = 1;
		panel.add(new JLabel("Pfad zur Datei (href):"), gbc);
		gbc.gridx = 1;
		JTextField filePathField = new JTextField(40);
		panel.add(filePathField, gbc);

		gbc.gridx = 0;
		gbc.gridy = 2;
		panel.add(new JLabel("Dateiname beim Download:"), gbc);
		gbc.gridx = 1;
		JTextField downloadNameField = new JTextField(40);
		panel.add(downloadNameField, gbc);

		gbc.gridx = 0;
		gbc.gridy = 3;
		JLabel optionalTextLabel = new JLabel("Anklickbarer Text:");
		panel.add(optionalTextLabel, gbc);
		gbc.gridx = 1;
		JTextField optionalTextField = new JTextField(40);
		panel.add(optionalTextField, gbc);

		// Both branches keep the text field and label visible; only the label wording changes, and
		// the typed text is cleared.
		linkOptionComboBox.addActionListener(e -> {
			if ("1. Text mit einfachem Download-Icon".equals(linkOptionComboBox.getSelectedItem())) {
				optionalTextLabel.setText("Anklickbarer Text:");
				optionalTextField.setText("");
				optionalTextField.setVisible(true);
				optionalTextLabel.setVisible(true);
			} else {
				optionalTextLabel.setText("Text vor dem Download-Symbol:");
				optionalTextField.setText("");
				optionalTextField.setVisible(true);
				optionalTextLabel.setVisible(true);
			}
		});
		linkOptionComboBox.setSelectedItem("1. Text mit einfachem Download-Icon");

		gbc.gridx = 0;
		gbc.gridy = 4;
		gbc.gridwidth = 2;
		JButton generateButton = new JButton("HTML generieren");
		generateButton.addActionListener(e -> {
			String selectedOption = (String) linkOptionComboBox.getSelectedItem();
			String filePath = filePathField.getText().trim();
			String downloadName = downloadNameField.getText().trim();
			String optionalText = optionalTextField.getText().trim();

			// Path and file name are always required; the text is required only for the first
			// variant, so the second may produce a paragraph with just the icon link.
			if (filePath.isEmpty() || downloadName.isEmpty()
					|| (optionalText.isEmpty() && selectedOption.equals("1. Text mit einfachem Download-Icon"))) {
				JOptionPane.showMessageDialog(this, "Bitte füllen Sie alle erforderlichen Felder aus.", "Fehler",
						JOptionPane.ERROR_MESSAGE);
				return;
			}

			String html = "";
			// Variant one wraps the icon and the clickable text in the link, inside a fixed
			// surrounding sentence.
			if ("1. Text mit einfachem Download-Icon".equals(selectedOption)) {
				html = String.format("<p>Hier bekommst du das Bild als \n"
						+ "    <a href=\"%s\" download=\"%s\">\n"
						+ "        <img src=\"../../Bilder/Symbol-Download.png\" alt=\"Download Symbol\" class=\"download-icon\"> %s\n"
						+ "    </a>\n" + "    Bitte klicken Sie auf das Symbol oder den Link.\n" + "</p>", filePath,
						downloadName, optionalText);
			} else { // "2. Text mit Downloadsymbol ohne extra Link"
				// Variant two puts the text before a link that contains only the icon.
				html = String.format("<p>%s\n"
						+ "    <a href=\"%s\" download=\"%s\">\n"
						+ "        <img src=\"../../Bilder/Symbol-Download2.png\" alt=\"Download PDF\" class=\"download-icon\"> </a>\n"
						+ "</p>", optionalText, filePath, downloadName);
			}
			outputTextArea.setText(html);
		});
		panel.add(generateButton, gbc);

		return panel;
	}

	/**
	 * Prefixes initialIndentLevel spaces to each non-blank line and keeps the line's own leading
	 * spaces. Example with 4: '<p>A</p>\n\n  <b>B</b>' becomes '    <p>A</p>\n\n      <b>B</b>\n'.
	 */
	private String indentHtmlContent(String htmlContent, int initialIndentLevel) {
		StringBuilder indentedHtml = new StringBuilder();
		String[] lines = htmlContent.split("\n");
		String initialIndent = " ".repeat(initialIndentLevel);
		for (String line : lines) {
			// Whitespace-only lines become a bare newline, so their spaces are dropped rather than
			// indented.
			if (!line.trim().isEmpty()) {
				indentedHtml.append(initialIndent).append(line).append("\n");
			} else {
				indentedHtml.append("\n");
			}
		}
		return indentedHtml.toString();
	}

	/**
	 * Creates the frame on the event dispatch thread; the constructor makes it visible by itself.
	 */
	public static void main(String[] args) {
		SwingUtilities.invokeLater(() -> {
			new HtmlBlockGeneratorGUI();
		});
	}
}
