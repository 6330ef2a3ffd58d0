/*
 * Presses the skin key on the main screen and checks that each skin gives a distinct look, that
 * the chosen skin carries over to a newly started MainActivity, and that a custom picture becomes
 * the background behind the calculator. A "look" is one string built from key 7's text colour, its
 * background colour and the background colour of main_content's parent, so two skins differ
 * whenever any of those three colours differ.
 */
package com.simple.stylish.quick.digit.calculator.skin;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.simple.stylish.quick.digit.calculator.R;
import com.simple.stylish.quick.digit.calculator.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashSet;
import java.util.Set;

import static com.simple.stylish.quick.digit.calculator.TestSupport.startMain;
import static com.simple.stylish.quick.digit.calculator.TestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SkinManagerTest {

    @Test
    public void skinKeyCyclesSkinsRecoloursTheScreenAndTheSkinSurvivesARestart() {
        MainActivity a = startMain();
        Set<String> looks = new HashSet<>();
        looks.add(look(a));
        // Five taps step through lover, light, mechanical, custom and back to default. The set
        // holds the starting look plus five more, and default appears twice, so five distinct
        // entries means every skin looks different.
        for (String skin : new String[]{"lover", "light", "mechanical", "custom", "default"}) {
            tap(a, R.id.key_skin);
            assertEquals(skin, SkinManager.INSTANCE.getCurrentSkinName());
            looks.add(look(a));
        }
        assertEquals(5, looks.size());

        // One more tap selects lover again. The second startMain must show lover's key text colour
        // and the same look as the first activity, which shows the skin was kept.
        tap(a, R.id.key_skin);
        MainActivity restarted = startMain();
        assertEquals("lover", SkinManager.INSTANCE.getCurrentSkinName());
        assertEquals(ContextCompat.getColor(a, R.color.text_primary_lover),
                ((TextView) restarted.findViewById(R.id.key_7)).getCurrentTextColor());
        assertEquals(look(a), look(restarted));
    }

    @Test
    public void customSkinPictureStandsBehindTheCalculator() throws Exception {
        MainActivity a = startMain();
        File picture = new File(a.getFilesDir(), "custom.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A 9×16 PNG is written to the files folder first, because setSkin takes the picture's
            // path, not a bitmap.
            Bitmap.createBitmap(9, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        SkinManager.INSTANCE.setSkin(SkinManager.SKIN_NAME_CUSTOM, picture.getPath());
        // The view checked is main_content's parent, the same view whose background look()
        // samples.
        assertTrue(((View) a.findViewById(R.id.main_content).getParent()).getBackground() instanceof BitmapDrawable);
    }

    /** The colours of a key (text, background) and of the screen's background. */
    private static String look(MainActivity a) {
        TextView key = a.findViewById(R.id.key_7);
        View screen = (View) a.findViewById(R.id.main_content).getParent();
        return key.getCurrentTextColor() + " " + colour(key.getBackground()) + " " + colour(screen.getBackground());
    }

    /**
     * getCurrent() picks the active layer of a state drawable. A solid colour is read from a
     * ColorDrawable and a shape's colour from its colour list default. Any other drawable type
     * makes the cast throw ClassCastException.
     */
    private static int colour(Drawable d) {
        d = d.getCurrent();
        return d instanceof ColorDrawable ? ((ColorDrawable) d).getColor()
                : ((GradientDrawable) d).getColor().getDefaultColor();
    }
}
