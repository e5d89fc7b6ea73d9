package model;

import java.util.Map;

/**
 * Represents one content block of a page: its type and the data that type needs.
 */
public class Block {
    /**
     * The block's kind, such as "heading-block" or "code-block"; it decides which keys the data
     * holds.
     */
    private String type;
    /**
     * The map passed in is kept as it is, so the CMS editor can write into it.
     */
    private Map<String, Object> data;

    /**
     * Constructor for a Block object.
     * @param type The block's kind.
     * @param data The block's data by key.
     */
    public Block(String type, Map<String, Object> data) {
        this.type = type;
        this.data = data;
    }

    public String getType() {
        return type;
    }

    public Map<String, Object> getData() {
        return data;
    }
}
