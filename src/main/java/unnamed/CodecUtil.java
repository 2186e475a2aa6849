package unnamed;

import multime.MultiME;

/**
 * The text encoding of page files and tag streams: UTF-8, one to three bytes a char.
 */
public final class CodecUtil {
    static {
        MultiME.classLoaded("unnamed.CodecUtil");
    }

    /**
     * Returns the byte count of src[off..off+len); writes into dst only when measureOnly is false.
     */
    public static int encode(final char[] src, final int off, final int len, final byte[] dst, final int dstOff, final boolean measureOnly) {
        int n = dstOff;
        for (int i = off; i < off + len; ++i) {
            final char c = src[i];
            if (c < 0x80) {
                if (!measureOnly) {
                    dst[n] = (byte)c;
                }
                n += 1;
            }
            else if (c < 0x800) {
                if (!measureOnly) {
                    dst[n] = (byte)(0xc0 | c >> 6);
                    dst[n + 1] = (byte)(0x80 | c & 0x3f);
                }
                n += 2;
            }
            else {
                if (!measureOnly) {
                    dst[n] = (byte)(0xe0 | c >> 12);
                    dst[n + 1] = (byte)(0x80 | c >> 6 & 0x3f);
                    dst[n + 2] = (byte)(0x80 | c & 0x3f);
                }
                n += 3;
            }
        }
        return n - dstOff;
    }

    /**
     * Decodes src[off..off+len) into dst from dstOff; returns the char count.
     */
    public static int decode(final byte[] src, final int off, final int len, final char[] dst, final int dstOff) {
        int n = dstOff;
        for (int i = off; i < off + len; ++n) {
            final int b = src[i++] & 0xff;
            if (b < 0x80) {
                dst[n] = (char)b;
            }
            else if (b < 0xe0) {
                dst[n] = (char)((b & 0x1f) << 6 | src[i++] & 0x3f);
            }
            else {
                dst[n] = (char)((b & 0x0f) << 12 | (src[i] & 0x3f) << 6 | src[i + 1] & 0x3f);
                i += 2;
            }
        }
        return n - dstOff;
    }

    /** The form keys are compared in when CacheConfig.normalizeKeys is on. */
    public static String normalize(final String s) {
        return s.toLowerCase();
    }

    /** Ends the foreground application as its own exit would. */
    public static void terminate() {
        MultiME.destroyForeground();
    }

    public static void staticClinitSuperClone() {
        MultiME.classLoaded("unnamed.CodecUtil");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
