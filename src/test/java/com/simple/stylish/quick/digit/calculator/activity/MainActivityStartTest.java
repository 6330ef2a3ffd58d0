/*
 * Tests that the main screen opens its navigation drawer only on the very first start, and that it
 * always shows the general calculator fragment in main_content. The second startMain runs in the
 * same test and sees the state left by the first start, which is what keeps its drawer closed.
 */
package com.simple.stylish.quick.digit.calculator.activity;

import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;

import com.simple.stylish.quick.digit.calculator.R;
import com.simple.stylish.quick.digit.calculator.fragment.GeneralCalculatorFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.simple.stylish.quick.digit.calculator.TestSupport.startMain;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityStartTest {

    @Test
    public void firstStartOpensTheDrawerOnceAndShowsTheCalculator() {
        MainActivity first = startMain();
        assertTrue(((DrawerLayout) first.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));
        assertTrue(first.getSupportFragmentManager().findFragmentById(R.id.main_content)
                instanceof GeneralCalculatorFragment);

        MainActivity second = startMain();
        assertFalse(((DrawerLayout) second.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));
    }
}
