/*
 * Stand-in for the Greenfoot environment (stubs/greenfoot): not Greenfoot itself, only the members
 * that the 003_part scenario calls, written for this project.
 */
package greenfoot;

import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keys, pauses and random numbers for the scenario.
 */
public class Greenfoot {

    /** How long one step of delay lasts while a window runs. */
    static final int STEP_MILLIS = 10;
    private static final Random RANDOM = new Random();
    /** The keys held down in the window, as lower-case key names such as "w". */
    static final Set<String> keysDown = ConcurrentHashMap.newKeySet();
    /** Repaints the window; null while no window runs. */
    static volatile Runnable repaint;

    public static boolean isKeyDown(String key) {
        return keysDown.contains(key.toLowerCase());
    }

    /** Shows the world as it is now and waits the number of steps; without a window it returns at once. */
    public static void delay(int steps) {
        Runnable window = repaint;
        if (window == null) {
            return;
        }
        window.run();
        try {
            Thread.sleep((long) steps * STEP_MILLIS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** A random number from 0 to limit - 1. */
    public static int getRandomNumber(int limit) {
        return RANDOM.nextInt(limit);
    }
}
