/*
 * Tests the album list screen against files placed in the app folder. With storage permission
 * granted it shows them in a four-column grid, opens a full-screen preview on tap, closes the
 * preview on the first back and finishes on the second. With permission refused it shows a toast,
 * leaves the grid without an adapter and still lets the user leave through the back button.
 */
package com.simple.stylish.quick.digit.calculator.activity;

import android.Manifest;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.simple.stylish.quick.digit.calculator.R;
import com.simple.stylish.quick.digit.calculator.utils.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static com.simple.stylish.quick.digit.calculator.TestSupport.answerPermissionPrompt;
import static com.simple.stylish.quick.digit.calculator.TestSupport.settle;
import static com.simple.stylish.quick.digit.calculator.TestSupport.start;
import static com.simple.stylish.quick.digit.calculator.TestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlbumListActivityTest {

    @Before
    public void fillAlbum() throws Exception {
        File dir = new File(FileUtils.getAppFolderPath());
        // mkdirs returns false when the folder already exists, so the test needs the folder to be
        // absent at the start.
        assertTrue(dir.mkdirs());
        for (int i = 0; i < 5; i++) {
            // Five empty files ending in .jpg.db. The grid's five children show that these are the
            // files the screen lists.
            assertTrue(new File(dir, i + ".jpg.db").createNewFile());
        }
    }

    @Test
    public void listsTheAlbumInFourColumnsWithPreviewClosedByBack() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AlbumListActivity list = start(AlbumListActivity.class, null);
        RecyclerView grid = list.findViewById(R.id.recyclerView);
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // getChildCount counts only the views laid out, so this works because all five items fit
        // on screen.
        assertEquals(5, grid.getChildCount());
        tap(grid.getChildAt(4));
        assertEquals(View.VISIBLE, list.findViewById(R.id.pic_bg).getVisibility());
        // The first back is taken by the open preview. Only the second back reaches the activity
        // and finishes it.
        list.onBackPressed();
        settle();
        assertEquals(View.GONE, list.findViewById(R.id.pic_bg).getVisibility());
        assertFalse(list.isFinishing());
        list.onBackPressed();
        assertTrue(list.isFinishing());
    }

    @Test
    public void refusedPermissionShowsTheMessageAndAnEmptyGrid() {
        // No permission is granted in this test, so setup raises the prompt that
        // answerPermissionPrompt then refuses.
        ActivityController<AlbumListActivity> controller = Robolectric.buildActivity(AlbumListActivity.class).setup();
        AlbumListActivity list = controller.get();
        answerPermissionPrompt(controller, false);
        assertEquals(list.getString(R.string.have_not_sdcard_permission), ShadowToast.getTextOfLatestToast());
        // After a refusal the grid has no adapter at all, not an empty one.
        assertNull(((RecyclerView) list.findViewById(R.id.recyclerView)).getAdapter());
        tap(list, R.id.back_layout);
        assertTrue(list.isFinishing());
    }
}
