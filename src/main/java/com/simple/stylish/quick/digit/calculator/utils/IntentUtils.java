/*
 * Starts an image pick only after checking that some activity can handle it, opens
 * CompatibilityWebAct with a url and a title, and builds a compatibility page URL from two sign
 * names.
 */
package com.simple.stylish.quick.digit.calculator.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.provider.MediaStore;
import android.support.annotation.NonNull;

import com.simple.stylish.quick.digit.calculator.activity.CompatibilityWebAct;

import java.util.List;

public class IntentUtils {
    public static void openImagePicker(Activity activity) {
        if (activity == null) {
            return;
        }

        Intent galleryIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
        galleryIntent.setType("image/*");
        // Skipping the launch when nothing matches avoids ActivityNotFoundException; the result
        // comes back with request code 1.
        if (canHandleIntent(activity, galleryIntent)) {
            activity.startActivityForResult(galleryIntent, 1);
        }
    }

    /**
     * 是否有可处理该 Intent 的应用
     */
    private static boolean canHandleIntent(Context context, Intent intent) {
        PackageManager pm = context.getPackageManager();
        // MATCH_DEFAULT_ONLY counts only activities that accept CATEGORY_DEFAULT, which are the
        // ones an implicit startActivity can reach.
        List<ResolveInfo> list = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        Logger.debug("Calc", "  " + list.toString());

        if (list.size() == 0) {
            return false;
        }
        return true;
    }

    /**
     * Open Compatibility web
     */
    public static void openCompatibilityWeb(@NonNull Activity activity, String url, String title) {
        Intent intent = new Intent(activity, CompatibilityWebAct.class);
        intent.putExtra("url_web", url);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }

    /**
     * build  Compatibility url
     */
    public static String buildCompatibilityUrl(String sign1, String sign2) {
        String url = "https://www.astrology.com/love/compatibility/";
        // Each sign is lower-cased using the default locale, and a null sign is skipped. So
        // ("Aries", "Leo") ends in "aries-leo.html", while (null, "Leo") ends in "-leo.html".
        if (sign1 != null) {
            // sign should be lower case
            url += sign1.toLowerCase();
        }
        if (sign2 != null) {
            url += "-" + sign2.toLowerCase();
        }
        url += ".html";
        return url;
    }
}
