// Stand-in for the skin library (not served): a view or screen that re-applies its skin.
package skin.support.widget;

public interface SkinCompatSupportable {
    void applySkin();
}
