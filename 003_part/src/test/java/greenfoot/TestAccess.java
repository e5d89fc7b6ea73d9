package greenfoot;

import java.util.List;

/**
 * Lets the scenario's tests see into the Greenfoot stand-in: the world's actors, held keys and
 * image pixels.
 */
public final class TestAccess {

    private TestAccess() {
    }

    public static List<Actor> actors(World world) {
        return List.copyOf(world.actors());
    }

    /** Holds down only this key, or none for null, as if in the window. */
    public static void holdKey(String key) {
        Greenfoot.keysDown.clear();
        if (key != null) {
            Greenfoot.keysDown.add(key);
        }
    }

    public static int argbAt(GreenfootImage image, int x, int y) {
        return image.awtImage().getRGB(x, y);
    }

    public static int width(GreenfootImage image) {
        return image.awtImage().getWidth();
    }
}
