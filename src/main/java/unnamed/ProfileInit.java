package unnamed;

import multime.MultiME;

/**
 * Sets up the profile from the descriptor property Jimm-Profile, its name; without it the name
 * is empty.
 */
public final class ProfileInit {
    static String name;

    static {
        MultiME.classLoaded("unnamed.ProfileInit");
    }

    public ProfileInit() {
        name = Bootstrap.midlet.getAppProperty("Jimm-Profile");
        if (name == null) name = "";
    }

    public static void staticClinitSuperClone() {
        MultiME.classLoaded("unnamed.ProfileInit");
        name = null;
    }

    public static void staticSuperCleaningRoutine() {
        name = null;
    }
}
