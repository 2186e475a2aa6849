/*
 * Exercises PageCache against the emulated phone's storage. Pages built by page() are written with
 * fetchPage and looked up with findPage and getPage. Their layouts are kept or dropped with
 * cachePage and removePage. A new PageCache reads back the saved index, so several checks open a
 * second instance to see what was persisted, and each test first empties the store. The static
 * limits CacheConfig.maxRecentPages and PageCache.maxEntries are changed in two tests and set
 * back.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class PageCacheTest {
    @BeforeClass
    public static void phone() throws Exception {
        multime.Phone.start();
    }

    @Before
    public void empty() {
        new PageCache().clearAll();
    }

    /**
     * Builds a request whose fields hold the key at 0, lastKey at 1 and altKey at 4. It has one
     * tile, a layout twice as tall as wide, and a MIME type only when a URL is given. Its data is
     * size zero bytes followed by a 7, so size 3 gives the backup bytes {0, 0, 0, 7} checked
     * below.
     */
    static PageRequest page(String key, String altKey, String url, String lastKey, int width, int size) throws Exception {
        PageRequest p = new PageRequest();
        p.fields = new Object[] {key, lastKey, null, null, altKey};
        p.tiles = new CacheTile[] {new CacheTile()};
        p.layout = new PageLayout();
        p.layout.width = width;
        p.layout.height = 2 * width;
        p.url = url;
        p.mimeType = url == null ? null : "text/html";
        p.data = new CacheOutputStream();
        p.data.startBackup();
        p.data.restore(new byte[size]);
        p.data.writeByte((byte) 7);
        return p;
    }

    @Test
    public void writeFindAndReload() throws Exception {
        PageCache c = new PageCache();
        assertTrue(c.fetchPage(page("k1", "", "http://a/1", "Ключ €", 10, 3)));
        assertTrue(c.fetchPage(page("", "alt2", null, "two", 20, 0)));
        CacheEntry e = c.findPage("k1", null, false);
        assertEquals("http://a/1 text/html Ключ €", e.url + " " + e.mimeType + " " + e.data.lastKey);
        assertArrayEquals(new byte[] {0, 0, 0, 7}, e.data.backupBytes());
        // A key with no match falls back to the alt key.
        e = c.findPage("other", "alt2", false);
        assertEquals("two", e.data.lastKey);
        assertNull(e.url);
        assertNull(e.mimeType);
        assertEquals("two", c.findPage("", "alt2", false).data.lastKey);
        // getPage counts entries from 0, so with two pages index 2 is null.
        assertEquals("http://a/1", c.getPage(0).url);
        assertNull(c.getPage(2));
        assertNull(c.findPage("none", "none", false));
        // An existing file is rewritten only with forceSave.
        c.fetchPage(page("k1", "", "http://a/new", "", 10, 3));
        assertEquals("http://a/1", c.findPage("k1", null, false).url);
        PageRequest p = page("k1", "", "http://a/new", "", 10, 3);
        p.forceSave = true;
        c.fetchPage(p);
        assertEquals("http://a/new", c.findPage("k1", null, false).url);
        assertTrue(c.dirty);
        c.flush();
        assertFalse(c.dirty);
        // A new PageCache reads the index; fields come from it, with no layout.
        c = new PageCache();
        assertEquals(2, c.entries.size());
        e = c.findPage("", "alt2", false);
        assertEquals("two", e.data.lastKey);
        // Width comes back 0 because the index keeps no layout. The fields come back as nine
        // elements: the five given, padded with nulls.
        assertEquals(0, e.width);
        assertArrayEquals(new Object[] {"", "two", null, null, "alt2", null, null, null, null}, e.fields);
        // clearAll empties the store, not the index in memory.
        c.clearAll();
        assertNull(c.findPage("k1", null, false));
        assertEquals(0, new PageCache().entries.size());
        // Pages with only an alt key each get their own file.
        c = new PageCache();
        assertTrue(c.fetchPage(page("", "x", null, "x", 1, 0)));
        assertTrue(c.fetchPage(page("", "y", null, "y", 1, 0)));
        assertEquals("y", c.findPage(null, "y", false).data.lastKey);
    }

    @Test
    public void layoutsAndRemoval() throws Exception {
        PageCache c = new PageCache();
        // A page not yet written has no layout to keep.
        assertFalse(c.cachePage(page("a", "", "u", "", 9, 0)));
        PageRequest p = page("a", "", "u", "", 10, 0);
        assertTrue(c.fetchPage(p));
        CacheEntry e = c.findPage("a", null, false);
        assertEquals("10 20 0", e.width + " " + e.height + " " + e.depth);
        // The entry holds the request's own fields and tiles arrays, not copies.
        assertSame(p.fields, e.fields);
        assertSame(p.tiles, e.tiles);
        // cachePage changes only the layout in memory.
        p = page("a", "", "u2", "", 11, 0);
        p.layout.depth = 5;
        assertTrue(c.cachePage(p));
        e = c.findPage("a", null, false);
        assertEquals("11 5 u", e.width + " " + e.depth + " " + e.url);
        // Only maxRecentPages layouts are kept.
        CacheConfig.maxRecentPages = 1;
        c.fetchPage(page("b", "", "u", "", 30, 0));
        CacheConfig.maxRecentPages = 4;
        // With room for one layout, writing b drops a's, leaving a's entry with width 0.
        assertEquals(0, c.findPage("a", null, false).width);
        assertEquals(30, c.findPage("b", null, false).width);
        // Without deleteFile only the layout goes.
        assertTrue(c.removePage("b", null, false));
        // With no layout left, the second removal reports false.
        assertFalse(c.removePage("b", null, false));
        assertEquals(0, c.findPage("b", null, false).width);
        assertTrue(c.removePage("b", null, true));
        assertNull(c.findPage("b", null, false));
        assertFalse(c.removePage("b", null, true));
        // Only a is left in the saved index.
        assertEquals(1, new PageCache().entries.size());
    }

    @Test
    public void evictsOldestPastMaxEntries() throws Exception {
        // The limit is restored in finally so other tests keep 100 entries. The pause puts each of
        // the three pages at a later write time than the one before; only the last, p2, stays.
        PageCache.maxEntries = 1;
        PageCache c = new PageCache();
        try {
            for (int i = 0; i < 3; i++) {
                assertTrue(c.fetchPage(page("p" + i, "", "u", "", 1, 1000)));
                Thread.sleep(5);
            }
        } finally {
            PageCache.maxEntries = 100;
        }
        assertNull(c.findPage("p0", null, false));
        assertNull(c.findPage("p1", null, false));
        assertNotNull(c.findPage("p2", null, false));
        assertEquals(1, new PageCache().entries.size());
    }

    @Test
    public void names() {
        // The spaces and "!" in "a ! b" become one underscore, "x  y.z" gives "x_yz", and null
        // gives an empty string. baseName keeps what follows the last slash, and parentPath keeps
        // what comes up to it, slash included. With no slash they give the whole name and an empty
        // string.
        assertEquals("a_b", CacheOutputStream.escapeName("a ! b"));
        assertEquals("x_yz", CacheOutputStream.escapeName("x  y.z"));
        assertEquals("", CacheOutputStream.escapeName(null));
        assertEquals("b.omc|c|/a/|", CacheOutputStream.baseName("/a/b.omc") + "|" + CacheOutputStream.baseName("c")
                + "|" + CacheOutputStream.parentPath("/a/b.omc") + "|" + CacheOutputStream.parentPath("c"));
    }
}
