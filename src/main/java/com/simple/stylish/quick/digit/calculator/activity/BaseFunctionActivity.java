package com.simple.stylish.quick.digit.calculator.activity;

import android.app.Activity;
import android.os.Build;

import com.daltedex.business.base.BBaseActivity;
import com.simple.stylish.quick.digit.calculator.R;
import com.simple.stylish.quick.digit.calculator.utils.StatusBarUtils;

import skin.support.content.res.SkinCompatResources;
import skin.support.widget.SkinCompatSupportable;

public class BaseFunctionActivity extends BBaseActivity implements SkinCompatSupportable {

    @Override
    public void applySkin() {
        if (Build.VERSION.SDK_INT >= 21) {
            StatusBarUtils statusBarUtils = StatusBarUtils.INSTANCE;
            Activity activity = this;
            int color = SkinCompatResources.getColor(activity, R.color.main_background);
            statusBarUtils.setStatusBarColorAndIcons(activity, color);
        }
    }
}
