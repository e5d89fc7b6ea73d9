/*
 * Stand-in for the Greenfoot environment (stubs/greenfoot): not Greenfoot itself, only the members
 * that the 003_part scenario calls, written for this project.
 */
package greenfoot;

/**
 * A colour with red, green, blue and alpha from 0 to 255.
 */
public class Color {

    public static final Color BLACK = new Color(0, 0, 0, 255);

    private final java.awt.Color awtColor;

    public Color(int r, int g, int b, int a) {
        awtColor = new java.awt.Color(r, g, b, a);
    }

    java.awt.Color toAwt() {
        return awtColor;
    }
}
