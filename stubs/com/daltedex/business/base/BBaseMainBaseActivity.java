// Stand-in for the business SDK's main-screen base activity. Its enter and exit ads never load.
package com.daltedex.business.base;

public class BBaseMainBaseActivity extends BBaseActivity {
    public boolean isExitMaterialEnable() {
        return false;
    }

    public AccountConfig.MaterialBean exitMaterial() {
        return null;
    }

    public int exitMaterialDelayLoadtime() {
        return 0;
    }

    public boolean isEnterMaterialEnable() {
        return false;
    }
}
