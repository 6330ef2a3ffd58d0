/*
 * An on-screen numeric keypad that edits whichever EditText it targets, standing in for the system
 * soft keyboard. The constructor finds each key view under rootView and sends every click to
 * onClick, which edits the text at the current selection or moves the caret. Until bindToEditText
 * or switchTo sets a target, clicks do nothing. bindToEditText installs a focus listener that
 * retargets the keypad, reads the decimal flag and shows the keypad. The visibility of rootView is
 * the shown or hidden state, and each change plays a slide animation.
 */
package com.simple.stylish.quick.digit.calculator.widget

import android.content.Context
import android.view.View
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import com.simple.stylish.quick.digit.calculator.R
import com.simple.stylish.quick.digit.calculator.interfaces.IInputKeyboardListener
import com.simple.stylish.quick.digit.calculator.keyboard.KeyboardItem
import java.lang.reflect.InvocationTargetException

/**
 * Every lookup on rootView is null-safe, so a null root leaves no key wired and the show and hide
 * calls do nothing.
 */
class InputKeyboardWidget(private val rootView: View?, private val listener: IInputKeyboardListener) : View.OnClickListener {
    private var editText: EditText? = null
    /**
     * Maps a key's view id to its item; contentText is what a digit or point key inserts.
     */
    private var buttonMap: HashMap<Int, KeyboardItem> = HashMap()
    /**
     * When false, the point key is ignored and zero is refused at caret 0. When true, zero is
     * refused only while the text is exactly "0".
     */
    private var isDecimal = false

    /**
     * When true, a focus loss on the bound field hides the keypad.
     */
    var mIsAutoHide = false

    init {
        buttonMap.clear()
        buttonMap[R.id.button_0] = KeyboardItem(R.id.button_0, rootView?.findViewById<ImageView>(R.id.button_0), "0")
        buttonMap[R.id.button_1] = KeyboardItem(R.id.button_1, rootView?.findViewById<ImageView>(R.id.button_1), "1")
        buttonMap[R.id.button_2] = KeyboardItem(R.id.button_2, rootView?.findViewById<ImageView>(R.id.button_2), "2")
        buttonMap[R.id.button_3] = KeyboardItem(R.id.button_3, rootView?.findViewById<ImageView>(R.id.button_3), "3")
        buttonMap[R.id.button_4] = KeyboardItem(R.id.button_4, rootView?.findViewById<ImageView>(R.id.button_4), "4")
        buttonMap[R.id.button_5] = KeyboardItem(R.id.button_5, rootView?.findViewById<ImageView>(R.id.button_5), "5")
        buttonMap[R.id.button_6] = KeyboardItem(R.id.button_6, rootView?.findViewById<ImageView>(R.id.button_6), "6")
        buttonMap[R.id.button_7] = KeyboardItem(R.id.button_7, rootView?.findViewById<ImageView>(R.id.button_7), "7")
        buttonMap[R.id.button_8] = KeyboardItem(R.id.button_8, rootView?.findViewById<ImageView>(R.id.button_8), "8")
        buttonMap[R.id.button_9] = KeyboardItem(R.id.button_9, rootView?.findViewById<ImageView>(R.id.button_9), "9")
        buttonMap[R.id.button_shrink] = KeyboardItem(R.id.button_shrink, rootView?.findViewById<ImageView>(R.id.button_shrink))
        buttonMap[R.id.button_point] = KeyboardItem(R.id.button_point, rootView?.findViewById<ImageView>(R.id.button_point), ".")
        buttonMap[R.id.button_backspace] = KeyboardItem(R.id.button_backspace, rootView?.findViewById<ImageView>(R.id.button_backspace))
        buttonMap[R.id.button_clear] = KeyboardItem(R.id.button_clear, rootView?.findViewById<ImageView>(R.id.button_clear))
        buttonMap[R.id.button_previous] = KeyboardItem(R.id.button_previous, rootView?.findViewById<ImageView>(R.id.button_previous))
        buttonMap[R.id.button_next] = KeyboardItem(R.id.button_next, rootView?.findViewById<ImageView>(R.id.button_next))
        // Keys whose view was not found have a null view and get no listener.
        for (item: KeyboardItem in buttonMap.values) {
            item.view?.setOnClickListener(this)
        }
    }

    override fun onClick(v: View?) {
        val text = editText ?: return

        val editableText = text.text
        // These values are read before any deletion; deleting a selection leaves the caret at
        // selectionStart, so the later inserts still land there, while targetText still holds the
        // text from before that deletion (the zero and point checks read the text after it).
        val targetText = editableText.toString()
        val selectionStart = text.selectionStart
        val selectionEnd = text.selectionEnd

        when(val id = v?.id) {
            R.id.button_1,
            R.id.button_2,
            R.id.button_3,
            R.id.button_4,
            R.id.button_5,
            R.id.button_6,
            R.id.button_7,
            R.id.button_8,
            R.id.button_9 -> {
                // A selection is replaced: it is removed first and the digit goes in at its start.
                if ((selectionEnd - selectionStart) > 0) {
                    editableText.delete(selectionStart, selectionEnd)
                }
                if (buttonMap.containsKey(id)) {
                    val item = buttonMap[id] ?: return
                    // Uses the text from before the deletion, so a lone "0" is replaced rather
                    // than prefixed: "0" plus 5 gives "5", not "50" or "05".
                    if ("0" == targetText) {
                        editableText.clear()
                        editableText.insert(0, item.contentText)
                    } else {
                        editableText.insert(selectionStart, item.contentText)
                    }
                }
            }
            R.id.button_0 -> {
                if ((selectionEnd - selectionStart) > 0) {
                    editableText.delete(selectionStart, selectionEnd)
                }
                if (isDecimal) {
                    if (buttonMap.containsKey(id)) {
                        val item = buttonMap[id] ?: return
                        // Blocks "00" only; a zero after other text is accepted, so "1.5" with the
                        // caret at the end becomes "1.50".
                        if ("0" == editableText.toString()) {
                            return
                        }
                        editableText.insert(selectionStart, item.contentText)
                    }
                } else {
                    if (buttonMap.containsKey(id)) {
                        val item = buttonMap[id] ?: return
                        // Stops a leading zero in integer mode: with the caret before "12" nothing
                        // happens, and with it after "1" the result is "10".
                        if (selectionStart <= 0) {
                            return
                        }
                        editableText.insert(selectionStart, item.contentText)
                    }
                }
            }

            R.id.button_point -> {
                if ((selectionEnd - selectionStart) > 0) {
                    editableText.delete(selectionStart, selectionEnd)
                }
                // Allows at most one point and never a leading one: empty text becomes "0.", and
                // caret 0 in "25" gives "0.25". A press when a point already exists does nothing.
                if (isDecimal) {
                    if (editableText.isEmpty()) {
                        editableText.insert(selectionStart, "0.")
                    } else {
                        if (!editableText.contains(".")) {
                            if (selectionStart == 0) {
                                editableText.insert(selectionStart, "0.")
                            } else {
                                editableText.insert(selectionStart, ".")
                            }
                        }
                    }
                }
            }

            R.id.button_shrink -> {
                hideSoftKeyboard()
            }

            R.id.button_backspace -> {
                if ((selectionEnd - selectionStart) > 0) {
                    editableText.delete(selectionStart, selectionEnd)
                } else if (editableText.isNotEmpty() && selectionStart > 0) {
                    // Removing the digit just before a point at index 1 also removes the point, so
                    // "0.5" with the caret at 1 deletes range 0 to 2 and leaves "5" instead of
                    // ".5".
                    if (editableText.length >= 2 && selectionStart == 1 && editableText[1] == '.') {
                        editableText.delete((selectionStart - 1), (selectionStart + 1))
                    } else {
                        editableText.delete((selectionStart - 1), selectionStart)
                    }
                }
            }

            R.id.button_clear -> {
                listener.onClickClear()
            }

            R.id.button_previous -> {
                // Collapses any selection to a caret one step left of its start, stopping at 0.
                if (selectionStart > 0) {
                    text.setSelection(selectionStart - 1)
                }
            }

            R.id.button_next -> {
                // Moves one step right, stopping at the text length.
                if (selectionStart < editableText.length) {
                    text.setSelection(selectionStart + 1)
                }
            }
        }
    }

    fun bindToEditText(editText: EditText?, listener: View.OnFocusChangeListener?) {
        this.editText = editText
        // The field is stored first because both calls below act on this.editText.
        bindFocusListener(listener)
        hideSystemSoftKeyboard()
    }

    fun switchTo(editText: EditText, isDecimal: Boolean) {
        // If the same field is already the target and the keypad is shown, the call returns early,
        // so isDecimal is not updated either. Otherwise only the target and mode change, with no
        // new listener and no change in visibility.
        if (this.editText == editText && rootView?.visibility == View.VISIBLE) {
            return
        }
        this.editText = editText
        this.isDecimal = isDecimal
    }

    private fun bindFocusListener(focusListener: View.OnFocusChangeListener?) {
        if (editText != null) {
            // Only the field given to bindToEditText gets this listener. The caller's listener
            // always runs before the keypad's own handling.
            editText!!.onFocusChangeListener = object : View.OnFocusChangeListener {
                override fun onFocusChange(v: View?, hasFocus: Boolean) {
                    focusListener?.onFocusChange(v, hasFocus)
                    if (hasFocus) {
                        editText = v as EditText
                        // Bit 13 is InputType.TYPE_NUMBER_FLAG_DECIMAL (0x2000), so a field
                        // declared as a decimal number turns on decimal mode.
                        isDecimal = ((editText!!.inputType shr 13) and 0x0001) == 1
                        showSoftKeyboard()
                    } else {
                        // A trailing point is dropped when focus leaves, so "12." becomes "12".
                        // Only one character is removed.
                        if (v is EditText && v.text.isNotEmpty() && v.text.last() == '.') {
                            v.setText(v.text.subSequence(0, v.length() - 1))
                        }
                        if (mIsAutoHide) {
                            hideSoftKeyboard()
                        }
                    }
                }
            }
        }
    }

    private fun hideSystemSoftKeyboard() {
        try {
            // 通过反射禁止获得焦点时弹出系统键盘
            val setShowSoftInputOnFocus = EditText::class.java.getMethod("setShowSoftInputOnFocus", Boolean::class.javaPrimitiveType)
            if (null != setShowSoftInputOnFocus) {
                setShowSoftInputOnFocus.setAccessible(true)
                setShowSoftInputOnFocus.invoke(editText, false)
            }
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        } catch (e: SecurityException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
        }
        // Also closes any system keyboard that is already open for the field's window.
        val manager = rootView?.context?.applicationContext?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        manager?.hideSoftInputFromWindow(editText?.windowToken, 0)
    }

    private fun showSoftKeyboard() {
        // Only acts when the keypad is not already shown, so refocusing does not replay the
        // slide-in.
        if (rootView?.visibility != View.VISIBLE) {
            rootView?.visibility = View.VISIBLE
            startAnimation(true)
        }
    }

    fun hideSoftKeyboard() {
        if (rootView?.visibility == View.VISIBLE) {
            // Visibility is set to GONE before clearFocus. The focus loss that clearFocus triggers
            // can call this method again, and it then finds the keypad hidden and returns.
            rootView.visibility = View.GONE
            editText?.clearFocus()
            startAnimation(false)
        }
    }

    private fun startAnimation(show: Boolean) {
        // The hide animation starts on a view that was already set to GONE by the caller.
        val animation = if (show) AnimationUtils.loadAnimation(rootView?.context, R.anim.anim_bottom_in) else AnimationUtils.loadAnimation(rootView?.context, R.anim.anim_bottom_out)
        rootView?.startAnimation(animation)
    }
}
