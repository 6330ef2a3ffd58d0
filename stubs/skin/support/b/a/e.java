// Stand-in for the skin library (not served): resource ids the theme gives for the status bar (e),
// colorPrimaryDark (b) and the window background (f); 0 when the theme has none.
package skin.support.b.a;

import android.content.Context;
import android.content.res.TypedArray;

public class e {
    public static int e(Context context) {
        return themeResId(context, android.R.attr.statusBarColor);
    }

    public static int b(Context context) {
        return themeResId(context, android.support.v7.appcompat.R.attr.colorPrimaryDark);
    }

    public static int f(Context context) {
        return themeResId(context, android.R.attr.windowBackground);
    }

    private static int themeResId(Context context, int attr) {
        TypedArray array = context.obtainStyledAttributes(new int[]{attr});
        int resId = array.getResourceId(0, 0);
        array.recycle();
        return resId;
    }
}
