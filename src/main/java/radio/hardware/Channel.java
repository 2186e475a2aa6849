/*
 * Plain record for one stored station: index, name and frequency, which stay at -1, null and -1
 * until RadioChannels.load or a caller fills them.
 */
package radio.hardware;

import multime.MultiME;

public class Channel {
    public int index = -1;
    public String name = null;
    public int frequency = -1;

    static {
        MultiME.classLoaded("radio.hardware.Channel");
    }

    public Channel() {
    }

    public static void staticClinitSuperClone() {
        MultiME.classLoaded("radio.hardware.Channel");
    }

    public static void staticSuperCleaningRoutine() {}
}
