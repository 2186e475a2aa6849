package unnamed;

import multime.MultiME;

/**
 * storeType 3: a storage kind this platform does not have; its files stay in RMS.
 */
public class RecordStoreImpl3 extends RecordStoreImpl {
    static {
        MultiME.classLoaded("unnamed.RecordStoreImpl3");
    }

    public static void staticClinitSuperClone() {
        MultiME.classLoaded("unnamed.RecordStoreImpl3");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
