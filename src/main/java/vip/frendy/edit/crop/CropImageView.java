/*
 * Exposes the cropper library's crop view under this package.
 */
package vip.frendy.edit.crop;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The crop frame over a picture, as com.edmodo.cropper draws and cuts it.
 */
public class CropImageView extends com.edmodo.cropper.CropImageView {
    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
