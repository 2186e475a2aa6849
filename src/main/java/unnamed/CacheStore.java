package unnamed;

import java.io.IOException;
import java.io.InputStream;

import multime.MultiME;

/**
 * The store PageCache keeps its files in, shaped on a file connection. A path ending in '/' is a
 * folder.
 */
public abstract class CacheStore {
    static {
        MultiME.classLoaded("unnamed.CacheStore");
    }

    public abstract void setPath(String path);

    public abstract boolean exists();

    public abstract void create();

    public abstract byte[] readAll() throws IOException;

    /** Replaces the file's bytes, creating the file if needed. */
    public abstract void write(byte[] b) throws IOException;

    public abstract InputStream openInputStream() throws IOException;

    /** Bytes of the files under the folder; with subfolders when sub is true. */
    public abstract long totalSize(boolean sub);

    /** A folder goes with all it holds. */
    public abstract boolean delete();

    public abstract void createDirectory();

    public static void staticClinitSuperClone() {
        MultiME.classLoaded("unnamed.CacheStore");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
