/*
 * Runs one hosted class's static routines by name. MultiME.launch calls reset for every name in an
 * entry's cleaned list before it makes a new instance, and MultiME.ended calls clean for every
 * name in the entry's classes list. Each name selects one class by exact string match, and that
 * class's staticClinitSuperClone or staticSuperCleaningRoutine is then called. The two entry
 * points differ only in the flag they pass to run.
 */
package multime;

/**
 * CLDC has no reflection: this maps each name a class reports through MultiME.classLoaded to
 * that class's two static routines.
 */
final class StaticRoutines {
    /** Restores the class's statics to their first values; it reports itself again. */
    static void reset(String name) {
        // launch makes the entry the foreground before calling this. The class's
        // staticClinitSuperClone calls MultiME.classLoaded first, so the name goes back onto that
        // entry's fresh classes list, and the next end of the application cleans it again.
        run(name, false);
    }

    /** Clears the class's statics when its application ends. */
    static void clean(String name) {
        // When ended calls this, the entry's midlet is already null and the entry is no longer the
        // foreground. The names come from its classes list, which ended then keeps as the cleaned
        // list that launch resets from.
        run(name, true);
    }

    /**
     * clean is true for the cleaning routine and false for the routine that restores first values.
     * A name only reaches here after its class has reported itself, from its static initialiser or
     * from a reset. That initialiser has therefore already run, so calling into the class runs
     * just the chosen method.
     */
    private static void run(String name, boolean clean) {
        // Names are compared with equals, so case and package must match the string the class
        // reports, such as "unnamed.Bootstrap". Branches are tried from top to bottom, one
        // comparison for each branch passed.
        if (name.equals("jimm.Jimm")) {
            if (clean) jimm.Jimm.staticSuperCleaningRoutine(); else jimm.Jimm.staticClinitSuperClone();
        } else if (name.equals("radio.RadioMidlet")) {
            if (clean) radio.RadioMidlet.staticSuperCleaningRoutine(); else radio.RadioMidlet.staticClinitSuperClone();
        } else if (name.equals("radio.gui.ChannelForm")) {
            if (clean) radio.gui.ChannelForm.staticSuperCleaningRoutine(); else radio.gui.ChannelForm.staticClinitSuperClone();
        } else if (name.equals("radio.gui.DynamicTask")) {
            if (clean) radio.gui.DynamicTask.staticSuperCleaningRoutine(); else radio.gui.DynamicTask.staticClinitSuperClone();
        } else if (name.equals("radio.gui.GarnitureThread")) {
            if (clean) radio.gui.GarnitureThread.staticSuperCleaningRoutine(); else radio.gui.GarnitureThread.staticClinitSuperClone();
        } else if (name.equals("radio.gui.GuiResource")) {
            if (clean) radio.gui.GuiResource.staticSuperCleaningRoutine(); else radio.gui.GuiResource.staticClinitSuperClone();
        } else if (name.equals("radio.gui.KeyMapper")) {
            if (clean) radio.gui.KeyMapper.staticSuperCleaningRoutine(); else radio.gui.KeyMapper.staticClinitSuperClone();
        } else if (name.equals("radio.gui.RadioCanvas")) {
            if (clean) radio.gui.RadioCanvas.staticSuperCleaningRoutine(); else radio.gui.RadioCanvas.staticClinitSuperClone();
        } else if (name.equals("radio.gui.RepeatThread")) {
            if (clean) radio.gui.RepeatThread.staticSuperCleaningRoutine(); else radio.gui.RepeatThread.staticClinitSuperClone();
        } else if (name.equals("radio.gui.WaitThread")) {
            if (clean) radio.gui.WaitThread.staticSuperCleaningRoutine(); else radio.gui.WaitThread.staticClinitSuperClone();
        } else if (name.equals("radio.gui.menu.MenuItem")) {
            if (clean) radio.gui.menu.MenuItem.staticSuperCleaningRoutine(); else radio.gui.menu.MenuItem.staticClinitSuperClone();
        } else if (name.equals("radio.gui.skin.Skin")) {
            if (clean) radio.gui.skin.Skin.staticSuperCleaningRoutine(); else radio.gui.skin.Skin.staticClinitSuperClone();
        } else if (name.equals("radio.gui.skin.SkinConfig")) {
            if (clean) radio.gui.skin.SkinConfig.staticSuperCleaningRoutine(); else radio.gui.skin.SkinConfig.staticClinitSuperClone();
        } else if (name.equals("radio.gui.skin.SkinConfigParser")) {
            if (clean) radio.gui.skin.SkinConfigParser.staticSuperCleaningRoutine(); else radio.gui.skin.SkinConfigParser.staticClinitSuperClone();
        } else if (name.equals("radio.gui.skin.SkinManager")) {
            if (clean) radio.gui.skin.SkinManager.staticSuperCleaningRoutine(); else radio.gui.skin.SkinManager.staticClinitSuperClone();
        } else if (name.equals("radio.hardware.Channel")) {
            if (clean) radio.hardware.Channel.staticSuperCleaningRoutine(); else radio.hardware.Channel.staticClinitSuperClone();
        } else if (name.equals("radio.hardware.RadioChannels")) {
            if (clean) radio.hardware.RadioChannels.staticSuperCleaningRoutine(); else radio.hardware.RadioChannels.staticClinitSuperClone();
        } else if (name.equals("radio.hardware.RadioHardware")) {
            if (clean) radio.hardware.RadioHardware.staticSuperCleaningRoutine(); else radio.hardware.RadioHardware.staticClinitSuperClone();
        } else if (name.equals("com.siemens.mp.lcdui.Canvas")) {
            if (clean) com.siemens.mp.lcdui.Canvas.staticSuperCleaningRoutine(); else com.siemens.mp.lcdui.Canvas.staticClinitSuperClone();
        } else if (name.equals("com.siemens.mp.resource.Resource")) {
            if (clean) com.siemens.mp.resource.Resource.staticSuperCleaningRoutine(); else com.siemens.mp.resource.Resource.staticClinitSuperClone();
        } else if (name.equals("unnamed.PageCache")) {
            if (clean) unnamed.PageCache.staticSuperCleaningRoutine(); else unnamed.PageCache.staticClinitSuperClone();
        } else if (name.equals("unnamed.TagParser")) {
            if (clean) unnamed.TagParser.staticSuperCleaningRoutine(); else unnamed.TagParser.staticClinitSuperClone();
        } else if (name.equals("unnamed.FontSpec")) {
            if (clean) unnamed.FontSpec.staticSuperCleaningRoutine(); else unnamed.FontSpec.staticClinitSuperClone();
        } else if (name.equals("unnamed.CacheOutputStream")) {
            if (clean) unnamed.CacheOutputStream.staticSuperCleaningRoutine(); else unnamed.CacheOutputStream.staticClinitSuperClone();
        } else if (name.equals("unnamed.CacheEntry")) {
            if (clean) unnamed.CacheEntry.staticSuperCleaningRoutine(); else unnamed.CacheEntry.staticClinitSuperClone();
        } else if (name.equals("unnamed.Bootstrap")) {
            if (clean) unnamed.Bootstrap.staticSuperCleaningRoutine(); else unnamed.Bootstrap.staticClinitSuperClone();
        } else if (name.equals("unnamed.Settings")) {
            if (clean) unnamed.Settings.staticSuperCleaningRoutine(); else unnamed.Settings.staticClinitSuperClone();
        } else if (name.equals("unnamed.Strings")) {
            if (clean) unnamed.Strings.staticSuperCleaningRoutine(); else unnamed.Strings.staticClinitSuperClone();
        } else if (name.equals("unnamed.Messages")) {
            if (clean) unnamed.Messages.staticSuperCleaningRoutine(); else unnamed.Messages.staticClinitSuperClone();
        } else if (name.equals("unnamed.SplashScreen")) {
            if (clean) unnamed.SplashScreen.staticSuperCleaningRoutine(); else unnamed.SplashScreen.staticClinitSuperClone();
        } else if (name.equals("unnamed.Controller")) {
            if (clean) unnamed.Controller.staticSuperCleaningRoutine(); else unnamed.Controller.staticClinitSuperClone();
        } else if (name.equals("unnamed.StartupLoader")) {
            if (clean) unnamed.StartupLoader.staticSuperCleaningRoutine(); else unnamed.StartupLoader.staticClinitSuperClone();
        } else if (name.equals("unnamed.MainMenu")) {
            if (clean) unnamed.MainMenu.staticSuperCleaningRoutine(); else unnamed.MainMenu.staticClinitSuperClone();
        } else if (name.equals("unnamed.Session")) {
            if (clean) unnamed.Session.staticSuperCleaningRoutine(); else unnamed.Session.staticClinitSuperClone();
        } else if (name.equals("unnamed.ConfigLoader")) {
            if (clean) unnamed.ConfigLoader.staticSuperCleaningRoutine(); else unnamed.ConfigLoader.staticClinitSuperClone();
        } else if (name.equals("unnamed.ProfileInit")) {
            if (clean) unnamed.ProfileInit.staticSuperCleaningRoutine(); else unnamed.ProfileInit.staticClinitSuperClone();
        } else if (name.equals("unnamed.CacheStore")) {
            if (clean) unnamed.CacheStore.staticSuperCleaningRoutine(); else unnamed.CacheStore.staticClinitSuperClone();
        } else if (name.equals("unnamed.RecordStoreImpl")) {
            if (clean) unnamed.RecordStoreImpl.staticSuperCleaningRoutine(); else unnamed.RecordStoreImpl.staticClinitSuperClone();
        } else if (name.equals("unnamed.RecordStoreImpl2")) {
            if (clean) unnamed.RecordStoreImpl2.staticSuperCleaningRoutine(); else unnamed.RecordStoreImpl2.staticClinitSuperClone();
        } else if (name.equals("unnamed.RecordStoreImpl3")) {
            if (clean) unnamed.RecordStoreImpl3.staticSuperCleaningRoutine(); else unnamed.RecordStoreImpl3.staticClinitSuperClone();
        } else if (name.equals("unnamed.RecordStoreImpl4")) {
            if (clean) unnamed.RecordStoreImpl4.staticSuperCleaningRoutine(); else unnamed.RecordStoreImpl4.staticClinitSuperClone();
        } else if (name.equals("unnamed.RecordStoreImpl5")) {
            if (clean) unnamed.RecordStoreImpl5.staticSuperCleaningRoutine(); else unnamed.RecordStoreImpl5.staticClinitSuperClone();
        } else if (name.equals("unnamed.CacheConfig")) {
            if (clean) unnamed.CacheConfig.staticSuperCleaningRoutine(); else unnamed.CacheConfig.staticClinitSuperClone();
        } else if (name.equals("unnamed.DeviceState")) {
            if (clean) unnamed.DeviceState.staticSuperCleaningRoutine(); else unnamed.DeviceState.staticClinitSuperClone();
        } else if (name.equals("unnamed.CodecUtil")) {
            if (clean) unnamed.CodecUtil.staticSuperCleaningRoutine(); else unnamed.CodecUtil.staticClinitSuperClone();
        } else if (name.equals("unnamed.PageRequest")) {
            if (clean) unnamed.PageRequest.staticSuperCleaningRoutine(); else unnamed.PageRequest.staticClinitSuperClone();
        } else if (name.equals("unnamed.PageLayout")) {
            if (clean) unnamed.PageLayout.staticSuperCleaningRoutine(); else unnamed.PageLayout.staticClinitSuperClone();
        } else if (name.equals("unnamed.CacheTile")) {
            if (clean) unnamed.CacheTile.staticSuperCleaningRoutine(); else unnamed.CacheTile.staticClinitSuperClone();
        } else if (name.equals("unnamed.StreamWrapper")) {
            if (clean) unnamed.StreamWrapper.staticSuperCleaningRoutine(); else unnamed.StreamWrapper.staticClinitSuperClone();
        }
    }
}
