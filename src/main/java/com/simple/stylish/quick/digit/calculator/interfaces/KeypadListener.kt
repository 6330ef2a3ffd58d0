/*
 * Adds a callback for keys a code pad rejects.
 */
package com.simple.stylish.quick.digit.calculator.interfaces

/**
 * The calculator's keys used as a code pad: keys that are not part of a code are invalid.
 */
interface KeypadListener : CalculatorInput {
    fun onClickInvalid()
}
