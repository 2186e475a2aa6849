package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDletStateChangeException;

import jimm.Jimm;

import multime.MultiME;

/**
 * The main menu: start the controller, or exit the application.
 */
public class MainMenu extends List implements CommandListener {
    private static MainMenu menu;

    static {
        MultiME.classLoaded("unnamed.MainMenu");
    }

    public MainMenu() {
        super("Jimm", List.IMPLICIT);
        append("Start", null);
        append("Exit", null);
        setCommandListener(this);
        menu = this;
    }

    public static void show() {
        SplashScreen.active = false;
        Jimm.display.setCurrent(menu);
    }

    public void commandAction(Command c, Displayable d) {
        // MultiME may handle the command first, in which case the menu does nothing.
        if (MultiME.previewCommandAction(this, c, d)) return;
        if (getSelectedIndex() == 0) {
            // As the start with option 138 does.
            Session.prepare();
            Controller.start();
        } else {
            try {
                Jimm.instance.destroyApp(true);
            } catch (MIDletStateChangeException e) {
            }
        }
    }

    public static void staticClinitSuperClone() {
        MultiME.classLoaded("unnamed.MainMenu");
        menu = null;
    }

    public static void staticSuperCleaningRoutine() {
        menu = null;
    }
}
