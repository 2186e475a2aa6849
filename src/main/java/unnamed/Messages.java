package unnamed;

import multime.MultiME;

/**
 * The application's numbered messages. The texts are not part of the source, so a message is
 * its number followed by its argument.
 */
public final class Messages {
    static {
        MultiME.classLoaded("unnamed.Messages");
    }

    public static String getText(int code, int arg) {
        return code + " " + arg;
    }

    public static void staticClinitSuperClone() {
        MultiME.classLoaded("unnamed.Messages");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
