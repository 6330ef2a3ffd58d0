package com.simple.stylish.quick.digit.calculator.activity;

import android.app.Activity;
import android.os.Build;
import android.view.View;

import com.daltedex.business.base.BBaseActivity;
import com.simple.stylish.quick.digit.calculator.R;
import com.simple.stylish.quick.digit.calculator.utils.StatusBarUtils;

import java.util.HashMap;

import skin.support.content.res.SkinCompatResources;
import skin.support.widget.SkinCompatSupportable;

public class BaseFunctionActivity extends BBaseActivity implements SkinCompatSupportable {

    private HashMap _$_findViewCache;

    @Override
    public void applySkin() {
        if (Build.VERSION.SDK_INT >= 21) {
            StatusBarUtils statusBarUtils = StatusBarUtils.INSTANCE;
            Activity activity = this;
            int color = SkinCompatResources.getColor(activity, R.color.main_background);
            statusBarUtils.setStatusBarColorAndIcons(activity, color);
        }
    }

    // Looks up a view by id once and caches it for later calls.
    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View v = (View) this._$_findViewCache.get(i);
        if (v == null) {
            v = findViewById(i);
            this._$_findViewCache.put(i, v);
        }
        return v;
    }

    public void _$_clearFindViewByIdCache() {
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }
    }
}
