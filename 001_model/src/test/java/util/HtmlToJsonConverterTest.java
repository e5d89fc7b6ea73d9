/*
 * Tests a converter that reads an HTML page from the test resources and turns it into a Page of
 * breadcrumb, sidebar entries and typed blocks, each block holding an untyped data map. Each test
 * builds its own converter on the same sample page, found through samplePage. The main test also
 * checks the command-line path: main writes the chapter as JSON to a file under data and prints
 * the same JSON to standard output. The other tests read the Page model directly and check block
 * order and the values kept for each kind of block.
 */
package util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import model.Block;
import model.Page;

public class HtmlToJsonConverterTest {

    /**
     * Turns the classpath resource into a file-system path string; if the resource is missing,
     * getResource returns null and the call fails with an exception instead of an assertion.
     */
    public static String samplePage() throws Exception {
        return Path.of(HtmlToJsonConverterTest.class.getResource("/site/kapitel/seite.html").toURI()).toString();
    }

    @Test
    void mainPrintsTheChapterAsJsonAndSavesIt() throws Exception {
        Path saved = Path.of("data/greenfoot_chapter.json");
        // Deleting the file first means the read below can only succeed if main wrote it during
        // this test; the path is relative, so it resolves against the working directory.
        Files.deleteIfExists(saved);
        PrintStream original = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Standard output goes to a UTF-8 buffer with autoflush, and the finally block restores
        // it, so a failure inside main does not leave later tests printing into the buffer.
        System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
        try {
            HtmlToJsonConverter.main(new String[] { samplePage() });
        } finally {
            System.setOut(original);
        }
        String json = Files.readString(saved, StandardCharsets.UTF_8);
        // The title and slug match the sample's folder name "kapitel" and file name "seite".
        assertTrue(json.contains("\"chapterTitle\": \"Konvertiertes Kapitel (kapitel)\""), json);
        assertTrue(json.contains("\"pageSlug\": \"seite\""));
        assertTrue(json.contains("\"url\": \"../index.html\""));
        assertTrue(json.contains("\"type\": \"code-block\""));
        // What was printed must contain the saved JSON, up to surrounding whitespace, so console
        // and file carry the same content.
        assertTrue(printed.toString(StandardCharsets.UTF_8).contains(json.trim()));
    }

    @Test
    void breadcrumbAndSidebarAnchors() throws Exception {
        Page page = new HtmlToJsonConverter().convertHtmlToPage(samplePage());
        assertEquals("Programmieren mit Greenfoot", page.getPageTitle());
        assertEquals(2, page.getBreadcrumbPath().size());
        assertEquals("einleitung", page.getSidebarNav().get(0).getAnchor());
        assertFalse(page.getSidebarNav().get(0).isSubItem());
        assertTrue(page.getSidebarNav().get(1).isSubItem());
        // The third sidebar entry points to another page, and its anchor is the empty string
        // rather than null.
        assertEquals("", page.getSidebarNav().get(2).getAnchor(), "a link to another page has no anchor");
    }

    @Test
    void eachBlockKindKeepsItsData() throws Exception {
        List<Block> blocks = new HtmlToJsonConverter().convertHtmlToPage(samplePage()).getBlocks();
        // The expected list fixes both the order of the blocks and which element kinds are
        // recognised; anything else in the sample must not appear.
        assertEquals(List.of("heading-block", "text-block", "text-image-block", "code-block", "definition-block",
                "task-block", "collapsible-block", "test-block", "video-block", "image-row-block", "gallery-block",
                "table-block", "download-link-block", "subtopics-container", "teacher-content-block"),
                blocks.stream().map(Block::getType).collect(Collectors.toList()), "unknown elements are skipped");
        // toMap throws on a duplicate key, so this also requires each block type to occur only
        // once in the sample.
        Map<String, Map<String, Object>> data = blocks.stream()
                .collect(Collectors.toMap(Block::getType, Block::getData));

        assertEquals(2, data.get("heading-block").get("level"));
        assertEquals("left", data.get("text-image-block").get("imageFloat"));
        assertEquals("25%", data.get("text-image-block").get("imageWidth"));
        assertEquals("<p>Text neben dem Bild.</p>", data.get("text-image-block").get("textContent"));
        assertEquals("java", data.get("code-block").get("language"));
        // The code comes back as plain text with literal '<', '>' and quotes, not as HTML
        // entities.
        assertEquals("if (a < b) { list.add(\"<tag>\"); }", data.get("code-block").get("code"));
        assertEquals("term-practical", data.get("definition-block").get("termColorClass"));

        List<?> tasks = (List<?>) data.get("task-block").get("tasks");
        Map<?, ?> withSolution = (Map<?, ?>) tasks.get(0);
        assertEquals("<p>fahre(); fahre();</p>", withSolution.get("solutionContent"));
        assertEquals("Aufgabe 1", withSolution.get("title"));
        // The first task's content holds neither its title nor its solution box, which are kept
        // under their own keys.
        assertEquals("<p>Fahre zwei Felder.</p>", withSolution.get("taskContent"), "no title, no solution box");
        assertEquals(true, withSolution.get("isTeacherContent"));
        assertEquals(false, ((Map<?, ?>) tasks.get(1)).get("isTeacherContent"));
        assertEquals("<p>Drehe dich.</p>", ((Map<?, ?>) tasks.get(1)).get("taskContent"));

        assertEquals("applied", data.get("collapsible-block").get("themeClass"), "active is no theme");
        assertEquals(true, data.get("collapsible-block").get("isInitiallyOpen"));
        Map<?, ?> testItem = (Map<?, ?>) ((List<?>) data.get("test-block").get("testItems")).get(0);
        assertEquals("<p>Was ist ein Objekt?</p>", testItem.get("taskContent"));
        assertEquals("<p>Ein Exemplar.</p>", testItem.get("solutionContent"));
        assertEquals("youtube", data.get("video-block").get("videoType"));
        assertEquals("<p>Unterschrift</p>", data.get("video-block").get("captionContent"));
        assertEquals(2, ((List<?>) data.get("image-row-block").get("images")).size());
        assertEquals("Galerie", data.get("gallery-block").get("title"));
        assertEquals(true, data.get("table-block").get("isBordered"));
        assertEquals(false, data.get("table-block").get("isHeaderHighlighted"));
        assertEquals("blatt.pdf", data.get("download-link-block").get("fileName"));
        // The double space in the link text is kept, so whitespace inside it is not collapsed.
        assertEquals("Hier ist die  Datei.", data.get("download-link-block").get("linkText"));
        // A subtopics container carries an empty data map.
        assertTrue(data.get("subtopics-container").isEmpty());
    }
}
