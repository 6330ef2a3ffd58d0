/*
 * Holds the twelve zodiac signs in a fixed order and answers lookups by index, name, wrap-around
 * index and calendar date. The single instance builds its list from a string array of names plus
 * hard-coded date ranges and icon sets. The user's chosen sign is kept in a static cache backed by
 * its id in SharedPrefs. getUserHoroscope loads it lazily, and setUserHoroscope writes both the
 * cache and the stored id. Static helpers turn a sign's range into display text, and toItemList
 * builds list rows.
 */
package com.simple.stylish.quick.digit.calculator.horoscope;

import com.app.config.prefs.SharedPrefs;
import com.daltedex.business.bbase;
import com.simple.stylish.quick.digit.calculator.R;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 星座管理器：
 * 星座列表、按日期查找星座、用户选中星座及其持久化
 */

public class HoroscopeManager {
    /**
     * Built eagerly when the class loads, so the app from bbase.app() and its resources must be
     * ready before the class is first used.
     */
    private static final HoroscopeManager instance = new HoroscopeManager();

    /**
     * Static cache of the user's choice; null means either not loaded yet or nothing chosen.
     */
    private static HoroscopeBean selected;
    // 星座图标资源
    private final int[][] iconIds = {
        {R.mipmap.ic_horoscope_aries_0, R.mipmap.ic_horoscope_aries_1, R.mipmap.ic_horoscope_aries_2, R.mipmap.ic_horoscope_aries_3, R.mipmap.ic_horoscope_aries_4, R.mipmap.ic_horoscope_aries_5, R.mipmap.ic_horoscope_aries_6},// 白羊座  ( 3月21日 ～ 4月19日 )
        {R.mipmap.ic_horoscope_taurus_0, R.mipmap.ic_horoscope_taurus_1, R.mipmap.ic_horoscope_taurus_2, R.mipmap.ic_horoscope_taurus_3, R.mipmap.ic_horoscope_taurus_4, R.mipmap.ic_horoscope_taurus_5, R.mipmap.ic_horoscope_taurus_6},//金牛座(4月20日~ 5月20日)
        {R.mipmap.ic_horoscope_gemini_0, R.mipmap.ic_horoscope_gemini_1, R.mipmap.ic_horoscope_gemini_2, R.mipmap.ic_horoscope_gemini_3, R.mipmap.ic_horoscope_gemini_4, R.mipmap.ic_horoscope_gemini_5, R.mipmap.ic_horoscope_gemini_6},//双子座(5月21日～6月20日)
        {R.mipmap.ic_horoscope_cancer_0, R.mipmap.ic_horoscope_cancer_1, R.mipmap.ic_horoscope_cancer_2, R.mipmap.ic_horoscope_cancer_3, R.mipmap.ic_horoscope_cancer_4, R.mipmap.ic_horoscope_cancer_5, R.mipmap.ic_horoscope_cancer_6}, //巨蟹座(6月21日~7月22日)
        {R.mipmap.ic_horoscope_leo_0, R.mipmap.ic_horoscope_leo_1, R.mipmap.ic_horoscope_leo_2, R.mipmap.ic_horoscope_leo_3, R.mipmap.ic_horoscope_leo_4, R.mipmap.ic_horoscope_leo_5, R.mipmap.ic_horoscope_leo_6},//狮子座(7月23日~8月22日)
        {R.mipmap.ic_horoscope_virgo_0, R.mipmap.ic_horoscope_virgo_1, R.mipmap.ic_horoscope_virgo_2, R.mipmap.ic_horoscope_virgo_3, R.mipmap.ic_horoscope_virgo_4, R.mipmap.ic_horoscope_virgo_5, R.mipmap.ic_horoscope_virgo_6},//处女座(8月23日~9月22日)
        {R.mipmap.ic_horoscope_libra_0, R.mipmap.ic_horoscope_libra_1, R.mipmap.ic_horoscope_libra_2, R.mipmap.ic_horoscope_libra_3, R.mipmap.ic_horoscope_libra_4, R.mipmap.ic_horoscope_libra_5, R.mipmap.ic_horoscope_libra_6},//天秤座(9月23日~10月22日)
        {R.mipmap.ic_horoscope_scorpio_0, R.mipmap.ic_horoscope_scorpio_1, R.mipmap.ic_horoscope_scorpio_2, R.mipmap.ic_horoscope_scorpio_3, R.mipmap.ic_horoscope_scorpio_4, R.mipmap.ic_horoscope_scorpio_5, R.mipmap.ic_horoscope_scorpio_6},//天蝎座(10月23日~11月21日)
        {R.mipmap.ic_horoscope_sagittarius_0, R.mipmap.ic_horoscope_sagittarius_1, R.mipmap.ic_horoscope_sagittarius_2, R.mipmap.ic_horoscope_sagittarius_3, R.mipmap.ic_horoscope_sagittarius_4, R.mipmap.ic_horoscope_sagittarius_5, R.mipmap.ic_horoscope_sagittarius_6},//射手座(11月22日~12月21日)
        {R.mipmap.ic_horoscope_capricorn_0, R.mipmap.ic_horoscope_capricorn_1, R.mipmap.ic_horoscope_capricorn_2, R.mipmap.ic_horoscope_capricorn_3, R.mipmap.ic_horoscope_capricorn_4, R.mipmap.ic_horoscope_capricorn_5, R.mipmap.ic_horoscope_capricorn_6},//摩羯座(12月22日~1月19日)
        {R.mipmap.ic_horoscope_aquarius_0, R.mipmap.ic_horoscope_aquarius_1, R.mipmap.ic_horoscope_aquarius_2, R.mipmap.ic_horoscope_aquarius_3, R.mipmap.ic_horoscope_aquarius_4, R.mipmap.ic_horoscope_aquarius_5, R.mipmap.ic_horoscope_aquarius_6},//水瓶座(1月20日~2月18日)
        {R.mipmap.ic_horoscope_pisces_0, R.mipmap.ic_horoscope_pisces_1, R.mipmap.ic_horoscope_pisces_2, R.mipmap.ic_horoscope_pisces_3, R.mipmap.ic_horoscope_pisces_4, R.mipmap.ic_horoscope_pisces_5, R.mipmap.ic_horoscope_pisces_6},//双鱼座(2月19日~3月20日)
    };

    /**
     * Each bean's id equals its index in this list, which getUserHoroscope relies on when it
     * passes a stored id to getByIndex.
     */
    private final ArrayList<HoroscopeBean> horoscopes = new ArrayList<>();

    private HoroscopeManager() {
        // The names array must hold at least twelve entries, in the same order as the ranges
        // below, or the indexing throws.
        String[] names = bbase.app().getResources().getStringArray(R.array.horoscope);
        horoscopes.add(new HoroscopeBean(0, names[0], MonthDay.of(3, 21), MonthDay.of(4, 19), iconIds[0])); // "白羊座"
        horoscopes.add(new HoroscopeBean(1, names[1], MonthDay.of(4, 20), MonthDay.of(5, 20), iconIds[1])); // "金牛座",
        horoscopes.add(new HoroscopeBean(2, names[2], MonthDay.of(5, 21), MonthDay.of(6, 20), iconIds[2])); // "双子座"
        horoscopes.add(new HoroscopeBean(3, names[3], MonthDay.of(6, 21), MonthDay.of(7, 22), iconIds[3])); // "巨蟹座",
        horoscopes.add(new HoroscopeBean(4, names[4], MonthDay.of(7, 23), MonthDay.of(8, 22), iconIds[4])); // "狮子座"
        horoscopes.add(new HoroscopeBean(5, names[5], MonthDay.of(8, 23), MonthDay.of(9, 22), iconIds[5])); // "处女座",
        horoscopes.add(new HoroscopeBean(6, names[6], MonthDay.of(9, 23), MonthDay.of(10, 22), iconIds[6])); // "天秤座"
        horoscopes.add(new HoroscopeBean(7, names[7], MonthDay.of(10, 23), MonthDay.of(11, 21), iconIds[7])); // "天蝎座",
        horoscopes.add(new HoroscopeBean(8, names[8], MonthDay.of(11, 22), MonthDay.of(12, 21), iconIds[8])); // "射手座",
        // This is the only range that crosses the year end; isMatchDate handles it by checking
        // December and January separately.
        horoscopes.add(new HoroscopeBean(9, names[9], MonthDay.of(12, 22), MonthDay.of(1, 19), iconIds[9])); // "摩羯座"
        horoscopes.add(new HoroscopeBean(10, names[10], MonthDay.of(1, 20), MonthDay.of(2, 18), iconIds[10])); // "水瓶座",
        horoscopes.add(new HoroscopeBean(11, names[11], MonthDay.of(2, 19), MonthDay.of(3, 20), iconIds[11])); // "双鱼座",
    }

    public static HoroscopeManager getInstance() {
        return instance;
    }

    /**
     * 星座的数量
     */
    public int getCount() {
        return horoscopes.size();
    }

    /**
     * 获取对应的索引的星座，如果在范围内，直接返回
     *
     * @return 星座对象，或者空
     */
    public HoroscopeBean getByIndex(int index) {
        // 索引越界时返回空
        if (index < 0 || index >= getCount()) {
            return null;
        }
        return horoscopes.get(index);
    }

    /**
     * 根据名称，查找对应的星座对象
     *
     * @return HoroscopeBean or null
     */
    public HoroscopeBean findByName(String name) {
        for (HoroscopeBean hb : horoscopes) {
            if (hb.getName().equals(name)) {
                return hb;
            }
        }
        return null;
    }

    /**
     * 循环索引，负数返回0
     */
    public int wrapIndex(int index) {
        // With 12 signs, 13 wraps to 1 and 24 wraps to 0; any negative index maps to 0.
        return index < 0 ? 0 : index % getCount();
    }

    /**
     * Unlike wrapIndex, a negative index gives null here rather than the first sign.
     */
    public HoroscopeBean getCircular(int index) {
        if (index < 0) {
            return null;
        }
        return horoscopes.get(wrapIndex(index));
    }

    /**
     * 获取用户选中的星座
     *
     * @return 星座对象，或者空
     */
    public synchronized HoroscopeBean getUserHoroscope() {
        // Both this method and setUserHoroscope lock the single instance, so loading into the
        // cache and writing to it do not interleave.
        if (selected != null) {
            return selected;
        } else {
            // -1 marks that no choice has been saved.
            int id = SharedPrefs.getInstance().getInt("user_horoscope_id", -1);
            if (id == -1) {
                return null;
            }
            // A saved id outside 0..11 gives null, which leaves the cache empty, so the next call
            // reads prefs again.
            selected = getByIndex(id);
            if (selected == null) {
                // 本地根据ID查找为空
            }
            return selected;
        }
    }

    /**
     * 获取用户星座的名称
     */
    public String getUserHoroscopeName() {
        HoroscopeBean hb = getUserHoroscope();
        // Gives an empty string when no sign is chosen.
        return hb != null ? hb.getName() : "";
    }

    /**
     * 设置用户选中的星座
     */
    public synchronized void setUserHoroscope(HoroscopeBean horoscope) {
        // A null argument only clears the cache; the saved id stays, so a later getUserHoroscope
        // reloads it.
        if (horoscope != null) {
            SharedPrefs.getInstance().putInt("user_horoscope_id", horoscope.getId());
        }
        selected = horoscope;
    }

    /**
     * 查找公历日期所在星座的索引，未找到返回-1
     */
    public int indexOfDate(int month, int day) {
        int index = -1;
        // Returns the first match in list order, and with these ranges every day has exactly one
        // sign. March 20 fails Aries (20 < 21) and matches Pisces through its end month, giving
        // 11. February 29 matches Pisces through its start month.
        for (int i = 0; i < horoscopes.size(); i++) {
            if (horoscopes.get(i).isMatchDate(month, day)) {
                return i;
            }
        }
        return index;
    }

    /**
     * 获取日期区间字符串表示，
     * 例如:{3, 21} ~ {4, 19} -> mar 21-apr 19
     */
    public static String dateRangeText(HoroscopeBean horoscope) {
        String rangeText = "";
        if (horoscope != null) {
            // toCalendar places both month-days in the current year, but only month and day reach
            // the text. They are formatted with English month names and then lowercased.
            Calendar startCalendar = horoscope.getStartDate().toCalendar();
            Calendar endCalendar = horoscope.getEndDate().toCalendar();
            rangeText = CalendarUtil.formatCalendar(startCalendar, CalendarUtil.monthDayFormat) + "-" +
                CalendarUtil.formatCalendar(endCalendar, CalendarUtil.monthDayFormat);
            rangeText = rangeText.toLowerCase();
        }
        return rangeText;
    }

    /**
     * 获取日期区间字符串表示，
     * 例如:{3, 21} ~ {4, 19} -> 3.21~4.19
     */
    public static String dateRangeDots(HoroscopeBean horoscope) {
        String rangeText = "";
        if (horoscope != null) {
            MonthDay startMonthDay = horoscope.getStartDate();
            MonthDay endMonthDay = horoscope.getEndDate();
            // MonthDay.toString gives month.day without zero padding, so {5,1} yields 5.1.
            rangeText = startMonthDay.toString() + "~" + endMonthDay.toString();
        }
        return rangeText;
    }


    /**
     * 生成星座列表项：名称、图标和日期区间
     */
    public ArrayList<HoroscopeItem> toItemList() {

        ArrayList<HoroscopeItem> list = new ArrayList<>();
        for (HoroscopeBean hb : horoscopes) {
            // 图标使用索引1的资源
            String dateRangeText = hb.getStartDate().toStringByDotSplit() + "-" + hb.getEndDate().toStringByDotSplit();
            // Index 1 requires every icon array to have at least two entries; each row in iconIds
            // has seven.
            list.add(new HoroscopeItem(hb.getName(), hb.getIconId()[1], dateRangeText));
        }
        return list;
    }

}
