/*
 * Keeps a disk cache of pages in a CacheStore chosen by CacheConfig.storeType. The index file
 * dcache4.url under basePath lists each page's file name, key, alt key and last access time, and
 * each page body lives in its own oprXXXX.omc file. fetchPage looks up or allocates a name, writes
 * the body with writePage and indexes new names with addEntry, then evicts least recently accessed
 * entries while the store is over maxEntries KB. findPage reads a body back through readPage and
 * merges in layout data held in memory. The single store object is repointed with setPath before
 * each use.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import multime.MultiME;

public final class PageCache {
    /**
     * Prefix placed after the leading '/' for the index file, the page files and the directory
     * used in size checks and clearing.
     */
    public static String basePath;
    /**
     * Compared with the store size in KB, not with the entry count. The default of 100 makes
     * fetchPage evict until the store is 100 KB or less, or until nothing more can be evicted.
     */
    public static int maxEntries;
    private CacheStore store;
    // Each entry: { file name, key, alt key, last access time (Long) }
    public final Vector entries;
    // Each entry: { file name, fields, tiles, layout values (int[]) }
    private final Vector recentPages;
    /**
     * Set when a lookup refreshes an access time. Only a successful saveEntries clears it, so true
     * means the saved index holds older times.
     */
    public boolean dirty;

    static {
        MultiME.classLoaded("unnamed.PageCache");
    }

    static {
        basePath = "";
        maxEntries = 100;
    }

    /**
     * Order matters. The store must exist before openStore sets its path, and entries must exist
     * before loadEntries adds to it.
     */
    public PageCache() {
        this.initStore();
        this.openStore();
        this.entries = new Vector(0);
        this.recentPages = new Vector(0);
        this.loadEntries();
    }

    /**
     * Only store types 1 to 5 map to an implementation. Any other value leaves store null, which
     * marks the device as not running, calls CodecUtil.terminate and throws an Error, so no cache
     * object is built.
     */
    private void initStore() {
        if (this.store == null) {
            switch (CacheConfig.storeType) {
                case 1: {
                    this.store = new RecordStoreImpl();
                    break;
                }
                case 2: {
                    this.store = new RecordStoreImpl2();
                    break;
                }
                case 3: {
                    this.store = new RecordStoreImpl3();
                    break;
                }
                case 4: {
                    this.store = new RecordStoreImpl4();
                    break;
                }
                case 5: {
                    this.store = new RecordStoreImpl5();
                    break;
                }
            }
        }
        if (this.store == null) {
            DeviceState.running = false;
            CodecUtil.terminate();
            throw new Error();
        }
    }

    private synchronized void openStore() {
        this.store.setPath(new StringBuffer().append('/').append(PageCache.basePath).append("dcache4.url").toString());
        // Creates the index file on first use so later reads have a file to open.
        if (!this.store.exists()) {
            this.store.create();
        }
    }

    /**
     * Index layout: an int count, then three UTF strings and a long access time per entry. Any
     * exception or OutOfMemoryError stops reading quietly. Entries read before the failure stay in
     * the list, and a failure on the count leaves it empty.
     */
    private synchronized void loadEntries() {
        try {
            this.store.setPath(new StringBuffer().append('/').append(PageCache.basePath).append("dcache4.url").toString());
            byte[] bytes = this.store.readAll();
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bytes);
            DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);
            int count = dataInputStream.readInt();
            for (int i = 0; i < count; ++i) {
                Object[] entry = new Object[4];
                entry[0] = dataInputStream.readUTF();
                entry[1] = dataInputStream.readUTF();
                entry[2] = dataInputStream.readUTF();
                entry[3] = new Long(dataInputStream.readLong());
                this.entries.addElement(entry);
            }
            dataInputStream.close();
            byteArrayInputStream.close();
            return;
        }
        catch (Exception ex2) {
            return;
        }
        catch (OutOfMemoryError ex) {
            return;
        }
    }

    /**
     * Rewrites the whole index in the format loadEntries reads, storing null strings as "". On an
     * exception or OutOfMemoryError it returns false and leaves dirty unchanged.
     */
    private synchronized boolean saveEntries() {
        try {
            this.store.setPath(new StringBuffer().append('/').append(PageCache.basePath).append("dcache4.url").toString());
            CacheOutputStream cacheOutputStream = new CacheOutputStream();
            DataOutputStream dataOutputStream = new DataOutputStream(cacheOutputStream);
            int count = this.entries.size();
            dataOutputStream.writeInt(count);
            for (int i = 0; i < count; ++i) {
                Object[] entry = (Object[])this.entries.elementAt(i);
                dataOutputStream.writeUTF(entry[0] == null ? "" : (String)entry[0]);
                dataOutputStream.writeUTF(entry[1] == null ? "" : (String)entry[1]);
                dataOutputStream.writeUTF(entry[2] == null ? "" : (String)entry[2]);
                dataOutputStream.writeLong((Long)entry[3]);
            }
            this.store.write(cacheOutputStream.toBytes());
            dataOutputStream.close();
            cacheOutputStream.close();
            this.dirty = false;
            return true;
        }
        catch (Exception ex2) {
            return false;
        }
        catch (OutOfMemoryError outOfMemoryError) {
            return false;
        }
    }

    /**
     * Ignores the save result, so dirty stays true after a failed save.
     */
    public final void flush() {
        this.saveEntries();
    }

    /**
     * Updates only the in-memory layout list; nothing is written to the store. Looking up the name
     * also refreshes the matching entry's access time and marks the index dirty. A page not yet
     * indexed has no file name to keep a layout under: false.
     */
    public final boolean cachePage(PageRequest pageRequest) {
        try {
            final String key = pageRequest.getCacheKey(false);
            final String altKey = pageRequest.getAltKey();
            final String name = this.findEntryPath(key, altKey);
            if (name == null) {
                return false;
            }
            // Layout is stored as width, offset, depth, height. readPage reads indexes 0, 2 and 3
            // and never uses offset.
            final Object[] page = new Object[4];
            page[0] = name;
            page[1] = pageRequest.fields;
            page[2] = pageRequest.tiles;
            page[3] = new int[] { pageRequest.layout.width, pageRequest.layout.offset, pageRequest.layout.depth, pageRequest.layout.height };
            int i = -1;
            // An existing slot for the same file is replaced in place and keeps its position in
            // the list.
            for (int j = 0; j < this.recentPages.size(); ++j) {
                final Object[] cached = (Object[])this.recentPages.elementAt(j);
                if (cached[0].equals(name)) {
                    i = j;
                    this.recentPages.setElementAt(page, i);
                    break;
                }
            }
            // Drops entries from the front, the oldest additions, until the list is below
            // CacheConfig.maxRecentPages. A new page is appended only after that, so the list
            // stays within the limit.
            while (this.recentPages.size() >= CacheConfig.maxRecentPages) {
                this.recentPages.removeElement(this.recentPages.firstElement());
            }
            if (i == -1) {
                this.recentPages.addElement(page);
            }
            return true;
        }
        catch (Exception ex) {
            return false;
        }
    }

    public final boolean fetchPage(final PageRequest pageRequest) {
        boolean written = false;
        try {
            final String key = pageRequest.getCacheKey(false);
            final String altKey = pageRequest.getAltKey();
            String name;
            // A known key reuses its file name and only rewrites the body. A new key gets a fresh
            // name and is indexed only if the body write succeeded; the index save result from
            // addEntry then becomes the return value.
            if ((name = this.findEntryPath(key, altKey)) != null) {
                written = this.writePage(pageRequest, name);
            }
            else {
                name = this.nextFreeName();
                if (this.writePage(pageRequest, name)) {
                    written = this.addEntry(name, key, altKey);
                }
            }
            // Eviction runs after every fetch. The loop ends once the store is at most maxEntries
            // KB, or when evictOldest finds or removes nothing, so a failed eviction cannot keep
            // it looping.
            while (this.cacheSizeKb() > PageCache.maxEntries && this.evictOldest()) {}
        }
        catch (Exception ex) {
            written = false;
        }
        return written;
    }

    /**
     * Returns null when no index entry matches (readPage returns null for that) or when reading
     * the body throws. The lookup refreshes the matched entry's access time even if the read then
     * fails.
     */
    public final CacheEntry findPage(final String key, final String altKey, final boolean flag) {
        final Object[] entry = this.findEntry(key, altKey);
        try {
            return this.readPage(entry);
        }
        catch (Exception ex) {
            return null;
        }
    }

    /**
     * Resolves the n-th index entry through its own key and alt key rather than its file name. The
     * result therefore follows findEntry's matching rules, including its access-time update.
     */
    public final CacheEntry getPage(final int n) {
        if (n >= 0 && this.entries != null && n < this.entries.size()) {
            final Object[] entry = (Object[])this.entries.elementAt(n);
            return this.findPage((String)entry[1], (String)entry[2], true);
        }
        return null;
    }

    /**
     * With deleteFile false, only the in-memory layout is dropped. With true, the index entry is
     * removed, its file deleted and the index saved, in that order, and each step runs only if the
     * one before succeeded. The result is the save's result, unless a layout was also removed,
     * which makes it true.
     */
    public final boolean removePage(final String key, final String altKey, final boolean deleteFile) {
        boolean removed = false;
        final Object[] entry;
        if ((entry = this.findEntry(key, altKey)) != null) {
            if (deleteFile && this.entries.removeElement(entry) && this.deleteRecord((String)entry[0])) {
                removed = this.saveEntries();
            }
            for (int i = 0; i < this.recentPages.size(); ++i) {
                final Object[] cached = (Object[])this.recentPages.elementAt(i);
                if (((String)cached[0]).equals(entry[0])) {
                    this.recentPages.removeElementAt(i);
                    removed = true;
                }
            }
        }
        return removed;
    }

    private boolean addEntry(final String name, final String key, final String altKey) {
        final Object[] entry = new Object[4];
        entry[0] = name;
        entry[1] = key;
        entry[2] = altKey;
        entry[3] = new Long(System.currentTimeMillis());
        this.entries.addElement(entry);
        return this.saveEntries();
    }

    /**
     * Tries n = 0, 1, 2 … as four lowercase hex digits: "000" plus the hex, cut to its last four
     * characters. For example, n = 26 gives "0001a", then "001a", then "opr001a.omc". Only names
     * in the index are checked, not files in the store. When n reaches 65534 the loop stops and
     * that name is returned whether or not it is taken.
     */
    private String nextFreeName() {
        final StringBuffer name = new StringBuffer();
        boolean taken = false;
        int n = 0;
        final StringBuffer hex = new StringBuffer();
        do {
            hex.setLength(0);
            hex.append("000").append(Integer.toHexString(n).toLowerCase());
            hex.delete(0, hex.length() - 4);
            name.setLength(0);
            name.append("opr").append(hex).append(".omc");
            taken = (this.findEntryByName(name.toString()) != null);
        } while (taken && ++n < 65535);
        return name.toString();
    }

    /**
     * Writes the body only when forceSave is set or the file does not exist yet, so an existing
     * file keeps its old body otherwise. In both cases the page's layout moves to the end of the
     * in-memory list and true is returned.
     */
    private synchronized boolean writePage(final PageRequest pageRequest, final String name) throws IOException {
        this.store.setPath(new StringBuffer().append('/').append(PageCache.basePath).append(name).toString());
        if (pageRequest.forceSave || !this.store.exists()) {
            final CacheOutputStream cacheOutputStream = new CacheOutputStream();
            final DataOutputStream dataOutputStream = new DataOutputStream(cacheOutputStream);
            // An empty or null stored key falls back to fields[1]. readPage puts the same key into
            // fields[1] when it holds no layout.
            if (pageRequest.data.lastKey == null || pageRequest.data.lastKey.length() == 0) {
                pageRequest.data.lastKey = (String)pageRequest.fields[1];
            }
            final char[] chars = pageRequest.data.lastKey.toCharArray();
            // The first encode call, with no output array and true, returns the length that sizes
            // the array. The second call fills that array.
            final byte[] encoded = new byte[CodecUtil.encode(chars, 0, chars.length, null, 0, true)];
            CodecUtil.encode(chars, 0, chars.length, encoded, 0, false);
            // Body format, read back in this order by readPage: short key length, key bytes, UTF
            // url and UTF MIME type (with "null" for null), int backup size, then the backup
            // bytes.
            dataOutputStream.writeShort(encoded.length);
            dataOutputStream.write(encoded);
            dataOutputStream.writeUTF((pageRequest.url == null) ? "null" : pageRequest.url);
            dataOutputStream.writeUTF((pageRequest.mimeType == null) ? "null" : pageRequest.mimeType);
            dataOutputStream.writeInt(pageRequest.data.backupSize());
            dataOutputStream.write(pageRequest.data.backupBytes(), 0, pageRequest.data.backupSize());
            this.store.write(cacheOutputStream.toBytes());
            dataOutputStream.close();
            cacheOutputStream.close();
        }
        final Object[] page = new Object[4];
        page[0] = name;
        page[1] = pageRequest.fields;
        page[2] = pageRequest.tiles;
        page[3] = new int[] { pageRequest.layout.width, pageRequest.layout.offset, pageRequest.layout.depth, pageRequest.layout.height };
        // Removing any older slot for this name and appending the new one keeps the list in order
        // of last write. Trimming from the front then drops the least recently written layouts.
        for (int i = 0; i < this.recentPages.size(); ++i) {
            final Object[] cached = (Object[])this.recentPages.elementAt(i);
            if (cached[0].equals(name)) {
                this.recentPages.removeElementAt(i);
                break;
            }
        }
        while (this.recentPages.size() >= CacheConfig.maxRecentPages) {
            this.recentPages.removeElement(this.recentPages.firstElement());
        }
        this.recentPages.addElement(page);
        return true;
    }

    /**
     * Reads the body in writePage's format. The stream is closed even when a read fails, and the
     * exception reaches findPage. A stored "null" string comes back as null, so a real url of
     * "null" also reads as null.
     */
    private synchronized CacheEntry readPage(final Object[] entry) throws Exception {
        if (entry == null) {
            return null;
        }
        final String name = (String)entry[0];
        this.store.setPath(new StringBuffer().append('/').append(PageCache.basePath).append(name).toString());
        final DataInputStream dataInputStream = new DataInputStream(this.store.openInputStream());
        final CacheEntry cacheEntry = new CacheEntry();
        try {
            final byte[] encoded = new byte[dataInputStream.readShort()];
            dataInputStream.readFully(encoded);
            final char[] chars = new char[encoded.length];
            final int length = CodecUtil.decode(encoded, 0, encoded.length, chars, 0);
            cacheEntry.data.lastKey = new String(chars, 0, length);
            cacheEntry.url = dataInputStream.readUTF();
            if (cacheEntry.url.equals("null")) {
                cacheEntry.url = null;
            }
            cacheEntry.mimeType = dataInputStream.readUTF();
            if (cacheEntry.mimeType.equals("null")) {
                cacheEntry.mimeType = null;
            }
            final byte[] backup = new byte[dataInputStream.readInt()];
            dataInputStream.readFully(backup);
            // The page bytes go back into the new entry's backup stream, which the CacheEntry
            // constructor started.
            cacheEntry.data.restore(backup);
        }
        finally {
            dataInputStream.close();
        }
        // Layout data exists only in memory, so a page not written or cached since this object was
        // built gets none.
        int i = -1;
        for (int j = 0, n = this.recentPages.size(); j < n; ++j) {
            final Object[] cached = (Object[])this.recentPages.elementAt(j);
            if (cached[0].equals(name)) {
                i = j;
                cacheEntry.fields = (Object[])cached[1];
                cacheEntry.tiles = (CacheTile[])cached[2];
                cacheEntry.width = ((int[])cached[3])[0];
                cacheEntry.depth = ((int[])cached[3])[2];
                cacheEntry.height = ((int[])cached[3])[3];
                break;
            }
        }
        // With no held layout, a 9-slot fields array is built with the index key at 0, the stored
        // key at 1 and the alt key at 4. Width, depth, height and tiles keep their defaults.
        if (i == -1) {
            cacheEntry.fields = new Object[9];
            cacheEntry.fields[0] = entry[1];
            cacheEntry.fields[1] = cacheEntry.data.lastKey;
            cacheEntry.fields[4] = entry[2];
        }
        return cacheEntry;
    }

    /**
     * Skips entries with a null file name and returns the first match, or null.
     */
    private Object[] findEntryByName(final String name) {
        if (this.entries != null && !this.entries.isEmpty()) {
            for (int i = 0, size = this.entries.size(); i < size; ++i) {
                final Object[] entry = (Object[])this.entries.elementAt(i);
                final String entryName = (String)entry[0];
                if (entryName != null && entryName.equals(name)) {
                    return entry;
                }
            }
        }
        return null;
    }

    /**
     * Null keys count as "". An exact match of a non-empty key returns at once; otherwise the first
     * entry with an empty key and matching alt key is returned. A returned entry gets a fresh
     * access time and sets dirty, so lookups change what evictOldest picks.
     */
    private Object[] findEntry(String key, String altKey) {
        if (key == null) {
            key = "";
        }
        if (altKey == null) {
            altKey = "";
        }
        // Normalization applies to both sides of each comparison only; the stored keys are not
        // changed.
        if (CacheConfig.normalizeKeys) {
            key = CodecUtil.normalize(key);
            altKey = CodecUtil.normalize(altKey);
        }
        Object[] altMatch = null;
        for (int k = 0, size = this.entries.size(); k < size; ++k) {
            final Object[] entry = (Object[])this.entries.elementAt(k);
            String entryKey = (String)entry[1];
            String entryAltKey = (String)entry[2];
            if (CacheConfig.normalizeKeys) {
                entryKey = CodecUtil.normalize(entryKey);
                entryAltKey = CodecUtil.normalize(entryAltKey);
            }
            if (key.length() > 0 && entryKey.equals(key)) {
                entry[3] = new Long(System.currentTimeMillis());
                this.entries.setElementAt(entry, k);
                this.dirty = true;
                return entry;
            }
            // An alt-key match counts only for an entry with an empty key, and only the first such
            // entry. The loop goes on, so a later exact key match still wins; in that case both
            // entries have had their times refreshed.
            if (entryAltKey.equals(altKey) && altMatch == null && entryKey.length() == 0) {
                entry[3] = new Long(System.currentTimeMillis());
                this.entries.setElementAt(entry, k);
                this.dirty = true;
                altMatch = entry;
            }
        }
        return altMatch;
    }

    private String findEntryPath(final String key, final String altKey) {
        final Object[] entry;
        if ((entry = this.findEntry(key, altKey)) != null) {
            return (String)entry[0];
        }
        return null;
    }

    /**
     * The total store size under basePath is shifted right by 10, which divides bytes by 1024
     * rounding down: 150000 bytes gives 146.
     */
    private long cacheSizeKb() {
        this.store.setPath(new StringBuffer().append('/').append(PageCache.basePath).toString());
        final long size = this.store.totalSize(true);
        return size >> 10;
    }

    /**
     * Picks the entry with the smallest access time strictly before now. On a tie, the earliest
     * entry in the index wins, and entries timed at or after now are never chosen. Removal goes
     * through removePage with deleteFile true; a false result ends fetchPage's eviction loop.
     */
    private synchronized boolean evictOldest() {
        final int size = this.entries.size();
        long millis = System.currentTimeMillis();
        Object[] oldest = null;
        for (int i = 0; i < size; ++i) {
            final Object[] entry = (Object[])this.entries.elementAt(i);
            if (entry != null) {
                final long accessed = (Long)entry[3];
                if (millis > accessed) {
                    millis = accessed;
                    oldest = entry;
                }
            }
        }
        return oldest != null && this.removePage((String)oldest[1], (String)oldest[2], true);
    }

    private synchronized boolean deleteRecord(final String name) {
        this.store.setPath(new StringBuffer().append('/').append(PageCache.basePath).append(name).toString());
        return this.store.delete();
    }

    /**
     * Deletes the store path for basePath and recreates it as a directory. The in-memory entries
     * and layouts are left as they are.
     */
    public final synchronized void clearAll() {
        this.store.setPath(new StringBuffer().append('/').append(PageCache.basePath).toString());
        this.store.delete();
        this.store.setPath(new StringBuffer().append('/').append(PageCache.basePath).toString());
        this.store.createDirectory();
    }

    /**
     * Sets the same defaults as the static initializer.
     */
    public static void staticClinitSuperClone() {
        MultiME.classLoaded("unnamed.PageCache");
        PageCache.basePath = "";
        PageCache.maxEntries = 100;
    }

    /**
     * Nulls basePath and zeroes maxEntries; staticClinitSuperClone puts the defaults back.
     */
    public static void staticSuperCleaningRoutine() {
        PageCache.basePath = null;
        PageCache.maxEntries = 0;
    }
}
