package unnamed;

import multime.MultiME;

/**
 * The controller's state is static: Jimm makes one instance and then uses the class.
 */
public final class Controller {
    static final int STOPPED = 0;
    static final int RUNNING = 1;

    private static int status = STOPPED;

    static {
        MultiME.classLoaded("unnamed.Controller");
    }

    public Controller() {
        status = STOPPED;
    }

    public static int getStatus() {
        return status;
    }

    /** Runs the controller and shows the session with its new state. */
    public static void start() {
        status = RUNNING;
        Session.prepare();
        Session.show();
    }

    public static void stop() {
        status = STOPPED;
    }

    public static boolean isRunning() {
        return status == RUNNING;
    }

    public static void staticClinitSuperClone() {
        MultiME.classLoaded("unnamed.Controller");
        status = STOPPED;
    }

    public static void staticSuperCleaningRoutine() {
        status = STOPPED;
    }
}
