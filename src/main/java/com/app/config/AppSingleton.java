/*
 * Lazily creates one instance with no state; getInstance builds it under a class lock on first
 * need and returns that same object after that.
 */
package com.app.config;

public class AppSingleton {
    private static AppSingleton instance;

    public static AppSingleton getInstance() {
        if (instance == null) {
            synchronized (AppSingleton.class) {
                if (instance == null) {
                    instance = new AppSingleton();
                }
            }
        }
        return instance;
    }

    private AppSingleton() {

    }
}
