// Stand-in for the mediation SDK's popup ad; the ad stand-in never hands one out.
package com.mobutils.android.mediation.api;

public interface IPopupMaterial {
    void setOnMaterialClickListener(OnMaterialClickListener listener);

    void setOnMaterialCloseListener(OnMaterialCloseListener listener);

    void showAsPopup();
}
