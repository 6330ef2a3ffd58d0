/*
 * Checks ImageUtils in three areas: the decode sample size against a fixed 1080×1920 target, the
 * handling of a picked gallery item that has no usable file path, and the mapping from the EXIF
 * orientation tag to degrees. Native graphics mode is on so that bitmaps are really encoded to
 * files that ExifInterface can then read and rewrite.
 */
package com.simple.stylish.quick.digit.calculator.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;

import com.simple.stylish.quick.digit.calculator.fragment.AlbumFragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageUtilsTest {

    /**
     * Only outWidth and outHeight are filled in, as a bounds-only decode would leave them, and the
     * target size is always 1080×1920.
     */
    private static int sampleSize(int width, int height, boolean isMinRatio) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = width;
        options.outHeight = height;
        return ImageUtils.calculateInSampleSize(1080, 1920, options, isMinRatio);
    }

    @Test
    public void calculateInSampleSize() {
        // An exact fit gives 1. For 4000×3000 the side ratios are 4000/1080 ≈ 3.7 and 3000/1920 ≈
        // 1.56, and isMinRatio picks between them: the smaller ratio gives 2 and the larger gives
        // 4.
        assertEquals(1, sampleSize(1080, 1920, true));
        assertEquals(2, sampleSize(4000, 3000, true));
        assertEquals(4, sampleSize(4000, 3000, false));
    }

    @Test
    public void aGoneItemOrOneWithoutAPathGivesAnEmptyPathAndNoCrop() {
        // AlbumFragmentTest.Gallery is registered for the "media" authority, so it answers the
        // content URI below. Each round sets AlbumFragmentTest.pickedPath before the lookup.
        Robolectric.setupContentProvider(AlbumFragmentTest.Gallery.class, "media");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Uri uri = Uri.parse("content://media/external/images/media/7");
        for (String path : new String[]{"", null}) {
            AlbumFragmentTest.pickedPath = path;
            // Both an empty path and a null path give an empty string, and cropImage then starts
            // no activity for that URI.
            assertEquals("", ImageUtils.getPathFromUri(activity, uri));
            ImageUtils.cropImage(activity, uri);
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }

    @Test
    public void getExifOrientation() throws IOException {
        File jpeg = new File(RuntimeEnvironment.getApplication().getCacheDir(), "exif.jpg");
        // Each pair is an orientation tag and its expected degrees. A horizontal flip is not a
        // rotation, so it maps to 0.
        int[][] cases = {{ExifInterface.ORIENTATION_ROTATE_90, 90}, {ExifInterface.ORIENTATION_ROTATE_180, 180},
                {ExifInterface.ORIENTATION_ROTATE_270, 270}, {ExifInterface.ORIENTATION_FLIP_HORIZONTAL, 0}};
        for (int[] orientationAndDegrees : cases) {
            // A fresh JPEG is written each round, so the previous case's tag is gone before the
            // new one is set.
            try (FileOutputStream out = new FileOutputStream(jpeg)) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            ExifInterface exif = new ExifInterface(jpeg.getPath());
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientationAndDegrees[0]));
            exif.saveAttributes();
            assertEquals(orientationAndDegrees[1], ImageUtils.getExifOrientation(jpeg.getPath()));
        }
        // A file that doesn't exist gives 0 rather than an exception.
        assertEquals(0, ImageUtils.getExifOrientation(jpeg.getPath() + ".missing"));
    }
}
