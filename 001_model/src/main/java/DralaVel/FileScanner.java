package DralaVel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Durchsucht ein Projektverzeichnis rekursiv nach Dateien und Ordnern.
 * Ordner, die nicht gelesen werden können, werden übersprungen.
 */
public class FileScanner {

    /**
     * Liefert die absoluten Pfade aller Dateien unterhalb des Verzeichnisses, deren Name auf
     * ".html" endet (Groß-/Kleinschreibung egal).
     *
     * @param directory Das zu durchsuchende Verzeichnis.
     * @return Die absoluten Pfade der HTML-Dateien.
     */
    public List<String> scanForHtmlFiles(File directory) {
        List<String> htmlPaths = new ArrayList<>();
        for (String path : scanDirectory(directory)) {
            File file = new File(path);
            if (file.isFile() && file.getName().toLowerCase().endsWith(".html")) {
                htmlPaths.add(path);
            }
        }
        return htmlPaths;
    }

    /**
     * Liefert die absoluten Pfade aller Dateien und Ordner unterhalb des Verzeichnisses.
     *
     * @param directory Das zu durchsuchende Verzeichnis.
     * @return Die absoluten Pfade, ohne das Verzeichnis selbst.
     */
    public List<String> scanDirectory(File directory) {
        List<String> paths = new ArrayList<>();
        File[] children = directory.listFiles();
        if (children == null) {
            return paths;
        }
        for (File child : children) {
            paths.add(child.getAbsolutePath());
            if (child.isDirectory()) {
                paths.addAll(scanDirectory(child));
            }
        }
        return paths;
    }

    /**
     * Liefert die Endungen aller Dateien unterhalb des Verzeichnisses, kleingeschrieben und
     * sortiert. Die Endung ist der Text nach dem letzten Punkt; steht dieser Punkt am Anfang oder
     * am Ende des Namens, hat die Datei keine Endung.
     *
     * @param directory Das zu durchsuchende Verzeichnis.
     * @return Die sortierte Menge der Endungen ohne Punkt, z.B. "css", "html".
     */
    public Set<String> getAllUniqueFileExtensions(File directory) {
        Set<String> extensions = new TreeSet<>();
        for (String path : scanDirectory(directory)) {
            File file = new File(path);
            String fileName = file.getName();
            int dotIndex = fileName.lastIndexOf('.');
            if (file.isFile() && dotIndex > 0 && dotIndex < fileName.length() - 1) {
                extensions.add(fileName.substring(dotIndex + 1).toLowerCase());
            }
        }
        return extensions;
    }
}
