/*
 * Checks editable stickers and their factory. Text items are created locked, and empty text is
 * refused with a toast. An image placed at POS_CENTER lands in the middle of the view, and
 * flipping mirrors its bitmap. Hit tests on the body and the corner handles follow the item's
 * size, scale, rotation and centre. Native graphics makes the pixel reads real, and the plain
 * Application keeps the app's own application class out of the run.
 */
package vip.frendy.edit.operate;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OperateItemTest {

	@Test
	public void factoryMakesLockedTextCentresAndMirrors() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		OperateItemFactory factory = new OperateItemFactory(activity);
		assertTrue(factory.createTextItem("hi").isLocked());
		// Empty text gives null instead of an item and shows the toast checked below.
		assertNull(factory.createTextItem(""));
		assertEquals("请添加文字", ShadowToast.getTextOfLatestToast());

		OperateView view = new OperateView(activity);
		// The view is laid out at 300×200, so its centre is (150, 100), which is where POS_CENTER
		// must put the item.
		view.layout(0, 0, 300, 200);
		// The bitmap's left half is red and its right half blue, so after a horizontal flip pixel
		// (0, 0) must be blue and pixel (39, 0) red.
		Bitmap halves = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
		halves.eraseColor(Color.RED);
		for (int x = 20; x < 40; x++) {
			for (int y = 0; y < 20; y++) {
				halves.setPixel(x, y, Color.BLUE);
			}
		}
		OperateItem item = factory.createItemAt(halves, view, OperateItemFactory.POS_CENTER, 10, 10,
				-1, -1, -1, -1, -1, -1, -1, -1, 1);
		assertEquals(new Point(150, 100), item.getPosition());
		item.flipHorizontal();
		assertEquals(Color.BLUE, item.getBitmap().getPixel(0, 0));
		assertEquals(Color.RED, item.getBitmap().getPixel(39, 0));
		// setAlpha(0) leaves the bitmap's pixels unchanged.
		item.setAlpha(0);
		assertEquals(Color.BLUE, item.getBitmap().getPixel(0, 0));
		// A picture path that can't be read gives null rather than an exception.
		assertNull(factory.decodeScaledBitmap("/no/such/picture.png", view));
	}

	@Test
	public void containsFollowsSizeAndRotation() {
		OperateItem item = new OperateItem(Bitmap.createBitmap(100, 40, Bitmap.Config.ARGB_8888), 200, 200,
				null, null, null, null);
		item.moveTo(new Point());
		// The hits describe a 100×40 box centred on (200, 200), covering x 150–250 and y 180–220.
		// Turned 90 degrees, it covers x 180–220 and y 150–250.
		assertTrue(item.contains(240, 215));
		assertFalse(item.contains(200, 230));
		assertFalse(item.contains(260, 200));
		item.setRotation(90);
		assertTrue(item.contains(200, 240));
		assertFalse(item.contains(240, 200));
	}

	@Test
	public void drawStretchesAlongTheFrame() {
		Bitmap red = Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888);
		red.eraseColor(Color.RED);
		OperateItem item = new OperateItem(red, 200, 200, null, null, null, null);
		// A scale of 2 on x makes the 100-wide bitmap 200 wide. Turned 90 degrees about (200,
		// 200), it spans y 100–300, so (200, 280) is inside and drawn red; unscaled it would stop
		// at y 250.
		item.setScaleXY(2, 1);
		item.setRotation(90);
		Bitmap out = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
		item.draw(new Canvas(out));
		assertTrue(item.contains(200, 280));
		assertEquals(Color.RED, out.getPixel(200, 280));
	}

	@Test
	public void hitHandleOnlyNearHandlesThatAreDrawn() {
		Bitmap handle = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
		// handleLeft is drawn at corner A (top-left), handleRight at corner E (bottom-right).
		OperateItem item = new OperateItem(Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888), 500, 500,
				handle, null, handle, null);
		item.moveTo(new Point());
		// The 400×200 box centred on (500, 500) has corner E at (700, 600) and corner A at (300,
		// 400), and both hit. The top-right corner (700, 400) misses because no handle bitmap is
		// drawn there, and so do the centre and a far point.
		assertTrue(item.hitHandle(700, 600, 3));
		assertFalse(item.hitHandle(500, 500, 3));
		assertTrue(item.hitHandle(300, 400, 1));
		assertFalse(item.hitHandle(700, 400, 2));
		assertFalse(item.hitHandle(0, 0, 4));
	}
}
