package model;

/**
 * Represents one link in a page's breadcrumb path.
 */
public class BreadcrumbItem {
    private String label; // The text of the link (e.g., "Startseite")
    private String url;   // The link target as written in the page

    /**
     * Constructor for a BreadcrumbItem object.
     * @param label The text of the link.
     * @param url The link target.
     */
    public BreadcrumbItem(String label, String url) {
        this.label = label;
        this.url = url;
    }
}
