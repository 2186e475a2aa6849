package radio.gui;

import java.util.TimerTask;

import multime.MultiME;

import radio.RadioMidlet;

public class DynamicTask extends TimerTask {
    public final static int MAX_TARDINESS = 30000; // Maximum lateness after
    // which a redraw is skipped, msec

    static {
        MultiME.classLoaded("radio.gui.DynamicTask");
    }

    public void run() {
        // scheduledExecutionTime is when this run was due. At 30 s lateness or more, the next
        // fixed-rate run is already due, so this redraw is dropped.
        long tardiness = System.currentTimeMillis()
                - scheduledExecutionTime(); // How late we are
        if (tardiness >= MAX_TARDINESS) {
            // Task is too late
            return;
        }
        RadioMidlet.redraw();
    }

    public static void staticClinitSuperClone() {
        MultiME.classLoaded("radio.gui.DynamicTask");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
