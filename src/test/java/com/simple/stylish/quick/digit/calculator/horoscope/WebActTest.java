/*
 * Starts the web activity without a URL and checks that it finishes at once and shows the app's
 * error string as a toast.
 */
package com.simple.stylish.quick.digit.calculator.horoscope;

import android.content.Intent;

import com.simple.stylish.quick.digit.calculator.R;
import com.simple.stylish.quick.digit.calculator.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class WebActTest {

    @Test
    public void missingUrlFinishesWithErrorToast() {
        // A bare Intent carries no extras, so there is no URL to load.
        WebAct web = TestSupport.start(WebAct.class, new Intent());
        assertTrue(web.isFinishing());
        assertEquals(web.getString(R.string.error), ShadowToast.getTextOfLatestToast());
    }
}
