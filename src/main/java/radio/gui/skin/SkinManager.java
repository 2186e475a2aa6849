/*
 * Offers a static getSkin that takes a skin id, reads nothing and returns nothing, plus the
 * MultiME load hooks.
 */
package radio.gui.skin;

import multime.MultiME;

public class SkinManager {
    static {
        MultiME.classLoaded("radio.gui.skin.SkinManager");
    }
    
    public static void getSkin(String SkinId) { 
    }

    public static void staticClinitSuperClone() {
        MultiME.classLoaded("radio.gui.skin.SkinManager");
    }

    public static void staticSuperCleaningRoutine() {}
}
