/*
 * Has an empty constructor and the MultiME load hooks, with no parsing logic of its own in this
 * class.
 */
package radio.gui.skin;

import multime.MultiME;

public class SkinConfigParser {
    static {
        MultiME.classLoaded("radio.gui.skin.SkinConfigParser");
    }

    public SkinConfigParser() {
        
    }

    public static void staticClinitSuperClone() {
        MultiME.classLoaded("radio.gui.skin.SkinConfigParser");
    }

    public static void staticSuperCleaningRoutine() {}
}
