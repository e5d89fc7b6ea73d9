/*
 * Stand-in for the Greenfoot environment (stubs/greenfoot): not Greenfoot itself, only the members
 * that the 003_part scenario calls, written for this project.
 */
package greenfoot;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

/**
 * Something in a world: a cell location, a rotation in degrees (0 is right, 90 is down) and an
 * image. A new actor starts with its class's image, images/ClassName.png, when there is one.
 */
public abstract class Actor {

    World world;
    private int x;
    private int y;
    private int rotation;
    private GreenfootImage image;

    public Actor() {
        for (Class<?> type = getClass(); type != Actor.class && image == null; type = type.getSuperclass()) {
            if (Actor.class.getResource("/images/" + type.getSimpleName() + ".png") != null) {
                image = new GreenfootImage(type.getSimpleName() + ".png");
            }
        }
    }

    /** What the actor does in each round of the scenario. */
    public void act() {
    }

    public World getWorld() {
        return world;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    /** Moves to the cell x, y; in a world the location is kept inside its edges. */
    public void setLocation(int x, int y) {
        if (world != null) {
            x = Math.max(0, Math.min(world.width() - 1, x));
            y = Math.max(0, Math.min(world.height() - 1, y));
        }
        this.x = x;
        this.y = y;
    }

    public int getRotation() {
        return rotation;
    }

    public void setRotation(int rotation) {
        this.rotation = ((rotation % 360) + 360) % 360;
    }

    public void turn(int amount) {
        setRotation(rotation + amount);
    }

    /** Moves distance cells along the rotation. */
    public void move(int distance) {
        double radians = Math.toRadians(rotation);
        setLocation(x + (int) Math.round(Math.cos(radians) * distance), y + (int) Math.round(Math.sin(radians) * distance));
    }

    public GreenfootImage getImage() {
        return image;
    }

    /** Shows images/fileName, loaded anew. */
    public void setImage(String fileName) {
        image = new GreenfootImage(fileName);
    }

    /** The other actors of the class in the cell at that offset from this one. */
    protected <A> List<A> getObjectsAtOffset(int dx, int dy, Class<A> type) {
        List<A> found = new ArrayList<>();
        for (Actor other : world.actors()) {
            if (other != this && other.x == x + dx && other.y == y + dy && type.isInstance(other)) {
                found.add(type.cast(other));
            }
        }
        return found;
    }

    protected Actor getOneObjectAtOffset(int dx, int dy, Class<?> type) {
        List<?> found = getObjectsAtOffset(dx, dy, type);
        return found.isEmpty() ? null : (Actor) found.get(0);
    }

    /** An actor of the class whose image overlaps this one's, or null. */
    protected Actor getOneIntersectingObject(Class<?> type) {
        for (Actor other : world.actors()) {
            if (other != this && type.isInstance(other) && bounds().intersects(other.bounds())) {
                return other;
            }
        }
        return null;
    }

    /** The image's area in pixels, centred on the cell; turned a quarter, width and height swap. */
    Rectangle bounds() {
        int cell = world.cellSize();
        boolean sideways = rotation % 180 == 90;
        int width = image == null ? 0 : sideways ? image.awtImage().getHeight() : image.awtImage().getWidth();
        int height = image == null ? 0 : sideways ? image.awtImage().getWidth() : image.awtImage().getHeight();
        return new Rectangle(x * cell + cell / 2 - width / 2, y * cell + cell / 2 - height / 2, width, height);
    }
}
