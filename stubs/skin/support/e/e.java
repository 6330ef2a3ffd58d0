// Stand-in for the skin library (not served): the current skin's name (b), kept in prefs; "" is
// the default skin.
package skin.support.e;

import android.content.SharedPreferences;

import com.daltedex.business.bbase;

public class e {
    private static final e INSTANCE = new e();
    private static final String KEY_SKIN_NAME = "skin_name";

    public static e a() {
        return INSTANCE;
    }

    public static SharedPreferences prefs() {
        return bbase.app().getSharedPreferences("skin_support", 0);
    }

    public String b() {
        return prefs().getString(KEY_SKIN_NAME, "");
    }

    public void setSkinName(String skinName) {
        prefs().edit().putString(KEY_SKIN_NAME, skinName).apply();
    }
}
