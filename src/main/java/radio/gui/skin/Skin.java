/*
 * Only registers with MultiME when loaded, and offers two static hooks that repeat that
 * registration or do nothing.
 */
package radio.gui.skin;

import multime.MultiME;

public class Skin {
    static {
        MultiME.classLoaded("radio.gui.skin.Skin");
    }

    public static void staticClinitSuperClone() {
        MultiME.classLoaded("radio.gui.skin.Skin");
    }

    public static void staticSuperCleaningRoutine() {}
}
