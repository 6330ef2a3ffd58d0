/*
 * Web page activity built on WebAct that adds a translucent status bar and a toolbar with back
 * navigation and a synced title. If there is no network when the activity is created, it shows the
 * no-network layout in place of the web view.
 */
package com.simple.stylish.quick.digit.calculator.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.simple.stylish.quick.digit.calculator.R;
import com.simple.stylish.quick.digit.calculator.horoscope.ToolbarHelper;
import com.simple.stylish.quick.digit.calculator.horoscope.WebAct;
import com.simple.stylish.quick.digit.calculator.utils.NetworkUtils;
import com.simple.stylish.quick.digit.calculator.utils.StatusBarUtils;

public class CompatibilityWebAct extends WebAct {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtils.INSTANCE.setStatusBarTranslucentNoShadow(getWindow());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarUtils.INSTANCE.setStatusBarTranslucent(this);
        }
        // Network is checked only once, after super.onCreate; if the connection returns later, the
        // web view stays hidden. Both lookups are null-checked, so a layout that lacks either view
        // is skipped without an error.
        if (!NetworkUtils.hasNetwork(this)) {
            LinearLayout noNetWorkLayout = (LinearLayout) findViewById(R.id.layout_no_network);
            if (noNetWorkLayout != null) {
                noNetWorkLayout.setVisibility(View.VISIBLE);
            }
            WebView mWebView = (WebView) findViewById(R.id.webview);
            if (mWebView != null) {
                mWebView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void setupToolbar() {
        ToolbarHelper toolbarHelper = new ToolbarHelper(this, false).setBackNavigation();
        toolbarHelper.syncTitle();
    }
}
