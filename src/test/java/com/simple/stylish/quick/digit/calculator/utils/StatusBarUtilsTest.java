/*
 * Checks that setStatusBarColorAndIcons puts the given opaque ARGB colour on the activity window's
 * status bar.
 */
package com.simple.stylish.quick.digit.calculator.utils;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class StatusBarUtilsTest {

    @Test
    public void setStatusBarColorAndIconsAppliesTheColour() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Only the window's status bar colour is read back; the icon side of the call is not
        // asserted.
        StatusBarUtils.INSTANCE.setStatusBarColorAndIcons(activity, 0xFF3F51B5);
        assertEquals(0xFF3F51B5, activity.getWindow().getStatusBarColor());
    }
}
