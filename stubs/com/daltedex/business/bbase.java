// Stand-in for the business SDK's entry point. app() is the running Application (set by
// BaseAppConfig); usage events are written to the log under the tag "bbase.usage"; ads never load;
// the rate and privacy pages are plain dialogs that say they stand in.
package com.daltedex.business;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.util.Log;

import com.daltedex.business.base.AccountConfig;
import com.daltedex.business.func.hades.HadesManager;
import com.daltedex.business.func.material.resume.ResumeMaterial;
import com.daltedex.business.func.rate.RateManger;

import java.util.Map;

public class bbase {
    public static final String USAGE_TAG = "bbase.usage";

    private static Application application;
    private static final Usage usage = new Usage();
    private static final AccountConfig account = new AccountConfig();
    private static final HadesManager hades = new HadesManager();
    private static final RateManger rate = new RateManger();
    private static final Gdpr gdpr = new Gdpr();
    private static final Material material = new Material();

    public static void init(Application app) {
        application = app;
    }

    public static Application app() {
        return application;
    }

    public static Usage usage() {
        return usage;
    }

    public static AccountConfig account() {
        return account;
    }

    public static HadesManager hades() {
        return hades;
    }

    public static RateManger rate() {
        return rate;
    }

    public static Gdpr gdprV2() {
        return gdpr;
    }

    public static Material material() {
        return material;
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    public static void loge(String tag, String message) {
        Log.e(tag, message);
    }

    public static class Usage {
        public void record(String event) {
            Log.i(USAGE_TAG, event);
        }

        public void record(String event, String value) {
            Log.i(USAGE_TAG, event + " " + value);
        }

        public void record(String event, Map<String, String> data) {
            Log.i(USAGE_TAG, event + " " + data);
        }

        public void recordForAppsflyer(String key) {
            Log.i(USAGE_TAG, "appsflyer " + key);
        }

        public void recordForAppsflyer(String key, Map<String, String> data) {
            Log.i(USAGE_TAG, "appsflyer " + key + " " + data);
        }

        public void recordADFeaturePv(int id) {
            Log.i(USAGE_TAG, "ad_feature_pv " + id);
        }

        public void recordADShouldShow(int id) {
            Log.i(USAGE_TAG, "ad_should_show " + id);
        }

        public void recordADShown(int id) {
            Log.i(USAGE_TAG, "ad_shown " + id);
        }

        public void recordADClick(int id) {
            Log.i(USAGE_TAG, "ad_click " + id);
        }

        public void recordADClose(int id) {
            Log.i(USAGE_TAG, "ad_close " + id);
        }
    }

    public static class Gdpr {
        public void startToSettingPage(Activity activity) {
            new AlertDialog.Builder(activity)
                    .setTitle("Privacy settings")
                    .setMessage("This dialog stands in for the business SDK's privacy settings page.")
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        }
    }

    public static class Material {
        private final ResumeMaterial resume = new ResumeMaterial();

        public ResumeMaterial resume() {
            return resume;
        }
    }
}
