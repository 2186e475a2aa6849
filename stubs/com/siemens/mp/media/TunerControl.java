package com.siemens.mp.media;

import javax.microedition.media.Control;

/**
 * Stand-in for the phone maker's FM receiver control, which no registry serves: only the
 * members radio.hardware.RadioHardware calls. Frequencies are in Hz; stereo modes are 1 mono,
 * 2 stereo, 3 auto.
 */
public interface TunerControl extends Control {
    int getMinFreq(String modulation);

    int getMaxFreq(String modulation);

    int setFrequency(int freq, String modulation);

    int getFrequency();

    /**
     * Sweeps from startFreq in the given direction and answers where the sweep stopped.
     */
    int seek(int startFreq, String modulation, boolean upwards);

    void setSquelch(boolean squelch);

    int getStereoMode();

    void setStereoMode(int mode);

    int getSignalStrength();
}
