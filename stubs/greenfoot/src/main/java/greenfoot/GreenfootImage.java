/*
 * Stand-in for the Greenfoot environment (stubs/greenfoot): not Greenfoot itself, only the members
 * that the 003_part scenario calls, written for this project.
 */
package greenfoot;

import java.awt.AlphaComposite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * An image that actors show: loaded from the scenario's images folder (on the class path under
 * images/), or a text drawn in a font size and two colours.
 */
public class GreenfootImage {

    /** The decoded files by name; Display reloads its board for every frame of a text. */
    private static final Map<String, BufferedImage> FILES = new ConcurrentHashMap<>();

    private BufferedImage image;

    /**
     * Loads images/fileName; each call gives an image of its own, so drawing on it changes no other.
     */
    public GreenfootImage(String fileName) {
        BufferedImage loaded = FILES.computeIfAbsent(fileName, GreenfootImage::read);
        image = new BufferedImage(loaded.getWidth(), loaded.getHeight(), BufferedImage.TYPE_INT_ARGB);
        drawOn(image, loaded, 0, 0);
    }

    private static BufferedImage read(String fileName) {
        try (InputStream in = GreenfootImage.class.getResourceAsStream("/images/" + fileName)) {
            if (in == null) {
                throw new IllegalArgumentException("Bild nicht gefunden: images/" + fileName);
            }
            return ImageIO.read(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * An image just large enough for the text, in the foreground colour on the background colour.
     */
    public GreenfootImage(String text, int size, Color foreground, Color background) {
        Font font = new Font(Font.SANS_SERIF, Font.PLAIN, size);
        FontMetrics metrics = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics().getFontMetrics(font);
        image = new BufferedImage(Math.max(1, metrics.stringWidth(text)), metrics.getHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setColor(background.toAwt());
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setFont(font);
        g.setColor(foreground.toAwt());
        g.drawString(text, 0, metrics.getAscent());
        g.dispose();
    }

    public void scale(int width, int height) {
        BufferedImage scaled = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = scaled.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(image, 0, 0, width, height, null);
        g.dispose();
        image = scaled;
    }

    /** Makes every pixel transparent. */
    public void clear() {
        Graphics2D g = image.createGraphics();
        g.setComposite(AlphaComposite.Clear);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.dispose();
    }

    /** Draws the other image onto this one with its top left corner at x, y. */
    public void drawImage(GreenfootImage other, int x, int y) {
        drawOn(image, other.image, x, y);
    }

    private static void drawOn(BufferedImage target, BufferedImage source, int x, int y) {
        Graphics2D g = target.createGraphics();
        g.drawImage(source, x, y, null);
        g.dispose();
    }

    BufferedImage awtImage() {
        return image;
    }
}
