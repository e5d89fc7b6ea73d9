package model;

import java.util.List;

/**
 * Represents a chapter of the website: a titled group of pages.
 */
public class Chapter {
    private String chapterTitle; // Title shown for the chapter
    private String chapterSlug;  // Unique identifier for the chapter
    private String description;
    private List<Page> pages;

    /**
     * Constructor for a Chapter object.
     */
    public Chapter(String chapterTitle, String chapterSlug, String description, List<Page> pages) {
        this.chapterTitle = chapterTitle;
        this.chapterSlug = chapterSlug;
        this.description = description;
        this.pages = pages;
    }

    public String getChapterTitle() {
        return chapterTitle;
    }

    public List<Page> getPages() {
        return pages;
    }
}
