/*
 * Drives the page cache and the tag reader from a plain MIDlet and prints each result. The cache
 * half stores two pages, looks them up, flushes, then counts and removes pages through fresh
 * PageCache objects. The tag half writes a header and three one-letter tags into a byte array and
 * reads them back through TagParser for as long as the parser stays active.
 */
package example;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.midlet.MIDlet;

import unnamed.CacheEntry;
import unnamed.CacheOutputStream;
import unnamed.PageCache;
import unnamed.PageLayout;
import unnamed.PageRequest;
import unnamed.TagParser;

/**
 * Uses the page cache and the tag reader as a phone application would, printing what it gets.
 */
public class LibraryExample extends MIDlet {
    protected void startApp() {
        try {
            PageCache cache = new PageCache();
            cache.fetchPage(page("news", "", "http://example.com/news", "Latest news"));
            cache.fetchPage(page("", "mail", "http://example.com/mail", "Inbox"));
            // The first page was stored with an empty alternate key and the second with an empty
            // main key, so each lookup passes only the key that its page has.
            print("by key news", cache.findPage("news", null, false));
            print("by alt key mail", cache.findPage("", "mail", false));
            cache.flush();
            // This cache is made only after flush, so the page count printed next comes from a
            // cache that fetched neither page itself.
            cache = new PageCache();
            System.out.println("reloaded index: " + cache.entries.size() + " pages");
            System.out.println("removed news: " + cache.removePage("news", null, true));
            System.out.println("news now: " + cache.findPage("news", null, false) + ", pages left: " + new PageCache().entries.size());

            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeByte(24); // version
            out.writeInt(7); // type
            // Writes the shorts 240, 241, 242 and 243 in turn.
            for (int i = 0; i < 4; ++i) {
                out.writeShort(240 + i); // width, (skipped), frames, cols
            }
            out.writeShort(0);
            out.writeInt(0);
            // Writes the shorts 320 to 325 in turn.
            for (int i = 0; i < 6; ++i) {
                out.writeShort(320 + i); // pitch, flags, height, (skipped), frameCount, rows
            }
            out.writeByte(1); // marker
            out.writeShort(1000); // limit
            out.writeShort(5); // strLength
            out.writeUTF("Title");
            out.writeByte('N');
            out.writeUTF("Hello");
            out.writeByte('C');
            out.writeByte('a');
            out.writeUTF("link");
            out.writeUTF("http://example.com/");
            out.writeByte('Q');
            TagParser parser = new TagParser(new ByteArrayInputStream(bytes.toByteArray()), true);
            parser.readHeader();
            System.out.println("header: version " + parser.version + ", " + parser.width + "x" + parser.height + ", limit " + parser.limit + ", text " + parser.text);
            while (parser.active) {
                TagParser t = parser.readNext();
                System.out.println("tag " + t.tag + ": text " + t.text + ", first " + t.first + ", second " + t.second + ", active " + t.active);
            }
        } catch (IOException e) {
            System.out.println(e);
        }
        // Sits outside the try, so the MIDlet ends whether or not an IOException was caught.
        notifyDestroyed();
    }

    private static PageRequest page(String key, String altKey, String url, String lastKey) throws IOException {
        PageRequest p = new PageRequest();
        // Index 0 holds the key, index 1 the lastKey argument and index 4 the alternate key, while
        // indexes 2 and 3 stay null.
        p.fields = new Object[] {key, lastKey, null, null, altKey};
        p.layout = new PageLayout();
        p.url = url;
        p.mimeType = "text/html";
        p.data = new CacheOutputStream();
        p.data.startBackup();
        // The body wraps lastKey in a paragraph, so the news page holds the bytes of <p>Latest
        // news</p>.
        p.data.restore(("<p>" + lastKey + "</p>").getBytes());
        return p;
    }

    private static void print(String what, CacheEntry e) {
        // new String decodes the stored body bytes with the platform's default encoding.
        System.out.println(what + ": " + e.url + " " + e.mimeType + " \"" + e.data.lastKey + "\" " + new String(e.data.backupBytes()));
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }
}
