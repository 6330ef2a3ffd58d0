/*
 * Registers one activity-lifecycle counter for the whole app and exposes it, so screens can add
 * foreground and background listeners.
 */
package com.simple.stylish.quick.digit.calculator;

import com.app.config.AppConfig;
import com.simple.stylish.quick.digit.calculator.bbase.ResumeActivityLifecycleCallbacks;

public class CApplication extends AppConfig {

    private ResumeActivityLifecycleCallbacks lifecycleCallback;

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered after super.onCreate, so AppConfig's setup runs first. getLifecycleCallback
        // returns null until then.
        lifecycleCallback = new ResumeActivityLifecycleCallbacks();
        registerActivityLifecycleCallbacks(lifecycleCallback);
    }

    public ResumeActivityLifecycleCallbacks getLifecycleCallback() {
        return lifecycleCallback;
    }
}
