/*
 * Supplies this app's answers to the BaseAppConfig hooks: the launcher icon and name from
 * resources, a fixed application id, and a fixed false for the VIP, token-v2, icon-feature and
 * debug switches. The optional providers return null: icon assist, feedback address, privacy and
 * agreement URLs, backup configs, public keys and login token. Whatever reads them receives
 * nothing. Polling is supplied as an object whose callbacks do nothing.
 */
package com.app.config;

import com.android.utils.hades.sdk.m;
import com.app.config.base.BaseAppConfig;
import com.daltedex.business.R;
import com.daltedex.business.daemon.IBBasePolling;
import com.daltedex.tark.privacy.IRegionURL;

import java.util.ArrayList;
import java.util.HashMap;

public class AppConfig extends BaseAppConfig {

    @Override
    public void onCreate() {
        // The super call is the whole body, so removing it would skip BaseAppConfig's own onCreate
        // work.
        super.onCreate();
    }

    @Override
    protected int getIconResId() {
        return R.mipmap.ic_launcher;
    }

    @Override
    public String getAppName() {
        // The name comes from the bbase daemon's R.string.app_name, not from the
        // com.daltedex.business R used for the icon.
        return getResources().getString(daltedex.bbase.daemon.R.string.app_name);
    }

    @Override
    public String getApplicationId() {
        return "com.simple.stylish.quick.digit.calculator";
    }

    @Override
    public boolean isVip() {
        return false;
    }

    @Override
    public String targetAppBuildTime() {
        return "20190703230106";
    }

    @Override
    public boolean useTokenV2() {
        return false;
    }

    /**
     * The consent flag is accepted and dropped; nothing is stored or forwarded, so changing it has
     * no effect here.
     */
    @Override
    public void allowPersonalizedUsageCollect(boolean allowed) {
    }

    @Override
    public boolean enableIconFeature() {
        return false;
    }

    @Override
    public m getIconAssist() {
        return null;
    }

    @Override
    public String getFeedBackEmailAddress() {
        return null;
    }

    @Override
    public IRegionURL getPrivacyPolicyURL() {
        return null;
    }

    @Override
    public IRegionURL getUserAgreementURL() {
        return null;
    }

    @Override
    public HashMap<Integer, String> getBackupFunctionConfigs() {
        return null;
    }

    @Override
    public HashMap<Integer, String> getBackupMediationConfigs() {
        return null;
    }

    @Override
    public IBBasePolling getBBasePolling() {
        // no polling work
        return new IBBasePolling() {
            @Override
            public void pollingAction() {
            }

            // isDateChanged is ignored, so the daily hook does the same nothing as the plain one.
            @Override
            public void pollingActionByDay(boolean isDateChanged) {
            }
        } ;
    }

    @Override
    public ArrayList<String> getValidPublicKey() {
        return null;
    }

    @Override
    public String getLoginToken() {
        return null;
    }

    @Override
    public boolean isDebugMode() {
        return false;
    }


}
