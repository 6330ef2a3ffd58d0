// Stand-in for the skin library (not served): the layout inflater factory of a skinned activity.
// It makes each view (AppCompat's widgets through the activity's AppCompat delegate), keeps the
// ones whose resources a skin can change, and a() re-skins them all.
package skin.support.app;

import android.content.Context;
import android.support.v4.view.LayoutInflaterFactory;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import skin.support.widget.SkinCompatSupportable;
import skin.support.widget.c;

public class SkinCompatDelegate implements LayoutInflaterFactory {
    private static final String[] PREFIXES = {"android.widget.", "android.view.", "android.webkit."};

    private final AppCompatActivity activity;
    private final List<WeakReference<SkinCompatSupportable>> skinnableViews = new ArrayList<>();
    private final List<c> helpers = new ArrayList<>();

    private SkinCompatDelegate(AppCompatActivity activity) {
        this.activity = activity;
    }

    public static SkinCompatDelegate a(AppCompatActivity activity) {
        return new SkinCompatDelegate(activity);
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        View view = activity.getDelegate().createView(parent, name, context, attrs);
        if (view == null) {
            view = createView(name, context, attrs);
        }
        if (view instanceof SkinCompatSupportable) {
            skinnableViews.add(new WeakReference<>((SkinCompatSupportable) view));
        } else if (view != null) {
            c helper = new c(view, attrs);
            if (helper.hasSkinnableResources()) {
                helper.applySkin();
                helpers.add(helper);
            }
        }
        return view;
    }

    public void a() {
        for (Iterator<c> it = helpers.iterator(); it.hasNext(); ) {
            c helper = it.next();
            if (helper.isGone()) {
                it.remove();
            } else {
                helper.applySkin();
            }
        }
        for (Iterator<WeakReference<SkinCompatSupportable>> it = skinnableViews.iterator(); it.hasNext(); ) {
            SkinCompatSupportable skinnable = it.next().get();
            if (skinnable == null) {
                it.remove();
            } else {
                skinnable.applySkin();
            }
        }
    }

    private static View createView(String name, Context context, AttributeSet attrs) {
        if (name.indexOf('.') >= 0) {
            return newView(name, context, attrs);
        }
        for (String prefix : PREFIXES) {
            View view = newView(prefix + name, context, attrs);
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    private static View newView(String className, Context context, AttributeSet attrs) {
        try {
            return context.getClassLoader().loadClass(className).asSubclass(View.class)
                    .getConstructor(Context.class, AttributeSet.class).newInstance(context, attrs);
        } catch (ReflectiveOperationException | ClassCastException e) {
            return null;
        }
    }
}
