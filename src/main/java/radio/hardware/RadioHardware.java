/*
 * Wraps one MMAPI radio player and its tuner and volume controls as static state. The frequency is
 * kept as an int: the tuner value divided by FREQ_DIVIDER, so 875 stands for 87.5. init creates
 * and starts the player, reads the band limits and tunes to the lowest frequency; seeking,
 * stepping, volume and stereo mode then act on that state. If the player cannot be created while
 * DEBUG is set, init falls back to a fixed 875..1080 range. The DEBUG branches in setFrequency and
 * getCurrent_freq tolerate the missing tuner. stop saves state through RadioChannels before
 * stopping playback.
 */
package radio.hardware;

import com.siemens.mp.media.TunerControl;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.media.Control;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

import multime.MultiME;

import radio.RadioMidlet;

public class RadioHardware {

    /**
     * Tuner values divided by this give internal units: 87,500,000 becomes 875, shown as 87.5.
     */
    public final static int FREQ_DIVIDER = 100000;
    private static int current_freq = -1;
    private static int minfreq = -1;
    private static int maxfreq = -1;
    /**
     * Created once by init and reused; the tuner and volume controls come from it.
     */
    private static Player player = null;
    private static TunerControl tuner = null;
    private static VolumeControl volume = null;
    /* Debug flag, cleared in init() on Siemens platforms */
    public static boolean DEBUG = true;
    private static boolean muted = false;
    /**
     * Requested level in 0..100, changed in steps of 5 and restored by RadioChannels.load; it is
     * kept even while muted.
     */
    public static int volume_level = 50;

    static {
        MultiME.classLoaded("radio.hardware.RadioHardware");
    }

    public static void init() {
        // indexOf gives -1 when the platform string lacks SIE, leaving DEBUG true.
        int platformIndex = System.getProperty("microedition.platform").indexOf("SIE");
        if (platformIndex != -1) {
            DEBUG = false;
        }
        try {
            // The null checks let init run again without creating a second player or fetching the
            // controls again.
            if (player == null) {
                player = Manager.createPlayer("capture://radio");
                player.realize();
                player.prefetch();
            }
            if (player != null) {
                if (tuner == null) {
                    tuner = (TunerControl) player.getControl("TunerControl");
                }
                if (volume == null) {
                    volume = (VolumeControl) player.getControl("VolumeControl");
                }
                // A tuner maximum of 108,000,000 becomes 1080.
                maxfreq = tuner.getMaxFreq("fm") / FREQ_DIVIDER;
                minfreq = tuner.getMinFreq("fm") / FREQ_DIVIDER;
                current_freq = minfreq;
                initRadio();
            }
        } catch (Exception e) {
            // In DEBUG the fixed range lets the rest of the app run with the tuner left null.
            if (DEBUG) {
                // workaroud for debugging in emulator
                maxfreq = 1080;
                minfreq = 875;
                current_freq = minfreq;
            } else {
                RadioMidlet.error(e);
            }
        }
    }

    /**
     * Volume is applied before start, so playback begins at volume_level. The radio ends tuned to
     * minfreq, so a frequency restored by RadioChannels.load holds only if load runs afterwards.
     */
    public static void initRadio() {
        try {
            setVolume(volume_level);
            player.start();
            setSquelch(true);
            // переход на минимальную частоту
            setFrequency(minfreq);
        } catch (Exception e) {
            RadioMidlet.error(e);
        }
    }

    /**
     * While muted the level is not sent to the device; volume_level keeps tracking it, and
     * unmuting sends it.
     */
    public static void setVolume(int value) {
        if (!muted) {
            volume.setLevel(value);
        }
    }

    /**
     * The flag is set before setVolume so that call sees the new state.
     */
    public static void setMute(boolean value) {
        muted = value;
        volume.setMute(muted);
        setVolume(volume_level);
    }

    /**
     *
     * @param freq (87.5 = 875)
     */
    private static void setFrequency(int freq) {
        // In DEBUG a null tuner is skipped; otherwise the tuner must exist. 875 is sent as
        // 87,500,000.
        if (DEBUG) {
            if (tuner != null) {
                tuner.setFrequency(freq * FREQ_DIVIDER, "fm");
            }
        } else {
            tuner.setFrequency(freq * FREQ_DIVIDER, "fm");
        }
    }

    /**
     * startFreq is in internal units and is scaled up before the seek, so 875 is sent as
     * 87,500,000.
     */
    public static int radioSeek(int startFreq, boolean upwards) {
        // A seek result of 98,765,000 becomes 987, then 988. That value is also tuned and cached.
        // A result of 0 (no station) stays 0 and is not tuned.
        int frq = tuner.seek(startFreq * FREQ_DIVIDER, "fm", upwards);
        // делим на FREQ_DIVIDER
        frq = frq / FREQ_DIVIDER;
        if (frq == 0) {
            return 0;
        }
        // прибавляем 1
        frq += 1;
        setCurrent_freq(frq);
        return frq;
    }

    /**
     * Seeks from current_freq. If the result lands on maxfreq, it seeks again from minfreq: with
     * maxfreq 1080, a find of 107,900,000 gives 1079 + 1 = 1080, so the search restarts at 875.
     * Returns true when a station was found.
     */
    public static boolean simpleSearch(boolean upwards) {
        int freq = 0;
        freq = radioSeek(current_freq, upwards);
        // достигли максимальной частоты - переходим на минимальную и ищем заново
        if (freq == maxfreq) {
            freq = radioSeek(minfreq, upwards);
        }
        // если нашли станцию  ставим текущей частотой
        if (freq != 0) {
            current_freq = freq;
            return true;
        } else {
            return false;
        }
    }

    public static boolean searchForward() {
        return simpleSearch(true);
    }

    public static boolean searchBackward() {
        return simpleSearch(false);
    }

    /**
     * Strict bound: with maxfreq 1080, stepping up stops at 1079.
     */
    public static void stepForward() {
        if (current_freq + 1 < maxfreq) {
            setCurrent_freq(current_freq + 1);
        }
    }

    /**
     * Strict bound: with minfreq 875, stepping down stops at 876.
     */
    public static void stepBackward() {
        if (current_freq - 1 > minfreq) {
            setCurrent_freq(current_freq - 1);
        }
    }

    public static void setSquelch(boolean squelch) {
        tuner.setSquelch(squelch);
    }

    /**
     * Refreshes the cached current_freq from the tuner before returning it; in DEBUG without a
     * tuner, the cached value is returned.
     */
    public static int getCurrent_freq() {
        if (DEBUG) {
            if (tuner != null) {
                current_freq = tuner.getFrequency() / FREQ_DIVIDER;
            }
        } else {
            current_freq = tuner.getFrequency() / FREQ_DIVIDER;
        }
        return current_freq;
    }

    /**
     * The parameter shadows the field, hence the class-qualified assignment; the value is cached,
     * then tuned.
     */
    public static void setCurrent_freq(int current_freq) {
        RadioHardware.current_freq = current_freq;
        setFrequency(RadioHardware.current_freq);
    }

    /**
     * Formats the cached value without reading the tuner: 875 gives 87.5, 1080 gives 108.0, and -1
     * gives --.
     */
    public static String getFrequency() {
        if (current_freq != -1) {
            return (current_freq / 10) + "." + (current_freq % 10);
        } else {
            return "--";
        }
    }

    public static void start() {
        try {
            if (player != null) {
                player.start();
            }
        } catch (Exception e) {
            RadioMidlet.error(e);
        }
    }

    /**
     * Saves frequency, volume and channels first; failures inside save are reported there rather
     * than here.
     */
    public static void stop() {
        try {
            RadioChannels.save();
            if (player != null) {
                player.stop();
            }
        } catch (Exception e) {
            RadioMidlet.error(e);
        }
    }

    /**
     * Retunes to minfreq before release. deallocate and close sit in separate try blocks, so close
     * still runs when deallocate fails.
     */
    public static void close() {
        if (tuner != null) {
            tuner.setFrequency(minfreq * FREQ_DIVIDER, "fm");
        }
        try {
            if (player != null) {
                player.deallocate();
            }
        } catch (Exception e) {
            RadioMidlet.error(e);
        }
        try {
            if (player != null) {
                player.close();
            }
        } catch (Exception e) {
            RadioMidlet.error(e);
        }
    }

    /**
     * Shows each control's toString, separated by carriage returns, in an info alert.
     */
    public static void showControls() {
        String text = "";
        Control controls[] = player.getControls();
        for (int i = 0; i < controls.length; i++) {
            Control control = controls[i];
            text += control.toString() + "\r";
        }
        RadioMidlet.setDisplayable(new Alert(null, text, null, AlertType.INFO));
    }

    /**
     * From the default 50, ten calls reach 100; further calls resend 100 unchanged.
     */
    public static void volumeUp() {
        if (volume_level < 100) {
            volume_level += 5;
        }
        setVolume(volume_level);
    }

    /**
     * From 50, ten calls reach 0; the level is resent even when unchanged.
     */
    public static void volumeDown() {
        if (volume_level > 0) {
            volume_level -= 5;
        }
        setVolume(volume_level);
    }

    public static int getVolume() {
        return volume_level;
    }

    /**
     * Labels the tuner's reported mode in Russian: 1 mono, 2 stereo, 3 auto; any other value gives
     * an empty string.
     */
    public static String getSteroModeStr() {
        int mode = getSteroMode();
        switch (mode) {
            case 1:
                return "Моно";
            case 2:
                return "Стерео";
            case 3:
                return "Авто";
            default:
                return "";
        }
    }

    /**
     * Mode last set by switchStereoMode, starting at 3. It is not read back from the tuner, so it
     * can differ from getSteroMode.
     */
    private static int currentMode = 3;

    public static int getSteroMode() {
        return tuner.getStereoMode();
    }

    public static int getSignalStrength() {
        return tuner.getSignalStrength();
    }

    // cycles the stereo mode 1 -> 2 -> 3 -> 1
    public static void switchStereoMode() {
        // From the initial 3, the first call sets mode 1. A currentMode outside 1..3, such as 0
        // after staticSuperCleaningRoutine, matches no case and changes nothing.
        switch (currentMode) {
            case 1:
                tuner.setStereoMode(2);
                currentMode = 2;
                break;
            case 2:
                tuner.setStereoMode(3);
                currentMode = 3;
                break;
            case 3:
                tuner.setStereoMode(1);
                currentMode = 1;
                break;
            default:
                break;
        }
    }

    /**
     * Restores every static to its declared starting value and repeats the MultiME load call, so
     * init must run again.
     */
    public static void staticClinitSuperClone() {
        MultiME.classLoaded("radio.hardware.RadioHardware");
        current_freq = -1;
        minfreq = -1;
        maxfreq = -1;
        player = null;
        tuner = null;
        volume = null;
        DEBUG = true;
        muted = false;
        volume_level = 50;
        currentMode = 3;
    }

    /**
     * Clears all statics to null, false or 0, leaving DEBUG off and currentMode at 0.
     */
    public static void staticSuperCleaningRoutine() {
        current_freq = 0;
        minfreq = 0;
        maxfreq = 0;
        player = null;
        tuner = null;
        volume = null;
        DEBUG = false;
        muted = false;
        volume_level = 0;
        currentMode = 0;
    }
}
