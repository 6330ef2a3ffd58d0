// Stand-in for the skin library (not served): a text view whose text colour and background follow
// the skin.
package skin.support.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class SkinCompatTextView extends AppCompatTextView implements SkinCompatSupportable {
    private final c helper;

    public SkinCompatTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        helper = new c(this, attrs);
        helper.applySkin();
    }

    @Override
    public void applySkin() {
        helper.applySkin();
    }
}
