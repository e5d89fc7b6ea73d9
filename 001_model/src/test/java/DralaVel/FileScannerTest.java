/*
 * Runs FileScanner against a real folder tree that JUnit creates fresh in a temporary directory
 * for each test. The helpers write files at nested relative paths and turn them into absolute
 * paths, and each test compares what the scanner returns with the expected set.
 */
package DralaVel;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileScannerTest {

    @TempDir
    Path root;

    /**
     * Creates every missing parent folder first, so a name like "a/b/Page.HTML" also creates "a"
     * and "a/b". Each file's content is its own name.
     */
    private void files(String... names) throws Exception {
        for (String name : names) {
            Path file = root.resolve(name);
            Files.createDirectories(file.getParent());
            Files.writeString(file, name);
        }
    }

    private String abs(String name) {
        return root.resolve(name).toFile().getAbsolutePath();
    }

    @Test
    void htmlFilesAreFoundInAnyCaseAndDepth() throws Exception {
        files("index.html", "a/b/Page.HTML", "a/page.htm", "a/style.css");
        // A folder whose name ends in ".html" must not count, because the scanner keeps only
        // entries for which isFile is true.
        Files.createDirectories(root.resolve("leer.html"));
        assertEquals(Set.of(abs("index.html"), abs("a/b/Page.HTML")),
                Set.copyOf(new FileScanner().scanForHtmlFiles(root.toFile())), "folders and .htm are no HTML files");
    }

    @Test
    void scanDirectoryListsFilesAndFolders() throws Exception {
        files("index.html", "a/b/x.png");
        assertEquals(Set.of(abs("index.html"), abs("a"), abs("a/b"), abs("a/b/x.png")),
                Set.copyOf(new FileScanner().scanDirectory(root.toFile())));
        // listFiles returns null for a folder that does not exist, so the scan yields an empty
        // list rather than failing.
        assertEquals(List.of(), new FileScanner().scanDirectory(new File(abs("fehlt"))));
    }

    @Test
    void extensionsFollowTheLastDotLowerCasedAndSorted() throws Exception {
        // ".htaccess" has its last dot at index 0 and "notes." has it at the end, so neither gives
        // an extension. "app.min.JS" gives "js" from its last dot.
        files("app.min.JS", "x.css", ".htaccess", "notes.", "README", "img/y.PNG", "img/z.png");
        Files.createDirectories(root.resolve("ordner.d"));
        Set<String> extensions = new FileScanner().getAllUniqueFileExtensions(root.toFile());
        assertEquals(List.of("css", "js", "png"), List.copyOf(extensions));
        // Only a TreeSet guarantees the sorted order that the list comparison above relies on.
        assertEquals(TreeSet.class, extensions.getClass());
    }
}
