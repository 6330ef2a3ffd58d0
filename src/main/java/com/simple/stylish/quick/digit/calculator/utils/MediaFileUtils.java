/*
 * Builds timestamped image (".jpg") and video (".mp4") files in one of two places.
 * generateFilePath returns a path inside the app's private files directory.
 * createTimestampedMediaFile returns a File under DCIM/folderName, calling createMediaFile, which
 * makes the directory. folderPath is computed from folderName once, when the class loads, and
 * scanMediaFile asks the media scanner to index a path.
 */
package com.simple.stylish.quick.digit.calculator.utils;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MediaFileUtils {

    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;

    public static String folderName = "calculator";
    public static String folderPath;

    public static String getPublicFolderPath() {
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath()
                + File.separator
                + folderName;
        return path;
    }

    public static String getPublicFolderName() {
        // Gives a relative name such as "DCIM/calculator", built from the DCIM folder's last
        // segment.
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getName()
                + File.separator
                + folderName;
        return path;
    }

    static {
        // Static initializers run in textual order, so folderName is already set here; if this
        // block sat above that declaration, the path would end in "null".
        folderPath = getPublicFolderPath();
    }

    public static String getFolderPath() {
        return folderPath;
    }

    /**
     * 生成图片文件路径
     */
    public static String generateFilePath(Context context, int type) {
        File filesDir = context.getFilesDir();
        String dirPath = filesDir.getAbsolutePath();

        // The timestamp has one-second resolution, so two calls within the same second get the
        // same name. Any type other than the two constants returns null, and no file is created.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

        String path = null;
        if (type == TYPE_IMAGE) {
            path = dirPath + File.separator + "IMG_" + timeStamp + ".jpg";
        } else if (type == TYPE_VIDEO) {
            path = dirPath + File.separator + "VID_" + timeStamp + ".mp4";
        }
        return path;
    }

    /**
     * 创建以时间戳命名的多媒体文件
     */
    public static File createTimestampedMediaFile(int type, boolean isUsePublicFolder) {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

        File mediaFile = null;
        if (type == TYPE_IMAGE) {
            mediaFile = createMediaFile(type, "IMG_" + timeStamp, isUsePublicFolder);
        } else if (type == TYPE_VIDEO) {
            mediaFile = createMediaFile(type, "VID_" + timeStamp, isUsePublicFolder);
        }
        return mediaFile;
    }

    /**
     * 创建多媒体文件
     */
    public static File createMediaFile(int type, String fileName, boolean isUsePublicFolder) {
        File mediaFile;

        // folderPath starts as getPublicFolderPath(), so both choices give the same directory
        // unless folderPath is reassigned.
        File mediaStorageDir = new File(isUsePublicFolder ? getFolderPath() : getPublicFolderPath());
        if (!mediaStorageDir.exists()) {
            // Returns null when the directory can't be made, and also for a type other than
            // TYPE_IMAGE or TYPE_VIDEO. The returned File is not created on disk.
            if (!mediaStorageDir.mkdirs()) {
                Log.e("Cam", "** failed to create directory");
                return null;
            }
        }

        if (type == TYPE_IMAGE) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator + fileName + ".jpg");
        } else if (type == TYPE_VIDEO) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator + fileName + ".mp4");
        } else {
            return null;
        }

        return mediaFile;
    }

    /**
     * 更新媒体文件
     */
    public static void scanMediaFile(final Context context, String path) {
        // The completion callback does nothing, unlike FileUtils.scanMediaFile, which rebroadcasts
        // the scan result.
        MediaScannerConnection.scanFile(
                context,
                new String[]{path},
                null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                    }
                });
    }
}
