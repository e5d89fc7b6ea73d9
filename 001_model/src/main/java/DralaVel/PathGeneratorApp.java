/*
 * Swing window that lets the user pick a project folder, choose a start HTML file in one tree and
 * a target file in another, and shows the relative link path between them. Choosing or refreshing
 * a folder runs populateTreesAndFilters, which fills both trees from FileScanner results, builds
 * the extension checkboxes, filters the target tree again and then restores saved expansion. Every
 * selection change in either tree calls generateRelativePath, which reads the File user objects of
 * the selected nodes and hands them to getRelativePath. The last project path and the expanded
 * folders of each tree persist in user Preferences. Expansion is keyed by an MD5 hex of the
 * project path and saved before a folder change, before a refresh and on window close.
 */
package DralaVel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Stellt die grafische Benutzeroberfläche für den Webseiten-Pfad-Generator bereit.
 * Ermöglicht die Auswahl von Dateien über Bäume, Suchfunktionen und die Generierung relativer Pfade
 * mit persistenter Speicherung des zuletzt verwendeten Projektpfads und der Baumzustände.
 */
public class PathGeneratorApp extends JFrame {

    private static final long serialVersionUID = 1L;

    // UI-Komponenten
    private JTextField directoryPathField;
    private JButton selectDirectoryButton;
    private JTree startTree;
    private JTree targetTree;
    private JButton generatePathButton;
    private JTextArea resultTextArea;
    private JButton copyPathButton;
    private JButton refreshButton;

    private JButton collapseStartTreeButton;
    private JButton collapseTargetTreeButton;

    // Filter-Komponenten
    private JPanel filterPanel;
    /**
     * Rebuilt by updateFilterCheckboxes on every population, with the "Alle Dateien" box always as
     * its first entry; other methods find that box by its exact label text, so the label and those
     * checks must stay in step.
     */
    private List<JCheckBox> extensionCheckBoxes;

    // Suchfunktions-Komponenten
    private JTextField startSearchField;
    private JButton startSearchButton;
    private JTextField targetSearchField;
    private JButton targetSearchButton;

    /**
     * Null until a folder is chosen or restored; generateRelativePath, the filtered rebuild and
     * the preference keys all read it, so it must be set before populateTreesAndFilters runs.
     */
    private File currentRootDirectory;
    /**
     * Holds "lastProjectPath" plus per-project "startTreeExpandedPaths_" and
     * "targetTreeExpandedPaths_" entries whose suffix is the MD5 hex of the project path.
     */
    private Preferences prefs; // Für persistente Speicherung

    /**
     * These root node objects live as long as the window; reloads only replace their children and
     * set their user object to the project directory, so the root itself can be selected as a
     * folder.
     */
    private DefaultMutableTreeNode startTreeRoot;
    private DefaultMutableTreeNode targetTreeRoot;

    // Speichert alle ungefilterten Pfade des aktuellen Projekts für die Baum-Aktualisierung/-Filterung.
    private List<String> allTargetPathsUnfiltered;
    /**
     * Both lists are null until the first population; populateTreeFilteredInternal returns early
     * on null, so a search before any folder is chosen only reloads an empty tree.
     */
    private List<String> allStartHtmlPathsUnfiltered;

    /**
     * Konstruktor für die Hauptanwendungsklasse des Pfad-Generators.
     * Initialisiert die Benutzeroberfläche, registriert Event-Listener
     * und lädt den letzten Projektpfad sowie die Baumzustände.
     */
    public PathGeneratorApp() {
        super("Webseiten-Pfad-Generator");
        // JFrame runs its window listeners before applying EXIT_ON_CLOSE, so the windowClosing
        // handler below still writes the tree states before the process ends.
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setSize(1200, 700);
        setLocationRelativeTo(null);
        setLayout(new BorderLayout(10, 10));

        // Preferences-Objekt initialisieren
        prefs = Preferences.userNodeForPackage(PathGeneratorApp.class);

        // WindowListener für das Ereignis "Fenster schließen" hinzufügen
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                saveExpandedTreeStates(); // Aktuelle Baumzustände beim Schließen speichern
            }
        });

        // --- Verzeichnisauswahl-Panel ---
        JPanel directoryPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 5));
        directoryPanel.setBorder(BorderFactory.createTitledBorder("Projektverzeichnis auswählen"));
        directoryPathField = new JTextField(50);
        directoryPathField.setEditable(false);
        directoryPathField.setText("Bitte ein Verzeichnis auswählen...");
        directoryPanel.add(directoryPathField);

        selectDirectoryButton = new JButton("Verzeichnis auswählen...");
        directoryPanel.add(selectDirectoryButton);

        add(directoryPanel, BorderLayout.NORTH);

        // --- Baumauswahl-Panel (Start und Ziel) ---
        JPanel treeSelectionPanel = new JPanel(new GridLayout(1, 2, 10, 0));
        treeSelectionPanel.setBorder(BorderFactory.createTitledBorder("Start- und Zieldatei auswählen"));

        // Startpfad-Baum-Panel
        JPanel startTreePanel = new JPanel(new BorderLayout(5, 5));
        JPanel startHeaderPanel = new JPanel(new BorderLayout());
        startHeaderPanel.add(new JLabel("Startseite / Ausgangsdatei:"), BorderLayout.WEST);

        JPanel startSearchPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 0));
        startSearchField = new JTextField(15);
        startSearchField.setToolTipText("Dateinamen suchen (Groß-/Kleinschreibung ignorieren)");
        startSearchButton = new JButton("Suchen");
        startSearchPanel.add(startSearchField);
        startSearchPanel.add(startSearchButton);
        startHeaderPanel.add(startSearchPanel, BorderLayout.CENTER);

        collapseStartTreeButton = new JButton("Alle einklappen");
        startHeaderPanel.add(collapseStartTreeButton, BorderLayout.EAST);

        startTreePanel.add(startHeaderPanel, BorderLayout.NORTH);

        startTreeRoot = new DefaultMutableTreeNode("Projektordner (leer)");
        startTree = new JTree(new DefaultTreeModel(startTreeRoot));
        // Single selection means getSelectionPath yields at most one node, which
        // generateRelativePath reads as the start point; the target tree below is set up the same
        // way.
        startTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        startTree.setRootVisible(true);
        // Node user objects are File instances rather than names, so what each row shows is
        // decided by this renderer.
        startTree.setCellRenderer(new FileTreeCellRenderer());
        startTreePanel.add(new JScrollPane(startTree), BorderLayout.CENTER);
        treeSelectionPanel.add(startTreePanel);

        // Zielpfad-Baum-Panel
        JPanel targetTreePanel = new JPanel(new BorderLayout(5, 5));
        JPanel targetHeaderPanel = new JPanel(new BorderLayout());
        targetHeaderPanel.add(new JLabel("Zielseite / Zieldatei:"), BorderLayout.WEST);

        JPanel targetSearchPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 0));
        targetSearchField = new JTextField(15);
        targetSearchField.setToolTipText("Dateinamen suchen (Groß-/Kleinschreibung ignorieren)");
        targetSearchButton = new JButton("Suchen");
        targetSearchPanel.add(targetSearchField);
        targetSearchPanel.add(targetSearchButton);
        targetHeaderPanel.add(targetSearchPanel, BorderLayout.CENTER);

        collapseTargetTreeButton = new JButton("Alle einklappen");
        targetHeaderPanel.add(collapseTargetTreeButton, BorderLayout.EAST);

        targetTreePanel.add(targetHeaderPanel, BorderLayout.NORTH);

        targetTreeRoot = new DefaultMutableTreeNode("Projektordner (leer)");
        targetTree = new JTree(new DefaultTreeModel(targetTreeRoot));
        targetTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        targetTree.setRootVisible(true);
        targetTree.setCellRenderer(new FileTreeCellRenderer());
        targetTreePanel.add(new JScrollPane(targetTree), BorderLayout.CENTER);

        // Filterpanel für Ziel-Baum
        filterPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 2));
        filterPanel.setBorder(BorderFactory.createTitledBorder("Dateitypen filtern"));
        targetTreePanel.add(filterPanel, BorderLayout.SOUTH);

        treeSelectionPanel.add(targetTreePanel);

        // --- Button-Panel (Pfad generieren, Aktualisieren) ---
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 20, 5));
        generatePathButton = new JButton("Pfad generieren");
        buttonPanel.add(generatePathButton);

        refreshButton = new JButton("Aktualisieren");
        buttonPanel.add(refreshButton);

        // Panel für Baumauswahl und Buttons zusammenfügen
        JPanel mainContentPanel = new JPanel(new BorderLayout(10, 10));
        mainContentPanel.add(treeSelectionPanel, BorderLayout.CENTER);
        mainContentPanel.add(buttonPanel, BorderLayout.SOUTH);
        add(mainContentPanel, BorderLayout.CENTER);

        // --- Ergebnis-Panel ---
        JPanel resultPanel = new JPanel(new BorderLayout(10, 10));
        resultPanel.setBorder(BorderFactory.createTitledBorder("Generierter Pfad"));
        resultTextArea = new JTextArea(5, 50);
        resultTextArea.setEditable(false);
        resultTextArea.setLineWrap(true);
        resultTextArea.setWrapStyleWord(true);
        JScrollPane scrollPane = new JScrollPane(resultTextArea);
        resultPanel.add(scrollPane, BorderLayout.CENTER);

        copyPathButton = new JButton("Pfad kopieren");
        resultPanel.add(copyPathButton, BorderLayout.EAST);

        add(resultPanel, BorderLayout.SOUTH);

        // --- Event-Listener registrieren ---
        addEventListeners();

        // --- Letzten Projektpfad und Baumzustände laden und anwenden ---
        String lastPath = prefs.get("lastProjectPath", null);
        // A stored path is reused only if it still names an existing directory; otherwise the user
        // is warned and the window opens with the placeholder roots.
        if (lastPath != null && !lastPath.isEmpty()) {
            File lastDirectory = new File(lastPath);
            if (lastDirectory.isDirectory() && lastDirectory.exists()) {
                currentRootDirectory = lastDirectory;
                directoryPathField.setText(currentRootDirectory.getAbsolutePath());
                // This runs before setVisible, so any dialog it raises, such as the "no HTML
                // files" notice, appears while the frame is still hidden.
                populateTreesAndFilters(currentRootDirectory); // Füllt Bäume (und lädt die Zustände)
            } else {
                // Gespeicherter Pfad ist ungültig
                JOptionPane.showMessageDialog(this,
                        "Der zuletzt gespeicherte Projektpfad existiert nicht mehr oder ist ungültig.\nBitte wählen Sie ein neues Verzeichnis aus.",
                        "Gespeicherter Pfad ungültig", JOptionPane.WARNING_MESSAGE);
                directoryPathField.setText("Bitte ein Verzeichnis auswählen...");
            }
        } else {
            directoryPathField.setText("Bitte ein Verzeichnis auswählen...");
        }

        // The frame is shown only after the restore step, so the first paint already shows the
        // rebuilt trees.
        setVisible(true);
    }

    /**
     * Fügt alle benötigten Event-Listener für UI-Komponenten hinzu,
     * wie z.B. für Buttons, Textfelder und Tree-Auswahl.
     */
    private void addEventListeners() {
        // The states of the old project are saved before the chooser opens, even if the user then
        // cancels; the new path is stored only after approval and after the trees are rebuilt.
        selectDirectoryButton.addActionListener(e -> {
            JFileChooser fileChooser = new JFileChooser();
            fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
            if (currentRootDirectory != null && currentRootDirectory.exists()) {
                fileChooser.setCurrentDirectory(currentRootDirectory);
                saveExpandedTreeStates(); // Speichere Zustände des alten Projekts, bevor gewechselt wird
            }
            int option = fileChooser.showOpenDialog(this);
            if (option == JFileChooser.APPROVE_OPTION) {
                currentRootDirectory = fileChooser.getSelectedFile();
                directoryPathField.setText(currentRootDirectory.getAbsolutePath());
                populateTreesAndFilters(currentRootDirectory); // Füllt Bäume (und lädt die Zustände)
                // Speichere den neu ausgewählten Pfad
                prefs.put("lastProjectPath", currentRootDirectory.getAbsolutePath());
            }
        });

        generatePathButton.addActionListener(e -> generateRelativePath());

        // An empty result area copies nothing and shows no message; a hint text in the area, such
        // as the prompt to select files, is copied as it stands.
        copyPathButton.addActionListener(e -> {
            String path = resultTextArea.getText();
            if (path != null && !path.isEmpty()) {
                StringSelection stringSelection = new StringSelection(path);
                Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
                clipboard.setContents(stringSelection, null);
                JOptionPane.showMessageDialog(this, "Pfad in die Zwischenablage kopiert!");
            }
        });

        // Any selection change recomputes the result, including the selections made by code after
        // each rebuild.
        startTree.addTreeSelectionListener(e -> generateRelativePath());
        targetTree.addTreeSelectionListener(e -> generateRelativePath());

        refreshButton.addActionListener(e -> {
            // Saving first means the expansion the user sees now is what loadExpandedTreeStates
            // restores after the rebuild.
            if (currentRootDirectory != null && currentRootDirectory.exists()) {
                saveExpandedTreeStates(); // Speichere aktuelle Zustände vor dem Aktualisieren
                populateTreesAndFilters(currentRootDirectory); // Füllt Bäume (und lädt die Zustände)
                JOptionPane.showMessageDialog(this, "Die Verzeichnisstruktur wurde aktualisiert.", "Aktualisiert", JOptionPane.INFORMATION_MESSAGE);
            } else {
                JOptionPane.showMessageDialog(this, "Bitte wählen Sie zuerst ein Projektverzeichnis aus, um es zu aktualisieren.", "Kein Verzeichnis ausgewählt", JOptionPane.WARNING_MESSAGE);
            }
        });

        collapseStartTreeButton.addActionListener(e -> {
            // Rows are collapsed from the bottom up, because collapsing a row hides its
            // descendants and would shift the indices of later rows; collapsing row 0 also folds
            // the root, so it is reopened afterwards.
            for (int row = startTree.getRowCount() - 1; row >= 0; row--) {
                startTree.collapseRow(row);
            }
            startTree.expandPath(new TreePath(startTreeRoot)); // Root immer aufgeklappt lassen
            // Lösche gespeicherten Zustand, wenn alles eingeklappt wird
            if (currentRootDirectory != null) {
                // Storing an empty string makes the next load read an empty list, and
                // applyExpandedPaths then returns without expanding anything.
                prefs.put("startTreeExpandedPaths_" + generateMd5Hash(currentRootDirectory.getAbsolutePath()), "");
            }
        });

        collapseTargetTreeButton.addActionListener(e -> {
            for (int row = targetTree.getRowCount() - 1; row >= 0; row--) {
                targetTree.collapseRow(row);
            }
            targetTree.expandPath(new TreePath(targetTreeRoot)); // Root immer aufgeklappt lassen
            // Lösche gespeicherten Zustand, wenn alles eingeklappt wird
            if (currentRootDirectory != null) {
                // Same reset as for the start tree, using the target key prefix.
                prefs.put("targetTreeExpandedPaths_" + generateMd5Hash(currentRootDirectory.getAbsolutePath()), "");
            }
        });

        // Enter in the field runs the same search as the button; the start tree search passes
        // true, so only .html names can match.
        startSearchField.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    performSearch(startTree, startTreeRoot, startSearchField.getText(), allStartHtmlPathsUnfiltered, true);
                }
            }
        });
        startSearchButton.addActionListener(e -> {
            performSearch(startTree, startTreeRoot, startSearchField.getText(), allStartHtmlPathsUnfiltered, true);
        });

        // The target search still honours the current extension checkboxes, because
        // populateTreeFilteredInternal reads them for the target tree.
        targetSearchField.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    performSearch(targetTree, targetTreeRoot, targetSearchField.getText(), allTargetPathsUnfiltered, false);
                }
            }
        });
        targetSearchButton.addActionListener(e -> {
            performSearch(targetTree, targetTreeRoot, targetSearchField.getText(), allTargetPathsUnfiltered, false);
        });
    }

    /**
     * Aktualisiert die Dateibaumstrukturen (Start- und Zielpfad) und die Filteroptionen
     * basierend auf dem übergebenen Stammverzeichnis.
     * Wird aufgerufen, wenn ein neues Verzeichnis ausgewählt wird oder die Ansicht aktualisiert werden soll.
     *
     * @param directory Das Wurzelverzeichnis des Projekts.
     */
    private void populateTreesAndFilters(File directory) {
        // Children are cleared first so that, on an invalid folder, both trees end up empty
        // instead of showing the previous project.
        startTreeRoot.removeAllChildren();
        targetTreeRoot.removeAllChildren();

        if (directory == null || !directory.isDirectory() || !directory.exists()) {
            // Passing null clears the filter panel and leaves extensionCheckBoxes as an empty
            // list.
            updateFilterCheckboxes(null);
            JOptionPane.showMessageDialog(this, "Der angegebene Pfad ist kein gültiges Verzeichnis oder existiert nicht.", "Fehlerhaftes Verzeichnis", JOptionPane.ERROR_MESSAGE);
            return;
        }

        FileScanner scanner = new FileScanner();

        // buildTree keeps the listed .html files, while a folder is kept only if
        // hasAllowedChildren finds a listed .html file somewhere beneath it.
        allStartHtmlPathsUnfiltered = scanner.scanForHtmlFiles(directory);
        startTreeRoot.setUserObject(directory);
        buildTree(directory, allStartHtmlPathsUnfiltered, startTreeRoot, true);
        ((DefaultTreeModel)startTree.getModel()).reload();

        // The full list is kept in allTargetPathsUnfiltered so that filters and searches can
        // rebuild the target tree later without scanning again.
        allTargetPathsUnfiltered = scanner.scanDirectory(directory);
        targetTreeRoot.setUserObject(directory);
        buildTree(directory, allTargetPathsUnfiltered, targetTreeRoot, false);
        ((DefaultTreeModel)targetTree.getModel()).reload();

        // The checkboxes must exist before the filtered rebuild below, because
        // populateTreeFilteredInternal reads extensionCheckBoxes.
        updateFilterCheckboxes(directory);

        // Rebuilds the target tree a second time from the same list with only "Alle Dateien"
        // ticked; with an empty target search it ends with everything but the root collapsed, and
        // a leftover search term auto-expands to the matches.
        populateTargetTreeFiltered();

        // Selecting the first child fires the start tree's selection listener and so runs
        // generateRelativePath; that child may be a folder, since folders sort before files.
        if (startTreeRoot.getChildCount() > 0) {
            startTree.setSelectionPath(new TreePath(startTreeRoot.getFirstChild()));
        } else {
            JOptionPane.showMessageDialog(this, "Keine HTML-Dateien im ausgewählten Verzeichnis gefunden.\nDie Startauswahl ist leer.", "Keine HTML-Dateien", JOptionPane.INFORMATION_MESSAGE);
            resultTextArea.setText("Wählen Sie ein Verzeichnis mit HTML-Dateien aus.");
        }

        // This must come last, because the model reloads and the collapse in the filtered rebuild
        // discard expansion and would undo a restore made earlier.
        loadExpandedTreeStates(directory); // Lade Zustände nach dem Befüllen der Bäume
    }

    /**
     * Baut den Dateibaum rekursiv auf.
     *
     * @param currentFile  Die aktuelle Datei/Verzeichnis, die verarbeitet wird.
     * @param allowedPaths Die Liste aller Pfade, die in den Baum aufgenommen werden sollen (gefiltert).
     * @param parentNode   Der aktuelle Elternknoten im Baum.
     * @param isHtmlTree   True, wenn dieser Baum für die Startauswahl (nur HTML-Dateien) verwendet wird.
     */
    private void buildTree(File currentFile, List<String> allowedPaths, DefaultMutableTreeNode parentNode, boolean isHtmlTree) {
        // Recursion stops at plain files; a folder whose listFiles returns null, for example an
        // unreadable one, adds no nodes.
        if (!currentFile.isDirectory()) {
            return;
        }

        File[] children = currentFile.listFiles();
        if (children == null) {
            return;
        }

        List<File> sortedChildren = new ArrayList<>(Arrays.asList(children));
        // Folders sort before files, then names compare case-insensitively: the entries
        // "Index.html", "img" (a folder) and "about.html" come out as img, about.html, Index.html.
        sortedChildren.sort((f1, f2) -> {
            if (f1.isDirectory() && !f2.isDirectory()) return -1;
            if (!f1.isDirectory() && f2.isDirectory()) return 1;
            return f1.getName().compareToIgnoreCase(f2.getName());
        });

        for (File child : sortedChildren) {
            boolean shouldAdd = false;
            if (child.isDirectory()) {
                shouldAdd = true;
            } else if (child.isFile()) {
                // In the HTML tree a file must also have the .html suffix, matched
                // case-insensitively, so "Page.HTML" is kept and "page.htm" is not; in both trees
                // a file must appear in allowedPaths under its exact absolute path, so a search
                // leaves only its matches.
                if (isHtmlTree) {
                    if (child.getName().toLowerCase().endsWith(".html") && allowedPaths.contains(child.getAbsolutePath())) {
                        shouldAdd = true;
                    }
                } else {
                    if (allowedPaths.contains(child.getAbsolutePath())) {
                        shouldAdd = true;
                    }
                }
            }

            if (shouldAdd) {
                // The node's user object is replaced by the File itself; generateRelativePath,
                // getExpandedPaths and applyExpandedPaths all depend on that.
                DefaultMutableTreeNode childNode = new DefaultMutableTreeNode(child.getName());
                childNode.setUserObject(child);

                if (child.isDirectory()) {
                    // A folder is added only if something allowed lies beneath it, so folders with
                    // no matches vanish instead of showing as empty branches.
                    if (hasAllowedChildren(child, allowedPaths, isHtmlTree)) {
                        parentNode.add(childNode);
                        buildTree(child, allowedPaths, childNode, isHtmlTree);
                    }
                } else {
                    parentNode.add(childNode);
                }
            }
        }
    }

    /**
     * Prüft, ob ein Verzeichnis (oder eines seiner Kinder) erlaubte Dateien/Verzeichnisse enthält.
     * Dies ist wichtig, um leere Verzeichnisse im Baum auszublenden.
     *
     * @param directory    Das zu prüfende Verzeichnis.
     * @param allowedPaths Die Liste aller Pfade, die in den Baum aufgenommen werden sollen (gefiltert).
     * @param isHtmlTree   True, wenn dieser Baum für die Startauswahl (nur HTML-Dateien) verwendet wird.
     * @return True, wenn das Verzeichnis oder seine Kinder erlaubte Inhalte enthalten, sonst False.
     */
    private boolean hasAllowedChildren(File directory, List<String> allowedPaths, boolean isHtmlTree) {
        if (!directory.isDirectory()) {
            return false;
        }
        File[] children = directory.listFiles();
        if (children == null) {
            return false;
        }

        // Returns true at the first allowed file found anywhere below, searching depth first,
        // by the same file check as buildTree.
        for (File child : children) {
            if (child.isFile()) {
                if (isHtmlTree) {
                    if (child.getName().toLowerCase().endsWith(".html") && allowedPaths.contains(child.getAbsolutePath())) {
                        return true;
                    }
                } else {
                    if (allowedPaths.contains(child.getAbsolutePath())) {
                        return true;
                    }
                }
            } else if (child.isDirectory()) {
                // Nested folders are searched fully, so one match deep inside makes every folder
                // on the way to it count as non-empty.
                if (hasAllowedChildren(child, allowedPaths, isHtmlTree)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Expandiert rekursiv alle Knoten unterhalb des angegebenen Pfads.
     *
     * @param tree   Der zu expandierende Baum.
     * @param parent Der Pfad, ab dem expandiert werden soll.
     */
    private void expandTree(JTree tree, TreePath parent) {
        if (parent == null) {
            return;
        }
        // Descends into every child first and expands each path on the way back up, so the whole
        // branch under parent ends up open.
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) parent.getLastPathComponent();
        if (node.getChildCount() >= 0) {
            Enumeration<?> e = node.children();
            while (e.hasMoreElements()) {
                DefaultMutableTreeNode n = (DefaultMutableTreeNode) e.nextElement();
                TreePath path = parent.pathByAddingChild(n);
                expandTree(tree, path);
            }
        }
        tree.expandPath(parent);
    }

    /**
     * Erstellt alle Dateitypenfilter-Checkboxen für den Ziel-Baum.
     * Beinhaltet stets eine "Alle Dateien" Option.
     *
     * @param directory Das zu scannende Wurzelverzeichnis.
     */
    private void updateFilterCheckboxes(File directory) {
        // Old checkboxes are dropped and a new list is made on every call, so any filter the user
        // had set is back to "Alle Dateien" after a refresh.
        filterPanel.removeAll();
        extensionCheckBoxes = new ArrayList<>();

        // revalidate and repaint are needed after removeAll so that the emptied panel is laid out
        // and drawn again.
        if (directory == null) {
            filterPanel.revalidate();
            filterPanel.repaint();
            return;
        }

        FileScanner scanner = new FileScanner();
        // One checkbox is made for each extension in the returned set, in that set's iteration
        // order.
        Set<String> uniqueExtensions = scanner.getAllUniqueFileExtensions(directory);

        JCheckBox allFilesCheckBox = new JCheckBox("Alle Dateien");
        allFilesCheckBox.setSelected(true);
        // Ticking "Alle Dateien" clears every specific box; unticking it leaves the others alone,
        // and the rebuild then ticks it again if nothing else is selected.
        allFilesCheckBox.addActionListener(e -> {
            if (allFilesCheckBox.isSelected()) {
                for (JCheckBox cb : extensionCheckBoxes) {
                    if (cb != allFilesCheckBox) {
                        cb.setSelected(false);
                    }
                }
            }
            populateTargetTreeFiltered();
        });
        filterPanel.add(allFilesCheckBox);
        extensionCheckBoxes.add(allFilesCheckBox);

        for (String ext : uniqueExtensions) {
            // The label is the extension with a leading dot; populateTreeFilteredInternal strips
            // that first character again, so ".css" yields "css".
            JCheckBox cb = new JCheckBox("." + ext);
            cb.addActionListener(e -> {
                // Unticking the last specific box turns "Alle Dateien" back on, and ticking any
                // specific box turns it off, so exactly one mode is in force: all files, or a
                // chosen set of extensions.
                if (!cb.isSelected()) {
                    boolean anySpecificSelected = false;
                    for (JCheckBox otherCb : extensionCheckBoxes) {
                        if (otherCb != allFilesCheckBox && otherCb.isSelected()) {
                            anySpecificSelected = true;
                            break;
                        }
                    }
                    if (!anySpecificSelected) {
                        allFilesCheckBox.setSelected(true);
                    }
                } else {
                    allFilesCheckBox.setSelected(false);
                }
                populateTargetTreeFiltered();
            });
            filterPanel.add(cb);
            extensionCheckBoxes.add(cb);
        }
        filterPanel.revalidate();
        filterPanel.repaint();
    }

    /**
     * Befüllt den Ziel-Dateibaum basierend auf den aktuell aktivierten Filtern und Suchbegriffen.
     */
    private void populateTargetTreeFiltered() {
        // The target search field's text is applied as well, so changing a filter keeps the
        // current search term.
        populateTreeFilteredInternal(targetTree, targetTreeRoot, allTargetPathsUnfiltered, false, targetSearchField.getText());
    }

    /**
     * Befüllt den Start-Dateibaum basierend auf dem Suchbegriff.
     * Wird aktuell nicht direkt von Filtern beeinflusst, aber von der Suche.
     */
    private void populateStartTreeFiltered() {
        // Reads the start search field and always treats the tree as HTML-only, so the checkboxes
        // play no part here.
        populateTreeFilteredInternal(startTree, startTreeRoot, allStartHtmlPathsUnfiltered, true, startSearchField.getText());
    }

    /**
     * Interne Methode zum Befüllen eines Baums basierend auf verschiedenen Kriterien (Filter, Suche).
     *
     * @param tree                  Der zu befüllende JTree.
     * @param rootNode              Der Wurzelknoten des Baums.
     * @param unfilteredPaths       Die Liste aller ungefilterten Pfade des Projekts.
     * @param isHtmlTree            True, wenn dies der Start-/HTML-Baum ist, false für den Zielbaum.
     * @param searchTerm            Der aktuelle Suchbegriff, mit dem Dateinamen gefiltert werden.
     */
    private void populateTreeFilteredInternal(JTree tree, DefaultMutableTreeNode rootNode, List<String> unfilteredPaths, boolean isHtmlTree, String searchTerm) {
        // Children are cleared before the early return, so an empty or null path list leaves an
        // empty tree rather than stale nodes.
        rootNode.removeAllChildren();

        if (currentRootDirectory == null || unfilteredPaths == null || unfilteredPaths.isEmpty()) {
            ((DefaultTreeModel) tree.getModel()).reload();
            return;
        }

        Set<String> selectedExtensions = new HashSet<>();
        boolean allFilesCheckboxIsCurrentlySelected = false;
        boolean anySpecificFilterIsCurrentlySelected = false;

        // Prüfe Dateitypen-Filter nur für den Zielbaum
        if (!isHtmlTree) {
            // The "Alle Dateien" box is recognised by its label; every other ticked box adds its
            // label without the leading dot to selectedExtensions.
            for (JCheckBox cb : extensionCheckBoxes) {
                if (cb.getText().equals("Alle Dateien")) {
                    if (cb.isSelected()) {
                        allFilesCheckboxIsCurrentlySelected = true;
                    }
                } else if (cb.isSelected()) {
                    selectedExtensions.add(cb.getText().substring(1));
                    anySpecificFilterIsCurrentlySelected = true;
                }
            }
            // Wenn keine Checkbox aktiv ist, aktiviere "Alle Dateien" standardmäßig
            if (!anySpecificFilterIsCurrentlySelected && !allFilesCheckboxIsCurrentlySelected) {
                // If the user has cleared every box, "Alle Dateien" is ticked again here, so the
                // target tree is never filtered down to nothing by the checkboxes alone.
                for (JCheckBox cb : extensionCheckBoxes) {
                    if (cb.getText().equals("Alle Dateien")) {
                        cb.setSelected(true);
                        allFilesCheckboxIsCurrentlySelected = true;
                        break;
                    }
                }
            }
        } else {
            allFilesCheckboxIsCurrentlySelected = true; // Für Start-Baum ist immer 'Alle Dateien' wirksam
        }

        // Bestimmt, ob Knoten automatisch expandiert werden sollen.
        // Für den Start-Baum wird automatisch expandiert, wenn ein Suchbegriff vorhanden ist.
        // Für den Ziel-Baum nur, wenn ein spezifischer Dateityp-Filter oder ein Suchbegriff aktiv ist.
        boolean shouldExpandAutomatically;
        // With a filter but no search term, the empty term is contained in every folder name, so
        // every folder that stays in the tree gets expanded.
        if (isHtmlTree) {
            // Start-Baum: Automatisch expandieren, wenn Suchbegriff vorhanden
            shouldExpandAutomatically = !searchTerm.trim().isEmpty();
        } else {
            // Ziel-Baum: Automatisch expandieren, wenn Dateityp-Filter oder Suchbegriff aktiv
            shouldExpandAutomatically = anySpecificFilterIsCurrentlySelected || !searchTerm.trim().isEmpty();
        }

        // pathsToShow becomes buildTree's allowedPaths; pathsToExpand gathers canonical folder
        // paths for applyExpandedPaths, and a set avoids repeats when many files share the same
        // parents.
        List<String> pathsToShow = new ArrayList<>();
        Set<String> pathsToExpand = new HashSet<>();

        // Lower-casing both the term and the names makes matching case-insensitive, and trimming
        // means a term made only of spaces counts as no search.
        String lowerCaseSearchTerm = searchTerm.toLowerCase().trim();

        for (String absolutePath : unfilteredPaths) {
            File file = new File(absolutePath);

            if (file.isDirectory()) {
                // Verzeichnisse standardmäßig hinzufügen, um die Baumstruktur zu erhalten
                pathsToShow.add(absolutePath);
                // Bereite für das automatische Expandieren vor, wenn dieser Pfad zum Suchergebnis führt
                if (shouldExpandAutomatically && file.getName().toLowerCase().contains(lowerCaseSearchTerm)) {
                    // Canonical paths are stored because applyExpandedPaths compares against
                    // canonical paths; if one cannot be resolved, only that folder's expansion is
                    // skipped.
                    try {
                        pathsToExpand.add(file.getCanonicalPath());
                    } catch (IOException e) {
                        System.err.println("Fehler beim Abrufen des kanonischen Pfads für Expandierung: " + e.getMessage());
                    }
                }
            } else if (file.isFile()) {
                String fileName = file.getName();
                // The extension is whatever follows the last dot, lower-cased, and stays empty
                // when that dot is first or last: "app.min.JS" gives "js", while ".htaccess" and
                // "notes." give "".
                int dotIndex = fileName.lastIndexOf('.');
                String fileExtension = "";
                if (dotIndex > 0 && dotIndex < fileName.length() - 1) {
                    fileExtension = fileName.substring(dotIndex + 1).toLowerCase();
                }

                // With only ".css" ticked, "site.css" passes the second clause while "LICENSE"
                // fails all three, since the third needs "Alle Dateien"; with only "Alle Dateien"
                // ticked, the first clause lets every file through.
                boolean fileMatchesFilter = false;
                if (isHtmlTree) {
                    // Für den Start-Baum: Immer nur HTML-Dateien
                    fileMatchesFilter = fileName.toLowerCase().endsWith(".html");
                } else {
                    // Für den Ziel-Baum: Filtere nach Dateityp-Checkbox ODER "Alle Dateien" aktiv
                    fileMatchesFilter = (allFilesCheckboxIsCurrentlySelected && !anySpecificFilterIsCurrentlySelected) ||
                            (anySpecificFilterIsCurrentlySelected && selectedExtensions.contains(fileExtension)) ||
                            (fileExtension.isEmpty() && allFilesCheckboxIsCurrentlySelected);
                }

                // Suchfilter nur anwenden, wenn ein Suchbegriff existiert
                boolean fileMatchesSearch = lowerCaseSearchTerm.isEmpty() || fileName.toLowerCase().contains(lowerCaseSearchTerm);

                // Wenn der Dateityp passt UND der Suchbegriff passt
                if (fileMatchesFilter && fileMatchesSearch) {
                    // Only matching files enter pathsToShow; listed folders are kept by buildTree
                    // only when such a file lies beneath them.
                    pathsToShow.add(absolutePath);
                    if (shouldExpandAutomatically) {
                        // Füge alle übergeordneten Ordner zur Liste der zu expandierenden Pfade hinzu
                        File parent = file.getParentFile();
                        // Climbs through each ancestor up to and including the project root,
                        // stopping at the root's parent: for /p/a/b/x.html with root /p it adds
                        // /p/a/b, /p/a and /p.
                        while (parent != null && !parent.equals(currentRootDirectory.getParentFile())) {
                            try {
                                pathsToExpand.add(parent.getCanonicalPath());
                            } catch (IOException e) {
                                System.err.println("Fehler beim Abrufen des kanonischen Pfads für Expandierung: " + e.getMessage());
                            }
                            parent = parent.getParentFile();
                        }
                    }
                }
            }
        }

        // The root's user object is reset to the project folder so that selecting the root still
        // gives generateRelativePath a File.
        rootNode.setUserObject(currentRootDirectory);
        // buildTree lists the real folder again but keeps only files named in pathsToShow,
        // together with the folders that lead to them.
        buildTree(currentRootDirectory, pathsToShow, rootNode, isHtmlTree);

        ((DefaultTreeModel) tree.getModel()).reload();

        // Wähle den ersten Eintrag, wenn die Suche/Filterung Ergebnisse liefert
        if (rootNode.getChildCount() > 0) {
            // Selecting the first entry fires the selection listener and so refreshes the result
            // text; when nothing matches, no new selection is made here.
            tree.setSelectionPath(new TreePath(rootNode.getFirstChild()));
        }

        // Expandiere Pfade basierend auf der Suche/Filter
        if (shouldExpandAutomatically) {
            // With auto-expansion the collected folders are opened; otherwise every row is
            // collapsed bottom-up and the root is reopened.
            applyExpandedPaths(tree, rootNode, new ArrayList<>(pathsToExpand));
        } else {
            // Wenn keine Suche/Filter aktiv ist, alle einklappen, außer dem Wurzelknoten
            for (int row = tree.getRowCount() - 1; row >= 0; row--) {
                tree.collapseRow(row);
            }
            tree.expandPath(new TreePath(rootNode)); // Wurzel immer aufklappen
        }
    }


    /**
     * Generiert den relativen Pfad zwischen der ausgewählten Start- und Zieldatei.
     * Der generierte Pfad wird in resultTextArea angezeigt.
     */
    private void generateRelativePath() {
        File startFileSelected = null;
        File targetFileSelected = null;

        // Only nodes whose user object is a File count; the placeholder root of an empty tree
        // holds a String and is treated as no selection.
        TreePath startPath = startTree.getSelectionPath();
        if (startPath != null) {
            DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) startPath.getLastPathComponent();
            Object userObject = selectedNode.getUserObject();
            if (userObject instanceof File) {
                startFileSelected = (File) userObject;
            }
        }

        TreePath targetPath = targetTree.getSelectionPath();
        if (targetPath != null) {
            DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) targetPath.getLastPathComponent();
            Object userObject = selectedNode.getUserObject();
            if (userObject instanceof File) {
                targetFileSelected = (File) userObject;
            }
        }

        if (currentRootDirectory == null || startFileSelected == null || targetFileSelected == null) {
            resultTextArea.setText("Wählen Sie Start- und Zieldatei im Baum aus.");
            return;
        }

        // A selected start file is replaced by its folder, because relative links in a page
        // resolve from the page's directory; a selected folder is used as it is.
        File baseFileForPathCalculation;
        if (startFileSelected.isFile()) {
            baseFileForPathCalculation = startFileSelected.getParentFile();
        } else {
            baseFileForPathCalculation = startFileSelected;
        }

        // getParentFile returns null for a file whose path names no parent, and that case is
        // reported rather than passed on.
        if (baseFileForPathCalculation == null) {
            resultTextArea.setText("Fehler: Ungültiger Startpunkt für Pfadberechnung.");
            return;
        }

        String relativePath = getRelativePath(baseFileForPathCalculation, targetFileSelected);
        resultTextArea.setText(relativePath);
    }

    /**
     * Berechnet den relativen Pfad von einer Basisdatei/-ordner zu einer Zieldatei/-ordner.
     * Nutzt canonicalPath für robuste Pfadberechnungen.
     *
     * @param baseFile   Die Referenzdatei oder das Referenzverzeichnis (von wo aus der Pfad gehen soll).
     * @param targetFile Die Zieldatei oder das Zielverzeichnis (wohin der Pfad gehen soll).
     * @return Der relative Pfad als String.
     */
    private String getRelativePath(File baseFile, File targetFile) {
        try {
            // Canonical paths resolve "." and ".." segments and symbolic links, so both sides are
            // split in the same form.
            String basePath = baseFile.getCanonicalPath();
            String targetPath = targetFile.getCanonicalPath();

            // split takes a regular expression, so a backslash separator is doubled to match
            // literally; a slash separator needs no escaping.
            String[] baseParts = basePath.split(File.separator.replace("\\", "\\\\"));
            String[] targetParts = targetPath.split(File.separator.replace("\\", "\\\\"));

            StringBuilder relativePath = new StringBuilder();

            // Counts equal leading segments, compared case-sensitively: for base /p/a and target
            // /p/b/c.html the parts are "", p, a and "", p, b, c.html, giving 2.
            int commonPrefixLength = 0;
            while (commonPrefixLength < baseParts.length &&
                    commonPrefixLength < targetParts.length &&
                    baseParts[commonPrefixLength].equals(targetParts[commonPrefixLength])) {
                commonPrefixLength++;
            }

            // Each base segment past the common prefix adds one "../", and each target segment
            // adds itself plus a slash; the example gives "../" then "b/c.html/", which becomes
            // "../b/c.html" once the slash is trimmed below.
            for (int i = commonPrefixLength; i < baseParts.length; i++) {
                relativePath.append("..").append("/");
            }

            for (int i = commonPrefixLength; i < targetParts.length; i++) {
                relativePath.append(targetParts[i]).append("/");
            }

            String finalPath = relativePath.toString();

            // Equal paths mean the start folder is the target itself: a folder target yields "./"
            // and a file target its bare name.
            if (basePath.equals(targetPath)) {
                if (targetFile.isDirectory()) {
                    return "./";
                } else {
                    return targetFile.getName();
                }
            }

            // The trailing slash is trimmed only for files, so a folder target such as /p/b seen
            // from /p/a becomes "../b/".
            if (targetFile.isFile() && finalPath.endsWith("/")) {
                finalPath = finalPath.substring(0, finalPath.length() - 1);
            }

            if (finalPath.isEmpty()) {
                if (targetFile.isFile()) {
                    return targetFile.getName();
                } else if (targetFile.isDirectory()) {
                    return "./";
                }
            }

            // split has already removed the separators, so this replacement only touches
            // backslashes left inside segment names.
            return finalPath.replace("\\", "/");

        } catch (IOException e) {
            // On failure the stack trace is printed, a dialog is shown and a fixed error text is
            // returned, which generateRelativePath puts into the result area.
            e.printStackTrace();
            JOptionPane.showMessageDialog(this, "Ein unerwarteter Fehler ist bei der Pfadberechnung aufgetreten:\n" + e.getMessage(), "Fehler bei Pfadberechnung", JOptionPane.ERROR_MESSAGE);
            return "FEHLER BEI PFADBERECHNUNG";
        }
    }

    /**
     * Ermittelt die aktuell expandierten Verzeichnispfade eines JTree als eine Liste von kanonischen Pfad-Strings.
     *
     * @param tree Der JTree, von dem die expandierten Pfade ermittelt werden sollen.
     * @return Eine List<String> der kanonischen Pfade der expandierten Verzeichnisse.
     */
    private List<String> getExpandedPaths(JTree tree) {
        List<String> expandedPaths = new ArrayList<>();
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();

        // getExpandedDescendants includes the root path itself when it is expanded, so the project
        // folder is stored too; it may return null, for example when the root is collapsed.
        Enumeration<TreePath> expanded = tree.getExpandedDescendants(new TreePath(root));
        if (expanded != null) {
            while (expanded.hasMoreElements()) {
                TreePath path = expanded.nextElement();
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
                Object userObject = node.getUserObject();
                // Sicherstellen, dass es sich um ein Verzeichnis handelt und dieses Existiert
                if (userObject instanceof File file && file.isDirectory()) {
                    try {
                        // Kanonischen Pfad verwenden für eindeutige Identifizierung
                        expandedPaths.add(file.getCanonicalPath());
                    } catch (IOException e) {
                        System.err.println("Fehler beim Abrufen des kanonischen Pfads: " + e.getMessage());
                    }
                }
            }
        }
        return expandedPaths;
    }

    /**
     * Speichert die aktuellen Expansionszustände beider Bäume für den aktuellen Projektpfad.
     * Muss aufgerufen werden, bevor das Programm geschlossen wird oder bevor ein Verzeichnis neu geladen wird.
     */
    private void saveExpandedTreeStates() {
        // Nothing is saved before a project exists, which covers closing the window without ever
        // choosing a folder.
        if (currentRootDirectory == null) {
            return;
        }
        // The suffix is the 32-character MD5 hex of the absolute path, so the keys are 55 and 56
        // characters long with the two prefixes, a few more with putInParts' part number, within
        // the 80-character key limit that Preferences enforces.
        String projectPathHash = generateMd5Hash(currentRootDirectory.getAbsolutePath());
        if (projectPathHash == null) {
            JOptionPane.showMessageDialog(this, "Fehler beim Speichern der Baumzustände: Konnte Hash für den Pfad nicht generieren.", "Speicherfehler", JOptionPane.ERROR_MESSAGE);
            return;
        }

        List<String> startTreeExpandedPaths = getExpandedPaths(startTree);
        List<String> targetTreeExpandedPaths = getExpandedPaths(targetTree);

        // Paths are joined with ";" and loadExpandedTreeStates splits on the same character; an
        // empty list stores "", which later loads as nothing to expand.
        putInParts("startTreeExpandedPaths_" + projectPathHash, String.join(";", startTreeExpandedPaths));
        putInParts("targetTreeExpandedPaths_" + projectPathHash, String.join(";", targetTreeExpandedPaths));
    }

    /**
     * Stores a value that may be longer than Preferences allows for one key: in parts of
     * Preferences.MAX_VALUE_LENGTH characters under key, key_1, key_2 and so on. The last part is
     * shorter, possibly empty, and ends the value for getInParts.
     */
    private void putInParts(String key, String value) {
        for (int part = 0; ; part++) {
            int start = part * Preferences.MAX_VALUE_LENGTH;
            String piece = value.substring(start, Math.min(value.length(), start + Preferences.MAX_VALUE_LENGTH));
            prefs.put(part == 0 ? key : key + "_" + part, piece);
            if (piece.length() < Preferences.MAX_VALUE_LENGTH) {
                return;
            }
        }
    }

    /** Reads a value stored by putInParts; a plain value under key alone reads as it is. */
    private String getInParts(String key) {
        StringBuilder value = new StringBuilder();
        for (int part = 0; ; part++) {
            String piece = prefs.get(part == 0 ? key : key + "_" + part, "");
            value.append(piece);
            if (piece.length() < Preferences.MAX_VALUE_LENGTH) {
                return value.toString();
            }
        }
    }

    /**
     * Lädt die gespeicherten Expansionszustände beider Bäume für das angegebene Projektverzeichnis
     * und wendet sie an.
     *
     * @param directory Das Wurzelverzeichnis des Projekts, dessen Zustände geladen werden sollen.
     */
    private void loadExpandedTreeStates(File directory) {
        if (directory == null) {
            return;
        }
        // The hash is taken from the absolute path, the same form saveExpandedTreeStates uses, so
        // both compute the same key for one folder.
        String projectPathHash = generateMd5Hash(directory.getAbsolutePath());
        if (projectPathHash == null) {
            System.err.println("Fehler beim Laden der Baumzustände: Konnte Hash für den Pfad nicht generieren.");
            return;
        }

        // Lade Zustand für den Start-Baum
        String startTreeSavedPaths = getInParts("startTreeExpandedPaths_" + projectPathHash);
        List<String> startExpandedPathsList = new ArrayList<>();
        if (!startTreeSavedPaths.isEmpty()) {
            startExpandedPathsList.addAll(Arrays.asList(startTreeSavedPaths.split(";")));
        }
        // The start tree state is always reapplied; at this point the start tree was built
        // unfiltered by populateTreesAndFilters.
        applyExpandedPaths(startTree, startTreeRoot, startExpandedPathsList);

        // Lade Zustand für den Ziel-Baum NUR, wenn KEINE spezifischen Dateityp-Filter aktiv sind
        // UND KEIN Suchbegriff im Ziel-Baum vorhanden ist.
        // Wenn ein Filter oder eine Suche aktiv ist, soll der automatische Expansionszustand das Sagen haben.
        boolean anySpecificFilterActive = false;
        // When called from populateTreesAndFilters, the boxes have just been rebuilt with only
        // "Alle Dateien" ticked, so in practice the target search text decides.
        if (extensionCheckBoxes != null) {
            for (JCheckBox cb : extensionCheckBoxes) {
                // Prüfe auf alle Dateityp-Checkboxen, ignoriere "Alle Dateien"
                if (!cb.getText().equals("Alle Dateien") && cb.isSelected()) {
                    anySpecificFilterActive = true;
                    break;
                }
            }
        }

        // Nur gespeicherten Zustand des Ziel-Baums laden, wenn KEINE Filter/keine Suche aktiv ist
        // Ansonsten haben die Filter-/Sucheffekte Vorrang
        if (!anySpecificFilterActive && (targetSearchField == null || targetSearchField.getText().trim().isEmpty())) {
            // When this branch is skipped, the auto-expansion left by populateTreeFilteredInternal
            // stays as it is.
            String targetTreeSavedPaths = getInParts("targetTreeExpandedPaths_" + projectPathHash);
            List<String> targetExpandedPathsList = new ArrayList<>();
            if (!targetTreeSavedPaths.isEmpty()) {
                targetExpandedPathsList.addAll(Arrays.asList(targetTreeSavedPaths.split(";")));
            }
            applyExpandedPaths(targetTree, targetTreeRoot, targetExpandedPathsList);
        }
    }

    /**
     * Expandiert die Knoten in einem Baum basierend auf einer Liste von gespeicherten Pfaden.
     *
     * @param tree Der zu expandierende Baum.
     * @param root Der Wurzelknoten des Baums.
     * @param expandedPathsList Eine Liste von kanonischen Pfaden, die expandiert werden sollen.
     */
    private void applyExpandedPaths(JTree tree, DefaultMutableTreeNode root, List<String> expandedPathsList) {
        if (expandedPathsList.isEmpty()) {
            // Nichts zu expandieren
            return;
        }

        // Breadth-first order visits folders level by level; expandPath also opens collapsed
        // ancestors, so a stored folder shows even if its parent was not stored.
        Enumeration<?> e = root.breadthFirstEnumeration();
        while (e.hasMoreElements()) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
            Object userObject = node.getUserObject();
            if (userObject instanceof File file && file.isDirectory()) {
                try {
                    // Überprüfe, ob der kanonische Pfad dieses Verzeichnisknotens
                    // in der Liste der zu expandierenden Pfade enthalten ist
                    if (expandedPathsList.contains(file.getCanonicalPath())) {
                        // node.getPath gives the chain from the root, which is the TreePath JTree
                        // needs; a saved folder that no longer appears in the tree is simply not
                        // matched.
                        tree.expandPath(new TreePath(node.getPath()));
                    }
                } catch (IOException ex) {
                    System.err.println("Fehler beim Vergleichen des kanonischen Pfads: " + ex.getMessage());
                }
            }
        }
    }


    /**
     * Performs a search in the specified tree.
     * Filtert den Baum basierend auf dem Suchbegriff und expandiert die Pfade zu den Ergebnissen.
     *
     * @param tree             Der Baum, der durchsucht werden soll.
     * @param rootNode         Der Wurzelknoten des Baums.
     * @param searchTerm       Der aktuelle Suchbegriff.
     * @param baseUnfilteredPaths Die vollständige Liste aller Pfade im Projekt, die gefiltert werden sollen.
     * @param isHtmlTree       True für den Start-Baum (HTML-Dateien), false für den Ziel-Baum.
     */
    private void performSearch(JTree tree, DefaultMutableTreeNode rootNode, String searchTerm, List<String> baseUnfilteredPaths, boolean isHtmlTree) {
        // A search is a full rebuild: the tree is filtered again from the unfiltered list with the
        // term, which also reselects the first match and refreshes the result.
        populateTreeFilteredInternal(tree, rootNode, baseUnfilteredPaths, isHtmlTree, searchTerm);
    }


    /**
     * Generiert einen MD5-Hash für den gegebenen String.
     * Wird verwendet, um einen konsistenten und kollisionsarmen Schlüssel
     * aus dem absoluten Projektpfad für Preferences zu erstellen.
     *
     * @param inputString Der String, für den der Hash generiert werden soll.
     * @return Der MD5-Hash des Strings als Hexadezimal-String, oder null bei Fehler.
     */
    private String generateMd5Hash(String inputString) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so for non-ASCII paths the key depends
            // on that charset.
            byte[] messageDigest = md.digest(inputString.getBytes());
            StringBuilder hexString = new StringBuilder();
            for (byte b : messageDigest) {
                // Masking with 0xff turns the signed byte into 0 to 255, so byte -1 becomes "ff"
                // rather than "ffffffff"; single digits get a leading zero, so 10 becomes "0a",
                // and each byte adds exactly two characters.
                String hex = Integer.toHexString(0xff & b);
                if (hex.length() == 1) hexString.append('0');
                hexString.append(hex);
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            System.err.println("MD5-Algorithmus nicht gefunden: " + e.getMessage());
            // Callers treat null as failure: saving shows an error dialog and loading prints a
            // message and returns.
            return null;
        }
    }

    /**
     * Hauptmethode zum Starten der Anwendung.
     * Stellt sicher, dass die UI im Event Dispatch Thread (EDT) erstellt wird.
     *
     * @param args Kommandozeilenargumente (nicht verwendet).
     */
    public static void main(String[] args) {
        // The constructor builds the window, restores state and shows the frame, so scheduling it
        // on the event dispatch thread is all that main has to do.
        SwingUtilities.invokeLater(PathGeneratorApp::new);
    }
}
