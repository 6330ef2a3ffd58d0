/*
 * Shared fragment base. Subclasses name a layout and set up their views, and the base inflates the
 * layout and runs their hooks in a fixed order.
 */
package com.simple.stylish.quick.digit.calculator.fragment;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Inflates getFragmentLayoutResId(), then runs initView() and initAction() on it.
 */
public abstract class BaseFragment extends Fragment {

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the FragmentManager adds the returned view to the
        // container itself; attaching it here as well would add it twice.
        rootView = inflater.inflate(getFragmentLayoutResId(), container, false);
        // initView runs before initAction, and both run after rootView is set, so subclasses can
        // look views up through rootView.
        initView();
        initAction();
        return rootView;
    }

    @LayoutRes
    protected abstract int getFragmentLayoutResId();

    protected abstract void initView();

    protected void initAction() {
    }

    /**
     * Null before onCreateView; getContentView returns the same view.
     */
    public View getRootView() {
        return rootView;
    }

    public View getContentView() {
        return rootView;
    }
}
