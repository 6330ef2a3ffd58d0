// Stand-in for the skin library (not served): pictures that stand for drawables (b adds, d
// removes), kept in prefs by resource name. They are the custom skin's pictures: they are used
// while the skin named "custom" is on.
package skin.support.b.a;

import com.daltedex.business.bbase;

import skin.support.e.e;

public class f {
    private static final f INSTANCE = new f();
    public static final String CUSTOM_SKIN = "custom";

    public static f b() {
        return INSTANCE;
    }

    private static String key(int resId) {
        return "drawable_path_" + bbase.app().getResources().getResourceEntryName(resId);
    }

    public void b(int resId, String path) {
        e.prefs().edit().putString(key(resId), path).apply();
    }

    public void d(int resId) {
        e.prefs().edit().remove(key(resId)).apply();
    }

    public String getDrawablePath(int resId) {
        if (!CUSTOM_SKIN.equals(e.a().b())) {
            return null;
        }
        return e.prefs().getString(key(resId), null);
    }
}
