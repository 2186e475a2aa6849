/*
 * Persists the station list, the last frequency and the volume in three RMS record stores, and
 * keeps the list in memory as a static Vector. init creates the Vector and calls load, which
 * retunes and sets the volume through RadioHardware and rebuilds the list. clear, addChannel,
 * delChannel, nextChannel and prevChannel use the Vector directly, so they need init to have run
 * first. addChannel, delChannel and editChannel each rewrite all three stores through save.
 * nextChannel and prevChannel move the shared cursor channelIndx, wrapping around at both ends.
 */
package radio.hardware;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

import multime.MultiME;

import radio.RadioMidlet;

public class RadioChannels {
    /**
     * Store names shared by load and save; each record's field order must match in both methods.
     */
    public final static String volumeStore = "VolStore";
    public final static String freqStore = "FreqStore";
    public final static String oldFreqData = "OldFreqData";
    /**
     * null until init; holds Channel objects in the order they were loaded or added.
     */
    private static Vector channels = null;
    /**
     * Cursor into channels for nextChannel and prevChannel; -1 until load reads a record, then 0.
     */
    private static int channelIndx = -1;
    /**
     * Last frequency read from OldFreqData, in RadioHardware's internal units (875 for 87.5); -1
     * when none has been read.
     */
    private static int oldFreq = -1;

    static {
        MultiME.classLoaded("radio.hardware.RadioChannels");
    }

    public static void init() {
        channels = new Vector();
        load();
    }

    public static void clear() {
        channels.removeAllElements();
    }

    /**
     * Each of the three sections has its own error handling, so a missing or unreadable store
     * skips only that section.
     */
    private static void load() {
        // restore old info
        // load old freq
        try {
            RecordStore store = MultiME.openRecordStore(oldFreqData, false, "radio.hardware.RadioChannels");
            if (store != null) {
                try {
                    // If the store holds several records, each read overwrites oldFreq and the
                    // last one enumerated wins.
                    RecordEnumeration enumeration = store.enumerateRecords(null, null, false);
                    while (enumeration.hasNextElement()) {
                        int rid = enumeration.nextRecordId();
                        byte data[] = store.getRecord(rid);
                        DataInputStream data_in = new DataInputStream(new ByteArrayInputStream(data));
                        oldFreq = data_in.readInt(); // freq
                        data_in.close();
                    }
                } finally {
                    store.closeRecordStore();
                }
            }
            // -1 means no frequency was read, so the tuner keeps its current setting.
            if (oldFreq != -1) RadioHardware.setCurrent_freq(oldFreq);
        } catch (Exception ex) {
            // do nothing
        }
        // load old voulme
        try {
            RecordStore store = MultiME.openRecordStore(volumeStore, false, "radio.hardware.RadioChannels");
            int volume = -1;
            if (store != null) {
                try {
                    RecordEnumeration enumeration = store.enumerateRecords(null, null, false);
                    while (enumeration.hasNextElement()) {
                        int rid = enumeration.nextRecordId();
                        byte data[] = store.getRecord(rid);
                        DataInputStream data_in = new DataInputStream(new ByteArrayInputStream(data));
                        volume = data_in.readInt(); // volume
                        data_in.close();
                    }
                } finally {
                    store.closeRecordStore();
                }
            }
            // A stored 70 sets both volume_level and the device to 70. A stored 150 is outside
            // 0..100, so the device gets 50 while volume_level keeps its old value. No record
            // leaves both alone.
            if (volume != -1) {
                if (volume > -1 && volume < 101) {
                    RadioHardware.volume_level = volume;
                    RadioHardware.setVolume(volume);
                } else {
                    RadioHardware.setVolume(50);
                }
            }
        } catch (Exception ex) {
            // do nothing
        }
        //restore old info end
        // restore channels
        channels.removeAllElements();
        // The list was just emptied, so a reload does not duplicate channels; a missing channel
        // store leaves it empty without an error.
        try {
            RecordStore store = MultiME.openRecordStore(freqStore, false, "radio.hardware.RadioChannels");
            try {
                RecordEnumeration enumeration = store.enumerateRecords(null, null, false);
                // while loop over records
                while (enumeration.hasNextElement()) {
                    int rid = enumeration.nextRecordId();
                    byte data[] = store.getRecord(rid);
                    DataInputStream data_in = new DataInputStream(new ByteArrayInputStream(data));
                    Channel ca = new Channel();
                    // Field order must match save: index, frequency, then a UTF name.
                    ca.index = data_in.readInt();
                    ca.frequency = data_in.readInt();
                    ca.name = data_in.readUTF();
                    channels.addElement(ca);
                    // Set to 0 on every record, so the cursor points at the first channel once any
                    // channel is loaded.
                    channelIndx = 0;
                    data_in.close();
                }

            /* while loop end */
            } catch (IOException ex) {
                // A malformed record is reported and ends the reading; channels read before it
                // stay in the list.
                RadioMidlet.error(ex);
            } finally {
                store.closeRecordStore();
            }
        } catch (RecordStoreNotFoundException ex) {
            // no records found - ok
        } catch (RecordStoreException ex) {
        }
    }

    /**
     * Rewrites three stores in turn: the tuner's current frequency, then volume_level, then every
     * channel. Each store is deleted before being reopened with create set, so a successful delete
     * leaves only the new records. A failed delete, as for a store that does not exist yet, is
     * ignored.
     */
    public static void save() {
    //<editor-fold defaultstate="collapsed" desc=" Current freq save ">
        DataOutputStream dos = null;
        try {
            try {
                MultiME.deleteRecordStore(oldFreqData, "radio.hardware.RadioChannels");
            } catch (Exception ex) {
            }
            RecordStore store = MultiME.openRecordStore(oldFreqData, true, "radio.hardware.RadioChannels");
        /*------ prepare start ------*/
            if (store != null) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                dos = new DataOutputStream(baos);
                try {
                    // getCurrent_freq reads the tuner, so the live frequency is saved rather than
                    // only the cached one.
                    dos.writeInt(RadioHardware.getCurrent_freq());
                    byte[] dd = baos.toByteArray();
                    store.addRecord(dd, 0, dd.length);
                    baos.close();
                    dos.close();
                } catch (Exception e) {
                    RadioMidlet.error(e);
                }
                // Reached even when writing the record fails, because the inner catch handles that
                // failure, so the store is still closed.
                store.closeRecordStore();
            }
        /*------ prepare end ------*/
        } catch (Exception ex) {
            RadioMidlet.error(ex);
        }
        //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc=" Volume save ">
        try {
            try {
                MultiME.deleteRecordStore(volumeStore, "radio.hardware.RadioChannels");
            } catch (Exception ex) {
            }
            RecordStore store = MultiME.openRecordStore(volumeStore, true, "radio.hardware.RadioChannels");
        
        /*------ prepare start ------*/
            if (store != null) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                dos = new DataOutputStream(baos);
                try {
                    dos.writeInt(RadioHardware.getVolume());
                    byte[] dd = baos.toByteArray();
                    store.addRecord(dd, 0, dd.length);
                    baos.close();
                    dos.close();
                } catch (Exception e) {
                    RadioMidlet.error(e);
                }
                store.closeRecordStore();
            }
        /*------ prepare end ------*/
        } catch (Exception ex) {
            RadioMidlet.error(ex);
        }
        //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc=" Channels save ">
        try {
            // Returns before touching the channel store when channels is null or has zero
            // capacity; the frequency and volume above are already saved by then.
            if (channels == null || channels.capacity() == 0) return;
            try {
                MultiME.deleteRecordStore(freqStore, "radio.hardware.RadioChannels");
            } catch (Exception ex) {
            }
            RecordStore store = MultiME.openRecordStore(freqStore, true, "radio.hardware.RadioChannels");
        /*------ prepare start ------*/
            Enumeration enu = channels.elements();
            Channel ch;
            // One record per channel in list order; a channel that fails to write is skipped and
            // the rest are still written.
            while (enu.hasMoreElements()) {
                ch = (Channel) enu.nextElement();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                dos = new DataOutputStream(baos);
                try {
                    dos.writeInt(ch.index);
                    dos.writeInt(ch.frequency);
                    // writeUTF throws on a null name, which fails only this channel's record.
                    dos.writeUTF(ch.name);
                    byte[] dd = baos.toByteArray();
                    store.addRecord(dd, 0, dd.length);
                    baos.close();
                    dos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            store.closeRecordStore();
        /*------ prepare end ------*/
        } catch (RecordStoreNotFoundException ex) {
            // store does not exist - ok
        } catch (RecordStoreException ex) {
            RadioMidlet.error(ex);
        }
        //</editor-fold>
    }

    /**
     * Linear scan returning the first channel whose frequency equals freq, such as 875; null when
     * there is no list or no match.
     */
    public static Channel getChannelByFreq(int freq) {
        try {
            Channel ch;
            if (channels != null) {
                Enumeration en = channels.elements();
                while (en.hasMoreElements()) {
                    ch = (Channel) en.nextElement();
                    if (ch.frequency == freq) {
                        return ch;
                    }
                }
            }
            return null;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Matches the Channel's stored index field, not its position in the Vector; the first match
     * wins, null otherwise.
     */
    public static Channel getChannelByIndex(int index) {
        try {
            Channel ch;
            if (channels != null) {
                Enumeration en = channels.elements();
                while (en.hasMoreElements()) {
                    ch = (Channel) en.nextElement();
                    if (ch.index == index) {
                        return ch;
                    }
                }
            }
            return null;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Appends without checking for a channel with the same frequency or index, then saves all
     * three stores.
     */
    public static void addChannel(Channel ca) {
        channels.addElement(ca);
        save();
    }

    /**
     * removeElement drops the first element equal to ca. Channel has no equals of its own, so ca
     * must be the same object taken from this list. The cursor then returns to the first channel.
     */
    public static void delChannel(Channel ca) {
        channels.removeElement(ca);
        channelIndx = 0;
        save();
    }

    /**
     * ca is not read. Channel objects in the list are shared, so edits made to them before this
     * call are what save writes.
     */
    public static void editChannel(Channel ca) {
        save();
    }

    /**
     * True only when init ran and at least one channel is in the list.
     */
    public static boolean hasData() {
        if (channels != null) {
            if (channels.size() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * With 3 channels, index 2 wraps to 0 and the initial -1 becomes 0. On an empty list
     * elementAt(0) throws, so check hasData first.
     */
    public static Channel nextChannel() {
        if (channelIndx < channels.size() - 1) {
            channelIndx++;
        } else {
            channelIndx = 0;
        }
        return (Channel) channels.elementAt(channelIndx);
    }

    /**
     * With 3 channels, index 0 or the initial -1 goes to 2.
     */
    public static Channel prevChannel() {
        if (channelIndx > 0) {
            channelIndx--;
        } else {
            channelIndx = channels.size() - 1;
        }
        return (Channel) channels.elementAt(channelIndx);
    }

    /**
     * Repeats the static initializer's MultiME call and restores the declared starting values, so
     * init must run again before the list is used.
     */
    public static void staticClinitSuperClone() {
        MultiME.classLoaded("radio.hardware.RadioChannels");
        channels = null;
        channelIndx = -1;
        oldFreq = -1;
    }

    /**
     * Drops the list and sets the cursor and oldFreq to 0, not to their declared -1.
     */
    public static void staticSuperCleaningRoutine() {
        channels = null;
        channelIndx = 0;
        oldFreq = 0;
    }
}
