/**
 * Swing and AWT classes for the editor window come from java.desktop.
 */
module KleineTools {

    requires java.desktop;
    requires java.base; // wird auch automatisch implizit so deklariert

}
