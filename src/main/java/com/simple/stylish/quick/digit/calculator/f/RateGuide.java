/*
 * Shows the app-rating dialog at most once per stored preferences. showRateGuide checks the
 * "has_show_rate_guide" flag through shouldShowRateDialog. When the flag is unset, openRateDialog
 * sets it, then configures and shows the rating dialog through bbase.rate().
 */
package com.simple.stylish.quick.digit.calculator.f;

import android.content.Context;
import android.support.annotation.NonNull;

import com.app.config.prefs.SharedPrefs;
import com.daltedex.business.bbase;
import com.daltedex.business.func.rate.RateManger;
import com.simple.stylish.quick.digit.calculator.R;
import com.simple.stylish.quick.digit.calculator.utils.Logger;

public class RateGuide {

    private static final String TAG = "vz-RateGuide";

    /**
     * 是否需要显示评价提醒信息
     */
    private static boolean shouldShowRateDialog() {
        // A missing flag defaults to false, so a fresh install asks for the dialog.
        boolean isHasShow = SharedPrefs.getInstance().getBoolean("has_show_rate_guide", false);

        if (isHasShow) {
            bbase.loge(TAG, "shouldShowRateDlg: Has shown before.");
            return false;
        }

        return true;
    }

    /**
     * 显示评价提醒框
     */
    public static boolean showRateGuide(@NonNull Context context) {
        // Returns true once the dialog has been requested, not when the user actually rates.
        if (shouldShowRateDialog()) {
            openRateDialog(context);
            return true;
        }
        return false;
    }

    /**
     * 打开评估指南
     */
    private static void openRateDialog(Context context) {
        // The flag is written before the dialog is set up, so a failure later still counts as
        // shown and no retry happens.
        SharedPrefs.getInstance().putBoolean("has_show_rate_guide", true);

        bbase.rate().setShortTitle(context.getString(R.string.app_name));
        // Both this listener and the star listener below only log the value they receive.
        bbase.rate().setOnRateClickListener(new RateManger.onRateClickListener() {
            @Override
            public void onRateClick(int i) {
                Logger.debug("Calc", "onRateClick i = " + i);
            }
        });


        bbase.rate().setOnStarClickListener(new RateManger.OnStarClickListener() {
            @Override
            public void onStarClick(int startCount) {
                Logger.debug("Calc", "onStarClick startCount = " + startCount);
            }
        });

        bbase.rate().showRateDialog(context, "support@rate-feedback.example");
    }

}
