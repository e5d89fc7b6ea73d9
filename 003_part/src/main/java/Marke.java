import greenfoot.Actor;

/**
 * Diese Klasse erzeugt ein Marke-Objekt.
 * 
 * Ein Marke-Objekt kann vom Roboter auf seinem Feld gesetzt
 * und wieder entfernt werden.
 * 
 */
public class Marke extends Actor
{
    /**
     * Diese Methode setzt die Größe auf 50x50 Pixel.
     */
    public Marke() {
        // Each mark gets its own 50x50 image, smaller than the robot's 100x100.
        getImage().scale(50,50);
    }
    
    /**
     * Act - do whatever the Marke wants to do. This method is called whenever
     * the 'Act' or 'Run' button gets pressed in the environment.
     */
    public void act() 
    {
        
        
    }    
    
}
