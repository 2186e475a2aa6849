/*
 * Drives a radio application hosted under MultiME. startApp loads the GUI resources and, on first
 * start, initialises the hardware, the channels and the channel form. It then shows a RadioCanvas
 * and schedules a DynamicTask that asks for a repaint every 30 seconds. Static fields hold the
 * running instance, its display and the canvas, so other classes use the static helpers to redraw,
 * switch screens, report errors, flash the backlight, open platform requests or exit. destroyApp
 * saves the channels, closes the hardware and cancels the timer.
 */
package radio;

import java.util.Timer;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDletStateChangeException;

import multime.FakeDisplay;
import multime.FakeMIDlet;
import multime.MultiME;

import radio.gui.ChannelForm;
import radio.gui.DynamicTask;
import radio.gui.GuiResource;
import radio.gui.RadioCanvas;
import radio.gui.WaitThread;
import radio.hardware.RadioChannels;
import radio.hardware.RadioHardware;

public class RadioMidlet extends FakeMIDlet {
    public static final int NONE = 0;
    public static final int OK = 1;
    public static final int PHOTO = 2;
    public static final int PHONE = 4;
    public static final int MENU = 5;
    public static final int ZOOM = 6;
    public static final int PLAY = 7;
    public static final int PAUSE = 8;
    public static final int CALC = 9;

    private static RadioMidlet radioMidlet = null;
    private static FakeDisplay display = null;
    private static RadioCanvas rc = null;

    private Timer tt;
    private boolean paused = false;
    private boolean inited = false;

    static {
        MultiME.classLoaded("radio.RadioMidlet");
    }

    protected void startApp() throws MIDletStateChangeException {

        radioMidlet = this;
        // The display is fetched only while the static is unset; the cleanup routines null it so
        // that a new instance gets its own.
        if (display == null) {
            display = FakeDisplay.getDisplay(this);
        }
        GuiResource.initResource();

        // Hardware and channel setup run only on the first start, and failures are swallowed. The
        // channel form is made even if RadioChannels.init throws.
        if (!inited) {
            try {
                RadioHardware.init();
            } catch (Exception e) {
            }

            try {
                RadioChannels.init();
            } catch (Exception e) {
            }
            ChannelForm.init();
        }
        try {
            // Guarding on rc keeps a resume from creating a second canvas and timer. The task
            // first runs 30000 ms after start and then every 30000 ms. An exception here is
            // swallowed.
            if (rc == null) {
                rc = new RadioCanvas();

                display.setCurrent(rc);

                tt = new Timer();
                DynamicTask dt = new DynamicTask();
                tt.scheduleAtFixedRate(dt, 1000 * 30, 1000 * 30);
            }

        } catch (Exception e) {
        }
        // inited is set even if every step above failed, so this instance does not retry a failed
        // hardware or channel init.
        inited = true;
    }

    protected void pauseApp() {
        paused = true;
    }

    protected void destroyApp(boolean b) throws MIDletStateChangeException {
        RadioChannels.save();
        RadioHardware.close();
        // tt stays null if startApp never reached the canvas creation, and the check keeps
        // destroyApp from failing then.
        if (tt != null) {
            tt.cancel();
        }

    }

    /**
     * Needs rc from a completed startApp; DynamicTask calls this on every timer tick that is not
     * too late.
     */
    public static void redraw() {
        rc.repaint();
    }

    public static void resetDisplay() {
        setDisplayable(rc);
    }

    public static void setDisplayable(Displayable d) {
        display.setCurrent(d);
    }

    /**
     * Hands the delay to a new WaitThread on each call, passing the period unchanged.
     */
    public static void wait(int period) throws InterruptedException {
        final WaitThread th = new WaitThread();
        th.waitFor(period);
    }

    /**
     * The alert text joins the message and the exception's toString with a carriage return, and
     * begins with "null" when getMessage returns null. The caller is then held through wait(1000),
     * and any failure of that wait is ignored.
     */
    public static void error(Exception e) {
        display.setCurrent(new Alert("Error", e.getMessage() + "\r" + e, null,AlertType.ERROR));
        try {
            wait(1000);
        } catch (Exception e1) {

        }
    }

    /**
     * destroyApp saves the channels and closes the hardware before notifyDestroyed, which follows
     * even if it throws.
     */
    public static void exit() {
        try {
            radioMidlet.destroyApp(true);

        } catch (Exception e) {

        }
        radioMidlet.notifyDestroyed();

    }

    /**
     * Any exception from platformRequest, such as ConnectionNotFoundException, is printed and not
     * passed on.
     */
    public static void exec(String s) {
        try {
            radioMidlet.platformRequest(s);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the display to flash the backlight for 5000 ms.
     */
    public static void light() {
        display.flashBacklight(5000);
    }

    /**
     * Both routines drop the static instance, display and canvas, so the next startApp gets a new
     * display and builds a new canvas and timer.
     */
    public static void staticClinitSuperClone() {
        MultiME.classLoaded("radio.RadioMidlet");
        radioMidlet = null;
        display = null;
        rc = null;
    }

    public static void staticSuperCleaningRoutine() {
        radioMidlet = null;
        display = null;
        rc = null;
    }

}
