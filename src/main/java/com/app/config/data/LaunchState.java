/*
 * Works out once per running Application whether the app has been started before, from a boolean
 * stored through SharedPrefs, and caches the answer so that later calls agree even after the flag
 * has been rewritten.
 */
package com.app.config.data;

import android.app.Application;

import com.app.config.prefs.SharedPrefs;
import com.daltedex.business.bbase;

/**
 * Whether this run of the app is its first ever. The first call in each running Application reads
 * the stored flag, remembers the answer for that Application, and stores that the app has started.
 */
public class LaunchState {
    private static final String LAUNCHED_BEFORE = "launched_before";

    private static Application askedIn;
    private static boolean firstLaunch;

    /**
     * Synchronized so that two threads asking at the same time cannot both read the flag before
     * either writes it. For example, on a fresh install the first call reads false, caches true
     * and stores true. Every later call in the same Application returns true without reading
     * again. In the next process, the new Application object fails the identity check, the read
     * gives true, and every call there returns false.
     */
    public static synchronized boolean isFirstLaunch() {
        // Compares by identity, so a new Application instance, such as one in a new process,
        // forces a fresh read.
        if (askedIn != bbase.app()) {
            askedIn = bbase.app();
            firstLaunch = !SharedPrefs.getInstance().getBoolean(LAUNCHED_BEFORE, false);
            // Written after the read on purpose: writing first would make every run look like a
            // repeat launch.
            SharedPrefs.getInstance().putBoolean(LAUNCHED_BEFORE, true);
        }
        return firstLaunch;
    }
}
