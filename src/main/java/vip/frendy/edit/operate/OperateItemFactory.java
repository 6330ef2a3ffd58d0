/*
 * Builds sticker items and text items for the editing view, decoding handle images from resource
 * ids and choosing a start point. A placement code can mirror the given point across the view's
 * width or height, center it, or put it beside the center on the left or right; the item is then
 * constructed, given its edge handles and passed through moveTo so its bounds are computed. The
 * two scaling helpers fit a bitmap to the view height when it is taller than wide, and otherwise
 * to the screen width read once in the constructor.
 */
package vip.frendy.edit.operate;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Toast;

import vip.frendy.edit.R;

/**
 * Handling class for creating stickers, adding text to stickers
 */
public class OperateItemFactory {

	/**
	 * 默认位置
	 */
	public final static int POS_DEFAULT = 1;
	/**
	 * 水平翻转
	 */
	public final static int POS_FLIP_X = 2;
	/**
	 * 竖直翻转
	 */
	public final static int POS_FLIP_Y = 3;
	/**
	 * 双向翻转
	 */
	public final static int POS_FLIP_BOTH = 4;
	/**
	 * 居中
	 */
	public final static int POS_CENTER = 5;

	/**
	 * 中点左
	 */
	public final static int POS_MIDDLE_LEFT = 6;

	/**
	 * 中点右
	 */
	public final static int POS_MIDDLE_RIGHT = 7;

	/**
	 * Filled from the display metrics in the constructor; the scaling helpers read only
	 * screenWidth.
	 */
	private int screenWidth;
	private int screenHeight;
	private Activity activity;

	/**
	 * The activity supplies resources for handle images and the context for toasts.
	 */
	public OperateItemFactory(Activity activity) {
		this.activity = activity;
		if (screenWidth == 0) {
			DisplayMetrics dm = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
			screenWidth = dm.widthPixels;
			//noinspection SuspiciousNameCombination
			screenHeight = dm.widthPixels;
		}
	}

	/**
	 * Decodes an image file and scales it to the view height or the screen width
	 *
	 * @param path
	 * @param view
	 * @return null when the file cannot be decoded
	 */
	public Bitmap decodeScaledBitmap(String path, View view) {
		float scale;
		BitmapFactory.Options options = new BitmapFactory.Options();
		// RGB_565 drops the alpha channel and uses two bytes per pixel.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		options.inInputShareable = true;
		Bitmap bm = BitmapFactory.decodeFile(path, options);
		if (bm == null) {
			return null;
		}

		int viewHeight = view.getHeight();
		int height = bm.getHeight();
		int width = bm.getWidth();
		// A 1000 by 2000 image in a view 1500 high gets 0.75 and becomes 750 by 1500; a 2000 by
		// 1000 image on a 1080-pixel-wide screen gets 0.54 and becomes 1080 by 540.
		if (height > width) {
			scale = viewHeight / (height * 1.0f);
		} else {
			scale = screenWidth / (width * 1.0f);
		}
		// Scale is 0 when the view has no height yet (tall image) or the screen width is 0; the
		// bitmap is then returned unscaled.
		if (scale != 0) {
			Matrix matrix = new Matrix();
			// resize the bit map
			matrix.postScale(scale, scale);
			bm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
		}
		return bm;
	}

	/**
	 * Same sizing rule as decodeScaledBitmap, for a bitmap already in memory.
	 */
	public Bitmap scaleBitmap(Bitmap bm, View view) {
		float scale;
		int viewHeight = view.getHeight();
		int height = bm.getHeight();
		int width = bm.getWidth();
		if (height > width) {
			scale = viewHeight / (height * 1.0f);
		} else {
			scale = screenWidth / (width * 1.0f);
		}
		if (scale != 0) {
			Matrix matrix = new Matrix();
			// resize the bit map
			matrix.postScale(scale, scale);
			bm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
		}
		return bm;
	}

	public TextItem createTextItem(String text) {
		TextItem item = null;
		// Empty or null text shows a toast and returns null, so callers must check the result.
		if (TextUtils.isEmpty(text)) {
			Toast.makeText(activity, "请添加文字", Toast.LENGTH_SHORT).show();
		} else {
			Bitmap rotateBitmap = BitmapFactory.decodeResource(activity.getResources(),
					R.drawable.rotate);

			Bitmap deleteBitmap = BitmapFactory.decodeResource(activity.getResources(),
					R.drawable.delete);
			item = new TextItem(activity, text, 150, 150, rotateBitmap, deleteBitmap);
			item.setLocked(true);
		}
		return item;
	}

	public TextItem createTextItemAt(String text, OperateView canvasView, int pos, int x, int y) {
		TextItem item = null;
		if (TextUtils.isEmpty(text)) {
			Toast.makeText(activity, "请添加文字", Toast.LENGTH_SHORT).show();
		} else {
			int width = canvasView.getWidth();
			int height = canvasView.getHeight();
			// With width 1080 and x 100, FLIP_X gives x 980; CENTER ignores x and y; middle-left
			// and middle-right are not handled here and keep x and y.
			switch (pos) {
			case POS_DEFAULT:
				break;
			case POS_FLIP_X:
				x = width - x;
				break;
			case POS_FLIP_Y:
				y = height - y;
				break;
			case POS_FLIP_BOTH:
				y = height - y;
				x = width - x;
				break;
			case POS_CENTER:
				x = width / 2;
				y = height / 2;
				break;
			default:
				break;
			}
			Bitmap rotateBitmap = BitmapFactory.decodeResource(activity.getResources(),
					R.drawable.rotate);

			Bitmap deleteBitmap = BitmapFactory.decodeResource(activity.getResources(),
					R.drawable.delete);
			item = new TextItem(activity, text, x, y, rotateBitmap, deleteBitmap);
			item.setLocked(true);
		}
		return item;
	}

	public OperateItem createItem(Bitmap bitmap, int handleRightRes, int handleTopRes, int handleLeftRes, int handleBottomRes) {
		Bitmap handleRightBitmap = null;
		// -1 means no image for that handle, so the item neither draws nor hit-tests it.
		if (handleRightRes != -1) {
			handleRightBitmap = BitmapFactory.decodeResource(activity.getResources(), handleRightRes);
		}
		Bitmap handleTopBitmap = null;
		if (handleTopRes != -1) {
			handleTopBitmap = BitmapFactory.decodeResource(activity.getResources(), handleTopRes);
		}
		Bitmap handleLeftBitmap = null;
		if (handleLeftRes != -1) {
			handleLeftBitmap = BitmapFactory.decodeResource(activity.getResources(), handleLeftRes);
		}
		Bitmap handleBottomBitmap = null;
		if (handleBottomRes != -1) {
			handleBottomBitmap = BitmapFactory.decodeResource(activity.getResources(), handleBottomRes);
		}
		OperateItem item = new OperateItem(bitmap, handleRightBitmap, handleTopBitmap, handleLeftBitmap,
				handleBottomBitmap);
		// moveTo ignores the point and computes the bounds; this constructor sets no position, so
		// the item is centered at (0, 0).
		item.moveTo(new Point(20, 20));
		return item;
	}

	/**
	 * Delegates with midValue 1, so middle placements offset by half the full bitmap width.
	 */
	public OperateItem createItemWithDefaults(Bitmap bitmap, OperateView canvasView, int pos, int x, int y,
											  int handleRightRes, int handleTopRes, int handleLeftRes, int handleBottomRes, int handleTopMidRes, int handleLeftMidRes, int handleBottomMidRes, int handleRightMidRes) {
		return createItemAt(bitmap, canvasView, pos, x, y, handleRightRes, handleTopRes, handleLeftRes, handleBottomRes, handleTopMidRes,
				handleLeftMidRes, handleBottomMidRes, handleRightMidRes, 1);
	}

	public OperateItem createItemAt(Bitmap bitmap, OperateView canvasView, int pos, int x, int y, int handleRightRes, int handleTopRes, int handleLeftRes,
									int handleBottomRes, int handleTopMidRes, int handleLeftMidRes, int handleBottomMidRes, int handleRightMidRes, int midValue) {
		Bitmap handleRightBitmap = null, handleTopBitmap = null, handleLeftBitmap = null, handleBottomBitmap = null,
				handleTopMidBitmap = null, handleLeftMidBitmap = null, handleBottomMidBitmap = null, handleRightMidBitmap = null;
		if (handleRightRes != -1) {
			handleRightBitmap = BitmapFactory.decodeResource(activity.getResources(), handleRightRes);
		}
		if (handleTopRes != -1) {
			handleTopBitmap = BitmapFactory.decodeResource(activity.getResources(), handleTopRes);
		}
		if (handleLeftRes != -1) {
			handleLeftBitmap = BitmapFactory.decodeResource(activity.getResources(), handleLeftRes);
		}
		if (handleBottomRes != -1) {
			handleBottomBitmap = BitmapFactory.decodeResource(activity.getResources(), handleBottomRes);
		}

		if (handleTopMidRes != -1) {
			handleTopMidBitmap = BitmapFactory.decodeResource(activity.getResources(), handleTopMidRes);
		}
		if (handleLeftMidRes != -1) {
			handleLeftMidBitmap = BitmapFactory.decodeResource(activity.getResources(), handleLeftMidRes);
		}
		if (handleBottomMidRes != -1) {
			handleBottomMidBitmap = BitmapFactory.decodeResource(activity.getResources(), handleBottomMidRes);
		}
		if (handleRightMidRes != -1) {// 右
			handleRightMidBitmap = BitmapFactory.decodeResource(activity.getResources(), handleRightMidRes);
		}

		int width = canvasView.getWidth();
		int height = canvasView.getHeight();
		// -1 keeps the constructor's default style; middle-left sets 0 and middle-right 1.
		int style = -1;
		switch (pos) {
			case POS_DEFAULT:

				break;
			case POS_FLIP_X:
				x = width - x;
				break;
			case POS_FLIP_Y:
				y = height - y;
				break;
			case POS_FLIP_BOTH:
				y = height - y;
				x = width - x;
				break;
			case POS_CENTER:
				x = width / 2;
				y = height / 2;
				break;
			case POS_MIDDLE_LEFT:
				// With width 1080, bitmap width 400 and midValue 1, x is 540 - 200 - 20 = 320, and
				// middle-right gives 760. A midValue of 0 throws ArithmeticException in this
				// integer division.
				x = (width / 2) - (bitmap.getWidth() / 2 / midValue) - 20;// 减去间隙
				y = height / 2;
				style = 0;
				break;
			case POS_MIDDLE_RIGHT:
				x = (width / 2) + (bitmap.getWidth() / 2 / midValue) + 20;// 加上间隙
				y = height / 2;
				style = 1;
				break;
		}
		OperateItem item = null;
		if (style == -1) {
			item = new OperateItem(bitmap, x, y, handleRightBitmap, handleTopBitmap, handleLeftBitmap, handleBottomBitmap);
		} else {
			item = new OperateItem(bitmap, x, y, handleRightBitmap, handleTopBitmap, handleLeftBitmap, handleBottomBitmap, style);
		}
		// Edge handles are attached here because no constructor takes them.
		item.setHandleBitmaps(handleTopMidBitmap, handleLeftMidBitmap, handleBottomMidBitmap, handleRightMidBitmap);

		// Computes radius and angle; the position set by the constructor is kept.
		item.moveTo(new Point(20, 20));
		return item;
	}

}
