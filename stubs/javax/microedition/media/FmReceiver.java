/*
 * Keeps tuner and volume settings in fields and plays no sound. seek stops 50 kHz short of the
 * nearest listed station beyond startFreq, or of the band end if there is none. getSignalStrength
 * gives 100 only on an exact listed frequency, so it reads 0 right after a seek.
 */
package javax.microedition.media;

import java.util.Vector;

import javax.microedition.media.control.VolumeControl;

import org.microemu.midp.media.BasicPlayer;

import com.siemens.mp.media.TunerControl;

/**
 * Stand-in for the phone's FM receiver, a device: a player whose tuner and volume controls keep
 * their settings and play no sound. The stations it finds are the ones the person running it
 * lists in the system property fm.stations (kHz, comma-separated, e.g. 91200,101700).
 */
final class FmReceiver extends BasicPlayer implements TunerControl, VolumeControl {
    static final int MIN_FREQ = 87500000, MAX_FREQ = 108000000;
    /** A sweep stops this far short of the station (or band end) it reaches. */
    static final int SWEEP_STOP = 50000;

    private final Vector stations = new Vector();
    private int frequency = MIN_FREQ;
    private int stereoMode = 3;
    private boolean squelch;
    private int level = 100;
    private boolean muted;

    FmReceiver(String stationList) {
        String list = stationList == null ? "" : stationList;
        while (list.length() > 0) {
            int comma = list.indexOf(',');
            String khz = comma < 0 ? list : list.substring(0, comma);
            list = comma < 0 ? "" : list.substring(comma + 1);
            stations.addElement(new Integer(Integer.parseInt(khz.trim()) * 1000));
        }
    }

    public Control getControl(String type) {
        return type.endsWith("TunerControl") || type.endsWith("VolumeControl") ? this : null;
    }

    public Control[] getControls() {
        return new Control[] {this};
    }

    public String getContentType() {
        return "audio/x-fm";
    }

    public void close() {
        setState(CLOSED);
    }

    public int getMinFreq(String modulation) {
        return MIN_FREQ;
    }

    public int getMaxFreq(String modulation) {
        return MAX_FREQ;
    }

    public int setFrequency(int freq, String modulation) {
        frequency = freq;
        return freq;
    }

    public int getFrequency() {
        return frequency;
    }

    public int seek(int startFreq, String modulation, boolean upwards) {
        int found = upwards ? MAX_FREQ : MIN_FREQ;
        for (int i = 0; i < stations.size(); i++) {
            int station = ((Integer) stations.elementAt(i)).intValue();
            if (upwards ? station > startFreq && station < found : station < startFreq && station > found) {
                found = station;
            }
        }
        frequency = found - SWEEP_STOP;
        return frequency;
    }

    public void setSquelch(boolean squelch) {
        this.squelch = squelch;
    }

    public int getStereoMode() {
        return stereoMode;
    }

    public void setStereoMode(int mode) {
        stereoMode = mode;
    }

    public int getSignalStrength() {
        return stations.contains(new Integer(frequency)) ? 100 : 0;
    }

    public void setMute(boolean mute) {
        muted = mute;
    }

    public boolean isMuted() {
        return muted;
    }

    public int setLevel(int level) {
        this.level = Math.max(0, Math.min(100, level));
        return this.level;
    }

    public int getLevel() {
        return level;
    }
}
