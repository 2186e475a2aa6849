/*
 * Reads a versioned binary record stream. The constructor can take a leading version byte,
 * readHeader reads a fixed block whose later fields depend on that version, and each readNext call
 * decodes one tag byte and its payload. Every readNext result is the same child TagParser, cleared
 * and refilled on each call, so a caller must copy what it needs before calling again. pendingFlag
 * carries a 'C' tag over to the next element tag, and active drops to false at end of input or on
 * 'Q'.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import multime.MultiME;

public final class TagParser {
    public int version;
    public int blockSize;
    public int type;
    public int width;
    public int height;
    public int frames;
    public int cols;
    public int rows;
    public byte marker;
    public int pitch;
    public int frameCount;
    public int flags;
    public int strLength;
    public int limit;
    public String text;
    /**
     * The single reused result object. It is built with the no-argument constructor, so it has
     * chars but no next of its own.
     */
    private TagParser next;
    public boolean active;
    public DataInputStream input;
    private InputStream source;
    /**
     * Four-byte array shared by every 'S' tag. Each such tag overwrites it and hands out the same
     * array.
     */
    private byte[] scratch;
    /**
     * Holds the raw string bytes for readString, so a string's byte length must not exceed its
     * 1536 bytes.
     */
    public byte[] buffer;
    public boolean pendingFlag;
    public char tag;
    public char code;
    public char[] chars;
    public short value;
    public short arg;
    public String name;
    public String label;
    public String suffix;
    public String first;
    public String second;
    public short offset;
    public boolean flagged;

    static {
        MultiME.classLoaded("unnamed.TagParser");
    }

    /**
     * Without hasVersion the version stays 0. readHeader then skips all its version-dependent
     * fields, and readNext uses the older payload layouts.
     */
    public TagParser(final InputStream source, final boolean hasVersion) throws IOException {
        this.next = new TagParser();
        this.active = true;
        this.scratch = new byte[4];
        this.buffer = new byte[1536];
        this.pendingFlag = false;
        this.source = source;
        this.input = new DataInputStream(source);
        if (hasVersion) {
            this.version = this.input.readUnsignedByte();
        }
    }

    /**
     * Reads in a fixed order and discards four shorts and one int along the way. Fields depend on
     * version: rows above 4, marker above 5, limit above 12 (else 65535), strLength above 19 (else
     * 0). For example, version 13 reads rows, marker and limit and sets strLength to 0. rows and
     * marker keep their earlier values when not read.
     */
    public final void readHeader() throws IOException {
        this.type = this.input.readInt();
        this.width = this.input.readUnsignedShort();
        this.input.readUnsignedShort();
        this.frames = this.input.readUnsignedShort();
        this.cols = this.input.readUnsignedShort();
        this.input.readUnsignedShort();
        this.input.readInt();
        this.pitch = this.input.readUnsignedShort();
        this.flags = this.input.readUnsignedShort();
        this.height = this.input.readUnsignedShort();
        this.input.readUnsignedShort();
        this.frameCount = this.input.readUnsignedShort();
        if (this.version > 4) {
            this.rows = this.input.readUnsignedShort();
        }
        if (this.version > 5) {
            this.marker = this.input.readByte();
        }
        if (this.version > 12) {
            this.limit = this.input.readUnsignedShort();
        }
        else {
            this.limit = 65535;
        }
        if (this.version > 19) {
            this.strLength = this.input.readUnsignedShort();
        }
        else {
            this.strLength = 0;
        }
        this.text = this.input.readUTF();
    }

    /**
     * Reads an unsigned-short byte count, then that many bytes into buffer, and decodes them into
     * chars. Callers store the character count returned by CodecUtil.decode as strLength.
     */
    private int readString(final char[] chars) throws IOException {
        final int length = this.input.readUnsignedShort();
        this.input.readFully(this.buffer, 0, length);
        return CodecUtil.decode(this.buffer, 0, length, chars, 0);
    }

    /**
     * Only a failure to read the tag byte itself is caught: it clears active and returns the child
     * with tag '-'. A failure inside a payload propagates to the caller.
     */
    public final TagParser readNext() throws IOException {
        this.next.reset();
        char c;
        try {
            c = (char)this.input.readUnsignedByte();
            this.next.tag = c;
        }
        catch (IOException ex) {
            this.active = false;
            return this.next;
        }
        // The child shares this parser's current stream. After a '2' tag, later reads use a new
        // stream, but the child returned for that tag keeps the old one.
        this.next.input = this.input;
        switch (c) {
            case '%':
            case 'a':
            case 'b':
            case 'c':
            case 'e':
            case 'h':
            case 'i':
            case 'o':
            case 'p':
            case 'r':
            case 's':
            case 'u':
            case 'x': {
                // An element tag is active only if a 'C' tag came since the last element.
                // pendingFlag is cleared after the payload, so one 'C' applies to one element.
                this.next.active = this.pendingFlag;
                switch (c) {
                    case '%':
                    case 'a':
                    case 'b':
                    case 'e':
                    case 'h':
                    case 'i':
                    case 'p':
                    case 'u': {
                        this.next.first = this.input.readUTF();
                        this.next.second = this.input.readUTF();
                        break;
                    }
                    case 'c':
                    case 'r': {
                        this.next.first = this.input.readUTF();
                        this.next.second = this.input.readUTF();
                        // This byte sets the child's pendingFlag, not the parser's, so it does not
                        // affect the next element tag.
                        this.next.pendingFlag = (this.input.readByte() != 0);
                        break;
                    }
                    case 'o': {
                        this.next.first = this.input.readUTF();
                        this.next.second = this.input.readUTF();
                        this.next.pendingFlag = (this.input.readByte() != 0);
                        break;
                    }
                    case 's': {
                        this.next.first = this.input.readUTF();
                        this.next.pendingFlag = (this.input.readByte() != 0);
                        this.next.offset = this.input.readShort();
                        break;
                    }
                    case 'x': {
                        // The marker byte is present only when the parser's own version is above
                        // 23.
                        if (this.version > 23) {
                            this.next.marker = this.input.readByte();
                        }
                        this.next.first = this.input.readUTF();
                        this.next.second = this.input.readUTF();
                        break;
                    }
                }
                this.pendingFlag = false;
                break;
            }
            case '+': {
                // The recursion reads the following tag into the same child. flagged must be set
                // afterwards because the recursive call resets the child first.
                this.readNext();
                this.next.flagged = true;
                break;
            }
            case '0': {
                this.next.flags = this.input.readUnsignedByte();
                break;
            }
            case '2': {
                // Reads a block size, then wraps the source in a StreamWrapper; every later read,
                // headers and tags alike, goes through the wrapper.
                this.blockSize = this.input.readInt();
                this.source = new StreamWrapper(this.source);
                this.input = new DataInputStream(this.source);
                break;
            }
            case '3': {
                // Same size field as '2', but the stream is not wrapped.
                this.blockSize = this.input.readInt();
                break;
            }
            // Both bytes are read unsigned and kept as shorts from 0 to 255. A label follows only
            // above version 21.
            case '@': {
                this.next.arg = (short)this.input.readUnsignedByte();
                this.next.frameCount = (short)this.input.readUnsignedByte();
                if (this.version > 21) {
                    this.next.label = this.input.readUTF();
                    break;
                }
                break;
            }
            case 'A': {
                this.next.name = this.input.readUTF();
                break;
            }
            case 'C': {
                this.pendingFlag = true;
                break;
            }
            case 'D':
            case 'R':
            case 'z': {
                this.next.value = (short)this.input.readUnsignedShort();
                break;
            }
            case 'F': {
                this.next.label = this.input.readUTF();
                this.next.type = this.input.readUnsignedByte();
                this.next.suffix = this.input.readUTF();
                // An empty suffix string is stored as null.
                if (this.next.suffix != null && this.next.suffix.length() == 0) {
                    this.next.suffix = null;
                }
                break;
            }
            case 'I': {
                // Payload order is frameCount, version and limit as unsigned shorts, then a
                // length-prefixed string decoded into the child's chars.
                final int frameCount = this.input.readUnsignedShort();
                final int version = this.input.readUnsignedShort();
                final int limit = this.input.readUnsignedShort();
                this.next.strLength = this.readString(this.next.chars);
                this.next.frameCount = frameCount;
                this.next.version = version;
                this.next.limit = limit;
                break;
            }
            case 'J': {
                this.next.frameCount = this.input.readUnsignedShort();
                this.next.version = this.input.readUnsignedShort();
                break;
            }
            case 'K': {
                this.next.frameCount = this.input.readUnsignedShort();
                this.next.version = this.input.readUnsignedShort();
                this.next.arg = (short)this.input.readUnsignedShort();
                break;
            }
            case 'L':
            case 'P':
            case 'T':
            case 'W':
            case 'Z':
            case '^':
            case 'm': {
                this.next.strLength = this.readString(this.next.chars);
                break;
            }
            case 'M': {
                this.next.name = this.input.readUTF();
                this.next.text = this.input.readUTF();
                break;
            }
            case 'N': {
                this.next.text = this.input.readUTF();
                break;
            }
            case 'O': {
                // Keeps the first unsigned short as a char and reads past the next two.
                this.next.code = (char)this.input.readUnsignedShort();
                this.input.readUnsignedShort();
                this.input.readUnsignedShort();
                break;
            }
            case 'Q': {
                // No payload is read. The parser's active goes false, and the returned child keeps
                // tag 'Q'.
                this.active = false;
                break;
            }
            case 'S': {
                // Fills the shared scratch array, so the child's buffer changes when the next 'S'
                // tag is read.
                this.input.readFully(this.scratch);
                this.next.buffer = this.scratch;
                break;
            }
            case 'X': {
                // Uses the same slots as 'I', but frameCount and version are single bytes and no
                // string follows.
                final int frameCount = this.input.readUnsignedByte();
                final int version = this.input.readUnsignedByte();
                final int limit = this.input.readUnsignedShort();
                this.next.frameCount = frameCount;
                this.next.version = version;
                this.next.limit = limit;
                break;
            }
            case 'Y': {
                this.next.arg = (short)this.input.readUnsignedByte();
                break;
            }
            case '\\': {
                // Reads past one short, then skips a block whose length comes next. Skipping fewer
                // bytes than that length raises IOException, as at end of input.
                this.input.readUnsignedShort();
                final int n = this.input.readUnsignedShort();
                if (this.input.skipBytes(n) < n) {
                    throw new IOException();
                }
                break;
            }
            case 'k': {
                this.next.code = (char)this.input.readUnsignedByte();
                this.next.text = this.input.readUTF();
                break;
            }
            case 't': {
                this.next.limit = this.input.readInt();
                break;
            }
            case 'y': {
                this.next.arg = (short)this.input.readUnsignedShort();
                break;
            }
        }
        // A tag byte not handled above reads no payload, and the child comes back with only its
        // tag set.
        return this.next;
    }

    /**
     * Constructor for the reused child: tag '-' marks that no tag was read, and chars receives
     * decoded strings.
     */
    public TagParser() {
        this.tag = '-';
        this.chars = new char[512];
    }

    /**
     * Clears the per-tag fields before each read. width, height, name, limit, strLength and active
     * are not cleared, so a tag that does not set them reports what an earlier tag left.
     */
    private void reset() {
        this.input = null;
        this.tag = '-';
        this.value = 0;
        this.text = null;
        this.buffer = null;
        this.frameCount = 0;
        this.version = 0;
        this.blockSize = 0;
        this.label = null;
        this.type = 0;
        this.suffix = null;
        this.first = null;
        this.second = null;
        this.marker = 0;
        this.offset = 0;
        this.flagged = false;
        this.pendingFlag = false;
        this.flags = 0;
        this.arg = 0;
        this.code = '-';
    }

    public static void staticClinitSuperClone() {
        MultiME.classLoaded("unnamed.TagParser");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
