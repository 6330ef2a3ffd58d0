// Stand-in for the mediation SDK's ad close listener.
package com.mobutils.android.mediation.api;

public interface OnMaterialCloseListener {
    void onMaterialClose();
}
