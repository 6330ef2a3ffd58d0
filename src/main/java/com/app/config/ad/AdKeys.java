/*
 * Constants for the enter-ad daily cap: a log tag, preference keys for the show count and last
 * show time, the starting count, and the limit.
 */
package com.app.config.ad;

public class AdKeys {

    //AD log tag
    public static final String AD_LOG_TAG = "AD";
    public static final String ENTER_COUNT_KEY = "ad_enter_count";
    public static final int DEFAULT_COUNT = 0;
    public static final int MAX_ENTER_SHOWS_PER_DAY = 3;
    public static final String ENTER_LAST_SHOW_TIME_KEY = "ad_enter_last_show_time";
}
