/*
 * Connects calculator key presses to two text fields, an expression display and a result preview
 * below it. Each input handler edits the display text and then refreshes the preview through
 * ExpressionHelper. Pressing equals replaces the expression with its value and sets isResult,
 * which changes how the next insert or backspace treats the display. Key presses are also recorded
 * as usage events.
 */
package com.simple.stylish.quick.digit.calculator.widget

import android.widget.EditText
import com.app.config.UsageEvents
import com.simple.stylish.quick.digit.calculator.helper.ExpressionHelper
import com.simple.stylish.quick.digit.calculator.interfaces.CalculatorInput
import com.simple.stylish.quick.digit.calculator.skin.SkinManager
import com.simple.stylish.quick.digit.calculator.view.DisplayEditText

/**
 * Either view may be null, and every access uses safe calls, so a missing view is simply skipped.
 */
class DisplayWidget(
    private val display: DisplayEditText?,
    private val result: EditText?
) : CalculatorInput {

    // True while the display shows the outcome of the last "=" press
    private var isResult = false
    /**
     * Starting both fields empty keeps isResult false consistent with what is shown.
     */
    init {
        this.display?.text?.clear()
        this.result?.text?.clear()
        this.display?.isLongClickable = false
        this.result?.isLongClickable = false
    }

    private var equalCallback:EqualCallback?=null
    interface EqualCallback{
        fun equalClick(expression:String?)
    }
    fun setEqualCallback(cb:EqualCallback?){
        this.equalCallback=cb
    }
    override fun onClickSolve() {
        // The callback receives the expression before evaluation, and it is called even when no
        // result is computed below.
        equalCallback?.equalClick(display?.text?.toString())
        UsageEvents.recordWithValue("/APP/CALCULATOR_KEYBOARD_CLICK", "equal")

        if (!isResult) {
            // While the preview shows the error string, equals leaves the expression untouched.
            if (result?.text.toString() != ExpressionHelper.getErrorString()) {
                display?.apply {
                    if (text.isNotEmpty()) {
                        if (ExpressionHelper.couldGetResult(text.toString())) {
                            // If getResult returns null, the expression text stays but is still
                            // marked as a result.
                            ExpressionHelper.getResult(text.toString())?.also { _result ->
                                text.replace(0, length(), _result)
                            }
                            setAsResult()
                            result?.text?.clear()
                            isResult = true
                        }
                    }
                }
            }
        }
    }

    override fun onClickSkin() {
        UsageEvents.recordWithValue("/APP/KEYBOARD_SKIN_CLICK", SkinManager.getNextSkinName())
        SkinManager.setNextSkin()
    }

    override fun onInsertText(text: String) {
        if (text == "%") {
            UsageEvents.recordWithValue("/APP/CALCULATOR_KEYBOARD_CLICK", "percent")
        }
        display?.apply {
            // After "2+3" and equals the display shows "5": typing "+" keeps it and gives "5+",
            // while typing "7" clears it first.
            if (isResult) {
                // Continue from a shown result only with an operator or percent
                if (!ExpressionHelper.isOperator(text) && text != "%") {
                    this.text.clear()
                }
                isResult = false
            }
            // ExpressionHelper builds the new display text from the current text and the key.
            setText(ExpressionHelper.getValidInputExpression(this.text, text))
            onDisplayTextUpdated()
            preGetResult(this.text.toString())
        }

    }

    override fun onClickClear() {
        UsageEvents.recordWithValue("/APP/CALCULATOR_KEYBOARD_CLICK", "clear")


        display?.text?.clear()
        result?.text?.clear()
    }

    override fun onClickBackspace() {
        UsageEvents.recordWithValue("/APP/CALCULATOR_KEYBOARD_CLICK", "delete")
        display?.apply {
            // A shown result is wiped entirely, so the empty check below then skips any trimming.
            if (isResult) {
                this.text.clear()
                isResult = false
            }

            if (text != null && text.isNotEmpty()) {
                // Removing the last character clears the preview too, instead of evaluating an
                // empty expression.
                if (this.text.length == 1) {
                    this.text.clear()
                    result?.text?.clear()
                } else {
                    setText(text.subSequence(0, this.text.length - 1))
                    onDisplayTextUpdated()
                    forceGetResult(this.text.toString())
                }
            }
        }

    }


    // Shows a preview of the result below the expression, if one can be computed
    private fun preGetResult(expression: String) {
        // When no result is available, the preview keeps its previous text; selection moves to the
        // start.
        ExpressionHelper.getResult(expression)?.also {
            result?.apply {
                text.replace(0, text.length, it)
                setSelection(0)
            }
        }
    }

    private fun forceGetResult(expression: String) {
        ExpressionHelper.forceGetResult(expression)?.also {
            result?.apply {
                text.replace(0, text.length, it)
                setSelection(0)
            }
        }
    }

}
