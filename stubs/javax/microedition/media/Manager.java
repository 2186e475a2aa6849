package javax.microedition.media;

/**
 * Stand-in for the phone's media Manager, replacing MicroEmulator's on the classpath (which
 * answers null for every locator): "capture://radio" gives the stand-in FM receiver. The suite
 * calls nothing else of it.
 */
public final class Manager {
    public static Player createPlayer(String locator) {
        if ("capture://radio".equals(locator)) {
            return new FmReceiver(System.getProperty("fm.stations"));
        }
        return null;
    }
}
