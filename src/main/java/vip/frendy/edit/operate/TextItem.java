/*
 * Renders a string into a bitmap once and hands that bitmap to OperateItem as the sticker image.
 */
package vip.frendy.edit.operate;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * A sticker showing one line of white text centred on (x, y), with the rotate handle at the
 * bottom-right corner and the delete handle at the top-left.
 */
public class TextItem extends OperateItem {

	public TextItem(Activity activity, String text, int x, int y, Bitmap rotateBitmap, Bitmap deleteBitmap) {
		// The text must be turned into a bitmap before super, so the work is done by a static
		// helper.
		super(textBitmap(activity, text), x, y, rotateBitmap, null, deleteBitmap, null);
		updateBounds();
	}

	private static Bitmap textBitmap(Activity activity, String text) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.WHITE);
		// 24 scaled pixels, following the user's font size: with scaledDensity 2 the size is 48
		// px.
		paint.setTextSize(24 * activity.getResources().getDisplayMetrics().scaledDensity);
		Paint.FontMetricsInt fm = paint.getFontMetricsInt();
		// Width is the measured text rounded up; height is bottom - top, with top negative. An
		// empty string gives width 0, and createBitmap then throws IllegalArgumentException.
		Bitmap bitmap = Bitmap.createBitmap((int) Math.ceil(paint.measureText(text)), fm.bottom - fm.top,
				Bitmap.Config.ARGB_8888);
		// Drawing the baseline at -fm.top puts the tallest glyph top at row 0, so nothing is
		// clipped.
		new Canvas(bitmap).drawText(text, 0, -fm.top, paint);
		return bitmap;
	}
}
