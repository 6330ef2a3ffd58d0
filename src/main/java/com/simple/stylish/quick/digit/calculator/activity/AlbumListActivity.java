/*
 * Shows the image files found in the app's folder as a four-column grid and previews a tapped
 * image full screen. onCreate sets a translucent status bar, binds the views, then asks for the
 * same storage permission CropActivity uses. Only a granted result calls loadAlbums, which builds
 * the grid; a denial just shows a toast. Tapping a cell loads that image into the preview layer
 * through Glide, and onBackPressed closes that layer before Back may leave the activity.
 */
package com.simple.stylish.quick.digit.calculator.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.gz.gb.gbpermisson.GbPermission;
import com.gz.gb.gbpermisson.callback.PermissionAction;
import com.simple.stylish.quick.digit.calculator.R;
import com.simple.stylish.quick.digit.calculator.adapter.AlbumListAdapter;
import com.simple.stylish.quick.digit.calculator.adapter.SkinAdapter;
import com.simple.stylish.quick.digit.calculator.utils.FileUtils;
import com.simple.stylish.quick.digit.calculator.utils.Logger;
import com.simple.stylish.quick.digit.calculator.utils.StatusBarUtils;

import java.util.List;

public class AlbumListActivity extends SkinCompatActivity {

    public static final String TAG = "AlbumListActivity";
    private RecyclerView albumRecycler;
    private ImageView previewImage;
    /**
     * Full-screen layer around previewImage; its visibility is the state onBackPressed checks.
     */
    private FrameLayout previewLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_album_ist);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtils.INSTANCE.setStatusBarTranslucentNoShadow(getWindow());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarUtils.INSTANCE.setStatusBarTranslucent(this);
        }
        initViews();
        requestPermissions(CropActivity.storagePermissions);
    }

    /**
     * Looks up the views once and must run before loadAlbums, which uses albumRecycler,
     * previewLayout and previewImage.
     */
    private void initViews() {
        LinearLayout backLayout = (LinearLayout) findViewById(R.id.back_layout);
        albumRecycler = (RecyclerView) findViewById(R.id.recyclerView);
        previewImage = (ImageView) findViewById(R.id.pic_fullscreen);
        previewLayout = (FrameLayout) findViewById(R.id.pic_bg);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void loadAlbums() {
        List<String> filePathList = FileUtils.listFilePaths(FileUtils.getAppFolderPath());
        // A null or empty listing returns before a layout manager or adapter is set, so the screen
        // stays empty and shows no message.
        if (filePathList == null || filePathList.size() == 0) {
            return;
        }
        Logger.log("dbg", "filePathList = " + filePathList);
        int leftRightMargin = getResources().getDimensionPixelSize(R.dimen.album_list_left_right_margin);
        int bottomMargin = getResources().getDimensionPixelSize(R.dimen.album_list_bottom_margin);
        // Spacing comes from dimension resources, already converted to whole pixels; each run of
        // loadAlbums adds one more decoration to the recycler.
        albumRecycler.addItemDecoration(new SkinAdapter.SpacingDecoration(leftRightMargin, bottomMargin));
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        albumRecycler.setLayoutManager(gridLayoutManager);
        // Nested scrolling is turned off so the grid does not pass its scrolls on to an enclosing
        // scrolling parent.
        albumRecycler.setNestedScrollingEnabled(false);
        AlbumListAdapter albumAdapter = new AlbumListAdapter(this, filePathList);
        albumAdapter.setOnAlbumClickListener(new AlbumListAdapter.OnAlbumClickListener() {
            @Override
            public void onAlbumClick(AlbumListAdapter.AlbumHolder holder, int position, String item) {
                Logger.log("dbg", "onItemClick position = " + position + "  imagePath = " + item);
                // The layer is shown before the image loads, so it can look empty until Glide
                // finishes; fitCenter scales the whole image to fit inside the view.
                previewLayout.setVisibility(View.VISIBLE);
                Glide.with(previewImage.getContext()).load(item).fitCenter().into(previewImage);
            }
        });
        albumRecycler.setAdapter(albumAdapter);
    }

    @Override
    public void onBackPressed() {
        // Back first hides an open preview; only when no preview is showing, or the layer was
        // never found, does the default behaviour finish the activity.
        if (previewLayout != null && previewLayout.getVisibility() == View.VISIBLE) {
            previewLayout.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    private void requestPermissions(String... permissions) {
        // Both callbacks are registered before start() issues the request.
        GbPermission.with(this).permission(permissions)
                .onGranted(new PermissionAction() {
                    @Override
                    public void onAction(List<String> grantedPermissions) {
                        loadAlbums();
                    }
                }).onDenied(new PermissionAction() {
            @Override
            public void onAction(List<String> deniedPermissions) {
                Toast.makeText(AlbumListActivity.this, getResources().getString(R.string.have_not_sdcard_permission), Toast.LENGTH_SHORT).show();
            }
        }).start();
    }
}
