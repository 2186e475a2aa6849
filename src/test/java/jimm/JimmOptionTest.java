package jimm;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import multime.Phone;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import unnamed.Controller;
import unnamed.MainMenu;
import unnamed.Settings;
import unnamed.SplashScreen;

/** Started with option 138 on; the second test goes on from where the first left. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class JimmOptionTest {
    @BeforeClass
    public static void start() throws Exception {
        Phone.startWith("Jimm-Options: 137=false, 138=true", "Jimm-Profile: Home");
        Phone.choose("Jimm");
    }

    @Test
    public void j2SessionInsteadOfMainMenu() {
        Form session = (Form) Phone.current();
        assertEquals("Home", ((StringItem) session.get(0)).getText());
        assertEquals("Running", ((StringItem) session.get(1)).getText());
        assertTrue(Controller.isRunning());
        assertFalse(Settings.getBoolean(137));
    }

    @Test
    public void j3ResumeShowsTheScreenLeft() throws Exception {
        Object session = Phone.current();
        resume(-4); // MultiME's command
        assertSame(session, Phone.current());
        Phone.click(-1); // Stop
        MainMenu menu = (MainMenu) Phone.current();
        resume(-4);
        assertSame(menu, Phone.current());
        // The splash is active only while the start runs: made anew, it is what resuming shows.
        SplashScreen splash = new SplashScreen("t");
        resume(-4);
        assertSame(splash, Phone.current());
        resume(-12); // the red key
        assertSame(splash, Phone.current());
    }

    private static void resume(int key) throws Exception {
        Phone.click(key);
        assertEquals("MultiME", Phone.current().getTitle());
        Phone.choose("Jimm");
    }
}
