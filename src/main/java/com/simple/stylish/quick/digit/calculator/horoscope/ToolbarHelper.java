/*
 * Installs an activity's toolbar as its support action bar and offers setters for a custom title
 * view, a back arrow and a close icon. Create it after setContentView, since the constructor looks
 * the toolbar up by id. Each setter returns the helper, so calls can be chained.
 */
package com.simple.stylish.quick.digit.calculator.horoscope;

import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.simple.stylish.quick.digit.calculator.R;

public class ToolbarHelper {

    private AppCompatActivity activity;

    private Toolbar toolbar;
    private ImageView closeIcon;
    private TextView titleView;

    public ToolbarHelper(AppCompatActivity activity) {
        this(activity, true);
    }

    public ToolbarHelper(AppCompatActivity activity, boolean showDefaultTitle) {
        this.activity = activity;
        toolbar = activity.findViewById(R.id.toolbar_tittle_act);
        activity.setSupportActionBar(toolbar);
        // showDefaultTitle controls the action bar's own title, which is separate from the custom
        // title view below.
        activity.getSupportActionBar().setDisplayShowTitleEnabled(showDefaultTitle);

        closeIcon = toolbar.findViewById(R.id.iv_right_close);
        titleView = toolbar.findViewById(R.id.tv_widget_title);
    }

    public ToolbarHelper setTitleRes(@StringRes int resourceId) {
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(resourceId);
        return this;
    }


    /**
     * Copies the activity's current title, so any setTitle on the activity must happen before this
     * call.
     */
    public ToolbarHelper syncTitle() {
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(activity.getTitle());
        return this;
    }

    public ToolbarHelper setTitle(CharSequence title) {
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(title);
        return this;
    }

    public ToolbarHelper setBackNavigation() {
        toolbar.setNavigationIcon(R.mipmap.icon_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes through onBackPressed so the activity's own back handling applies.
                activity.onBackPressed();
            }
        });
        return this;
    }

    public ToolbarHelper setCloseListener(final View.OnClickListener listener) {
        closeIcon.setVisibility(View.VISIBLE);
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, the close icon just finishes the activity.
                if (listener == null) {
                    activity.finish();
                } else {
                    listener.onClick(v);
                }
            }
        });
        return this;
    }

}
