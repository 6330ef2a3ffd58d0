package com.simple.stylish.quick.digit.calculator.view

import android.content.Context
import android.util.AttributeSet
import skin.support.widget.SkinCompatImageView

/**
 * A skinned image view whose tint its owner sets (ImageViewCompat.setImageTintList).
 */
class SkinCompatTintableImageView(context: Context, attrs: AttributeSet?) : SkinCompatImageView(context, attrs)
