/*
 * Loads the background image once and caches it in a static field for getBkImage. A load failure
 * is shown through RadioMidlet.error and leaves the field null, so the next initResource call,
 * made on each startApp, tries again.
 */
package radio.gui;

import javax.microedition.lcdui.Image;

import multime.MultiME;

import radio.RadioMidlet;

public class GuiResource {
    private static Image bkImage = null;

    static {
        MultiME.classLoaded("radio.gui.GuiResource");
    }

    public static void initResource() {
        try {
            if (bkImage == null)
                bkImage = MultiME.createImage("/27289874.png", "radio.gui.GuiResource");
        } catch (Exception e) {
            RadioMidlet.error(e);
        }
    }

    public static Image getBkImage() {
        return bkImage;
    }

    /**
     * Resetting bkImage makes the next initResource load the image afresh.
     */
    public static void staticClinitSuperClone() {
        MultiME.classLoaded("radio.gui.GuiResource");
        bkImage = null;
    }

    public static void staticSuperCleaningRoutine() {
        bkImage = null;
    }

}
