package unnamed;

import java.util.Random;

import javax.microedition.rms.RecordStore;

/**
 * The shared random generator, and named byte records kept in the phone's record store.
 */
final class RandomSource {
    static final Random random = new Random();

    /**
     * Returns the stored bytes, or null when nothing is stored under that name.
     */
    static byte[] load(String name) {
        try {
            RecordStore store = RecordStore.openRecordStore(name, false);
            byte[] data = store.getRecord(1);
            store.closeRecordStore();
            return data;
        } catch (Exception e) {
            return null;
        }
    }

    static void save(String name, byte[] data) {
        try {
            RecordStore.deleteRecordStore(name);
        } catch (Exception e) {
            // nothing stored yet
        }
        try {
            RecordStore store = RecordStore.openRecordStore(name, true);
            store.addRecord(data, 0, data.length);
            store.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
