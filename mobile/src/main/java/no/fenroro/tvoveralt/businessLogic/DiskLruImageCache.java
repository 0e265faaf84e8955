/*
 * Every public method is synchronized and shares one running byte total, size, which trimToSize
 * compares with maxBytes after each change. initialize has to run before the cache is relied on:
 * size starts at zero and is only counted from the directory there, so until then trimming ignores
 * files left by an earlier run. getBitmap and putBitmap both find their file through fileFor, so
 * one key always maps to one file name. Reads refresh a file's modification time, and trimToSize
 * deletes in that order.
 */
package no.fenroro.tvoveralt.businessLogic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.android.volley.toolbox.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Image cache for Volley's ImageLoader kept on disk: one file per image, named by a hash of the
 * cache key. Bitmaps with alpha are stored as PNG, others as JPEG. When the files together grow
 * past maxBytes, the least recently used (oldest modified) files are deleted first.
 */
public class DiskLruImageCache implements ImageLoader.ImageCache {

    private static final String TAG = "DiskLruImageCache";
    /**
     * Passed to every compress call, but Bitmap.compress ignores the quality for PNG, so it only
     * shapes JPEG entries.
     */
    private static final int JPEG_QUALITY = 90;

    private final File directory;
    private final long maxBytes;
    /**
     * Sum of the lengths of the files this cache counts as held; set in initialize and adjusted by
     * each read, write and trim under the instance lock.
     */
    private long size;

    /**
     * maxBytes arrives as an int, so the limit cannot go past Integer.MAX_VALUE bytes; the
     * directory is neither created nor scanned here.
     */
    public DiskLruImageCache(File cacheDir, int maxBytes) {
        this.directory = new File(cacheDir, "images");
        this.maxBytes = maxBytes;
    }

    /**
     * Creates the cache directory if needed and trims what an earlier run left over the limit.
     */
    public synchronized void initialize() {
        if (!directory.isDirectory() && !directory.mkdirs()) {
            Log.w(TAG, "Could not create " + directory);
        }
        // Recounted from zero, so calling initialize again does not add the files twice.
        size = 0;
        for (File file : listFiles()) {
            size += file.length();
        }
        trimToSize();
    }

    @Override
    public synchronized Bitmap getBitmap(String url) {
        File file = fileFor(url);
        if (!file.isFile()) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (bitmap == null) {
            // Unreadable entry: drop it.
            size -= file.length();
            file.delete();
            return null;
        }
        // Mark as recently used.
        file.setLastModified(System.currentTimeMillis());
        return bitmap;
    }

    @Override
    public synchronized void putBitmap(String url, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        File file = fileFor(url);
        // The length of any entry being replaced, taken before the output stream truncates it;
        // subtracting it keeps size right when a key is written again.
        long oldLength = file.isFile() ? file.length() : 0;
        Bitmap.CompressFormat format = bitmap.hasAlpha() ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        boolean written;
        try (OutputStream out = new FileOutputStream(file)) {
            written = bitmap.compress(format, JPEG_QUALITY, out);
        } catch (IOException e) {
            Log.w(TAG, "Could not write " + file, e);
            written = false;
        }
        // The old bytes are gone whether or not the write worked, because opening the stream
        // already emptied the file.
        size -= oldLength;
        if (!written) {
            file.delete();
            return;
        }
        // Read after try-with-resources has closed the stream, so the length covers all compressed
        // bytes.
        size += file.length();
        trimToSize();
    }

    /**
     * Sorting by lastModified ascending puts the least recently read or written files first, and
     * deleting stops as soon as size fits. Example: maxBytes 100 and files of 40, 50 and 30 bytes
     * from oldest to newest give size 120; the 40-byte file goes, size drops to 80, and the loop
     * stops.
     */
    private void trimToSize() {
        if (size <= maxBytes) {
            return;
        }
        File[] files = listFiles();
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (File file : files) {
            if (size <= maxBytes) {
                break;
            }
            long length = file.length();
            // Only a successful delete lowers size, so a file that cannot be removed stays
            // counted.
            if (file.delete()) {
                size -= length;
            }
        }
    }

    private File[] listFiles() {
        File[] files = directory.listFiles();
        // File.listFiles returns null when the directory is missing or cannot be read; an empty
        // array lets callers loop without a check.
        return files != null ? files : new File[0];
    }

    private File fileFor(String url) {
        return new File(directory, hash(url));
    }

    /**
     * SHA-1 of the UTF-8 key as 40 lowercase hex digits gives any URL a fixed-length name with no
     * path separators. If SHA-1 is not available, the shorter hex of String.hashCode is used
     * instead, and different keys can then share a file.
     */
    private static String hash(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(key.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // b & 0xff turns the signed byte into 0..255, so a byte of -1 prints as ff.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return Integer.toHexString(key.hashCode());
        }
    }
}
