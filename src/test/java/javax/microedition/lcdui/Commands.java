package javax.microedition.lcdui;

import org.microemu.MIDletBridge;

/**
 * Test helper: fires a command of the screen shown, as its soft key does.
 */
public final class Commands {
    public static void fire(String label) throws Exception {
        Displayable d = MIDletBridge.getMIDletAccess().getDisplayAccess().getCurrent();
        for (int i = 0; i < d.getCommands().size(); i++) {
            Command c = (Command) d.getCommands().elementAt(i);
            if (c.getLabel().equals(label)) {
                MIDletBridge.getMIDletAccess().getDisplayAccess().commandAction(c, d);
                multime.Phone.settle();
                return;
            }
        }
        throw new IllegalArgumentException("no command " + label + " on " + d);
    }
}
