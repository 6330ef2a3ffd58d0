/*
 * Wraps one private SharedPreferences file behind a single shared instance, with typed getters and
 * setters. Every call looks the file up again through bbase.app(), so nothing is cached here and
 * the Application must exist before the first call. Writes go through apply(): the in-memory value
 * changes at once and the disk write happens asynchronously, so a read right after a put already
 * sees the new value.
 */
package com.app.config.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.config.PrefKeys;
import com.daltedex.business.bbase;

/**
 * The app's preferences, kept in the SharedPreferences file PrefKeys.SP_COMMON. Reached as
 * getInstance(), instance() or instance; get/set are the String getter and setter.
 */
public class SharedPrefs {
    /**
     * Built eagerly when the class loads; it holds no state, so all three access paths share it.
     */
    public static final SharedPrefs instance = new SharedPrefs();

    public static SharedPrefs getInstance() {
        return instance;
    }

    public static SharedPrefs instance() {
        return instance;
    }

    /**
     * MODE_PRIVATE keeps the file readable only by this app; the same name always yields the same
     * file.
     */
    private SharedPreferences prefs() {
        return bbase.app().getSharedPreferences(PrefKeys.SP_COMMON, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    /**
     * Alias of getString; a missing key returns defValue, which may be null.
     */
    public String get(String key, String defValue) {
        return getString(key, defValue);
    }

    public void set(String key, String value) {
        putString(key, value);
    }
}
