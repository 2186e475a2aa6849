package unnamed;

import multime.MultiME;

/**
 * What PageCache writes. fields: [0] the key, [1] the last key, [4] the alt key.
 */
public final class PageRequest {
    public Object[] fields;
    public CacheTile[] tiles;
    public PageLayout layout;
    /** Rewrites the page file even when it exists. */
    public boolean forceSave;
    public CacheOutputStream data;
    public String url;
    public String mimeType;

    static {
        MultiME.classLoaded("unnamed.PageRequest");
    }

    public final String getCacheKey(final boolean normalized) {
        return normalized ? CodecUtil.normalize((String)this.fields[0]) : (String)this.fields[0];
    }

    public final String getAltKey() {
        return (String)this.fields[4];
    }

    public static void staticClinitSuperClone() {
        MultiME.classLoaded("unnamed.PageRequest");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
