/*
 * Narrows the calculator keyboard to digits for code entry; the action keys keep the base class's
 * handling.
 */
package com.simple.stylish.quick.digit.calculator.widget

import android.view.View
import com.simple.stylish.quick.digit.calculator.interfaces.KeypadListener

/**
 * The calculator keyboard as a code pad: digits are inserted, the other text keys are invalid.
 */
class KeypadWidget(rootView: View?, private val listener: KeypadListener) : CalculatorKeyboardWidget(rootView, listener) {
    override fun onKeyText(text: String) {
        // Checks only the first character. For example, "7" is inserted, while "." and "+" call
        // onClickInvalid.
        if (text[0] in '0'..'9') listener.onInsertText(text) else listener.onClickInvalid()
    }
}
