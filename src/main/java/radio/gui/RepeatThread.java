/*
 * Repeats a held key on a background thread, speeding up the longer it is held. Callers get the
 * instance from init(), start it, then report keys with setKey and releaseKey. On each pass while
 * a key is held, the loop calls RadioCanvas.pressKey.
 */
package radio.gui;

import multime.MultiME;

public class RepeatThread extends Thread {
    private volatile boolean stop = false;
    private volatile int key = -1;
    private int interval = 1000;
    private int pressCount = 0;

    /**
     * Set by init; release() and the next init act on this instance.
     */
    private static RepeatThread activeInstance = null;
    /**
     * Once set, stays true for every instance until a static reset hook clears it.
     */
    private static boolean easyRelease = false;

    static {
        MultiME.classLoaded("radio.gui.RepeatThread");
    }

    public static RepeatThread init() {
        if (activeInstance != null) {
            activeInstance.stopRepeat();
        }
        activeInstance = new RepeatThread();
        return activeInstance;
    }

    public void run() {
        // stop is checked only after each wait, so stopRepeat ends the loop up to one interval
        // later.
        while (!stop) {
            synchronized (Thread.currentThread()) {
                try {
                    wait(interval);
                } catch (InterruptedException ex) {
                    stop = true;
                }
            }
            // The key is read once, so a release during this pass cannot send a press for -1.
            int held = key;
            if (held != -1) {
                // With easyRelease set the press is skipped, but pressCount and interval still
                // advance.
                if (!easyRelease) RadioCanvas.pressKey(held, pressCount);
                // Holding a key after setKey: presses 0 and 1 come 1000 ms apart, presses 2 and 3
                // come 500 ms apart, and later presses come every 100 ms.
                if (pressCount == 1) interval = 500;
                if (pressCount == 3) interval = 100;
                ++pressCount;
            }
        }
    }

    /**
     * Returns true and restarts the slow schedule only for a different key. After releaseKey the
     * key is -1, so any next key counts as new.
     */
    public boolean setKey(int newKey) {
        if (key != newKey) {
            key = newKey;
            interval = 1000;
            pressCount = 0;
            return true;
        } else {
            return false;
        }
    }

    public void releaseKey(int newKey) {
        key = -1;
        interval = 1000;
    }

    public void stopRepeat() {
        stop = true;
    }

    public static void release() {
        activeInstance.releaseKey(0);
    }

    public static void easyRelease() {
        easyRelease = true;
    }

    public static void staticClinitSuperClone() {
        MultiME.classLoaded("radio.gui.RepeatThread");
        activeInstance = null;
        easyRelease = false;
    }

    public static void staticSuperCleaningRoutine() {
        activeInstance = null;
        easyRelease = false;
    }
}
