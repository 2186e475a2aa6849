package multime;

import java.io.File;
import java.io.FileWriter;
import java.util.Enumeration;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.j2se.J2SEButton;
import org.microemu.device.j2se.J2SEInputMethod;

/**
 * Test helper: starts the suite as the README does, on MicroEmulator's Headless runner with the
 * stand-in device and memory RMS, and presses the device's buttons. One suite a JVM.
 */
public final class Phone {
    /** Starts the suite with the project's descriptor and waits for its list. */
    public static void start() throws Exception {
        start("multime.jad");
    }

    /** Starts the suite with the project's descriptor plus the given lines. */
    public static void startWith(String... extraLines) throws Exception {
        File jad = File.createTempFile("suite", ".jad");
        jad.deleteOnExit();
        StringBuilder text = new StringBuilder(new String(java.nio.file.Files.readAllBytes(new File("multime.jad").toPath()), "UTF-8"));
        for (String line : extraLines) {
            text.append(line).append('\n');
        }
        try (FileWriter w = new FileWriter(jad)) {
            w.write(text.toString());
        }
        start(jad.getPath());
    }

    private static void start(String jad) throws Exception {
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "-d", "sie240/device.xml",
                "--propertiesjad", jad, "multime.MultiME"});
        waitFor(() -> current() instanceof List);
    }

    public static Displayable current() {
        return MultiME.instance == null ? null : Display.getDisplay(MultiME.instance).getCurrent();
    }

    /** Chooses an application in the suite's list by its label, as SELECT would. */
    public static void choose(String label) throws Exception {
        List list = (List) current();
        for (int i = 0; i < list.size(); i++) {
            if (list.getString(i).equals(label)) {
                list.setSelectedIndex(i, true);
            }
        }
        press(-26);
        release(-26);
    }

    private static J2SEButton button(int keyCode) {
        for (Enumeration e = DeviceFactory.getDevice().getButtons().elements(); e.hasMoreElements();) {
            J2SEButton b = (J2SEButton) e.nextElement();
            if (b.getKeyCode() == keyCode) {
                return b;
            }
        }
        throw new IllegalArgumentException("no button sends " + keyCode);
    }

    private static J2SEInputMethod input() {
        return (J2SEInputMethod) DeviceFactory.getDevice().getInputMethod();
    }

    /** Presses a button: a second press before its release is a repeat, as a held key. */
    public static void press(int keyCode) throws Exception {
        input().buttonPressed(button(keyCode), '\0');
        settle();
    }

    public static void release(int keyCode) throws Exception {
        input().buttonReleased(button(keyCode), '\0');
        Thread.sleep(120);
        settle();
    }

    /** Press and release. */
    public static void click(int keyCode) throws Exception {
        press(keyCode);
        release(keyCode);
    }

    /** Holds a key: press, one repeat, release. */
    public static void hold(int keyCode) throws Exception {
        press(keyCode);
        press(keyCode);
        release(keyCode);
    }

    /**
     * Waits until the event queue has run everything put in it so far, and what those put in it
     * (a screen change queues the old screen's hideNotify).
     */
    public static void settle() throws Exception {
        runQueued();
        runQueued();
    }

    private static void runQueued() throws Exception {
        if (org.microemu.MIDletBridge.getMIDletContext(MultiME.instance) == null) {
            return; // the suite has ended
        }
        final Object done = new Object();
        final boolean[] ran = {false};
        synchronized (done) {
            Display.getDisplay(MultiME.instance).callSerially(() -> {
                synchronized (done) {
                    ran[0] = true;
                    done.notifyAll();
                }
            });
            long end = System.currentTimeMillis() + 10000;
            while (!ran[0] && System.currentTimeMillis() < end) {
                done.wait(100);
            }
        }
    }

    public interface Condition {
        boolean holds() throws Exception;
    }

    public static void waitFor(Condition c) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!c.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }
}
