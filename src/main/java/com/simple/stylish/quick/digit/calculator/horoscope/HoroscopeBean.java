/*
 * Holds one zodiac sign: its id, display name, start and end month-day, and icon resources. It
 * also tests whether a given month and day fall inside its range.
 */
package com.simple.stylish.quick.digit.calculator.horoscope;

import android.support.annotation.NonNull;

import java.io.Serializable;
import java.util.Arrays;

/**
 * 星座，日期为公历的月日区间
 */
public class HoroscopeBean implements Serializable {
    private final int id;
    private final String name;
    private final MonthDay startDate;
    private final MonthDay endDate;
    /**
     * The array is stored and returned as passed in, so callers share the same array.
     */
    private final int[] iconId;

    public HoroscopeBean(int id, @NonNull String name, @NonNull MonthDay startDate, @NonNull MonthDay endDate, int[] iconId) {
        this.id = id;
        this.name = name;
        this.startDate = startDate;
        this.endDate = endDate;
        this.iconId = iconId;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public MonthDay getStartDate() {
        return startDate;
    }

    public MonthDay getEndDate() {
        return endDate;
    }

    public int[] getIconId() {
        return iconId;
    }

    /**
     * 是否在星座范围内：
     * 开始月份需不早于开始日，结束月份需不晚于结束日，其他月份不匹配
     */
    public boolean isMatchDate(int month, int day) {
        boolean result;

        // Only the start and end months are checked, so a range must span two months. In the start
        // month the day must be at least the start day, and in the end month at most the end day.
        // For 12.22~1.19, January 10 matches through the end month, while December 21 fails.
        if (month == startDate.getMonth()) {
            result = !(day < startDate.getDay());
        } else if (month == endDate.getMonth()) {
            result = !(day > endDate.getDay());
        } else {
            result = false;
        }
        return result;
    }

    @Override
    public String toString() {
        return "HoroscopeBean{" +
            "id=" + id +
            ", name='" + name + '\'' +
            ", startDate=" + startDate +
            ", endDate=" + endDate +
            ", iconId=" + Arrays.toString(iconId) +
            '}';
    }
}
