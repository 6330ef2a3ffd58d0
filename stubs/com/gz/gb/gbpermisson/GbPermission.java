// Stand-in for the permission library: when every permission is granted, onGranted gets them;
// otherwise the missing ones are asked of the system and onDenied gets them at once.
package com.gz.gb.gbpermisson;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.gz.gb.gbpermisson.callback.PermissionAction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GbPermission {
    private final Activity activity;
    private List<String> permissions = new ArrayList<>();
    private PermissionAction granted;
    private PermissionAction denied;

    private GbPermission(Activity activity) {
        this.activity = activity;
    }

    public static GbPermission with(Activity activity) {
        return new GbPermission(activity);
    }

    public GbPermission permission(String... permissions) {
        this.permissions = Arrays.asList(permissions);
        return this;
    }

    public GbPermission onGranted(PermissionAction action) {
        granted = action;
        return this;
    }

    public GbPermission onDenied(PermissionAction action) {
        denied = action;
        return this;
    }

    public void start() {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            if (granted != null) {
                granted.onAction(permissions);
            }
        } else {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), 0);
            if (denied != null) {
                denied.onAction(missing);
            }
        }
    }
}
