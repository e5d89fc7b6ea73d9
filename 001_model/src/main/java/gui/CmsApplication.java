/*
 * Runs a JavaFX editor that loads one HTML page through HtmlToJsonConverter into a Chapter, lists
 * its pages and lets the user add, delete, reorder and edit the typed blocks of the selected page.
 * The page list on the left drives the block rows in the centre. Each row's buttons change the
 * page's block list in place and then rebuild every row, and 'Anpassen' fills the right sidebar
 * with fields whose listeners write straight into that block's data map. The shared state is
 * currentChapter plus editedBlockData and its snapshot, which the save and cancel buttons use to
 * keep or roll back edits. 'Vorschau' turns the selected page into a full HTML document, with
 * block markup from renderBlock and the site's CSS and script inlined, and shows it in a WebView
 * loaded from a temporary file.
 */
package gui;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javafx.application.Application;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.ChoiceDialog;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.web.WebView;
import javafx.stage.Stage;

import model.Block;
import model.Chapter;
import model.Page;

import util.HtmlToJsonConverter;

/**
 * Single-window application laid out as a BorderPane: preview toolbar on top, page titles on the
 * left, block rows in the centre and the block detail editor on the right. The handlers work
 * directly on the Chapter held in currentChapter, so every change in the window is a change to
 * that object.
 */
public class CmsApplication extends Application {

    /**
     * Set once in start from the converter's result. It stays null when the HTML file's folder is
     * missing, when building the base URL fails or when conversion throws, and findPageByTitle and
     * updatePageListView then find no pages.
     */
    private Chapter currentChapter; // Hält das geladene Kapitel

    // UI Komponenten (Beispiel)
    private ListView<String> pageListView; // Für die Seitenliste
    /**
     * Rebuilt from scratch by displayPageBlocks after every add, delete or move, so the index
     * captured by each row's buttons matches the block list.
     */
    private VBox blockEditorPane; // Hier werden die Blöcke der ausgewählten Seite angezeigt/bearbeitet
    private ScrollPane blockScrollPane; // Damit der Block-Editor scrollen kann

    // Bereich für Block-Details bearbeiten (rechte Sidebar)
    private VBox blockDetailsEditorPane;
    private ScrollPane blockDetailsScrollPane; // Kann auch scrollbar sein
    private Label editorTitleLabel; // Anzeige des Block-Typs
    private Button saveBlockButton; // Button zum Speichern der Block-Änderungen
    private Button cancelBlockButton; // Button zum Schließen ohne Änderungen
    private HBox editorButtons; // Container für Buttons
    // The data of the block in the editor, and its values when the editor opened or was last saved
    private Map<String, Object> editedBlockData;
    /**
     * A HashMap copy, so later puts into editedBlockData leave it untouched; the copy constructor
     * copies only the top-level entries, so nested lists or maps inside a block are shared with
     * the block.
     */
    private Map<String, Object> editedBlockDataBefore;

    /**
     * Used only for the read-only view in the detail editor, where it prints a block's data map as
     * indented JSON.
     */
    private Gson gson; // Initialisiere Gson

    // Basis-URL des Original-HTML-Ordners
    private String originalHtmlBaseUrl;
    // Ordner der Webseite (eine Ebene über dem Ordner der Seite) mit styles.css, blocks.css und script.js
    private File siteFolder;

    /**
     * Builds the whole window before loading the chapter, so the error labels added on load
     * failures land in an existing centre pane. The page selection listener and the save and
     * cancel handlers are attached only after the first page has been shown.
     */
    @Override
    public void start(Stage primaryStage) {

        // Initialisiere Gson
        gson = new GsonBuilder().setPrettyPrinting().create();

        primaryStage.setTitle("Einfaches CMS - Kapitel Editor");

        // Layout definieren - BorderPane mit ScrollPane in der Mitte und rechts
        BorderPane root = new BorderPane();

        // Liste der Seiten (links)
        pageListView = new ListView<>();
        pageListView.setPrefWidth(250); // Etwas breiter
        pageListView.setMinWidth(150); // Mindestbreite setzen
        root.setLeft(pageListView);

        // Bereich für Block-Liste (Mitte) - in einem ScrollPane
        blockEditorPane = new VBox(10); // Vertikales Layout für Blöcke mit Abstand
        blockEditorPane.setPadding(new Insets(10));
        blockScrollPane = new ScrollPane(blockEditorPane);
        blockScrollPane.setFitToWidth(true); // Breite an den Inhalt anpassen
        blockScrollPane.setFitToHeight(true); // Höhe an den Inhalt anpassen
        root.setCenter(blockScrollPane); // Das ScrollPane ist das Center-Element

        // Bereich für Block-Details bearbeiten (rechte Sidebar) - in einem ScrollPane
        blockDetailsEditorPane = new VBox(10);
        blockDetailsEditorPane.setPadding(new Insets(10));
        // Initialisierung der Komponenten, die immer Teil des Editors sind
        editorTitleLabel = new Label("Block Details Editor");
        editorTitleLabel.setStyle("-fx-font-weight: bold;");
        // The title label and the button row are created once and re-added each time the sidebar
        // is rebuilt by openBlockEditor or clearBlockDetailsEditor, so the handlers set on these
        // buttons at the end of start stay in force.
        saveBlockButton = new Button("Änderungen speichern");
        cancelBlockButton = new Button("Abbrechen");
        editorButtons = new HBox(10, saveBlockButton, cancelBlockButton);
        editorButtons.setAlignment(Pos.CENTER_RIGHT);

        // --- Debugging Block START ---
        System.out.println("Debug (start): editorTitleLabel is null? " + (editorTitleLabel == null));
        System.out.println("Debug (start): saveBlockButton is null? " + (saveBlockButton == null));
        System.out.println("Debug (start): cancelBlockButton is null? " + (cancelBlockButton == null));
        System.out.println("Debug (start): editorButtons is null? " + (editorButtons == null));
        // Console output only; get(1) is reached only when the row has children, and it was built
        // above with exactly two.
        if (editorButtons != null) {
             System.out.println("Debug (start): editorButtons has children? " + !editorButtons.getChildren().isEmpty());
             if (!editorButtons.getChildren().isEmpty()) {
                  System.out.println("Debug (start): First child (save) in editorButtons is null? " + (editorButtons.getChildren().get(0) == null));
                  System.out.println("Debug (start): Second child (cancel) in editorButtons is null? " + (editorButtons.getChildren().get(1) == null));
             }
        }
        // --- Debugging Block END ---

        blockDetailsEditorPane.getChildren().addAll(editorTitleLabel, editorButtons);

        // The sidebar starts with just the title and the buttons; openBlockEditor later puts an
        // empty HBox and the type's input fields between them.
        blockDetailsScrollPane = new ScrollPane(blockDetailsEditorPane);
        blockDetailsScrollPane.setPrefWidth(400); // Bevorzugte Breite des Block-Detail-Editors
        blockDetailsScrollPane.setMinWidth(200); // Mindestbreite setzen
        blockDetailsScrollPane.setFitToWidth(true); // Breite an den Inhalt anpassen
        root.setRight(blockDetailsScrollPane); // Das ScrollPane ist das Right-Element

        // Vorschau der angezeigten Seite als HTML in einem eigenen Fenster. Sie wird aus einer
        // temporären Datei geladen, denn nur eine Datei darf lokale Bilder der Seite laden.
        Button previewButton = new Button("Vorschau");
        // Renders the page whose title is selected in the list. With nothing selected the title is
        // null, findPageByTitle returns null, and generateHtmlForPage writes its 'Keine Blöcke'
        // paragraph inside the normal page frame.
        previewButton.setOnAction(event -> {
            try {
                // A new temporary file for each click, removed when the JVM exits; it is written
                // as UTF-8 to match the charset meta tag that generateHtmlForPage puts in the
                // head.
                File previewFile = File.createTempFile("vorschau", ".html");
                previewFile.deleteOnExit();
                Files.writeString(previewFile.toPath(), generateHtmlForPage(findPageByTitle(pageListView.getSelectionModel().getSelectedItem())), StandardCharsets.UTF_8);
                WebView previewView = new WebView();
                previewView.getEngine().load(previewFile.toURI().toString());
                // Each click opens its own Stage of 1000 by 700 pixels holding a snapshot of the
                // data at that moment; an open preview does not change when blocks are edited
                // later.
                Stage previewStage = new Stage();
                previewStage.setTitle("Vorschau");
                previewStage.setScene(new Scene(previewView, 1000, 700));
                previewStage.show();
            } catch (IOException e) {
                // Only the temp file write is caught here; failures to read the site's CSS or
                // script are handled inside generateHtmlForPage and still produce a preview.
                System.err.println("Fehler beim Schreiben der Vorschau: " + e.getMessage());
            }
        });
        HBox toolBar = new HBox(10, previewButton);
        toolBar.setPadding(new Insets(5, 10, 5, 10));
        root.setTop(toolBar);


        // The window is shown before the chapter is loaded, so it appears even when loading fails
        // and then holds only an error label in the centre.
        Scene scene = new Scene(root, 1400, 700); // Etwas breiter
        primaryStage.setScene(scene);
        primaryStage.show();

        // Beispiel zum Laden des Chapters aus HTML:
        String greenfootHtmlPath = "C:\\Users\\exampleuser\\Documents\\cms-site\\Website\\praktische-informatik\\programmierung-mit-greenfoot-seite.html"; // Ihr Pfad
        // Das erste Programmargument, falls angegeben, ist die zu ladende HTML-Seite
        if (!getParameters().getRaw().isEmpty()) {
            // getRaw returns the command-line arguments unparsed; only the first one is used, any
            // further arguments are ignored. Launching with one path argument loads that page
            // instead of the default path.
            greenfootHtmlPath = getParameters().getRaw().get(0);
        }

        File originalHtmlFile = new File(greenfootHtmlPath);
        // getParentFile is null for a bare file name with no directory part, such as page.html,
        // and the check below treats that like a missing folder.
        File parentDir = originalHtmlFile.getParentFile();

        // Only the folder's existence is checked; a missing page file inside an existing folder
        // still reaches the converter.
        if (parentDir != null && parentDir.exists()) {
            try {
                // File.toURI appends a slash for an existing directory, so the base URL ends in
                // '/' and relative image or icon paths in the preview resolve inside the page's
                // own folder.
                originalHtmlBaseUrl = parentDir.toURI().toURL().toString();
                siteFolder = parentDir.getAbsoluteFile().getParentFile();
                System.out.println("Basis-URL des Original-HTML-Ordners: " + originalHtmlBaseUrl);

                // Jetzt die Datei konvertieren:
                HtmlToJsonConverter converter = new HtmlToJsonConverter();
                // An IOException from the converter is caught below and a null result is handled
                // by the else branch; in both cases currentChapter has no pages and the centre
                // pane shows a message.
                currentChapter = converter.convertHtmlToChapterWithOnePage(greenfootHtmlPath);

                if (currentChapter != null) {
                    System.out.println("Kapitel aus HTML konvertiert und geladen: '" + currentChapter.getChapterTitle() + "'");
                    // The list is filled before the selection listener is registered, so
                    // selectFirst below does not cause a second displayPageBlocks call; the first
                    // page is shown directly instead.
                    updatePageListView();

                    // Zeige direkt die Blöcke der ersten Seite an
                    if (currentChapter.getPages() != null && !currentChapter.getPages().isEmpty()) {
                        Page firstPage = currentChapter.getPages().get(0);
                        // Wähle diese Seite auch in der Liste aus
                        if (!pageListView.getItems().isEmpty()) {
                             // Pages with a null title are left out of the list, so the list can
                             // be empty while the chapter still has pages; the first page's blocks
                             // are shown either way.
                             pageListView.getSelectionModel().selectFirst(); // Wählt das erste Element in der Liste
                        }
                        System.out.println("Zeige Blöcke für Seite: " + firstPage.getPageTitle());
                        displayPageBlocks(firstPage); // Direkt Blöcke der ersten Seite anzeigen
                    } else {
                         // A chapter without pages leaves the list empty and shows only this
                         // label; there is then no add button, because displayPageBlocks is not
                         // called.
                         System.err.println("Keine Seiten im geladenen Kapitel gefunden.");
                         blockEditorPane.getChildren().add(new Label("Keine Seiten zum Anzeigen gefunden."));
                    }

                } else {
                    System.err.println("Fehler beim Konvertieren der HTML-Datei.");
                    blockEditorPane.getChildren().add(new Label("Fehler beim Laden des Kapitels."));
                }

            } catch (MalformedURLException e) {
                // Both catch blocks leave currentChapter as it was and put a message label in the
                // centre; the window stays open with empty lists.
                System.err.println("Fehler beim Erstellen der Basis-URL: " + e.getMessage());
                e.printStackTrace();
                 blockEditorPane.getChildren().add(new Label("Fehler beim Erstellen der Basis-URL."));
            } catch (IOException e) {
                System.err.println("Fehler beim Lesen oder Parsen der HTML-Datei: " + e.getMessage());
                e.printStackTrace();
                blockEditorPane.getChildren().add(new Label("Fehler beim Lesen der HTML-Datei."));
            }
        } else {
            System.err.println("Original HTML Datei oder Elternordner nicht gefunden/existiert nicht.");
             blockEditorPane.getChildren().add(new Label("HTML-Quelldatei nicht gefunden."));
        }


        // Listener für Seitenauswahl in pageListView
        pageListView.getSelectionModel().selectedItemProperty().addListener(
                (observable, oldValue, newValue) -> {
                    // Ignores a cleared selection (newValue null) and a re-selection of the same
                    // title. Pages are found by title, so of two pages with equal titles the first
                    // one is always shown.
                    if (newValue != null && !newValue.equals(oldValue) && currentChapter != null && currentChapter.getPages() != null) {
                        // Finde die entsprechende Page im currentChapter basierend auf newValue (dem Titel)
                        Page selectedPage = findPageByTitle(newValue);

                        if (selectedPage != null) {
                            System.out.println("Listener: Zeige Blöcke für Seite: " + selectedPage.getPageTitle());
                            // The detail editor is cleared after the rows are rebuilt, because the
                            // block it showed belongs to the previous page.
                            displayPageBlocks(selectedPage);
                            // Editor für Block-Details leeren, wenn die Seite gewechselt wird
                            clearBlockDetailsEditor();
                        }
                    }
                });


        // Event Handler für Buttons hinzufügen (nur Beispiel)
        saveBlockButton.setOnAction(event -> {
             System.out.println("'Änderungen speichern' Button geklickt.");
             // The edits are already in the block's data; saving keeps them from "Abbrechen".
             if (editedBlockData != null) {
                 // Saving writes nothing, since the listeners have already put every change into
                 // the block's map; the new snapshot becomes the state a later 'Abbrechen' returns
                 // to.
                 editedBlockDataBefore = new HashMap<>(editedBlockData);
             }
        });
        cancelBlockButton.setOnAction(event -> {
             System.out.println("'Abbrechen' Button geklickt.");
             // Puts back the block's values from when the editor opened or was last saved.
             if (editedBlockData != null) {
                 // The map is refilled in place rather than replaced, because editedBlockData is
                 // the block's own data object. Clearing first also drops keys added while
                 // editing. Example: snapshot {text=A}, edited to {text=AB, extra=x}, gives back
                 // {text=A}.
                 editedBlockData.clear();
                 editedBlockData.putAll(editedBlockDataBefore);
             }
             // Runs with or without an edited block, so the sidebar is reset in either case;
             // editedBlockData keeps pointing at the last opened block.
             clearBlockDetailsEditor(); // Editor leeren
        });

    }

    // Zeigt die Blöcke einer Seite in der mittleren Spalte und Buttons zum Anpassen an
    private void displayPageBlocks(Page page) {
        // Rebuilds the centre column from the page's block list: an add button for position 0,
        // then for each block its row followed by an add button for the next position. Three
        // blocks give add(0), row 0, add(1), row 1, add(2), row 2, add(3). Each button keeps the
        // index it was built with, so every change to the list must call this method again.
        blockEditorPane.getChildren().clear(); // Leert den Container vor dem Anzeigen

        // A null page or null block list shows a message and one add button; with a null page that
        // button's insert is refused in selectBlockTypeAndAdd.
        if (page != null && page.getBlocks() != null) {
            List<Block> blocks = page.getBlocks();

            // Button ZUM HINZUFÜGEN am Anfang
            blockEditorPane.getChildren().add(createAddBlockButton(page, 0));


            for (int i = 0; i < blocks.size(); i++) {
                Block block = blocks.get(i);
                final int index = i; // Index für Event-Handler speichern

                 // Horizontal Box für Typ-Label und Buttons
                HBox blockRepresentation = createBlockRepresentation(page, block, index);
                blockEditorPane.getChildren().add(blockRepresentation);

                // Button ZUM HINZUFÜGEN nach diesem Block
                blockEditorPane.getChildren().add(createAddBlockButton(page, index + 1));


            }
        } else {
            blockEditorPane.getChildren().add(new Label("Keine Blöcke auf dieser Seite."));
             // Button zum Hinzufügen auch wenn keine Blöcke vorhanden sind
             blockEditorPane.getChildren().add(createAddBlockButton(page, 0));
        }

    }

    // Hilfsmethode zum Erstellen der Repräsentation für einen Block
    private HBox createBlockRepresentation(Page page, Block block, int index) {
        // One row per block; the bottom border separates rows. The edit, delete and move handlers
        // all receive the page, block and index captured when the row is built.
        HBox hbox = new HBox(10); // Horizontaler Abstand
        hbox.setAlignment(Pos.CENTER_LEFT); // Inhalt linksbündig ausrichten
        hbox.setPadding(new Insets(5));
        hbox.setStyle("-fx-border-color: lightgray; -fx-border-width: 0 0 1 0;"); // Trennlinie

        Label typeLabel = new Label("Block Typ: " + block.getType());
        typeLabel.setPrefWidth(180); // Breite anpassen
         typeLabel.setMinWidth(100); // Mindestbreite setzen

        Button editButton = new Button("Anpassen");
        editButton.setOnAction(e -> openBlockEditor(page, block, index));

        Button deleteButton = new Button("Löschen");
        deleteButton.setOnAction(e -> deleteBlock(page, block, index));

        Button moveUpButton = new Button("↑"); // Pfeil nach oben
        moveUpButton.setOnAction(e -> moveBlockUp(page, block, index));

        Button moveDownButton = new Button("↓"); // Pfeil nach unten
        moveDownButton.setOnAction(e -> moveBlockDown(page, block, index));

        // Buttons zum Verschieben deaktivieren, wenn nötig
        if (index == 0) {
            // Index 0 cannot move up and the last index cannot move down; with a single block both
            // arrows are disabled. moveBlockUp and moveBlockDown check the same bounds again.
            moveUpButton.setDisable(true);
        }
        if (page != null && page.getBlocks() != null && index == page.getBlocks().size() - 1) {
            moveDownButton.setDisable(true);
        }

        hbox.getChildren().addAll(typeLabel, editButton, deleteButton, moveUpButton, moveDownButton);

        return hbox;
    }

    // Hilfsmethode zum Erstellen des "Block hinzufügen" Buttons
    private Button createAddBlockButton(Page page, int index) {
        // The insert position runs from 0 to the block count; setMaxWidth lets the VBox stretch
        // the button across the whole column.
        Button addButton = new Button("+ Block hinzufügen");
        addButton.setMaxWidth(Double.MAX_VALUE); // Breite nutzen
        addButton.setAlignment(Pos.CENTER); // Text zentrieren
        addButton.setOnAction(e -> selectBlockTypeAndAdd(page, index));
        return addButton;
    }

    // Hilfsmethode, um sichere String-Daten abzurufen
     private String getStringData(Map<String, Object> data, String key) {
         // Returns toString of any non-null value, so numbers come back in their Java form:
         // Integer 2 gives "2", Double 2.0 gives "2.0". A null map, a missing key or a null value
         // all give the empty string, which is then shown as an empty field.
         if (data != null && data.containsKey(key) && data.get(key) != null) {
             // Wichtig: Konvertieren Sie Zahlen oder andere Typen korrekt, wenn diese als String behandelt werden sollen.
             return data.get(key).toString();
         }
         return ""; // Standardwert, wenn null oder nicht vorhanden
     }

     // Hilfsmethode, um sichere Boolean-Daten abzurufen
      private Boolean getBooleanData(Map<String, Object> data, String key, Boolean defaultValue) {
          // Only a real Boolean counts; a String such as "true" yields defaultValue.
          if (data != null && data.containsKey(key) && data.get(key) instanceof Boolean) {
              return (Boolean) data.get(key);
          }
          return defaultValue; // Standardwert zurückgeben
      }

      // Hilfsmethode, um sichere Number-Daten abzurufen
       private Number getNumberData(Map<String, Object> data, String key, Number defaultValue) {
           // Any Number subtype is returned as stored, Integer or Double; a numeric String yields
           // defaultValue.
           if (data != null && data.containsKey(key) && data.get(key) instanceof Number) {
               return (Number) data.get(key);
           }
           return defaultValue; // Standardwert zurückgeben
       }


    // --- Methode zum Öffnen des Block-Editors (rechte Sidebar) ---
    private void openBlockEditor(Page page, Block block, int index) {
         // Rebuilds the right sidebar for one block: title, an empty HBox, the type-specific
         // fields at child index 2, then the buttons. The fields are bound to block.getData()
         // itself, not to a copy, so a preview opened during editing shows the latest typed
         // values.
         System.out.println("\nDebug (openBlockEditor): Betrete openBlockEditor für Index " + index + " (" + (block != null ? block.getType() : "null Block") + ")");

         // --- Debugging Block START ---
         System.out.println("Debug (openBlockEditor): editorTitleLabel is null? " + (editorTitleLabel == null));
         System.out.println("Debug (openBlockEditor): editorButtons is null? " + (editorButtons == null));
         if (editorButtons != null) {
             System.out.println("Debug (openBlockEditor): editorButtons has children? " + !editorButtons.getChildren().isEmpty());
             if (!editorButtons.getChildren().isEmpty()) {
                 System.out.println("Debug (openBlockEditor): First child (save) in editorButtons is null? " + (editorButtons.getChildren().get(0) == null));
                 System.out.println("Debug (openBlockEditor): Second child (cancel) in editorButtons is null? " + (editorButtons.getChildren().get(1) == null));
             }
         } else {
              System.out.println("Debug (openBlockEditor): editorButtons ist null, kann Kinder nicht prüfen.");
         }
         // --- Debugging Block END ---

        blockDetailsEditorPane.getChildren().clear(); // Leert den Editor-Bereich


        // Titel, leere HBox als Platzhalter und Buttons wieder hinzufügen
        blockDetailsEditorPane.getChildren().addAll(editorTitleLabel, new HBox(10), editorButtons);


        // A null block leaves only the title with a notice; editedBlockData and its snapshot still
        // refer to whatever block was opened before.
        if (block == null) {
            editorTitleLabel.setText("Block Details Editor: Kein Block ausgewählt");
            return;
        }

        editorTitleLabel.setText("Block Details Editor: " + block.getType() + " (Index: " + index + ")");
        // type must not be null, since a switch on a null String throws NullPointerException.
        String type = block.getType();
        // The listeners below write straight into this map, so every keystroke changes the block
        // at once; "Abbrechen" puts back the copy taken here.
        Map<String, Object> data = block.getData();
        editedBlockData = data;
        // The snapshot is taken before the defaults below are added, so 'Abbrechen' also removes
        // an iconUrl or termColorClass that putIfAbsent inserted.
        editedBlockDataBefore = new HashMap<>(data);

         // Eine Box für die spezifischen Eingabefelder des Block-Typs
         VBox inputFieldsBox = new VBox(10);
         // Each branch only fills this box; after the switch it is inserted at child index 2,
         // between the empty HBox and the buttons.
         inputFieldsBox.setPadding(new Insets(10, 0, 10, 0)); // Padding oben/unten

         // Schalter, um spezifischen Code für verschiedene Typen auszuführen
         switch (type) {
             // Each branch creates its fields with the current values first and attaches the
             // listeners afterwards, so opening the editor writes nothing into data apart from the
             // putIfAbsent defaults.
             case "heading-block":
                 Label levelLabel = new Label("Level (h1-h6):");
                 TextField levelField = new TextField(getStringData(data, "level")); // Levels als Zahl
                 levelField.setPrefColumnCount(3); // Breite des Textfeldes
                 Label textLabel = new Label("Text:");
                 TextField textField = new TextField(getStringData(data, "text")); // Text als String
                 textField.setPrefColumnCount(30);

                 // TODO: Validierung und Speichern der Änderungen hinzufügen
                 levelField.textProperty().addListener((obs, oldValue, newValue) -> {
                     // Level als Zahl speichern
                     try {
                         // Only whole numbers are stored: typing "3" puts Integer 3. An
                         // intermediate text such as "" or "h" fails to parse, is logged, and
                         // leaves the previous level in data. A field showing "2.0" from a Double
                         // also fails until it reads "2". The range 1 to 6 is checked only when
                         // rendering.
                         int level = Integer.parseInt(newValue);
                         data.put("level", level); // Aktualisiert das Datenobjekt direkt
                     } catch (NumberFormatException e) {
                         System.err.println("Ungültiges Heading Level Format: " + newValue);
                     }
                 });
                  // Stores the raw text on every change; renderBlock puts it into the h tag
                  // without escaping, so markup typed here takes effect in the preview.
                  textField.textProperty().addListener((obs, oldValue, newValue) -> {
                     data.put("text", newValue); // Aktualisiert das Datenobjekt direkt
                 });


                 inputFieldsBox.getChildren().addAll(
                      levelLabel, levelField,
                      textLabel, textField
                 );
                 break; // Wichtig: Breche den case ab!

            // The content is kept as one HTML string and renderBlock inserts it unchanged inside a
            // text-block div.
            case "text-block":
                 Label contentLabel = new Label("Inhalt (HTML):");
                 TextArea contentArea = new TextArea(getStringData(data, "content")); // Inhalt als HTML-String
                 contentArea.setWrapText(true); // Text umbrechen
                 contentArea.setPrefRowCount(10); // Anfangsgröße

                 // Listener zum Speichern der Änderungen (Direktes Aktualisieren des Datenobjekts)
                 contentArea.textProperty().addListener((obs, oldValue, newValue) -> {
                     data.put("content", newValue);
                 });

                 inputFieldsBox.getChildren().addAll(
                      contentLabel, contentArea
                 );
                break;

                // The four fields write imageUrl, imageAlt, imageWidth and imageFloat; the width
                // is stored as typed and becomes the img width attribute.
                case "text-image-block":
                    Label imageUrlLabel = new Label("Bild URL / Pfad:");
                    TextField imageUrlField = new TextField(getStringData(data, "imageUrl"));
                    imageUrlField.setPrefColumnCount(40); // Breiteres Feld

                    Label imageAltLabel = new Label("Alternativer Text (Alt Text):");
                    TextField imageAltField = new TextField(getStringData(data, "imageAlt"));
                    imageAltField.setPrefColumnCount(40);

                    Label imageWidthLabel = new Label("Breite (z.B. 10% oder 150px):");
                    TextField imageWidthField = new TextField(getStringData(data, "imageWidth"));
                    imageWidthField.setPrefColumnCount(10);

                    // ChoiceBox für float
                    Label imageFloatLabel = new Label("Float:");
                    ChoiceBox<String> imageFloatChoice = new ChoiceBox<>(
                         FXCollections.observableArrayList("none", "left", "right")
                    );
                    // The stored value is set as is. When rendering, only "left" and "right" place
                    // the image; any other value shows an orange notice instead.
                    imageFloatChoice.setValue(getStringData(data, "imageFloat"));


                    // Listener für Speichern (direktes Update)
                    imageUrlField.textProperty().addListener((obs, oldValue, newValue) -> data.put("imageUrl", newValue));
                    imageAltField.textProperty().addListener((obs, oldValue, newValue) -> data.put("imageAlt", newValue));
                    imageWidthField.textProperty().addListener((obs, oldValue, newValue) -> data.put("imageWidth", newValue));
                    imageFloatChoice.valueProperty().addListener((obs, oldValue, newValue) -> data.put("imageFloat", newValue));


                    inputFieldsBox.getChildren().addAll(
                         imageUrlLabel, imageUrlField,
                         imageAltLabel, imageAltField,
                         imageWidthLabel, imageWidthField,
                         imageFloatLabel, imageFloatChoice
                    );
                    break; // Wichtig!

                 // Header, language and code are plain strings; the language becomes a language-
                 // class on the code tag for the highlighter, and only the code text is
                 // HTML-escaped when rendered.
                 case "code-block":
                     Label codeHeaderLabel = new Label("Header:");
                     TextField codeHeaderField = new TextField(getStringData(data, "header")); // Header als String
                     codeHeaderField.setPrefColumnCount(30);

                     Label codeLanguageLabel = new Label("Sprache (z.B. java, python):");
                     TextField codeLanguageField = new TextField(getStringData(data, "language"));
                     codeLanguageField.setPrefColumnCount(15);

                     Label codeContentLabel = new Label("Code:");
                     TextArea codeContentArea = new TextArea(getStringData(data, "code")); // Code als String
                     codeContentArea.setWrapText(true); // Umbrechen kann bei Code problematisch sein, aber für Editor ok
                     codeContentArea.setPrefRowCount(15);


                     // Listener für Speichern (direktes Update)
                     codeHeaderField.textProperty().addListener((obs, oldValue, newValue) -> data.put("header", newValue));
                     codeLanguageField.textProperty().addListener((obs, oldValue, newValue) -> data.put("language", newValue));
                     codeContentArea.textProperty().addListener((obs, oldValue, newValue) -> data.put("code", newValue));

                     inputFieldsBox.getChildren().addAll(
                          codeHeaderLabel, codeHeaderField,
                          codeLanguageLabel, codeLanguageField,
                          codeContentLabel, codeContentArea
                     );
                    break; // Wichtig!

                 case "definition-block":
                     // A new block has neither key, and the preview needs both: it gets the site's
                     // definition icon and the colour that the choice box shows first.
                     data.putIfAbsent("iconUrl", "../../Bilder/Symbol-Defintion.png");
                     data.putIfAbsent("termColorClass", "term-practical");
                     Label defIconLabel = new Label("Icon Pfad:");
                     Label defIconPathValueLabel = new Label(getStringData(data, "iconUrl")); // Icon Pfad nur anzeigen
                     defIconPathValueLabel.setStyle("-fx-font-style: italic; -fx-text-fill: gray;"); // Optisch vom Editierbaren abheben


                     Label defPrefixLabel = new Label("Präfix:");
                     TextField defPrefixField = new TextField(getStringData(data, "prefix")); // Prefix als String

                     Label defTermLabel = new Label("Begriff:");
                     TextField defTermField = new TextField(getStringData(data, "term")); // Term als String

                     Label defTermColorLabel = new Label("Themenfarbe (Klasse):");
                     ChoiceBox<String> defTermColorChoice = new ChoiceBox<>(
                          FXCollections.observableArrayList(
                              "term-practical", "term-theoretical", "term-applied",
                              "term-technical", "term-partner", "term-lehrplan"
                          )
                     );
                      // Setze den aktuellen Wert
                     String currentTermColorClass = getStringData(data, "termColorClass");
                     // A stored class outside the six choices makes the box show term-practical,
                     // but data keeps the stored class until the user picks an entry, because the
                     // listener is added only afterwards.
                     if (defTermColorChoice.getItems().contains(currentTermColorClass)) {
                          defTermColorChoice.setValue(currentTermColorClass);
                     } else {
                          defTermColorChoice.setValue("term-practical"); // Standardwert, falls ungültig
                     }


                     Label defContentLabel = new Label("Definition Text (HTML erlaubt):");
                     TextArea defContentArea = new TextArea(getStringData(data, "definitionContent")); // Inhalt als HTML-String
                     defContentArea.setWrapText(true);
                     defContentArea.setPrefRowCount(5);


                     // Listener für Speichern (direktes Update)
                     defPrefixField.textProperty().addListener((obs, oldValue, newValue) -> data.put("prefix", newValue));
                     defTermField.textProperty().addListener((obs, oldValue, newValue) -> data.put("term", newValue));
                     defTermColorChoice.valueProperty().addListener((obs, oldValue, newValue) -> data.put("termColorClass", newValue));
                     defContentArea.textProperty().addListener((obs, oldValue, newValue) -> data.put("definitionContent", newValue));


                     inputFieldsBox.getChildren().addAll(
                          defIconLabel, defIconPathValueLabel,
                          defPrefixLabel, defPrefixField,
                          defTermLabel, defTermField,
                          defTermColorLabel, defTermColorChoice,
                          defContentLabel, defContentArea
                     );
                     break; // Wichtig!

                 case "download-link-block":
                     // A new block gets the site's download icon, which the preview needs.
                     data.putIfAbsent("iconUrl", "../../Bilder/Symbol-Download.png");
                     // The icon path is shown as a label only; no field changes it, so it stays
                     // the stored value or the default set above.
                     Label downloadIconLabel = new Label("Icon Pfad:");
                     Label downloadIconPathValueLabel = new Label(getStringData(data, "iconUrl"));
                     downloadIconPathValueLabel.setStyle("-fx-font-style: italic; -fx-text-fill: gray;");


                     Label linkUrlLabel = new Label("Link URL / Pfad:");
                     TextField linkUrlField = new TextField(getStringData(data, "linkUrl"));
                     linkUrlField.setPrefColumnCount(40);

                     Label fileNameLabel = new Label("Dateiname (für Download):");
                     TextField fileNameField = new TextField(getStringData(data, "fileName"));
                     fileNameField.setPrefColumnCount(40);

                     Label linkTextLabel = new Label("Link Text:");
                     TextField linkTextField = new TextField(getStringData(data, "linkText"));
                     linkTextField.setPrefColumnCount(40);


                     // Listener für Speichern (direktes Update)
                     linkUrlField.textProperty().addListener((obs, oldValue, newValue) -> data.put("linkUrl", newValue));
                     fileNameField.textProperty().addListener((obs, oldValue, newValue) -> data.put("fileName", newValue));
                     linkTextField.textProperty().addListener((obs, oldValue, newValue) -> data.put("linkText", newValue));


                     inputFieldsBox.getChildren().addAll(
                          downloadIconLabel, downloadIconPathValueLabel,
                          linkUrlLabel, linkUrlField,
                          fileNameLabel, fileNameField,
                          linkTextLabel, linkTextField
                     );
                     break; // Wichtig!


             // TODO: case-Blöcke für weitere Block-Typen mit bearbeitbaren Daten hinzufügen.

              default:
                  // Types without a branch, such as task-block, table-block or gallery-block, get
                  // a read-only JSON view; gson prints nested lists and maps of the data as well.
                  inputFieldsBox.getChildren().add(new Label("Kein spezifischer Editor für diesen Block-Typ (" + type + ") verfügbar."));
                  inputFieldsBox.getChildren().add(new Label("Datenstruktur (nur zur Ansicht):"));
                  // Zeigt den Inhalt der Daten in einer TextArea an
                  TextArea rawDataArea = new TextArea(gson.toJson(data)); // Zeigt Map als JSON-String
                  rawDataArea.setEditable(false);
                  rawDataArea.setWrapText(true);
                  rawDataArea.setPrefRowCount(5);
                  inputFieldsBox.getChildren().addAll(rawDataArea);
                  break;
         }

         // Füge die Feldergruppe vor den Buttons (am Index 2) ein
         blockDetailsEditorPane.getChildren().add(2, inputFieldsBox);

    }

     // Hilfsmethode zum Leeren des Editors für Block-Details
    private void clearBlockDetailsEditor() {
        // Restores the title, an empty HBox and the buttons, without input fields, so the button
        // handlers from start stay attached. editedBlockData and its snapshot are left as they
        // are.
        blockDetailsEditorPane.getChildren().clear();
        // Wichtige Elemente, die immer da sein sollen (Titel, Buttons) wieder hinzufügen
        blockDetailsEditorPane.getChildren().addAll(editorTitleLabel, new HBox(10), editorButtons);
        // Resets the title that openBlockEditor set to the block type and index.
        editorTitleLabel.setText("Block Details Editor"); // Setze Standard-Titel
    }


    // --- Methoden für die Block-Aktionen (Löschen, Verschieben, Hinzufügen) ---

    // Block Löschen
    private void deleteBlock(Page page, Block block, int index) {
        // Removes by index, not by block object; the index matches the list because every change
        // rebuilds the rows. block is used only in the log line.
        System.out.println("Aktion: Lösche Block Index " + index + " (" + block.getType() + ").");
        // Daten aktualisieren
        if (page != null && page.getBlocks() != null) {
            if (index >= 0 && index < page.getBlocks().size()) { // Index-Prüfung
                // List.remove(int) shifts later blocks down by one, which the rebuild below
                // reflects in their rows.
                Block removedBlock = page.getBlocks().remove(index);
                System.out.println("Block '" + removedBlock.getType() + "' bei Index " + index + " aus Daten gelöscht.");
                // UI aktualisieren
                displayPageBlocks(page); // Blöcke neu anzeigen
                System.out.println("UI aktualisiert nach Löschen.");
            } else {
                 System.err.println("Fehler: Ungültiger Index " + index + " zum Löschen.");
            }
        } else {
             System.err.println("Fehler: Seite oder Blockliste ist null beim Versuch zu löschen.");
        }
    }

    // Block Anheben (Nach Oben Verschieben)
    private void moveBlockUp(Page page, Block block, int index) {
        System.out.println("Aktion: Verschiebe Block nach oben Index " + index + " (" + block.getType() + ").");
         // Daten aktualisieren
         if (page != null && page.getBlocks() != null) {
             if (index > 0 && index < page.getBlocks().size()) { // Index 0 kann nicht weiter nach oben
                 // Remove then insert one place earlier. Example: [A, B, C] with index 2: removing
                 // C gives [A, B], inserting at 1 gives [A, C, B].
                 Block blockToMove = page.getBlocks().remove(index);
                 page.getBlocks().add(index - 1, blockToMove);
                 System.out.println("Block von Index " + index + " nach " + (index - 1) + " verschoben.");
                  // UI aktualisieren
                  displayPageBlocks(page); // Blöcke neu anzeigen
                  System.out.println("UI aktualisiert nach Verschieben.");
             } else {
                  System.err.println("Fehler: Kann Block bei Index " + index + " nicht nach oben verschieben (bereits ganz oben oder ungültiger Index).");
             }
         } else {
              System.err.println("Fehler: Seite oder Blockliste ist null beim Versuch zu verschieben.");
         }

    }

    // Block Absenken (Nach Unten Verschieben)
    private void moveBlockDown(Page page, Block block, int index) {
        System.out.println("Aktion: Verschiebe Block nach unten Index " + index + " (" + block.getType() + ").");
         // Daten aktualisieren
         if (page != null && page.getBlocks() != null) {
             if (index >= 0 && index < page.getBlocks().size() - 1) { // Index muss kleiner als die Größe - 1 sein
                 // Remove then insert one place later. Example: [A, B, C] with index 0: removing A
                 // gives [B, C], inserting at 1 gives [B, A, C]. The bound size - 1 keeps the last
                 // block from moving past the end.
                 Block blockToMove = page.getBlocks().remove(index);
                 page.getBlocks().add(index + 1, blockToMove);
                 System.out.println("Block von Index " + index + " nach " + (index + 1) + " verschoben.");
                 // UI aktualisieren
                 displayPageBlocks(page); // Blöcke neu anzeigen
                 System.out.println("UI aktualisiert nach Verschieben.");
             } else {
                  System.err.println("Fehler: Kann Block bei Index " + index + " nicht nach unten verschieben (bereits ganz unten oder ungültiger Index).");
             }
         } else {
              System.err.println("Fehler: Seite oder Blockliste ist null beim Versuch zu verschieben.");
         }
    }

    // Block Hinzufügen (Auswahl und Einfügen)
    // Die verfügbaren Block-Typen des CMS
    private static final List<String> AVAILABLE_BLOCK_TYPES = List.of(
        "text-block", "heading-block", "code-block", "definition-block",
        "task-block", "collapsible-block", "test-block", "video-block",
        "text-image-block", "image-row-block", "gallery-block",
        "table-block", "download-link-block", "subtopics-container",
        "teacher-content-block"
    );

    /**
     * Shows a modal ChoiceDialog over AVAILABLE_BLOCK_TYPES with text-block preselected; on OK it
     * inserts a block of the chosen type at indexToInsert and rebuilds the rows, and on Cancel or
     * close it only logs. A new block has no data keys, so its preview is a missing-data notice
     * until its fields are filled; definition and download blocks get their icon defaults when
     * first opened in the editor.
     */
    private void selectBlockTypeAndAdd(Page page, int indexToInsert) {
        System.out.println("Aktion: Wähle Block-Typ für neue Block an Position " + indexToInsert + " aus.");

        // Erstellt einen ChoiceDialog zur Auswahl des Block-Typs
        ChoiceDialog<String> typeDialog = new ChoiceDialog<>(AVAILABLE_BLOCK_TYPES.get(0), AVAILABLE_BLOCK_TYPES);
        typeDialog.setTitle("Neuen Block hinzufügen");
        typeDialog.setHeaderText("Wählen Sie den Typ des Blocks aus:");
        typeDialog.setContentText("Block-Typ:");

        // Zeigt den Dialog an und wartet auf eine Auswahl
        Optional<String> result = typeDialog.showAndWait();

        // Wenn der Benutzer einen Typ ausgewählt hat
        result.ifPresent(selectedType -> {
            System.out.println("Ausgewählter Block-Typ: " + selectedType);

            // A mutable HashMap, since the editor's listeners and putIfAbsent write straight into
            // it.
            Block newBlock = new Block(selectedType, new HashMap<>()); // Neuen leeren Block erstellen

            // Fügt den neuen Block in die Daten ein
             if (page != null && page.getBlocks() != null) {
                  // 0 inserts before the first block and the block count appends after the last;
                  // any other value is refused with a log line.
                  if (indexToInsert >= 0 && indexToInsert <= page.getBlocks().size()) { // Index-Prüfung
                      page.getBlocks().add(indexToInsert, newBlock);
                      System.out.println("Neuer Block vom Typ '" + selectedType + "' an Index " + indexToInsert + " hinzugefügt.");
                      // UI aktualisieren
                      displayPageBlocks(page);
                      System.out.println("UI aktualisiert nach Hinzufügen.");
                  } else {
                       System.err.println("Fehler: Ungültiger Index " + indexToInsert + " zum Hinzufügen.");
                  }
             } else {
                  System.err.println("Fehler: Seite oder Blockliste ist null beim Versuch hinzuzufügen.");
             }

        });

         // Wenn der Benutzer abgebrochen hat
         if (result.isEmpty()) {
             System.out.println("Block hinzufügen abgebrochen.");
         }
    }

    // Hilfsmethode, um eine Page im Chapter anhand des Titels zu finden
    private Page findPageByTitle(String title) {
        // Linear search with equals over the chapter's pages, returning the first match. A null
        // title, an unknown title or a missing chapter all give null.
        if (currentChapter != null && currentChapter.getPages() != null) {
            for (Page page : currentChapter.getPages()) {
                if (page.getPageTitle() != null && page.getPageTitle().equals(title)) {
                    return page;
                }
            }
        }
        return null; // Seite nicht gefunden
    }

    // Darstellung der Liste der Seiten im Chapter
     private void updatePageListView() {
         // Replaces the items with a new list of the non-null titles in chapter order; selection
         // is not restored here.
         ObservableList<String> pageTitles = FXCollections.observableArrayList();
          if (currentChapter != null && currentChapter.getPages() != null) {
               for (Page page : currentChapter.getPages()) {
                   if (page.getPageTitle() != null) {
                       pageTitles.add(page.getPageTitle());
                   }
               }
          }
         pageListView.setItems(pageTitles);
     }

    // Methode, um den HTML-String für eine einzelne Page zu generieren
    private String generateHtmlForPage(Page page) {
        // Builds a complete document: a head with charset, base URL, title, the site CSS copied
        // inline and stylesheets from a CDN; a body frame with a placeholder sidebar and footer
        // around the rendered blocks; then CDN scripts and the site's script.js inline. A null
        // page still yields the full frame with a notice in place of the blocks.
        StringBuilder html = new StringBuilder();
        html.append("<!DOCTYPE html>\n<html lang=\"de\">\n<head>\n");
        html.append("    <meta charset=\"UTF-8\">\n");
        html.append("    <meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\">\n");
        // Relative Pfade (Bilder, Icons) beziehen sich auf den Ordner der Original-Seite
        if (originalHtmlBaseUrl != null) {
            // Written before the stylesheets and content so it applies to every relative URL that
            // follows, including block images and icons; left out when start set no base URL.
            html.append("    <base href=\"").append(originalHtmlBaseUrl).append("\">\n");
        }

        if (page != null && page.getPageTitle() != null) {
            // The title is escaped, unlike most block fields, because it is plain text inside the
            // title tag.
            html.append("    <title>").append(escapeHtml(page.getPageTitle())).append("</title>\n");
        } else {
            html.append("    <title>Vorschau</title>\n"); // Standardtitel
        }

        // --- CSS einbinden ---

        html.append("    <style>\n"); // Beginn des Style-Tags
        
            try {
                // One try covers all three files in order. If styles_content.css cannot be read,
                // styles.css is already in the output, blocks.css is skipped and the error rule is
                // appended.
                html.append("/* styles.css */\n").append(readFileContent(new File(siteFolder, "styles.css").getPath())).append("\n");
                html.append("/* styles_content.css */\n").append(readFileContent(new File(siteFolder, "styles_content.css").getPath())).append("\n");
                html.append("/* blocks.css */\n").append(readFileContent(new File(siteFolder, "blocks.css").getPath())).append("\n");
            } catch (IOException e) {
                System.err.println("Fehler beim Lesen der lokalen CSS-Dateien: " + e.getMessage());
                e.printStackTrace();
                // A pink page with red text marks a CSS read failure inside the preview itself.
                html.append("body { background-color: #ffe0e0 !important; color: red !important; } /* Fehlermarkierung */\n");
            }
        html.append("    </style>\n"); // Ende des Style-Tags
            // Externe / CDN CSS (als Tags)
         html.append("    <link rel=\"stylesheet\" href=\"https://cdnjs.cloudflare.com/ajax/libs/prism/1.29.0/themes/prism-tomorrow.min.css\">\n"); // Prism Theme
         // Loaded from the network; the fas chevron icons used by the video, collapsible, test and
         // gallery blocks rely on this stylesheet.
         html.append("    <link rel=\"stylesheet\" href=\"https://cdnjs.cloudflare.com/ajax/libs/font-awesome/6.0.0/css/all.min.css\">\n"); // Font Awesome
 

        html.append("</head>\n<body>\n\n");

        // --- Platzhalter für den Seitenaufbau ---

        html.append("<div class=\"content-page\">\n"); // Beispielhafter Aufbau
         // Fixed text, not derived from the chapter's pages.
         html.append("<aside class=\"sidebar\">Sidebar Platzhalter</aside>\n"); // Beispiel

        html.append("<main class=\"main-content\">\n");

        // --- Blöcke generieren ---
        if (page != null && page.getBlocks() != null) {
            for (Block block : page.getBlocks()) {
                // Blocks are rendered in list order, one renderBlock call each, followed by a
                // newline.
                html.append(renderBlock(block)).append("\n"); // Nutzt die Block-Render-Methode
            }
        } else {
             html.append("\n");
             html.append("<p>Keine Blöcke für diese Seite in den Daten vorhanden.</p>\n");
        }


        html.append("</main>\n");
        html.append("</div>\n\n"); // Ende des Beispiel-Containers
        html.append("<footer><p style=\"text-align: center; padding: 1em; background-color: #f0f0f0;\">&copy; 2025 Dein CMS - Vorschau Footer</p></footer>\n"); // Beispielhafter Footer

        // --- JavaScript einbinden (als Tags) ---
   
            html.append("    <script src=\"https://cdnjs.cloudflare.com/ajax/libs/prism/1.29.0/prism.min.js\"></script>\n");
            // Only the Java and Python grammars are loaded after the core highlighter script.
            html.append("    <script src=\"https://cdnjs.cloudflare.com/ajax/libs/prism/1.29.0/components/prism-java.min.js\"></script>\n");
            html.append("    <script src=\"https://cdnjs.cloudflare.com/ajax/libs/prism/1.29.0/components/prism-python.min.js\"></script>\n");
 

        // Lokales JS als Inline-Script
        try {
            // Placed last in the body so it runs after all block markup has been parsed.
            html.append("\n<script>\n").append(readFileContent(new File(siteFolder, "script.js").getPath())).append("\n</script>\n");
        } catch (IOException e) {
            System.err.println("Fehler beim Lesen der lokalen JS-Datei script.js: " + e.getMessage());
            e.printStackTrace();
            // A read failure becomes a console error in the preview instead of the site's script.
            html.append("<script>console.error('Fehler beim Laden von script.js');</script>\n");
        }

        html.append("</body>\n</html>");

        return html.toString();
    }

    // Methode zum Rendern eines Blocks in HTML basierend auf seinem Typ und Daten
    private String renderBlock(Block block) {
        // Returns the HTML for one block, chosen by type. Every branch first checks its required
        // keys and on a gap emits an orange-bordered notice instead of the block. Present keys
        // must hold non-null values, as toString is called on them. Most string values are
        // inserted unescaped because they hold HTML; only the page title and code are escaped.
        if (block == null || block.getType() == null || block.getData() == null) {
            return "\n"; // Nichts rendern für ungültige Blöcke
        }

        String type = block.getType();
        Map<String, Object> data = block.getData();
        StringBuilder blockHtml = new StringBuilder();

        // Hier wird die SPEZIFISCHE HTML-Struktur für jeden Block-Typ aufgebaut.

        switch (type) {
            case "heading-block":
                // level must be a Number: the editor stores Integer, a Double such as 2.0 also
                // works, and intValue truncates it to 2. Example: level 2 and text "Intro" give
                // <h2>Intro</h2> in a heading-block div; level 7 gives the invalid-level notice.
                if (data.containsKey("level") && data.containsKey("text")) {
                    // Level wird als Zahl erwartet (z. B. Integer oder Double)
                    int level = ((Number) data.get("level")).intValue(); // Konvertieren
                    String text = data.get("text").toString();
                    // Validierung des Überschriftslevels
                     if (level >= 1 && level <= 6) {
                           blockHtml.append("<div class=\"heading-block\">\n");
                           blockHtml.append("    <h").append(level).append(">").append(text).append("</h").append(level).append(">\n");
                           blockHtml.append("</div>\n");
                     } else {
                          blockHtml.append("\n");
                          blockHtml.append("<div style=\"border: 1px dashed orange; padding: 0.5em;\">Ungültiges Überschriften-Level: ").append(level).append("</div>\n");
                     }

                } else {
                    blockHtml.append("\n");
                    blockHtml.append("<div style=\"border: 1px dashed orange; padding: 0.5em;\">Fehlende Daten für heading-block</div>\n");
                }
                break;

            case "text-block":
                 if (data.containsKey("content")) {
                       // Inhalt direkt ausgeben
                       blockHtml.append("<div class=\"text-block\">\n");
                       // The content is already HTML and goes out unchanged.
                       blockHtml.append(data.get("content").toString()).append("\n"); // Inhalt ist bereits HTML
                       blockHtml.append("</div>\n");
                 } else {
                      blockHtml.append("\n");
                      blockHtml.append("<div style=\"border: 1px dashed orange; padding: 0.5em;\">Fehlende Daten für text-block</div>\n");
                 }
                 break;

             case "text-image-block":
                  // All five keys are required, textContent included; if one is missing only the
                  // notice is written.
                  if (data.containsKey("imageUrl") && data.containsKey("imageAlt") && data.containsKey("imageWidth") && data.containsKey("imageFloat") && data.containsKey("textContent")) {
                        String imageUrl = data.get("imageUrl").toString();
                        String imageAlt = data.get("imageAlt").toString();
                        String imageWidth = data.get("imageWidth").toString();
                        String imageFloat = data.get("imageFloat").toString(); // "left" oder "right"
                        String textContent = data.get("textContent").toString();

                        String floatClass = "";
                        // "left" maps to image-float-left, "right" to image-float-right.
                        if ("left".equals(imageFloat)) {
                            floatClass = "image-float-left";
                        } else if ("right".equals(imageFloat)) {
                            floatClass = "image-float-right";
                        } else {
                            blockHtml.append("\n");
                            blockHtml.append("<div style=\"border: 1px dashed orange; padding: 0.5em;\">Ungültiger imageFloat Wert: ").append(imageFloat).append("</div>\n");
                            // This break leaves the whole switch, so for any other float value,
                            // "none" included, only the notice is output and neither image nor
                            // text appears.
                            break;
                        }

                        blockHtml.append("<div class=\"text-image-block\">\n");
                        blockHtml.append("    <img src=\"").append(imageUrl).append("\" alt=\"").append(imageAlt).append("\" class=\"").append(floatClass).append("\" width=\"").append(imageWidth).append("\">\n");
                        blockHtml.append(textContent).append("\n");
                        blockHtml.append("</div>\n");
                  } else {
                       blockHtml.append("\n");
                       blockHtml.append("<div style=\"border: 1px dashed orange; padding: 0.5em;\">Fehlende Daten für text-image-block</div>\n");
                  }
                  break;

            case "code-block":
                  // All three keys are required; the header goes out unescaped, the code escaped.
                  if (data.containsKey("header") && data.containsKey("language") && data.containsKey("code")) {
                       String header = data.get("header").toString();
                       String language = data.get("language").toString();
                       String code = data.get("code").toString();

                       // Escaping keeps code text literal: List<String> becomes
                       // List&lt;String&gt;, so the browser shows the angle brackets instead of
                       // reading them as tags.
                       blockHtml.append("<div class=\"code-container\">\n");
                       blockHtml.append("    <div class=\"code-header\">").append(header).append("</div>\n");
                       // Wichtig für Prism oder andere Bibliotheken
                       blockHtml.append("    <pre><code class=\"language-").append(language).append("\">\n");
                       // Code-Inhalt muss HTML-escaped werden
                       blockHtml.append(escapeHtml(code));
                       blockHtml.append("\n</code></pre>\n");
                       blockHtml.append("</div>\n");
                  } else {
                       blockHtml.append("\n");
                       blockHtml.append("<div style=\"border: 1px dashed orange; padding: 0.5em;\">Fehlende Daten für code-block</div>\n");
                  }
                  break;

             case "definition-block":
                  // All five keys must exist; the definition editor gives a new block its iconUrl and
                  // termColorClass.
                  if (data.containsKey("iconUrl") && data.containsKey("prefix") && data.containsKey("term") && data.containsKey("termColorClass") && data.containsKey("definitionContent")) {
                       String iconUrl = data.get("iconUrl").toString();
                       String prefix = data.get("prefix").toString();
                       String term = data.get("term").toString();
                       String termColorClass = data.get("termColorClass").toString();
                       String definitionContent = data.get("definitionContent").toString(); // Dies ist bereits HTML

                       blockHtml.append("<div class=\"definition-block\">\n");
                       // The icon is an img with the stored path, resolved against the base href;
                       // the colour class is put on the term span, for example term-practical.
                       blockHtml.append("    <img src=\"").append(iconUrl).append("\" alt=\"Definition Icon\" class=\"definition-icon-floated\">\n");
                       blockHtml.append("    <div class=\"definition-header\">\n");
                       blockHtml.append("        <div class=\"title-content\">\n");
                       blockHtml.append("            <span class=\"prefix\">").append(prefix).append("</span>\n");
                       blockHtml.append("            <span class=\"").append(termColorClass).append("\">").append(term).append("</span>\n");
                       blockHtml.append("        </div>\n");
                       blockHtml.append("    </div>\n");
                       blockHtml.append("    <div class=\"definition-body\">\n");
                       // Der Definitionsinhalt ist bereits HTML, also direkt ausgeben
                       blockHtml.append(definitionContent).append("\n");
                       blockHtml.append("    </div>\n");
                       blockHtml.append("</div>\n");
                  } else {
                       blockHtml.append("\n");
                       blockHtml.append("<div style=\"border: 1px dashed orange; padding: 0.5em;\">Fehlende Daten für definition-block</div>\n");
                  }
                  break;

             case "task-block":
                 // tasks must be a List, since it is cast directly; each entry is rendered as a
                 // task-item with title, HTML content and an optional solution.
                 if (data.containsKey("iconUrl") && data.containsKey("themeClass") && data.containsKey("title") && data.containsKey("tasks")) {
                        String iconUrl = data.get("iconUrl").toString();
                        String themeClass = data.get("themeClass").toString();
                        String title = data.get("title").toString();
                        List<?> tasksList = (List<?>) data.get("tasks"); // Daten als Liste lesen

                        blockHtml.append("<div class=\"task-block ").append(themeClass).append("\">\n");
                        blockHtml.append("    <img src=\"").append(iconUrl).append("\" alt=\"Übung Icon\" class=\"task-icon-floated\">\n");
                        blockHtml.append("    <div class=\"task-header\">\n");
                        blockHtml.append("        <span class=\"prefix\">Übung -</span>\n");
                        blockHtml.append("        <span class=\"title\">").append(title).append("</span>\n");
                        blockHtml.append("    </div>\n");
                        blockHtml.append("    <div class=\"task-body\">\n");

                        // Rendern Sie den Inhalt jeder Aufgabe (vereinfacht)
                        if (tasksList != null) {
                             for (Object taskObj : tasksList) {
                                  // Entries that are not maps are skipped without a notice, while
                                  // maps missing title or taskContent get one.
                                  if (taskObj instanceof Map) {
                                      @SuppressWarnings("unchecked")
                                      Map<String, Object> taskData = (Map<String, Object>) taskObj; // Lesen Sie es als map

                                      if (taskData.containsKey("title") && taskData.containsKey("taskContent")) {
                                           String taskTitle = taskData.get("title").toString();
                                           String taskContent = taskData.get("taskContent").toString(); // Bereits HTML

                                           // isTeacherContent must be a Boolean or absent; any
                                           // other type makes the cast throw ClassCastException.
                                           boolean isTeacherContent = (boolean) taskData.getOrDefault("isTeacherContent", false);

                                           blockHtml.append("        <div class=\"task-item\">\n");
                                           blockHtml.append("            <h4>").append(taskTitle).append("</h4>\n");
                                           blockHtml.append(taskContent).append("\n"); // Inhalt ist HTML

                                           // Optionale Lösung rendern (wenn vorhanden, in einem Div für Lehrkräfte)
                                           if (taskData.containsKey("solutionContent")) {
                                               // The solution is wrapped in the same
                                               // teacher-content class that teacher-content-block
                                               // uses, plus solution-box.
                                               String solutionContent = taskData.get("solutionContent").toString();
                                               blockHtml.append("            <div class=\"teacher-content solution-box\">\n");
                                               blockHtml.append("                <h5>Lösung</h5>\n");
                                               blockHtml.append(solutionContent).append("\n");
                                               blockHtml.append("            </div>\n");
                                           }
                                           blockHtml.append("        </div>\n"); // Schließt task-item
                                      } else {
                                           blockHtml.append("\n");
                                           blockHtml.append("<div style=\"border: 1px dashed orange; padding: 0.5em;\">Fehlende Daten für task-item</div>\n");
                                      }
                                  }
                             }
                        }

                        blockHtml.append("    </div>\n"); // Schließt task-body
                        blockHtml.append("</div>\n"); // Schließt task-block
                  } else {
                       blockHtml.append("\n");
                       blockHtml.append("<div style=\"border: 1px dashed orange; padding: 0.5em;\">Fehlende Daten für task-block</div>\n");
                  }
                 break; // Wichtig!

              case "table-block":
                   // Das HTML der Tabelle liegt im Datenobjekt ("tableHtml")
                   if (data.containsKey("tableHtml")) {
                         String tableHtml = data.get("tableHtml").toString();
                         // Each flag must be a Boolean or absent, since the cast throws on other
                         // types; absent counts as false.
                         boolean isBordered = (boolean) data.getOrDefault("isBordered", false);
                         boolean isShaded = (boolean) data.getOrDefault("isShaded", false);
                         boolean isHeaderHighlighted = (boolean) data.getOrDefault("isHeaderHighlighted", false);

                         // Classes are appended in a fixed order. Example: bordered and
                         // header-highlighted give "table-block bordered header-highlight".
                         StringBuilder classes = new StringBuilder("table-block");
                         if (isBordered) classes.append(" bordered");
                         if (isShaded) classes.append(" shaded");
                         if (isHeaderHighlighted) classes.append(" header-highlight");

                         blockHtml.append("<div class=\"").append(classes.toString().trim()).append("\">\n");
                         blockHtml.append(tableHtml).append("\n"); // Roh-HTML der Tabelle
                         blockHtml.append("</div>\n");
                   } else {
                        blockHtml.append("\n");
                        blockHtml.append("<div style=\"border: 1px dashed orange; padding: 0.5em;\">Fehlende Daten für table-block</div>\n");
                   }
                  break; // Wichtig!

            case "download-link-block":
                 // iconUrl, linkUrl and fileName are required, linkText is optional; the download
                 // attribute carries fileName as the suggested name.
                 if (data.containsKey("iconUrl") && data.containsKey("linkUrl") && data.containsKey("fileName")) {
                       String iconUrl = data.get("iconUrl").toString();
                       String linkUrl = data.get("linkUrl").toString();
                       String fileName = data.get("fileName").toString();
                       String linkText = data.containsKey("linkText") ? data.get("linkText").toString() : ""; // Optionaler Text

                       // Every download link is preceded by the same fixed German lead-in text.
                       blockHtml.append("<p>\n");
                       blockHtml.append("    Hier ist ein wichtiger\n"); // Konstanter Text
                       blockHtml.append("    <a href=\"").append(linkUrl).append("\" download=\"").append(fileName).append("\">\n");
                       blockHtml.append("        <img src=\"").append(iconUrl).append("\" alt=\"Download Symbol\" class=\"download-icon\">\n");
                       // Linktext anhängen, falls vorhanden
                       if (!linkText.isEmpty()) {
                           blockHtml.append(" ").append(linkText); // Nach dem Symbol Text hinzufügen
                       }
                       blockHtml.append("    </a>\n");
                       blockHtml.append("</p>\n");
                  } else {
                       blockHtml.append("\n");
                       blockHtml.append("<div style=\"border: 1px dashed orange; padding: 0.5em;\">Fehlende Daten für download-link-block</div>\n");
                  }
                 break; // Wichtig!

             case "video-block":
                  // Die Darstellung eines Video-Blocks hängt von 'videoType' und 'videoSource' ab.
                  if (data.containsKey("iconUrl") && data.containsKey("themeClass") && data.containsKey("title") && data.containsKey("videoType") && data.containsKey("videoSource")) {
                       String iconUrl = data.get("iconUrl").toString();
                       String themeClass = data.get("themeClass").toString();
                       String title = data.get("title").toString();
                       String videoType = data.get("videoType").toString();
                       String videoSource = data.get("videoSource").toString();
                       String captionContent = data.containsKey("captionContent") ? data.get("captionContent").toString() : ""; // Bildunterschrift
                       // Unlike in collapsible-block, isInitiallyOpen is optional here and counts
                       // as false when absent; if present it must be a Boolean.
                       boolean isInitiallyOpen = (boolean) data.getOrDefault("isInitiallyOpen", false);

                       String activeClass = isInitiallyOpen ? " active" : "";

                       // Example: themeClass theme-x and isInitiallyOpen true give class
                       // "video-block theme-x active".
                       blockHtml.append("<div class=\"video-block ").append(themeClass).append(activeClass).append("\">\n");
                       blockHtml.append("    <img src=\"").append(iconUrl).append("\" alt=\"Video Icon\" class=\"video-icon-floated\">\n"); // Icon für den Toggle

                       blockHtml.append("    <div class=\"video-block-toggle\">\n");
                       blockHtml.append("        <span class=\"title\">").append(title).append("</span>\n");
                       blockHtml.append("        <i class=\"fas fa-chevron-down toggle-icon\"></i>\n");
                       blockHtml.append("    </div>\n");

                       blockHtml.append("    <div class=\"video-block-content\">\n"); // Inhaltsbereich, der umgeschaltet wird

                       // Render video based on source type
                       blockHtml.append("        <div class=\"video-container\">\n");
                       // "youtube" uses videoSource as the iframe src as stored and "local" as an
                       // mp4 source; any other type writes a red paragraph inside the video
                       // container.
                       if ("youtube".equals(videoType)) {
                            // videoSource wird als Einbettungs-URL verwendet
                            // TODO: Konvertieren Sie den Standard-youtube-Link (https://www.youtube.com/watch?v=...) in eine Einbettungs-URL, falls erforderlich
                            blockHtml.append("            <iframe\n");
                            blockHtml.append("                src=\"").append(videoSource).append("\"\n");
                            blockHtml.append("                frameborder=\"0\"\n");
                            blockHtml.append("                allow=\"accelerometer; autoplay; clipboard-write; encrypted-media; gyroscope; picture-in-picture\"\n");
                            blockHtml.append("                allowfullscreen>\n");
                            blockHtml.append("            </iframe>\n");
                       } else if ("local".equals(videoType)) {
                            // videoSource wird als lokaler Dateipfad verwendet
                            blockHtml.append("            <video controls>\n");
                            blockHtml.append("                <source src=\"").append(videoSource).append("\" type=\"video/mp4\">");
                            blockHtml.append("                Dein Browser unterstützt das Video-Tag nicht.\n");
                            blockHtml.append("            </video>\n");
                       } else {
                            blockHtml.append("\n");
                            blockHtml.append("<p style=\"color: red;\">Unbekannter Video-Typ: ").append(videoType).append("</p>\n");
                       }

                       blockHtml.append("        </div>\n");
                       // Bildunterschrift im Inhaltsbereich
                       if (!captionContent.isEmpty()) {
                            // The caption is HTML and is written only when non-empty.
                            blockHtml.append(captionContent).append("\n");
                       }

                       blockHtml.append("    </div>\n"); // Schließt video-block-content
                       blockHtml.append("</div>\n"); // Schließt video-block
                  } else {
                       blockHtml.append("\n");
                       blockHtml.append("<div style=\"border: 1px dashed orange; padding: 0.5em;\">Fehlende Daten für video-block</div>\n");
                  }
                  break; // Wichtig!

              case "gallery-block":
                  // Only images is required; the title is optional and written as an h3 only when
                  // non-empty.
                  if (data.containsKey("images")) {
                       // Optionaler Galerie-Titel
                       String title = data.containsKey("title") ? data.get("title").toString() : "";

                       List<?> imagesList = (List<?>) data.get("images");

                       blockHtml.append("<div class=\"gallery-block\">\n"); // Block-Container
                       if (!title.isEmpty()) {
                           blockHtml.append("    <h3>").append(title).append("</h3>\n"); // Titel hinzufügen, falls vorhanden
                       }
                       blockHtml.append("    <div class=\"gallery-container\">\n"); // Haupt-Container für Bilder und Pfeile

                       // Bereich "Bilder enthalten".
                       // TODO: Sie benötigen auch JavaScript, um die Galerie interaktiv zu machen (Slides sortieren, Pfeile verarbeiten, Punkte aktualisieren).
                       blockHtml.append("        <div class=\"gallery-images-container\">\n");

                       if (imagesList != null) {
                            // Entries that are not maps are skipped silently; maps need imageUrl
                            // and altText, and caption is optional.
                            for (Object imgObj : imagesList) {
                                 if (imgObj instanceof Map) {
                                      Map<?, ?> imgData = (Map<?, ?>) imgObj;

                                      if (imgData.containsKey("imageUrl") && imgData.containsKey("altText")) {
                                           String imageUrl = imgData.get("imageUrl").toString();
                                           String altText = imgData.get("altText").toString();
                                           String caption = imgData.containsKey("caption") ? imgData.get("caption").toString() : ""; // Optionale Bildunterschrift

                                           // Slide-Div mit optionaler Bildunterschrift
                                           blockHtml.append("            <div class=\"gallery-image-slide\">\n");
                                           blockHtml.append("                <figure>\n"); // Wichtig für Bildunterschriften
                                           blockHtml.append("                    <img src=\"").append(imageUrl).append("\" alt=\"").append(altText).append("\">\n");
                                           if (!caption.isEmpty()) {
                                                blockHtml.append("                    <figcaption>").append(caption).append("</figcaption>\n");
                                           }
                                           blockHtml.append("                </figure>\n");
                                           blockHtml.append("            </div>\n"); // Schließt Slide
                                      } else {
                                            blockHtml.append("\n");
                                            blockHtml.append("<div style=\"border: 1px dashed orange; padding: 0.5em;\">Fehlende Daten für Bild in gallery-block</div>\n");
                                      }
                                 }
                            }
                       }

                       // The arrows and the empty dots container are fixed markup; nothing here
                       // sets which slide is shown.
                       blockHtml.append("        </div>\n"); // Schließt gallery-images-container

                       // Bereich "Pfeile enthalten".
                       // TODO: Sie benötigen JavaScript, um Klicks auf Pfeile zu verwalten und die Slides des Containers zu ändern.
                       blockHtml.append("        <div class=\"gallery-nav\">\n");
                        // Fontawesome Icons für links/rechts
                       blockHtml.append("            <div class=\"gallery-arrow arrow-left\"><i class=\"fas fa-chevron-left\"></i></div>\n");
                       blockHtml.append("            <div class=\"gallery-arrow arrow-right\"><i class=\"fas fa-chevron-right\"></i></div>\n");
                       blockHtml.append("        </div>\n"); // Schließt gallery-nav

                       blockHtml.append("    </div>\n"); // Schließt gallery-container

                       // Bereich für die Punkte.
                       // TODO: Sie benötigen JavaScript, um die Punkte basierend auf der Anzahl der Slides zu generieren und auf Klicks zu reagieren.
                       blockHtml.append("    <div class=\"gallery-dots\"></div>\n");

                       blockHtml.append("</div>\n"); // Schließt gallery-block

                  } else {
                       blockHtml.append("\n");
                       blockHtml.append("<div style=\"border: 1px dashed orange; padding: 0.5em;\">Fehlende Daten für gallery-block</div>\n");
                  }
                 break; // Wichtig!

              case "collapsible-block":
                   // All five keys are required here, isInitiallyOpen included, and it must be a
                   // Boolean. Example: themeClass theme-x, open gives "collapsible-task-block
                   // theme-x active".
                   if (data.containsKey("iconUrl") && data.containsKey("themeClass") && data.containsKey("title") && data.containsKey("content") && data.containsKey("isInitiallyOpen")) {
                         String iconUrl = data.get("iconUrl").toString();
                         String themeClass = data.get("themeClass").toString();
                         String title = data.get("title").toString();
                         String content = data.get("content").toString(); // Bereits HTML
                         boolean isInitiallyOpen = (boolean) data.get("isInitiallyOpen");

                         String activeClass = isInitiallyOpen ? " active" : ""; // 'active'-Klasse, wenn beim Start geöffnet

                         blockHtml.append("<div class=\"collapsible-task-block ").append(themeClass).append(activeClass).append("\">\n");
                          // Icon-Bild-Tag, gefloatet
                         blockHtml.append("    <img src=\"").append(iconUrl).append("\" alt=\"Icon Beschreibung\" class=\"collapsible-icon-floated\">\n");

                         blockHtml.append("    <div class=\"collapsible-header\">\n");
                         blockHtml.append("        <span class=\"title\">").append(title).append("</span>\n");
                          // Fontawesome Icon für Öffnen/Schließen
                         blockHtml.append("        <i class=\"fas fa-chevron-up toggle-icon\"></i>\n");

                         blockHtml.append("    </div>\n");
                         // Der Inhaltsbereich, der umgeschaltet werden kann.
                         blockHtml.append("    <div class=\"collapsible-content\">\n");
                         blockHtml.append(content).append("\n"); // Bereits HTML
                         blockHtml.append("    </div>\n");
                         blockHtml.append("</div>\n");
                   } else {
                        blockHtml.append("\n");
                        blockHtml.append("<div style=\"border: 1px dashed orange; padding: 0.5em;\">Fehlende Daten für collapsible-block</div>\n");
                   }
                  break; // Wichtig!

              case "test-block":
                   // testItems must be a List; each entry needs title and taskContent, and
                   // solutionContent adds a toggle plus a solution-content div.
                   if (data.containsKey("iconUrl") && data.containsKey("themeClass") && data.containsKey("title") && data.containsKey("testItems")) {
                        String iconUrl = data.get("iconUrl").toString();
                        String themeClass = data.get("themeClass").toString();
                        String title = data.get("title").toString();
                        List<?> testItemsList = (List<?>) data.get("testItems");

                        blockHtml.append("<div class=\"test-block ").append(themeClass).append("\">\n");
                        blockHtml.append("    <img src=\"").append(iconUrl).append("\" alt=\"Test Icon\" class=\"test-icon-floated\">\n");
                        blockHtml.append("    <h3>").append(title).append("</h3>\n");

                        // Jedes Testelement in einem eigenen Div rendern
                        if (testItemsList != null) {
                             for (Object itemObj : testItemsList) {
                                  if (itemObj instanceof Map) {
                                      Map<?, ?> itemData = (Map<?, ?>) itemObj;

                                       if (itemData.containsKey("title") && itemData.containsKey("taskContent")) {
                                            String itemTitle = itemData.get("title").toString();
                                            String itemTaskContent = itemData.get("taskContent").toString(); // Bereits HTML

                                            blockHtml.append("        <div class=\"test-item\">\n");
                                             blockHtml.append("            <h4>").append(itemTitle).append("</h4>\n");
                                             blockHtml.append(itemTaskContent).append("\n"); // Bereits HTML

                                             // Lösungsbereich hinzufügen, falls vorhanden
                                             if (itemData.containsKey("solutionContent")) {
                                                 String itemSolutionContent = itemData.get("solutionContent").toString(); // Bereits HTML

                                                 // Toggle zum Öffnen/Schließen des Lösungsbereichs
                                                 blockHtml.append("            <div class=\"solution-toggle\">Lösung anzeigen\n");
                                                 blockHtml.append("                <i class=\"fas fa-chevron-down toggle-icon\"></i>\n");
                                                 blockHtml.append("            </div>\n");
                                                  // Div mit dem Lösungsinhalt
                                                 blockHtml.append("            <div class=\"solution-content\">\n");
                                                 blockHtml.append(itemSolutionContent).append("\n"); // Bereits HTML
                                                 blockHtml.append("            </div>\n");
                                             }
                                            blockHtml.append("        </div>\n"); // Schließt test-item

                                       } else {
                                            blockHtml.append("\n");
                                            blockHtml.append("<div style=\"border: 1px dashed orange; padding: 0.5em;\">Fehlende Daten für test-item</div>\n");
                                       }
                                  }
                             }
                        }


                        blockHtml.append("</div>\n"); // Schließt test-block
                   } else {
                        blockHtml.append("\n");
                        blockHtml.append("<div style=\"border: 1px dashed orange; padding: 0.5em;\">Fehlende Daten für test-block</div>\n");
                   }
                  break; // Wichtig!

              case "image-row-block":
                  // images must be a List; each entry becomes a figure in one row container, with
                  // an optional figcaption.
                  if (data.containsKey("images")) {
                       List<?> imagesList = (List<?>) data.get("images");

                       blockHtml.append("<div class=\"image-row-block\">\n"); // Block-Container

                       // Container, um die Bilder im Reihenformat zu halten
                       blockHtml.append("    <div class=\"image-row-container\">\n");

                       if (imagesList != null) {
                            for (Object imgObj : imagesList) {
                                if (imgObj instanceof Map) {
                                     Map<?, ?> imgData = (Map<?, ?>) imgObj;

                                     if (imgData.containsKey("imageUrl") && imgData.containsKey("altText")) {
                                          String imageUrl = imgData.get("imageUrl").toString();
                                          String altText = imgData.get("altText").toString();
                                          String caption = imgData.containsKey("caption") ? imgData.get("caption").toString() : ""; // Bildunterschrift optional

                                          // Bild in einem figure-Tag, optional mit Bildunterschrift
                                           blockHtml.append("        <figure>\n");
                                          blockHtml.append("            <img src=\"").append(imageUrl).append("\" alt=\"").append(altText).append("\">\n");
                                          if (!caption.isEmpty()) {
                                               blockHtml.append("            <figcaption>").append(caption).append("</figcaption>\n");
                                          }
                                          blockHtml.append("        </figure>\n");
                                     } else {
                                          blockHtml.append("\n");
                                          blockHtml.append("<div style=\"border: 1px dashed orange; padding: 0.5em;\">Fehlende Daten für Bild in image-row-block</div>\n");
                                     }
                                }
                            }
                       }

                       blockHtml.append("    </div>\n"); // Schließt image-row-container
                       blockHtml.append("</div>\n"); // Schließt image-row-block
                  } else {
                       blockHtml.append("\n");
                       blockHtml.append("<div style=\"border: 1px dashed orange; padding: 0.5em;\">Fehlende Daten für image-row-block</div>\n");
                  }
                 break; // Wichtig!

             case "teacher-content-block":
                   // The content is HTML and is wrapped in the teacher-content class.
                   if (data.containsKey("content")) {
                        // Der Inhalt des versteckten Lehrer-Bereichs
                        blockHtml.append("<div class=\"teacher-content\">\n");
                        blockHtml.append(data.get("content").toString()).append("\n"); // Inhalt ist bereits HTML
                        blockHtml.append("</div>\n");
                   } else {
                        blockHtml.append("\n");
                         blockHtml.append("<div style=\"border: 1px dashed orange; padding: 0.5em;\">Fehlende Daten für teacher-content-block</div>\n");
                   }
                  break; // Wichtig!

             case "subtopics-container":
                   // Vorschau mit Platzhalter-Kacheln statt der echten Unterthemen des Kapitels
                   if (currentChapter != null && currentChapter.getPages() != null) {
                         // Depends on the loaded chapter, not on the block's own keys. introText
                         // only decides which markup is written: non-empty gives a fixed box with
                         // two placeholder tiles, empty gives the orange notice.
                         String introText = data.containsKey("introText") ? data.get("introText").toString() : "";

                         // TODO: Daten aus den Faltblöcken aller Seiten in currentChapter sammeln

                         blockHtml.append("<div class=\"subtopics-container\">\n");
                         if(!introText.isEmpty()) {
                               blockHtml.append("\n");
                               blockHtml.append("<div style=\"border: 1px dashed blue; padding: 1em; margin: 1em 0;\">"); // Placeholder Styling
                               blockHtml.append("<h2>Unterthemen-Übersicht (Vorschau)</h2>"); // Beispielhafter Titel
                               blockHtml.append("<p>Hier werden die Kacheln für die Seiten des Kapitels angezeigt.</p>");
                              blockHtml.append("<div style=\"display: flex; flex-wrap: wrap; gap: 10px;\">");
                              blockHtml.append("<div style=\"border: 1px solid #ccc; padding: 10px;\">Kachel Seite 1</div>");
                              blockHtml.append("<div style=\"border: 1px solid #ccc; padding: 10px;\">Kachel Seite 2</div>");
                              blockHtml.append("</div>"); // Placeholder ending
                              blockHtml.append("</div>\n");
                         } else {
                             blockHtml.append("\n");
                             blockHtml.append("<div style=\"border: 1px dashed orange; padding: 0.5em;\">Fehlende Chapter/Pages Daten für subtopics-overview-block</div>\n");
                         }
                         blockHtml.append("</div>\n"); // Schließt subtopics-container
                   } else {
                           blockHtml.append("\n");
                           blockHtml.append("<div style=\"border: 1px dashed orange; padding: 0.5em;\">Fehlende Daten für subtopics-overview-block</div>\n");
                   }

                 break; // Wichtig!

            default:
                // Block-Typ, der hier nicht erkannt wird
                blockHtml.append("\n");
                // Any type outside the cases above, including a misspelled one, shows as a red
                // dashed box naming the type.
                blockHtml.append("<div style=\"border: 1px dashed red; padding: 1em; margin: 1em 0;\">Unbekannter Block-Typ: <strong>").append(type).append("</strong></div>\n");
                break;
        }

        return blockHtml.toString();
    }

     // Maskiert die HTML-Sonderzeichen &, <, >, " und '
     private String escapeHtml(String text) {
         // & is replaced first so the entities added afterwards are not escaped again: "a<b"
         // becomes "a&lt;b", while replacing & last would turn it into "a&amp;lt;b". null gives
         // the empty string.
         if (text == null) {
             return "";
         }
         return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                    .replace("\"", "&quot;").replace("'", "&#39;");
     }
 


    // Liest den Inhalt einer Textdatei (UTF-8)
    private String readFileContent(String filePath) throws IOException {
        // Reads the whole file as one string; a missing file throws NoSuchFileException and
        // malformed UTF-8 throws MalformedInputException, both IOExceptions that
        // generateHtmlForPage catches.
        return Files.readString(Path.of(filePath), StandardCharsets.UTF_8);
    }


    /**
     * launch creates an instance of this class and calls start on the JavaFX application thread;
     * args reach start through getParameters().getRaw().
     */
    public static void main(String[] args) {
        launch(args);
    }
}
