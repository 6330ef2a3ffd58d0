/*
 * Filters calculator keystrokes and evaluates the finished expression text.
 * getValidInputExpression checks each key against the current tail and then appends it, replaces
 * the trailing operator or ignores it, using the digit-run helpers to cap number length and
 * decimal places. getResult maps the display symbols ×, ÷ and % to EvalEx syntax and evaluates
 * with a 15-digit HALF_UP MathContext. forceGetResult first trims a dangling tail so a half-typed
 * expression still computes. Evaluation failures return the app's error text instead of throwing.
 */
package com.simple.stylish.quick.digit.calculator.helper

import android.text.Editable
import com.daltedex.business.bbase
import com.simple.stylish.quick.digit.calculator.R
import com.udojava.evalex.Expression
import java.math.BigDecimal
import java.math.MathContext
import java.math.RoundingMode

object ExpressionHelper {
    /**
     * Counts digits per number, excluding the point, and also sets the evaluation precision.
     */
    private const val MAX_INPUT_NUMBER_LENGTH = 15
    /**
     * With 8 decimals already typed, isDecimalMax blocks more input: "1.12345678" gives 10 - 1 = 9
     * > 8.
     */
    private const val MAX_DECIMAL_LENGTH = 8
    /**
     * Results strictly between E_MIN and E_MAX are printed in plain notation.
     */
    private val E_MAX = BigDecimal(100000000000000L)
    private val E_MIN = BigDecimal(1e-15)
    private val mathContext = MathContext(MAX_INPUT_NUMBER_LENGTH, RoundingMode.HALF_UP)

    /**
     * Only the first character of input is used. The Editable is changed in place by
     * append/replace, and that same object is returned.
     */
    fun getValidInputExpression(curExpression: Editable, input: String): Editable {
        if (input.isEmpty()) {
            return curExpression
        }
        var result = curExpression
        val inputChar = input[0]
        /*
        输入条件：
        1. 数字或'-' or input is empty -> 允许添加；
        2. 上一字符为'%' and 当前输入不为运算符 -> 不允许添加；
        3. 上一字符为'.'  -> check 当前输入 1）存在整数部分；2）无效字符(非运算符、非数字)；3）多了'.';
        4. 表达式为“-”  ->  如果输入不是数字丢弃 / 其他可以添加
        5. 上一字符为运算符
            1）等于当前输入 -> 不允许添加；
            2） inputChar == '-' -> 一般情况允许添加，其他情况是'-+'，则只保留'-'；
            3） other -> 替换last char to current inputChar;
         6. other:
            1) 当前输入为'%' ->另外判断；
            2) not num length exceed;
        */
        if (curExpression.isEmpty()) {
            // isDigitalChar also accepts '.', so an expression may start with a bare point.
            if (isDigitalChar(inputChar)) {
                result = result.append(inputChar)
            } else if ('-' == inputChar) {
                result = result.append(inputChar)
            }
            return result
        }
        val last = curExpression.last()
        // 2
        if (last == '%' && !isOperator(inputChar)) {
            return result
        }
        // A point with no integer part (the text is just "." or the point follows an operator)
        // accepts only digits. Otherwise an operator, '%' or another point replaces it: "5." plus
        // "+" gives "5+".
        if (last == '.') { // 3
            if ((curExpression.length == 1 || isOperator(curExpression[curExpression.length - 2]))
                    && inputChar !in '0'..'9') {
                return result
            }
            if (isOperator(inputChar) || '%' == inputChar || '.' == inputChar) {
                result = replaceLast(curExpression, inputChar)
                return result
            }
        } else if (last == '-' && curExpression.length == 1) {
            if (inputChar in '0'..'9') {
                result = result.append(inputChar)
            }
            return result
        } else if (isOperator(inputChar)) {
            if (isOperator(last)) {  // 5
                if (last == inputChar) { // 5.1
                    // do nothing
                    return result
                } else if (inputChar == '-') { // 5.2
                    // "3+" plus "-" gives "3-". After any other operator the minus falls through
                    // and is appended, so "3×" becomes "3×-".
                    if (last == '+') {
                        result = replaceLast(curExpression, inputChar)
                        return result
                    }
                } else {
                    // 5.3
                    if (curExpression.length >= 2
                            && last == '-'
                            && isOperator(curExpression[curExpression.length - 2])) {
                        // end with (运算符 + '-')：两个字符一起替换
                        result = curExpression.replace(curExpression.length - 2, curExpression.length, inputChar.toString())
                    } else {
                        // With an operator-plus-minus tail both characters are replaced instead:
                        // "3×-" plus "+" gives "3+".
                        result = replaceLast(curExpression, inputChar)
                    }
                    return result
                }
            }
        } else { // 6
            // This branch is reached for digits, points and '%'; when last is an operator the
            // number run is "" and its length is 0.
            val lastInputStr = getLastInputNumber(curExpression.toString())
            val curNumLen = getNumLength(lastInputStr)
            if ('%' == inputChar) {
                if (!isOperator(last)) {
                    result = result.append(inputChar)
                }
                return result
            }
            // With "12.5", another '.' is refused, and a sixteenth digit in one number is refused.
            if (curNumLen >= MAX_INPUT_NUMBER_LENGTH
                    || (inputChar == '.' && lastInputStr.indexOf('.') >= 0)
                    || isDecimalMax(lastInputStr)) {
                return result
            }
        }
        result = result.append(inputChar)
        return result
    }

    private fun replaceLast(editable: Editable, replace: Char): Editable {
        return editable.replace(editable.length - 1, editable.length, replace.toString())
    }

    private fun getNumLength(num: String): Int {
        // A point does not count as a digit: "12.5" gives 3.
        return if (num.indexOf('.') >= 0) num.length - 1 else num.length
    }

    /**
     * Returns the trailing run of digits and points, e.g. "12+3.4" gives "3.4". It gives "" when
     * the text ends in an operator or '%'.
     */
    fun getLastInputNumber(expression: String): String {
        if (expression.isEmpty() || !isDigitalChar(expression.last())) {
            return ""
        }
        var i = expression.length - 1
        while (i >= 0) {
            if (!isDigitalChar(expression[i])) {
                return expression.substring(i + 1)
            }
            // Index 0 is still a digit, so the whole text is one number.
            if (i == 0) {
                return expression
            }
            i--
        }
        return ""
    }

    fun isDecimalMax(lastNumber: String): Boolean {
        val pointIndex = lastNumber.indexOf('.')
        return pointIndex >= 0 && (lastNumber.length - pointIndex) > MAX_DECIMAL_LENGTH
    }

    fun isDigitalChar(char: Char): Boolean {
        return char in '0'..'9' || char == '.'
    }

    /**
     * Only a one-character string can count as an operator.
     */
    fun isOperator(string: String): Boolean {
        if (string.length == 1) {
            return isOperator(string.first())
        }
        return false
    }

    fun isOperator(char: Char): Boolean {
        return char == '÷'
                || char == '-'
                || char == '×'
                || char == '+'
    }


    /**
     * Returns null when the text ends in an operator or point, or when eval yields null. '%'
     * becomes "/100" in the text itself, so "200+10%" evaluates as 200 + 0.1.
     */
    fun getResult(expressionString: String): String? {
        var result: String? = null
        if (couldGetResult(expressionString)) {
            val expression = expressionString.replace('×', '*').replace('÷', '/').replace("%", "/100")
            result = try {
                val sResult = Expression(expression, mathContext).eval() ?: return result
                // Zero and negative results are not above E_MIN, so they take toString, which may
                // use exponent notation.
                if (sResult < E_MAX && sResult > E_MIN) {
                    sResult.toPlainString()
                } else sResult.toString()
            } catch (e: Exception) {
                // Any evaluation exception, such as division by zero, yields the error text, not
                // null.
                e.printStackTrace()
                return getErrorString()
            }

        }
        return result
    }

    /**
     * Trims the tail first: "3×-" evaluates as "3".
     */
    fun forceGetResult(expressionString: String): String? {
        return getResult(getLegalExpression(expressionString))
    }

    fun couldGetResult(expressionString: String): Boolean {
        if (expressionString.isEmpty()) {
            return false
        }
        val last = expressionString.last()
        return !isOperator(last) && last != '.'
    }

    /**
     * Strips trailing operators and points until a digit or '%' ends the text. An all-operator
     * string becomes "".
     */
    fun getLegalExpression(expressionString: String): String {
        var legal = expressionString
        while (legal.isNotEmpty()) {
            val lastChar = legal.last()
            if (lastChar in '0'..'9' || lastChar == '%') {
                break
            }
            legal = legal.substring(0, legal.length - 1)
        }
        return legal
    }

    fun getErrorString(): String {
        return bbase.app().getString(R.string.error)
    }
}
