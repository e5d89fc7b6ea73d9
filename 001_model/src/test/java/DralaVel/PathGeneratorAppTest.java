/*
 * Drives the Swing path generator window from end to end. Each test writes a small project into a
 * temporary folder, builds the window on the event thread and picks that folder through the real
 * file chooser. It then reads the trees, filters and result text through private fields reached by
 * name. The window's Preferences node is cleared before each test, and one test closes and reopens
 * the window to check what it keeps there. Expected paths follow from the project laid out in the
 * setup.
 */
package DralaVel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static support.SwingTestSupport.await;
import static support.SwingTestSupport.awaitDialog;
import static support.SwingTestSupport.button;
import static support.SwingTestSupport.clickLater;
import static support.SwingTestSupport.closeMessageDialog;
import static support.SwingTestSupport.find;
import static support.SwingTestSupport.onEdt;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import support.SwingTestSupport;

class PathGeneratorAppTest {

    @TempDir
    Path root;

    private PathGeneratorApp app;
    private final Preferences prefs = Preferences.userNodeForPackage(PathGeneratorApp.class);

    @BeforeEach
    void projectAndEmptyPreferences() throws Exception {
        // clear() runs only after this check passes, so the wipe can only reach a Preferences root
        // that the test run has redirected.
        assertNotNull(System.getProperty("java.util.prefs.userRoot"), "tests keep out of the user's Preferences");
        prefs.clear();
        // Three HTML files at depths 0, 1 and 2 give the start tree content. The PNG, the CSS file
        // and LICENSE, which has no extension, appear only in the target tree.
        for (String name : new String[] { "index.html", "a/page.html", "a/deep/sub.html", "img/x.png",
                "css/site.css", "LICENSE" }) {
            Files.createDirectories(root.resolve(name).getParent());
            Files.writeString(root.resolve(name), name);
        }
        // The window is created on the event thread, like every other Swing access in these tests.
        app = onEdt(PathGeneratorApp::new);
    }

    @AfterEach
    void close() throws Exception {
        onEdt(() -> {
            app.dispose();
            return null;
        });
    }

    private <T> T field(String name) throws Exception {
        return SwingTestSupport.field(app, name);
    }

    private void chooseProject() throws Exception {
        // The button is pressed through clickLater and the chooser dialog is then fetched
        // separately, because the chooser is modal. Once "lastProjectPath" appears in Preferences,
        // the test takes the choice as done.
        clickLater(button(app.getContentPane(), "Verzeichnis auswählen..."));
        JDialog dialog = awaitDialog();
        onEdt(() -> {
            JFileChooser chooser = find(dialog.getContentPane(), JFileChooser.class).get(0);
            chooser.setSelectedFile(root.toFile());
            chooser.approveSelection();
            return null;
        });
        await(() -> prefs.get("lastProjectPath", null) != null);
    }

    /** The names of the files (not folders) that a tree holds. */
    private List<String> fileNames(String treeField) throws Exception {
        JTree tree = field(treeField);
        return onEdt(() -> {
            List<String> names = new ArrayList<>();
            // Walks every node depth first, including those inside collapsed folders. Only File
            // objects that are regular files count. The names are sorted so that the tree's own
            // order does not matter.
            for (Object node : Collections.list(((DefaultMutableTreeNode) tree.getModel().getRoot()).depthFirstEnumeration())) {
                if (((DefaultMutableTreeNode) node).getUserObject() instanceof File file && file.isFile()) {
                    names.add(file.getName());
                }
            }
            Collections.sort(names);
            return names;
        });
    }

    private TreePath pathTo(String treeField, String relative) throws Exception {
        JTree tree = field(treeField);
        File wanted = root.resolve(relative).toFile();
        for (Object node : Collections.list(((DefaultMutableTreeNode) tree.getModel().getRoot()).depthFirstEnumeration())) {
            // File.equals compares path names, so the tree's File must carry the same path form
            // that root.resolve produces.
            if (wanted.equals(((DefaultMutableTreeNode) node).getUserObject())) {
                return new TreePath(((DefaultMutableTreeNode) node).getPath());
            }
        }
        throw new AssertionError(relative + " fehlt im Baum");
    }

    private String select(String start, String target) throws Exception {
        JTree startTree = field("startTree");
        JTree targetTree = field("targetTree");
        TreePath startPath = pathTo("startTree", start);
        TreePath targetPath = pathTo("targetTree", target);
        // Selecting a node in each tree is expected to update the result text at once. The text is
        // read in the same event-thread task, without any button press.
        return onEdt(() -> {
            startTree.setSelectionPath(startPath);
            targetTree.setSelectionPath(targetPath);
            return ((JTextArea) field("resultTextArea")).getText();
        });
    }

    private void click(String text) throws Exception {
        onEdt(() -> {
            button(app.getContentPane(), text).doClick();
            return null;
        });
    }

    @Test
    void choosingAFolderFillsBothTreesAndTheFilters() throws Exception {
        chooseProject();
        // The start tree holds only the .html files. The target tree holds all six files, and
        // LICENSE sorts first because uppercase letters come before lowercase ones in String
        // order.
        assertEquals(List.of("index.html", "page.html", "sub.html"), fileNames("startTree"));
        assertEquals(List.of("LICENSE", "index.html", "page.html", "site.css", "sub.html", "x.png"),
                fileNames("targetTree"));
        List<String> boxes = onEdt(() -> find(app.getContentPane(), JCheckBox.class).stream().map(JCheckBox::getText).toList());
        // One box per extension found, with a leading dot and in sorted order, follows "Alle
        // Dateien". LICENSE adds no box.
        assertEquals(List.of("Alle Dateien", ".css", ".html", ".png"), boxes);
        JTree tree = field("startTree");
        TreePath folder = pathTo("startTree", "a");
        // The folder row is rendered directly through the tree's renderer, so the test sees its
        // label text rather than the File's full path.
        String shown = onEdt(() -> ((JLabel) tree.getCellRenderer().getTreeCellRendererComponent(tree,
                folder.getLastPathComponent(), false, false, false, 1, false)).getText());
        assertEquals("a", shown, "rows show the file's name");
    }

    @Test
    void relativePathIsShownAndCopied() throws Exception {
        chooseProject();
        // From the folder "a", the target is reached by going up one level and down into img,
        // which gives "../img/x.png".
        assertEquals("../img/x.png", select("a/page.html", "img/x.png"));
        clickLater(button(app.getContentPane(), "Pfad kopieren"));
        assertEquals("Pfad in die Zwischenablage kopiert!", closeMessageDialog());
        assertEquals("../img/x.png", Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
        // Pressing "Pfad generieren" with the same selection must give the same text again.
        click("Pfad generieren");
        assertEquals("../img/x.png", ((JTextArea) field("resultTextArea")).getText());
    }

    @Test
    void filterSearchCollapseAndRefresh() throws Exception {
        chooseProject();
        JCheckBox png = onEdt(() -> (JCheckBox) button(app.getContentPane(), ".png"));
        onEdt(() -> {
            png.doClick();
            return null;
        });
        // Ticking ".png" narrows the target tree to x.png alone.
        assertEquals(List.of("x.png"), fileNames("targetTree"));

        onEdt(() -> {
            ((JTextField) field("startSearchField")).setText("SUB");
            return null;
        });
        click("Suchen");
        assertEquals(List.of("sub.html"), fileNames("startTree"));
        JTree startTree = field("startTree");
        // isVisible is true only if every folder above the match was expanded.
        assertTrue(onEdt(() -> startTree.isVisible(pathTo("startTree", "a/deep/sub.html"))), "matches are expanded");
        click("Alle einklappen");
        // Two rows remain: the root and folder "a", which is the only top-level folder left after
        // the search and is now collapsed.
        assertEquals(2, (int) onEdt(startTree::getRowCount), "only the root and its folder stay visible");

        // The file is written after the project was loaded, so it can show up only if
        // "Aktualisieren" scans again.
        Files.writeString(root.resolve("neu.html"), "neu");
        clickLater(button(app.getContentPane(), "Aktualisieren"));
        assertEquals("Die Verzeichnisstruktur wurde aktualisiert.", closeMessageDialog());
        assertTrue(fileNames("startTree").contains("neu.html"));
    }

    @Test
    void folderAndExpandedFoldersComeBackAtTheNextStart() throws Exception {
        // Together their paths are longer than one Preferences value may be.
        String longName = "kapitel_" + "x".repeat(190) + "_";
        for (int i = 0; i < 45; i++) {
            Files.createDirectories(root.resolve(longName + i));
            Files.writeString(root.resolve(longName + i + "/seite.html"), "seite");
        }
        chooseProject();
        JTree startTree = field("startTree");
        TreePath folder = pathTo("startTree", "a");
        List<TreePath> longFolders = new ArrayList<>();
        for (int i = 0; i < 45; i++) {
            longFolders.add(pathTo("startTree", longName + i));
        }
        onEdt(() -> {
            startTree.expandPath(folder);
            longFolders.forEach(startTree::expandPath);
            // windowClosing is sent by hand because dispose does not fire it. The state is
            // expected to be saved on that event.
            for (WindowListener listener : app.getWindowListeners()) {
                listener.windowClosing(new WindowEvent(app, WindowEvent.WINDOW_CLOSING));
            }
            app.dispose();
            return null;
        });

        // The new window reads the same Preferences node. It must restore the folder path and
        // expand "a" and the last long folder, but not "a/deep", which was never expanded.
        app = onEdt(PathGeneratorApp::new);
        assertEquals(root.toFile().getAbsolutePath(), ((JTextField) field("directoryPathField")).getText());
        JTree restored = field("startTree");
        TreePath restoredFolder = pathTo("startTree", "a");
        assertTrue(onEdt(() -> restored.isExpanded(restoredFolder)));
        assertFalse(onEdt(() -> restored.isExpanded(pathTo("startTree", "a/deep"))));
        assertTrue(onEdt(() -> restored.isExpanded(pathTo("startTree", longName + 44))));
    }

    @Test
    void extensionFilterRules() throws Exception {
        chooseProject();
        JCheckBox all = onEdt(() -> (JCheckBox) button(app.getContentPane(), "Alle Dateien"));
        JCheckBox png = onEdt(() -> (JCheckBox) button(app.getContentPane(), ".png"));
        JCheckBox css = onEdt(() -> (JCheckBox) button(app.getContentPane(), ".css"));
        onEdt(() -> {
            png.doClick();
            css.doClick();
            return null;
        });
        assertFalse(all.isSelected(), "a chosen extension turns 'Alle Dateien' off");
        // Once any extension is chosen, LICENSE disappears because it has no extension.
        assertEquals(List.of("site.css", "x.png"), fileNames("targetTree"), "files without extension are hidden");
        onEdt(() -> {
            png.doClick();
            css.doClick();
            return null;
        });
        // Unticking both extensions leaves none chosen, so the filter falls back to showing every
        // file again.
        assertTrue(all.isSelected(), "unticking the last extension turns 'Alle Dateien' back on");
        assertTrue(fileNames("targetTree").contains("LICENSE"));
        onEdt(() -> {
            png.doClick();
            all.doClick();
            return null;
        });
        // The order matters: png is ticked first, then "Alle Dateien" is clicked, and that click
        // must untick png.
        assertFalse(png.isSelected(), "'Alle Dateien' clears the chosen extensions");
    }

    @Test
    void relativePathRules() throws Exception {
        // getRelativePath is private, so it is called through reflection. The cases are: the same
        // folder, a subfolder, two levels up, a folder as target (which ends in a slash) and the
        // folder itself, which gives "./".
        Method relative = PathGeneratorApp.class.getDeclaredMethod("getRelativePath", File.class, File.class);
        relative.setAccessible(true);
        File a = root.resolve("a").toFile();
        assertEquals("page.html", relative.invoke(app, a, root.resolve("a/page.html").toFile()));
        assertEquals("deep/sub.html", relative.invoke(app, a, root.resolve("a/deep/sub.html").toFile()));
        assertEquals("../../index.html", relative.invoke(app, root.resolve("a/deep").toFile(), root.resolve("index.html").toFile()));
        assertEquals("../img/", relative.invoke(app, a, root.resolve("img").toFile()), "folders keep their slash");
        assertEquals("./", relative.invoke(app, a, a));
    }
}
