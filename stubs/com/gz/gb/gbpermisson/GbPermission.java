// Stand-in for the permission library: when every permission is granted, onGranted gets them;
// otherwise a headless fragment asks the system for the missing ones and, once the system has answered
// and the activity resumed, onGranted gets them all if every one is now granted, else onDenied gets the
// refused ones.
package com.gz.gb.gbpermisson;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import com.gz.gb.gbpermisson.callback.PermissionAction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GbPermission {
    private final FragmentActivity activity;
    private List<String> permissions = new ArrayList<>();
    private PermissionAction granted;
    private PermissionAction denied;

    private GbPermission(FragmentActivity activity) {
        this.activity = activity;
    }

    public static GbPermission with(FragmentActivity activity) {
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
        List<String> missing = missing(permissions);
        if (missing.isEmpty()) {
            answer(missing);
        } else {
            // Not commitNow: start() may be called while the activity's fragments are in a transaction.
            RequestFragment request = new RequestFragment();
            request.owner = this;
            request.asked = missing;
            activity.getSupportFragmentManager().beginTransaction().add(request, null).commitAllowingStateLoss();
        }
    }

    private void answer(List<String> refused) {
        if (refused.isEmpty()) {
            if (granted != null) {
                granted.onAction(permissions);
            }
        } else if (denied != null) {
            denied.onAction(refused);
        }
    }

    private List<String> missing(List<String> permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing;
    }

    /** Asks the system once it is added, and hands the answer to its GbPermission. */
    public static class RequestFragment extends Fragment {
        private GbPermission owner;
        private List<String> asked;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (owner == null) {
                // Re-created by the system after its activity was: nobody waits for this answer.
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            } else {
                requestPermissions(asked.toArray(new String[0]), 1);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                               @NonNull int[] grantResults) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            // Read back from the system, so a cancelled request (empty arrays) counts as refused.
            final GbPermission owner = this.owner;
            final List<String> refused = owner.missing(asked);
            // Android delivers the answer just before the activity resumes: the callbacks run after.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    owner.answer(refused);
                }
            });
        }
    }
}
