package unnamed;

import java.io.IOException;
import java.io.InputStream;

import multime.MultiME;

/**
 * The stream TagParser reads through after a '2' tag: it hands reads on to the stream it wraps.
 */
public final class StreamWrapper extends InputStream {
    private final InputStream in;

    static {
        MultiME.classLoaded("unnamed.StreamWrapper");
    }

    public StreamWrapper(final InputStream in) {
        this.in = in;
    }

    public int read() throws IOException {
        return this.in.read();
    }

    public int read(final byte[] b, final int off, final int len) throws IOException {
        return this.in.read(b, off, len);
    }

    public static void staticClinitSuperClone() {
        MultiME.classLoaded("unnamed.StreamWrapper");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
