import greenfoot.Actor;

/**
 * Diese Klasse beschreibt das Zielfeld.
 * Das Zielfeld zeigt an, ob eine Kiste darauf steht.
 * 
 */
public class Zielfeld extends Actor
{
    
    /**
     * @return true, wenn eine Kiste das Zielfeld überlappt, false wenn nicht
     */
    public boolean belegt() {
        
        // Any overlap of images counts here, so a box on a neighbouring cell can also count if its
        // image reaches this far.
        if(getOneIntersectingObject(Kiste.class) != null) {
            return true;
        }
        return false;
    }
    
    /**
     * Act - do whatever the Zielfeld wants to do. This method is called whenever
     * the 'Act' or 'Run' button gets pressed in the environment.
     */
    public void act() 
    {
        // The colour depends only on a box in this same cell, a stricter test than belegt.
        if(getOneObjectAtOffset(0, 0, Kiste.class) != null) {
            setImage("ZielfeldGrün.png");
        } else {
            setImage("ZielfeldRot.png");
        }
    }    
    
}
