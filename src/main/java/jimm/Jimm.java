/*
 * Starts the application as a MultiME-hosted MIDlet. The first startApp builds settings, a splash
 * screen, the controller, main menu, session, config loader and profile objects in a fixed order,
 * moving the splash progress from 10 to 80 as each one is created. It then either starts the
 * controller or shows the main menu. Later startApp calls find instance already set and only bring
 * back the screen that matches the current state. Static fields hold the single instance, the
 * version and the display for other classes, and staticSuperCleaningRoutine clears them.
 */
package jimm;

import java.util.Timer;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.midlet.MIDletStateChangeException;

import multime.FakeDisplay;
import multime.FakeMIDlet;
import multime.MultiME;

import unnamed.StartupLoader;
import unnamed.MainMenu;
import unnamed.Settings;
import unnamed.Strings;
import unnamed.ProfileInit;
import unnamed.SplashScreen;
import unnamed.ConfigLoader;
import unnamed.Messages;
import unnamed.Bootstrap;
import unnamed.Session;
import unnamed.Controller;

public class Jimm extends FakeMIDlet
{
  public static String version;

  public static Jimm instance;

  public static FakeDisplay display;
  public Controller controller;
  public Timer timer;
  public SplashScreen splash;

  static
  {
    MultiME.classLoaded("jimm.Jimm");
  }

  public void startApp() throws MIDletStateChangeException
  {
    Bootstrap.init(this);

    // Bootstrap.init runs on every start, but a later startApp, such as a resume after pause, only
    // redisplays the right screen and skips the whole setup.
    if (instance != null)
    {
      restoreState();
      return;
    }
    instance = this;

    version = getAppProperty("Jimm-Version");

    // Falls back to a built-in version string when the application descriptor has no Jimm-Version
    // property.
    if (version == null) version = "0.5.1";

    new Settings();

    splash = new SplashScreen(Strings.getString("71"));

    // Below 256000 bytes of total heap, a warning alert stays up until it is dismissed, with the
    // splash set to follow it. The thread then sleeps 3000 ms before setup continues.
    if (Runtime.getRuntime().totalMemory() < 256000) // 256kB
    {
      Alert alert = new Alert(Strings.getString("Z2"),
                              Messages.getText(170, 0),
                              null,
                              AlertType.WARNING);
      alert.setTimeout(Alert.FOREVER);

      FakeDisplay.getDisplay(this).setCurrent(alert, splash);

      try
      {
        Thread.sleep(3000);
      }
      catch (InterruptedException e) {}
    }
    else FakeDisplay.getDisplay(this).setCurrent(splash);

    display = FakeDisplay.getDisplay(this);

    SplashScreen.setProgress(10);
    controller = new Controller();

    SplashScreen.setStatus(StartupLoader.describe(Controller.getStatus()));

    SplashScreen.setProgress(20);
    new MainMenu();

    SplashScreen.setProgress(40);
    new Session();
    Session.prepare();

    SplashScreen.setProgress(60);
    new ConfigLoader();

    SplashScreen.setProgress(70);
    timer = new Timer();

    SplashScreen.setProgress(80);
    new ProfileInit();

    new StartupLoader ();
    StartupLoader.load();

    if(Settings.getBoolean (138)) {
      Session.prepare();
      Controller.start();
    } else {
      MainMenu.show();
    }
  }

  public void pauseApp() {}

  public void destroyApp(boolean b) throws MIDletStateChangeException
  {
    Controller.stop();
    display.setCurrent(null);
    notifyDestroyed();
  }

  /**
   * A cancelled Timer cannot schedule new tasks, so a fresh one replaces it, and every task on the
   * old timer is dropped.
   */
  public final void resetTimer()
  {
    timer.cancel();
    timer = new Timer();
  }

  /**
   * Checks in priority order: an active splash comes first, then the session screen of a running
   * controller, and otherwise the main menu.
   */
  public static void restoreState()
  {
    if(SplashScreen.isActive()) SplashScreen.show();
    else if(Controller.isRunning()) Session.show();
    else MainMenu.show();
  }

  public static void staticClinitSuperClone()
  {
    MultiME.classLoaded("jimm.Jimm");
  }

  /**
   * Clearing instance makes the next startApp run the full first-start setup again.
   */
  public static void staticSuperCleaningRoutine()
  {
    version = null;
    instance = null;
    display = null;
  }
}
