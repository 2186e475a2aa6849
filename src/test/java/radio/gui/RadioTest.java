/*
 * Drives the radio MIDlet through the emulated phone. The class setup opens "Radio" from the
 * suite's list, and each test sends keys with the multime.Phone helpers. It then checks
 * RadioHardware, RadioChannels, the receiver's VolumeControl and the texts screen() collects from
 * a paint. The tests share one running radio and its static state, so they run in name order: r01
 * needs the start-up state, and most tests that change volume, mute, stereo mode, lock or DEBUG
 * put them back. Channel tests clear RadioChannels and add their own stations.
 */
package radio.gui;

import static multime.Phone.*;
import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Commands;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.app.ui.DisplayRepaintListener;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.device.impl.DeviceImpl;

import com.siemens.mp.media.TunerControl;

import radio.RadioMidlet;
import radio.hardware.Channel;
import radio.hardware.RadioChannels;
import radio.hardware.RadioHardware;

/**
 * The radio's jobs, pressing the stand-in device's keys on the radio started from the suite's
 * list. Stations (pom.xml): 91.2, 101.7, 104.0 MHz.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RadioTest {
    /**
     * STAR and POUND are the character codes of '*' and '#'; r08 sends digit keys as characters
     * such as '7'.
     */
    static final int SOFT1 = -1, SOFT2 = -4, UP = -59, DOWN = -60, LEFT = -61, RIGHT = -62, SELECT = -26,
            VOL_UP = -13, VOL_DOWN = -14, HEADSET = -39, GREEN = -11, STAR = 42, POUND = 35;

    @BeforeClass
    public static void startRadio() throws Exception {
        start();
        choose("Radio");
        waitFor(() -> current() instanceof RadioCanvas);
    }

    /**
     * Tests such as r16 leave the radio screen, so each test waits for it again. SOFT2 then closes
     * a menu left open (see r09) and, as r01 shows, leaves the start-up frequency alone.
     */
    @Before
    public void onTheRadioWithTheMenuClosed() throws Exception {
        waitFor(() -> current() instanceof RadioCanvas);
        click(SOFT2);
    }

    /** Where screen() last drew each text. */
    static final Map<String, String> at = new HashMap<>();

    /** The texts the radio's screen draws. */
    static String screen() {
        // Paints the current RadioCanvas onto a Graphics that only records text. Each distinct
        // string is added once as |text|, so contains("|87.5|") matches a whole text and repeated
        // draws add nothing. Images and colours are dropped, and the font is kept so the canvas
        // reads back what it set.
        StringBuffer text = new StringBuffer();
        ((RadioCanvas) current()).paint(new Graphics() {
            Font font = Font.getDefaultFont();
            public void setFont(Font f) { font = f; }
            public Font getFont() { return font; }
            public void setColor(int rgb) { }
            public void drawImage(Image i, int x, int y, int a) { }
            public void drawChar(char c, int x, int y, int a) { }
            public void drawRGB(int[] d, int o, int s, int x, int y, int w, int h, boolean p) { }
            public void drawString(String s, int x, int y, int a) {
                at.put(s, x + "," + y);
                if (text.indexOf("|" + s + "|") < 0) text.append('|').append(s).append('|');
            }
        });
        return text.toString();
    }

    /**
     * Sets the frequency directly, with no key press, in tenths of a megahertz: tune(900) reads
     * back as "90.0".
     */
    static void tune(int freq) {
        RadioHardware.setCurrent_freq(freq);
        RadioCanvas.updateChannel();
    }

    /**
     * Returns the same object it registers, so r11 can check that an edit changes it in place.
     */
    static Channel channel(int index, int freq, String name) {
        Channel c = new Channel();
        c.index = index;
        c.frequency = freq;
        c.name = name;
        RadioChannels.addChannel(c);
        return c;
    }

    /**
     * Opens the menu, moves right item times from the first entry and selects. The entries depend
     * on the tuned frequency. Off a saved channel the tests use 0 save, 1 autoscan, 2 lock, 3
     * phone and 4 exit. On a saved channel they use 0 edit, 1 delete and 2 delete all.
     */
    static void menu(int item) throws Exception {
        click(SOFT1);
        for (int i = 0; i < item; i++) click(RIGHT);
        click(SELECT);
    }

    /**
     * get(null) reads only static fields, which is why r16 reads the instance field tt itself.
     */
    static Object field(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(null);
    }

    @Test
    public void r01StartShowsDateTimeFrequencyModeAndVolume() {
        String s = screen();
        assertTrue(s, s.contains("|" + RadioCanvas.getDate(RadioCanvas.getCalendar()) + "|"));
        assertTrue(s, s.matches(".*\\|\\d\\d:\\d\\d\\|.*"));
        // Start-up state that only this first test sees: 87.5 MHz, auto stereo and the "Меню"
        // label.
        assertTrue(s, s.contains("|87.5|") && s.contains("|Авто|") && s.contains("|Меню|"));
        assertEquals(50, RadioHardware.getVolume());
        // A fixed calendar checks that day and month are zero-padded and joined with dots.
        Calendar october5 = Calendar.getInstance();
        october5.set(2026, Calendar.OCTOBER, 5);
        assertEquals("05.10.2026", RadioCanvas.getDate(october5));
    }

    @Test
    public void r02StepsAndStopsAtTheBandEdges() throws Exception {
        tune(900);
        click(RIGHT);
        assertEquals("90.1", RadioHardware.getFrequency());
        click(LEFT);
        click(LEFT);
        assertEquals("89.9", RadioHardware.getFrequency());
        // Steps are 0.1 MHz. The test expects none above 107.9 or below 87.6, though the radio
        // starts at 87.5.
        tune(1079);
        click(RIGHT);
        assertEquals(1079, RadioHardware.getCurrent_freq());
        tune(876);
        click(LEFT);
        assertEquals(876, RadioHardware.getCurrent_freq());
    }

    @Test
    public void r03SeekFindsStationsAndWrapsAtTheTop() throws Exception {
        tune(875);
        hold(RIGHT);
        assertEquals("91.2", RadioHardware.getFrequency());
        hold(RIGHT);
        assertEquals("101.7", RadioHardware.getFrequency());
        hold(LEFT);
        assertEquals("91.2", RadioHardware.getFrequency());
        // No station lies above 104.0, so the expected 91.2 means an upward seek wraps round to
        // the lowest station.
        tune(1040);
        hold(RIGHT);
        assertEquals("91.2", RadioHardware.getFrequency());
        // Off Siemens phones (DEBUG) right is -4: released it steps, held it seeks.
        RadioHardware.DEBUG = true;
        try {
            tune(900);
            click(SOFT2);
            assertEquals("90.1", RadioHardware.getFrequency());
            hold(SOFT2);
            assertEquals("91.2", RadioHardware.getFrequency());
        } finally {
            // Reset even when an assertion fails, so later tests run with DEBUG off.
            RadioHardware.DEBUG = false;
        }
    }

    @Test
    public void r04VolumeStaysWithin0To100() throws Exception {
        click(VOL_UP);
        assertEquals(55, RadioHardware.getVolume());
        // From 55, holding the key lowers the volume by 10, to 45.
        hold(VOL_DOWN);
        assertEquals(45, RadioHardware.getVolume());
        // Twelve ups from 45 would give 105, and twenty-two downs from 100 would give -10; both
        // are held to the range 0 to 100.
        for (int i = 0; i < 12; i++) click(VOL_UP);
        assertEquals(100, RadioHardware.getVolume());
        for (int i = 0; i < 22; i++) click(VOL_DOWN);
        assertEquals(0, RadioHardware.getVolume());
        // Ten ups restore the 50 that later tests start from, and the receiver must hold the same
        // level.
        for (int i = 0; i < 10; i++) click(VOL_UP);
        assertEquals(50, ((VolumeControl) field(RadioHardware.class, "volume")).getLevel());
    }

    @Test
    public void r05MuteByJoystickStarHeldAndHeadsetClick() throws Exception {
        VolumeControl volume = (VolumeControl) field(RadioHardware.class, "volume");
        click(SELECT);
        assertTrue(volume.isMuted());
        click(VOL_UP);
        // Holding STAR unmutes, and the receiver then takes the volume that was raised while
        // muted.
        hold(STAR);
        assertFalse(volume.isMuted());
        assertEquals(RadioHardware.getVolume(), volume.getLevel());
        // Back to 50. The held STAR must not have changed the stereo mode as a click does in r06.
        click(VOL_DOWN);
        assertTrue(screen().contains("|Авто|"));
        click(HEADSET);
        assertTrue(volume.isMuted());
        click(HEADSET);
        assertFalse(volume.isMuted());
    }

    @Test
    public void r06StarSwitchesStereoMode() throws Exception {
        click(STAR);
        assertTrue(screen().contains("|Моно|"));
        click(STAR);
        assertTrue(screen().contains("|Стерео|"));
        click(STAR);
        assertTrue(screen().contains("|Авто|"));
    }

    @Test
    public void r07NextAndPreviousChannelWrapAndLongHeadsetPress() throws Exception {
        RadioChannels.clear();
        channel(1, 912, "Один");
        channel(2, 1017, "Два");
        channel(3, 1040, "Три");
        click(UP);
        assertEquals("91.2", RadioHardware.getFrequency());
        click(UP);
        click(UP);
        assertEquals("104.0", RadioHardware.getFrequency());
        // From 104.0 the next channel wraps to 91.2, and DOWN from 91.2 wraps back to 104.0.
        click(UP);
        assertEquals("91.2", RadioHardware.getFrequency());
        click(DOWN);
        assertEquals("104.0", RadioHardware.getFrequency());
        VolumeControl volume = (VolumeControl) field(RadioHardware.class, "volume");
        // A press held about 1.2 s moves to the next channel, wrapping from 104.0 to 91.2, and
        // unlike a click it does not mute.
        press(HEADSET);
        Thread.sleep(1200);
        release(HEADSET);
        assertEquals("91.2", RadioHardware.getFrequency());
        assertFalse(volume.isMuted());
    }

    @Test
    public void r08TwoDigitsSelectAChannel() throws Exception {
        RadioChannels.clear();
        channel(7, 1017, "Семь");
        tune(900);
        // One digit alone changes nothing; the second completes 07, which tunes channel 7 and is
        // shown zero-padded.
        click('0');
        assertEquals("90.0", RadioHardware.getFrequency());
        click('7');
        assertEquals("101.7", RadioHardware.getFrequency());
        assertTrue(screen().contains("|07|") && screen().contains("|Семь|"));
    }

    @Test
    public void r09MenuOpensMovesAndCancels() throws Exception {
        RadioChannels.clear();
        tune(900);
        click(SOFT1);
        assertTrue(screen().contains("|Сохранить канал|") && screen().contains("|Отмена|"));
        // No assertion here: painting onto a real image fails the test only by throwing.
        Image phoneScreen = Image.createImage(241, 320);
        ((RadioCanvas) current()).paint(phoneScreen.getGraphics());
        click(RIGHT);
        assertTrue(screen().contains("|Автосканирование|"));
        // Two lefts from the second entry wrap past the first to the last one.
        click(LEFT);
        click(LEFT);
        assertTrue(screen().contains("|Выйти|"));
        click(SOFT2);
        assertFalse(screen().contains("|Отмена|"));
    }

    @Test
    public void r10SaveChannelChecksTheNumber() throws Exception {
        RadioChannels.clear();
        channel(4, 1040, "Занят");
        tune(912);
        menu(0);
        ChannelForm form = (ChannelForm) current();
        ((TextField) form.get(0)).setString("Радио");
        // An empty or negative number gets the range alert. The number 4, already taken, gets the
        // duplicate alert naming that station. OK returns to the same form each time.
        for (String bad : new String[] {"", "-1", "4"}) {
            ((TextField) form.get(1)).setString(bad);
            Commands.fire("Сохранить");
            String text = ((Alert) current()).getString();
            assertEquals(bad.equals("4") ? "Станция на таком номере уже существует : Занят" : "Номер должен быть от 0 до 99", text);
            Commands.fire("OK");
            assertSame(form, current());
        }
        ((TextField) form.get(1)).setString("5");
        Commands.fire("Сохранить");
        assertTrue(current() instanceof RadioCanvas);
        assertEquals("Радио", RadioChannels.getChannelByIndex(5).name);
        assertTrue(screen().contains("|05|") && screen().contains("|Радио|"));
    }

    @Test
    public void r11EditChannelKeepsItsNumber() throws Exception {
        RadioChannels.clear();
        Channel c = channel(12, 1017, "Старое");
        tune(1017);
        // Tuned to a saved channel, item 0 opens its form filled in; saving keeps the same Channel
        // under 12 and renames it.
        menu(0);
        ChannelForm form = (ChannelForm) current();
        assertEquals("Старое", ((TextField) form.get(0)).getString());
        assertEquals("12", ((TextField) form.get(1)).getString());
        ((TextField) form.get(0)).setString("Новое");
        Commands.fire("Сохранить");
        assertSame(c, RadioChannels.getChannelByIndex(12));
        assertEquals("Новое", c.name);
    }

    @Test
    public void r12DeleteChannelAndAllChannels() throws Exception {
        RadioChannels.clear();
        channel(1, 912, "Один");
        channel(2, 1017, "Два");
        tune(912);
        menu(1);
        assertNull(RadioChannels.getChannelByFreq(912));
        assertFalse(screen().contains("|Один|"));
        tune(1017);
        menu(2);
        assertFalse(RadioChannels.hasData());
    }

    @Test
    public void r13LockByMenuAndUnlockByHeldPound() throws Exception {
        tune(900);
        // Off a channel, item 2 locks the keys. Holding POUND unlocks and holding it again locks,
        // so the last hold leaves later tests unlocked.
        menu(2);
        click(RIGHT);
        assertEquals("90.0", RadioHardware.getFrequency());
        assertFalse(screen().contains("|Меню|"));
        hold(POUND);
        click(RIGHT);
        assertEquals("90.1", RadioHardware.getFrequency());
        hold(POUND);
        assertFalse(screen().contains("|Меню|"));
        hold(POUND);
    }

    @Test
    public void r14PhoneMenuItemReachesThePhone() throws Exception {
        StringBuffer asked = new StringBuffer();
        Message.addListener((level, title, text, t) -> asked.append(text));
        RadioChannels.clear();
        tune(900);
        menu(3);
        waitFor(() -> asked.indexOf("native://NAT_MAIN_MENU") >= 0);
    }

    @Test
    public void r15AutoscanStoresTheStations() throws Exception {
        // Channel 0 already holds 101.7, so the scan from 87.5 should add only 91.2 and 104.0,
        // under the free numbers 1 and 2. The first of these is named "91.2" after its frequency.
        RadioChannels.clear();
        channel(0, 1017, "Есть");
        tune(875);
        boolean[] searching = {false};
        NoUiDisplayComponent display = (NoUiDisplayComponent) DeviceImpl.getEmulatorContext().getDisplayComponent();
        // Counts the scan as shown if any repaint drew "Поиск" at a place other than the stereo
        // mode label's.
        DisplayRepaintListener listener = image -> searching[0] |= screen().contains("|Поиск|")
                && !at.get("Поиск").equals(at.get(RadioHardware.getSteroModeStr()));
        display.addDisplayRepaintListener(listener);
        menu(1);
        display.removeDisplayRepaintListener(listener);
        assertTrue(searching[0]);
        assertEquals("91.2", RadioChannels.getChannelByIndex(1).name);
        assertEquals(1040, RadioChannels.getChannelByIndex(2).frequency);
        assertEquals("Есть", RadioChannels.getChannelByFreq(1017).name);
        assertNull(RadioChannels.getChannelByIndex(3));
        assertFalse(screen().contains("|Отмена|"));
    }

    @Test
    public void r16ExitSavesAndRestartRestores() throws Exception {
        // Item 4 is exit because 104.0 is not a saved channel. The lowered volume must survive the
        // restart along with 104.0 and channel 9.
        RadioChannels.clear();
        channel(9, 1017, "Девять");
        tune(1040);
        click(VOL_DOWN);
        int volume = RadioHardware.getVolume();
        TunerControl tuner = (TunerControl) field(RadioHardware.class, "tuner");
        Object midlet = field(RadioMidlet.class, "radioMidlet");
        // tt is an instance field of the running midlet, so it is read from that object rather
        // than through field().
        Field tt = RadioMidlet.class.getDeclaredField("tt");
        tt.setAccessible(true);
        Timer clock = (Timer) tt.get(midlet);
        menu(4);
        waitFor(() -> current() instanceof List);
        // The receiver is left at the band's low end, and the clock is stopped.
        assertEquals(87500000, tuner.getFrequency());
        try {
            // Timer.schedule throws IllegalStateException on a cancelled timer, which the test
            // requires.
            clock.schedule(new TimerTask() { public void run() { } }, 0);
            fail("the clock still runs");
        } catch (IllegalStateException cancelled) {
        }
        choose("Radio");
        waitFor(() -> current() instanceof RadioCanvas);
        assertEquals("104.0", RadioHardware.getFrequency());
        assertEquals(volume, RadioHardware.getVolume());
        assertEquals("Девять", RadioChannels.getChannelByIndex(9).name);
        // A short channel record: the load reports it and still closes the store.
        menu(4);
        waitFor(() -> current() instanceof List);
        RecordStore store = RecordStore.openRecordStore("2_FreqStore", false);
        store.addRecord(new byte[] {1}, 0, 1);
        store.closeRecordStore();
        choose("Radio");
        waitFor(() -> current() instanceof RadioCanvas);
        // Deleted so that no later start loads the short record.
        RecordStore.deleteRecordStore("2_FreqStore");
    }

    @Test
    public void r18ClockTaskRepaints() throws Exception {
        int[] repaints = {0};
        ((NoUiDisplayComponent) DeviceImpl.getEmulatorContext().getDisplayComponent())
                .addDisplayRepaintListener(image -> repaints[0]++);
        // A single DynamicTask run on its own Timer must cause at least one display repaint.
        new java.util.Timer().schedule(new DynamicTask(), 0);
        waitFor(() -> repaints[0] > 0);
    }

    @Test
    public void r19UnhandledKeyShowsItsCode() throws Exception {
        click(GREEN);
        // The alert's title is the unhandled key's code.
        assertEquals("-11", ((Alert) current()).getTitle());
        Commands.fire("OK");
        assertTrue(current() instanceof RadioCanvas);
    }
}
