/*
 * Stand-in for the Greenfoot environment (stubs/greenfoot): not Greenfoot itself, only the members
 * that the 003_part scenario calls, written for this project.
 */
package greenfoot;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A grid of width by height cells, each cellSize pixels wide, that holds the actors.
 */
public abstract class World {

    private final int width;
    private final int height;
    private final int cellSize;
    /** In the order they were added, which is also the order they are drawn and act in. */
    private final List<Actor> actors = new CopyOnWriteArrayList<>();

    public World(int width, int height, int cellSize) {
        this.width = width;
        this.height = height;
        this.cellSize = cellSize;
    }

    /** Puts the actor into the cell x, y (kept inside the edges), taking it out of any other world. */
    public void addObject(Actor actor, int x, int y) {
        if (actor.getWorld() != null) {
            actor.getWorld().removeObject(actor);
        }
        actor.world = this;
        actors.add(actor);
        actor.setLocation(x, y);
    }

    public void removeObject(Actor actor) {
        if (actor != null && actors.remove(actor)) {
            actor.world = null;
        }
    }

    int width() {
        return width;
    }

    int height() {
        return height;
    }

    int cellSize() {
        return cellSize;
    }

    List<Actor> actors() {
        return actors;
    }
}
