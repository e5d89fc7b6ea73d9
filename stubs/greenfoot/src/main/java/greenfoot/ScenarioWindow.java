/*
 * Stand-in for the Greenfoot environment (stubs/greenfoot): the host's part, a window that shows a
 * world and lets its actors act. Written for this project; not Greenfoot itself.
 */
package greenfoot;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Starts a scenario: ScenarioWindow WorldClass creates the world, shows it and calls act() on
 * every actor in a loop. Keys held down in the window count for Greenfoot.isKeyDown.
 */
public class ScenarioWindow extends JPanel {

    private static final long serialVersionUID = 1L;
    private final transient World world;

    ScenarioWindow(World world) {
        this.world = world;
        setPreferredSize(new Dimension(world.width() * world.cellSize(), world.height() * world.cellSize()));
        setBackground(java.awt.Color.WHITE);
    }

    /** Draws each actor's image centred on its cell, turned by its rotation. */
    @Override
    protected void paintComponent(Graphics graphics) {
        super.paintComponent(graphics);
        int cell = world.cellSize();
        for (Actor actor : world.actors()) {
            if (actor.getImage() == null) {
                continue;
            }
            BufferedImage image = actor.getImage().awtImage();
            Graphics2D g = (Graphics2D) graphics.create();
            g.translate(actor.getX() * cell + cell / 2, actor.getY() * cell + cell / 2);
            g.rotate(Math.toRadians(actor.getRotation()));
            g.drawImage(image, -image.getWidth() / 2, -image.getHeight() / 2, null);
            g.dispose();
        }
    }

    public static void main(String[] args) throws Exception {
        World world = (World) Class.forName(args[0]).getDeclaredConstructor().newInstance();
        ScenarioWindow panel = new ScenarioWindow(world);
        SwingUtilities.invokeAndWait(() -> {
            JFrame frame = new JFrame(args[0]);
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            frame.add(panel);
            frame.addKeyListener(new KeyAdapter() {
                @Override
                public void keyPressed(KeyEvent e) {
                    Greenfoot.keysDown.add(KeyEvent.getKeyText(e.getKeyCode()).toLowerCase());
                }

                @Override
                public void keyReleased(KeyEvent e) {
                    Greenfoot.keysDown.remove(KeyEvent.getKeyText(e.getKeyCode()).toLowerCase());
                }
            });
            frame.pack();
            frame.setLocationRelativeTo(null);
            frame.setVisible(true);
        });
        Greenfoot.repaint = panel::repaint;
        while (true) {
            for (Actor actor : world.actors()) {
                if (actor.getWorld() == world) {
                    actor.act();
                }
            }
            Greenfoot.delay(2);
        }
    }
}
