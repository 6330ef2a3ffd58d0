/*
 * Tests that ResumeActivityLifecycleCallbacks reports foreground when the number of started
 * activities rises from zero and background when it falls back to zero. It also checks that
 * setListenersEnabled(false) silences the reports without stopping the count.
 */
package com.simple.stylish.quick.digit.calculator.bbase;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ResumeActivityLifecycleCallbacksTest {

    @Test
    public void foregroundAndBackgroundFollowTheStartedCountUnlessMuted() {
        final List<String> heard = new ArrayList<>();
        ResumeActivityLifecycleCallbacks callbacks = new ResumeActivityLifecycleCallbacks();
        callbacks.addListener(new ResumeActivityLifecycleCallbacks.ActivityLifecycleListener() {
            public void onActivityForeground(Activity activity) { heard.add("foreground"); }
            public void onActivityBackground(Activity activity) { heard.add("background"); }
        });
        Activity main = new Activity();
        Activity dialog = new Activity();
        callbacks.onActivityStarted(main);
        // A second started activity, such as a dialog over main, raises the count to 2 without a
        // second foreground.
        callbacks.onActivityStarted(dialog);
        callbacks.onActivityStopped(dialog);
        callbacks.onActivityStopped(main);
        assertEquals(Arrays.asList("foreground", "background"), heard);

        // While disabled, the count still moves 0→1→0→1 but nothing is heard. After re-enabling,
        // the drop to 0 reports background, which shows the count kept tracking.
        callbacks.setListenersEnabled(false);
        callbacks.onActivityStarted(main);
        callbacks.onActivityStopped(main);
        callbacks.onActivityStarted(main);
        callbacks.setListenersEnabled(true);
        callbacks.onActivityStopped(main);
        assertEquals(Arrays.asList("foreground", "background", "background"), heard);
    }
}
