// Stand-in for the skin library (not served): a ConstraintLayout whose background follows the skin.
package skin.support.constraint;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;

import skin.support.widget.SkinCompatSupportable;
import skin.support.widget.c;

public class SkinCompatConstraintLayout extends ConstraintLayout implements SkinCompatSupportable {
    private final c helper;

    public SkinCompatConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        helper = new c(this, attrs);
    }

    @Override
    public void applySkin() {
        helper.applySkin();
    }
}
