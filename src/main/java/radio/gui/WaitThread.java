/*
 * Blocks the caller for up to the given milliseconds on the object's own monitor, returning early
 * on notify or throwing on interrupt.
 */
package radio.gui;

import multime.MultiME;

public class WaitThread {
    static {
        MultiME.classLoaded("radio.gui.WaitThread");
    }

    public void waitFor(int interval) throws InterruptedException {
        synchronized (this) {
            wait(interval);
        }
    }

    public static void staticClinitSuperClone() {
        MultiME.classLoaded("radio.gui.WaitThread");
    }

    public static void staticSuperCleaningRoutine() {}
}
