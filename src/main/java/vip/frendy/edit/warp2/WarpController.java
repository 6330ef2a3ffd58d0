/*
 * Deforms a view's background bitmap by drawing it through a 10 by 10 grid of mesh vertices that
 * the user drags. setCanvasView registers the controller as the CanvasView's listener, and init
 * then builds the evenly spaced grid and seeds the history. Each touch-down records a start point.
 * The matching touch-up calls warp, which shifts nearby vertices along the drag and pushes a copy
 * of the mesh onto the undo stack. onDraw renders the bitmap through the current mesh and passes
 * drawing and touches to a WarpCursor that shows the drag.
 */
package vip.frendy.edit.warp2;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;

import java.util.ArrayList;

/**
 * Warps the background bitmap of a CanvasView by dragging its mesh points,
 * with undo and redo history.
 */
public class WarpController implements CanvasView.CanvasListener {
    private static final String TAG = WarpController.class.getSimpleName();

    private static final int MESH_COLUMNS = 9;
    private static final int MESH_ROWS = 9;
    private static final int MAX_HISTORY = 100;

    public interface OnWarpChangeListener {
        void onWarpChanged();
    }

    private BitmapDrawable backgroundDrawable;

    // (MESH_ROWS + 1) * (MESH_COLUMNS + 1) points, two floats each
    private Mesh mesh = new Mesh(200);

    private final Matrix matrix = new Matrix();
    private final Matrix inverseMatrix = new Matrix();

    /**
     * Entries are independent copies of the mesh. The bottom entry is the grid built by init, and
     * after each gesture, undo or redo the top entry matches the mesh being shown, so undo needs
     * at least two entries. redoStack holds entries popped by undo, newest last.
     */
    private ArrayList<Mesh> undoStack = new ArrayList<>();
    private ArrayList<Mesh> redoStack = new ArrayList<>();
    /**
     * 按下点
     */
    private float touchDownX, touchDownY;

    private WarpCursor cursor;

    private CanvasView canvasView;

    /**
     * Whether the original mesh is shown
     */
    private boolean showOriginal = false;

    /**
     * Enable
     */
    private boolean enabled = true;
    // 是否已绑定到 CanvasView
    private boolean attached = false;

    /**
     * Radius in view pixels of the circle around the touch-down point inside which warp moves
     * vertices.
     */
    private int influence = 150;

    /**
     * Divisor of each vertex's weight in warp: 1 keeps the full factor, 2 halves it.
     */
    private int strength = 1;

    private OnWarpChangeListener listener;

    /**
     * Cursor circle of 60 px, warp radius of 150 px, and no reduction of the weight.
     */
    public void initDefault() {
        init(60, 150, 1);
    }

    /**
     * Call this after setCanvasView and after the view has been laid out, since the grid spans
     * getWidth() by getHeight(); with a zero size every vertex collapses to the origin. The
     * background must be a BitmapDrawable or the cast fails.
     */
    public void init(int radius, int influence, int strength) {
        if (canvasView == null) {
            return;
        }
        canvasView.setFocusable(true);

        // 原图
        BitmapDrawable srcDrawable = (BitmapDrawable) canvasView.getBackground();
        // 生成 (MESH_ROWS + 1) * (MESH_COLUMNS + 1) 个网格点
        // Width and height
        float width = canvasView.getWidth();
        float height = canvasView.getHeight();
        // Points
        int index = 0;
        for (int y = 0; y <= MESH_ROWS; y++) {
            float fy = height * y / MESH_ROWS;
            for (int x = 0; x <= MESH_COLUMNS; x++) {
                // For a 900 px wide view the columns fall at 0, 100, ..., 900, so the last column
                // lands on the right edge.
                float fx = width * x / MESH_COLUMNS;
                setMeshPoint(mesh, index, fx, fy);
                index++;
            }
        }
        backgroundDrawable = srcDrawable;

        matrix.invert(inverseMatrix);

        // Seeds the history with the unwarped grid; setShowOriginal reads this bottom entry to
        // show the original.
        undoStack.add(new Mesh(mesh));
        cursor = new WarpCursor(radius);

        this.influence = influence;
        this.strength = strength;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (!enabled) {
            return;
        }
        // Apply transformation to canvas
        canvas.concat(matrix);

        // Columns and rows here count cells, so the vertex array must hold 100 points; the null
        // arrays mean no per-vertex colors.
        canvas.drawBitmapMesh(backgroundDrawable.getBitmap(), MESH_COLUMNS, MESH_ROWS,
                mesh.getPoints(), 0, null, 0, null);

        if (cursor != null) {
            cursor.draw(canvas);
        }
        // Fires on every redraw, including redraws caused only by cursor movement, not just after
        // a warp.
        if (listener != null) {
            listener.onWarpChanged();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Only the press and release positions matter; ACTION_MOVE events leave the mesh untouched
        // and only move the cursor drawing.
        if (enabled) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A new gesture drops the redo entries, because the warp it ends with replaces
                    // the state they branch from.
                    redoStack.clear();
                    touchDownX = event.getX();
                    touchDownY = event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    float upX = event.getX();
                    float upY = event.getY();
                    warp(touchDownX, touchDownY, upX, upY);
                    // The snapshot is taken after warp, so the top entry is the mesh shown.
                    undoStack.add(new Mesh(mesh));
                    break;
                case MotionEvent.ACTION_OUTSIDE:
                    break;
            }
        }

        // The cursor receives every event even while warping is disabled, so its drag marks still
        // follow the finger.
        if (cursor != null) {
            cursor.onTouchEvent(canvasView, event);
        }
        return true;
    }

    @Override
    public void onCanvasChanged() {
    }

    public boolean isAttached() {
        return attached;
    }

    /**
     * 绑定或解绑 CanvasView
     */
    public void setCanvasView(CanvasView canvasView) {
        // Detaching unregisters this listener and empties both stacks, while the mesh keeps its
        // current points.
        if (canvasView == null) {

            if (this.canvasView != null) {
                this.canvasView.setOnCanvasChangeListener(null);
            }
            attached = false;
            undoStack.clear();
            redoStack.clear();
        } else {
            attached = true;
            canvasView.setOnCanvasChangeListener(this);
        }
        this.canvasView = canvasView;
    }

    /**
     * mesh point set
     */
    private static void setMeshPoint(Mesh mesh, int index, float x, float y) {
        // Set position
        mesh.getPoints()[index * 2] = x;
        mesh.getPoints()[index * 2 + 1] = y;
    }

    /**
     * Moves the mesh points near the touch-down point toward the touch-up point
     */
    private void warp(float prex, float prey, float curx, float cury) {
        // Only the square of this length enters the weight, so a longer drag lowers the factor for
        // every vertex in range.
        float dragLength = (float) Math.sqrt((curx - prex) * (curx - prex) +
                (cury - prey) * (cury - prey));

        float[] verts = mesh.getPoints();

        // index steps by 2 over the interleaved array, so verts[index] is x and verts[index + 1]
        // is y of the current vertex; the loop counters only bound the count.
        int index = 0;
        for (int y = 0; y <= MESH_ROWS; y++) {
            for (int x = 0; x <= MESH_COLUMNS; x++) {
                // squared distance from the mesh point to the touch-down point
                float distance = (verts[index] - prex) *
                        (verts[index] - prex) +
                        (verts[index + 1] - prey) *
                                (verts[index + 1] - prey);

                float distancelen = (float) Math.sqrt(distance);
                double weight = 0.0;
                // With r = influence and d2 = squared distance, the factor is ((r² - d2) / (r² -
                // d2 + dragLength²))², between 0 and 1 before strength. A point at the down point with r
                // = 150 and dragLength = 50 gives (22500 / 25000)² = 0.81, so it moves 81% of the drag.
                // The factor falls to 0 at the edge of the circle. A tap with no movement gives
                // factor 1 but zero offset.
                if (distancelen < influence) {
                    weight = (influence * influence - distance) *
                            (influence * influence - distance) /
                            ((influence * influence - distance + dragLength * dragLength) *
                                    (influence * influence - distance + dragLength * dragLength));
                    // With strength 2, the 81% in the example above becomes 40.5%.
                    weight /= strength;
                    verts[index] = (float) (verts[index] +
                            (curx - prex) * weight);
                    verts[index + 1] =
                            (float) (verts[index + 1] + (cury - prey) * weight);
                }
                index += 2;
            }
        }
        refresh();
    }

    /**
     * Keeps only the latest state as history
     */
    public void discardHistory() {
        // Restores the newest committed state into the mesh, which also undoes a swap made by
        // setShowOriginal. That state is then kept as the only entry, so canUndo becomes false;
        // the redo stack is left as it is.
        if (undoStack.size() > 1) {

            mesh.copyFrom(undoStack.get(undoStack.size() - 1));
            undoStack.clear();
            undoStack.add(new Mesh(mesh));
        }
    }

    /**
     * The last step
     */
    public void undo() {
        if (canvasView == null || undoStack.size() <= 1) {
            return;
        }

        // With the stack [grid, A, B], the mesh becomes A and B moves to the redo stack.
        mesh.copyFrom(undoStack.get(undoStack.size() - 2));
        redoStack.add(undoStack.remove(undoStack.size() - 1));
        refresh();
    }

    public boolean canUndo() {
        return undoStack.size() > 1;
    }

    /**
     * The next step
     */
    public void redo() {
        if (canvasView == null || redoStack.size() <= 0) {
            return;
        }

        // Pops the newest undone state into the mesh and pushes a fresh copy, so the same object
        // never sits in both stacks.
        mesh.copyFrom(redoStack.remove(redoStack.size() - 1));
        undoStack.add(new Mesh(mesh));
        refresh();
    }

    public boolean canRedo() {
        return redoStack.size() > 0;
    }


    /**
     * 启用或停用形变
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        refresh();
    }

    /**
     * 切换显示原图与形变结果
     */
    public void setShowOriginal(boolean show) {
        this.showOriginal = show;
        // mesh gets a copy of the history entry, so later warps never write into the history.
        if (undoStack.size() > 0) {
            if (!show) {
                // 最新状态
                mesh.copyFrom(undoStack.get(undoStack.size() - 1));
            } else {
                // 原始状态
                mesh.copyFrom(undoStack.get(0));
            }
        }
        refresh();
    }

    public boolean isShowOriginal() {
        return showOriginal;
    }


    /**
     * Only requests a redraw; the mesh is read in the next onDraw.
     */
    public void refresh() {
        if (canvasView != null) {
            canvasView.invalidate();
        }
    }

    /**
     * These paint setters act only after init has created the cursor; before that they do nothing.
     */
    public void setStartCirclePaint(Paint startCirclePaint) {
        if (cursor != null) {
            cursor.setStartCirclePaint(startCirclePaint);
        }
    }

    public void setEndCirclePaint(Paint endCirclePaint) {
        if (cursor != null) {
            cursor.setEndCirclePaint(endCirclePaint);
        }

    }

    public void setStartCrossPaint(Paint startCrossPaint) {
        if (cursor != null) {
            cursor.setStartCrossPaint(startCrossPaint);
        }

    }

    public void setEndCrossPaint(Paint endCrossPaint) {
        if (cursor != null) {
            cursor.setEndCrossPaint(endCrossPaint);
        }

    }

    public void setLinePaint(Paint linePaint) {
        if (cursor != null) {
            cursor.setLinePaint(linePaint);
        }

    }

    public void setStrokeWidth(int strokeWidth) {
        if (cursor != null) {
            cursor.setStrokeWidth(strokeWidth);
        }
    }


    /**
     * Mesh
     */
    private static class Mesh {
        // Format: interleaved x, y pairs
        private float[] points;

        public Mesh(Mesh mesh) {
            points = new float[mesh.points.length];
            System.arraycopy(mesh.points, 0, points, 0, mesh.points.length);
        }

        public Mesh(int length) {
            points = new float[length];
        }

        public float[] getPoints() {
            return points;
        }

        /**
         * Copies the whole source array, which here is always 200 floats into a 200-float array.
         */
        public void copyFrom(Mesh mesh) {
            System.arraycopy(mesh.points, 0, points, 0, mesh.points.length);
        }
    }

    public BitmapDrawable getBackgroundDrawable() {
        return backgroundDrawable;
    }

    public void setOnWarpChangeListener(OnWarpChangeListener listener) {
        this.listener = listener;
    }
}
