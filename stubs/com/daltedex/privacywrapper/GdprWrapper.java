// Stand-in for the privacy SDK's wrapper: entering the main screen only writes a log line.
package com.daltedex.privacywrapper;

import android.content.Context;
import android.util.Log;

public class GdprWrapper {
    private static GdprWrapper instance;

    public static synchronized GdprWrapper getInstance(Context context) {
        if (instance == null) {
            instance = new GdprWrapper();
        }
        return instance;
    }

    public void onEnterMainActivity() {
        Log.i("GdprWrapper", "onEnterMainActivity");
    }
}
