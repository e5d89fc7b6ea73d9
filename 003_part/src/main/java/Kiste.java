import greenfoot.Actor;

/**
 * Die Kisten-Klasse verwaltet alle Kisten im Spiel. 
 *
 */
public class Kiste extends Actor
{
    /**
     * Act - do whatever the Kiste wants to do. This method is called whenever
     * the 'Act' or 'Run' button gets pressed in the environment.
     */
    public void act() 
    {        

    }    

    /**
     * Konstruktor. Das Bild wird auf eine Größe von 120x120 Pixel angepasst.
     */
    public Kiste() {
        // Scaling changes only this box's image. It does not change its grid cell.
        getImage().scale(120,120);
    }
}
