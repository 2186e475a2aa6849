package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import jimm.Jimm;

import multime.MultiME;

/**
 * The session screen: the profile's name and the controller's state. Its one command stops the
 * controller and goes back to the main menu.
 */
public class Session extends Form implements CommandListener {
    private static Session session;

    private final StringItem profile = new StringItem("Profile", null);
    private final StringItem state = new StringItem("Status", null);

    static {
        MultiME.classLoaded("unnamed.Session");
    }

    public Session() {
        super("Session");
        append(profile);
        append(state);
        addCommand(new Command("Stop", Command.STOP, 1));
        setCommandListener(this);
        session = this;
    }

    public static void prepare() {
        session.profile.setText(ProfileInit.name);
        session.state.setText(StartupLoader.describe(Controller.getStatus()));
    }

    public static void show() {
        SplashScreen.active = false;
        Jimm.display.setCurrent(session);
    }

    public void commandAction(Command c, Displayable d) {
        // MultiME may handle the command first, in which case the session does nothing.
        if (MultiME.previewCommandAction(this, c, d)) return;
        Controller.stop();
        MainMenu.show();
    }

    public static void staticClinitSuperClone() {
        MultiME.classLoaded("unnamed.Session");
        session = null;
    }

    public static void staticSuperCleaningRoutine() {
        session = null;
    }
}
