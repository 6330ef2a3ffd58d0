/*
 * Draws the canvas view's background bitmap with a bulge applied at the centre of each of two
 * circles, then overlays the circle outlines and two resize handles, and turns touches into moving
 * or resizing those circles. setCanvasView registers the editor as the view's listener, and
 * initPositions (or reset) must then run once the view has a BitmapDrawable background and a size,
 * because only it loads sourceBitmap and places the circles from the view dimensions. onDraw
 * stores the handle rectangles that onTouchEvent later hit-tests. ACTION_DOWN picks at most one of
 * four drag flags, and each ACTION_MOVE applies the chosen one.
 */
package vip.frendy.edit.warp2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

/**
 * 圆形液化编辑器
 *
 */
public class CircleWarpEditor implements CanvasView.CanvasListener {
    private CanvasView canvasView;
    private Bitmap sourceBitmap;
    private Bitmap resultBitmap;
    private Bitmap startHandleBitmap;
    private Bitmap endHandleBitmap;

    /**
     * True while a canvas view is set; setCanvasView is the only place that changes it.
     */
    private boolean attached = false;
    private boolean showOriginal = false;
    /**
     * Upper bound for radii changed by handle drags; initPositions does not clamp its size
     * argument against it.
     */
    private int maxRadius = 300;
    private int leftRadius = 100;
    private int rightRadius = 100;
    private float leftX;
    private float leftY;
    private float rightX;
    private float rightY;

    private boolean draggingLeft = false;
    private boolean draggingRight = false;

    private Paint paint;
    private int strokeWidth = 8;

    private boolean visible = true;
    /**
     * Screen rectangles of the two handles, written by onDraw and read by onTouchEvent's hit
     * tests.
     */
    private RectF startHandleRect = new RectF();
    private RectF endHandleRect = new RectF();
    private boolean draggingStart = false;
    private boolean draggingEnd = false;
    /**
     * Touch position of the previous resize event, so each ACTION_MOVE resizes by the distance
     * since the last move rather than since the press.
     */
    private float lastTouchX;
    private float lastTouchY;
    /**
     * Zero leaves the background unwarped; any other value is passed to both bulge calls.
     */
    private int strength = 0;

    public CircleWarpEditor() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(Color.parseColor("#d75372"));
    }

    public void setStrokeWidth(int width) {
        this.strokeWidth = width;
        paint.setStrokeWidth(width);
    }

    public void reset() {
        // Places two circles of radius 100 with no gap between them, centred vertically on the
        // view.
        initPositions(100, 0, 0);
    }

    public void initPositions(int size, int gapX, int deltaY) {
        if (canvasView != null && canvasView.getBackground() != null) {
            canvasView.setFocusable(true);
            Drawable drawable = canvasView.getBackground();
            // The cast requires the background to be a BitmapDrawable; any other drawable throws
            // ClassCastException.
            sourceBitmap = ((BitmapDrawable) drawable).getBitmap();
            resultBitmap = sourceBitmap;

            rightRadius = size;
            leftRadius = size;
            // Integer halves put the circles side by side with their facing edges about gapX
            // apart: width 1080, size 100, gapX 40 gives leftX 420 and rightX 660, so the edges
            // sit at 520 and 560.
            leftX = canvasView.getWidth() / 2 - leftRadius - gapX / 2;
            leftY = canvasView.getHeight() / 2 + deltaY;
            rightX = canvasView.getWidth() / 2 + rightRadius + gapX / 2;
            rightY = canvasView.getHeight() / 2 + deltaY;

            invalidateCanvas();
        }
    }

    public boolean isAttached() {
        return attached;
    }

    /**
     * Passing null unregisters the editor from the view it was attached to before dropping the
     * reference.
     */
    public void setCanvasView(CanvasView c) {
        if (c == null) {
            if (this.canvasView != null) {
                this.canvasView.setOnCanvasChangeListener(null);
            }
            attached = false;
        } else {
            attached = true;
            c.setOnCanvasChangeListener(this);
        }
        this.canvasView = c;
    }

    public void setHandleBitmaps(Bitmap start, Bitmap end) {
        startHandleBitmap = start;
        endHandleBitmap = end;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (paint != null) {
            if (!showOriginal) {
                // Starting from sourceBitmap on every frame keeps bulges from piling up across
                // redraws; the warp is always rebuilt from the unedited image.
                resultBitmap = sourceBitmap;
                if (strength != 0) {
                    resultBitmap = WarpBitmapUtils.applyBulge(sourceBitmap, (int) leftX, (int) leftY, leftRadius, strength);
                    // The second bulge runs on the output of the first, so where the circles
                    // overlap both effects combine.
                    resultBitmap = WarpBitmapUtils.applyBulge(resultBitmap, (int) rightX, (int) rightY, rightRadius, strength);
                }
                canvas.drawBitmap(resultBitmap, 0, 0, null);
            } else {
                canvas.drawBitmap(sourceBitmap, 0, 0, null);
            }

            // The outlines and handles are hidden both when the overlay is off and while the
            // unwarped image is shown.
            if (visible && !showOriginal) {
                canvas.drawCircle(leftX, leftY, leftRadius, paint);
                canvas.drawCircle(rightX, rightY, rightRadius, paint);

                if (startHandleBitmap != null) {
                    // Each handle is its bitmap's size, centred near the lower outer corner of its
                    // circle's bounding box and moved 4 px inward. Touch hit tests use these rects
                    // as last set here, which happens only while the overlay is drawn.
                    startHandleRect.left = leftX - leftRadius - startHandleBitmap.getWidth() / 2 + 4;
                    startHandleRect.top = leftY + leftRadius - startHandleBitmap.getHeight() / 2;
                    startHandleRect.right = startHandleRect.left + startHandleBitmap.getWidth();
                    startHandleRect.bottom = startHandleRect.top + startHandleBitmap.getHeight();
                    canvas.drawBitmap(startHandleBitmap, null, startHandleRect, null);
                }

                if (endHandleBitmap != null) {
                    // Mirrors the start handle: centred on the lower right corner of the right
                    // circle's bounding box and moved 4 px left.
                    endHandleRect.left = rightX + rightRadius - endHandleBitmap.getWidth() / 2 - 4;
                    endHandleRect.top = rightY + rightRadius - endHandleBitmap.getHeight() / 2;
                    endHandleRect.right = endHandleRect.left + endHandleBitmap.getWidth();
                    endHandleRect.bottom = endHandleRect.top + endHandleBitmap.getHeight();
                    canvas.drawBitmap(endHandleBitmap, null, endHandleRect, null);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Handles are tested first with 20 px of slack on every side, so a press on a
                // handle that overlaps a circle resizes instead of moving it; the start handle
                // wins if both handles match.
                if (startHandleBitmap != null && isInsideRect(event.getX(), event.getY(), startHandleRect, 20)) {
                    // 按下左圆的缩放手柄
                    draggingLeft = false;
                    draggingRight = false;
                    draggingStart = true;
                    draggingEnd = false;

                    lastTouchX = event.getX();
                    lastTouchY = event.getY();
                } else if (endHandleBitmap != null && isInsideRect(event.getX(), event.getY(), endHandleRect, 20)) {
                    // 按下右圆的缩放手柄
                    draggingLeft = false;
                    draggingRight = false;
                    draggingStart = false;
                    draggingEnd = true;

                    lastTouchX = event.getX();
                    lastTouchY = event.getY();
                } else {
                    // While the overlay is hidden, a press only brings it back and starts no drag.
                    if (!visible) {
                        visible = true;
                        invalidateCanvas();
                    } else if (isInsideCircle(event.getX(), event.getY(), leftX, leftY, leftRadius)){
                        // The centre jumps to the finger instead of keeping the offset of the
                        // press; the left circle is tested first, so it wins where the circles
                        // overlap.
                        leftX = event.getX();
                        leftY = event.getY();

                        draggingLeft = true;
                        draggingRight = false;
                        draggingStart = false;
                        draggingEnd = false;

                        // 重绘
                        invalidateCanvas();
                    } else if (isInsideCircle(event.getX(), event.getY(), rightX, rightY, rightRadius)) {
                        rightX = event.getX();
                        rightY = event.getY();

                        draggingLeft = false;
                        draggingRight = true;
                        draggingStart = false;
                        draggingEnd = false;

                        // 重绘
                        invalidateCanvas();
                    } else {
                        draggingLeft = false;
                        draggingRight = false;
                        draggingStart = false;
                        draggingEnd = false;
                        // This branch is reached only while visible is true, so a press away from
                        // every circle and handle hides the overlay.
                        visible = !visible;
                        // 重绘
                        invalidateCanvas();
                    }
                }
                break;
            // No ACTION_UP case exists, so the drag flags keep their values until the next
            // ACTION_DOWN resets them.
            case MotionEvent.ACTION_MOVE:
                if (draggingLeft) {
                    leftX = event.getX();
                    leftY = event.getY();
                    invalidateCanvas();
                } else if (draggingRight) {
                    rightX = event.getX();
                    rightY = event.getY();
                    invalidateCanvas();
                } else if (draggingStart) {
                    leftRadius = computeLeftRadius(event, leftRadius, lastTouchX, lastTouchY);
                    lastTouchX = event.getX();
                    lastTouchY = event.getY();
                    invalidateCanvas();
                } else if (draggingEnd) {
                    rightRadius = computeRightRadius(event, rightRadius, lastTouchX, lastTouchY);
                    lastTouchX = event.getX();
                    lastTouchY = event.getY();
                    invalidateCanvas();
                }
                break;
        }
        return true;
    }

    @Override
    public void onRelease() {
        // Only clears the flag without invalidating, so the overlay disappears at the next redraw.
        visible = false;
    }

    public void invalidateCanvas() {
        if (canvasView != null) {
            canvasView.invalidate();
        }
    }

    public void setStrength(int strength) {
        this.strength = strength;
        invalidateCanvas();
    }

    public void setVisible(boolean show) {
        this.visible = show;
        invalidateCanvas();
    }

    public boolean isVisible() {
        return this.visible;
    }

    public void setShowOriginal(boolean show) {
        this.showOriginal = show;
        invalidateCanvas();
    }

    public boolean isShowOriginal() {
        return this.showOriginal;
    }

    private boolean isInsideCircle(float ex, float ey, float x, float y, float radius) {
        double s = Math.sqrt((ex - x) * (ex - x) + (ey - y) * (ey - y));
        // Points on the circle's edge count as inside.
        return s <= radius;
    }

    private boolean isInsideRect(float ex, float ey, RectF rect, int slop) {
        return ex >= rect.left - slop && ex <= rect.right + slop
                && ey >= rect.top - slop && ey <= rect.bottom + slop;
    }

    /**
     * The finger's distance since the last event, truncated to whole pixels, changes the radius:
     * moving right shrinks the left circle, while moving left or purely vertically grows it; the
     * result is clamped to 10..maxRadius. Example: r 100, moving from (200,300) to (203,304) gives
     * s 5 and a rightward move, so the result is 95.
     */
    private int computeLeftRadius(MotionEvent event, int r, float x, float y) {
        double s = Math.sqrt((event.getX() - x) * (event.getX() - x) + (event.getY() - y) * (event.getY() - y));
        int ret;
        if (event.getX() - x > 0) {
            ret = r - (int) s;
        } else {
            ret = r + (int) s;
        }
        if (ret > maxRadius) {
            ret = maxRadius;
        }
        if (ret < 10) {
            ret = 10;
        }
        return ret;
    }


    /**
     * Mirror of computeLeftRadius: moving left shrinks the right circle, moving right or purely
     * vertically grows it, with the same 10..maxRadius clamp.
     */
    private int computeRightRadius(MotionEvent event, int r, float x, float y) {
        double s = Math.sqrt((event.getX() - x) * (event.getX() - x) + (event.getY() - y) * (event.getY() - y));
        int ret;
        if (event.getX() - x < 0) {
            ret = r - (int) s;
        } else {
            ret = r + (int) s;
        }
        if (ret > maxRadius) {
            ret = maxRadius;
        }
        if (ret < 10) {
            ret = 10;
        }
        return ret;
    }
}
