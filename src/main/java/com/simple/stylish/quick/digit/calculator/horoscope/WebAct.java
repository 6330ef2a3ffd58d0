/*
 * Shows a web page whose URL and optional title arrive as intent extras. onCreate sets the layout
 * and then calls initWebView. If the URL is empty, initWebView closes the screen and shows an
 * error toast; otherwise it loads the URL, applies the title and sets up the toolbar. Subclasses
 * can change the layout, the URL source, the WebView settings and the toolbar through the
 * protected hooks.
 */
package com.simple.stylish.quick.digit.calculator.horoscope;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.daltedex.business.base.BBaseActivity;
import com.simple.stylish.quick.digit.calculator.R;

public class WebAct extends BBaseActivity {

    public static final String urlExtraKey = "url_web";
    public static final String titleExtraKey = "title";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = getLayoutId();
        setContentView(layoutId);
        initWebView();
    }

    private void initWebView() {
        final WebView webView = findViewById(R.id.webview);
        webView.setBackgroundColor(getResources().getColor(R.color.transparent));
        String url = getUrl();
        String title = getTitleExtra();
        // isEmpty covers both a missing extra (null) and an empty string.
        if (TextUtils.isEmpty(url)) {
            finish();
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.error), Toast.LENGTH_LONG).show();
        } else {
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {

                    // Loading each clicked link in the same view keeps navigation inside this
                    // screen.
                    view.loadUrl(url);

                    return true;
                }
            });
            configureWebView(webView);
            webView.loadUrl(url);
            if (!TextUtils.isEmpty(title)) {
                // Must run before setupToolbar, whose syncTitle copies the activity title into the
                // toolbar.
                setTitle(title);
            }
            setupToolbar();
        }
    }

    private String getExtra(String key) {
        String value = "";
        Intent intent = getIntent();
        if (intent != null) {
            value = intent.getStringExtra(key);
        }
        return value;
    }

    @LayoutRes
    protected int getLayoutId() {
        return R.layout.act_web;
    }

    protected String getUrl() {
        return getExtra(urlExtraKey);
    }

    public String getTitleExtra() {
        return getExtra(titleExtraKey);
    }

    protected void configureWebView(WebView view) {

    }

    protected void setupToolbar() {
        new ToolbarHelper(this)
            .setBackNavigation()
            .syncTitle();
    }
}
