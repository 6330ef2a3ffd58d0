/*
 * Tests EnterAdManager's first-launch gate and its per-day limit on shows. The tests write the
 * stored show count and last-show time straight into SharedPrefs, so the limit can be moved across
 * its threshold and across days without showing an ad. Whether a load was tried is detected by an
 * ad_feature_pv entry logged under bbase.USAGE_TAG.
 */
package com.app.config.ad;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.text.format.DateUtils;

import com.app.config.prefs.SharedPrefs;
import com.daltedex.business.bbase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class EnterAdManagerTest {

    @Test
    public void firstLaunchTriesNoLoad() {
        EnterAdManager manager = new EnterAdManager();
        // launched_before is not set in this test, so even a repeated call must not try a load.
        manager.checkAndLoadEnterAd(null);
        manager.checkAndLoadEnterAd(null);
        assertFalse(loadTried());
    }

    @Test
    public void dailyCapDecidesWhetherToLoad() {
        SharedPrefs.getInstance().putBoolean("launched_before", true);
        long now = System.currentTimeMillis();
        SystemClock.setCurrentTimeMillis(now); // the clock DateUtils.isToday reads under Robolectric
        assertTrue(EnterAdManager.canShowEnterAd());
        // Two shows today still allow another. With three shows today, further down, the check
        // refuses, so the limit is three per day.
        shown(2, now);
        assertTrue(EnterAdManager.canShowEnterAd());
        EnterAdManager manager = new EnterAdManager();
        manager.checkAndLoadEnterAd(null);
        assertTrue(loadTried());
        // Trying a load is not enough: with no ad loaded, showEnterAd returns false.
        assertFalse(manager.showEnterAd(null));

        shown(3, now);
        assertFalse(EnterAdManager.canShowEnterAd());
        // Clears earlier entries, so loadTried only sees what the next call logs.
        ShadowLog.clear();
        manager.checkAndLoadEnterAd(null);
        assertFalse(loadTried());
        // The same three shows, but the last one a day earlier. DateUtils.isToday is false for
        // that time, so the count no longer blocks.
        shown(3, now - DateUtils.DAY_IN_MILLIS);
        assertTrue(EnterAdManager.canShowEnterAd());
    }

    private static void shown(int count, long time) {
        SharedPrefs.getInstance().putInt(AdKeys.ENTER_COUNT_KEY, count);
        SharedPrefs.getInstance().putLong(AdKeys.ENTER_LAST_SHOW_TIME_KEY, time);
    }

    private static boolean loadTried() {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(bbase.USAGE_TAG)) {
            if (item.msg.startsWith("ad_feature_pv")) {
                return true;
            }
        }
        return false;
    }
}
