/*
 * Supplies a canvas type that hands every key press, repeat and release to MultiME's global key
 * handlers instead of processing them itself. Loading the class, or calling
 * staticClinitSuperClone, reports the class name to MultiME.
 */
package com.siemens.mp.lcdui;

import multime.MultiME;
import multime.misc.PublicKeys;

public class Canvas extends javax.microedition.lcdui.Canvas implements PublicKeys {

    static {
        MultiME.classLoaded("com.siemens.mp.lcdui.Canvas");
    }

public void setCenterKeyIcon(char c) {

}

protected void paint(javax.microedition.lcdui.Graphics g) {

}
    public static void staticClinitSuperClone() {
        MultiME.classLoaded("com.siemens.mp.lcdui.Canvas");
    }

public void keyPressed(int i) {MultiME.globalKeyPressed(this, i); }

public void __keyPressed(int i) {

}
public void keyRepeated(int i) {MultiME.globalKeyRepeated(this, i); }

public void __keyRepeated(int i) {

}
public void keyReleased(int i) {MultiME.globalKeyReleased(this, i); }

public void __keyReleased(int i) {

}
    public static void staticSuperCleaningRoutine() {
    }

}
