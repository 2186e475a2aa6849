package unnamed;

import multime.MultiME;

/**
 * A page's layout values, which PageCache keeps in memory.
 */
public final class PageLayout {
    public int width;
    public int offset;
    public int depth;
    public int height;

    static {
        MultiME.classLoaded("unnamed.PageLayout");
    }

    public static void staticClinitSuperClone() {
        MultiME.classLoaded("unnamed.PageLayout");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
