// Stand-in for the business SDK's application base: it hands the running Application to bbase and
// declares the settings an app supplies.
package com.app.config.base;

import android.app.Application;

import com.android.utils.hades.sdk.m;
import com.daltedex.business.bbase;
import com.daltedex.business.daemon.IBBasePolling;
import com.daltedex.tark.privacy.IRegionURL;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class BaseAppConfig extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        bbase.init(this);
    }

    protected abstract int getIconResId();

    public abstract String getAppName();

    public abstract String getApplicationId();

    public abstract boolean isVip();

    public abstract String targetAppBuildTime();

    public abstract boolean useTokenV2();

    public abstract void allowPersonalizedUsageCollect(boolean allowed);

    public abstract boolean enableIconFeature();

    public abstract m getIconAssist();

    public abstract String getFeedBackEmailAddress();

    public abstract IRegionURL getPrivacyPolicyURL();

    public abstract IRegionURL getUserAgreementURL();

    public abstract HashMap<Integer, String> getBackupFunctionConfigs();

    public abstract HashMap<Integer, String> getBackupMediationConfigs();

    public abstract IBBasePolling getBBasePolling();

    public abstract ArrayList<String> getValidPublicKey();

    public abstract String getLoginToken();

    public abstract boolean isDebugMode();
}
