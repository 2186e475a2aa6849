/*
 * Holds one page read back by PageCache.readPage. data carries the stored key and the restored
 * page bytes in its backup stream, next to url, MIME type, layout numbers, fields and tiles.
 */
package unnamed;

import multime.MultiME;

public final class CacheEntry {
    public final CacheOutputStream data;
    public int width;
    public int height;
    public int depth;
    public CacheTile[] tiles;
    public Object[] fields;
    public String url;
    public String mimeType;
    public int size;
    public CodecUtil owner;

    static {
        MultiME.classLoaded("unnamed.CacheEntry");
    }

    public CacheEntry() {
        this.data = new CacheOutputStream();
        // readPage calls data.restore on this backup right after construction, so the backup has
        // to exist by then.
        this.data.startBackup();
    }

    public static void staticClinitSuperClone() {
        MultiME.classLoaded("unnamed.CacheEntry");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
