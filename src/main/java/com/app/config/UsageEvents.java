/*
 * Thin static front over bbase.usage() for reporting app events, plus the event-name constants
 * passed to it. Each helper forwards directly. The combined helpers send one event twice, once
 * through record and once through recordForAppsflyer, and the latter gets a bare value wrapped
 * into a one-entry map. Event names come in two shapes: lower snake case, and slash paths under
 * /APP/. The splash name is a slash path without /APP. The string itself is the name that gets
 * reported, so editing a constant changes what is recorded.
 */
package com.app.config;

import com.daltedex.business.bbase;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds only static members, so there is nothing to set up before calling any helper.
 */
public class UsageEvents {


    /**
     * Sends event with every entry of data as parameters, through the map overload of record.
     */
    public static void recordWithParams(String event, Map<String, String> data) {
        bbase.usage().record(event, data);
    }

    /**
     * Sends event with one string value through the two-argument record overload;
     * recordAppsflyerWithValue instead wraps the value in a map.
     */
    public static void recordWithValue(String event, String value) {
        bbase.usage().record(event, value);
    }

    /**
     * Sends only the event name, with no value or parameters.
     */
    public static void record(String event) {
        bbase.usage().record(event);
    }

    /**
     * Reports key only on the recordForAppsflyer path; record is not called, so the general usage
     * log does not get this event.
     */
    public static void recordAppsflyer(String key) {
        bbase.usage().recordForAppsflyer(key);
    }

    /**
     * Builds a fresh map on each call, so values never carry over between calls. For example, key
     * "k" with value "5" sends "k" with {value=5}. A null value goes into the map as is.
     */
    public static void recordAppsflyerWithValue(String key, String value) {
        HashMap<String, String> map = new HashMap<>();
        map.put("value", value);
        bbase.usage().recordForAppsflyer(key, map);
    }

    /**
     * Reports to both channels in this order: record(key, value) first, then the wrapped form. For
     * "k" and "5" that is record("k","5") followed by recordForAppsflyer("k", {value=5}).
     */
    public static void recordAndAppsflyerWithValue(String key, String value) {
        bbase.usage().record(key, value);
        recordAppsflyerWithValue(key, value);
    }

    /**
     * Same pairing without a value: record(key), then recordForAppsflyer(key).
     */
    public static void recordAndAppsflyer(String key) {
        bbase.usage().record(key);
        recordAppsflyer(key);
    }

    /**更多皮肤展示*/
    public static final String MORE_SKIN_SHOW = "more_skin_show";
    /**裁切展示*/
    public static final String CUT_SHOW = "cut_show";
    /**用户裁切并应用*/
    public static final String CUT_APPLY_CLICK = "cut_apply_click";
    /**用户裁切并返回*/
    public static final String CUT_BACK_CLICK = "cut_back_click";
    /**单位换算标签点击*/
    public static final String UNIT_TAG_CLICK = "unit_tag_click";
    /**单位换算标签出现*/
    public static final String UNIT_TAG_SHOW = "unit_tag_show";
    /**用户编辑单位换算*/
    public static final String UNIT_EDITTEXT_CLICK = "unit_edittext_click";
    /**spinner点击*/
    public static final String UNIT_SPINNER_CLICK = "unit_spinner_click";
    /**私密模块开关打开*/
    public static final String PRIVATE_SWITCH_ON = "private_switch_on";
    /**私密模块开关关闭*/
    public static final String PRIVATE_SWITCH_OFF = "private_switch_off";
    /**私密模式图片个数*/
    public static final String PRIVATE_PICTURE_NUM = "private_picture_num";
    /**图片输入点击*/
    public static final String PICTURE_INPUT_CLICK = "picture_input_click";
    /**通知栏出现*/
    public static final String NOTIFICATION_BAR_SHOW = "notification_bar_show";
    /**通知栏点击*/
    public static final String NOTIFICATION_BAR_CLICK = "notification_bar_click";
    /**通知栏消失*/
    public static final String NOTIFICATION_BAR_DISAPPEAR = "notification_bar_disappear";
    /**闪屏show*/
    public static final String PAGE_SPLASH_SHOW = "/PAGE_SPLASH_SHOW";
    /**已获取手机权限*/
    public static final String READ_PHONE_STATE = "/APP/READ_PHONE_STATE";
    /**Main_Calculator 入口点击*/
    public static final String NAVIGATION_MAIN_CALCULATOR_CLICK = "/APP/NAVIGATION_MAIN_CALCULATOR_CLICK";
    /**PrivateAlbum 入口点击*/
    public static final String NAVIGATION_PRIVATE_ALBUM_CLICK = "/APP/NAVIGATION_PRIVATE_ALBUM_CLICK";
    /**Calendar_Calculator 入口点击*/
    public static final String NAVIGATION_CALENDAR_CALCULATOR_CLICK = "/APP/NAVIGATION_CALENDAR_CALCULATOR_CLICK";
    /**UnitConverter 入口点击*/
    public static final String NAVIGATION_UNIT_CONVERTER_CLICK = "/APP/NAVIGATION_UNIT_CONVERTER_CLICK";
    /**Tip_Calculator 入口点击*/
    public static final String NAVIGATION_TIP_CALCULATOR_CLICK = "/APP/NAVIGATION_TIP_CALCULATOR_CLICK";
    /**Discount_Calculator 入口点击*/
    public static final String NAVIGATION_DISCOUNT_CALCULATOR_CLICK = "/APP/NAVIGATION_DISCOUNT_CALCULATOR_CLICK";
    /**Health_Calculator 入口点击*/
    public static final String NAVIGATION_HEALTH_CALCULATOR_CLICK = "/APP/NAVIGATION_HEALTH_CALCULATOR_CLICK";
    /**Love_Calculator 入口点击*/
    public static final String NAVIGATION_LOVE_CALCULATOR_CLICK = "/APP/NAVIGATION_LOVE_CALCULATOR_CLICK";
    /**Privacy 入口点击*/
    public static final String NAVIGATION_PRIVACY_CLICK = "/APP/NAVIGATION_PRIVACY_CLICK";
    /**用户点击menu*/
    public static final String NAVIGATION_MENU_CLICK = "/APP/NAVIGATION_MENU_CLICK";
    /**用户展示drawer*/
    public static final String DRAWER_SHOW = "/APP/DRAWER_SHOW";
    /**展示Main_Calculator*/
    public static final String MAIN_CALCULATOR_SHOW = "/APP/MAIN_CALCULATOR_SHOW";
    /**展示PrivateAlbum*/
    public static final String PRIVATE_ALBUM_SHOW = "/APP/PRIVATE_ALBUM_SHOW";
    /**展示Calendar_Calculator*/
    public static final String CALENDAR_CALCULATOR_SHOW = "/APP/CALENDAR_CALCULATOR_SHOW";
    /**展示UnitConverter*/
    public static final String UNIT_CONVERTER_SHOW = "/APP/UNIT_CONVERTER_SHOW";
    /**展示Tip_Calculator*/
    public static final String TIP_CALCULATOR_SHOW = "/APP/TIP_CALCULATOR_SHOW";
    /**展示Discount_Calculator*/
    public static final String DISCOUNT_CALCULATOR_SHOW = "/APP/DISCOUNT_CALCULATOR_SHOW";
    /**展示Health_Calculator*/
    public static final String HEALTH_CALCULATOR_SHOW = "/APP/HEALTH_CALCULATOR_SHOW";
    /**展示Love_Calculator*/
    public static final String LOVE_CALCULATOR_SHOW = "/APP/LOVE_CALCULATOR_SHOW";
    /**用户展示皮肤*/
    public static final String SKIN_SHOW = "/APP/SKIN_SHOW";
    /**用户皮肤点击*/
    public static final String KEYBOARD_SKIN_CLICK = "/APP/KEYBOARD_SKIN_CLICK";
    /**用户Main_Calculator点击按钮*/
    public static final String CALCULATOR_KEYBOARD_CLICK = "/APP/CALCULATOR_KEYBOARD_CLICK";
    /**用户看到skin list*/
    public static final String SKIN_LIST_SHOW = "skin_list_show";
    /**用户单击more_skin*/
    public static final String MORE_SKIN_CLICK = "more_skin_click";


}
