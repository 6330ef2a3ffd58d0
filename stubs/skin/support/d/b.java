// Stand-in for the skin library (not served): what is told of a skin change.
package skin.support.d;

import skin.support.observe.SkinObservable;

public interface b {
    void updateSkin(SkinObservable observable, Object o);
}
