// Stand-in for the skin library (not served): keeps the observers (a adds, b removes) and tells
// them of a skin change.
package skin.support.observe;

import java.util.ArrayList;
import java.util.List;

import skin.support.d.b;

public class SkinObservable {
    private final List<b> observers = new ArrayList<>();

    public synchronized void a(b observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public synchronized void b(b observer) {
        observers.remove(observer);
    }

    protected void notifyUpdateSkin(Object arg) {
        List<b> copy;
        synchronized (this) {
            copy = new ArrayList<>(observers);
        }
        for (b observer : copy) {
            observer.updateSkin(this, arg);
        }
    }
}
