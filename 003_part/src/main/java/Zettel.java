import greenfoot.Actor;
import greenfoot.Greenfoot;

/**
 * Diese Klasse enthält die Zettel-Funktionalität.
 * Der Zettel wird in der Welt platziert und hält einen Text bereit.
 * Liegt der Zettel vor dem Roboter und wird der Befehl zettelAufheben ausgeführt,
 * wird der Zettel vom Feld entfernt und der Text des Zettels angezeigt.
 */
public class Zettel extends Actor
{
    /**
     * Always replaced by one of the three texts in the constructor. setText can overwrite it
     * later.
     */
    String text = "";

    /**
     * Der Konstruktor setzt die Größe auf 50x50 Pixel und wählt
     * zufällig einen von drei Texten für den Zettel aus.
     */
    public Zettel() {
        getImage().scale(50,50);
        
        // getRandomNumber(3) gives 0 to 2, so rnd is 1 to 3 and every case of the switch can
        // occur.
        int rnd = Greenfoot.getRandomNumber(3)+1;
        switch (rnd) {
            case 1: text = "Hallo Welt"; break;
            case 2: text = "Einkaufsliste: Butter, Milch, Eier, Mehl, Brot, ..."; break;
            case 3: text = "Bin bald zurück!"; break;
        }
    }
    
    /**
     * Act - do whatever the Zettel wants to do. This method is called whenever
     * the 'Act' or 'Run' button gets pressed in the environment.
     */
    public void act() 
    {
    }    
    
    /**
     * Lets the world give a fixed text in place of the random one.
     */
    public void setText(String textNeu) {
        this.text = textNeu;
    }
    
    public String getText() {
        return this.text;
    }
}
