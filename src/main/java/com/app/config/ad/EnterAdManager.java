/*
 * Loads and shows a popup ad at app entry, limited to MAX_ENTER_SHOWS_PER_DAY shows per calendar
 * day. checkAndLoadEnterAd skips first launch and capped days, then asks bbase.hades() whether
 * loading is allowed. It then takes a cached popup or requests one, stores it in popupMaterial and
 * calls back. showEnterAd must come after that: it wires click and close reporting onto the stored
 * popup, shows it, and bumps the counter that canShowEnterAd reads. The count and last-show time
 * live in SharedPrefs, so the cap holds across restarts.
 */
package com.app.config.ad;

import android.text.format.DateUtils;

import com.app.config.data.LaunchState;
import com.app.config.prefs.SharedPrefs;
import com.app.config.util.DateFormatter;
import com.daltedex.business.bbase;
import com.daltedex.business.func.hades.HadesManager;
import com.mobutils.android.mediation.api.IPopupMaterial;
import com.mobutils.android.mediation.api.LoadMaterialCallBack;
import com.mobutils.android.mediation.api.OnMaterialClickListener;
import com.mobutils.android.mediation.api.OnMaterialCloseListener;

public class EnterAdManager {

    /**
     * Tag for the load-path logs; the static canShowEnterAd logs under AdKeys.AD_LOG_TAG instead.
     */
    public final String logTag = "vz-t";
    /**
     * Written by the load callbacks and read by showEnterAd; it stays null until a load yields a
     * popup, and while null showEnterAd returns false.
     */
    private IPopupMaterial popupMaterial;

    private static final String AD_COUNT_KEY = AdKeys.ENTER_COUNT_KEY;
    private static final String AD_LAST_SHOW_TIME_KEY = AdKeys.ENTER_LAST_SHOW_TIME_KEY;

    /**
     * Shared by all instances; a value of 0 or below means not yet loaded, so the starting -1
     * forces the first lookup.
     */
    private static int cachedDavinciId = -1;
    /**
     * Reads the id of the first entry in the account material's others list and stores it; if that
     * id is 0 or less, the next call looks it up again.
     */
    private int loadDavinciId() {
        if (cachedDavinciId <= 0) {
            cachedDavinciId = bbase.account().getMaterial().getOthers().get(0).getDavinciId();
        }
        return cachedDavinciId;
    }

    public interface EnterAdLoadCallback {
        void onMaterialReady(IPopupMaterial popupMaterial, final int davinciId);
    }

    //>>>>>>>>>>>>>>>>>>>>>>>>load ad
    public void checkAndLoadEnterAd(EnterAdLoadCallback callback) {
        // On first launch nothing is loaded or reported, so the callback never fires.
        if (LaunchState.isFirstLaunch()) {
            bbase.log(logTag, "checkAndLoadEnterAd0 firstLaunch");
            return;
        }
        boolean canShow = canShowEnterAd();
        if (!canShow) {

            bbase.log(logTag, "checkAndLoadEnterAd1 canShow false");
            return;
        }


        final int davinciId = loadDavinciId();
        // The page view is recorded before the can-load check, so it is counted even when loading
        // is then refused.
        bbase.usage().recordADFeaturePv(davinciId);
        bbase.hades().checkCanLoad(
                new HadesManager.OnCheckCanLoadCallBack() {
                    @Override
                    public void OnSuccess() {

                        bbase.usage().recordADShouldShow(davinciId);
                        // cache of ad
                        popupMaterial = bbase.hades().fetchPopupMaterial(davinciId);
                        if (popupMaterial != null) {
                            bbase.log(logTag, "** show cached");
                            if (callback != null) {
                                callback.onMaterialReady(popupMaterial, davinciId);
                            }
                        } else {
                            // load
                            bbase.hades().requestMaterialBySourceName(davinciId, new LoadMaterialCallBack() {
                                @Override
                                public void onFinished() {

                                    bbase.log(logTag, "** show request");

                                    // cache of ad
                                    popupMaterial = bbase.hades().fetchPopupMaterial(davinciId);
                                    if (popupMaterial != null) {
                                        if (callback != null) {
                                            callback.onMaterialReady(popupMaterial, davinciId);
                                        }
                                    }
                                }

                                @Override
                                public void onFailed() {

                                    // On failure, token failure or error the caller gets no
                                    // callback; only a log line marks the outcome.
                                    bbase.log(logTag, "onFailed");
                                }
                            });
                        }
                    }

                    @Override
                    public void OnTokenFail() {

                        bbase.log(logTag, "OnTokenFail");
                    }

                    @Override
                    public void OnError() {

                        bbase.log(logTag, "OnError");
                    }
                });
    }
    //<<<<<<<<<<<<<<<<<<<<<<<<load ad

    // >>>>>>>>>>>>>>>>show popup op>> begin
    //call checkAndLoadEnterAd(), then show ad
    public boolean showEnterAd(EnterAdListener listener) {
        if (popupMaterial != null) {
            final int davinciId = loadDavinciId();
            // A non-positive id stops the show, in line with the cache treating such ids as not
            // loaded.
            if (davinciId > 0) {
                bbase.usage().recordADShown(davinciId);

                if (listener != null) {
                    listener.onShown();
                }
                // report click and close of the popup
                popupMaterial.setOnMaterialClickListener(new OnMaterialClickListener() {
                    @Override
                    public void onMaterialClick() {
                        if (listener!=null) {
                            listener.onClicked();
                        }
                        bbase.usage().recordADClick(davinciId);
                    }
                });

                popupMaterial.setOnMaterialCloseListener(new OnMaterialCloseListener() {
                    @Override
                    public void onMaterialClose() {
                        if (listener!=null) {
                            listener.onClosed();
                        }
                        bbase.usage().recordADClose(davinciId);
                        bbase.hades().destroy(popupMaterial);
                    }
                });
                popupMaterial.showAsPopup();

                // The count is bumped only after showAsPopup returns, so a show that throws does
                // not use up the cap.
                recordShown();
                return true;
            }
        }
        return false;
    }

    public interface EnterAdListener{
        void onShown();
        void onClicked();
        void onClosed();
    }

    /**
     * Whether the enter ad may be shown: the last show was not today,
     * or it was shown fewer than MAX_ENTER_SHOWS_PER_DAY times today.
     */
    public static boolean canShowEnterAd() {
        int showCount = SharedPrefs.getInstance().getInt(AD_COUNT_KEY,AdKeys.DEFAULT_COUNT);
        long showTime = SharedPrefs.getInstance().getLong(AD_LAST_SHOW_TIME_KEY, 0L);
        bbase.log(AdKeys.AD_LOG_TAG,"** [ad_enter] current show count : " + showCount + " last show time " + DateFormatter.format(showTime));
        // Example: a last show today with count 3 gives false, and with count 2 gives true. A last
        // show yesterday, or the default time 0, gives true whatever the count.
        return !DateUtils.isToday(showTime) || showCount < AdKeys.MAX_ENTER_SHOWS_PER_DAY;
    }
    private void recordShown() {
        int showCount = SharedPrefs.getInstance().getInt(AD_COUNT_KEY,AdKeys.DEFAULT_COUNT);
        long showTime = SharedPrefs.getInstance().getLong(AD_LAST_SHOW_TIME_KEY, 0L);
        boolean isToday = DateUtils.isToday(showTime);
        // A saved time from an earlier day resets the count to 1 instead of incrementing it, so a
        // count of 3 from yesterday becomes 1. Today's 2 becomes 3, which then blocks further
        // shows until the next day.
        if (isToday) {
            SharedPrefs.getInstance().putInt(AD_COUNT_KEY, ++showCount);
            SharedPrefs.getInstance().putLong(AD_LAST_SHOW_TIME_KEY,System.currentTimeMillis());
        } else {
            SharedPrefs.getInstance().putInt(AD_COUNT_KEY, 1);
            SharedPrefs.getInstance().putLong(AD_LAST_SHOW_TIME_KEY,System.currentTimeMillis());
        }
    }
    // <<<<<<<<<<<<<<<<show popup op<< end
}
