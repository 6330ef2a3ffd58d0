/*
 * An expression display whose caret jumps to the end whenever the owner reports a change.
 */
package com.simple.stylish.quick.digit.calculator.view

import android.content.Context
import android.support.v7.widget.AppCompatEditText
import android.util.AttributeSet

/**
 * The calculator's expression display; the caret stays after the last character.
 */
class DisplayEditText(context: Context, attrs: AttributeSet?) : AppCompatEditText(context, attrs) {

    fun onDisplayTextUpdated() {
        // Selection at length() means an empty caret at the end; on empty text that is position 0.
        setSelection(length())
    }

    fun setAsResult() {
        // A result display gets the same caret placement as any other update.
        onDisplayTextUpdated()
    }
}
