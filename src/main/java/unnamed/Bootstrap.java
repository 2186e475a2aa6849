package unnamed;

import multime.FakeMIDlet;
import multime.MultiME;

/**
 * Keeps the application's MIDlet, through which the other classes read the descriptor.
 */
public final class Bootstrap {
    static FakeMIDlet midlet;

    static {
        MultiME.classLoaded("unnamed.Bootstrap");
    }

    public static void init(FakeMIDlet m) {
        midlet = m;
    }

    public static void staticClinitSuperClone() {
        MultiME.classLoaded("unnamed.Bootstrap");
        midlet = null;
    }

    public static void staticSuperCleaningRoutine() {
        midlet = null;
    }
}
