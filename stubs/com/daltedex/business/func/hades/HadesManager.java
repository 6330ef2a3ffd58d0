// Stand-in for the business SDK's ad manager: loading is allowed, but no ad material ever arrives.
package com.daltedex.business.func.hades;

import com.mobutils.android.mediation.api.IPopupMaterial;
import com.mobutils.android.mediation.api.LoadMaterialCallBack;

public class HadesManager {

    public interface OnCheckCanLoadCallBack {
        void OnSuccess();

        void OnTokenFail();

        void OnError();
    }

    public interface OnEmbeddedMaterialFetchCallback {
        void onMaterialFetched();
    }

    public void checkCanLoad(OnCheckCanLoadCallBack callBack) {
        callBack.OnSuccess();
    }

    public IPopupMaterial fetchPopupMaterial(int davinciId) {
        return null;
    }

    public void requestMaterialBySourceName(int davinciId, LoadMaterialCallBack callBack) {
        callBack.onFailed();
    }

    public void destroy(IPopupMaterial material) {
    }

    public void showEmbeddedUseBBase(int davinciId, BBaseMaterialViewCompat container,
                                     DefaultCustomMaterialView customView,
                                     OnEmbeddedMaterialFetchCallback callback) {
    }
}
