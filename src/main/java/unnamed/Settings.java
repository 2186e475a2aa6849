package unnamed;

import java.util.Hashtable;

import multime.MultiME;

/**
 * The option table: option numbers (as strings) to their values. ConfigLoader fills it.
 */
public final class Settings {
    static Hashtable options;

    static {
        MultiME.classLoaded("unnamed.Settings");
    }

    public Settings() {
        options = new Hashtable();
    }

    /** Only the value "true" is true; an absent option is false. */
    public static boolean getBoolean(int key) {
        return "true".equals(options.get(String.valueOf(key)));
    }

    public static void staticClinitSuperClone() {
        MultiME.classLoaded("unnamed.Settings");
        options = null;
    }

    public static void staticSuperCleaningRoutine() {
        options = null;
    }
}
