/*
 * Maps key view ids either to text to insert or to a dedicated action, and routes every tap
 * through one click handler.
 */
package com.simple.stylish.quick.digit.calculator.widget

import android.view.View
import com.simple.stylish.quick.digit.calculator.R
import com.simple.stylish.quick.digit.calculator.interfaces.CalculatorInput

/**
 * Wires the keys of the calculator keyboard to a CalculatorInput: digits, point, operators and
 * percent insert their text; clear, backspace, equal and skin have their own calls.
 */
open class CalculatorKeyboardWidget(rootView: View?, private val input: CalculatorInput) : View.OnClickListener {
    /**
     * Only text keys are listed here. The action keys are added separately in init, so they never
     * reach onKeyText.
     */
    private val keyTexts = hashMapOf(
            R.id.key_0 to "0", R.id.key_1 to "1", R.id.key_2 to "2", R.id.key_3 to "3",
            R.id.key_4 to "4", R.id.key_5 to "5", R.id.key_6 to "6", R.id.key_7 to "7",
            R.id.key_8 to "8", R.id.key_9 to "9", R.id.key_point to ".", R.id.key_percent to "%",
            R.id.key_add to "+", R.id.key_subtract to "-", R.id.key_multiply to "×", R.id.key_divide to "÷")

    init {
        for (id in keyTexts.keys + listOf(R.id.key_clear, R.id.key_backspace, R.id.key_equal, R.id.key_skin)) {
            // A layout that lacks a key, or a null rootView, just leaves that key unwired.
            rootView?.findViewById<View>(id)?.setOnClickListener(this)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.key_clear -> input.onClickClear()
            R.id.key_backspace -> input.onClickBackspace()
            R.id.key_equal -> input.onClickSolve()
            R.id.key_skin -> input.onClickSkin()
            else -> keyTexts[v?.id]?.let { onKeyText(it) }
        }
    }

    /**
     * A subclass hook: KeypadWidget overrides it to filter what may be inserted.
     */
    protected open fun onKeyText(text: String) {
        input.onInsertText(text)
    }
}
