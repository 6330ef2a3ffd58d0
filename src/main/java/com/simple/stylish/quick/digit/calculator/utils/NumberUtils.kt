package com.simple.stylish.quick.digit.calculator.utils

import android.text.Editable
import android.text.SpannableStringBuilder
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import kotlin.text.Regex

object NumberUtils {

    /**
     * double精度处理
     */
    fun formatDecimal(num: Double): Double {
        // Default half-even rounding to two places: 3.14159 gives 3.14, and 0.125, which is exact
        // in binary, gives 0.12 rather than 0.13.
        val df = DecimalFormat("0.00")
        val formatSymbols = DecimalFormatSymbols()
        formatSymbols.decimalSeparator = '.'
        df.decimalFormatSymbols = formatSymbols
        val str = df.format(num)
        return toDouble(str)
    }

    /**
     * float精度处理
     */
    fun formatDecimal(num: Float): Float {
        val df = DecimalFormat("0.00")
        val formatSymbols = DecimalFormatSymbols()
        formatSymbols.decimalSeparator = '.'
        df.decimalFormatSymbols = formatSymbols
        val str = df.format(num.toDouble())
        return toFloat(str)
    }

    /**
     * 小数位数处理，并保证字符串能转为数值
     */
    fun formatStringToDecimal(num: String): Float {
        // Text that fails to parse becomes 0 inside toFloat, so "abc" yields 0f instead of an
        // exception, while "3.14159" yields 3.14f.
        var result = 0f
        if (num.isEmpty())
            return result

        val df = DecimalFormat("0.00")
        val formatSymbols = DecimalFormatSymbols()
        formatSymbols.decimalSeparator = '.'
        df.decimalFormatSymbols = formatSymbols
        try {
            val format = df.format(toFloat(num))
            result = toFloat(format)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }

        return result
    }

    /**
     * double精度处理,向下取整
     */
    fun formatDecimalDown(num: Double): Double {
        val df = DecimalFormat("0.00")
        val formatSymbols = DecimalFormatSymbols()
        formatSymbols.decimalSeparator = '.'
        // DOWN cuts toward zero, so 2.5678 gives 2.56 and -2.5678 gives -2.56.
        df.roundingMode = RoundingMode.DOWN
        df.decimalFormatSymbols = formatSymbols
        val str = df.format(num)
        return toDouble(str)
    }

    /**
     * Float精度处理,向下取整
     */
    fun formatDecimalDown(num: Float): Float {
        val df = DecimalFormat("0.00")
        val formatSymbols = DecimalFormatSymbols()
        formatSymbols.decimalSeparator = '.'
        df.roundingMode = RoundingMode.DOWN
        df.decimalFormatSymbols = formatSymbols
        val str = df.format(num)
        return toFloat(str)
    }

    /**
     * 小数位数处理，并保证字符串能转为数值,向下取整
     */
    fun formatStringToDecimalDown(num: String): Double {
        var result = 0.0
        if (num.isEmpty())
            return result

        val df = DecimalFormat("0.00")
        val formatSymbols = DecimalFormatSymbols()
        formatSymbols.decimalSeparator = '.'
        df.roundingMode = RoundingMode.DOWN
        df.decimalFormatSymbols = formatSymbols
        try {
            val format = df.format(toDouble(num))
            result = toDouble(format)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
        return result
    }

    /**
     * 小数位数处理，并保证字符串能转为数值,向下取整
     * @param num 待处理数值
     * @param precision 保留位数
     */
    fun formatStringToDecimalDownBigDecimal(num: String, precision: Int): BigDecimal {
        var result = BigDecimal.valueOf(0.0)
        if (num.isEmpty())
            return result

        // The pattern is built from precision, so 3 gives "0.000". 0 or a negative value gives
        // "0", which keeps the integer only.
        val str = StringBuffer("0")
        if (precision > 0) str.append(".")
        for (i in 0 until precision) str.append("0")

        val df = DecimalFormat(str.toString())
        val formatSymbols = DecimalFormatSymbols()
        formatSymbols.decimalSeparator = '.'
        df.roundingMode = RoundingMode.DOWN
        df.decimalFormatSymbols = formatSymbols
        try {
            // BigDecimal keeps every digit of the text, so "12.3456" at precision 2 gives 12.34.
            // Non-numeric text throws NumberFormatException, an IllegalArgumentException, and the
            // 0.0 default is returned.
            val format = df.format(BigDecimal(num))
            result = BigDecimal(format)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
        return result
    }

    /**
     * Double转成字符串，整数时不带小数位
     */
    fun doubleFormat(num: Double): String {
        // 3.0 gives "3", and 1e20 gives the full digits instead of "1.0E20"; Infinity and NaN fail
        // the remainder test and use toString.
        return if (num % 1.0 == 0.0) BigDecimal(num).toPlainString() else num.toString()
    }

    /**
     * BigDecimal转成字符串，整数时不带小数位
     */
    fun bigDecimalFormat(num: BigDecimal): String {
        // Whole values, at any size, are printed without decimals or exponent; others as they are.
        return if (num.stripTrailingZeros().scale() <= 0) num.toBigInteger().toString() else num.toString()
    }

    /**
     * 用户输入数字时，对输入数字进行验证和处理
     * 1、数字大小应不大于设定的max,否则直接转为max
     * 2、当小数位数超过[precision]位时，将数字保留[precision]位小数后截取
     */
    fun formatInput(editable: Editable, max: Long, precision: Int): Editable {
        var result = editable
        // Unparseable text counts as 0.0 here; with max 9999, "10000" is replaced by "9999".
        if (toDouble(editable.toString()) - max > 0) {
            result = SpannableStringBuilder(max.toString())
        } else {
            // This matches only unsigned plain decimals with more than precision digits after '.',
            // e.g. precision 2 needs 3 or more. Other text passes through unchanged.
            val regex = Regex("[0-9]+\\.[0-9]{${precision + 1},}")
            // With precision 2, "3.14159" is cut to "3.14". A new builder replaces the input only
            // in the two changed cases; otherwise the same editable instance is returned.
            if (regex.matches(editable.toString())) {
                result = SpannableStringBuilder(formatStringToDecimalDownBigDecimal(editable.toString(), precision).toString())
            }
        }
        return result
    }

    /**
     * 输出计算结果时，当小数位数超过[precision]位时，将数字保留两位小数
     */
    fun formatOutput(big: BigDecimal, precision: Int): String {
        val regex = Regex("[0-9]+\\.[0-9]{${precision + 1},}")
        // Only plain unsigned decimal text matches, and a match is rounded half-even to two places
        // through formatDecimal: 1.23456 at precision 2 gives "1.23". Negative values and exponent
        // forms skip the regex and go to bigDecimalFormat.
        return if(regex.matches(big.toString())) {
            BigDecimal.valueOf(formatDecimal(big.toDouble())).toString()
        } else {
            bigDecimalFormat(big)
        }

    }

    fun toFloat(num: String): Float {
        // Empty text and text that fails to parse both give 0f, so a caller cannot tell them from
        // a real zero.
        return if (num.isEmpty()) 0f else try {
            num.toFloat()
        } catch (e: NumberFormatException) {
            e.printStackTrace()
            0f
        }
    }

    fun toDouble(num: String): Double {
        return if (num.isEmpty()) 0.0 else try {
            num.toDouble()
        } catch (e: NumberFormatException) {
            e.printStackTrace()
            0.0
        }
    }

    /**
     * Decimals such as "3.5" and values past Int range such as "3000000000" throw, and 0 is
     * returned.
     */
    fun toInt(num: String) = if (num.isEmpty()) 0 else try {
        num.toInt()
    } catch (e: NumberFormatException) {
        e.printStackTrace()
        0
    }
}
