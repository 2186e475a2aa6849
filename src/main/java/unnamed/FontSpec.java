/*
 * Pairs an lcdui Font with an x and y offset. The no-argument constructor leaves font null and
 * both offsets zero.
 */
package unnamed;

import javax.microedition.lcdui.Font;

import multime.MultiME;

public final class FontSpec {
    public Font font;
    public int offsetX;
    public int offsetY;

    static {
        MultiME.classLoaded("unnamed.FontSpec");
    }

    public FontSpec() {
        this.font = null;
        this.offsetX = 0;
        this.offsetY = 0;
    }

    /**
     * Font.getFont picks a system font from the face, style and size constants. The offsets are
     * stored as given.
     */
    public FontSpec(final int face, final int style, final int size, final int offsetX, final int offsetY) {
        this.font = Font.getFont(face, style, size);
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    public static void staticClinitSuperClone() {
        MultiME.classLoaded("unnamed.FontSpec");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
