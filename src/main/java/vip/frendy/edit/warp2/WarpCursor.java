/*
 * Draws the drag indicator over the warped image: a dashed line from the touch-down point to the
 * current finger position, with a cross and a circle at each end. onTouchEvent stores the down
 * point, follows ACTION_MOVE with the current point, and clears the dragging flag on release. It
 * invalidates the view after each change, so draw runs with the new positions. The circle radius
 * is only visual and is independent of the warp radius in the controller. Paints are built in the
 * constructor and can be replaced or resized through the setters.
 */
package vip.frendy.edit.warp2;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

/**
 * 形变编辑器
 * 形变编辑
 */
public class WarpCursor {
    /**
     * 启动
     */
    private boolean enabled = true;

    /**
     * True only between ACTION_DOWN and ACTION_UP or ACTION_CANCEL. draw() paints nothing while
     * it is false.
     */
    private boolean dragging = false;

    /**
     * 半径
     */
    private int radius = 60;

    /**
     * 交叉线半长
     */
    private int crossSize = 15;

    /**
     * Applied to all five default paints in the constructor; setStrokeWidth rewrites it on
     * whichever paints are held at that moment.
     */
    private int strokeWidth = 5;

    /**
     * 开始点
     */
    private float downX;
    private float downY;

    /**
     * 移动点
     */
    private float currentX;
    private float currentY;

    /**
     * 直线Path
     */
    private Path linePath = new Path();
    /**
     * 开始点交叉线
     */
    private Path downCrossPath = new Path();
    /**
     * 移动点交叉线
     */
    private Path currentCrossPath = new Path();

    /**
     * start Circle画笔
     */
    private Paint startCirclePaint;
    /**
     * end Circle画笔
     */
    private Paint endCirclePaint;
    /**
     * start Cross画笔
     */
    private Paint startCrossPaint;
    /**
     * end Cross画笔
     */
    private Paint endCrossPaint;
    /**
     * Line画笔
     */
    private Paint linePaint;

    public WarpCursor(int radius) {
        this.radius = radius;

        startCirclePaint = new Paint();
        startCirclePaint.setAntiAlias(true);
        startCirclePaint.setStyle(Paint.Style.STROKE);
        startCirclePaint.setStrokeWidth(strokeWidth);
        startCirclePaint.setColor(Color.parseColor("#ffffff"));

        startCrossPaint = new Paint();
        startCrossPaint.setAntiAlias(true);
        startCrossPaint.setStyle(Paint.Style.STROKE);
        startCrossPaint.setStrokeWidth(strokeWidth);
        startCrossPaint.setColor(Color.parseColor("#ffffff"));

        // Dashes of 20 px drawn and 10 px skipped, offset by 1 px; the end circle and the line
        // share this one effect object.
        DashPathEffect dashPathEffect = new DashPathEffect(new float[]{20, 10}, 1);

        endCirclePaint = new Paint();
        endCirclePaint.setAntiAlias(true);
        endCirclePaint.setStyle(Paint.Style.STROKE);
        endCirclePaint.setStrokeWidth(strokeWidth);
        endCirclePaint.setColor(Color.parseColor("#d75372"));
        endCirclePaint.setPathEffect(dashPathEffect);

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(strokeWidth);
        linePaint.setColor(Color.parseColor("#ffffff"));
        linePaint.setPathEffect(dashPathEffect);

        endCrossPaint = new Paint();
        endCrossPaint.setAntiAlias(true);
        endCrossPaint.setStyle(Paint.Style.STROKE);
        endCrossPaint.setStrokeWidth(strokeWidth);
        endCrossPaint.setColor(Color.parseColor("#d75372"));
    }

    public void setStartCirclePaint(Paint startCirclePaint) {
        this.startCirclePaint = startCirclePaint;
    }

    public void setEndCirclePaint(Paint endCirclePaint) {
        this.endCirclePaint = endCirclePaint;
    }

    public void setStartCrossPaint(Paint startCrossPaint) {
        this.startCrossPaint = startCrossPaint;
    }

    public void setEndCrossPaint(Paint endCrossPaint) {
        this.endCrossPaint = endCrossPaint;
    }

    public void setLinePaint(Paint linePaint) {
        this.linePaint = linePaint;
    }

    /**
     * A paint passed to a setter after this call keeps its own width until this method runs again.
     */
    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        if (startCirclePaint != null) {
            startCirclePaint.setStrokeWidth(this.strokeWidth);
        }
        if (endCirclePaint != null) {
            endCirclePaint.setStrokeWidth(this.strokeWidth);
        }
        if (startCrossPaint != null) {
            startCrossPaint.setStrokeWidth(this.strokeWidth);
        }
        if (endCrossPaint != null) {
            endCrossPaint.setStrokeWidth(this.strokeWidth);
        }
        if (linePaint != null) {
            linePaint.setStrokeWidth(this.strokeWidth);
        }
    }


    public void draw(Canvas canvas) {
        // Nothing is drawn between gestures, so the indicator disappears on release.
        if (!enabled || !dragging) {
            return;
        }
        // The whole indicator is skipped when the start circle paint is null.
        if (startCirclePaint != null) {
            linePath.reset();
            linePath.moveTo(downX, downY);
            linePath.lineTo(currentX, currentY);
            canvas.drawPath(linePath, linePaint);

            // Each cross is two 30 px strokes (2 * crossSize), one horizontal and one vertical,
            // centered on the point.
            downCrossPath.reset();
            downCrossPath.moveTo(downX - crossSize, downY);
            downCrossPath.lineTo(downX + crossSize, downY);
            downCrossPath.moveTo(downX, downY - crossSize);
            downCrossPath.lineTo(downX, downY + crossSize);
            canvas.drawPath(downCrossPath, startCrossPaint);
            // The line is drawn first, so both crosses and circles are painted over it.
            canvas.drawCircle(downX, downY, radius, startCirclePaint);

            currentCrossPath.reset();
            currentCrossPath.moveTo(currentX - crossSize, currentY);
            currentCrossPath.lineTo(currentX + crossSize, currentY);
            currentCrossPath.moveTo(currentX, currentY - crossSize);
            currentCrossPath.lineTo(currentX, currentY + crossSize);
            canvas.drawPath(currentCrossPath, endCrossPaint);
            canvas.drawCircle(currentX, currentY, radius, endCirclePaint);
        }
    }

    /**
     * Only DOWN, MOVE, UP and CANCEL change state. Any other action is ignored.
     */
    public void onTouchEvent(CanvasView touchView, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                currentX = event.getX();
                currentY = event.getY();
                // Start and current positions are equal on press, so the first frame shows both
                // crosses at the same point.
                dragging = true;
                invalidateView(touchView);
                break;
            case MotionEvent.ACTION_MOVE:
                currentX = event.getX();
                currentY = event.getY();
                invalidateView(touchView);
                break;
            // CANCEL is handled like UP, so an interrupted gesture does not leave the indicator on
            // screen.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                dragging = false;
                invalidateView(touchView);
                break;
        }
    }

    /**
     * Requests a redraw only when a view was given; used after every state change.
     */
    public void invalidateView(View v) {
        if (v != null) {
            v.invalidate();
        }
    }

    /**
     * Same handling for any View; a call whose argument is typed as CanvasView, as in the
     * controller, selects the overload above.
     */
    public void onTouchEvent(View touchView, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                currentX = event.getX();
                currentY = event.getY();
                dragging = true;
                invalidateView(touchView);
                break;
            case MotionEvent.ACTION_MOVE:
                currentX = event.getX();
                currentY = event.getY();
                invalidateView(touchView);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                dragging = false;
                invalidateView(touchView);
                break;
        }
    }
}
