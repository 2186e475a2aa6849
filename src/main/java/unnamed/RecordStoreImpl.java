/*
 * Every method works on the store name held in path, so setPath must come before any other call.
 * Each operation opens its store, acts on it and closes it again rather than keeping it open. A
 * read of a store with no records gives an empty array, and RMS failures in reads and writes come
 * out as an IOException that carries the exception's text.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import multime.MultiME;

/**
 * A CacheStore over RMS: each file is a record store named by its path, holding its bytes in
 * record 1; a folder is the set of stores whose names start with its path. The paths PageCache
 * makes are basePath plus 12 characters, within RMS's 32 while basePath stays under 21.
 */
public class RecordStoreImpl extends CacheStore {
    private String path;

    static {
        MultiME.classLoaded("unnamed.RecordStoreImpl");
    }

    public void setPath(final String path) {
        this.path = path;
    }

    /**
     * listRecordStores gives null when the suite has no stores, and the empty array lets the loops
     * below run zero times.
     */
    private static String[] names() {
        final String[] names = RecordStore.listRecordStores();
        return names == null ? new String[0] : names;
    }

    /**
     * Only an exact name counts, so a folder path is true only if a store has that very name.
     */
    public boolean exists() {
        final String[] names = names();
        for (int i = 0; i < names.length; ++i) {
            if (names[i].equals(this.path)) {
                return true;
            }
        }
        return false;
    }

    public void create() {
        try {
            RecordStore.openRecordStore(this.path, true).closeRecordStore();
        }
        catch (RecordStoreException ex) {}
    }

    public byte[] readAll() throws IOException {
        try {
            final RecordStore rs = RecordStore.openRecordStore(this.path, false);
            // Record 1 is read only when the store holds a record, and getRecord also gives null
            // for a record stored with no data; the line below turns both cases into an empty
            // array.
            final byte[] b = rs.getNumRecords() == 0 ? null : rs.getRecord(1);
            rs.closeRecordStore();
            return b == null ? new byte[0] : b;
        }
        catch (RecordStoreException ex) {
            throw new IOException(ex.toString());
        }
    }

    public void write(final byte[] b) throws IOException {
        try {
            final RecordStore rs = RecordStore.openRecordStore(this.path, true);
            // The first write adds the record, which in a fresh store gets id 1; later writes
            // replace record 1 in place.
            if (rs.getNumRecords() == 0) {
                rs.addRecord(b, 0, b.length);
            }
            else {
                rs.setRecord(1, b, 0, b.length);
            }
            rs.closeRecordStore();
        }
        catch (RecordStoreException ex) {
            throw new IOException(ex.toString());
        }
    }

    public InputStream openInputStream() throws IOException {
        return new ByteArrayInputStream(this.readAll());
    }

    public long totalSize(final boolean sub) {
        long size = 0;
        final String[] names = names();
        for (int i = 0; i < names.length; ++i) {
            // With path "c/", "c/a" is always counted, while "c/d/a" has a '/' past the prefix and
            // is counted only when sub is true; each store adds only the size of record 1.
            if (names[i].startsWith(this.path) && (sub || names[i].indexOf('/', this.path.length()) == -1)) {
                try {
                    final RecordStore rs = RecordStore.openRecordStore(names[i], false);
                    if (rs.getNumRecords() > 0) {
                        size += rs.getRecordSize(1);
                    }
                    rs.closeRecordStore();
                }
                catch (RecordStoreException ex) {}
            }
        }
        return size;
    }

    public boolean delete() {
        boolean deleted = false;
        final String[] names = names();
        for (int i = 0; i < names.length; ++i) {
            // A path ending in '/' also removes every store under it, so deleting "c/" removes
            // "c/a" and "c/d/a"; the first failing deletion returns false even if earlier stores
            // are already gone.
            if (names[i].equals(this.path) || (this.path.endsWith("/") && names[i].startsWith(this.path))) {
                try {
                    RecordStore.deleteRecordStore(names[i]);
                    deleted = true;
                }
                catch (RecordStoreException ex) {
                    return false;
                }
            }
        }
        // False when no store name matched.
        return deleted;
    }

    /** RMS has no folders to create. */
    public void createDirectory() {
    }

    public static void staticClinitSuperClone() {
        MultiME.classLoaded("unnamed.RecordStoreImpl");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
