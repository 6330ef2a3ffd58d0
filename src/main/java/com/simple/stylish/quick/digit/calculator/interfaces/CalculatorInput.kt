package com.simple.stylish.quick.digit.calculator.interfaces

/**
 * Actions that the calculator keyboard sends to its owner.
 */
interface CalculatorInput {
    fun onInsertText(text: String)
    fun onClickSolve()
    fun onClickSkin()
    fun onClickClear()
    fun onClickBackspace()
}
