import greenfoot.World;

/**
 * Die Welt des Roboters: ein kleiner Garten mit Wiesen, Kisten, einem Zielfeld, Zetteln und der
 * Anzeigetafel.
 */
public class Garten extends World
{
    /**
     * Die Anzeigetafel, auf der ausgabe den Text zeigt.
     */
    private Display display;

    /**
     * Konstruktor. Legt den Garten mit 10x7 Feldern zu je 100x100 Pixeln an.
     */
    public Garten()
    {
        super(10, 7, 100);

        // Wiesen am Rand (oben, links, rechts und über der Tafel) und ein Beet in der Mitte
        for (int x = 0; x < 10; x++) {
            addObject(new Wiese(), x, 0);
            addObject(new Wiese(), x, 5);
        }
        for (int y = 1; y < 5; y++) {
            addObject(new Wiese(), 0, y);
            addObject(new Wiese(), 9, y);
        }
        addObject(new Wiese(), 4, 3);
        addObject(new Wiese(), 5, 3);

        addObject(new Zielfeld(), 8, 4);
        addObject(new Kiste(), 3, 2);
        addObject(new Kiste(), 6, 4);

        Zettel zettel = new Zettel();
        zettel.setText("Bringe eine Kiste auf das rote Feld!");
        addObject(zettel, 1, 2);
        addObject(new Zettel(), 7, 1);

        addObject(new Roboter(), 1, 4);

        display = new Display();
        addObject(display, 4, 6);
    }

    /**
     * Zeigt den Text auf der Anzeigetafel.
     *
     * @param text Der anzuzeigende Text
     */
    public void ausgabe(String text)
    {
        display.anzeigen(text);
    }
}
