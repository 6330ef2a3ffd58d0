// Stand-in for the skin library (not served): keeps a view's background, text colour and image
// resources (written on the view or given by its style) and sets them again as the current skin
// gives them. b(id) is the id when it is one of the app's own resources (which a skin can stand
// for), else 0.
package skin.support.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import skin.support.content.res.SkinCompatResources;

public class c implements SkinCompatSupportable {
    private final WeakReference<View> viewRef;
    private int backgroundRes;
    private int textColorRes;
    private int srcRes;

    private static final int[] ATTRS = {android.R.attr.textColor, android.R.attr.background,
            android.R.attr.src, android.support.v7.appcompat.R.attr.srcCompat};

    public c(View view, AttributeSet attrs) {
        this.viewRef = new WeakReference<>(view);
        TypedArray array = view.getContext().obtainStyledAttributes(attrs, ATTRS);
        textColorRes = array.getResourceId(0, 0);
        backgroundRes = array.getResourceId(1, 0);
        srcRes = array.getResourceId(2, array.getResourceId(3, 0));
        array.recycle();
    }

    public static int b(int resId) {
        return (resId >>> 24) == 0x7f ? resId : 0;
    }

    public boolean hasSkinnableResources() {
        return b(backgroundRes) != 0 || b(textColorRes) != 0 || b(srcRes) != 0;
    }

    public boolean isGone() {
        return viewRef.get() == null;
    }

    public void setBackgroundRes(int resId) {
        backgroundRes = resId;
        applyBackground();
    }

    public void setSrcRes(int resId) {
        srcRes = resId;
        applySrc();
    }

    @Override
    public void applySkin() {
        applyBackground();
        View view = viewRef.get();
        if (view != null && b(textColorRes) != 0 && view instanceof TextView) {
            Context context = view.getContext();
            ((TextView) view).setTextColor(SkinCompatResources.getColorStateList(context, textColorRes));
        }
        applySrc();
    }

    private void applyBackground() {
        View view = viewRef.get();
        if (view != null && b(backgroundRes) != 0) {
            int left = view.getPaddingLeft(), top = view.getPaddingTop();
            int right = view.getPaddingRight(), bottom = view.getPaddingBottom();
            ViewCompat.setBackground(view, SkinCompatResources.getDrawable(view.getContext(), backgroundRes));
            view.setPadding(left, top, right, bottom);
        }
    }

    private void applySrc() {
        View view = viewRef.get();
        if (b(srcRes) != 0 && view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(SkinCompatResources.getDrawable(view.getContext(), srcRes));
        }
    }
}
