/*
 * Answers static resource queries with fixed results: getCenterKeyIcon gives the zero character
 * for any index and getBitmap gives null for any name, so callers must cope with a missing image.
 */
package com.siemens.mp.resource;

import javax.microedition.lcdui.Image;

import multime.MultiME;

public class Resource {

    static {
        MultiME.classLoaded("com.siemens.mp.resource.Resource");
    }

public static char getCenterKeyIcon(int i) {

return (char)0;
}

public static Image getBitmap(String s) {

return null;
}

    public static void staticClinitSuperClone() {
        MultiME.classLoaded("com.siemens.mp.resource.Resource");
    }

    public static void staticSuperCleaningRoutine() {
    }

}
