/*
 * Saves a Bitmap to a file path as JPEG at the given quality. Any I/O failure is printed and
 * turned into a false result instead of being thrown.
 */
package vip.frendy.edit.util;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {
    /**
     * Writes the picture to path as JPEG at the given quality; false when it cannot be written.
     */
    public static boolean saveBitmap(Bitmap bitmap, String path, int quality) {
        // The stream is closed on every path. A path that cannot be opened, or a close that fails
        // after compress has returned true, ends in the catch and gives false.
        try (FileOutputStream out = new FileOutputStream(path)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
