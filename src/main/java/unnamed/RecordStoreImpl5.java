package unnamed;

import multime.MultiME;

/**
 * storeType 5: a storage kind this platform does not have; its files stay in RMS.
 */
public class RecordStoreImpl5 extends RecordStoreImpl {
    static {
        MultiME.classLoaded("unnamed.RecordStoreImpl5");
    }

    public static void staticClinitSuperClone() {
        MultiME.classLoaded("unnamed.RecordStoreImpl5");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
