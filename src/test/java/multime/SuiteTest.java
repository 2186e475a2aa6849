/*
 * Drives the MultiME suite through its list: entries taken from the descriptor, an alert for an
 * entry that cannot start, launching the radio, switching away and resuming, ending the radio and
 * relaunching it, and exiting. Tests run in name order, each on the screen and stored data the one
 * before left. s1 starts the suite with one extra broken entry, and every later test shares that
 * suite.
 */
package multime;

import static multime.Phone.*;
import static org.junit.Assert.*;

import java.io.DataInputStream;
import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Commands;
import javax.microedition.lcdui.List;
import javax.microedition.rms.RecordStore;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

import radio.RadioMidlet;
import radio.gui.ChannelForm;
import radio.gui.GuiResource;
import radio.gui.RadioCanvas;
import radio.hardware.RadioChannels;
import radio.hardware.RadioHardware;

/**
 * The suite's jobs, from its list, with the radio and jimm as the descriptor names them.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SuiteTest {
    static int storedFrequency() throws Exception {
        // Opened without create, so this throws when the radio has not yet saved anything.
        RecordStore store = RecordStore.openRecordStore("2_OldFreqData", false);
        byte[] data = store.getRecord(store.enumerateRecords(null, null, false).nextRecordId());
        store.closeRecordStore();
        // The first four bytes of the first record the enumeration yields are read as a big-endian
        // int.
        return new DataInputStream(new ByteArrayInputStream(data)).readInt();
    }

    static boolean paused() throws Exception {
        // Both the radio midlet's instance and its paused flag are private statics, so they are
        // read by reflection.
        Field midlet = RadioMidlet.class.getDeclaredField("radioMidlet");
        Field paused = RadioMidlet.class.getDeclaredField("paused");
        midlet.setAccessible(true);
        paused.setAccessible(true);
        return paused.getBoolean(midlet.get(null));
    }

    @Test
    public void s1ListsTheApplicationsOfTheDescriptorAndAlertsOnAFailingStart() throws Exception {
        // A third entry naming a missing class makes the list three long and gives the failing
        // start.
        startWith("MultiME-3: Broken, no.such.App");
        List list = (List) current();
        assertEquals(3, list.size());
        assertEquals("Jimm", list.getString(0));
        assertEquals("Radio", list.getString(1));
        choose("Broken");
        assertEquals("Broken", ((Alert) current()).getTitle());
        Commands.fire("OK");
        // Dismissing the alert returns to the same list instance, not a rebuilt one.
        assertSame(list, current());
    }

    @Test
    public void s2StartsAnApplicationWithItsOwnImagesAndRecordStores() throws Exception {
        choose("Radio");
        waitFor(() -> current() instanceof RadioCanvas);
        assertEquals(240, GuiResource.getBkImage().getWidth());
        RadioHardware.setCurrent_freq(1017);
        RadioChannels.save();
        // Reading 1017 back from RMS shows RadioChannels.save wrote to the store that
        // storedFrequency reads.
        assertEquals(1017, storedFrequency());
    }

    @Test
    public void s3SwitchesAwayAndResumesOnTheScreenLeft() throws Exception {
        RadioCanvas canvas = (RadioCanvas) current();
        click(MultiME.RED_KEY);
        assertTrue(current() instanceof List);
        // The red key pauses the radio rather than ending it, which is why choosing it again shows
        // the same canvas.
        assertTrue(paused());
        choose("Radio");
        assertSame(canvas, current());
        ChannelForm.show(912);
        settle();
        // Leaving from a form through its MultiME command also reaches the list, and resuming then
        // shows that form rather than the canvas.
        Commands.fire("MultiME");
        assertTrue(current() instanceof List);
        choose("Radio");
        assertSame(ChannelForm.cf, current());
        Commands.fire("Отмена");
        assertSame(canvas, current());
    }

    @Test
    public void s4AnEndedApplicationStartsAfresh() throws Exception {
        RadioCanvas canvas = (RadioCanvas) current();
        RadioHardware.setCurrent_freq(1040);
        click(-1);
        for (int i = 0; i < 4; i++) click(-62);
        click(-26);
        // After these keys the radio has ended: its form is gone, its channel data is cleared and
        // the next launch builds a new canvas.
        assertTrue(current() instanceof List);
        assertNull(ChannelForm.cf);
        assertFalse(RadioChannels.hasData());
        choose("Radio");
        waitFor(() -> current() instanceof RadioCanvas);
        assertNotSame(canvas, current());
        // The relaunched radio reports 104.0, matching the 1040 set before it ended.
        assertEquals("104.0", RadioHardware.getFrequency());
    }

    @Test
    public void s5ExitEndsEveryApplicationThenTheSuite() throws Exception {
        RadioHardware.setCurrent_freq(875);
        click(MultiME.RED_KEY);
        choose("Jimm");
        waitFor(() -> current() instanceof unnamed.MainMenu);
        Commands.fire("MultiME");
        Commands.fire("Exit");
        // 875 in the store shows that exiting the suite ended the paused radio in a way that saved
        // the frequency set before switching away.
        assertEquals(875, storedFrequency());
        assertNull(jimm.Jimm.instance);
        // The suite ends asynchronously, so the test waits until the current midlet is no longer
        // MultiME.
        waitFor(() -> !(MIDletBridge.getCurrentMIDlet() instanceof MultiME));
    }
}
