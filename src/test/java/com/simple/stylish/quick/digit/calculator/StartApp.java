/*
 * Boots the app in Robolectric with native graphics on a 360×640 dp xhdpi screen. It finds the
 * launcher activity through the package manager's launch intent, builds it through setup and lets
 * the main looper run for a second. It then draws the decor view into an ARGB bitmap and saves it
 * as PNG. The output path can be changed with the screen system property.
 */
package com.simple.stylish.quick.digit.calculator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android does (the Application from the manifest, then its launcher activity,
 * resumed and shown) and writes a picture of the screen to target/screen.png. Run it with the
 * README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Fifty 20 ms steps move the looper clock on by one second, so delayed posts and
        // animations started during setup run before the capture.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
        View screen = activity.getWindow().getDecorView();
        // The decor view is laid out by setup's visible step. w360dp at xhdpi (2 px per dp) makes
        // it 720 pixels wide. A zero width or height would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(System.getProperty("screen", "target/screen.png"))) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + app.getClass().getName() + " and " + launcher.getName()
                + "; screen written to target/screen.png");
    }
}
