/*
 * Lets the user crop an image, whose file path arrives in the intent, to a fixed 9:16 frame and
 * applies the result as a custom skin. onCreate sets the status bar, binds the views and requests
 * read access to external storage; loadImage runs only once that is granted. loadImage decodes the
 * file through ImageUtils, shows it in the crop view and reveals the apply button, whose click
 * calls saveCroppedImage. The decoded source bitmap stays in a field until onDestroy recycles it.
 */
package com.simple.stylish.quick.digit.calculator.activity;

import android.Manifest;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.config.prefs.SharedPrefs;
import com.daltedex.business.bbase;
import com.gz.gb.gbpermisson.GbPermission;
import com.gz.gb.gbpermisson.callback.PermissionAction;
import com.simple.stylish.quick.digit.calculator.R;
import com.simple.stylish.quick.digit.calculator.skin.SkinManager;
import com.simple.stylish.quick.digit.calculator.utils.ImageUtils;
import com.simple.stylish.quick.digit.calculator.utils.Logger;
import com.simple.stylish.quick.digit.calculator.utils.MediaFileUtils;
import com.simple.stylish.quick.digit.calculator.utils.StatusBarUtils;

import java.util.List;

import vip.frendy.edit.util.BitmapUtils;
import vip.frendy.edit.crop.CropImageView;

public class CropActivity extends SkinCompatActivity {

    public static final String TAG = "CropActivity";
    /**
     * Also used by AlbumListActivity, which asks for the same read permission before listing
     * files.
     */
    public static String[] storagePermissions = {Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Intent extra key that holds the file path of the image to crop.
     */
    public static String EXTRA_IMAGE_PATH = "image_path";

    private CropImageView cropView;
    /**
     * Kept so onDestroy can recycle it; null until loadImage decodes a file, and null again after
     * recycling.
     */
    private Bitmap sourceBitmap;
    private String imagePath;
    private TextView applyButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_crop);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtils.INSTANCE.setStatusBarTranslucentNoShadow(getWindow());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarUtils.INSTANCE.setStatusBarTranslucent(this);
        }
        bbase.usage().record("cut_show");
        initViews();
        requestPermissions(storagePermissions);
    }

    private void initViews() {
        LinearLayout backLayout = (LinearLayout) findViewById(R.id.back_layout);
        applyButton = (TextView) findViewById(R.id.apply);
        cropView = (CropImageView) findViewById(R.id.pic);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bbase.usage().record("cut_back_click");
                finish();
            }
        });
    }

    private void loadImage() {
        imagePath = getIntent().getStringExtra(EXTRA_IMAGE_PATH);
        Logger.log("dbg", "imgPath = " + imagePath);
        // If the path is missing or empty, or the file fails to decode, the apply button is never
        // made visible or given a listener here, so nothing can be saved.
        if (!TextUtils.isEmpty(imagePath)) {
            sourceBitmap = ImageUtils.loadRotatedBitmap(this, imagePath);
            if (sourceBitmap != null) {
                cropView.setImageBitmap(sourceBitmap);
                cropView.setGuidelines(1);
                cropView.requestLayout();
                // The aspect ratio is set in a posted runnable so it runs after the layout
                // requested above. 90:160 reduces to 9:16, and setFixedAspectRatio keeps the crop
                // box locked to that ratio.
                cropView.post(new Runnable() {
                    @Override
                    public void run() {
                        cropView.setAspectRatio(90, 160);
                        cropView.setFixedAspectRatio(true);
                    }
                });
                applyButton.setVisibility(View.VISIBLE);
                applyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bbase.usage().record("cut_apply_click");
                        saveCroppedImage();
                    }
                });
            }
        }
    }

    /**
     * A null crop result does nothing: the activity stays open and no result is set. Otherwise the
     * crop is written to a new image file at quality 100, and that path is stored under
     * custom_image_path in SharedPrefs. The same path is handed to SkinManager as the custom skin,
     * and the activity finishes with RESULT_OK.
     */
    public void saveCroppedImage() {
        Bitmap result = cropView.getCroppedImage();
        if (result != null) {
            String path = MediaFileUtils.generateFilePath(this, MediaFileUtils.TYPE_IMAGE);
            BitmapUtils.saveBitmap(result, path, 100);
            SharedPrefs.getInstance().putString("custom_image_path", path);
            // The cropped bitmap is needed only until it is written to disk, so it is recycled
            // before the skin switch, which works from the saved path.
            if (!result.isRecycled()) {
                result.recycle();
            }
            Logger.log("dbg", "onEditSaved path = " + path);
            SkinManager.INSTANCE.setSkin("custom", path);
            setResult(RESULT_OK);
            finish();
        }
    }

    private void requestPermissions(String... permissions) {
        GbPermission.with(this).permission(permissions)
                .onGranted(new PermissionAction() {
                    @Override
                    public void onAction(List<String> grantedPermissions) {
                        loadImage();
                    }
                }).onDenied(new PermissionAction() {
            @Override
            public void onAction(List<String> deniedPermissions) {
                Toast.makeText(CropActivity.this, getResources().getString(R.string.have_not_sdcard_permission), Toast.LENGTH_SHORT).show();
            }
        }).start();
    }

    /**
     * Setting the field to null after recycling means a second call does nothing instead of
     * recycling twice.
     */
    private void recycleBitmap() {
        if (sourceBitmap != null) {
            sourceBitmap.recycle();
            sourceBitmap = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        recycleBitmap();
    }
}
