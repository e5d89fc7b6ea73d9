package model;

/**
 * Represents a single item in the sidebar navigation.
 * An item can be a main item or a sub-item.
 */
public class SidebarNavItem {
    /**
     * Visible link text of the sidebar entry.
     */
    private String label;      // The text displayed in the navigation (e.g., "Einleitung")
    /**
     * Stored without the leading '#'; empty when the sidebar link was not an in-page anchor.
     */
    private String anchor;     // The anchor ID within the current page (e.g., "einleitung")
    /**
     * Gson serializes this field by its name "isSubItem", while the accessors use the bean name
     * subItem.
     */
    private boolean isSubItem; // true if this is a sub-item, false for a main item

    // Default constructor for Gson
    public SidebarNavItem() {
    }

    /**
     * Constructor for a SidebarNavItem object.
     * @param label The text displayed in the navigation.
     * @param anchor The anchor ID within the current page.
     * @param isSubItem true if this is a sub-item.
     */
    public SidebarNavItem(String label, String anchor, boolean isSubItem) {
        this.label = label;
        this.anchor = anchor;
        this.isSubItem = isSubItem;
    }

    // Getters and Setters
    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getAnchor() {
        return anchor;
    }

    public void setAnchor(String anchor) {
        this.anchor = anchor;
    }

    public boolean isSubItem() {
        return isSubItem;
    }

    public void setSubItem(boolean subItem) {
        isSubItem = subItem;
    }

    @Override
    public String toString() {
        // Prints all three fields, unlike Page which reduces its content to a count.
        return "SidebarNavItem{" +
               "label='" + label + '\'' +
               ", anchor='" + anchor + '\'' +
               ", isSubItem=" + isSubItem +
               '}';
    }
}
