package no.fenroro.tvoveralt.businessLogic.est;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import no.fenroro.tvoveralt.FenroroApplication;

/**
 * Lists the storage volumes downloads can go to: the app's internal storage first, then every
 * mounted removable volume (SD card, USB) found through Context.getExternalFilesDirs. Shared
 * storage that is not removable lives on the internal flash and is not listed separately.
 */
public final class StorageHelper {

    private StorageHelper() {
    }

    /**
     * @param includeUsb also list removable volumes that look like USB drives
     */
    public static List<StorageVolume> getStorages(boolean includeUsb) {
        List<StorageVolume> storages = new ArrayList<>();
        Context context = FenroroApplication.get();
        File internal = context != null ? context.getFilesDir() : Environment.getDataDirectory();
        storages.add(new StorageVolume(internal, StorageVolume.Type.INTERNAL, false));
        if (context == null) {
            return storages;
        }

        File[] appDirs = context.getExternalFilesDirs(null);
        if (appDirs == null) {
            return storages;
        }
        for (File appDir : appDirs) {
            // null marks a volume that is not available right now
            if (appDir == null || !Environment.isExternalStorageRemovable(appDir)) {
                continue;
            }
            String state = Environment.getExternalStorageState(appDir);
            boolean readOnly = Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
            if (!readOnly && !Environment.MEDIA_MOUNTED.equals(state)) {
                continue;
            }
            File root = volumeRoot(appDir, context.getPackageName());
            StorageVolume.Type type = root.getName().toLowerCase(Locale.ROOT).contains("usb")
                    ? StorageVolume.Type.USB : StorageVolume.Type.EXTERNAL;
            if (type == StorageVolume.Type.USB && !includeUsb) {
                continue;
            }
            storages.add(new StorageVolume(root, type, readOnly));
        }
        return storages;
    }

    /**
     * The volume's root: the app dir <root>/Android/data/<package>/files with that tail taken off.
     */
    private static File volumeRoot(File appDir, String packageName) {
        String tail = File.separator + "Android" + File.separator + "data" + File.separator + packageName
                + File.separator + "files";
        String path = appDir.getAbsolutePath();
        return path.endsWith(tail) ? new File(path.substring(0, path.length() - tail.length())) : appDir;
    }

    public static class StorageVolume {

        public enum Type {
            INTERNAL,
            EXTERNAL,
            USB
        }

        public final File file;
        private final Type type;
        private final boolean readOnly;

        public StorageVolume(File file, Type type, boolean readOnly) {
            this.file = file;
            this.type = type;
            this.readOnly = readOnly;
        }

        public Type getType() {
            return type;
        }

        public boolean isReadOnly() {
            return readOnly;
        }

        @Override
        public String toString() {
            return type + " " + file + (readOnly ? " (read-only)" : "");
        }
    }
}
