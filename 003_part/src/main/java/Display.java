import greenfoot.Actor;
import greenfoot.Color;
import greenfoot.Greenfoot;
import greenfoot.GreenfootImage;

/**
 * Diese Klasse fasst die Brett-/Anzeigetafel in der Welt zusammen
 * 
 */
public class Display extends Actor
{
    /**
     * Diese Methode setzt das Bild der Anzeigetafel.
     */
    public Display()
    {
        // The empty background is used both at start and by verstecken, so the board shows no
        // frame or text until anzeigen is called.
        setImage("TexthintergrundLeer.png");
    }
    
    /**
     * Act - do whatever the Display wants to do. This method is called whenever
     * the 'Act' or 'Run' button gets pressed in the environment.
     */
    public void act() 
    {

        
    }    
    
    /**
     * Diese Methode schreibt den Text buchstabenweise in den Kasten
     * und schiebt ihn danach nach oben aus dem Kasten hinaus.
     * 
     * @param pText Das String, welches im Kasten stehen soll
     */
    public void anzeigen(String pText) {
        // Short pause before typing starts. Greenfoot.delay halts the whole scenario, so no actor
        // acts while text is shown.
        Greenfoot.delay(10);
        for(int i=0; i<pText.length(); i++) {
            getImage().clear();
            // Reloading the background each frame gives a fresh image, so earlier frames' text
            // does not pile up.
            setImage("Texthintergrund.png");
            // Draws the first i+1 characters, so "Hallo" appears as H, Ha, Hal and so on. An empty
            // text skips this loop.
            getImage().drawImage(new GreenfootImage(pText.substring(0, i+1), 25, Color.BLACK, new Color(0,0,0,0)), 23,17);
            // The frame is drawn last so it lies over the text edges.
            getImage().drawImage(new GreenfootImage("TexthintergrundRahmen.png"), 0,0);
            Greenfoot.delay(2);
        }
        
        // The text moves up one pixel per frame, from y=17 to y=17-44=-27, which takes it out of
        // the box.
        for(int i=0; i<45; i++) {
            getImage().clear();
            setImage("Texthintergrund.png");
            getImage().drawImage(new GreenfootImage(pText, 25, Color.BLACK, new Color(0,0,0,0)), 23,17-i);
            getImage().drawImage(new GreenfootImage("TexthintergrundRahmen.png"), 0,0);
            Greenfoot.delay(1);
        }
    }
    
    /**
     * Diese Methode verdeckt das aktuelle Display.
     */
    public void verstecken() {
        setImage("TexthintergrundLeer.png");       
    }
    
}
