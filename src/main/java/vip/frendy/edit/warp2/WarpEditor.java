/*
 * Records tap positions on a canvas view and redraws its background bitmap with a bulge at every
 * recorded point, all using one shared radius and strength. Each ACTION_UP appends a point, and
 * each onDraw rebuilds the result from sourceBitmap by applying the points in order, so changing
 * strength reworks all earlier points too. undo and redo move the last point between two stacks,
 * and a new tap clears the redo stack. onSizeChanged must run after the view has a BitmapDrawable
 * background, because it is what loads sourceBitmap.
 */
package vip.frendy.edit.warp2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 液化编辑器
 *
 */
public class WarpEditor implements CanvasView.CanvasListener {
    private CanvasView canvasView;
    private Bitmap sourceBitmap;
    private Bitmap resultBitmap;
    private boolean enabled = false;
    private boolean showOriginal = false;
    private boolean interactive = true;

    private int touchX;
    private int touchY;

    /**
     * Points are applied in list order, oldest first; redoStrokes acts as a stack whose last
     * element is the next to restore.
     */
    private List<WarpPoint> strokes = new ArrayList<>();
    private List<WarpPoint> redoStrokes = new ArrayList<>();

    private int strength = 10;
    private int radius = 50;

    private OnWarpChangeListener listener;

    /**
     * Reloads sourceBitmap from the view's background; the background must be a BitmapDrawable or
     * the cast throws.
     */
    public void onSizeChanged(int w, int h, int oldh) {
        if (canvasView != null && canvasView.getBackground() != null) {
            canvasView.setFocusable(true);
            Drawable drawable = canvasView.getBackground();
            sourceBitmap = ((BitmapDrawable) drawable).getBitmap();
            resultBitmap = sourceBitmap;

            invalidateCanvas();
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setCanvasView(CanvasView c) {
        if (c == null) {
            if (this.canvasView != null) {
                this.canvasView.setOnCanvasChangeListener(null);
            }
            enabled = false;
        } else {
            enabled = true;
            c.setOnCanvasChangeListener(this);
        }
        this.canvasView = c;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (!showOriginal) {
            // Rebuilding from the source on every draw makes drawing cost grow with the number of
            // recorded points.
            resultBitmap = sourceBitmap;
            if (strength != 0) {
                for (WarpPoint point : strokes) {
                    resultBitmap = WarpBitmapUtils.applyBulge(resultBitmap, point.posX, point.posY, radius, strength);
                }
                // Called from inside drawing, on every redraw while strength is non-zero, even
                // when no points are recorded.
                if (listener != null) {
                    listener.onWarpChanged();
                }
            }
            canvas.drawBitmap(resultBitmap, 0, 0, null);
        } else {
            canvas.drawBitmap(sourceBitmap, 0, 0, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // Only the lift position is recorded, so a whole drag adds one point where the finger
            // leaves; returning true still consumes every event.
            case MotionEvent.ACTION_UP:
                touchX = (int) event.getX();
                touchY = (int) event.getY();
                WarpPoint p = new WarpPoint();
                p.posX = touchX;
                p.posY = touchY;
                strokes.add(p);
                // A new point makes the undone points unreachable, as in a usual undo history.
                redoStrokes.clear();
                invalidateCanvas();
                break;
        }
        return true;
    }

    @Override
    public void onRelease() {
        interactive = false;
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

    public void setInteractive(boolean interactive) {
        this.interactive = interactive;
        invalidateCanvas();
    }

    public boolean isInteractive() {
        return this.interactive;
    }

    public void setShowOriginal(boolean show) {
        this.showOriginal = show;
        invalidateCanvas();
    }

    public boolean isShowOriginal() {
        return this.showOriginal;
    }

    public void redo() {
        if (strokes != null && redoStrokes != null && redoStrokes.size() > 0) {
            WarpPoint point = redoStrokes.get(redoStrokes.size() - 1);
            strokes.add(point);
            // remove(Object) finds the first element equal to point; WarpPoint does not override
            // equals, so this is the same instance just taken from the end.
            redoStrokes.remove(point);
            invalidateCanvas();
        }
    }

    public void undo() {
        if (strokes != null && redoStrokes != null && strokes.size() > 0) {
            WarpPoint point = strokes.get(strokes.size() - 1);
            strokes.remove(point);
            redoStrokes.add(point);
            invalidateCanvas();
        }
    }

    public boolean canUndo() {
        return strokes != null && redoStrokes != null && strokes.size() > 0;
    }

    public boolean canRedo() {
        return strokes != null && redoStrokes != null && redoStrokes.size() > 0;
    }

    public void setOnWarpChangeListener(OnWarpChangeListener listener) {
        this.listener = listener;
    }

    public interface OnWarpChangeListener {
        void onWarpChanged();
    }

    class WarpPoint {
        int posX;
        int posY;
    }
}
