/*
 * Lets the user warp a CanvasView's bitmap background through a 10 by 10 vertex mesh, acting as
 * the view's canvas listener for drawing and touch. A sticker overlay sits at a movable centre
 * with a handle on each edge. Dragging the top or bottom handle changes its height and the left or
 * right handle its width, while the sticker stays centred. applyStrength then bends the mesh along
 * the sticker's left and right edges, toward its middle for a positive strength, using the
 * rectangle from the last draw. setCanvasView must be called before initMesh, which needs the
 * view's size and background; most state changes end in refresh(), which invalidates the view.
 */
package vip.frendy.edit.warp2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;

public class MeshWarpController implements CanvasView.CanvasListener {

    private static final String TAG = MeshWarpController.class.getSimpleName();

    /**
     * Cells per side; the mesh has 10 × 10 vertices.
     */
    private static final int GRID_ROWS = 9, GRID_COLS = 9;
    private static final int MAX_PERCENT = 100;

    private float mCenterX, mCenterY;
    /**
     * Live vertices for drawBitmapMesh: 10 × 10 vertices × 2 floats = 200. warpMesh rewrites them
     * in place.
     */
    private MeshPoints mMeshPoints = new MeshPoints((GRID_ROWS + 1) * (GRID_COLS + 1) * 2);
    /**
     * Undeformed positions, which warpMesh measures from, so each warp replaces a reached vertex's
     * earlier offset.
     */
    private MeshPoints mBasePoints = new MeshPoints((GRID_ROWS + 1) * (GRID_COLS + 1) * 2);
    /**
     * Applied to the canvas before the mesh is drawn; the shown code never modifies it, so it
     * stays the identity.
     */
    private final Matrix mMatrix = new Matrix();
    private final Matrix mInverse = new Matrix();

    private CanvasView mCanvasView;
    /**
     * mWarpedBitmap is set to the source in initMesh and is what the mesh draw uses.
     */
    private Bitmap mStickerBitmap, mSourceBitmap, mWarpedBitmap;
    private Bitmap mHandleTop, mHandleBottom, mHandleLeft, mHandleRight;
    private boolean mAttached = false;
    /**
     * Whether the sticker and its handles are drawn. A tap outside them toggles this.
     */
    private boolean mShowOverlay = true;
    /**
     * When true, the plain source is drawn with no overlay.
     */
    private boolean mPreviewMode = false;

    /**
     * onDraw fills these in and the touch hit tests read them, so hits match what was last drawn.
     */
    private RectF mStickerRect = new RectF(), mHandleTopRect = new RectF(), mHandleBottomRect = new RectF(), mHandleLeftRect = new RectF(), mHandleRightRect = new RectF();

    private boolean mDraggingSticker = false;
    /**
     * Each touch-down that hits the sticker or a handle sets exactly one of these flags or
     * mDraggingSticker and clears the rest.
     */
    private boolean mDraggingTop = false, mDraggingBottom = false, mDraggingLeft = false, mDraggingRight = false;

    private float mStickerWidth, mStickerHeight;
    /**
     * Divisor for finger movement; at 5, a 5 px drag changes the size by 1 px.
     */
    private int mResizeSensitivity = 5;
    /**
     * Position of the previous touch event during a resize, updated on each move.
     */
    private float mTouchStartX, mTouchStartY;

    /**
     * Only vertices whose base position lies closer than this many pixels to a warp's start point
     * are moved.
     */
    private int mInfluenceRadius = 150;

    /**
     * Builds an evenly spaced grid over the view into both the live and base arrays, takes the
     * view's background as the source (which requires a BitmapDrawable), and centres the sticker.
     */
    public void initMesh() {
        if (mCanvasView == null) {
            return;
        }
        mCanvasView.setFocusable(true);
        mSourceBitmap = ((BitmapDrawable) mCanvasView.getBackground()).getBitmap();
        mWarpedBitmap = mSourceBitmap;
        float w = mCanvasView.getWidth();
        float h = mCanvasView.getHeight();
        int index = 0;
        for (int j = 0; j <= GRID_ROWS; j++) {
            // Row j lies at h·j/9; on a 900 px tall view, row 3 is at y = 300.
            float fy = h * j / GRID_ROWS;
            for (int i = 0; i <= GRID_COLS; i++) {
                float fx = w * i / GRID_COLS;
                setMeshPoint(mMeshPoints, index, fx, fy);
                setMeshPoint(mBasePoints, index, fx, fy);
                index += 1;
            }
        }
        mMatrix.invert(mInverse);
        // Integer division of the view size, so a 1081 px wide view gives 540.
        mCenterX = mCanvasView.getWidth() / 2;
        mCenterY = mCanvasView.getHeight() / 2;
        refresh();
    }

    public boolean isAttached() {
        return mAttached;
    }

    /**
     * Registers this controller as the new view's listener, or with null unregisters from the
     * previous one; the argument always replaces the stored reference.
     */
    public void setCanvasView(CanvasView canvasView) {
        if (canvasView == null) {
            if (mCanvasView != null) {
                mCanvasView.setOnCanvasChangeListener(null);
            }
            mAttached = false;
        }
        else {
            mAttached = true;
            canvasView.setOnCanvasChangeListener(this);
        }
        this.mCanvasView = canvasView;
    }

    /**
     * Draws the meshed image, then the sticker centred on the shared centre, then each handle
     * centred on the middle of one sticker edge. All rectangles are recomputed here for the touch
     * tests.
     */
    @Override
    public void onDraw(Canvas canvas) {
        if (!mPreviewMode) {
            canvas.concat(mMatrix);
            // Columns come before rows, as drawBitmapMesh expects a mesh width and then a height.
            canvas.drawBitmapMesh(mWarpedBitmap, GRID_COLS, GRID_ROWS, mMeshPoints.getPoints(), 0, null, 0, null);
        }
        else {
            canvas.drawBitmap(mSourceBitmap, 0, 0, null);
        }
        if (mStickerBitmap != null && mShowOverlay && !mPreviewMode) {
            mStickerRect.left = mCenterX - mStickerWidth / 2f;
            mStickerRect.top = mCenterY - mStickerHeight / 2f;
            mStickerRect.right = mStickerRect.left + mStickerWidth;
            mStickerRect.bottom = mStickerRect.top + mStickerHeight;
            canvas.drawBitmap(mStickerBitmap, null, mStickerRect, null);
        }
        if (mHandleBottom != null && mShowOverlay && !mPreviewMode) {
            // Horizontal middle of the sticker (right − width/2), minus half the handle width.
            mHandleBottomRect.left = mStickerRect.right - (mStickerRect.right - mStickerRect.left) / 2f - mHandleBottom.getWidth() / 2;
            mHandleBottomRect.top = mStickerRect.bottom - mHandleBottom.getHeight() / 2;
            mHandleBottomRect.right = mHandleBottomRect.left + mHandleBottom.getWidth();
            mHandleBottomRect.bottom = mHandleBottomRect.top + mHandleBottom.getHeight();
            canvas.drawBitmap(mHandleBottom, null, mHandleBottomRect, null);
        }
        if (mHandleTop != null && mShowOverlay && !mPreviewMode) {
            mHandleTopRect.left = mStickerRect.right - (mStickerRect.right - mStickerRect.left) / 2f - mHandleTop.getWidth() / 2;
            mHandleTopRect.top = mStickerRect.top - mHandleTop.getHeight() / 2;
            mHandleTopRect.right = mHandleTopRect.left + mHandleTop.getWidth();
            mHandleTopRect.bottom = mHandleTopRect.top + mHandleTop.getHeight();
            canvas.drawBitmap(mHandleTop, null, mHandleTopRect, null);
        }
        if (mHandleRight != null && mShowOverlay && !mPreviewMode) {
            mHandleRightRect.left = mStickerRect.right - mHandleRight.getWidth() / 2;
            // Vertical middle of the sticker, minus half the handle height.
            mHandleRightRect.top = mStickerRect.top + (mStickerRect.bottom - mStickerRect.top) / 2f - mHandleRight.getHeight() / 2;
            mHandleRightRect.right = mHandleRightRect.left + mHandleRight.getWidth();
            mHandleRightRect.bottom = mHandleRightRect.top + mHandleRight.getHeight();
            canvas.drawBitmap(mHandleRight, null, mHandleRightRect, null);
        }
        if (mHandleLeft != null && mShowOverlay && !mPreviewMode) {
            mHandleLeftRect.left = mStickerRect.left - mHandleLeft.getWidth() / 2;
            mHandleLeftRect.top = mStickerRect.top + (mStickerRect.bottom - mStickerRect.top) / 2f - mHandleLeft.getHeight() / 2;
            mHandleLeftRect.right = mHandleLeftRect.left + mHandleLeft.getWidth();
            mHandleLeftRect.bottom = mHandleLeftRect.top + mHandleLeft.getHeight();
            canvas.drawBitmap(mHandleLeft, null, mHandleLeftRect, null);
        }
    }

    /**
     * On a touch down, handles are tested in the order top, bottom, left, right with 20 px slop,
     * so where handles overlap on a small sticker, the earlier one wins. Otherwise, a hidden
     * overlay is shown again, a touch inside the sticker starts a drag, and a tap elsewhere hides
     * the overlay. Move events continue the started gesture; the method always returns true.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (mHandleTop != null && isPointInRect(event.getX(), event.getY(), mHandleTopRect, 20)) {
                    mDraggingSticker = false;
                    mDraggingTop = true;
                    mDraggingBottom = false;
                    mDraggingLeft = false;
                    mDraggingRight = false;
                    mTouchStartX = event.getX();
                    mTouchStartY = event.getY();
                }
                else if (mHandleBottom != null && isPointInRect(event.getX(), event.getY(), mHandleBottomRect, 20)) {
                    mDraggingSticker = false;
                    mDraggingTop = false;
                    mDraggingBottom = true;
                    mDraggingLeft = false;
                    mDraggingRight = false;
                    mTouchStartX = event.getX();
                    mTouchStartY = event.getY();
                }
                else if (mHandleLeft != null && isPointInRect(event.getX(), event.getY(), mHandleLeftRect, 20)) {
                    mDraggingSticker = false;
                    mDraggingTop = false;
                    mDraggingBottom = false;
                    mDraggingLeft = true;
                    mDraggingRight = false;
                    mTouchStartX = event.getX();
                    mTouchStartY = event.getY();
                }
                else if (mHandleRight != null && isPointInRect(event.getX(), event.getY(), mHandleRightRect, 20)) {
                    mDraggingSticker = false;
                    mDraggingTop = false;
                    mDraggingBottom = false;
                    mDraggingLeft = false;
                    mDraggingRight = true;
                    mTouchStartX = event.getX();
                    mTouchStartY = event.getY();
                }
                else {
                    if (!mShowOverlay) {
                        mShowOverlay = true;
                        refresh();
                    }
                    else {
                        // A touch inside the sticker moves its centre straight to the finger.
                        if (isPointInRect(event.getX(), event.getY(), mStickerRect, 0)) {
                            mDraggingSticker = true;
                            mDraggingTop = false;
                            mDraggingBottom = false;
                            mDraggingLeft = false;
                            mDraggingRight = false;
                            mCenterX = event.getX();
                            mCenterY = event.getY();
                            refresh();
                        }
                        else {
                            mDraggingSticker = false;
                            mDraggingTop = false;
                            mDraggingBottom = false;
                            mDraggingLeft = false;
                            mDraggingRight = false;
                            // The overlay is visible in this branch, so the toggle always hides
                            // it.
                            mShowOverlay = !mShowOverlay;
                            refresh();
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDraggingSticker) {
                    mCenterX = event.getX();
                    mCenterY = event.getY();
                    refresh();
                }
                else if (mDraggingTop && mStickerBitmap != null) {
                    // The sticker stays centred, so changing its height moves the top and bottom
                    // edges equally, and dragging the top handle down shrinks it. The delta is
                    // measured from the previous move event, so each event applies only the
                    // movement since then.
                    double deltaY = (event.getY() - mTouchStartY) / mResizeSensitivity;
                    mTouchStartY = event.getY();
                    mStickerHeight -= (float) deltaY;
                    // Height is clamped between 10 px and twice the bitmap's height. The width is
                    // left alone, so the aspect ratio can change.
                    if (mStickerHeight >= (mStickerBitmap.getHeight() * 2)) {
                        mStickerHeight = mStickerBitmap.getHeight() * 2;
                    }
                    if (mStickerHeight <= 10) {
                        mStickerHeight = 10;
                    }
                    refresh();
                }
                else if (mDraggingBottom && mStickerBitmap != null) {
                    // Dragging the bottom handle down grows the height; 50 px at sensitivity 5
                    // adds 10 px.
                    double deltaY = (event.getY() - mTouchStartY) / mResizeSensitivity;
                    mTouchStartY = event.getY();
                    mStickerHeight += (float) deltaY;
                    if (mStickerHeight >= (mStickerBitmap.getHeight() * 2)) {
                        mStickerHeight = mStickerBitmap.getHeight() * 2;
                    }
                    if (mStickerHeight <= 10) {
                        mStickerHeight = 10;
                    }
                    refresh();
                }
                else if (mDraggingLeft && mStickerBitmap != null) {
                    // Mirror of the top handle: dragging the left handle leftward grows the width.
                    double deltaX = (event.getX() - mTouchStartX) / mResizeSensitivity;
                    mTouchStartX = event.getX();
                    mStickerWidth -= (float) deltaX;
                    if (mStickerWidth >= (mStickerBitmap.getWidth() * 2)) {
                        mStickerWidth = mStickerBitmap.getWidth() * 2;
                    }
                    if (mStickerWidth <= 10) {
                        mStickerWidth = 10;
                    }
                    refresh();
                }
                else if (mDraggingRight && mStickerBitmap != null) {
                    // Dragging the right handle rightward grows the width; the same clamps as for
                    // height apply, using the bitmap's width.
                    double deltaX = (event.getX() - mTouchStartX) / mResizeSensitivity;
                    mTouchStartX = event.getX();
                    mStickerWidth += (float) deltaX;
                    if (mStickerWidth >= (mStickerBitmap.getWidth() * 2)) {
                        mStickerWidth = mStickerBitmap.getWidth() * 2;
                    }
                    if (mStickerWidth <= 10) {
                        mStickerWidth = 10;
                    }
                    refresh();
                }
                break;
        }
        return true;
    }

    /**
     * Unlike setShowOverlay, this does not call refresh().
     */
    @Override
    public void hideOverlay() {
        mShowOverlay = false;
    }

    public void setShowOverlay(boolean showOverlay) {
        this.mShowOverlay = showOverlay;
        refresh();
    }

    public boolean isShowOverlay() {
        return mShowOverlay;
    }

    public void setPreviewMode(boolean previewMode) {
        this.mPreviewMode = previewMode;
        refresh();
    }

    public boolean isPreviewMode() {
        return mPreviewMode;
    }

    /**
     * Pulls nearby vertices along the move from (x0, y0) to (x1, y1). Each base vertex closer than
     * mInfluenceRadius gets the move vector scaled by a weight. With r = 150, a vertex 75 px away
     * and a zero-length move has weight (16875/16875)² = 1, so it moves the full vector.
     */
    private void warpMesh(float x0, float y0, float x1, float y1) {
        float d0 = (float) Math.sqrt((x1 - x0) * (x1 - x0) + (y1 - y0) * (y1 - y0));
        float[] base = mBasePoints.getPoints();
        float[] verts = mMeshPoints.getPoints();
        for (int i = 0; i < (GRID_ROWS + 1) * (GRID_COLS + 1) * 2; i += 2) {
            float x = base[i] - x0;
            float y = base[i + 1] - y0;
            float dd = x * x + y * y;
            float d = (float) Math.sqrt(dd);
            // Vertices at or beyond the radius keep whatever position they already had.
            if (d < mInfluenceRadius) {
                // Falloff weight: ((r² - d²) / (r² - d² + |move|²))²
                float weightNumerator = (mInfluenceRadius * mInfluenceRadius - dd) * (mInfluenceRadius * mInfluenceRadius - dd);
                float weightDenominator = mInfluenceRadius * mInfluenceRadius - dd + d0 * d0;
                double weight = weightNumerator / (weightDenominator * weightDenominator);
                verts[i] = (float) (base[i] + weight * (x1 - x0));
                verts[i + 1] = (float) (base[i + 1] + weight * (y1 - y0));
            }
        }
        refresh();
    }

    /**
     * Inclusive bounds, widened by touchSlop on every side.
     */
    private boolean isPointInRect(float x, float y, RectF rect, int touchSlop) {
        return x >= (rect.left - touchSlop) && x <= (rect.right + touchSlop) && y >= (rect.top - touchSlop) && y <= (rect.bottom + touchSlop);
    }

    /**
     * Writes vertex i as the interleaved pair at 2i and 2i+1.
     */
    private static void setMeshPoint(MeshPoints points, int i, float x, float y) {
        points.getPoints()[i * 2] = x;
        points.getPoints()[i * 2 + 1] = y;
    }

    /**
     * Owns a flat x,y float array. getPoints returns the array itself, so vertices are edited in
     * place.
     */
    private static class MeshPoints {
        private float[] mPoints;

        public MeshPoints(MeshPoints toCopy) {
            mPoints = new float[toCopy.mPoints.length];
            System.arraycopy(toCopy.mPoints, 0, mPoints, 0, toCopy.mPoints.length);
        }

        public MeshPoints(int capacity) {
            mPoints = new float[capacity];
        }

        public float[] getPoints() {
            return mPoints;
        }

        /**
         * Copies the source's full length, so the target must be at least that long.
         */
        public void copyFrom(MeshPoints source) {
            System.arraycopy(source.mPoints, 0, mPoints, 0, source.mPoints.length);
        }
    }

    /**
     * Resets the drawn sticker size to the bitmap's own size; null hides the sticker and keeps the
     * last size.
     */
    public void setStickerBitmap(Bitmap stickerBitmap) {
        this.mStickerBitmap = stickerBitmap;
        if (mStickerBitmap != null) {
            mStickerWidth = mStickerBitmap.getWidth();
            mStickerHeight = mStickerBitmap.getHeight();
        }
    }

    /**
     * A handle left null is neither drawn nor hit-tested.
     */
    public void setHandleBitmaps(Bitmap handleTop, Bitmap handleBottom, Bitmap handleLeft, Bitmap handleRight) {
        this.mHandleTop = handleTop;
        this.mHandleBottom = handleBottom;
        this.mHandleLeft = handleLeft;
        this.mHandleRight = handleRight;
    }

    /**
     * Reads mStickerRect as last drawn. Before the first draw with a sticker, the rectangle is
     * empty, step is 0, and nothing changes.
     */
    public void applyStrength(int strength) {
        pullLeftEdge(strength);
        pullRightEdge(strength);
    }

    public void setResizeSensitivity(int resizeSensitivity) {
        this.mResizeSensitivity = resizeSensitivity;
    }

    /**
     * Walks down the left edge one pixel per step for half the sticker's height, pulling rightward
     * by (i+1)/step·strength. For an 80 px sticker, step is 40 and the pull grows from
     * 0.05·strength to strength.
     */
    private void pullLeftEdge(int strength) {
        float x0 = mStickerRect.left;
        float y0 = mStickerRect.top;
        int step = (int) (mStickerRect.bottom - mStickerRect.top) / 2;
        for (int i = 1; i < step; i++) {
            float dx = x0 + (float) (i + 1) / step * strength;
            warpMesh(x0, y0, dx, y0);
            y0 += 1;
        }
    }

    /**
     * Mirror of pullLeftEdge on the right edge, pulling leftward by the same amounts.
     */
    private void pullRightEdge(int strength) {
        float x1 = mStickerRect.right;
        float y1 = mStickerRect.top;
        int step = (int) (mStickerRect.bottom - mStickerRect.top) / 2;
        for (int i = 1; i < step; i++) {
            float dx = x1 - (float) (i + 1) / step * strength;
            warpMesh(x1, y1, dx, y1);
            y1 += 1;
        }
    }

    /**
     * Requests a redraw; with no view attached, it does nothing.
     */
    public void refresh() {
        if (mCanvasView != null) {
            mCanvasView.invalidate();
        }
    }
}
