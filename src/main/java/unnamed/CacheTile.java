package unnamed;

import multime.MultiME;

/**
 * An element of a page's tiles, which PageCache keeps but does not read.
 */
public final class CacheTile {
    static {
        MultiME.classLoaded("unnamed.CacheTile");
    }

    public static void staticClinitSuperClone() {
        MultiME.classLoaded("unnamed.CacheTile");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
