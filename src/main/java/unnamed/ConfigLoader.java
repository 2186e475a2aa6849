package unnamed;

import multime.MultiME;

/**
 * Loads the options from the descriptor property Jimm-Options, "key=value" pairs separated by
 * commas, into Settings, which must be made first.
 */
public final class ConfigLoader {
    static {
        MultiME.classLoaded("unnamed.ConfigLoader");
    }

    public ConfigLoader() {
        String s = Bootstrap.midlet.getAppProperty("Jimm-Options");
        for (int i = 0; s != null && i < s.length();) {
            int end = s.indexOf(',', i);
            if (end < 0) end = s.length();
            String pair = s.substring(i, end);
            int eq = pair.indexOf('=');
            Settings.options.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
            i = end + 1;
        }
    }

    public static void staticClinitSuperClone() {
        MultiME.classLoaded("unnamed.ConfigLoader");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
