/*
 * Base activity that installs a skin-aware layout factory and reapplies skin resources to the
 * window. On creation and on every updateSkin notification it sets the status bar colour and the
 * window background from skin resources. An update also calls the delegate's a(). The activity
 * passes itself to c_2.a() once in onResume and again in onDestroy.
 */
package com.simple.stylish.quick.digit.calculator.activity;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.LayoutInflaterCompat;

import com.daltedex.business.base.BBaseMainBaseActivity;

import skin.support.app.SkinCompatDelegate;
import skin.support.content.res.SkinCompatResources;
import skin.support.b.a.e;
import skin.support.c_2;
import skin.support.observe.SkinObservable;
import skin.support.d.b;
import skin.support.widget.c;

public class SkinCompatActivity extends BBaseMainBaseActivity implements b {

    private SkinCompatDelegate delegate;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The factory must be installed before super.onCreate, because the support library
        // installs its own factory there and a LayoutInflater accepts only one factory.
        LayoutInflaterCompat.setFactory(getLayoutInflater(), getSkinDelegate());
        super.onCreate(savedInstanceState);
        applyStatusBarColor();
        applyWindowBackground();
    }

    @NonNull
    public SkinCompatDelegate getSkinDelegate() {
        if (delegate == null) {
            delegate = SkinCompatDelegate.a(this);
        }
        return delegate;
    }

    @Override
    protected void onResume() {
        super.onResume();
        c_2.a().a(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        c_2.a().b(this);
    }

    /**
     * Subclasses can return false to leave the status bar colour untouched.
     */
    protected boolean isStatusBarColorEnabled() {
        return true;
    }

    protected void applyStatusBarColor() {
        // Window.setStatusBarColor exists only from Lollipop on. The first id is used when c.b
        // gives a non-zero value for it, otherwise the second id is tried; if neither passes, the
        // colour is left as it is.
        if (isStatusBarColorEnabled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int statusBarColorId = e.e(this);
            int statusBarColorPrimaryDarkId = e.b(this);
            if (c.b(statusBarColorId) != 0) {
                getWindow().setStatusBarColor(SkinCompatResources.getColor(this, statusBarColorId));
            } else if (c.b(statusBarColorPrimaryDarkId) != 0) {
                getWindow().setStatusBarColor(SkinCompatResources.getColor(this, statusBarColorPrimaryDarkId));
            }
        }
    }

    protected void applyWindowBackground() {
        int resId = e.f(this);
        // The background changes only when the id passes the same c.b check and the skin drawable
        // resolves to non-null.
        if (c.b(resId) != 0) {
            Drawable drawableBackground = SkinCompatResources.getDrawable(this, resId);
            if (drawableBackground != null) {
                getWindow().setBackgroundDrawable(drawableBackground);
            }
        }
    }


    @Override
    public void updateSkin(SkinObservable resource, Object url) {
        applyStatusBarColor();
        applyWindowBackground();
        getSkinDelegate().a();
    }
}
