/*
 * Scales a bitmap with a Matrix into a new bitmap, with filtering on, so scaled pixels are
 * smoothed.
 */
package vip.frendy.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class BitmapUtil {

	/**
	 * Returns a new bitmap scaled by sx and sy; a factor of -1 mirrors along that axis.
	 */
	public static Bitmap scale(Bitmap bitmap, float sx, float sy) {
		Matrix matrix = new Matrix();
		matrix.postScale(sx, sy);
		// With sx = 2 and sy = 1, a 100×50 bitmap becomes 200×50.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
