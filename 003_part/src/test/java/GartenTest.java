/*
 * Builds the real Garten world with its actors but no window, and drives its robot through direct
 * method calls and through simulated keys. greenfoot.TestAccess supplies the list of actors, a
 * held key, and image widths and pixel colours. Each test gets a new RecordingGarten that logs
 * every text passed to ausgabe, so the robot's messages can be compared as a whole ordered list.
 * The helper place moves and turns the robot, and press holds a key for exactly one act call.
 * Directions are rotations 0, 90, 180 and 270: up, right, down and left.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import greenfoot.Actor;
import greenfoot.TestAccess;

/**
 * The Garten world with its real actors, without a window: Greenfoot.delay returns at once.
 */
class GartenTest {

    /** Remembers what the robot writes on the board. */
    static class RecordingGarten extends Garten {
        /**
         * The list keeps the call order, so the tests compare message sequences, and an empty list
         * means nothing failed.
         */
        final List<String> said = new ArrayList<>();

        @Override
        public void ausgabe(String text) {
            said.add(text);
            // Passing the text on keeps the board drawn, which the pixel check in
            // keysDriveTurnAndCarryABox depends on.
            super.ausgabe(text);
        }
    }

    private RecordingGarten garten;
    private Roboter robot;

    @BeforeEach
    void garden() {
        garten = new RecordingGarten();
        // The Garten constructor adds one Roboter, and the tests use that one instead of creating
        // their own.
        robot = all(Roboter.class).get(0);
    }

    @AfterEach
    void releaseKeys() {
        // Releases the key even when a test fails midway, so no later test sees it still held.
        TestAccess.holdKey(null);
    }

    private <T> List<T> all(Class<T> type) {
        return TestAccess.actors(garten).stream().filter(type::isInstance).map(type::cast).toList();
    }

    private <T> T at(Class<T> type, int x, int y) {
        // Returns the first actor of the type on that cell, or null; the cast is needed because T
        // has no bound.
        return all(type).stream().filter(a -> ((Actor) a).getX() == x && ((Actor) a).getY() == y).findFirst().orElse(null);
    }

    private void place(int x, int y, int rotation) {
        // Also used to move the robot, already in the garden, to a new cell.
        garten.addObject(robot, x, y);
        robot.setRotation(rotation);
    }

    private void press(String key) {
        TestAccess.holdKey(key);
        // A single act call reads the held key once, so one press is one step or turn.
        robot.act();
        TestAccess.holdKey(null);
    }

    @Test
    void gardenHoldsAllItsActors() {
        assertEquals(1, all(Roboter.class).size());
        assertEquals(2, all(Kiste.class).size());
        assertTrue(all(Wiese.class).size() > 1);
        assertEquals(1, all(Zielfeld.class).size());
        assertEquals(2, all(Zettel.class).size());
        assertEquals(1, all(Display.class).size());
        for (Actor actor : TestAccess.actors(garten)) {
            assertNotNull(actor.getImage(), actor.getClass().getName());
        }
        // The plain robot image is 100 pixels wide, while a box image is 120 and overlaps its
        // neighbours.
        assertEquals(100, TestAccess.width(robot.getImage()));
        assertEquals(120, TestAccess.width(all(Kiste.class).get(0).getImage()));
    }

    @Test
    void keysDriveTurnAndCarryABox() {
        place(1, 4, 0);
        // At rotation 0, w drives up from (1,4) to (1,3); a turns left to 270, and two d presses
        // turn right to 90.
        press("w");
        assertEquals(3, robot.getY());
        press("a");
        assertEquals(270, robot.getRotation());
        press("d");
        press("d");
        assertEquals(90, robot.getRotation());

        Kiste box = at(Kiste.class, 6, 4);
        // Trace: from (5,4) facing right, s takes the box at (6,4), w moves to (6,4), and s puts
        // the box down at (7,4).
        place(5, 4, 90);
        press("s");
        assertNull(box.getWorld(), "the box is taken");
        press("w");
        press("s");
        assertSame(garten, box.getWorld());
        assertEquals(7, box.getX(), "the box is put one cell ahead");

        // The box at (7,4) now blocks, and this refusal is the only message of the whole test.
        press("w");
        assertEquals(6, robot.getX(), "a box blocks the way");
        assertEquals(List.of("Fahren ist nicht möglich."), garten.said);
        Display display = all(Display.class).get(0);
        assertEquals(0xfff5f0dc, TestAccess.argbAt(display.getImage(), 350, 50), "the board shows");
    }

    @Test
    void zettelAufhebenShowsTheNotesText() {
        place(1, 3, 0);
        // From (1,3) facing up, the note at (1,2) is ahead and gets picked up.
        robot.zettelAufheben();
        assertNull(at(Zettel.class, 1, 2));
        assertEquals(List.of("Zettel gefunden:", "Bringe eine Kiste auf das rote Feld!"), garten.said);
        assertEquals(0, robot.getRotation());
        robot.zettelAufheben();
        assertEquals("Es liegt kein Zettel vor mir.", garten.said.get(2));

        // Takes the box at (3,2), then faces the second note at (7,1) from (6,1); that note had no
        // text set, so any of three texts is accepted.
        place(3, 3, 0);
        robot.kisteNehmen();
        place(6, 1, 90);
        robot.zettelAufheben();
        assertTrue(List.of("Hallo Welt", "Einkaufsliste: Butter, Milch, Eier, Mehl, Brot, ...", "Bin bald zurück!")
                .contains(garten.said.get(4)));
        assertEquals(90, robot.getRotation(), "the heading comes back");
        // A pixel in the middle of the robot's image still has the box colour after reading a
        // note.
        assertEquals(0xffa0703c, TestAccess.argbAt(robot.getImage(), 50, 50), "the robot still shows its box");
        press("s");
        assertNotNull(at(Kiste.class, 7, 1), "and puts it down ahead");
    }

    @Test
    void marksAreSetAndRemoved() {
        place(2, 4, 0);
        assertFalse(robot.istMarkiert());
        robot.setzeMarke();
        assertTrue(robot.istMarkiert());
        robot.setzeMarke();
        // A second setzeMarke adds no mark and only reports that the field is marked.
        assertEquals(1, all(Marke.class).size());
        robot.entferneMarke();
        assertFalse(robot.istMarkiert());
        robot.entferneMarke();
        assertEquals(List.of("Das Feld ist bereits markiert!", "Keine Marke zum Entfernen vorhanden!"), garten.said);
    }

    @Test
    void kisteNehmenAndKisteAblegenCarryABox() {
        Kiste box = at(Kiste.class, 3, 2);
        place(3, 3, 0);
        robot.kisteNehmen();
        assertNull(box.getWorld());
        // Carrying a box changes the robot's image to one 90 pixels wide.
        assertEquals(90, TestAccess.width(robot.getImage()), "the robot shows itself with the box");
        // Turning left from 0 gives 270, so the box goes to (2,3); it is put down with rotation 0.
        robot.dreheLinks();
        robot.kisteAblegen();
        assertSame(box, at(Kiste.class, 2, 3));
        assertEquals(0, box.getRotation());
        assertEquals(100, TestAccess.width(robot.getImage()));
    }

    @Test
    void directionsOfDrivingAndPuttingDown() {
        // Offsets of the cell ahead for rotations 0, 90, 180 and 270, with y growing downwards.
        int[][] ahead = { { 0, -1 }, { 1, 0 }, { 0, 1 }, { -1, 0 } };
        for (int i = 0; i < 4; i++) {
            place(2, 3, 90 * i);
            robot.fahre();
            assertEquals(2 + ahead[i][0], robot.getX(), "rotation " + 90 * i);
            assertEquals(3 + ahead[i][1], robot.getY(), "rotation " + 90 * i);

            Kiste box = new Kiste();
            place(2, 3, 90 * i);
            garten.addObject(box, 2 + ahead[i][0], 3 + ahead[i][1]);
            robot.kisteNehmen();
            robot.kisteAblegen();
            assertEquals(List.of(2 + ahead[i][0], 3 + ahead[i][1]), List.of(box.getX(), box.getY()), "rotation " + 90 * i);
            // Removing the test box frees the cell for the next direction.
            garten.removeObject(box);
        }
        assertEquals(List.of(), garten.said);
    }

    @Test
    void grassAndBoxesBlock() {
        // From (4,4) facing up, the grass at (4,3) blocks; putting down with no box carried is
        // refused too.
        place(4, 4, 0);
        robot.fahre();
        assertEquals(4, robot.getY(), "grass blocks");
        robot.kisteAblegen();
        place(5, 4, 90);
        robot.fahre();
        assertEquals(5, robot.getX(), "a box blocks");
        assertEquals(List.of("Fahren ist nicht möglich.", "Ich kann die Kiste nicht ablegen.", "Fahren ist nicht möglich."),
                garten.said);

        // Takes the box at (6,4) from (5,4), then faces the grass at (4,3), where it may not be
        // put.
        robot.kisteNehmen();
        place(4, 4, 0);
        robot.kisteAblegen();
        assertEquals("Ich kann die Kiste nicht ablegen.", garten.said.get(3), "no putting down on grass");

        // From (8,4) facing right, the cell ahead (9,4) is edge grass, so both putting down and
        // driving are refused.
        place(8, 4, 90);
        robot.kisteAblegen();
        robot.fahre();
        assertEquals(List.of(8, 4), List.of(robot.getX(), robot.getY()), "the garden's edge is grass");
        assertEquals(List.of("Ich kann die Kiste nicht ablegen.", "Fahren ist nicht möglich."), garten.said.subList(4, 6));
    }

    @Test
    void onlyOneBoxIsCarried() {
        place(3, 3, 0);
        robot.kisteNehmen();
        Kiste second = at(Kiste.class, 6, 4);
        place(5, 4, 90);
        // Holding the first box, the robot cannot take the second one at (6,4).
        assertFalse(robot.kannKisteNehmen());
        robot.kisteNehmen();
        assertSame(garten, second.getWorld());
        assertEquals(List.of("Ich kann die Kiste nicht nehmen."), garten.said);
    }

    @Test
    void zielfeldTurnsGreenUnderABox() {
        Zielfeld ziel = all(Zielfeld.class).get(0);
        Kiste box = at(Kiste.class, 6, 4);
        ziel.act();
        assertEquals(0xffd04040, TestAccess.argbAt(ziel.getImage(), 5, 5), "red without a box");
        garten.addObject(box, 7, 4);
        ziel.act();
        // A box at (7,4) counts for belegt because its 120-pixel image reaches over the field, yet
        // the colour stays red until the box stands on the field's own cell.
        assertEquals(0xffd04040, TestAccess.argbAt(ziel.getImage(), 5, 5), "a box next to it is not on it");
        assertTrue(ziel.belegt(), "but its image overlaps");
        garten.addObject(box, 8, 4);
        ziel.act();
        assertEquals(0xff40e040, TestAccess.argbAt(ziel.getImage(), 5, 5), "green under a box");
    }
}
