// Stand-in for the skin library (not served): the skin manager. a(name, strategy) turns a skin on
// (only the built-in strategy: resources named <name>_<skin>), g() goes back to the default skin;
// both tell the observers.
package skin.support;

import skin.support.e.e;
import skin.support.observe.SkinObservable;

public class c_2 extends SkinObservable {
    private static final c_2 INSTANCE = new c_2();

    public static c_2 a() {
        return INSTANCE;
    }

    public void a(String skinName, int strategy) {
        e.a().setSkinName(skinName);
        notifyUpdateSkin(skinName);
    }

    public void g() {
        e.a().setSkinName("");
        notifyUpdateSkin("");
    }
}
