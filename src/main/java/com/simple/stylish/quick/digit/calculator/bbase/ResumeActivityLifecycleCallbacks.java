/*
 * Keeps a count of started activities to tell when the whole app comes back to the foreground or
 * goes to the background.
 */
package com.simple.stylish.quick.digit.calculator.bbase;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Counts started activities and tells the listeners when the app comes back to the foreground
 * (the count leaves 0) or goes to the background (it returns to 0). setListenersEnabled(false)
 * silences the listeners, for example while the image picker is open; setListenersEnabled(true)
 * restores them.
 */
public class ResumeActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    public interface ActivityLifecycleListener {
        void onActivityForeground(Activity activity);

        void onActivityBackground(Activity activity);
    }

    /**
     * Copied before every dispatch, so a listener may add or remove listeners, itself included,
     * inside its callback without a ConcurrentModificationException.
     */
    private final List<ActivityLifecycleListener> listeners = new ArrayList<>();
    /**
     * The number of activities between onStart and onStop. The system starts the next activity
     * before it stops the previous one, so switching screens goes 1 → 2 → 1 and never touches 0.
     */
    private int startedCount;
    private boolean enabled = true;

    public void addListener(ActivityLifecycleListener listener) {
        listeners.add(listener);
    }

    public void removeListener(ActivityLifecycleListener listener) {
        listeners.remove(listener);
    }

    /**
     * Only gates notifications. The count keeps changing, so a transition that happens while
     * disabled is not replayed when listeners are enabled again.
     */
    public void setListenersEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Increments whether or not listeners are enabled. With activity A started (0 → 1,
        // foreground) and then B (1 → 2), only A's start notifies.
        if (startedCount++ == 0 && enabled) {
            for (ActivityLifecycleListener listener : new ArrayList<>(listeners)) {
                listener.onActivityForeground(activity);
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Pre-decrement, so the activity that takes the count back to 0 is the one passed to
        // onActivityBackground.
        if (--startedCount == 0 && enabled) {
            for (ActivityLifecycleListener listener : new ArrayList<>(listeners)) {
                listener.onActivityBackground(activity);
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
