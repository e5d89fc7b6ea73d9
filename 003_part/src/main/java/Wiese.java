import greenfoot.Actor;

/**
 * Ein Wiesenfeld, auf das der Roboter nicht fahren kann.
 * 
 */
public class Wiese extends Actor
{
    /**
     * Act - do whatever the Wiese wants to do. This method is called whenever
     * the 'Act' or 'Run' button gets pressed in the environment.
     */
    public void act()        
    {
       
    }    
        
}
