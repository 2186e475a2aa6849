package multime;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.midlet.MIDletStateChangeException;

/**
 * An application hosted by MultiME, written as a MIDlet is: MultiME calls its startApp, pauseApp
 * and destroyApp, and lends it the suite's properties and platform requests.
 */
public abstract class FakeMIDlet {
    /** The application's own display, made by FakeDisplay.getDisplay. */
    FakeDisplay display;

    protected abstract void startApp() throws MIDletStateChangeException;

    protected abstract void pauseApp();

    protected abstract void destroyApp(boolean unconditional) throws MIDletStateChangeException;

    public final String getAppProperty(String key) {
        return MultiME.instance.getAppProperty(key);
    }

    /**
     * Ends the application: MultiME cleans its classes' statics and shows its list.
     */
    public final void notifyDestroyed() {
        MultiME.ended(this);
    }

    public final boolean platformRequest(String url) throws ConnectionNotFoundException {
        return MultiME.instance.platformRequest(url);
    }
}
