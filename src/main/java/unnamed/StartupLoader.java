package unnamed;

import multime.MultiME;

/**
 * The last step of the start: the splash shows full progress and the controller's state.
 */
public final class StartupLoader {
    static {
        MultiME.classLoaded("unnamed.StartupLoader");
    }

    public static String describe(int status) {
        return status == Controller.RUNNING ? "Running" : "Stopped";
    }

    public static void load() {
        SplashScreen.setProgress(100);
        SplashScreen.setStatus(describe(Controller.getStatus()));
    }

    public static void staticClinitSuperClone() {
        MultiME.classLoaded("unnamed.StartupLoader");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
