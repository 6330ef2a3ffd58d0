/*
 * Loads and orients photos. loadRotatedBitmap reads the EXIF rotation with getExifOrientation,
 * decodes a screen-sized copy through decodeSampledBitmap and calculateInSampleSize, and then
 * rotates it. rotateForCamera and rotateBitmap turn camera frames upright and mirror front-camera
 * ones. getPathFromUri resolves a content Uri to the file path that cropImage needs before it
 * launches a square crop.
 */
package com.simple.stylish.quick.digit.calculator.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;


import java.io.File;
import java.io.IOException;

public class ImageUtils {

    private static String TAG = ImageUtils.class.getSimpleName();

    /**
     * 根据相机调整图片的方向
     */
    public static Bitmap rotateForCamera(int cameraID, Bitmap bitmap) {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        // The sensor's mounting angle in degrees (0, 90, 180 or 270) becomes the rotation.
        Camera.getCameraInfo(cameraID, cameraInfo);
        int orientation = cameraInfo.orientation;
        return rotateBitmap(cameraID, orientation, bitmap);
    }

    /**
     * 旋转 bitmap
     */
    public static Bitmap rotateBitmap(int cameraID, int orientation, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(orientation);
        // The mirror is post-concatenated, so it is applied after rotating. Swapping the order
        // would flip the image about the other axis at 90 and 270 degrees.
        if (cameraID == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            matrix.postScale(-1, 1);
        }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 获取图片角度
     */
    public static int getExifOrientation(String filepath) {
        int degree = 0;

        ExifInterface exif = null;
        try {
            exif = new ExifInterface(filepath);
            int orientation =
                    exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                            ExifInterface.ORIENTATION_NORMAL);

            // Only the three pure rotations map to degrees; mirrored orientations, a missing tag
            // and any read error all give 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return degree;
    }

    /**
     * 获取旋转bitmap
     */
    public static Bitmap loadRotatedBitmap(Context context, String path) {
        int degree = getExifOrientation(path);// 获取图片旋转角度
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics(); // 获取屏幕大小
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;

        // Uses the smaller of the two ratios, which keeps more pixels than the larger one would.
        Bitmap wholeBmp = decodeSampledBitmap(path, screenWidth, screenHeight, true); // 获取bitmap
        Bitmap converted = wholeBmp;
        // wholeBmp is null when decoding fails, and null is then returned.
        if (degree != 0 && wholeBmp != null) { // 如果设置了角度，则旋转图片
            try {
                converted = Bitmap.createBitmap(wholeBmp, 0, 0, wholeBmp.getWidth(), wholeBmp.getHeight(), matrix, true);
                // The source is recycled only when createBitmap returned a new object; if it
                // returned the same one, recycling it would destroy the result.
                if (wholeBmp != converted && !wholeBmp.isRecycled()) {
                    wholeBmp.recycle();
                }
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
        return converted;
    }

    /**
     * 解码简化的 bitmap
     *
     * @param isMinRatio   是否最小比例
     */
    public static Bitmap decodeSampledBitmap(String filepath, int screenWidth, int screenHeight,
                                             boolean isMinRatio) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only reads the dimensions into outWidth and outHeight, without allocating
        // pixels. The flag must be cleared before the second pass, or that pass also returns no
        // bitmap.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filepath, options);

        options.inSampleSize = calculateInSampleSize(screenWidth, screenHeight, options, isMinRatio);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filepath, options);
    }

    /**
     * 计算 bitmap 缩放比例
     *
     * @param isMinRatio   是否最小比例
     */
    public static int calculateInSampleSize(int screenWidth, int screenHeight, BitmapFactory.Options options,
                                            boolean isMinRatio) {
        int inSampleSize = 1;
        // Stays 1 when the image fits in both dimensions. Example with a 1080x1920 screen: a
        // 4000x3000 image gives widthRatio round(3.70)=4 and heightRatio round(1.56)=2, so min
        // yields 2 and max yields 4. A 2000x500 image gives 2 and 0, so min yields 0, which the
        // decoder treats like 1. The decoder also rounds down to a power of two, so 3 acts as 2.
        if (options.outWidth > screenWidth || options.outHeight > screenHeight) {
            int widthRatio = Math.round((float) options.outWidth / (float) screenWidth);
            int heightRatio = Math.round((float) options.outHeight / (float) screenHeight);

            if (isMinRatio) {
                inSampleSize = Math.min(widthRatio, heightRatio);
            } else {
                inSampleSize = Math.max(widthRatio, heightRatio);
            }
        }
        Log.i(TAG, "** Bitmap inSampleSize = " + inSampleSize + ", with isMinRatio = " + isMinRatio);

        return inSampleSize;
    }

    /**
     * 根据 Uri 获取文件路径
     */
    public static String getPathFromUri(Context context, Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
        // Returns "" when the query gives no cursor or no row, or the DATA column is absent or null.
        String res = "";
        if (cursor != null) {
            try {
                boolean hasRow = cursor.moveToFirst();
                int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (hasRow && column_index != -1 && cursor.getString(column_index) != null)
                    res = cursor.getString(column_index);
            } finally {
                cursor.close();
            }
        }
        return res;
    }

    /**
     * 裁剪图片
     */
    public static void cropImage(Activity context, Uri uri) {
        String path = getPathFromUri(context, uri);//获取图片路径的方法调用
        File file = new File(path);
        // An empty path from getPathFromUri gives a File that doesn't exist, so nothing is
        // launched.
        if (file.exists()) {
            Intent intent = new Intent("com.android.camera.action.CROP");
            Uri outUri = Uri.fromFile(file);
            intent.setDataAndType(uri, "image/");
            intent.putExtra("crop", "true");
            // 设置宽高比例
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            // The output Uri is the source file itself, so the crop result replaces the original
            // image. Request code 123 identifies the result in onActivityResult.
            intent.putExtra("output", outUri);
            context.startActivityForResult(intent, 123);
        }
    }
}
