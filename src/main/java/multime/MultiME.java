package multime;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import multime.misc.PublicKeys;

/**
 * The suite's MIDlet. It lists the applications that the descriptor names (MultiME-1,
 * MultiME-2, ... each "label, class name"), starts, pauses, resumes and ends them, and lends
 * them its display, properties, images and record stores.
 */
public class MultiME extends MIDlet implements CommandListener {
    /** The phone's red key: on an application's canvas it switches back to the list. */
    public static final int RED_KEY = -12;

    static MultiME instance;
    /** MultiME's own command, put on every Form and List an application shows. */
    static final Command switchCommand = new Command("MultiME", Command.SCREEN, 99);

    private static final Vector apps = new Vector();
    /** The application on the screen; null while the list shows. */
    private static AppEntry foreground;

    private List list;
    private final Command exitCommand = new Command("Exit", Command.EXIT, 1);

    protected void startApp() {
        if (list == null) {
            instance = this;
            list = new List("MultiME", List.IMPLICIT);
            String entry;
            for (int i = 1; (entry = getAppProperty("MultiME-" + i)) != null; i++) {
                int comma = entry.indexOf(',');
                AppEntry app = new AppEntry(entry.substring(0, comma).trim(), entry.substring(comma + 1).trim(), i);
                apps.addElement(app);
                list.append(app.label, null);
            }
            list.addCommand(exitCommand);
            list.setCommandListener(this);
        }
        if (foreground == null) {
            showList();
        }
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        for (int i = 0; i < apps.size(); i++) {
            AppEntry app = (AppEntry) apps.elementAt(i);
            if (app.midlet != null) {
                destroy(app);
            }
        }
    }

    public void commandAction(Command c, Displayable d) {
        if (c == exitCommand) {
            destroyApp(true);
            notifyDestroyed();
        } else if (list.getSelectedIndex() >= 0) {
            launch((AppEntry) apps.elementAt(list.getSelectedIndex()));
        }
    }

    /**
     * Starts an application afresh, or resumes it on the screen it left.
     */
    private void launch(AppEntry app) {
        foreground = app;
        try {
            if (app.midlet == null) {
                // Static initialisers run once a VM: reset the statics of the last run first.
                for (int i = 0; i < app.cleaned.size(); i++) {
                    StaticRoutines.reset((String) app.cleaned.elementAt(i));
                }
                app.cleaned.removeAllElements();
                app.midlet = (FakeMIDlet) Class.forName(app.className).newInstance();
            } else if (app.midlet.display != null) {
                app.midlet.display.putBack();
            }
            app.midlet.startApp();
        } catch (Throwable t) {
            if (app.midlet != null) {
                ended(app.midlet);
            }
            foreground = null;
            // Queued, so it comes after the list that ended() queues, and goes back to the list.
            Display.getDisplay(this).setCurrent(new Alert(app.label, t.toString(), null, AlertType.ERROR));
        }
    }

    private void showList() {
        Display.getDisplay(this).setCurrent(list);
    }

    /** destroyApp(true), then ends the application unless destroyApp did. */
    private static void destroy(AppEntry app) {
        FakeMIDlet m = app.midlet;
        try {
            m.destroyApp(true);
        } catch (Throwable t) {
        }
        if (app.midlet == m) {
            m.notifyDestroyed();
        }
    }

    /**
     * Pauses the application on the screen and shows the list.
     */
    static void switchAway() {
        AppEntry app = foreground;
        if (app != null) {
            foreground = null;
            app.midlet.pauseApp();
            instance.showList();
        }
    }

    /**
     * The application has ended: its classes' statics are cleaned and, unless another application
     * is on the screen, the list shows.
     */
    static void ended(FakeMIDlet m) {
        AppEntry app = entryOf(m);
        if (app == null) {
            return;
        }
        app.midlet = null;
        if (foreground == app) {
            foreground = null;
        }
        for (int i = 0; i < app.classes.size(); i++) {
            StaticRoutines.clean((String) app.classes.elementAt(i));
        }
        app.cleaned = app.classes;
        app.classes = new Vector();
        if (foreground == null) {
            instance.showList();
        }
    }

    static boolean isForeground(FakeMIDlet m) {
        return foreground != null && foreground.midlet == m;
    }

    private static AppEntry entryOf(FakeMIDlet m) {
        for (int i = 0; i < apps.size(); i++) {
            AppEntry app = (AppEntry) apps.elementAt(i);
            if (app.midlet == m) {
                return app;
            }
        }
        return null;
    }

    /** The application a class reported itself to; else the one on the screen. */
    private static AppEntry ownerOf(String className) {
        for (int i = 0; i < apps.size(); i++) {
            AppEntry app = (AppEntry) apps.elementAt(i);
            if (app.classes.contains(className)) {
                return app;
            }
        }
        return foreground;
    }

    /**
     * A class of the application being started or on the screen reports itself, so that its
     * statics can be cleaned when the application ends.
     */
    public static void classLoaded(String name) {
        AppEntry app = foreground;
        if (app != null && !app.classes.contains(name)) {
            app.classes.addElement(name);
        }
    }

    /**
     * Ends the application on the screen as its own exit would: destroyApp(true), then the list.
     */
    public static void destroyForeground() {
        if (foreground != null) {
            destroy(foreground);
        }
    }

    public static void globalKeyPressed(PublicKeys canvas, int keyCode) {
        if (keyCode == RED_KEY) {
            switchAway();
        } else {
            canvas.__keyPressed(keyCode);
        }
    }

    public static void globalKeyRepeated(PublicKeys canvas, int keyCode) {
        if (keyCode != RED_KEY) {
            canvas.__keyRepeated(keyCode);
        }
    }

    public static void globalKeyReleased(PublicKeys canvas, int keyCode) {
        if (keyCode != RED_KEY) {
            canvas.__keyReleased(keyCode);
        }
    }

    /**
     * True for MultiME's own command, which switches back to the list; the application's listener
     * then does nothing more.
     */
    public static boolean previewCommandAction(CommandListener listener, Command c, Displayable d) {
        if (c == switchCommand) {
            switchAway();
            return true;
        }
        return false;
    }

    public static Image createImage(String path, String className) throws IOException {
        return Image.createImage(path);
    }

    public static RecordStore openRecordStore(String name, boolean create, String className) throws RecordStoreException {
        return RecordStore.openRecordStore(storeName(name, className), create);
    }

    public static void deleteRecordStore(String name, String className) throws RecordStoreException {
        RecordStore.deleteRecordStore(storeName(name, className));
    }

    private static String storeName(String name, String className) {
        AppEntry app = ownerOf(className);
        return app == null ? name : app.storePrefix + name;
    }
}
