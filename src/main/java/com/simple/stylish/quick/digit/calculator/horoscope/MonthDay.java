/*
 * Holds a month (1-12) and a day with no year. It converts them to a Calendar in the current year
 * and prints them as month.day.
 */
package com.simple.stylish.quick.digit.calculator.horoscope;

import java.io.Serializable;
import java.util.Calendar;

/**
 * 月日，不含年份
 */
public final class MonthDay implements Serializable {
    private int month;
    private int day;

    private MonthDay(int month, int day) {
        this.month = month;
        this.day = day;
    }

    public static MonthDay of(int month, int day) {
        return new MonthDay(month, day);
    }

    public int getMonth() {
        return this.month;
    }

    public int getDay() {
        return this.day;
    }

    public Calendar toCalendar() {
        Calendar calendar = CalendarUtil.now();
        // 因为0-11给Calendar获取每个月，所以设置月份的时候需要转换一下
        int calendarMonth = month > 0 ? month - 1 : month;
        calendar.set(Calendar.MONTH, calendarMonth);
        calendar.set(Calendar.DATE, day);
        return calendar;
    }

    public String toStringByDotSplit() {
        // Gives the same output as toString, for example {12,22} gives 12.22.
        return String.format("%s.%s", month, day);
    }

    @Override
    public String toString() {
        return String.format("%s.%s", month, day);
    }
}
