package multime;

import java.util.Vector;

/**
 * One application that the descriptor names: its label and class, its running instance, and the
 * classes that reported themselves while it ran.
 */
final class AppEntry {
    final String label;
    final String className;
    /** Its record stores' names start with this, so each application has its own. */
    final String storePrefix;
    FakeMIDlet midlet;
    Vector classes = new Vector();
    /** Classes cleaned when it last ended: reset again before it starts anew. */
    Vector cleaned = new Vector();

    AppEntry(String label, String className, int number) {
        this.label = label;
        this.className = className;
        this.storePrefix = number + "_";
    }
}
