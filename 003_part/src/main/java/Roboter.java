import greenfoot.Actor;
import greenfoot.Greenfoot;

/**
 * Diese Klasse verwaltet den Roboter
 */
public class Roboter extends Actor
{   
    /**
     * Holds the box being carried while it is removed from the world. It is null when the robot
     * carries nothing.
     */
    Kiste kiste = null;
    /**
     * Act - do whatever the Roboter wants to do. This method is called whenever
     * the 'Act' or 'Run' button gets pressed in the environment.
     */
    public void act() 
    {
        // Only the first pressed key counts, in the order w, a, d, s. The delays inside the
        // actions slow down repeats while a key is held.
        if(Greenfoot.isKeyDown("w")) {
            fahre();
        } else if(Greenfoot.isKeyDown("a")) {
            dreheLinks();
        } else if(Greenfoot.isKeyDown("d")) {
            dreheRechts();
        } else if(Greenfoot.isKeyDown("s")) {
            // The same key picks a box up or puts it down. Picking up is tried first.
            if(kannKisteNehmen()) {
                kisteNehmen();
            } else if(this.kiste != null) {
                kisteAblegen();
            }
        }
    }    
    
    /**
     * Konstruktor. Das Bild wird auf eine Größe von 100x100 angepasst.
     */
    public Roboter() {
        getImage().scale(100,100);
    }
    
    /**
     * Diese Methode läßt den Roboter ein Feld in Blickrichtung fahren.
     */
    public void fahre()
    {
        if(kannFahren())
        {
            // Rotation 0 means up (y-1) and 90 means right. Any other rotation does not move the
            // robot but still waits.
            if (getRotation() == 0)
                setLocation(getX(), getY() - 1);
            else if (getRotation() == 90)
                setLocation(getX() + 1, getY());
            else if (getRotation() == 180)
                setLocation(getX(), getY() + 1);
            else if (getRotation() == 270)
                setLocation(getX() - 1, getY());
            Greenfoot.delay(50);
        }
        else ausgabe("Fahren ist nicht möglich.");

    }
    
    /**
     * Diese Methode dreht den Roboter um 90 Grad nach links.
     */
    public void dreheLinks()
    {
        turn(-90);
        Greenfoot.delay(50);
    }
    
    /**
     * Diese Methode dreht den Roboter um 90 Grad nach rechts.
     */
    public void dreheRechts()
    {
        turn(90);
        Greenfoot.delay(50);
    }
    
    /**
     * Mit dieser Methode wird geprüft, ob sich vor dem Roboter eine Kiste befindet.
     * 
     * @return true falls die Kiste sich unmittelbar vor dem Roboter befindet, false falls nicht
     */
    public boolean istKisteVorne()
    {
        // The check looks only at the one cell ahead, using the same direction mapping as fahre.
        // Other rotations give false.
        if (getRotation() == 0) {
            if(this.getObjectsAtOffset(0, -1, Kiste.class).size() > 0) {
                return true;
            }
        } else if (getRotation() == 90) {
            if(this.getObjectsAtOffset(1, 0, Kiste.class).size() > 0) {
                return true;
            }
        } else if (getRotation() == 180) {
            if(this.getObjectsAtOffset(0, 1, Kiste.class).size() > 0) {
                return true;
            }
        } else if (getRotation() == 270) {
            if(this.getObjectsAtOffset(-1, 0, Kiste.class).size() > 0) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Diese Methode prüft, ob sich vor dem Roboter ein Wiesenfeld befindet.
     * 
     * @return true falls sich das Feld vor dem Roboter eine Wiese befindet, false falls nicht
     */
    public boolean istWieseVorne()
    {
        if (getRotation() == 0) {
            if(this.getObjectsAtOffset(0, -1, Wiese.class).size() > 0) {
                return true;
            }
        } else if (getRotation() == 90) {
            if(this.getObjectsAtOffset(1, 0, Wiese.class).size() > 0) {
                return true;
            }
        } else if (getRotation() == 180) {
            if(this.getObjectsAtOffset(0, 1, Wiese.class).size() > 0) {
                return true;
            }
        } else if (getRotation() == 270) {
            if(this.getObjectsAtOffset(-1, 0, Wiese.class).size() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Diese Methode prüft, ob der Roboter fahren kann. 
     * 
     * Dies ist nur möglich, wenn er weder vor einer Wiese noch vor einer Kiste steht.
     * 
     * @return true falls der Roboter fahren kann, false falls nicht
     */
    public boolean kannFahren()
    {
        // Only grass or a box blocks the way. The world edge is not checked here.
        if (istWieseVorne() || istKisteVorne())
            return false;

        return true;
    }
    
    /**
     * Diese Methode gibt die übergebene Text an die Welt weiter, welche diese wiederum auf dem Display anzeigt.
     * 
     * @param text Das Text, welches angezeigt werden soll.
     */
    protected void ausgabe(String text) {
        // The cast needs the robot to be in a Garten world.
        Garten welt = (Garten)getWorld();
        welt.ausgabe(text);
    }
    
    /**
     * Diese Methode prüft, ob der Roboter die Kiste nehmen kann.
     * 
     * @return true, wenn die Kiste aufgenommen werden kann, false wenn nicht
     */
    public boolean kannKisteNehmen() {
        if(istKisteVorne() && kiste == null) return true;
        return false;
    }
    
    /**
     * Diese Methode setzt das Nehmen der Kiste um, wenn kannKisteNehmen true ergibt.
     */
    public void kisteNehmen() {
        // The check is repeated so that direct calls cannot take a second box or take from an
        // empty cell.
        if(kannKisteNehmen()) {
            if (getRotation() == 0) {
                if(this.getObjectsAtOffset(0, -1, Kiste.class).size() > 0) {
                    // If several boxes share the cell, only the first one is taken.
                    this.kiste = this.getObjectsAtOffset(0, -1, Kiste.class).get(0);
                }
            } else if (getRotation() == 90) {
                if(this.getObjectsAtOffset(1, 0, Kiste.class).size() > 0) {
                    this.kiste = this.getObjectsAtOffset(1, 0, Kiste.class).get(0);
                }
            } else if (getRotation() == 180) {
                if(this.getObjectsAtOffset(0, 1, Kiste.class).size() > 0) {
                    this.kiste = this.getObjectsAtOffset(0, 1, Kiste.class).get(0);
                }
            } else if (getRotation() == 270) {
                if(this.getObjectsAtOffset(-1, 0, Kiste.class).size() > 0) {
                    this.kiste = this.getObjectsAtOffset(-1, 0, Kiste.class).get(0);
                }
            }
            // The box leaves the world but stays in the kiste field, so kisteAblegen can add the
            // same object again.
            this.getWorld().removeObject(this.kiste);
            
            setImage("RoboBox-N.png");
            getImage().scale(90,90);
            Greenfoot.delay(50);
        } else {
            ausgabe("Ich kann die Kiste nicht nehmen.");
        }
    }
    
    /**
     * Diese Methode setzt das Ablegen der Kiste um, wenn kannFahren true ergibt
     * und der Roboter eine Kiste trägt.
     */
    public void kisteAblegen() {
        if(kannFahren() && this.kiste != null) {
            // The box is placed on the robot's cell first and then moved one cell ahead.
            this.getWorld().addObject(this.kiste, this.getX(), this.getY());
            // Greenfoot's move counts rotation 0 as right, while the robot counts 0 as up.
            // Subtracting 90 matches the two. For example, robot 0 gives -90 and the box moves up;
            // robot 90 gives 0 and it moves right.
            this.kiste.setRotation(this.getRotation() - 90);
            this.kiste.move(1);
            // The box is turned back so its image is not drawn rotated.
            this.kiste.setRotation(0);
            this.kiste = null;
            
            setImage("RoboFrei-N.png");
            getImage().scale(100,100);
            Greenfoot.delay(50);
        } else {
            ausgabe("Ich kann die Kiste nicht ablegen.");
        }
    }
    
    /**
     * Diese Methode prüft, ob sich vor dem Roboter ein Zettel befindet.
     * 
     * @return true, wenn sich ein Zettel vor dem Roboter befindet, false wenn nicht
     */
    public boolean zettelVorhanden() {
        if (getRotation() == 0) {
            if(this.getObjectsAtOffset(0, -1, Zettel.class).size() > 0) {
                return true;
            }
        } else if (getRotation() == 90) {
            if(this.getObjectsAtOffset(1, 0, Zettel.class).size() > 0) {
                return true;
            }
        } else if (getRotation() == 180) {
            if(this.getObjectsAtOffset(0, 1, Zettel.class).size() > 0) {
                return true;
            }
        } else if (getRotation() == 270) {
            if(this.getObjectsAtOffset(-1, 0, Zettel.class).size() > 0) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Diese Methode setzt das Aufheben des Zettels um, wenn zettelVorhanden true ergibt.
     */
    public void zettelAufheben() {
        if(zettelVorhanden()) {
            Zettel z = null;
            // The heading is saved because the image step sets rotation to 0. Without restoring
            // it, the robot would face up afterwards.
            int dir = getRotation();
            
            ausgabe("Zettel gefunden:");
                        
            if (getRotation() == 0) {
                z = this.getObjectsAtOffset(0, -1, Zettel.class).get(0);
                // Rotation 0 stops Greenfoot from turning the direction-specific image a second
                // time.
                setRotation(0);
                setImage("RoboZettelBlase-N.png");
                getImage().scale(90,90);
            } else if (getRotation() == 90) {
                z = this.getObjectsAtOffset(1, 0, Zettel.class).get(0);
                setRotation(0);
                setImage("RoboZettelBlase-O.png");
                getImage().scale(90,90);
            } else if (getRotation() == 180) {
                z = this.getObjectsAtOffset(0, 1, Zettel.class).get(0);
                setRotation(0);
                setImage("RoboZettelBlase-S.png");
                getImage().scale(90,90);
            } else if (getRotation() == 270) {
                z = this.getObjectsAtOffset(-1, 0, Zettel.class).get(0);
                setRotation(0);
                setImage("RoboZettelBlase-W.png");
                getImage().scale(90,90);
            }
 
 
            // The note is removed before its text is shown. The reference z still gives the text
            // after removal.
            this.getWorld().removeObject(z);
            ausgabe(z.getText());
            setRotation(dir);
            setImage(this.kiste != null ? "RoboBox-N.png" : "RoboFrei-N.png");
            getImage().scale(100,100);
          
        } else {
            ausgabe("Es liegt kein Zettel vor mir.");
        }
    }
    
    /**
     * Diese Methode prüft, ob auf dem Feld des Roboters eine Marke liegt.
     * 
     * @return true, wenn das momentane Feld eine Marke besitzt, andernfalls false
     */
    public boolean istMarkiert() {
        if(getOneObjectAtOffset(0, 0, Marke.class) != null) {
            return true;
        }
        return false;
    }
    
    /**
     * Diese Methode ermöglicht das Entfernen einer Marke aus der Welt.
     * 
     * Entfernen ist nur möglich, wenn auf diesem Feld eine Marke vorhanden ist.
     */
    public void entferneMarke() {
        if(istMarkiert()) {
            // Only one mark is removed, even if a cell holds several.
            this.getWorld().removeObject(getOneObjectAtOffset(0, 0, Marke.class));
        } else {
            ausgabe("Keine Marke zum Entfernen vorhanden!");
        }
    }
    
    /**
     * Diese Methode ermöglicht das Hinzufügen einer Marke zur Welt.
     * 
     * Hinzufügen ist nur möglich, wenn auf diesem Feld keine Marke vorhanden ist.
     */
    public void setzeMarke() {
        // Checking first keeps each cell to at most one mark set through this method.
        if(istMarkiert()) {
            ausgabe("Das Feld ist bereits markiert!");
        } else {
            Marke m = new Marke();
            this.getWorld().addObject(m, getX(), getY());
            Greenfoot.delay(50);
        }
    }
}
