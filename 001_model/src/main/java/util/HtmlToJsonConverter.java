/*
 * Parses one saved HTML page with jsoup and turns it into the Page model: title, slug, breadcrumb
 * links, sidebar anchors and an ordered list of typed Blocks. Each direct child of the first
 * .main-content element is tested against a fixed chain of CSS-class checks, and the first match
 * sets the block type string and the keys of its HashMap payload. Children that match nothing are
 * only logged. Rich content is mostly kept as HTML strings, with titles and solution parts cut out
 * by replacing their serialized markup with nothing. convertHtmlToChapterWithOnePage wraps the
 * page in a Chapter named after the file's folder, and main runs both conversions on one file,
 * prints the chapter as pretty JSON and saves it.
 */
package util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import example.JsonDataManagerExample;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.Block;
import model.BreadcrumbItem;
import model.Chapter;
import model.Page;
import model.SidebarNavItem;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Stateless converter: no fields, so one instance can convert any number of files, and each call
 * reads its file from scratch.
 */
public class HtmlToJsonConverter {

    /**
     * Converts an HTML file to a Page object.
     * This method parses the static HTML content of a page and extracts its structure into a series of Blocks.
     * @param htmlFilePath The path to the HTML file.
     * @return A Page object representing the extracted content.
     * @throws IOException If an I/O error occurs reading the file.
     */
    public Page convertHtmlToPage(String htmlFilePath) throws IOException {
        File input = new File(htmlFilePath);
        // The file is decoded as UTF-8 with an empty base URI, so attr() later returns href and
        // src values exactly as written in the markup.
        Document doc = Jsoup.parse(input, "UTF-8", "");

        // 1. Extract basic page metadata
        String pageTitle = doc.title();
        // String.replace removes every ".html" in the name, not only a suffix. For example
        // "greenfoot-seite.html" gives "greenfoot-seite", while a file named "index.htm" keeps its
        // full name as the slug.
        String pageSlug = input.getName().replace(".html", "");

        // 2. Extract Breadcrumb Path
        List<BreadcrumbItem> breadcrumbs = new ArrayList<>();
        // Only anchors inside list items of a .breadcrumb element are taken, in document order. A
        // list item holding plain text instead of a link adds no breadcrumb.
        Elements breadcrumbElements = doc.select(".breadcrumb li a");
        for (Element breadcrumbEl : breadcrumbElements) {
            String label = breadcrumbEl.text();
            String url = breadcrumbEl.attr("href");
            breadcrumbs.add(new BreadcrumbItem(label, url));
        }

        // 3. Extract Sidebar Navigation
        List<SidebarNavItem> sidebarNavItems = new ArrayList<>();
        Elements sidebarNavElements = doc.select(".sidebar-nav li a");
        for (Element sidebarNavEl : sidebarNavElements) {
            String label = sidebarNavEl.text();
            String anchor = sidebarNavEl.attr("href");
            // Check if the element or its parent <li> has the class "sub-item"
            boolean isSubItem = sidebarNavEl.parent().hasClass("sub-item") || sidebarNavEl.hasClass("sub-item");

            // Remove '#' prefix from anchor, if present
            if (anchor != null && anchor.startsWith("#")) {
                // Example: href "#einleitung" becomes anchor "einleitung", while "other-page.html"
                // falls into the else branch and gets "".
                anchor = anchor.substring(1);
            } else {
                // Links that are not page anchors get an empty anchor
                anchor = ""; 
            }
            sidebarNavItems.add(new SidebarNavItem(label, anchor, isSubItem));
        }

        // 4. Extract Main Content Blocks
        List<Block> blocks = new ArrayList<>();
        // Only the first .main-content container is read. Without one, blocks stays an empty list
        // rather than null, so callers can take its size safely.
        Element mainContent = doc.selectFirst(".main-content"); // Main content container

        if (mainContent != null) {
            // Only direct children count, so a block wrapped inside another non-block div is not
            // found. The branches below are tested in order, and an element carrying two block
            // classes becomes whichever branch comes first.
            Elements contentElements = mainContent.children(); // Get all direct children of main-content

            for (Element element : contentElements) {
                String blockType = null;
                Map<String, Object> blockData = new HashMap<>();

                if (element.hasClass("heading-block")) {
                    blockType = "heading-block";
                    Element headingEl = element.selectFirst("h2, h3"); // Select h2 or h3
                    if (headingEl != null) {
                        // The tag name is "h2" or "h3" because of the selector above, so stripping
                        // "h" leaves "2" or "3" and parseInt gives 2 or 3. A heading-block without
                        // such a tag is still emitted, but with an empty payload.
                        blockData.put("level", Integer.parseInt(headingEl.tagName().replace("h", "")));
                        blockData.put("text", headingEl.text());
                    }
                } else if (element.hasClass("text-block")) {
                    blockType = "text-block";
                    // Inner HTML of the wrapper, so links and formatting survive, but the wrapper
                    // div itself is dropped.
                    blockData.put("content", element.html()); // Keep inner HTML for rich text
                } else if (element.hasClass("definition-block")) {
                    blockType = "definition-block";
                    Element iconEl = element.selectFirst(".definition-icon-floated");
                    if (iconEl != null) {
                        blockData.put("iconUrl", iconEl.attr("src"));
                    }
                    Element prefixEl = element.selectFirst(".definition-header .prefix");
                    if (prefixEl != null) {
                        blockData.put("prefix", prefixEl.text());
                    }
                    // [class^=term-] tests the whole class attribute string, so it matches only
                    // when the first class starts with "term-". The loop below then picks that
                    // class; e.g. class="term-blue" yields term "…", termColorClass "term-blue".
                    Element termEl = element.selectFirst(".definition-header span[class^=term-]");
                    if (termEl != null) {
                        blockData.put("term", termEl.text());
                        for (String className : termEl.classNames()) {
                            if (className.startsWith("term-")) {
                                blockData.put("termColorClass", className);
                                break;
                            }
                        }
                    }
                    Element bodyEl = element.selectFirst(".definition-body");
                    if (bodyEl != null) {
                        blockData.put("definitionContent", bodyEl.html());
                    }
                } else if (element.hasClass("code-container")) {
                    blockType = "code-block";
                    Element headerEl = element.selectFirst(".code-header");
                    if (headerEl != null) {
                        blockData.put("header", headerEl.text());
                    }
                    Element codeEl = element.selectFirst("pre code");
                    if (codeEl != null) {
                        for (String className : codeEl.classNames()) {
                            if (className.startsWith("language-")) {
                                // Example: class "language-java" gives language "java". With no
                                // language- class, the key is absent while code is still stored.
                                blockData.put("language", className.replace("language-", ""));
                                break;
                            }
                        }
                        // text() drops all tags, so the code is stored as plain text, unlike the
                        // HTML kept for most other blocks.
                        blockData.put("code", codeEl.text()); // Plain text for code
                    }
                } else if (element.hasClass("task-block")) {
                    blockType = "task-block";
                    
                    // Icon and Theme Class (these are common to the block)
                    Element iconEl = element.selectFirst(".task-icon-floated");
                    if (iconEl != null) {
                        blockData.put("iconUrl", iconEl.attr("src"));
                    }
                    // The theme is the first class that is neither the block's own class nor
                    // hyphenated. For example class="task-block has-icon green" gives themeClass
                    // "green", and with no such class the key is left out.
                    for (String className : element.classNames()) {
                        if (!className.equals("task-block") && !className.contains("-")) {
                            blockData.put("themeClass", className);
                            break;
                        }
                    }
                    Element titleEl = element.selectFirst(".task-header .title");
                    if (titleEl != null) {
                        blockData.put("title", titleEl.text());
                    }

                    List<Map<String, Object>> tasks = new ArrayList<>();
                    // Task items are found at any depth inside the block, in document order, and
                    // each one produces one map in tasks.
                    Elements taskItems = element.select(".task-item");
                    for (Element taskItemEl : taskItems) {
                        Map<String, Object> taskItemData = new HashMap<>();
                        Element taskTitleEl = taskItemEl.selectFirst("h4"); // Task's own title
                        if (taskTitleEl != null) {
                            taskItemData.put("title", taskTitleEl.text());
                        }

                        // Separate task content from solution box content
                        Element solutionBox = taskItemEl.selectFirst(".teacher-content.solution-box");
                        // The content is cut out by text replacement. The solution box is removed
                        // first, then the h4 title, and each trim clears the whitespace left at
                        // the ends. Every exact copy of that markup in the item is removed.
                        String taskContentHtml = taskItemEl.html(); // Start with full item HTML

                        if (solutionBox != null) {
                            // Remove the solution box from the main task content HTML
                            taskContentHtml = taskContentHtml.replace(solutionBox.outerHtml(), "").trim();
                        }
                        if (taskTitleEl != null) {
                            // The title is removed from the content so it appears only under "title"
                            taskContentHtml = taskContentHtml.replace(taskTitleEl.outerHtml(), "").trim();
                        }
                        taskItemData.put("taskContent", taskContentHtml);

                        // Process solution box content if it exists
                        if (solutionBox != null) {
                            Element solutionBody = solutionBox.selectFirst(".solution-body");
                            if (solutionBody != null) {
                                // With a .solution-body, only its inner HTML becomes
                                // solutionContent. The box heading and any other box children are
                                // left out.
                                taskItemData.put("solutionContent", solutionBody.html());
                            } else {
                                // Fallback without .solution-body: take the box content without its h5
                                Element solutionH5 = solutionBox.selectFirst("h5");
                                String solutionHtml = solutionBox.html();
                                if (solutionH5 != null) {
                                    solutionHtml = solutionHtml.replace(solutionH5.outerHtml(), "").trim();
                                }
                                taskItemData.put("solutionContent", solutionHtml);
                            }
                            // The flag follows only the presence of the solution box, so it is
                            // true even when the extracted solution is empty.
                            taskItemData.put("isTeacherContent", true); // Mark that this item has teacher content
                        } else {
                            taskItemData.put("isTeacherContent", false);
                        }
                        tasks.add(taskItemData);
                    }
                    blockData.put("tasks", tasks);
                } else if (element.hasClass("collapsible-task-block")) {
                    blockType = "collapsible-block";
                    Element iconEl = element.selectFirst(".collapsible-icon-floated");
                    if (iconEl != null) {
                        blockData.put("iconUrl", iconEl.attr("src"));
                    }
                    for (String className : element.classNames()) {
                        // "active" has no hyphen, so it is excluded by name here. For example
                        // class="collapsible-task-block active orange" gives themeClass "orange"
                        // instead of "active".
                        if (!className.equals("collapsible-task-block") && !className.equals("active") && !className.contains("-")) {
                            blockData.put("themeClass", className);
                            break;
                        }
                    }
                    Element titleEl = element.selectFirst(".collapsible-header .title");
                    if (titleEl != null) {
                        blockData.put("title", titleEl.text());
                    }
                    Element contentEl = element.selectFirst(".collapsible-content");
                    if (contentEl != null) {
                        blockData.put("content", contentEl.html());
                    }
                    // The open state comes from the same "active" class that was skipped for the
                    // theme.
                    blockData.put("isInitiallyOpen", element.hasClass("active")); // Check if it's initially open
                } else if (element.hasClass("test-block")) {
                    blockType = "test-block";
                    Element iconEl = element.selectFirst(".test-icon-floated");
                    if (iconEl != null) {
                        blockData.put("iconUrl", iconEl.attr("src"));
                    }
                    for (String className : element.classNames()) {
                        if (!className.equals("test-block") && !className.contains("-")) {
                            blockData.put("themeClass", className);
                            break;
                        }
                    }
                    // The first h3 anywhere in the block is taken as the test title, so an h3
                    // nested inside a test item would be used if it comes first.
                    Element titleEl = element.selectFirst("h3"); // Main test title
                    if (titleEl != null) {
                        blockData.put("title", titleEl.text());
                    }

                    List<Map<String, Object>> testItems = new ArrayList<>();
                    Elements testItemElements = element.select(".test-item");
                    for (Element testItemEl : testItemElements) {
                        Map<String, Object> testItemData = new HashMap<>();
                        Element itemTitleEl = testItemEl.selectFirst("h4"); // Sub-item title
                        if (itemTitleEl != null) {
                            testItemData.put("title", itemTitleEl.text());
                        }
                        
                        // Content of test item, excluding the toggle and solution content
                        Element solutionToggle = testItemEl.selectFirst(".solution-toggle");
                        String itemContentHtml = testItemEl.html();
                        if (solutionToggle != null) {
                           // Also need to remove the solution content
                            Element solutionContent = testItemEl.selectFirst(".solution-content");
                            if (solutionContent != null) {
                                itemContentHtml = itemContentHtml.replace(solutionContent.outerHtml(), "").trim();
                            }
                            itemContentHtml = itemContentHtml.replace(solutionToggle.outerHtml(), "").trim();
                        }
                        if (itemTitleEl != null) {
                             itemContentHtml = itemContentHtml.replace(itemTitleEl.outerHtml(), "").trim();
                        }
                        testItemData.put("taskContent", itemContentHtml);
                        
                        // Looked up again independently of the toggle, so solutionContent is set
                        // whenever the item has a .solution-content element.
                        Element solutionContentEl = testItemEl.selectFirst(".solution-content");
                        if (solutionContentEl != null) {
                            testItemData.put("solutionContent", solutionContentEl.html());
                        }
                        testItems.add(testItemData);
                    }
                    blockData.put("testItems", testItems);

                } else if (element.hasClass("video-block")) {
                    blockType = "video-block";
                    Element iconEl = element.selectFirst(".video-icon-floated");
                    if (iconEl != null) {
                        blockData.put("iconUrl", iconEl.attr("src"));
                    }
                    for (String className : element.classNames()) {
                        if (!className.equals("video-block") && !className.equals("active") && !className.contains("-")) {
                            blockData.put("themeClass", className);
                            break;
                        }
                    }
                    Element toggleEl = element.selectFirst(".video-block-toggle");
                    if (toggleEl != null) {
                        Element titleEl = toggleEl.selectFirst(".title");
                        if (titleEl != null) {
                            blockData.put("title", titleEl.text());
                        }
                        // isInitiallyOpen is set only when a .video-block-toggle exists; without
                        // one the key is absent, not false.
                        blockData.put("isInitiallyOpen", element.hasClass("active"));
                    }

                    Element videoContainerEl = element.selectFirst(".video-container");
                    if (videoContainerEl != null) {
                        Element iframeEl = videoContainerEl.selectFirst("iframe");
                        Element videoEl = videoContainerEl.selectFirst("video");
                        // An iframe wins over a video element, and any iframe is labelled
                        // "youtube" whatever its src is. A local video counts only through a
                        // <source> child, so a <video src=...> with no source gives neither
                        // videoType nor videoSource.
                        if (iframeEl != null) {
                            blockData.put("videoType", "youtube");
                            blockData.put("videoSource", iframeEl.attr("src"));
                        } else if (videoEl != null) {
                            Element sourceEl = videoEl.selectFirst("source");
                            if (sourceEl != null) {
                                blockData.put("videoType", "local");
                                blockData.put("videoSource", sourceEl.attr("src"));
                            }
                        }
                    }

                    Element contentEl = element.selectFirst(".video-block-content");
                    if (contentEl != null) {
                        String contentHtml = contentEl.html();
                        // The caption is the content area's HTML with the player container cut
                        // out, so the text around the video stays as HTML.
                        Element containerToRemove = contentEl.selectFirst(".video-container");
                        if (containerToRemove != null) {
                             contentHtml = contentHtml.replace(containerToRemove.outerHtml(), "").trim();
                        }
                        blockData.put("captionContent", contentHtml);
                    }
                } else if (element.hasClass("text-image-block")) {
                    blockType = "text-image-block";
                    Element imgEl = element.selectFirst("img");
                    if (imgEl != null) {
                        blockData.put("imageUrl", imgEl.attr("src"));
                        blockData.put("imageAlt", imgEl.attr("alt"));
                        // jsoup's attr returns "" for a missing attribute, so imageWidth is ""
                        // when the image has no width. imageFloat is set only for the two float
                        // classes.
                        blockData.put("imageWidth", imgEl.attr("width"));
                        if (imgEl.hasClass("image-float-left")) {
                            blockData.put("imageFloat", "left");
                        } else if (imgEl.hasClass("image-float-right")) {
                            blockData.put("imageFloat", "right");
                        }
                    }
                    // textContent is the whole block's inner HTML minus the first image's markup.
                    // Any further images stay inside the text.
                    String contentHtml = element.html();
                    if (imgEl != null) {
                         contentHtml = contentHtml.replace(imgEl.outerHtml(), "").trim();
                    }
                    blockData.put("textContent", contentHtml);
                } else if (element.hasClass("image-row-block")) {
                    blockType = "image-row-block";
                    List<Map<String, Object>> images = new ArrayList<>();
                    // Each figure adds a map even when it has no img or figcaption, so the list
                    // length equals the number of figures.
                    Elements figures = element.select(".image-row-container figure");
                    for (Element figureEl : figures) {
                        Map<String, Object> imgData = new HashMap<>();
                        Element imgEl = figureEl.selectFirst("img");
                        if (imgEl != null) {
                            imgData.put("imageUrl", imgEl.attr("src"));
                            imgData.put("altText", imgEl.attr("alt"));
                        }
                        Element captionEl = figureEl.selectFirst("figcaption");
                        if (captionEl != null) {
                            imgData.put("caption", captionEl.html()); // Use HTML for caption as well
                        }
                        images.add(imgData);
                    }
                    blockData.put("images", images);
                } else if (element.hasClass("gallery-block")) {
                    blockType = "gallery-block";
                    Element titleEl = element.selectFirst("h3");
                    if (titleEl != null) {
                        blockData.put("title", titleEl.text());
                    }
                    List<Map<String, Object>> images = new ArrayList<>();
                    // Only figures inside .gallery-image-slide elements are collected, one map per
                    // figure, in slide order.
                    Elements slides = element.select(".gallery-image-slide figure");
                    for (Element figureEl : slides) {
                        Map<String, Object> imgData = new HashMap<>();
                        Element imgEl = figureEl.selectFirst("img");
                        if (imgEl != null) {
                            imgData.put("imageUrl", imgEl.attr("src"));
                            imgData.put("altText", imgEl.attr("alt"));
                        }
                        Element captionEl = figureEl.selectFirst("figcaption");
                        if (captionEl != null) {
                            imgData.put("caption", captionEl.html());
                        }
                        images.add(imgData);
                    }
                    blockData.put("images", images);
                } else if (element.hasClass("table-block")) {
                    blockType = "table-block";
                    Element tableEl = element.selectFirst("table");
                    if (tableEl != null) {
                        // outerHtml keeps the <table> tag itself. The three style flags come from
                        // the block's own classes and are written only when a table is present.
                        blockData.put("tableHtml", tableEl.outerHtml()); // Store raw table HTML
                        blockData.put("isBordered", element.hasClass("bordered"));
                        blockData.put("isShaded", element.hasClass("shaded"));
                        blockData.put("isHeaderHighlighted", element.hasClass("header-highlight"));
                    }
                } else if (element.selectFirst("a img.download-icon") != null && element.tagName().equals("p")) {
                    blockType = "download-link-block";
                    // The first <a> in the paragraph is used. The icon and all link fields are
                    // read from it.
                    Element linkEl = element.selectFirst("a");
                    if (linkEl != null) {
                        Element iconEl = linkEl.selectFirst("img.download-icon");
                        if (iconEl != null) {
                            blockData.put("iconUrl", iconEl.attr("src"));
                        }
                        blockData.put("linkUrl", linkEl.attr("href"));
                        // A link without a download attribute gives fileName "" rather than a
                        // missing key.
                        blockData.put("fileName", linkEl.attr("download")); // Use download attribute if present

                        // Extract the link text: the <p> HTML without the <a> element
                        String pHtml = element.html();
                        String linkHtml = linkEl.outerHtml();
                        // linkText is the paragraph HTML with the whole link removed. For example
                        // "<a …><img …></a> Worksheet (PDF)" gives "Worksheet (PDF)".
                        String textContent = pHtml.replace(linkHtml, "").trim();
                        blockData.put("linkText", textContent);
                    }
                } else if (element.hasClass("subtopics-container")) {
                    blockType = "subtopics-container"; // Special block to mark its presence
                    // The payload is reset to a new empty map, so the block carries only its type
                    // and marks where the container stood among the other blocks.
                    blockData = new HashMap<>(); // No specific data for content here, just a marker
                } else if (element.hasClass("teacher-content") && !element.hasClass("solution-box")) {
                    blockType = "teacher-content-block";
                    blockData.put("content", element.html());
                }
                
                // A null blockType means no branch matched. Such elements are logged with their
                // tag and classes and left out, so the order of blocks follows only the matched
                // children.
                if (blockType != null) {
                    blocks.add(new Block(blockType, blockData));
                    System.out.println("Extrahiert Block-Typ: " + blockType);
                } else {
                    System.out.println("Ignoriere unbekanntes Element oder Nicht-Block-Element: " + element.tagName() + " mit Klassen: " + element.classNames());
                }
            }
        }

        // Construct the Page object
        return new Page(pageTitle, pageSlug, breadcrumbs, sidebarNavItems, blocks);
    }

    /**
     * Converts an HTML file to a Chapter object containing that single page.
     * @param htmlFilePath The path to the HTML file.
     * @return A Chapter object containing the converted page.
     * @throws IOException If an I/O error occurs reading the file.
     */
    public Chapter convertHtmlToChapterWithOnePage(String htmlFilePath) throws IOException {
        // The file is parsed again through convertHtmlToPage, so the chapter holds exactly one
        // freshly built page.
        Page page = convertHtmlToPage(htmlFilePath);
        List<Page> pages = new ArrayList<>();
        pages.add(page);
        // getAbsoluteFile makes a bare file name resolve against the working directory, so a
        // parent folder exists. For example "docs/intro/page.html" gives slug "intro".
        String chapterSlug = new File(htmlFilePath).getAbsoluteFile().getParentFile().getName(); // Grab folder name as slug
        // With that example the title becomes "Konvertiertes Kapitel (intro)".
        String chapterTitle = "Konvertiertes Kapitel (" + chapterSlug + ")"; // Generic title
        return new Chapter(chapterTitle, chapterSlug, "Dieses Kapitel wurde aus HTML konvertiert.", pages);
    }

    /**
     * Removes double quotes; the other replacements leave the text unchanged.
     */
    private String escapeHtml(String text) {
        // Null input returns an empty string instead of throwing.
        if (text == null) return "";
        // Example: 'say "hi"' becomes 'say hi'.
        return text.replace("&", "&")
                   .replace("<", "<")
                   .replace(">", ">")
                   .replace("\"", "")
                   .replace("'", "'");
    }

    /**
     * Reads the file twice: once to print a quick summary and once to build the chapter that is
     * serialized and saved.
     */
    public static void main(String[] args) {
        // --- Test Case: Konvertieren einer komplexen HTML-Datei zu einem Chapter-Objekt ---
        HtmlToJsonConverter converter = new HtmlToJsonConverter();
        // Default input used when no command-line argument is given.
        String filePath = "C:\\Users\\example-user\\OneDrive\\Desktop\\LIfT Webseite mit KI\\Website\\praktische-informatik\\programmierung-mit-greenfoot-seite.html";
        // The first argument, when given, names the HTML file to convert.
        if (args.length > 0) {
            filePath = args[0];
        }

        try {
            Page convertedPage = converter.convertHtmlToPage(filePath);
            System.out.println("Konvertierte Seite Titel: " + convertedPage.getPageTitle());
            // getBlocks() is not null here, because convertHtmlToPage always passes a list to the
            // Page constructor.
            System.out.println("Anzahl extrahierter Blöcke: " + convertedPage.getBlocks().size());

            Chapter convertedChapter = converter.convertHtmlToChapterWithOnePage(filePath);
            
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            // Gson serializes the chapter reflectively, so each Block payload map appears as a
            // nested JSON object.
            String jsonOutput = gson.toJson(convertedChapter);
            
            System.out.println("\nKonvertiertes Chapter als JSON:");
            System.out.println(jsonOutput);

            // Save the JSON to a file
            JsonDataManagerExample.saveChapterToFile(convertedChapter, "data/greenfoot_chapter.json", gson);

        } catch (IOException e) {
            // Read errors from either conversion end up here. The message and stack trace go to
            // stderr and main then returns normally.
            System.err.println("Fehler beim Lesen oder Parsen der HTML-Datei: " + e.getMessage());
            e.printStackTrace();
        }
    }
}
