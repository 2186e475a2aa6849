package unnamed;

import multime.MultiME;

/**
 * storeType 2: a storage kind this platform does not have; its files stay in RMS.
 */
public class RecordStoreImpl2 extends RecordStoreImpl {
    static {
        MultiME.classLoaded("unnamed.RecordStoreImpl2");
    }

    public static void staticClinitSuperClone() {
        MultiME.classLoaded("unnamed.RecordStoreImpl2");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
