package unnamed;

import multime.MultiME;

/**
 * storeType 4: a storage kind this platform does not have; its files stay in RMS.
 */
public class RecordStoreImpl4 extends RecordStoreImpl {
    static {
        MultiME.classLoaded("unnamed.RecordStoreImpl4");
    }

    public static void staticClinitSuperClone() {
        MultiME.classLoaded("unnamed.RecordStoreImpl4");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
