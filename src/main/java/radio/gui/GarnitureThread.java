/*
 * Defers a headset-button press. run waits up to 750 ms, then, if setDoClick(true) has been called
 * in the meantime, sends GARNITURE_BUTTON to RadioCanvas.pressKey and clears the flag.
 */
package radio.gui;

import multime.MultiME;

public class GarnitureThread extends Thread {
    /**
     * volatile so that a flag set from another thread during the wait is seen when run checks it.
     */
    private volatile boolean doClick = false;

    static {
        MultiME.classLoaded("radio.gui.GarnitureThread");
    }

    public void run() {
        synchronized (Thread.currentThread()) {
            try {
                wait(750);
            } catch (InterruptedException e) {
            }
        }
        if (doClick) {
            RadioCanvas.pressKey(KeyMapper.GARNITURE_BUTTON,0);
            doClick = false;
        }
    }

    public void setDoClick(boolean doClick) {
        this.doClick = doClick;
    }

    public static void staticClinitSuperClone() {
        MultiME.classLoaded("radio.gui.GarnitureThread");
    }

    public static void staticSuperCleaningRoutine() {
    }

}
