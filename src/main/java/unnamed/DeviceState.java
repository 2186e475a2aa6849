/*
 * Holds one static running flag: loading the class and staticClinitSuperClone set it true, while
 * staticSuperCleaningRoutine clears it.
 */
package unnamed;

import multime.MultiME;

public final class DeviceState {
    /** True until PageCache finds no store. */
    public static boolean running;

    static {
        MultiME.classLoaded("unnamed.DeviceState");
        running = true;
    }

    public static void staticClinitSuperClone() {
        MultiME.classLoaded("unnamed.DeviceState");
        running = true;
    }

    public static void staticSuperCleaningRoutine() {
        running = false;
    }
}
