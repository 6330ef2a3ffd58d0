/*
 * Tests the album fragment reached from the main drawer: the guide shows on the first visit only,
 * the grid lists .jpg.db files, and back closes the full-screen preview. It then tests import from
 * a gallery picker, where the picture is copied into the app folder as name.jpg.db and a dialog
 * asks whether to delete the original. Gallery answers media queries with pickedPath and records
 * deletions, and the activity results are replayed by hand through ShadowActivity.
 */
package com.simple.stylish.quick.digit.calculator.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.simple.stylish.quick.digit.calculator.R;
import com.simple.stylish.quick.digit.calculator.activity.DialogActivity;
import com.simple.stylish.quick.digit.calculator.activity.MainActivity;
import com.simple.stylish.quick.digit.calculator.utils.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.simple.stylish.quick.digit.calculator.TestSupport.answerPermissionPrompt;
import static com.simple.stylish.quick.digit.calculator.TestSupport.settle;
import static com.simple.stylish.quick.digit.calculator.TestSupport.startMain;
import static com.simple.stylish.quick.digit.calculator.TestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlbumFragmentTest {
    /**
     * Path that Gallery returns for any query. It is static because Robolectric creates the
     * provider from its class, so the test can only reach it through static state.
     */
    public static String pickedPath;
    /**
     * First selection argument of each delete call, in order; cleared at the start of the import
     * test.
     */
    private static final List<String> deletedFromGallery = new ArrayList<>();

    /** The gallery's media provider: the picked picture's row, and deletions by path. */
    public static class Gallery extends ContentProvider {
        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // One column, MediaStore's DATA, which holds the file path. uri, projection and
            // selection are all ignored.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            if (!"".equals(pickedPath)) cursor.addRow(new Object[]{pickedPath}); // "": the item is gone
            return cursor;
        }
        public int delete(Uri uri, String selection, String[] args) {
            // Records only the first selection argument and always reports one row deleted. args
            // must be non-null with at least one entry, or indexing it throws.
            deletedFromGallery.add(args[0]);
            return 1;
        }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void drawerOpensTheAlbumWithGuideGridAndFullScreenPicture() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File dir = new File(FileUtils.getAppFolderPath());
        // mkdirs fails when the folder exists, and the && chain stops at the first false.
        assertTrue(dir.mkdirs() && new File(dir, "a.jpg.db").createNewFile() && new File(dir, "b.jpg.db").createNewFile());
        MainActivity main = startMain();
        tap(main, R.id.item_album);
        assertEquals(View.VISIBLE, main.findViewById(R.id.guide_content).getVisibility());
        tap(main, R.id.close);
        assertEquals(View.GONE, main.findViewById(R.id.guide_content).getVisibility());
        RecyclerView grid = main.findViewById(R.id.recyclerView);
        // Two children, one for each .jpg.db file.
        assertEquals(2, grid.getChildCount());
        tap(grid.getChildAt(1));
        assertEquals(View.VISIBLE, main.findViewById(R.id.pic_bg).getVisibility());
        main.onBackPressed();
        settle();
        assertEquals(View.GONE, main.findViewById(R.id.pic_bg).getVisibility());
        assertTrue(fragment(main) instanceof AlbumFragment);

        // A second main screen in the same test finds the guide already closed, so the guide stays
        // hidden.
        MainActivity again = startMain();
        tap(again, R.id.item_album);
        assertEquals(View.GONE, again.findViewById(R.id.guide_content).getVisibility());
    }

    @Test
    public void importCopiesThePictureAsksAboutTheOriginalAndBackgroundClosesTheAlbum() throws Exception {
        // The picked file really exists on external storage, so the import has something to copy.
        File picked = new File(Environment.getExternalStorageDirectory(), "DCIM/cat.jpg");
        assertTrue(picked.getParentFile().mkdirs() && picked.createNewFile());
        pickedPath = picked.getPath();
        deletedFromGallery.clear();
        Robolectric.setupContentProvider(Gallery.class, "media");
        ResolveInfo picker = new ResolveInfo();
        picker.activityInfo = new ActivityInfo();
        picker.activityInfo.packageName = "gallery";
        picker.activityInfo.name = "gallery.Pick";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_PICK).setType("image/*"), picker);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        MainActivity main = controller.get();
        tap(main, R.id.item_album);
        // The album asks for storage permission first, and the grid has no adapter until the
        // prompt is answered.
        assertEquals(null, ((RecyclerView) main.findViewById(R.id.recyclerView)).getAdapter());
        answerPermissionPrompt(controller, true);

        // Answering no keeps the gallery original but still copies cat.jpg to cat.jpg.db in the
        // app folder.
        answer(main, pickFromGallery(controller), R.id.no);
        assertTrue(new File(FileUtils.getAppFolderPath(), "cat.jpg.db").exists());
        assertTrue(deletedFromGallery.isEmpty());
        // The second import answers allow, so the original's path reaches Gallery.delete.
        answer(main, pickFromGallery(controller), R.id.allow);
        assertEquals(Collections.singletonList(pickedPath), deletedFromGallery);
        assertTrue(fragment(main) instanceof AlbumFragment);
        // One child although cat.jpg was imported twice, because both copies have the same name,
        // cat.jpg.db.
        assertEquals(1, ((RecyclerView) main.findViewById(R.id.recyclerView)).getChildCount());

        // Going to the background and back, without the picker, leaves the album and returns to
        // the general calculator.
        controller.pause().stop();
        controller.restart().resume();
        settle();
        assertTrue(fragment(main) instanceof GeneralCalculatorFragment);
    }

    /** Taps import, leaves for the picker and comes back with a picture; returns the dialog asked. */
    private static IntentForResult pickFromGallery(ActivityController<MainActivity> controller) {
        MainActivity main = controller.get();
        tap(main, R.id.import_icon);
        IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Stops and restarts main around the result, as leaving for the picker would. The result
        // arrives before resume, as it does on a device.
        controller.pause().stop();
        controller.restart();
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        controller.resume();
        settle();
        // The next activity started for a result is the question dialog. Its intent is used both
        // to run the dialog and to route its result.
        return shadowOf(main).getNextStartedActivityForResult();
    }

    /** Shows the dialog, taps the button and hands its result back to main. */
    static void answer(MainActivity main, IntentForResult dialog, int button) {
        // Runs DialogActivity for real with the intent main sent, so its buttons exist and it sets
        // its own result code.
        ActivityController<DialogActivity> controller =
                Robolectric.buildActivity(DialogActivity.class, dialog.intent).setup();
        tap(controller.get(), button);
        controller.pause().stop().destroy();
        // The result code comes from the dialog. Passing dialog.intent lets main match the result
        // to the request it made.
        shadowOf(main).receiveResult(dialog.intent, shadowOf(controller.get()).getResultCode(), null);
        settle();
    }

    /**
     * The fragment currently in main_content, or null if there is none.
     */
    static Fragment fragment(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.main_content);
    }
}
