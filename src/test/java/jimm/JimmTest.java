/*
 * Runs Jimm inside the suite: the splash handing over to the main menu, starting and stopping the
 * controller, exiting and relaunching, and the timer after a reset. The tests depend on running in
 * name order, each starting on the screen the one before left.
 */
package jimm;

import static org.junit.Assert.*;

import java.lang.reflect.Method;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.StringItem;

import multime.Phone;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import unnamed.Controller;
import unnamed.MainMenu;
import unnamed.SplashScreen;

/** One phone: each test goes on from where the one before left it. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class JimmTest {
    @BeforeClass
    public static void start() throws Exception {
        Phone.start();
    }

    @Test
    public void j1SplashThenMainMenu() throws Exception {
        Phone.choose("Jimm");
        assertTrue(Phone.current() instanceof MainMenu);
        assertFalse(SplashScreen.isActive());
        // The splash ended with a full progress bar.
        SplashScreen s = Jimm.instance.splash;
        Image img = Image.createImage(s.getWidth(), s.getHeight());
        // paint is protected, so it is called by reflection onto an off-screen image rather than
        // through the display.
        Method paint = SplashScreen.class.getDeclaredMethod("paint", Graphics.class);
        paint.setAccessible(true);
        paint.invoke(s, img.getGraphics());
        int[] px = new int[1];
        // The probe sits 12 pixels in from the right edge and 5 below the bar's top, so it is
        // filled only at full progress: on a 240-wide canvas the fill at 100 reaches x 229 and the
        // probe is at 228, while at 99 it stops at 226.
        img.getRGB(px, 0, 1, s.getWidth() - 12, s.getHeight() / 2 + 5, 1, 1);
        // The mask drops the alpha byte, so only black passes.
        assertEquals(0, px[0] & 0xFFFFFF);
    }

    @Test
    public void j4StartAndStopController() throws Exception {
        Phone.choose("Start");
        assertEquals("Running", ((StringItem) ((Form) Phone.current()).get(1)).getText());
        Phone.click(-1); // Stop
        assertTrue(Phone.current() instanceof MainMenu);
        assertFalse(Controller.isRunning());
    }

    @Test
    public void j5ExitThenStartAfresh() throws Exception {
        Jimm old = Jimm.instance;
        Phone.choose("Exit");
        assertEquals("MultiME", Phone.current().getTitle());
        // Exit leaves no Jimm instance, so the next launch has to build a new one.
        assertNull(Jimm.instance);
        Phone.choose("Jimm");
        assertTrue(Phone.current() instanceof MainMenu);
        assertNotSame(old, Jimm.instance);
    }

    @Test
    public void j6ResetTimer() throws Exception {
        Jimm.instance.resetTimer();
        CountDownLatch ran = new CountDownLatch(1);
        Jimm.instance.timer.schedule(new TimerTask() {
            public void run() {
                ran.countDown();
            }
        }, 0);
        // A zero-delay task runs on the timer's thread; the wait fails after 5 seconds if the
        // reset timer never ran it.
        assertTrue(ran.await(5, TimeUnit.SECONDS));
    }
}
