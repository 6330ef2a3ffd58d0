/*
 * Passes a View's drawing, touch, size, detach and background-change callbacks to one optional
 * CanvasListener, so the editor holding the listener does all the work and the view only supplies
 * the surface. Without a listener the view draws nothing over its background, and touches fall
 * back to the default View handling.
 */
package vip.frendy.edit.warp2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows the picture as its background (a BitmapDrawable) and hands drawing, touches, size
 * changes, background changes and release (detaching from the window) to its editor.
 */
public class CanvasView extends View {
    /**
     * Null until setOnCanvasChangeListener is called. Every callback checks it, so events arriving
     * before then, including any background set while the super constructor runs, are dropped.
     */
    private CanvasListener listener;

    public CanvasView(Context context) {
        super(context);
    }

    public CanvasView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCanvasChangeListener(CanvasListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (listener != null) {
            listener.onDraw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The listener's return value decides whether this view keeps getting the rest of the
        // gesture. Returning false for ACTION_DOWN stops the later events of that gesture from
        // reaching it.
        return listener != null ? listener.onTouchEvent(event) : super.onTouchEvent(event);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (listener != null) {
            // Only the new width, the new height and the old height are passed on; the old width
            // is dropped.
            listener.onSizeChanged(w, h, oldh);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (listener != null) {
            listener.onRelease();
        }
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        // The super call runs first, so onCanvasChanged can already read the new background
        // through getBackground.
        super.setBackgroundDrawable(background);
        if (listener != null) {
            listener.onCanvasChanged();
        }
    }

    public interface CanvasListener {
        void onDraw(Canvas canvas);

        boolean onTouchEvent(MotionEvent event);

        /**
         * These are no-op defaults, so a listener only has to implement onDraw and onTouchEvent.
         */
        default void onSizeChanged(int w, int h, int oldh) {
        }

        default void onRelease() {
        }

        /**
         * Hides handles and frames without redrawing. The view never calls it itself.
         */
        default void hideOverlay() {
        }

        default void onCanvasChanged() {
        }
    }
}
