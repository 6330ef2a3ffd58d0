/*
 * Drives an interactive image warp on a CanvasView in one of two modes, acting as its canvas
 * listener so that drawing and touch are forwarded here. In mesh mode, the view's bitmap
 * background is drawn through a 21 by 21 vertex grid, and applyStrength bends that grid along the
 * left and right edges of a movable, resizable sticker overlay. In bulge mode, a circle with an
 * adjustable centre and radius marks the area that WarpBitmapUtils.applyBulge magnifies on each
 * draw. setCanvasView must come before initMesh, because the grid, source bitmap and centre are
 * built from the view's size and background. Most state changes end in refresh(), which
 * invalidates the view so it redraws.
 */
package vip.frendy.edit.warp2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;

/**
 * Controller for mesh warping and bulge warping
 */
public class BulgeWarpController implements CanvasView.CanvasListener {

    private static final String TAG = BulgeWarpController.class.getSimpleName();

    /**
     * Cells per side of the mesh; the grid has GRID_SIZE + 1 vertices along each row and column.
     */
    private static final int GRID_SIZE = 20;
    /**
     * Floats needed for the interleaved vertex array: 21 × 21 vertices, each with an x and a y,
     * gives 882.
     */
    private static final int MESH_POINT_COUNT = (GRID_SIZE + 1) * (GRID_SIZE + 1) * 2;

    /**
     * Shared centre. It is the sticker's centre in mesh mode and the circle's centre in bulge
     * mode, so switching modes keeps the position.
     */
    private float mCenterX, mCenterY;
    /**
     * Vertices handed to drawBitmapMesh; warpMesh rewrites entries in place.
     */
    private MeshPoints mMeshPoints = new MeshPoints(MESH_POINT_COUNT);
    /**
     * Undeformed grid positions. warpMesh always measures from these, so each call sets a reached
     * vertex from its base position and replaces any earlier offset.
     */
    private MeshPoints mBasePoints = new MeshPoints(MESH_POINT_COUNT);
    /**
     * Applied to the canvas before the mesh is drawn; the shown code never modifies it, so it
     * stays the identity.
     */
    private final Matrix mMatrix = new Matrix();
    private final Matrix mInverse = new Matrix();

    private CanvasView mCanvasView;
    /**
     * mWarpedBitmap is what actually gets drawn: the source itself until a bulge with non-zero
     * strength produces a warped copy.
     */
    private Bitmap mStickerBitmap, mHandleBitmap, mSourceBitmap, mWarpedBitmap;
    private boolean mAttached = false;
    /**
     * Whether the sticker or circle and its handle are drawn. A tap outside them toggles this.
     */
    private boolean mShowOverlay = true;
    /**
     * When true, both modes draw the untouched source with no overlay.
     */
    private boolean mPreviewMode = false;

    private RectF mStickerRect = new RectF(), mHandleRect = new RectF();
    private boolean mDraggingSticker = false, mResizingSticker = false;
    private float mStickerWidth, mStickerHeight;
    /**
     * Divisor for finger movement when resizing the sticker; at 5, a 5 px drag changes the width
     * by 1 px.
     */
    private int mResizeSensitivity = 5;
    /**
     * Position of the previous touch event during a resize, updated after each move.
     */
    private float mTouchStartX, mTouchStartY;
    /**
     * Bulge strength, divided by 100 inside applyBulge; 0 draws the source unchanged.
     */
    private int mStrength = 0;

    /**
     * Extra pixels around a handle's rectangle that still count as a hit.
     */
    private static final int TOUCH_SLOP = 20;
    private int mMaxRadius = 300;
    /**
     * Bulge radius in pixels; adjustRadius keeps it between 10 and mMaxRadius.
     */
    private int mRadius = 200;
    private int mStrokeWidth = 8;
    private boolean mDraggingCircle = false, mResizingCircle = false;
    private Paint mCirclePaint;

    public static final int MODE_MESH = 0;
    public static final int MODE_BULGE = 1;
    private int mMode = MODE_MESH;

    /**
     * Only vertices whose base position lies closer than this many pixels to a warp's start point
     * are moved.
     */
    private int mInfluenceRadius = 150;

    /**
     * Sets up the stroke-only, antialiased paint that outlines the bulge circle.
     */
    public BulgeWarpController() {
        mCirclePaint = new Paint();
        mCirclePaint.setAntiAlias(true);
        mCirclePaint.setStyle(Paint.Style.STROKE);
        mCirclePaint.setStrokeWidth(mStrokeWidth);
        mCirclePaint.setColor(Color.parseColor("#d75372"));
    }

    /**
     * Updates both the stored width and the paint, so the next circle is drawn with it; no redraw
     * is requested here.
     */
    public void setStrokeWidth(int strokeWidth) {
        this.mStrokeWidth = strokeWidth;
        mCirclePaint.setStrokeWidth(strokeWidth);
    }

    /**
     * Builds an evenly spaced grid over the view and stores it in both the live and base arrays,
     * so the mesh starts undeformed. The background cast requires a BitmapDrawable background, and
     * the overlay is centred on the view.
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
        for (int j = 0; j <= GRID_SIZE; j++) {
            // Row j of 20 lies at h·j/20; on a 1000 px tall view, row 5 is at y = 250.
            float fy = h * j / GRID_SIZE;
            for (int i = 0; i <= GRID_SIZE; i++) {
                float fx = w * i / GRID_SIZE;
                setMeshPoint(mMeshPoints, index, fx, fy);
                setMeshPoint(mBasePoints, index, fx, fy);
                index += 1;
            }
        }
        mMatrix.invert(mInverse);
        // Integer division of the view size, so a 1081 px wide view gives a centre x of 540.
        mCenterX = mCanvasView.getWidth() / 2;
        mCenterY = mCanvasView.getHeight() / 2;
        refresh();
    }

    public boolean isAttached() {
        return mAttached;
    }

    /**
     * A non-null view gets this controller as its listener. With null, the previous view is
     * unregistered. In both cases the new argument replaces the stored reference.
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

    @Override
    public void onDraw(Canvas canvas) {
        if (mMode == MODE_MESH) {
            drawMesh(canvas);
        }
        else if (mMode == MODE_BULGE) {
            drawBulge(canvas);
        }
    }

    /**
     * Draws the image through the current mesh, then places the sticker around the shared centre
     * and the resize handle on its bottom-right corner. The sticker and handle rectangles are
     * recomputed on each draw, and the touch handlers hit-test against the rectangles from the
     * last draw.
     */
    private void drawMesh(Canvas canvas) {
        if (!mPreviewMode) {
            canvas.concat(mMatrix);
            // The mesh spans GRID_SIZE cells each way and reads its vertices from offset 0, with
            // no colours.
            canvas.drawBitmapMesh(mWarpedBitmap, GRID_SIZE, GRID_SIZE, mMeshPoints.getPoints(), 0, null, 0, null);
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
        if (mHandleBitmap != null && mShowOverlay && !mPreviewMode) {
            // Centres the handle on the sticker's bottom-right corner; halving the handle size in
            // integer math drops an odd remainder.
            mHandleRect.left = mStickerRect.right - mHandleBitmap.getWidth() / 2;
            mHandleRect.top = mStickerRect.bottom - mHandleBitmap.getHeight() / 2;
            mHandleRect.right = mHandleRect.left + mHandleBitmap.getWidth();
            mHandleRect.bottom = mHandleRect.top + mHandleBitmap.getHeight();
            canvas.drawBitmap(mHandleBitmap, null, mHandleRect, null);
        }
    }

    /**
     * Draws the bulged image, then the outline circle, and a handle at the lower-right corner of
     * the circle's bounding square. The handle is shifted left by TOUCH_SLOP / 5, which is 4 px.
     */
    private void drawBulge(Canvas canvas) {
        if (!mPreviewMode) {
            // For a non-zero strength the bulge is recomputed on every draw, copying the whole
            // bitmap each time. At zero, the unwarped source is drawn.
            if (mStrength != 0) {
                mWarpedBitmap = WarpBitmapUtils.applyBulge(mSourceBitmap, (int) mCenterX, (int) mCenterY, mRadius, mStrength);
            }
            else {
                mWarpedBitmap = mSourceBitmap;
            }
            canvas.drawBitmap(mWarpedBitmap, 0, 0, null);
        }
        else {
            canvas.drawBitmap(mSourceBitmap, 0, 0, null);
        }
        if (mShowOverlay && !mPreviewMode) {
            canvas.drawCircle(mCenterX, mCenterY, mRadius, mCirclePaint);
            if (mHandleBitmap != null) {
                mHandleRect.left = mCenterX + mRadius - mHandleBitmap.getWidth() / 2 - (TOUCH_SLOP / 5);
                mHandleRect.top = mCenterY + mRadius - mHandleBitmap.getHeight() / 2;
                mHandleRect.right = mHandleRect.left + mHandleBitmap.getWidth();
                mHandleRect.bottom = mHandleRect.top + mHandleBitmap.getHeight();
                canvas.drawBitmap(mHandleBitmap, null, mHandleRect, null);
            }
        }
    }

    /**
     * Routes the event to the active mode's handler and always reports it as consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mMode == MODE_MESH) {
            handleMeshTouch(event);
        }
        else if (mMode == MODE_BULGE) {
            handleBulgeTouch(event);
        }
        return true;
    }

    /**
     * On a touch down, a hit on the handle (with 20 px slop) starts a resize. Otherwise, a hidden
     * overlay is simply shown again; a tap inside the sticker starts a drag and moves the centre
     * straight to the finger; a tap elsewhere hides the overlay. Move events then continue
     * whichever gesture began, and a release is not handled.
     */
    private void handleMeshTouch(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // mHandleRect holds the position from the last draw, so this hit test matches what
                // is on screen.
                if (mHandleBitmap != null && isInsideRect(event.getX(), event.getY(), mHandleRect, TOUCH_SLOP)) {
                    mDraggingSticker = false;
                    mResizingSticker = true;
                    mTouchStartX = event.getX();
                    mTouchStartY = event.getY();
                }
                else {
                    if (!mShowOverlay) {
                        mShowOverlay = true;
                        refresh();
                    }
                    else {
                        if (isInsideRect(event.getX(), event.getY(), mStickerRect, 0)) {
                            mDraggingSticker = true;
                            mResizingSticker = false;
                            mCenterX = event.getX();
                            mCenterY = event.getY();
                            refresh();
                        }
                        else {
                            mDraggingSticker = false;
                            mResizingSticker = false;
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
                else if (mResizingSticker && mStickerBitmap != null) {
                    // Measured from the previous move event, so each event applies only the
                    // movement since then. 50 px right with sensitivity 5 adds 10 px.
                    double deltaX = (event.getX() - mTouchStartX) / mResizeSensitivity;
                    // A move with no horizontal change returns early, leaving the size and the
                    // start point unchanged.
                    if (deltaX == 0) {
                        return;
                    }
                    mTouchStartX = event.getX();
                    mStickerWidth += (float) deltaX;
                    // Height follows the bitmap's aspect ratio: with a 200×100 bitmap, +10 width
                    // gives +5 height.
                    mStickerHeight += (float) deltaX * mStickerBitmap.getHeight() / mStickerBitmap.getWidth();
                    // Capped at twice the bitmap's width, which resets both sides to exactly
                    // double the bitmap size.
                    if (mStickerWidth >= (mStickerBitmap.getWidth() * 2)) {
                        mStickerWidth = mStickerBitmap.getWidth() * 2;
                        mStickerHeight = mStickerBitmap.getHeight() * 2;
                    }
                    // The floor is 10 px wide. The height 10·h/w uses integer math, so a 200×100
                    // bitmap gives 5.
                    if (mStickerWidth <= 10) {
                        mStickerWidth = 10;
                        mStickerHeight = 10 * mStickerBitmap.getHeight() / mStickerBitmap.getWidth();
                    }
                    refresh();
                }
                break;
        }
    }

    /**
     * Uses the same gesture rules as handleMeshTouch, with the circle in place of the sticker: the
     * handle resizes, a touch within mRadius of the centre drags, and a tap outside hides the
     * overlay.
     */
    private void handleBulgeTouch(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (mHandleBitmap != null && isInsideRect(event.getX(), event.getY(), mHandleRect, TOUCH_SLOP)) {
                    mDraggingCircle = false;
                    mResizingCircle = true;
                    mTouchStartX = event.getX();
                    mTouchStartY = event.getY();
                }
                else {
                    if (!mShowOverlay) {
                        mShowOverlay = true;
                        refresh();
                    }
                    else {
                        if (isInsideCircle(event.getX(), event.getY(), mCenterX, mCenterY, mRadius)) {
                            mDraggingCircle = true;
                            mResizingCircle = false;
                            mCenterX = event.getX();
                            mCenterY = event.getY();
                            refresh();
                        }
                        else {
                            mDraggingCircle = false;
                            mResizingCircle = false;
                            mShowOverlay = !mShowOverlay;
                            refresh();
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDraggingCircle) {
                    mCenterX = event.getX();
                    mCenterY = event.getY();
                    refresh();
                }
                else if (mResizingCircle) {
                    // The start point is reset after each move, so adjustRadius sees only the step
                    // since the previous event.
                    mRadius = adjustRadius(event, mRadius, mTouchStartX, mTouchStartY);
                    mTouchStartX = event.getX();
                    mTouchStartY = event.getY();
                    refresh();
                }
                break;
        }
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

    public void setResizeSensitivity(int resizeSensitivity) {
        this.mResizeSensitivity = resizeSensitivity;
    }

    /**
     * Pulls nearby mesh vertices along the move from (x0, y0) to (x1, y1). Each base vertex inside
     * mInfluenceRadius is displaced by weight × the move vector. With r = 150, a vertex at the
     * start point and a 30 px move gives weight (22500/23400)² ≈ 0.92, so it moves about 27.7 px.
     */
    private void warpMesh(float x0, float y0, float x1, float y1) {
        float d0 = (float) Math.sqrt((x1 - x0) * (x1 - x0) + (y1 - y0) * (y1 - y0));
        float[] base = mBasePoints.getPoints();
        float[] verts = mMeshPoints.getPoints();
        for (int i = 0; i < MESH_POINT_COUNT; i += 2) {
            float x = base[i] - x0;
            float y = base[i + 1] - y0;
            float dd = x * x + y * y;
            float d = (float) Math.sqrt(dd);
            // Only vertices strictly inside the radius change; the rest keep their current
            // position, including earlier offsets.
            if (d < mInfluenceRadius) {
                // Falloff weight: ((r² - d²) / (r² - d² + |move|²))²
                float weightNumerator = (mInfluenceRadius * mInfluenceRadius - dd) * (mInfluenceRadius * mInfluenceRadius - dd);
                float weightDenominator = mInfluenceRadius * mInfluenceRadius - dd + d0 * d0;
                // The weight is 1 at the start point for a zero move, falls to 0 at the radius
                // edge, and shrinks as the move grows longer.
                double weight = weightNumerator / (weightDenominator * weightDenominator);
                verts[i] = (float) (base[i] + weight * (x1 - x0));
                verts[i + 1] = (float) (base[i + 1] + weight * (y1 - y0));
            }
        }
        refresh();
    }

    /**
     * Inclusive test: a point exactly r away from the centre counts as inside.
     */
    private boolean isInsideCircle(float x, float y, float cx, float cy, float r) {
        return Math.sqrt((x - cx) * (x - cx) + (y - cy) * (y - cy)) <= r;
    }

    /**
     * Inclusive bounds, widened by touchSlop on every side.
     */
    private boolean isInsideRect(float x, float y, RectF rect, int touchSlop) {
        return x >= (rect.left - touchSlop) && x <= (rect.right + touchSlop) && y >= (rect.top - touchSlop) && y <= (rect.bottom + touchSlop);
    }

    /**
     * Changes the radius by the full distance moved, with the sign taken from the horizontal
     * direction alone. A move of (−3, 4) shrinks it by 5, while (3, 4) or a purely vertical (0, 5)
     * grows it by 5. The result is clamped to 10..mMaxRadius.
     */
    private int adjustRadius(MotionEvent event, int radius, float touchStartX, float touchStartY) {
        double dis = Math.sqrt((event.getX() - touchStartX) * (event.getX() - touchStartX) + (event.getY() - touchStartY) * (event.getY() - touchStartY));
        if ((event.getX() - touchStartX) < 0) {
            radius -= (int) dis;
        }
        else {
            radius += (int) dis;
        }
        if (radius > mMaxRadius) {
            radius = mMaxRadius;
        }
        if (radius < 10) {
            radius = 10;
        }
        return radius;
    }

    /**
     * Writes vertex i as the interleaved pair at 2i and 2i+1, the layout drawBitmapMesh reads.
     */
    private static void setMeshPoint(MeshPoints points, int i, float x, float y) {
        points.getPoints()[i * 2] = x;
        points.getPoints()[i * 2 + 1] = y;
    }

    /**
     * Owns a flat x,y float array. getPoints returns the array itself, so callers write vertices
     * in place.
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
         * Copies the source's full length, so the target array must be at least that long.
         */
        public void copyFrom(MeshPoints source) {
            System.arraycopy(source.mPoints, 0, mPoints, 0, source.mPoints.length);
        }
    }

    /**
     * Resets the sticker's drawn size to the bitmap's own size. A null argument removes the
     * sticker but keeps the last size. No redraw is requested.
     */
    public void setStickerBitmap(Bitmap stickerBitmap) {
        this.mStickerBitmap = stickerBitmap;
        if (mStickerBitmap != null) {
            mStickerWidth = mStickerBitmap.getWidth();
            mStickerHeight = mStickerBitmap.getHeight();
        }
    }

    public void setHandleBitmap(Bitmap handleBitmap) {
        this.mHandleBitmap = handleBitmap;
    }

    /**
     * In mesh mode, warps the grid along both vertical edges of the sticker as last drawn. In
     * bulge mode, it stores the strength, which the next draw applies.
     */
    public void applyStrength(int strength) {
        if (mMode == MODE_MESH) {
            pullLeftEdge(strength);
            pullRightEdge(strength);
        }
        else if (mMode == MODE_BULGE) {
            mStrength = strength;
            refresh();
        }
    }

    /**
     * Switches drawing and touch handling; the shared centre, overlay and preview flags carry
     * over.
     */
    public void setMode(int mode) {
        mMode = mode;
        refresh();
    }

    public int getMode() {
        return mMode;
    }

    /**
     * Walks down the sticker's left edge one pixel per step, for half the sticker's height, and
     * calls warpMesh with a rightward pull that grows toward strength. For a 100 px tall sticker,
     * step is 50: the pull runs from 0.04·strength at the top to 1·strength at top + 48. A sticker
     * shorter than 4 px gives no iterations.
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
     * Mirror of pullLeftEdge on the right edge, pulling leftward by the same growing amounts.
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
