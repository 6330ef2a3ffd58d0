/*
 * An immutable list entry: the name, icon resource and date-range text of one sign. Its getters
 * match the name, iconRes and dateRange fields that the love calculator's picker reads.
 */
package com.simple.stylish.quick.digit.calculator.horoscope;

/**
 * 星座列表项：名称、图标和日期区间
 */
public class HoroscopeItem {
    private final String name;
    private final int iconRes;
    private final String dateRange;

    public HoroscopeItem(String name, int iconRes, String dateRange) {
        this.name = name;
        this.iconRes = iconRes;
        this.dateRange = dateRange;
    }

    public String getName() {
        return name;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getDateRange() {
        return dateRange;
    }
}
