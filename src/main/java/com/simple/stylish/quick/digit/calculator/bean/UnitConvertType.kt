/*
 * Nine kinds of quantity. UnitConvertFragment turns a tab position into one of them by index into
 * values().
 */
package com.simple.stylish.quick.digit.calculator.bean

/**
 * The unit converter's tabs, in tab order.
 */
enum class UnitConvertType {
    LENGTH, WEIGHT, VOLUME, TIME, CURRENCY, TEMPERATURE, AREA, PRESSURE, CLOTH
}
