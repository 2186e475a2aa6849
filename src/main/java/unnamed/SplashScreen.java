/*
 * Static fields hold the one splash instance and what it draws. The constructor registers the
 * instance and marks it active, setProgress and setStatus store a value and repaint, and paint
 * draws the title, bar and status from those fields. setProgress and setStatus repaint through
 * splash, so the constructor must run before either is called. Key events go on to MultiME's
 * global handlers, and the __key methods do nothing.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import jimm.Jimm;

import multime.MultiME;
import multime.misc.PublicKeys;

/**
 * The start screen: title, progress bar and status line. It stays active, so that resuming
 * shows it, until MainMenu.show or Session.show takes the screen.
 */
public class SplashScreen extends Canvas implements PublicKeys {
    private static SplashScreen splash;
    private static int progress;
    private static String status = "";
    static boolean active;

    private final String title;

    static {
        MultiME.classLoaded("unnamed.SplashScreen");
    }

    public SplashScreen(String title) {
        this.title = title;
        splash = this;
        active = true;
    }

    public static void setProgress(int percent) {
        progress = percent;
        splash.repaint();
    }

    public static void setStatus(String s) {
        status = s;
        splash.repaint();
    }

    public static boolean isActive() {
        return active;
    }

    public static void show() {
        Jimm.display.setCurrent(splash);
    }

    protected void paint(Graphics g) {
        int w = getWidth();
        int h = getHeight();
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, w, h);
        g.setColor(0x000000);
        g.drawString(title, w / 2, h / 3, Graphics.TOP | Graphics.HCENTER);
        // The bar spans the width less 10 pixels on each side.
        g.drawRect(10, h / 2, w - 21, 10);
        // Progress 0 to 100 scales over w-20 pixels: on a 240-wide screen at 100 the fill covers x
        // 10 to 229, the same pixels as the outline, which drawRect makes one pixel wider and
        // taller than its arguments.
        g.fillRect(10, h / 2, (w - 20) * progress / 100, 11);
        g.drawString(status, w / 2, h / 2 + 20, Graphics.TOP | Graphics.HCENTER);
    }

    public void keyPressed(int keyCode) {
        MultiME.globalKeyPressed(this, keyCode);
    }

    public void keyRepeated(int keyCode) {
        MultiME.globalKeyRepeated(this, keyCode);
    }

    public void keyReleased(int keyCode) {
        MultiME.globalKeyReleased(this, keyCode);
    }

    public void __keyPressed(int keyCode) {
    }

    public void __keyRepeated(int keyCode) {
    }

    public void __keyReleased(int keyCode) {
    }

    /**
     * Resets every field to what a fresh class load gives, with status back to the empty string.
     */
    public static void staticClinitSuperClone() {
        MultiME.classLoaded("unnamed.SplashScreen");
        splash = null;
        progress = 0;
        status = "";
        active = false;
    }

    /**
     * Unlike staticClinitSuperClone, this leaves status null.
     */
    public static void staticSuperCleaningRoutine() {
        splash = null;
        progress = 0;
        status = null;
        active = false;
    }
}
