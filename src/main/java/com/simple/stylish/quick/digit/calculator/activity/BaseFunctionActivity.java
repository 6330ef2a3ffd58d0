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

@kotlin.Metadata(k = 1, mv = {1, 1, 13}, bv = {1, 0, 3}, d1 = "\0\u0016\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\b\u0016\u0018\u00002\u00020\u00012\u00020\u0002B\u0005\u00a2\u0006\u0002\u0010\u0003J\b\u0010\u0004\u001a\u00020\u0005H\u0016\u00a8\u0006\u0006", d2 = {"Lcom/simple/stylish/quick/digit/calculator/activity/BaseFunctionActivity;", "Lcom/daltedex/business/base/BBaseActivity;", "Lskin/support/widget/SkinCompatSupportable;", "()V", "applySkin", "", "app_release"})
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
