package unnamed;

import multime.MultiME;

/**
 * Settings PageCache reads.
 */
public final class CacheConfig {
    /** Which CacheStore PageCache makes: 1 to 5. */
    public static int storeType;
    /** How many pages' layouts PageCache keeps in memory. */
    public static int maxRecentPages;
    /** When on, keys are compared through CodecUtil.normalize. */
    public static boolean normalizeKeys;

    static {
        MultiME.classLoaded("unnamed.CacheConfig");
        storeType = 1;
        maxRecentPages = 4;
        normalizeKeys = false;
    }

    public static void staticClinitSuperClone() {
        MultiME.classLoaded("unnamed.CacheConfig");
        storeType = 1;
        maxRecentPages = 4;
        normalizeKeys = false;
    }

    public static void staticSuperCleaningRoutine() {
        storeType = 0;
        maxRecentPages = 0;
        normalizeKeys = false;
    }
}
