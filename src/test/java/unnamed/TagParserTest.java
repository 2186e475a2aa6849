/*
 * Builds byte streams in the TagParser format with DataOutputStream, a header followed by tags. It
 * checks how readHeader fills the parser's fields and how each readNext decodes one tag. Both the
 * older version 4 and the newer version 24 are covered, with each test supplying its tag bytes as
 * a Tags lambda.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.BeforeClass;
import org.junit.Test;

public class TagParserTest {
    @BeforeClass
    public static void phone() throws Exception {
        multime.Phone.start(); // MultiME needs the emulator
    }

    interface Tags {
        void write(DataOutputStream out) throws IOException;
    }

    /** A stream of version 4 or 24: a header, then the tags. */
    static TagParser parser(int version, Tags tags) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeByte(version);
        out.writeInt(9);
        for (int i = 1; i <= 10; i++) {
            out.writeShort(i);
            if (i == 5) {
                out.writeInt(0);
            }
        }
        // Only version 24 headers carry these four extra values.
        if (version == 24) {
            out.writeShort(11);
            out.writeByte(12);
            out.writeShort(13);
            out.writeShort(14);
        }
        out.writeUTF("title");
        tags.write(out);
        TagParser p = new TagParser(new ByteArrayInputStream(bytes.toByteArray()), true);
        p.readHeader();
        return p;
    }

    /**
     * In the version 4 header, type is 9, and width, frames, cols, pitch, flags, height and
     * frameCount take the shorts 1, 3, 4, 6, 7, 8 and 10. Shorts 2, 5 and 9 and the int 0 show in
     * none of these fields. Version 24 fills rows, marker, limit and strLength with 11 to 14,
     * where version 4 leaves 0, 0, 65535 and 0.
     */
    static String header(TagParser p) {
        return p.version + " " + p.type + " " + p.width + " " + p.frames + " " + p.cols + " " + p.pitch + " " + p.flags + " "
                + p.height + " " + p.frameCount + " " + p.rows + " " + p.marker + " " + p.limit + " " + p.strLength + " " + p.text;
    }

    @Test
    public void oldVersion() throws IOException {
        TagParser p = parser(4, out -> {
            out.write('x');
            out.writeUTF("f");
            out.writeUTF("s");
            out.write(new byte[] {'@', 1, 2});
        });
        assertEquals("4 9 1 3 4 6 7 8 10 0 0 65535 0 title", header(p));
        // In version 4, 'x' is followed straight by two UTF strings, so marker stays 0, and '@'
        // takes two bytes and no label.
        TagParser t = p.readNext();
        assertEquals("x 0 f s", t.tag + " " + t.marker + " " + t.first + " " + t.second);
        t = p.readNext();
        assertEquals("@ 1 2 null", t.tag + " " + t.arg + " " + t.frameCount + " " + t.label);
        assertTrue(p.active);
        // Past the last tag, readNext reports '-' and clears active.
        assertEquals('-', p.readNext().tag);
        assertFalse(p.active);
    }

    @Test
    public void recentVersion() throws IOException {
        byte[] text = "Привет €".getBytes("UTF-8");
        TagParser p = parser(24, out -> {
            out.write(new byte[] {'C', 'a'});
            out.writeUTF("f");
            out.writeUTF("s");
            out.write('b');
            out.writeUTF("f2");
            out.writeUTF("s2");
            out.write(new byte[] {'x', 5});
            out.writeUTF("f3");
            out.writeUTF("s3");
            out.write(new byte[] {'@', 1, 2});
            out.writeUTF("label");
            out.write(new byte[] {'+', 'A'});
            out.writeUTF("name");
            out.write('T');
            out.writeShort(text.length);
            out.write(text);
            out.write(new byte[] {'\\', 0, 0, 0, 3, 'Q', 'Q', 'Q', '2', 0, 0, 0, 100, 'N'});
            out.writeUTF("after");
            out.write('Q');
        });
        assertEquals("24 9 1 3 4 6 7 8 10 11 12 13 14 title", header(p));
        assertEquals('C', p.readNext().tag); // marks only the next group tag active
        TagParser t = p.readNext();
        assertEquals("a f s true", t.tag + " " + t.first + " " + t.second + " " + t.active);
        t = p.readNext();
        // 'b' comes after 'a', so the active mark from 'C' no longer applies.
        assertEquals("b f2 s2 false", t.tag + " " + t.first + " " + t.second + " " + t.active);
        // Version 24 puts a marker byte, here 5, before the strings of 'x', and adds a label
        // string after '@'.
        t = p.readNext();
        assertEquals("x 5 f3 s3", t.tag + " " + t.marker + " " + t.first + " " + t.second);
        t = p.readNext();
        assertEquals("@ 1 2 label", t.tag + " " + t.arg + " " + t.frameCount + " " + t.label);
        // '+' sets flagged and takes the byte after it as the tag.
        t = p.readNext();
        assertEquals("A name true", t.tag + " " + t.name + " " + t.flagged);
        // The length after 'T' counts bytes: the 16 UTF-8 bytes of the text decode to 8 chars,
        // which strLength counts.
        t = p.readNext();
        assertEquals("Привет €", new String(t.chars, 0, t.strLength));
        // '\\' skips as many bytes as its int gives, here the three 'Q's, so the next tag is '2',
        // whose int sets blockSize.
        assertEquals('\\', p.readNext().tag);
        assertEquals('2', p.readNext().tag);
        assertEquals(100, p.blockSize);
        assertEquals("after", p.readNext().text); // read through the StreamWrapper
        assertEquals('Q', p.readNext().tag);
        assertFalse(p.active);
        // A skip past the end of the stream fails.
        p = parser(24, out -> out.write(new byte[] {'\\', 0, 0, 0, 9, 1}));
        try {
            p.readNext();
            fail();
        } catch (IOException expected) {
        }
    }
}
