/*
 * Turns menu labels into items that each carry the label and half its pixel width in a shared
 * font. init must set that font before constructMenu runs, or stringWidth is called on null.
 */
package radio.gui.menu;

import javax.microedition.lcdui.Font;

import multime.MultiME;

public class MenuItem {
    public String name;
    public int halflength;
    private static Font font = null;

    static {
        MultiME.classLoaded("radio.gui.menu.MenuItem");
    }

    public static void init(Font newFont) {
        font = newFont;
    }

    public static MenuItem[] constructMenu(String[] menuItems) {
        MenuItem[] retMenu = new MenuItem[menuItems.length];
        for (int i = 0; i < menuItems.length; i++) {
            String menuItem = menuItems[i];
            MenuItem mm;
            mm = new MenuItem();
            mm.name = menuItem;
            // Integer division: a label 45 pixels wide gets halflength 22.
            mm.halflength = font.stringWidth(menuItem) / 2;
            retMenu[i] = mm;
        }
        return retMenu;
    }

    public static void staticClinitSuperClone() {
        MultiME.classLoaded("radio.gui.menu.MenuItem");
        font = null;
    }

    public static void staticSuperCleaningRoutine() {
        font = null;
    }
}
