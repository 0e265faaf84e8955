/*
 * Decides where downloaded assets are stored and builds the per-asset file paths inside that
 * location. The chosen root is kept in SharedPreferences under storage.default.path.
 * getDefaultStoragePath accepts the saved value only if it matches the internal files directory or
 * a writable external volume, and otherwise resets it to the internal path. Each asset gets a
 * folder named by its id that holds <id>.mpd and <id>.jpg, and deleting an asset removes that
 * folder on a background thread. The class also checks free space against a fixed 100 MiB reserve
 * and stores a next update time per asset.
 */
package no.fenroro.tvoveralt.businessLogic.est;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.StatFs;
import android.text.format.Formatter;

import timber.log.Timber;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FileManager {

    private Context context;
    private SharedPreferences sharedPreferences;

    public FileManager(Context context, SharedPreferences sharedPreferences) {
        this.context = context;
        this.sharedPreferences = sharedPreferences;
        // make sure dir exists
        File file = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is unavailable, and in that case no
        // directory is created.
        if (file != null)
            file.mkdirs();
    }

    /**
     * Returns the asset root and creates it if needed. If creation fails, it switches the stored
     * default to <files dir>/assets and returns that folder without trying to create it.
     */
    public File getDirectoryForAssets() {
        File dir = new File(getDefaultStoragePath());
        if (!dir.exists()) {
            if (dir.mkdirs()) {
                Timber.d("Created the path: " + dir.getAbsolutePath());
            } else {
                File alternativeDir = new File(getInternalAppPath() + getInternalAssetPath());
                Timber.e(String.format("Failed to create path: %s fallback to: %s", dir.getAbsolutePath(), alternativeDir.getAbsolutePath()));
                setDefaultStoragePath(alternativeDir.getAbsolutePath());
                dir = alternativeDir;
            }
        }
        return dir;
    }

    public File createMpdManifestFileIfNeeded(int assetId) {
        // The path is <root>/<assetId>/<assetId>.mpd; for example, asset 42 gives
        // <root>/42/42.mpd. An existing file is returned untouched, so any partial content is
        // kept.
        File file = new File(getDirectoryForAssets() + File.separator + assetId, String.valueOf(assetId) + ".mpd");
        if (!file.exists()) {
            try {
                file.getParentFile().mkdirs();
                file.createNewFile();
            } catch (IOException e) {
                // A failed create is only logged, and the File is returned anyway, so it may not
                // exist on disk.
                e.printStackTrace();
            }
        }
        return file;
    }

    public File createCoverImageFileIfNeeded(int assetId) {
        File file = new File(getDirectoryForAssets() + File.separator + assetId, String.valueOf(assetId) + ".jpg");
        if (!file.exists()) {
            try {
                file.getParentFile().mkdirs();
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    public File getCoverImageFile(int assetId) {
        File file = new File(getDirectoryForAssets() + File.separator + assetId, String.valueOf(assetId) + ".jpg");
        // Returns null rather than a File when the cover has not been written yet.
        return !file.exists() ? null : file;
    }

    public File getMpdManifestFile(int assetId) {
        File file = new File(getDirectoryForAssets() + File.separator + assetId, String.valueOf(assetId) + ".mpd");
        return !file.exists() ? null : file;
    }

    public void deleteAssetDirectory(final int assetId) {
        final File dir = new File(getDirectoryForAssets() + File.separator + assetId);
        if (dir.exists()) {
            // The deletion runs on a single-thread executor created for this call. shutdown still
            // lets the submitted task finish and then releases the thread, so this method returns
            // before the files are gone.
            ExecutorService executorService = Executors.newSingleThreadExecutor();
            executorService.submit(() -> {
                Timber.d("Starting asset directory deletion of %s", assetId);
                deleteRecursive(dir);
                Timber.d("Finished asset directory deletion of %s", assetId);
            });
            executorService.shutdown();
        }
    }

    private void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory != null) {
            // Children are deleted before their directory, because File.delete does not remove a
            // directory that still has entries.
            if (fileOrDirectory.isDirectory()) {
                for (File child : fileOrDirectory.listFiles()) {
                    deleteRecursive(child);
                }
            }
            fileOrDirectory.delete();
        }
    }

    /**
     * Free space is the available block count times the block size on the current storage root.
     * The download fits only if more than 100 MiB would remain. With 600 MiB free, a size of 500
     * MiB leaves exactly 100 MiB and returns false, while 400 MiB returns true.
     */
    public boolean isEnoughSpace(long size) {
        File path = new File(getDefaultStoragePath());
        StatFs stats = new StatFs(path.getPath());
        long blockSize = stats.getBlockSizeLong();
        long availableSize = stats.getAvailableBlocksLong() * blockSize;

        // 100 * 1024 * 1024 = 104857600 bytes, which fits in an int before being widened to long.
        final long MINIMUM_INTERNAL_STORAGE = 100 * 1024 * 1024;
        Timber.d(String.format("isEnoughSpace: %s / %s", Formatter.formatFileSize(context, size), Formatter.formatFileSize(context, availableSize)));

        return availableSize - size > MINIMUM_INTERNAL_STORAGE;
    }

    public long getNeededDiskSpace(long size) {
        File path = new File(getDefaultStoragePath());
        StatFs stats = new StatFs(path.getPath());
        long blockSize = stats.getBlockSizeLong();
        long availableSize = stats.getAvailableBlocksLong() * blockSize;

        final long MINIMUM_INTERNAL_STORAGE = 100 * 1024 * 1024;
        Timber.d(String.format("getNeededDiskSpace: %s / %s", Formatter.formatFileSize(context, size), Formatter.formatFileSize(context, availableSize)));

        // For example, with 300 MiB free and a size of 500 MiB, the result is |(300 - 500) - 100|
        // = 300 MiB.
        return Math.abs((availableSize - size) - MINIMUM_INTERNAL_STORAGE);
    }

    /**
     * Stored under a key ending in the asset id; 0 is returned when nothing has been saved.
     */
    public long getNextUpdateIntervalInEpochTime(int assetId) { return sharedPreferences.getLong("no.fenroro.tvoveralt.est.nextUpdateInterval_" + assetId, 0L); }

    public void setNextUpdateInterval(int assetId, long value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong("no.fenroro.tvoveralt.est.nextUpdateInterval_" + assetId, value);
        editor.apply();
    }

    /**
     * Builds <files dir>/assets as the fallback. It returns the saved path only if it equals that
     * fallback or equals <volume>/Android/data/<package>/files/assets on a writable external
     * volume. Any other saved value, or none at all, is overwritten with the fallback, so storage
     * reverts to internal when, for example, a saved external volume is no longer listed.
     */
    public String getDefaultStoragePath() {
        String path = getInternalAppPath().getAbsolutePath();
        // add assets path
        path += getInternalAssetPath();

        if (sharedPreferences.contains("storage.default.path")) {
            String defaultStoragePath = sharedPreferences.getString("storage.default.path", "");
            if (path.equals(defaultStoragePath))
                return path;
            for (StorageHelper.StorageVolume storage : getAvailableExternalStorages()) {
                // add assets path
                String externalAssetPath = storage.file.getAbsolutePath() + getExternalAssetPath();
                if (externalAssetPath.equals(defaultStoragePath))
                    return externalAssetPath;
            }
        }

        setDefaultStoragePath(path);
        return path;
    }

    public void setDefaultStoragePath(String path) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // apply writes to disk asynchronously, but reads from the same SharedPreferences see the
        // new value at once.
        editor.putString("storage.default.path", path);
        editor.apply();
    }

    public List<StorageHelper.StorageVolume> getAvailableExternalStorages() {
        List<StorageHelper.StorageVolume> availableExternalStorages = new ArrayList<>();
        for (StorageHelper.StorageVolume storageVolume : StorageHelper.getStorages(false)) {
            // Only writable volumes of type EXTERNAL are kept. This is the same set that
            // getDefaultStoragePath checks saved paths against.
            if (storageVolume.getType() == StorageHelper.StorageVolume.Type.EXTERNAL && !storageVolume.isReadOnly())
                availableExternalStorages.add(storageVolume);
        }
        return availableExternalStorages;
    }

    public List<StorageHelper.StorageVolume> getAllAvailableStorages() {
        List<StorageHelper.StorageVolume> out = new ArrayList<>();
        for (StorageHelper.StorageVolume storageVolume : StorageHelper.getStorages(false)) {
            // Unlike getAvailableExternalStorages, this keeps every writable volume regardless of
            // its type.
            if (storageVolume.isReadOnly()) {
                continue;
            }
            out.add(storageVolume);
        }
        return out;
    }

    /**
     * Returns the position, within the full StorageHelper list, of the first writable volume whose
     * root path appears inside the default path. Read-only volumes still count in the numbering,
     * and 0 is returned when nothing matches.
     */
    public int getIndexOfDefaultStorage() {
        int defaultIndex = 0;
        String defaultStorage = getDefaultStoragePath();
        List<StorageHelper.StorageVolume> storages = StorageHelper.getStorages(false);
        for (int i = 0; i < storages.size(); i++) {
            StorageHelper.StorageVolume storage = storages.get(i);

            if (storage.isReadOnly())
                continue;

            if (defaultStorage.contains(storage.file.getAbsolutePath())) {
                defaultIndex = i;
                break;
            }
        }
        return defaultIndex;
    }

    public File getInternalAppPath() {
        return context.getFilesDir();
    }

    public String getExternalAssetPath() {
        // Appended to an external volume root to reach the app's own folder there,
        // /Android/data/<package>/files/assets.
        String externalAssetPath = File.separator + "Android" + File.separator + "data" + File.separator + context.getPackageName() + File.separator + "files" + File.separator + "assets";
        return externalAssetPath;
    }

    public String getInternalAssetPath() {
        return File.separator + "assets";
    }
}
