/*
 * Tests the crop screen with generated pictures. Applying must finish with RESULT_OK, save a 9:16
 * copy in the app's files folder, store its path under custom_image_path and switch the skin to
 * custom. The next main screen must then use a bitmap of that size as its content background. A
 * missing or unreadable file, or refused storage permission, must hide the apply button, and back
 * must cancel and log cut_back_click.
 */
package com.simple.stylish.quick.digit.calculator.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.app.config.prefs.SharedPrefs;
import com.simple.stylish.quick.digit.calculator.R;
import com.simple.stylish.quick.digit.calculator.skin.SkinManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static com.simple.stylish.quick.digit.calculator.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Writes a solid magenta PNG of the given size into the cache folder and returns its path. The
     * name carries the size, for example 900x1600.png, so the two pictures in one test do not
     * overwrite each other.
     */
    private String picture(int width, int height) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.MAGENTA);
        File file = new File(app.getCacheDir(), width + "x" + height + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    private static CropActivity crop(String path) {
        // Goes through start, so the returned activity is already resumed and settled.
        return start(CropActivity.class, new Intent().putExtra(CropActivity.EXTRA_IMAGE_PATH, path));
    }

    @Test
    public void appliedCropBecomesTheMainBackground() throws IOException {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // One portrait 9:16 picture and one landscape 2:1 picture, so the 9:16 result must hold
        // both when the picture already has that shape and when it is much wider.
        for (int[] size : new int[][]{{900, 1600}, {2000, 1000}}) {
            CropActivity crop = crop(picture(size[0], size[1]));
            tap(crop, R.id.apply);
            assertTrue(crop.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
            File saved = new File(SharedPrefs.getInstance().getString("custom_image_path", ""));
            assertEquals(app.getFilesDir(), saved.getParentFile());
            Bitmap picture = BitmapFactory.decodeFile(saved.getPath());
            // 9/16 = 0.5625. A crop 562 wide and 1000 high gives 0.562, which is within 0.005, so
            // one pixel of rounding still passes.
            assertEquals(9 / 16.0, picture.getWidth() / (double) picture.getHeight(), 0.005);
            assertEquals("custom", SkinManager.INSTANCE.getCurrentSkinName());

            // The content view is the drawer's first child. Its background is checked against the
            // saved picture by width and height, not pixel by pixel.
            View content = ((ViewGroup) startMain().findViewById(R.id.drawer_layout)).getChildAt(0);
            Bitmap background = ((BitmapDrawable) content.getBackground()).getBitmap();
            assertEquals(picture.getWidth(), background.getWidth());
            assertEquals(picture.getHeight(), background.getHeight());
        }
    }

    @Test
    public void noPictureNoPermissionAndBack() throws IOException {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        File text = new File(app.getCacheDir(), "text.jpg");
        try (FileOutputStream out = new FileOutputStream(text)) {
            // Text bytes under a .jpg name. Decoding fails, and the screen must treat this like a
            // missing file.
            out.write("not a picture".getBytes());
        }
        // A path that was never created, then a file that cannot be decoded. Both must leave apply
        // hidden.
        assertEquals(View.GONE, crop(app.getCacheDir() + "/missing.jpg").findViewById(R.id.apply).getVisibility());
        assertEquals(View.GONE, crop(text.getPath()).findViewById(R.id.apply).getVisibility());

        // Permission is removed before this activity is built, so its setup asks for it and
        // answerPermissionPrompt has a request to refuse.
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ActivityController<CropActivity> controller = Robolectric.buildActivity(CropActivity.class,
                new Intent().putExtra(CropActivity.EXTRA_IMAGE_PATH, picture(900, 1600))).setup();
        CropActivity crop = controller.get();
        answerPermissionPrompt(controller, false);
        assertEquals(app.getString(R.string.have_not_sdcard_permission), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, crop.findViewById(R.id.apply).getVisibility());
        tap(crop, R.id.back_layout);
        assertTrue(crop.isFinishing());
        // Leaving by back without applying sets RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
        assertTrue(events().contains("cut_back_click"));
    }
}
