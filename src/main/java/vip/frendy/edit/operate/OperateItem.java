/*
 * Represents one bitmap item that can be moved, scaled, rotated and flipped, with a selection
 * frame and handle images. A working bitmap is stored beside a separate pixel source that setAlpha
 * rebuilds it from. Each move or accepted scale change runs updateBounds, which turns the bitmap
 * size, multiplied by scale, scaleX or scaleY, and scaleZ, into a half-diagonal radius and a
 * corner angle. The corner getters place the four corners around the center position at the
 * current rotation, and contains, hitHandle and drawFrame all read those corners. In this class
 * radius is zero until moveTo, translate, moveScaled or an accepted scale call, so until then
 * every corner sits on the center.
 */
package vip.frendy.edit.operate;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

import vip.frendy.util.BitmapUtil;

/**
 * Base operation picture processing class
 */
public class OperateItem {
	/**
	 * Flip style 0: Move item to the left of the center position 1: Move item to the right
	 */
	private static int zeroValue = 0;
	/**
	 * Style given by constructors that take no style argument; the constructor with a style
	 * argument overrides it.
	 */
	private static int defaultStyle = 1;

	protected boolean flipY;// vertical flip
	protected boolean flipX;// horizontal flip
	protected boolean locked;

	/**
	 * Collision range, mobile scaling dead zone
	 */
	public int hitRadius = 100;

	public String label;
	/**
	 * In degrees: draw passes it to Canvas.rotate and rotatedPoint converts it to radians.
	 */
	protected float rotation;// Rotation angle
	/**
	 * Center position of the item
	 */
	protected Point position = new Point();
	// 放大倍数
	/**
	 * Zoom item
	 */
	protected float scale = 1.0f;
	/**
	 * scaleX and scaleY stretch along the bitmap's own axes, while scaleZ acts as a second uniform
	 * factor beside scale; updateBounds and the scale setters multiply them all together.
	 */
	protected float scaleX = 1.0f;
	protected float scaleY = 1.0f;
	protected float scaleZ = 1.0f;
	// 是否被选中
	protected boolean selected;
	/**
	 * Is hidden
	 */
	protected boolean hidden = false;
	/**
	 * One Paint serves the bitmap in draw and the lines and handles in drawFrame; the bitmap
	 * constructors make it white, anti-aliased, with a 2 px stroke.
	 */
	protected Paint paint = new Paint();
	protected Bitmap bitmap;
	/**
	 * Pixel source for setAlpha, kept apart from bitmap so each alpha change starts from the same
	 * pixels.
	 */
	protected Bitmap originalBitmap;
	/**
	 * Last value given to setAlpha, on a 0 to 100 scale where 100 clears every pixel's alpha.
	 */
	protected int alpha = 0;
	/**
	 * Set to 0 or 1 by the factory's middle-left or middle-right placement; within this class it
	 * is read only by getStyle.
	 */
	private int style = defaultStyle;

	/**
	 * Wraps bitmap so the constructors can paint the source image into it.
	 */
	private Canvas canvas = null;
	/**
	 * Saved offset of the position, divided by the zoom
	 */
	private int baseX;
	private int baseY;
	/**
	 * Zoom multiple
	 */
	private float zoom = 1;

	/**
	 * Corner handle images: handleLeft sits on corner A, handleTop on C, handleRight on E and
	 * handleBottom on G. A null image is neither drawn nor matched by hitHandle.
	 */
	protected Bitmap handleRight;

	protected Bitmap handleTop;

	protected Bitmap handleLeft;

	protected Bitmap handleBottom;

	/**
	 * Edge handle images, drawn at the midpoints from the getHandle...Mid methods.
	 */
	protected Bitmap handleTopMid;

	protected Bitmap handleLeftMid;

	protected Bitmap handleBottomMid;

	protected Bitmap handleRightMid;

	/**
	 * Half-diagonal of the scaled bitmap box and its corner angle in degrees; both are written
	 * only by updateBounds.
	 */
	private float radius;
	private float angle;

	public OperateItem() {

	}

	/**
	 * Argument order is top, left, bottom, right.
	 */
	public void setHandleBitmaps(Bitmap ht, Bitmap hl, Bitmap hb, Bitmap hr) {
		handleTopMid = ht;
		handleLeftMid = hl;
		handleBottomMid = hb;
		handleRightMid = hr;
	}

	public OperateItem(String label) {
	}

	/**
	 * Recalculates the bounds; the point is not used
	 */
	public void moveTo(Point point) {
		// The factory calls this right after construction; this call is what first fills radius
		// and angle, and without it all corners stay on the center.
		updateBounds();
	}

	public int getBitmapWidth() {
		return this.bitmap != null ? this.bitmap.getWidth() : 0;
	}

	public int getBitmapHeight() {
		return this.bitmap != null ? this.bitmap.getHeight() : 0;
	}

	/**
	 * Canvas offset
	 *
	 */
	public void translate(int offsetX, int offsetY) {
		this.position.x += offsetX;
		this.position.y += offsetY;
		updateBounds();
	}

	/**
	 * Places the item at (minX, minY) plus the saved offset multiplied by s
	 */
	public void moveScaled(int minX, int minY, float s) {
		// The int cast truncates. With baseX 100, minX 50 and s 3, x becomes 350.
		this.position.x = (int) (minX + baseX * s);
		this.position.y = (int) (minY + baseY * s);
		updateBounds();
	}

	/**
	 * Saves the position relative to (minX, minY), divided by the zoom
	 */
	public void saveOffset(int minX, int minY) {
		// Inverse of moveScaled: with position.x 350, minX 50 and zoom 3, baseX becomes 100, which
		// moveScaled with s 3 turns back into 350.
		this.baseX = (int) ((position.x - minX) / zoom);
		this.baseY = (int) ((position.y - minY) / zoom);
	}

	public void setZoom(float z) {
		this.zoom = z;
	}

	/**
	 * Draws the bitmap at its position with the current scale, rotation and flips
	 *
	 */
	public void draw(Canvas c) {
		// The outer restore runs after the try, so if any drawing step throws, the catch logs it
		// and restoring to chk also pops the inner save.
		int chk = c.save();
		try {
			// Canvas applies these steps in reverse to the bitmap's points: flip, then scaleX and
			// scaleY along the bitmap's own axes, as the frame and hit box use them, then rotate,
			// then scale, then translate.
			c.translate(position.x, position.y);
			c.scale(scale, scale);
			c.scale(scaleZ, scaleZ);
			int innerChk = c.save();
			c.rotate(rotation);
			c.scale(scaleX, scaleY);
			c.scale(flipX ? -1 : 1, flipY ? -1 : 1);
			// Negated integer halves put the bitmap's center on the translated origin; a width of
			// 201 gives an offset of -100.
			c.drawBitmap(this.bitmap, -getBitmapWidth() / 2, -getBitmapHeight() / 2, paint);

			c.restoreToCount(innerChk);

		} catch (Exception e) {
			e.printStackTrace();
		}
		c.restoreToCount(chk);
	}

	public boolean contains(float x, float y) {
		// A, C, E, G are, at zero rotation with y growing downward, top-left, top-right,
		// bottom-right and bottom-left, so the polygon follows the frame's perimeter in order.
		List<PointF> points = new ArrayList<>();
		points.add(getCornerA());
		points.add(getCornerC());
		points.add(getCornerE());
		points.add(getCornerG());

		PolygonHitTester hitTester = new PolygonHitTester(points);

		return hitTester.contains(x, y);
	}

	/**
	 * Corners come from rotatedPoint at plus or minus angle and those plus 180: E at +angle is
	 * bottom-right when rotation is 0, C at -angle top-right, A at angle - 180 top-left and G at
	 * 180 - angle bottom-left.
	 */
	protected PointF getCornerA() {
		return rotatedPoint(angle - 180);
	}

	/**
	 * B, D, F and H use the same directions as A, C, E and G but return offsets from the center
	 * through offsetPoint.
	 */
	protected PointF getCornerB() {
		return offsetPoint(angle - 180);
	}

	protected PointF getCornerC() {
		return rotatedPoint(-angle);
	}

	protected PointF getCornerD() {
		return offsetPoint(-angle);
	}

	protected PointF getCornerE() {
		return rotatedPoint(angle);
	}

	protected PointF getCornerF() {
		return offsetPoint(angle);
	}


	protected PointF getCornerG() {
		return rotatedPoint(-angle + 180);
	}

	protected PointF getCornerH() {
		return offsetPoint(-angle + 180);
	}

	/**
	 * Midpoint of A and G, which at zero rotation is the middle of the left edge; the other three
	 * helpers average A and C (top edge), C and E (right edge) and G and E (bottom edge).
	 */
	protected PointF getHandleTopMid() {
		PointF a = getCornerA();
		PointF g = getCornerG();
		PointF result = new PointF();
		result.x = (a.x + g.x) / 2;
		result.y = (a.y + g.y) / 2;
		return result;
	}

	// OA OC中点
	protected PointF getHandleLeftMid() {
		PointF a = getCornerA();
		PointF c = getCornerC();
		PointF result = new PointF();
		result.x = (a.x + c.x) / 2;
		result.y = (a.y + c.y) / 2;
		return result;
	}

	protected PointF getHandleBottomMid() {
		PointF c = getCornerC();
		PointF e = getCornerE();
		PointF result = new PointF();
		result.x = (c.x + e.x) / 2;
		result.y = (c.y + e.y) / 2;
		return result;
	}

	protected PointF getHandleRightMid() {
		PointF g = getCornerG();
		PointF e = getCornerE();
		PointF result = new PointF();
		result.x = (g.x + e.x) / 2;
		result.y = (g.y + e.y) / 2;
		return result;
	}

	/**
	 * Offset of a corner relative to the center position, taking the rotation into account
	 *
	 * @return
	 */
	protected PointF getBoundsCorner() {
		// Uses scale alone, not scaleX, scaleY or scaleZ, and points toward corner E's direction.
		// A 200 by 100 bitmap at scale 2 and rotation 0 gives cornerR about 223.6 and 26.57
		// degrees, so the result is about (200, 100).
		PointF result = new PointF();
		double h = getBitmapHeight();
		double w = getBitmapWidth();
		final float cornerR = (float) Math.sqrt((w * w + h * h)) / 2 * scale;
		double dr = Math.atan(h / w);
		double a = (double) (float) Math.toDegrees(dr) + rotation;
		a = a * Math.PI / 180;
		// 正切 等于y/x
		result.x = (float) (cornerR * Math.cos(a));
		result.y = (float) (cornerR * Math.sin(a));
		return result;
	}

	public boolean hitHandle(float x, float y, int type) {
		// type 1 to 4 picks corners A, C, E, G, each paired with handleLeft, handleTop,
		// handleRight, handleBottom; 5 to 8 pick the edge midpoints. A type outside 1 to 8 or a
		// null handle image leaves pf null, and the result is false.
		float a = 0, b = 0;
		PointF pf = null;
		if (1 == type && handleLeft != null) {
			pf = getCornerA();
			a = x - pf.x;
			b = y - pf.y;
		} else if (3 == type && handleRight != null) {
			pf = getCornerE();
			a = x - pf.x;
			b = y - pf.y;
		} else if (2 == type && handleTop != null) {
			pf = getCornerC();
			a = x - pf.x;
			b = y - pf.y;
		} else if (4 == type && handleBottom != null) {
			pf = getCornerG();
			a = x - pf.x;
			b = y - pf.y;
		} else if (5 == type && handleTopMid != null) {
			pf = getHandleTopMid();
			a = x - pf.x;
			b = y - pf.y;
		} else if (6 == type && handleLeftMid != null) {
			pf = getHandleLeftMid();
			a = x - pf.x;
			b = y - pf.y;
		} else if (7 == type && handleBottomMid != null) {
			pf = getHandleBottomMid();
			a = x - pf.x;
			b = y - pf.y;
		} else if (8 == type && handleRightMid != null) {
			pf = getHandleRightMid();
			a = x - pf.x;
			b = y - pf.y;
		}

		// 求斜边
		float d = Math.abs((float) Math.sqrt(a * a + b * b));
		// A touch 60 px across and 80 px down from the point is exactly 100 away and still counts
		// as a hit.
		if (pf != null && d <= hitRadius) {
			return true;
		}
		return false;
	}

	protected void updateBounds() {
		// For a 200 by 100 bitmap with all scales 1, halfWidth is 100 and halfHeight 50, so radius
		// is about 111.8 and angle about 26.57 degrees, and corner E lands at the center plus
		// (100, 50). A zero width with nonzero height makes the quotient infinite and angle 90.
		double halfWidth = this.getBitmapWidth() * this.scale * scaleX * scaleZ / 2.0f;
		double halfHeight = this.getBitmapHeight() * this.scale * scaleY * scaleZ / 2.0f;
		// 使用勾股定理
		radius = (float) Math.sqrt(halfWidth * halfWidth + halfHeight * halfHeight);
		double d = Math.atan(halfHeight / halfWidth);
		angle = (float) Math.toDegrees(d);
	}

	private PointF rotatedPoint(float theta) {
		PointF result = new PointF();
		// Adds rotation to theta and converts degrees to radians; the result is an absolute point,
		// while offsetPoint returns the same vector without the center.
		double a = (rotation + theta) * Math.PI / 180;
		result.x = getCenter().x + (float) (radius * Math.cos(a));
		result.y = getCenter().y + (float) (radius * Math.sin(a));
		return result;
	}

	private PointF pointAt(float angle, int dim) {
		// radius of the displacement: half the given dimension, scaled
		float r = dim * this.scale / 2;
		PointF result = new PointF();
		// rotate the desired angle, convert to radians
		double a = (rotation + angle) * Math.PI / 180;

		// displace from the center point
		result.x = getCenter().x + (float) (r * Math.cos(a));
		result.y = getCenter().y + (float) (r * Math.sin(a));
		return result;
	}

	public PointF offsetPoint(float angle) {
		PointF result = new PointF();
		double a = (rotation + angle) * Math.PI / 180;
		result.x = (float) (radius * Math.cos(a));
		result.y = (float) (radius * Math.sin(a));
		return result;
	}

	public void setScale(float scale) {
		// The new value is dropped silently if the scaled width or height would fall below
		// hitRadius / 2, which is 50 by integer division: a 200-pixel-wide bitmap with scaleX and
		// scaleZ at 1 ignores setScale(0.2), since 40 is below 50. With no bitmap both sizes are
		// 0, so every call is ignored.
		if (this.getBitmapWidth() * scale * scaleX * scaleZ < hitRadius / 2
				|| this.getBitmapHeight() * scale * scaleY * scaleZ < hitRadius / 2) {
			return;
		}
		this.scale = scale;
		updateBounds();
	}

	public void setScaleXY(float scaleX, float scaleY) {
		// Same size floor as setScale, tested with the new scaleX and scaleY.
		if (this.getBitmapWidth() * scale * scaleX * scaleZ < hitRadius / 2
				|| this.getBitmapHeight() * scale * scaleY * scaleZ < hitRadius / 2) {
			return;
		}
		this.scaleX = scaleX;
		this.scaleY = scaleY;
		updateBounds();
	}

	public void setScaleZ(float scaleZ) {
		if (this.getBitmapWidth() * scale * scaleX * scaleZ < hitRadius / 2
				|| this.getBitmapHeight() * scale * scaleY * scaleZ < hitRadius / 2) {
			return;
		}
		this.scaleZ = scaleZ;
		updateBounds();
	}

	/**
	 * Draws the bounding box and the handle buttons
	 */
	public void drawFrame(Canvas canvas) {
		// Lines run A, C, E, G and back to A with the item's paint; each handle image is centered
		// on its point by subtracting half its size, and null images are skipped.
		PointF pointC = getCornerC();
		PointF pointE = getCornerE();
		PointF pointA = getCornerA();
		PointF pointG = getCornerG();
		canvas.drawLine(pointA.x, pointA.y, pointC.x, pointC.y, paint);
		canvas.drawLine(pointC.x, pointC.y, pointE.x, pointE.y, paint);
		canvas.drawLine(pointE.x, pointE.y, pointG.x, pointG.y, paint);
		canvas.drawLine(pointG.x, pointG.y, pointA.x, pointA.y, paint);
		// 画圆圈按钮
		if (handleTop != null) {
			canvas.drawBitmap(handleTop, pointC.x - handleTop.getWidth() / 2, pointC.y - handleTop.getHeight() / 2,
					paint);
		}
		if (handleRight != null) {
			canvas.drawBitmap(handleRight, pointE.x - handleRight.getWidth() / 2, pointE.y - handleRight.getHeight() / 2,
					paint);
		}
		if (handleLeft != null) {
			canvas.drawBitmap(handleLeft, pointA.x - handleLeft.getWidth() / 2, pointA.y - handleLeft.getHeight() / 2,
					paint);
		}
		if (handleBottom != null) {
			canvas.drawBitmap(handleBottom, pointG.x - handleBottom.getWidth() / 2, pointG.y - handleBottom.getHeight() / 2,
					paint);
		}

		// 画上下左右四个按钮
		PointF ptTopMid = getHandleTopMid();
		PointF ptLeftMid = getHandleLeftMid();
		PointF ptBottomMid = getHandleBottomMid();
		PointF ptRightMid = getHandleRightMid();

		if (handleTopMid != null) {
			canvas.drawBitmap(handleTopMid, ptTopMid.x - handleTopMid.getWidth() / 2, ptTopMid.y - handleTopMid.getHeight() / 2, paint);
		}
		if (handleLeftMid != null) {
			canvas.drawBitmap(handleLeftMid, ptLeftMid.x - handleLeftMid.getWidth() / 2, ptLeftMid.y - handleLeftMid.getHeight() / 2, paint);
		}
		if (handleBottomMid != null) {
			canvas.drawBitmap(handleBottomMid, ptBottomMid.x - handleBottomMid.getWidth() / 2, ptBottomMid.y - handleBottomMid.getHeight() / 2, paint);
		}
		if (handleRightMid != null) {
			canvas.drawBitmap(handleRightMid, ptRightMid.x - handleRightMid.getWidth() / 2, ptRightMid.y - handleRightMid.getHeight() / 2, paint);
		}
	}

	/**
	 * Mirrors the bitmap horizontally
	 */
	public void flipHorizontal() {
		// originalBitmap is mirrored too, so a later setAlpha keeps this mirror.
		this.bitmap = BitmapUtil.scale(this.bitmap, -1, 1);
		this.originalBitmap = BitmapUtil.scale(this.originalBitmap, -1, 1);
	}

	public void setAlpha(int i) {
		// Needs originalBitmap; each call rebuilds bitmap from it, so values don't compound. Alpha
		// is scaled by (100 - i) / 100 in integers: pixel alpha 200 with i 25 becomes 150, i 0
		// keeps it and i 100 clears it.
		alpha = i;
		// 控制透明度 0-100
		// 源数组
		int[] bitmapArray = new int[originalBitmap.getWidth() * originalBitmap.getHeight()];
		originalBitmap.getPixels(bitmapArray, 0, originalBitmap.getWidth(), 0, 0, originalBitmap.getWidth(),
				originalBitmap.getHeight());
		for (int j = 0; j < bitmapArray.length; j++) {
			// 得到透明度的十六进制
			int pixelAlpha = (bitmapArray[j] >> 24) & 0xFF;
			pixelAlpha = pixelAlpha * (100 - i) / 100;// 修改这个值0-100,控制透明度
			// Shift binds tighter than & and |, so the low 24 color bits are kept and the new
			// alpha fills the top byte.
			bitmapArray[j] = bitmapArray[j] & 0x00FFFFFF | pixelAlpha << 24;
		}
		this.bitmap = Bitmap.createBitmap(bitmapArray, originalBitmap.getWidth(), originalBitmap.getHeight(),
				Bitmap.Config.ARGB_8888);
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isHidden() {
		return hidden;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	public boolean isFlipY() {
		return flipY;
	}

	public void setFlipY(boolean flipY) {
		this.flipY = flipY;
	}

	public boolean isFlipX() {
		return flipX;
	}

	public void setFlipX(boolean flipX) {
		this.flipX = flipX;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		// Bounds are not recomputed here, so corners keep the previous size until a move or scale
		// call.
		this.originalBitmap = Bitmap.createBitmap(bitmap);
	}

	public Bitmap getHandleRight() {
		return handleRight;
	}

	public void setHandleRight(Bitmap handleRight) {
		this.handleRight = handleRight;
	}

	public Bitmap getHandleTop() {
		return handleTop;
	}

	public void setHandleTop(Bitmap handleTop) {
		this.handleTop = handleTop;
	}

	public Bitmap getHandleLeft() {
		return handleLeft;
	}

	public void setHandleLeft(Bitmap handleLeft) {
		this.handleLeft = handleLeft;
	}

	public Bitmap getHandleBottom() {
		return handleBottom;
	}

	public void setHandleBottom(Bitmap handleBottom) {
		this.handleBottom = handleBottom;
	}

	public Bitmap getHandleTopMidBitmap() {
		return handleTopMid;
	}

	public void setHandleTopMidBitmap(Bitmap handleTopMid) {
		this.handleTopMid = handleTopMid;
	}

	public Bitmap getHandleLeftMidBitmap() {
		return handleLeftMid;
	}

	public void setHandleLeftMidBitmap(Bitmap handleLeftMid) {
		this.handleLeftMid = handleLeftMid;
	}

	public Bitmap getHandleBottomMidBitmap() {
		return handleBottomMid;
	}

	public void setHandleBottomMidBitmap(Bitmap handleBottomMid) {
		this.handleBottomMid = handleBottomMid;
	}

	public Bitmap getHandleRightMidBitmap() {
		return handleRightMid;
	}

	public void setHandleRightMidBitmap(Bitmap handleRightMid) {
		this.handleRightMid = handleRightMid;
	}

	public Point getPosition() {
		// Returns the live Point, also returned by getCenter; changing it moves the item.
		return position;
	}

	public void setPosition(Point position) {
		this.position = position;
	}

	public Point getCenter() {
		return position;
	}

	public float getRotation() {
		return rotation;
	}

	public void setRotation(float rotation) {
		// radius and angle do not depend on rotation, and the point helpers read rotation
		// directly, so no bounds update follows.
		this.rotation = rotation;
	}

	public float getScale() {
		return scale;
	}

	public float getScaleX() {
		return scaleX;
	}

	public float getScaleY() {
		return scaleY;
	}

	public float getScaleZ() {
		return scaleZ;
	}



	/**
	 * Paints the source into a new ARGB_8888 bitmap, which is mutable. baseX and baseY start at
	 * the given position, as if saveOffset had run with minX and minY 0 at zoom 1.
	 */
	public OperateItem(Bitmap bitmap, int posX, int posY, Bitmap handleRight, Bitmap handleTop, Bitmap handleLeft, Bitmap handleBottom) {
		super();
		this.bitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		this.originalBitmap = Bitmap.createBitmap(bitmap);
		this.canvas = new Canvas(this.bitmap);
		this.canvas.drawBitmap(bitmap, 0, 0, paint);
		this.position.x = posX;
		this.position.y = posY;
		this.baseX = posX;
		this.baseY = posY;
		this.handleRight = handleRight;
		this.handleTop = handleTop;
		this.handleLeft = handleLeft;
		this.handleBottom = handleBottom;
		paint.setColor(Color.WHITE);
		paint.setAntiAlias(true);
		paint.setStrokeWidth(2f);
	}

	/**
	 * Same as the constructor above, but also stores style s.
	 */
	public OperateItem(Bitmap bitmap, int posX, int posY, Bitmap handleRight, Bitmap handleTop, Bitmap handleLeft, Bitmap handleBottom, int s) {
		super();
		this.bitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		this.originalBitmap = Bitmap.createBitmap(bitmap);
		this.canvas = new Canvas(this.bitmap);
		this.canvas.drawBitmap(bitmap, 0, 0, paint);
		this.position.x = posX;
		this.position.y = posY;
		this.baseX = posX;
		this.baseY = posY;
		this.handleRight = handleRight;
		this.handleTop = handleTop;
		this.handleLeft = handleLeft;
		this.handleBottom = handleBottom;
		paint.setColor(Color.WHITE);
		paint.setAntiAlias(true);
		paint.setStrokeWidth(2f);
		this.style = s;
	}

	/**
	 * Leaves position at (0, 0) and style at the default.
	 */
	public OperateItem(Bitmap bitmap, Bitmap handleRight, Bitmap handleTop, Bitmap handleLeft, Bitmap handleBottom) {
		super();
		this.bitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		this.originalBitmap = Bitmap.createBitmap(bitmap);
		this.canvas = new Canvas(this.bitmap);
		this.canvas.drawBitmap(bitmap, 0, 0, paint);
		this.handleRight = handleRight;
		this.handleTop = handleTop;
		this.handleLeft = handleLeft;
		this.handleBottom = handleBottom;
		paint.setColor(Color.WHITE);
		paint.setAntiAlias(true);
		paint.setStrokeWidth(2f);
	}

	public void setLocked(boolean b) {
		locked = b;
	}

	public boolean isLocked() {
		return locked;
	}

	/**
	 * @return the alpha
	 */
	public int getAlpha() {
		return alpha;
	}

	/**
	 * @return the style
	 */
	public int getStyle() {
		return style;
	}

}
