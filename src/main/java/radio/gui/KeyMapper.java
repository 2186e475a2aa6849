/*
 * Names device key codes, all negative, for the four joystick directions and joystick press, the
 * two soft keys, and the green, volume and GARNITURE_BUTTON keys. GarnitureThread, for one, passes
 * GARNITURE_BUTTON to RadioCanvas.pressKey. Loading the class registers it with MultiME.
 */
package radio.gui;

import multime.MultiME;

public class KeyMapper {
public static final int JOYSTICK_UP =     -59;
public static final int JOYSTICK_DOWN =   -60;
public static final int JOYSTICK_LEFT =   -61;
public static final int JOYSTICK_RIGHT =  -62;
public static final int SOFT_LEFT = -1;
public static final int SOFT_RIGHT = -4;
public static final int GREEN_BUTTON = -11;
public static final int VOLUME_DOWN = -14;
public static final int VOLUME_UP = -13;
public static final int GARNITURE_BUTTON = -39;
public static final int JOYSTICK_PRESS = -26;

    static {
        MultiME.classLoaded("radio.gui.KeyMapper");
    }

    public static void staticClinitSuperClone() {
        MultiME.classLoaded("radio.gui.KeyMapper");
    }

    public static void staticSuperCleaningRoutine() {
    }

}
