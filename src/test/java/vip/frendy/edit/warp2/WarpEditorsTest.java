/*
 * Checks the warp editors and controllers that draw on a CanvasView. Each test sets the view's
 * background to a gradient bitmap, attaches an editor or controller, lays the view out and feeds
 * it touch events. It then compares what the view draws with the source or with
 * WarpBitmapUtils.applyBulge output. Undo/redo, show-original or preview mode, and strength 0 must
 * each bring back a known picture. Every test attaches before calling layout, and calls initMesh,
 * initDefault or initPositions after it.
 */
package vip.frendy.edit.warp2;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WarpEditorsTest {
    private Bitmap src;
    private CanvasView view;

    @Before
    public void setUp() {
        // Each pixel's colour encodes its position: red is 2x, green is 2y and blue is the low
        // byte of x·y. Moving any pixel therefore changes the image, and sameAs catches even
        // one-pixel shifts.
        src = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 100; y++) {
            for (int x = 0; x < 100; x++) {
                src.setPixel(x, y, Color.rgb(x * 2, y * 2, (x * y) & 0xff));
            }
        }
        view = new CanvasView(RuntimeEnvironment.getApplication());
        view.setBackground(new BitmapDrawable(view.getResources(), src));
    }

    /**
     * Draws the whole view, background and editor output together, into a fresh 100×100 bitmap.
     */
    private Bitmap render() {
        Bitmap out = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(out));
        return out;
    }

    private static MotionEvent event(int action, float x, float y) {
        // A one-pointer event with zero down and event times and no meta state.
        return MotionEvent.obtain(0, 0, action, x, y, 0);
    }

    /**
     * A complete gesture with a single move, so the whole drag arrives in one step.
     */
    private void drag(float x0, float y0, float x1, float y1) {
        view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, x0, y0));
        view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, x1, y1));
        view.dispatchTouchEvent(event(MotionEvent.ACTION_UP, x1, y1));
    }

    @Test
    public void warpEditorBulgesAtTapWithUndoRedo() {
        WarpEditor editor = new WarpEditor();
        editor.setCanvasView(view);
        view.layout(0, 0, 100, 100);
        // Down and up at the same point count as a tap at (30, 60). The result must equal
        // applyBulge there with 50 and 10 as its last two arguments.
        drag(30, 60, 30, 60);
        Bitmap bulged = WarpBitmapUtils.applyBulge(src, 30, 60, 50, 10);
        assertTrue(render().sameAs(bulged));
        // Undo brings back the untouched source, redo brings the bulge back, and strength 0
        // removes the effect without an undo.
        editor.undo();
        assertTrue(render().sameAs(src));
        editor.redo();
        assertTrue(render().sameAs(bulged));
        editor.setStrength(0);
        assertTrue(render().sameAs(src));
    }

    @Test
    public void circleWarpEditorMovesBulgeAndShowsOriginal() {
        CircleWarpEditor editor = new CircleWarpEditor();
        editor.setCanvasView(view);
        view.layout(0, 0, 100, 100);
        // The 20 here and the strength of 50 match the last two applyBulge arguments below. The
        // drag runs from (30, 50) to (25, 20). The expected picture is a bulge at (25, 20)
        // followed by one at (70, 50), so the editor holds a second bulge that this drag leaves in
        // place.
        editor.initPositions(20, 0, 0);
        editor.setStrength(50);
        drag(30, 50, 25, 20);
        // setVisible(false) is called before the comparison, whose expected bitmap is bare
        // applyBulge output.
        editor.setVisible(false);
        Bitmap left = WarpBitmapUtils.applyBulge(src, 25, 20, 20, 50);
        assertTrue(render().sameAs(WarpBitmapUtils.applyBulge(left, 70, 50, 20, 50)));
        // Show-original gives the source even though the bulges are kept. After it is turned off,
        // strength 0 also gives the source.
        editor.setShowOriginal(true);
        assertTrue(render().sameAs(src));
        editor.setShowOriginal(false);
        editor.setStrength(0);
        assertTrue(render().sameAs(src));
    }

    @Test
    public void bulgeControllerMovesBulgeAndPreviewsOriginal() {
        BulgeWarpController controller = new BulgeWarpController();
        controller.setCanvasView(view);
        view.layout(0, 0, 100, 100);
        // The drag moves the bulge from (50, 50) to (20, 70). With strength 40 the picture must
        // equal applyBulge at (20, 70) with 200 and 40, and hideOverlay comes first because the
        // expected bitmap has no overlay.
        controller.initMesh();
        controller.setMode(BulgeWarpController.MODE_BULGE);
        controller.applyStrength(40);
        drag(50, 50, 20, 70);
        controller.hideOverlay();
        assertTrue(render().sameAs(WarpBitmapUtils.applyBulge(src, 20, 70, 200, 40)));
        controller.setPreviewMode(true);
        assertTrue(render().sameAs(src));
        controller.setPreviewMode(false);
        controller.applyStrength(0);
        assertTrue(render().sameAs(src));
    }

    @Test
    public void bulgeControllerPullsStickerEdgesStepByStep() {
        BulgeWarpController controller = new BulgeWarpController();
        controller.setStickerBitmap(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888));
        controller.setCanvasView(view);
        view.layout(0, 0, 600, 600);
        controller.initMesh();
        // With a 300×300 sticker centred in the 600×600 view, its top edge is at y 150. The top
        // 120 rows are therefore at least 30 px above it, yet they still have to change once
        // strength 20 is applied.
        Bitmap before = Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(before));
        controller.applyStrength(20);
        Bitmap after = Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(after));
        // Only the early, weaker passes reach the mesh 30 px and more above the sticker's top.
        assertFalse(Bitmap.createBitmap(before, 0, 0, 600, 120)
                .sameAs(Bitmap.createBitmap(after, 0, 0, 600, 120)));
    }

    // Drags the handle at (55, y) to 10 px right, in two moves: with sensitivity 5 the 10 px
    // sticker gets 2 px wider.
    private void resizeTwice(float y) {
        // The view is drawn once before the touches, and then once more after the two moves for
        // the pixel checks.
        render();
        view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 55, y));
        view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 65, y));
        view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 65, y));
        Bitmap out = render();
        // A 10 px sticker centred on 50 covers columns 45–54, and growing 2 px makes it 44–55. If
        // the repeated move to 65 counted again, the sticker would be 14 px wide and reach column
        // 43.
        assertEquals(Color.RED, out.getPixel(44, 50));
        assertFalse(out.getPixel(43, 50) == Color.RED);
    }

    @Test
    public void stickerResizeAppliesEachMoveOnce() {
        Bitmap sticker = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        sticker.eraseColor(Color.RED);
        Bitmap handle = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        BulgeWarpController bulge = new BulgeWarpController();
        bulge.setStickerBitmap(sticker);
        bulge.setHandleBitmap(handle);
        bulge.setCanvasView(view);
        view.layout(0, 0, 100, 100);
        bulge.initMesh();
        // The bulge controller's handle is grabbed at (55, 55). The mesh controller, whose handle
        // is set in the last of its four slots, is grabbed at (55, 50) on the same, already
        // laid-out view.
        resizeTwice(55);
        MeshWarpController mesh = new MeshWarpController();
        mesh.setStickerBitmap(sticker);
        mesh.setHandleBitmaps(null, null, null, handle);
        mesh.setCanvasView(view);
        mesh.initMesh();
        resizeTwice(50);
    }

    @Test
    public void meshControllerDragsStickerWarpsAndPreviewsOriginal() {
        MeshWarpController controller = new MeshWarpController();
        Bitmap sticker = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        sticker.eraseColor(Color.RED);
        controller.setStickerBitmap(sticker);
        controller.setCanvasView(view);
        view.layout(0, 0, 100, 100);
        controller.initMesh();
        Bitmap before = render();
        drag(50, 50, 20, 20);
        Bitmap dragged = render();
        // Dragging from the sticker's centre at (50, 50) to (20, 20) moves it, so pixel (20, 20)
        // turns red. Strength 20 then changes the picture again, and preview mode shows the bare
        // source without the sticker.
        assertEquals(Color.RED, dragged.getPixel(20, 20));
        assertFalse(dragged.sameAs(before));
        controller.applyStrength(20);
        assertFalse(render().sameAs(dragged));
        controller.setPreviewMode(true);
        assertTrue(render().sameAs(src));
    }

    @Test
    public void warpControllerDragUndoRedoAndShowOriginal() {
        WarpController controller = new WarpController();
        controller.setCanvasView(view);
        view.layout(0, 0, 100, 100);
        controller.initDefault();
        // The first render after initDefault is the unwarped reference for every later comparison.
        Bitmap original = render();
        drag(50, 50, 70, 60);
        Bitmap warped = render();
        assertFalse(warped.sameAs(original));
        controller.undo();
        assertTrue(render().sameAs(original));
        controller.redo();
        assertTrue(render().sameAs(warped));
        controller.setShowOriginal(true);
        assertTrue(render().sameAs(original));
        controller.setShowOriginal(false);
        assertTrue(render().sameAs(warped));
        drag(30, 30, 20, 40);
        // A second drag followed by one undo returns to the first warp, so each undo steps back
        // one drag only.
        controller.undo();
        assertTrue(render().sameAs(warped));
    }

    @Test
    public void applyBulgeClipsAtEdgesAndPinchesWhenNegative() {
        Bitmap corner = WarpBitmapUtils.applyBulge(src, 0, 0, 20, 50);
        // A bulge at (0, 0) with 20 and 50 magnifies: output (5, 5) shows source (2, 2), and (99,
        // 99) lies outside it and is unchanged. Near the far corner, output (95, 99) shows source
        // (96, 99). A negative value pinches instead: around (50, 50), output (40, 50) shows
        // source (35, 50), which is farther from the centre.
        assertEquals(src.getPixel(2, 2), corner.getPixel(5, 5));
        assertEquals(src.getPixel(99, 99), corner.getPixel(99, 99));
        Bitmap farCorner = WarpBitmapUtils.applyBulge(src, 99, 99, 20, 50);
        assertEquals(src.getPixel(96, 99), farCorner.getPixel(95, 99));
        assertEquals(src.getPixel(35, 50), WarpBitmapUtils.applyBulge(src, 50, 50, 30, -50).getPixel(40, 50));
        // Samples past the left edge are clamped to column 0.
        assertEquals(src.getPixel(0, 50), WarpBitmapUtils.applyBulge(src, 5, 50, 30, -300).getPixel(2, 50));
    }

    @Test
    public void cursorDrawsOnlyWhileDragging() {
        // When idle the cursor draws nothing, so the pixel stays 0. During a drag it draws white
        // at the down point (20, 20) and the parsed pink at the current point (60, 20). After the
        // finger lifts it draws nothing again.
        WarpCursor cursor = new WarpCursor(10);
        Bitmap idle = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        cursor.draw(new Canvas(idle));
        assertEquals(0, idle.getPixel(20, 20));
        cursor.onTouchEvent(view, event(MotionEvent.ACTION_DOWN, 20, 20));
        cursor.onTouchEvent(view, event(MotionEvent.ACTION_MOVE, 60, 20));
        Bitmap dragging = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        cursor.draw(new Canvas(dragging));
        assertEquals(Color.WHITE, dragging.getPixel(20, 20));
        assertEquals(Color.parseColor("#d75372"), dragging.getPixel(60, 20));
        cursor.onTouchEvent(view, event(MotionEvent.ACTION_UP, 60, 20));
        Bitmap released = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        cursor.draw(new Canvas(released));
        assertEquals(0, released.getPixel(60, 20));
    }
}
