// Stand-in for the skin library (not served): an image view whose image and background follow the
// skin.
package skin.support.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class SkinCompatImageView extends AppCompatImageView implements SkinCompatSupportable {
    private c helper;

    public SkinCompatImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkinCompatImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        helper = new c(this, attrs);
        helper.applySkin();
    }

    @Override
    public void setImageResource(int resId) {
        if (helper == null) {
            super.setImageResource(resId);
        } else {
            helper.setSrcRes(resId);
        }
    }

    @Override
    public void setBackgroundResource(int resId) {
        if (helper == null) {
            super.setBackgroundResource(resId);
        } else {
            helper.setBackgroundRes(resId);
        }
    }

    @Override
    public void applySkin() {
        helper.applySkin();
    }
}
