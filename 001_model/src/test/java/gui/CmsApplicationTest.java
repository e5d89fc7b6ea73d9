/*
 * Drives the JavaFX page editor. The toolkit is started once, and each test launches the
 * application with an HTML page path as its only parameter. The tests then read and change the
 * editor's state through private fields and methods reached by reflection, always on the JavaFX
 * thread through fx. Most tests load the sample page from HtmlToJsonConverterTest and check the
 * block rows, the detail editor, reordering and adding, the WebView preview and the rendered HTML.
 * Methods that open a dialog are queued with Platform.runLater, so the test thread is free to find
 * and answer the dialog.
 */
package gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import com.sun.javafx.application.ParametersImpl;

import javafx.application.Platform;
import javafx.concurrent.Worker;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.ComboBox;
import javafx.scene.control.DialogPane;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.control.TextField;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.web.WebView;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import model.Block;
import model.Page;
import support.SwingTestSupport;
import util.HtmlToJsonConverterTest;

class CmsApplicationTest {

    private CmsApplication app;

    @BeforeAll
    static void startJavaFx() {
        try {
            // Platform.startup throws IllegalStateException when the toolkit is already running.
            // That case is ignored so several test classes can share one toolkit.
            Platform.startup(() -> {
            });
        } catch (IllegalStateException alreadyRunning) {
            // started by an earlier test class
        }
        // Without this, hiding the last window in closeWindows would end the JavaFX platform, and
        // later tests could not open windows.
        Platform.setImplicitExit(false);
    }

    @AfterEach
    void closeWindows() throws Exception {
        fx(() -> {
            // The list is copied first because hiding a window changes the live list returned by
            // Window.getWindows.
            for (Window window : new ArrayList<>(Window.getWindows())) {
                window.hide();
            }
            return null;
        });
    }

    /** Runs the code on the JavaFX thread and waits for its result. */
    static <T> T fx(Callable<T> code) throws Exception {
        // Anything thrown on the JavaFX thread, including failed assertions, completes the future
        // exceptionally, so get rethrows it in the test wrapped in an ExecutionException. The
        // 20-second limit turns a hang into a TimeoutException.
        CompletableFuture<T> result = new CompletableFuture<>();
        Platform.runLater(() -> {
            try {
                result.complete(code.call());
            } catch (Throwable t) {
                result.completeExceptionally(t);
            }
        });
        return result.get(20, TimeUnit.SECONDS);
    }

    /** Starts the editor as the program does, with the page as its first argument. */
    private void start(String htmlPath) throws Exception {
        app = new CmsApplication();
        // registerParameters makes getParameters return the page path, as a normal launch would.
        // start then gets a fresh Stage on the JavaFX thread.
        ParametersImpl.registerParameters(app, new ParametersImpl(new String[] { htmlPath }));
        fx(() -> {
            app.start(new Stage());
            return null;
        });
    }

    private <T> T field(String name) throws Exception {
        return SwingTestSupport.field(app, name);
    }

    private Object invoke(String name, Object... args) throws ReflectiveOperationException {
        // Only the name is matched, so the arguments must fit the first declared method found with
        // that name.
        Method method = Arrays.stream(CmsApplication.class.getDeclaredMethods())
                .filter(m -> m.getName().equals(name)).findFirst().orElseThrow();
        method.setAccessible(true);
        return method.invoke(app, args);
    }

    /** Calls the program's method on the JavaFX thread and waits for its result. */
    private Object call(String name, Object... args) throws Exception {
        return fx(() -> invoke(name, args));
    }

    /** The call as a task for the JavaFX thread, for methods that open a dialog and wait. */
    private Runnable callLater(String name, Object... args) {
        // Nothing runs here. The Runnable is handed to Platform.runLater, and reflective errors
        // are wrapped in an unchecked exception because run cannot throw checked ones.
        return () -> {
            try {
                invoke(name, args);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        };
    }

    private Page page() throws Exception {
        // Every test in this class works on the first page of the chapter that the editor loaded.
        return fx(() -> ((model.Chapter) field("currentChapter")).getPages().get(0));
    }

    private List<String> rowTypes() throws Exception {
        VBox pane = field("blockEditorPane");
        return fx(() -> {
            List<String> types = new ArrayList<>();
            for (Node row : pane.getChildren()) {
                // Only HBox children are block rows, and their first child is a label of the form
                // "Block Typ: x". Other children of the pane, such as the add buttons, are
                // skipped.
                if (row instanceof HBox box) {
                    types.add(((Label) box.getChildren().get(0)).getText().replace("Block Typ: ", ""));
                }
            }
            return types;
        });
    }

    /** Presses the button of the block row at index, like "Anpassen" or "↑". */
    private void press(int row, String button) throws Exception {
        VBox pane = field("blockEditorPane");
        fx(() -> {
            // The row index counts only HBox children, so the add buttons between rows do not
            // shift it.
            HBox box = (HBox) pane.getChildren().stream().filter(HBox.class::isInstance).toList().get(row);
            box.getChildren().stream().filter(n -> n instanceof Button b && b.getText().equals(button))
                    .map(Button.class::cast).findFirst().orElseThrow().fire();
            return null;
        });
    }

    /**
     * Searches depth first through getChildrenUnmodifiable, listing a parent before its children.
     */
    private static <T extends Node> List<T> nodes(Parent parent, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Node child : parent.getChildrenUnmodifiable()) {
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            }
            if (child instanceof Parent inner) {
                found.addAll(nodes(inner, type));
            }
        }
        return found;
    }

    /** Waits for the add dialog, picks the kind and presses OK. */
    private void chooseInAddDialog(String kind) throws Exception {
        // Polls up to 100 times at 50 ms intervals, about five seconds in all, for a showing
        // window whose root is a DialogPane.
        for (int i = 0; i < 100; i++) {
            DialogPane dialog = fx(() -> Window.getWindows().stream()
                    .filter(w -> w.isShowing() && w.getScene().getRoot() instanceof DialogPane)
                    .map(w -> (DialogPane) w.getScene().getRoot()).findFirst().orElse(null));
            if (dialog != null) {
                fx(() -> {
                    @SuppressWarnings("unchecked")
                    ComboBox<String> kinds = nodes(dialog, ComboBox.class).get(0);
                    kinds.setValue(kind);
                    ((Button) dialog.lookupButton(ButtonType.OK)).fire();
                    return null;
                });
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("Kein Dialog");
    }

    private void addBlock(Runnable opensDialog, String kind) throws Exception {
        Platform.runLater(opensDialog);
        chooseInAddDialog(kind);
        // An empty round trip on the JavaFX thread lets the queued call finish before the test
        // reads the rows.
        fx(() -> null);
    }

    @Test
    void opensThePageWithItsTitleAndBlockRows() throws Exception {
        start(HtmlToJsonConverterTest.samplePage());
        ListView<String> pages = field("pageListView");
        assertEquals(List.of("Programmieren mit Greenfoot"), fx(() -> List.copyOf(pages.getItems())));
        List<String> rows = rowTypes();
        // The sample page yields 15 block rows, with a heading first and a text-image block third.
        assertEquals(15, rows.size());
        assertEquals("heading-block", rows.get(0));
        assertEquals("text-image-block", rows.get(2));
    }

    @Test
    void anpassenEditsTheBlockAndAbbrechenClearsTheEditor() throws Exception {
        start(HtmlToJsonConverterTest.samplePage());
        press(2, "Anpassen");
        Label title = field("editorTitleLabel");
        VBox editor = field("blockDetailsEditorPane");
        assertEquals("Block Details Editor: text-image-block (Index: 2)", fx(title::getText));
        fx(() -> {
            nodes(editor, TextField.class).stream().filter(f -> f.getText().equals("../img/robo.png")).findFirst()
                    .orElseThrow().setText("../img/neu.png");
            return null;
        });
        // The edit reaches the block's data map at once, with no save step.
        assertEquals("../img/neu.png", page().getBlocks().get(2).getData().get("imageUrl"));

        press(0, "Anpassen");
        fx(() -> {
            nodes(editor, TextField.class).get(0).setText("3");
            return null;
        });
        // Typing "3" into the level field stores the number 3, not the text.
        assertEquals(3, page().getBlocks().get(0).getData().get("level"));

        fx(() -> {
            nodes(editor, Button.class).stream().filter(b -> b.getText().equals("Abbrechen")).findFirst().orElseThrow().fire();
            return null;
        });
        // Cancelling resets the title and removes every field from the editor.
        assertEquals("Block Details Editor", fx(title::getText));
        assertEquals(List.of(), fx(() -> nodes(editor, TextField.class)));
    }

    @Test
    void deleteMoveAndAddChangeTheRows() throws Exception {
        start(HtmlToJsonConverterTest.samplePage());
        press(0, "Löschen");
        // Deleting the heading moves the text block to the front. Pressing ↓ on row 0 swaps it
        // with the text-image block, and pressing ↑ on row 2 then lifts the code block above the
        // text block.
        assertEquals(List.of("text-block", "text-image-block", "code-block"), rowTypes().subList(0, 3));
        press(0, "↓");
        assertEquals(List.of("text-image-block", "text-block", "code-block"), rowTypes().subList(0, 3));
        press(2, "↑");
        assertEquals(List.of("text-image-block", "code-block", "text-block"), rowTypes().subList(0, 3));

        VBox pane = field("blockEditorPane");
        // The third child of the pane is the add button after the first row, so the new block
        // lands at index 1.
        Button addAfterFirst = fx(() -> (Button) pane.getChildren().get(2));
        assertEquals("+ Block hinzufügen", addAfterFirst.getText());
        addBlock(addAfterFirst::fire, "gallery-block");
        assertEquals(List.of("text-image-block", "gallery-block", "code-block"), rowTypes().subList(0, 3));
        // One block was deleted and one added, so the count is back at 15.
        assertEquals(15, page().getBlocks().size());
    }

    @Test
    void previewShowsThePageWithTheSiteCss() throws Exception {
        start(HtmlToJsonConverterTest.samplePage());
        Stage main = fx(() -> (Stage) ((Node) field("pageListView")).getScene().getWindow());
        fx(() -> {
            nodes(main.getScene().getRoot(), Button.class).stream().filter(b -> b.getText().equals("Vorschau"))
                    .findFirst().orElseThrow().fire();
            return null;
        });
        // The preview is the only other showing window, and its scene root is the WebView.
        WebView view = fx(() -> Window.getWindows().stream().filter(w -> w != main && w.isShowing())
                .map(w -> (WebView) w.getScene().getRoot()).findFirst().orElseThrow());
        // Waits up to 200 times 50 ms for the load to succeed, then 300 ms more before reading the
        // page state.
        for (int i = 0; i < 200 && fx(() -> view.getEngine().getLoadWorker().getState()) != Worker.State.SUCCEEDED; i++) {
            Thread.sleep(50);
        }
        Thread.sleep(300);
        assertEquals("Programmieren mit Greenfoot", fx(() -> view.getEngine().executeScript("document.title")));
        // The expected colour is the one the test expects the sample site's styles.css to give
        // text blocks, so a match shows the stylesheet was applied.
        assertEquals("rgb(1, 2, 3)", fx(() -> view.getEngine()
                .executeScript("getComputedStyle(document.querySelector('.text-block')).color")), "styles.css is used");
        assertEquals("geladen", fx(() -> view.getEngine().executeScript("document.body.getAttribute('data-script')")));
        assertTrue(((String) fx(() -> view.getEngine().executeScript("document.querySelector('pre code').textContent")))
                .contains("list.add(\"<tag>\")"), "the code shows as text");
        // A natural width of 40 can only come from the loaded image file, so the relative image
        // path resolved against the page's folder.
        assertEquals(40, fx(() -> view.getEngine().executeScript("document.querySelector('.text-image-block img').naturalWidth")),
                "images resolve against the page's folder");
    }

    @Test
    void aPageThatDoesNotExistIsReported() throws Exception {
        // A path that does not exist leaves exactly one label in the block pane.
        start("/nicht/vorhanden/seite.html");
        VBox pane = field("blockEditorPane");
        assertEquals(List.of("HTML-Quelldatei nicht gefunden."),
                fx(() -> nodes(pane, Label.class).stream().map(Label::getText).toList()));
    }

    @Test
    void indexChecksOfMoveDeleteAndAdd() throws Exception {
        start(HtmlToJsonConverterTest.samplePage());
        Page page = page();
        List<Block> blocks = page.getBlocks();
        List<Block> before = List.copyOf(blocks);
        Block first = blocks.get(0);
        Block last = blocks.get(blocks.size() - 1);
        // Each call below uses an index just outside the range its method accepts: moving the
        // first block up, moving the last block down, deleting at the size and at -1, and adding
        // at the size plus one.
        call("moveBlockUp", page, first, 0);
        call("moveBlockDown", page, last, blocks.size() - 1);
        call("deleteBlock", page, last, blocks.size());
        call("deleteBlock", page, first, -1);
        addBlock(callLater("selectBlockTypeAndAdd", page, blocks.size() + 1), "text-block");
        // The list is compared with the earlier copy element by element, so the same blocks must
        // be in the same order.
        assertEquals(before, blocks, "out-of-range indices change nothing");

        // An index equal to the size is the one out-of-range-looking value that is accepted, and
        // it adds the block at the end.
        addBlock(callLater("selectBlockTypeAndAdd", page, blocks.size()), "text-block");
        assertEquals("text-block", blocks.get(blocks.size() - 1).getType(), "the size itself appends");
    }

    private String render(String type, Object... keysAndValues) throws Exception {
        Map<String, Object> data = new HashMap<>();
        // The arguments alternate between key and value, so an odd count would fail on the missing
        // last value.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            data.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return (String) call("renderBlock", new Block(type, data));
    }

    @Test
    void renderBlockReportsMissingData() throws Exception {
        start(HtmlToJsonConverterTest.samplePage());
        assertTrue(render("heading-block", "level", 2).contains("Fehlende Daten für heading-block"));
        // A level outside the range that heading blocks accept, such as 7, is reported as invalid
        // instead of being rendered.
        assertTrue(render("heading-block", "level", 7, "text", "x").contains("Ungültiges Überschriften-Level: 7"));
        assertTrue(render("code-block", "code", "x").contains("Fehlende Daten für code-block"));
        assertTrue(render("text-image-block", "imageUrl", "a", "imageAlt", "b", "imageWidth", "1", "imageFloat", "none",
                "textContent", "t").contains("Ungültiger imageFloat Wert: none"));
        // A subtopics container without intro text reports missing chapter data, while one that
        // has an intro renders a preview heading.
        assertTrue(render("subtopics-container").contains("Fehlende Chapter/Pages Daten"));
        assertTrue(render("subtopics-container", "introText", "Intro").contains("Unterthemen-Übersicht (Vorschau)"));
        // A task item that has only a title is reported as missing data inside an otherwise
        // complete task block.
        assertTrue(render("task-block", "iconUrl", "i", "themeClass", "t", "title", "x", "tasks",
                List.of(Map.of("title", "ohne Inhalt"))).contains("Fehlende Daten für task-item"));
        assertTrue(render("neu-block").contains("Unbekannter Block-Typ: <strong>neu-block</strong>"));
        // With null data a text block renders as a single newline, without any error message.
        assertEquals("\n", call("renderBlock", new Block("text-block", null)));
    }

    @Test
    void titlesAndCodeAreEscapedAndMissingSiteFilesAreMarked(@TempDir Path site) throws Exception {
        // The page sits in a subfolder of an empty temporary site, so neither styles.css nor
        // script.js exists next to it.
        Path page = site.resolve("kapitel/seite.html");
        Files.createDirectories(page.getParent());
        Files.writeString(page, "<html><head><title>A & <B> \"C\" 'D'</title></head><body>"
                + "<main class=\"main-content\"><div class=\"code-container\"><div class=\"code-header\">K</div>"
                + "<pre><code class=\"language-java\">a &lt; b &amp;&amp; c</code></pre></div></main></body></html>");
        start(page.toString());
        String html = (String) call("generateHtmlForPage", page());
        // All five characters &, <, >, double quote and single quote must come out as entities in
        // the title.
        assertTrue(html.contains("<title>A &amp; &lt;B&gt; &quot;C&quot; &#39;D&#39;</title>"), html);
        // Code that was already escaped in the source must stay escaped exactly once, neither
        // decoded nor escaped a second time.
        assertTrue(html.contains("a &lt; b &amp;&amp; c"));
        assertTrue(html.contains("/* Fehlermarkierung */"), "a missing styles.css keeps the red marker");
        assertTrue(html.contains("console.error('Fehler beim Laden von script.js')"));
    }
}
