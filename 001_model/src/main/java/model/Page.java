package model;

import java.util.List;

/**
 * Represents a single page within a chapter of the website.
 */
public class Page {
    /**
     * Taken from the document's title element when converted from HTML.
     */
    private String pageTitle; // Main title of this page/article
    /**
     * Derived from the HTML file name without its extension, so uniqueness depends on file names.
     */
    private String pageSlug;  // Unique identifier for the page
    private List<BreadcrumbItem> breadcrumbPath;
    private List<SidebarNavItem> sidebarNav;
    /**
     * Order matches the order of elements in the source page's main content.
     */
    private List<Block> blocks; // Content as a list of generic Blocks

    // Default constructor for Gson
    public Page() {
    }

    /**
     * Constructor for a Page object.
     */
    public Page(String pageTitle, String pageSlug, List<BreadcrumbItem> breadcrumbPath, List<SidebarNavItem> sidebarNav, List<Block> blocks) {
        this.pageTitle = pageTitle;
        this.pageSlug = pageSlug;
        this.breadcrumbPath = breadcrumbPath;
        this.sidebarNav = sidebarNav;
        this.blocks = blocks;
    }

    // Getters and Setters
    public String getPageTitle() {
        return pageTitle;
    }

    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }

    public String getPageSlug() {
        return pageSlug;
    }

    public void setPageSlug(String pageSlug) {
        this.pageSlug = pageSlug;
    }

    public List<BreadcrumbItem> getBreadcrumbPath() {
        return breadcrumbPath;
    }

    public void setBreadcrumbPath(List<BreadcrumbItem> breadcrumbPath) {
        this.breadcrumbPath = breadcrumbPath;
    }

    public List<SidebarNavItem> getSidebarNav() {
        return sidebarNav;
    }

    public void setSidebarNav(List<SidebarNavItem> sidebarNav) {
        this.sidebarNav = sidebarNav;
    }

    public List<Block> getBlocks() {
        return blocks;
    }

    public void setBlocks(List<Block> blocks) {
        this.blocks = blocks;
    }

    @Override
    public String toString() {
        // Prints only the block count to keep output short; a null block list shows as zero.
        return "Page{" +
               "pageTitle='" + pageTitle + '\'' +
               ", pageSlug='" + pageSlug + '\'' +
               ", blockCount=" + (blocks != null ? blocks.size() : 0) +
               '}';
    }
}
