package multime;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;

/**
 * An application's display: it keeps the application's current screen and shows it on the
 * phone's Display only while the application is in the foreground.
 */
public class FakeDisplay {
    private final FakeMIDlet midlet;
    private Displayable current;

    private FakeDisplay(FakeMIDlet midlet) {
        this.midlet = midlet;
    }

    /**
     * One display per application: every call gives the same object.
     */
    public static FakeDisplay getDisplay(FakeMIDlet m) {
        if (m.display == null) {
            m.display = new FakeDisplay(m);
        }
        return m.display;
    }

    /**
     * An Alert is shown over the current screen, which comes back after it; null clears the
     * screen that resuming would show.
     */
    public void setCurrent(Displayable d) {
        if (d instanceof Alert && current != null) {
            setCurrent((Alert) d, current);
            return;
        }
        current = d;
        addSwitchCommand(d);
        if (d != null && MultiME.isForeground(midlet)) {
            real().setCurrent(d);
        }
    }

    public void setCurrent(Alert alert, Displayable next) {
        current = next;
        addSwitchCommand(next);
        if (MultiME.isForeground(midlet)) {
            real().setCurrent(alert, next);
        }
    }

    public boolean flashBacklight(int duration) {
        return real().flashBacklight(duration);
    }

    /** Puts the application's screen back when it is resumed. */
    void putBack() {
        if (current != null) {
            real().setCurrent(current);
        }
    }

    private static void addSwitchCommand(Displayable d) {
        if (d instanceof Form || d instanceof List) {
            d.addCommand(MultiME.switchCommand);
        }
    }

    private static Display real() {
        return Display.getDisplay(MultiME.instance);
    }
}
