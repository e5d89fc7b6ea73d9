/*
 * Drives the HtmlEscaperGUI window the way a user would, reaching its text areas and buttons
 * through private fields by name. Each test opens a fresh visible window on the event dispatch
 * thread, and it is disposed afterwards. The press helper puts text into the input area, clicks
 * one button and reads the output area. The tests check escaping of HTML special characters and
 * the line and indentation rules of the formatter.
 */
package OBVOTOR;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JButton;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class HtmlEscaperGUITest {

    /**
     * Written on the event dispatch thread in open and read from the test thread; invokeAndWait
     * makes the assignment visible before any test runs.
     */
    private HtmlEscaperGUI gui;

    @BeforeEach
    void open() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            gui = new HtmlEscaperGUI();
            gui.setVisible(true);
        });
    }

    @AfterEach
    void close() throws Exception {
        // Disposing after each test keeps windows from piling up across tests.
        SwingUtilities.invokeAndWait(gui::dispose);
    }

    /**
     * Renaming a field in HtmlEscaperGUI breaks these tests with NoSuchFieldException.
     */
    private Object field(String name) throws Exception {
        Field field = HtmlEscaperGUI.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(gui);
    }

    /** Types the input, presses the button and returns the output, as a user would. */
    private String press(String button, String input) throws Exception {
        JTextArea in = (JTextArea) field("inputTextArea");
        JTextArea out = (JTextArea) field("outputTextArea");
        JButton pressed = (JButton) field(button);
        AtomicReference<String> result = new AtomicReference<>();
        // All three steps run in one task on the event dispatch thread, and doClick runs the
        // button's listeners right away, so the output is read after the button's action has
        // finished.
        SwingUtilities.invokeAndWait(() -> {
            in.setText(input);
            pressed.doClick();
            result.set(out.getText());
        });
        return result.get();
    }

    @Test
    void escapesHtmlSpecialCharacters() throws Exception {
        // Five characters are replaced: '<', '>', '"', '&' and the apostrophe.
        assertEquals("&lt;a href=&quot;x&quot;&gt;Tom &amp; Jerry&#39;s&lt;/a&gt;",
                press("escapeButton", "<a href=\"x\">Tom & Jerry's</a>"));
        // Existing entities are not recognised, so their '&' is escaped again.
        assertEquals("&amp;amp;", press("escapeButton", "&amp;"), "entities are escaped again");
    }

    @Test
    void formatsHtmlWithLineBreaksAndIndentation() throws Exception {
        // Each tag and each text run goes on its own line, indented four spaces per open level;
        // the input's own whitespace is dropped and the output ends with a newline.
        assertEquals("<div>\n    <p>\n        Hallo\n    </p>\n</div>\n",
                press("formatButton", "<div>\n  <p>Hallo</p></div>"));
    }

    @Test
    void formattingRules() throws Exception {
        // Trace: "<p>" opens level 1, and "Ein" goes at four spaces; "<b>" stays on the text line,
        // "fetter" follows it, and "</b>" after text starts a new line at level 1.
        assertEquals("<p>\n    Ein<b> fetter\n    </b> Text\n</p>\n", press("formatButton", "<p>Ein <b>fetter</b> Text</p>"),
                "an inline tag stays on the line; a closing tag after text starts a new one");
        assertEquals("<UL>\n    <li>\n        a\n        <br>\n        b\n    </li>\n</UL>\n",
                press("formatButton", "<UL><li>a<br>b</li></UL>"), "void tags get no closing level");
        assertEquals("<div>\n    <img src=\"x\"></div>\n", press("formatButton", "<div><img src=\"x\"></div>"),
                "a closing tag right after a tag stays on its line");
        // A closing tag with nothing open leaves the level at zero instead of going below it.
        assertEquals("</div>\n<p>\n</p>\n", press("formatButton", "</div><p></p>"), "stray closing tags stay at zero");
        assertEquals("<!DOCTYPE html>\n<html>\n    <body>\n        <!-- Kopf -->\n        <h1>\n            Titel\n        </h1>\n"
                + "    </body>\n</html>\n", press("formatButton",
                "<!DOCTYPE html><html><body><!-- Kopf --><h1>Titel</h1></body></html>"),
                "doctype and comment stay whole on their own line");
        assertEquals("<p>\n    3 < 4\n</p>\n", press("formatButton", "<p>3 < 4</p>"), "a '<' that starts no tag stays");
        assertEquals("<svg>\n    <path d=\"M0 0\" />\n</svg>\n", press("formatButton", "<svg><path d=\"M0 0\" /></svg>"),
                "a tag closed by ' />' opens no level");
        assertEquals("<script>\n// Zähler\nlet i = 0;\n</script>\n<pre>\na\n  b\n</pre>\n",
                press("formatButton", "<script>\n// Zähler\nlet i = 0;\n</script><pre>a\n  b</pre>"),
                "script and pre keep their line breaks and spaces");
        // Whitespace-only input gives an empty output, without the trailing newline.
        assertEquals("", press("formatButton", "  \n "));
    }
}
