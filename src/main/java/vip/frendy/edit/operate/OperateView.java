/*
 * A plain View exposing only the two standard constructors, used as the surface that stickers are
 * placed on.
 */
package vip.frendy.edit.operate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The view stickers are placed on. OperateItemFactory reads its size to position them.
 */
public class OperateView extends View {

	public OperateView(Context context) {
		super(context);
	}

	public OperateView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
