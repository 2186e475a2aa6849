/*
 * Holds a background image and seven color values as public fields, starting as null and -1;
 * nothing here reads or fills them.
 */
package radio.gui.skin;

import javax.microedition.lcdui.Image;

import multime.MultiME;

public class SkinConfig {
    public Image backImage = null;
    public int backgroundColor = -1;
    public int freqBackgroundColor = -1;
    public int freqColor = -1;
    public int channelIndexColor = -1;
    public int channelNameColor = -1;
    public int menuBackgroundColor = -1;
    public int menuColor = -1;

    static {
        MultiME.classLoaded("radio.gui.skin.SkinConfig");
    }

    public static void staticClinitSuperClone() {
        MultiME.classLoaded("radio.gui.skin.SkinConfig");
    }

    public static void staticSuperCleaningRoutine() {}
}
