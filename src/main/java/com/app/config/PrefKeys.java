/*
 * Groups the string keys used with the common preferences file. Code that reads a setting and code
 * that writes it must use the same constant, because changing a key's text would no longer find
 * values saved under the old text.
 */
package com.app.config;

public class PrefKeys {
    //shared preferences

    public static final String SP_COMMON = "sp_common";

    public static final String FIRST_ADD_LOVER = "first_add_lover";
    public static final String CUSTOM_IMAGE_PATH = "custom_image_path";
    public static final String HAS_SHOW_RATE_GUIDE = "has_show_rate_guide";
    public static final String EQUAL_CLICK_TIMES = "equal_click_times";
    public static final String SP_AUTO_SHOW_DRAWER = "sp_auto_show_drawer";
    public static final String SP_ALBUM_CODE = "sp_album_code";
    public static final String SP_ALBUM_GUIDE_SHOW = "sp_album_guide_show";
    public static final String USER_HOROSCOPE_ID = "user_horoscope_id";
}
