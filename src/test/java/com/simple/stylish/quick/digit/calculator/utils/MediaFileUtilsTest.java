/*
 * Checks that generateFilePath builds image paths as IMG_….jpg and video paths as VID_….mp4 in the
 * app's files folder, and returns null for any other type.
 */
package com.simple.stylish.quick.digit.calculator.utils;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class MediaFileUtilsTest {

    @Test
    public void generateFilePathByType() {
        Context app = RuntimeEnvironment.getApplication();
        String folder = app.getFilesDir() + File.separator;
        String image = MediaFileUtils.generateFilePath(app, MediaFileUtils.TYPE_IMAGE);
        String video = MediaFileUtils.generateFilePath(app, MediaFileUtils.TYPE_VIDEO);
        // The path itself is the assert message so that a failure shows it, and only the folder,
        // prefix and extension are checked.
        assertTrue(image, image.startsWith(folder + "IMG_") && image.endsWith(".jpg"));
        assertTrue(video, video.startsWith(folder + "VID_") && video.endsWith(".mp4"));
        // Any type other than TYPE_IMAGE and TYPE_VIDEO, here 3, gives null.
        assertNull(MediaFileUtils.generateFilePath(app, 3));
    }
}
