package com.simple.stylish.quick.digit.calculator.interfaces

/**
 * Previous, next and clear actions of an input keyboard.
 */
interface IInputKeyboardListener {
    fun onClickPrevious()
    fun onClickNext()
    fun onClickClear()
}
