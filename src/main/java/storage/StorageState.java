package storage;

import android.os.Environment;

/**
 * The state of the device's shared (external) storage.
 */
public final class StorageState {

    private StorageState() {
    }

    /**
     * True when external storage is mounted, for reading at least.
     */
    public static boolean isExternalAvailable() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }

    /**
     * True when external storage is mounted for reading and writing.
     */
    public static boolean isExternalWritable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
