// Stand-in for the mediation SDK's ad click listener.
package com.mobutils.android.mediation.api;

public interface OnMaterialClickListener {
    void onMaterialClick();
}
