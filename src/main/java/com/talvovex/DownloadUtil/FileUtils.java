package com.talvovex.DownloadUtil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Downloaded files live in the external cache directory, each under the hash code of its url.
 */
public class FileUtils {
    public static boolean isFileExistingOnExternalStorage(Context context, String fileName) {
        return new File(context.getExternalCacheDir(), fileName).exists();
    }

    public static String getAbsolutePathOnExternalStorage(Context context, String fileName) {
        return new File(context.getExternalCacheDir(), fileName).getAbsolutePath();
    }

    /**
     * Saves the stream under the url's hash code, reporting the bytes written after each chunk (the
     * total is not known here: -1), then hands over the saved file decoded as a bitmap no larger than
     * maxWidth x maxHeight (0: no limit).
     */
    public static void putIntoCache(Context context, int itemType, int maxWidth, int maxHeight,
            InputStream is, String url, ResourceDownloader.ProcessListener listener) throws IOException {
        // The file name is the url's hash code as text, so equal urls share one cache file, and
        // different urls with equal hash codes collide.
        String path = getAbsolutePathOnExternalStorage(context, url.hashCode() + "");
        // Bytes go to a ".tmp" sibling first, so the final name appears only after the whole
        // stream has been written.
        File tmp = new File(path + ".tmp");
        FileOutputStream os = new FileOutputStream(tmp);
        try {
            byte[] buffer = new byte[8192];
            long processed = 0;
            int read;
            while ((read = is.read(buffer)) != -1) {
                os.write(buffer, 0, read);
                processed += read;
                listener.onProcess(-1, processed);
            }
        } finally {
            os.close();
        }
        tmp.renameTo(new File(path));

        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass reads only the image size and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // Doubles the sample size until both sides fit. For example, 960x640 with maxWidth 300
        // tries 2 (480 wide) and then 4 (240 wide).
        while ((maxWidth > 0 && options.outWidth / options.inSampleSize > maxWidth)
                || (maxHeight > 0 && options.outHeight / options.inSampleSize > maxHeight)) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        listener.onDownloadbitmap(bitmap);
    }
}
