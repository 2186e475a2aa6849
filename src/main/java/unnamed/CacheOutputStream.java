/*
 * Extends the in-memory byte stream with a separate backup stream and a lastKey string, and adds
 * static helpers for byte input, name cleaning and slash paths. Bytes written through the stream
 * itself go to the inherited buffer. writeByte and restore write only to the backup, which
 * startBackup must create first.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import multime.MultiME;

public final class CacheOutputStream extends ByteArrayOutputStream {
    public String lastKey;
    private ByteArrayOutputStream backup;

    static {
        MultiME.classLoaded("unnamed.CacheOutputStream");
    }

    public CacheOutputStream() {
        this.lastKey = "";
    }

    public CacheOutputStream(final int n) {
        super(n);
        this.lastKey = "";
    }

    /**
     * Returns the inherited backing array itself, not a copy. Its length is the current capacity,
     * so only the first size() bytes hold written data.
     */
    public final byte[] toBytes() {
        return this.buf;
    }

    public final void startBackup() {
        this.backup = new ByteArrayOutputStream();
    }

    /**
     * Closes and drops the backup and clears lastKey only when a backup exists. The
     * garbage-collection request is made either way.
     */
    public final void releaseBackup() {
        if (this.backup != null) {
            try {
                this.backup.close();
            }
            catch (IOException ex) {}
            this.backup = null;
            this.lastKey = "";
        }
        System.gc();
    }

    /**
     * -1 means no backup exists, which keeps it apart from an empty backup's 0.
     */
    public final int backupSize() {
        if (this.backup != null) {
            return this.backup.size();
        }
        return -1;
    }

    public final byte[] backupBytes() {
        if (this.backup != null) {
            return this.backup.toByteArray();
        }
        return null;
    }

    public final void restore(final byte[] b) throws IOException {
        this.backup.reset();
        this.backup.write(b);
    }

    public final void writeByte(final byte b) {
        this.backup.write(b);
    }

    public static InputStream openInput(final byte[] buf) {
        return new ByteArrayInputStream(buf);
    }

    /**
     * Null gives "". Characters in the listed set are dropped without updating previous, and each
     * run of spaces becomes one '_'. Example: "a ! b" gives 'a', then '_' for the first space; '!'
     * is dropped, the second space is skipped because previous is still ' ', then 'b' gives "a_b".
     */
    public static String escapeName(final String s) {
        if (s == null) {
            return "";
        }
        final int length = s.length();
        final StringBuffer sb = new StringBuffer(length);
        int i = 0;
        char previous = '\0';
        while (i < length) {
            final char c = s.charAt(i++);
            if ("!\"#$%&'*+,-./:;<=>?@[\\]^`{|}~\u007f\u0402\u201a\u201e\u2020\u2021\u20ac\u2030\u2039\u2018\u2019\u201c\u2022?\u2122\u0459\u203a\u045a\u045c\u045b\u045f\u00a0\u00a4\u00a6\u00a7\u00a9\u00ab\u00ac\u00ae\u00b0\u00b1\u2116\u00bb".indexOf(c) != -1) {
                continue;
            }
            if (c == ' ') {
                if (previous != ' ') {
                    sb.append('_');
                }
            }
            else {
                sb.append(c);
            }
            previous = c;
        }
        return new String(sb);
    }

    /**
     * With no '/' the index is -1, so the whole string comes back: "a/b/c" gives "c" and "abc"
     * gives "abc".
     */
    public static String baseName(final String s) {
        return s.substring(s.lastIndexOf('/') + 1);
    }

    /**
     * Keeps the trailing '/': "a/b/c" gives "a/b/", and a string with no '/' gives "".
     */
    public static String parentPath(final String s) {
        return s.substring(0, s.lastIndexOf('/') + 1);
    }

    public static void staticClinitSuperClone() {
        MultiME.classLoaded("unnamed.CacheOutputStream");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
