package unnamed;

import multime.MultiME;

/**
 * The application's texts by id. The texts themselves are not part of the source, so each id
 * stands for its own text.
 */
public final class Strings {
    static {
        MultiME.classLoaded("unnamed.Strings");
    }

    public static String getString(String id) {
        return id;
    }

    public static void staticClinitSuperClone() {
        MultiME.classLoaded("unnamed.Strings");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
