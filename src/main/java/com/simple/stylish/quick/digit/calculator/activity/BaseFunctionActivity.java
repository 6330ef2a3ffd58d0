/*
 * Base activity that, on Lollipop and newer, colours the status bar with the active skin's
 * main_background colour whenever the skin is applied.
 */
package com.simple.stylish.quick.digit.calculator.activity;

import android.os.Build;

import com.daltedex.business.base.BBaseActivity;
import com.simple.stylish.quick.digit.calculator.R;
import com.simple.stylish.quick.digit.calculator.utils.StatusBarUtils;

import skin.support.content.res.SkinCompatResources;
import skin.support.widget.SkinCompatSupportable;

public class BaseFunctionActivity extends BBaseActivity implements SkinCompatSupportable {

    @Override
    public void applySkin() {
        // The colour is looked up through SkinCompatResources, so it follows the active skin
        // rather than the app's default resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int color = SkinCompatResources.getColor(this, R.color.main_background);
            StatusBarUtils.INSTANCE.setStatusBarColorAndIcons(this, color);
        }
    }
}
