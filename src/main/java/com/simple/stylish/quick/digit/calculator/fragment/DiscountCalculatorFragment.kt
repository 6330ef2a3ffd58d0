/*
 * Works out a discounted price from three fields filled through an in-app keypad: the original
 * price, a discount percent and a tax percent. Each edit runs a text watcher that parses the field
 * into the matching double, or uses that field's default when the field is empty, and then
 * recomputes the saved amount and the final price. The three doubles are the state shared between
 * the watchers and the calculation. initAction relies on the views that initView looks up; until
 * they are found, each safe call on them does nothing.
 */
package com.simple.stylish.quick.digit.calculator.fragment

import android.os.Bundle
import android.support.v4.view.GestureDetectorCompat
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.TextWatcher
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.app.config.UsageEvents
import com.simple.stylish.quick.digit.calculator.R
import com.simple.stylish.quick.digit.calculator.interfaces.IInputKeyboardListener
import com.simple.stylish.quick.digit.calculator.utils.NumberUtils
import com.simple.stylish.quick.digit.calculator.widget.InputKeyboardWidget
import java.math.BigDecimal
import skin.support.content.res.SkinCompatResources

/**
 * Keeps the parsed numbers apart from the field text, so a blank field still computes with its
 * default value.
 */
class DiscountCalculatorFragment : BaseFragment(), IInputKeyboardListener {
    private var editOriginal: EditText? = null
    private var editDiscount: EditText? = null
    private var editTax: EditText? = null

    private var taxSymbol: TextView? = null
    private var discountSymbol: TextView? = null

    private var savedAmountText: TextView? = null
    private var finalPriceText: TextView? = null
    private var savedAmountResult: TextView? = null
    private var finalPriceResult: TextView? = null
    private var inputKeyboard: InputKeyboardWidget? = null

    private var panel: View? = null
    private var scrollView: View? = null

    /**
     * These fallbacks apply whenever a field is empty, so a blank form shows a saved amount of 20
     * and a final price of 83.
     */
    private val defaultOriginal = 100.0
    private val defaultDiscount = 20.0
    private val defaultTax = 3.0

    /**
     * Only the onTextChanged watchers write these, and calculateDiscount reads them. Clearing a
     * field through setText("") also goes through the watcher, which restores the default.
     */
    private var originalPrice: Double = defaultOriginal
    private var discount: Double = defaultDiscount
    private var tax: Double = defaultTax

    override fun getFragmentLayoutResId(): Int {
        return R.layout.fragment_discount_calculator
    }

    companion object {
        /**
         * The Bundle is empty and the fragment reads no arguments.
         */
        fun newInstance(): DiscountCalculatorFragment {
            val args = Bundle()
            val fragment = DiscountCalculatorFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun initView() {
        editOriginal = getContentView()?.findViewById(R.id.edit_text_original_price)
        editDiscount = getContentView()?.findViewById(R.id.edit_text_discount)
        editTax = getContentView()?.findViewById(R.id.edit_text_tax)

        discountSymbol = getContentView()?.findViewById(R.id.discount_symbol_percent)
        taxSymbol = getContentView()?.findViewById(R.id.tax_symbol_percent)

        savedAmountText = getContentView()?.findViewById(R.id.text_saved_amount)
        finalPriceText = getContentView()?.findViewById(R.id.text_final_price)
        savedAmountResult = getContentView()?.findViewById(R.id.result_saved_amount)
        finalPriceResult = getContentView()?.findViewById(R.id.result_final_price)

        // The widget wraps the keyboard view and reports its next, previous and clear keys back to
        // this fragment.
        inputKeyboard = InputKeyboardWidget(getContentView()?.findViewById(R.id.input_keyboard), this)

        panel = getContentView()?.findViewById(R.id.discount_panel)
        scrollView = getContentView()?.findViewById(R.id.scroll_view)

        // On focus, the field is highlighted and its hint cleared. On blur, the background turns
        // gray only if the field is still empty, and the hint string is put back.
        inputKeyboard?.bindToEditText(editOriginal, object : View.OnFocusChangeListener {
            override fun onFocusChange(view: View?, hasFocus: Boolean) {
                if (hasFocus) {
                    editOriginal?.setBackgroundResource(R.drawable.rectangle_corner_r4)
                    editOriginal?.hint = ""
                } else {
                    if (TextUtils.isEmpty(editOriginal?.text)) {
                        editOriginal?.setBackgroundResource(R.drawable.rectangle_corner_gray_r4)
                    } else {
                        editOriginal?.setBackgroundResource(R.drawable.rectangle_corner_r4)
                    }
                    editOriginal?.hint = context.resources.getString(R.string.default_original_price)
                }
            }
        })

        // Same styling as the price field, except that the percent sign next to the field is also
        // recolored to match.
        inputKeyboard?.bindToEditText(editDiscount, object : View.OnFocusChangeListener {
            override fun onFocusChange(view: View?, hasFocus: Boolean) {
                if (hasFocus) {
                    editDiscount?.setBackgroundResource(R.drawable.rectangle_corner_r4)
                    discountSymbol?.setTextColor(SkinCompatResources.getColor(context, R.color.theme_primary))
                    editDiscount?.hint = ""
                } else {
                    if (TextUtils.isEmpty(editDiscount?.text)) {
                        editDiscount?.setBackgroundResource(R.drawable.rectangle_corner_gray_r4)
                        discountSymbol?.setTextColor(SkinCompatResources.getColor(context, R.color.calendar_not_highlighted))
                    } else {
                        editDiscount?.setBackgroundResource(R.drawable.rectangle_corner_r4)
                        discountSymbol?.setTextColor(SkinCompatResources.getColor(context, R.color.theme_primary))
                    }
                    editDiscount?.hint = context.resources.getString(R.string.default_discount)
                }
            }
        })

        inputKeyboard?.bindToEditText(editTax, object : View.OnFocusChangeListener {
            override fun onFocusChange(view: View?, hasFocus: Boolean) {
                if (hasFocus) {
                    editTax?.setBackgroundResource(R.drawable.rectangle_corner_r4)
                    taxSymbol?.setTextColor(SkinCompatResources.getColor(context, R.color.theme_primary))
                    editTax?.hint = ""
                } else {
                    if (TextUtils.isEmpty(editTax?.text)) {
                        editTax?.setBackgroundResource(R.drawable.rectangle_corner_gray_r4)
                        taxSymbol?.setTextColor(SkinCompatResources.getColor(context, R.color.calendar_not_highlighted))
                    } else {
                        editTax?.setBackgroundResource(R.drawable.rectangle_corner_r4)
                        taxSymbol?.setTextColor(SkinCompatResources.getColor(context, R.color.theme_primary))
                    }
                    editTax?.hint = context.resources.getString(R.string.default_tax_rate)
                }
            }
        })
        // Results start disabled and are enabled only after all three fields hold text.
        updateResultColor(false)
    }

    override fun initAction() {
        // A single tap in the scroll area moves focus to the panel and hides the keypad. Touch
        // events the detector does not consume still reach the scroll view, so scrolling keeps
        // working.
        val gestureDetector =
            GestureDetectorCompat(context, object : GestureDetector.SimpleOnGestureListener() {
                override fun onSingleTapUp(event: MotionEvent?): Boolean {
                    panel?.requestFocus()
                    inputKeyboard?.hideSoftKeyboard()
                    return true
                }
            })
        scrollView?.setOnTouchListener { _, event -> gestureDetector.onTouchEvent(event) }

        // This runs once before the watchers are attached, so the defaults are shown, but only if
        // the fragment is already visible.
        calculateDiscount()
        addTextWatcher(editOriginal)
        addTextWatcher(editDiscount)
        addTextWatcher(editTax)
    }

    private fun addTextWatcher(editText: EditText?) {
        editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                // Each field id maps to one stored value, and the shared watcher branches on the
                // id of the field it was attached to.
                when (editText.id) {
                    R.id.edit_text_original_price -> {
                        // Emptiness is checked on the field itself. A non-empty field is first
                        // passed through NumberUtils.formatInput, with 100000000 and 2 for price
                        // or 100 and 2 for percentages, and then parsed.
                        originalPrice = if (editOriginal?.text.toString().isEmpty())
                            defaultOriginal
                        else
                            NumberUtils.toDouble(
                                NumberUtils.formatInput(SpannableStringBuilder(charSequence), 100000000, 2)
                                    .toString()
                            )
                    }
                    R.id.edit_text_discount -> {
                        discount = if (editDiscount?.text.toString().isEmpty())
                            defaultDiscount
                        else
                            NumberUtils.toDouble(
                                NumberUtils.formatInput(SpannableStringBuilder(charSequence), 100, 2)
                                    .toString()
                            )
                    }
                    R.id.edit_text_tax -> {
                        tax = if (editTax?.text.toString().isEmpty())
                            defaultTax
                        else
                            NumberUtils.toDouble(
                                NumberUtils.formatInput(SpannableStringBuilder(charSequence), 100, 2)
                                    .toString()
                            )
                    }
                }
                // This recomputes after every keystroke, using the one updated value and the two
                // unchanged ones.
                calculateDiscount()
            }

            override fun afterTextChanged(editable: Editable?) {
                // An empty field is left alone, so the user can clear it completely.
                if (editable.isNullOrEmpty()) return
                // These are the same formatInput arguments that onTextChanged uses to parse each
                // field.
                val formatted = when (editText.id) {
                    R.id.edit_text_discount -> NumberUtils.formatInput(editable, 100, 2)
                    R.id.edit_text_original_price -> NumberUtils.formatInput(editable, 100000000, 2)
                    R.id.edit_text_tax -> NumberUtils.formatInput(editable, 100, 2)
                    else -> null
                }

                // Detach while replacing the text so the change does not re-enter this watcher.
                if (formatted != null && editText.text !== formatted) {
                    editText.removeTextChangedListener(this)
                    editText.setText(formatted)
                    // setText moves the cursor to the start, so it is put back at the end of the
                    // reformatted text.
                    editText.setSelection(formatted.length)
                    editText.addTextChangedListener(this)
                }
            }
        })
    }

    /**
     * The next and previous keys do nothing on this screen.
     */
    override fun onClickNext() {
    }

    override fun onClickPrevious() {
    }

    override fun onClickClear() {
        // The clear key empties all three fields through reset.
        reset()
    }

    /**
     * Only runs while the fragment is visible, so a call made before it is shown leaves the result
     * views unchanged. With the defaults 100, 20 and 3: saved shows 20 and final shows
     * 100 - 20 + 3 = 83.
     */
    private fun calculateDiscount() {
        if (isVisible) {
            // Dividing by 100 always gives a terminating decimal, so calling divide with no
            // rounding mode cannot throw. For example, price 200 and discount 50 give 10000 / 100
            // = 100.
            val amountSaved = BigDecimal(originalPrice)
                .multiply(BigDecimal(discount))
                .divide(BigDecimal(100))
            // Tax is charged on the original price, not on the discounted one. For example, 200 at
            // 10 percent gives 20.
            val taxAmount = BigDecimal(originalPrice)
                .multiply(BigDecimal(tax))
                .divide(BigDecimal(100))
            // With price 200, discount 50 and tax 10, the final price is 200 - 100 + 20 = 120.
            val finalPrice = BigDecimal(originalPrice)
                .subtract(amountSaved)
                .add(taxAmount)

            savedAmountResult?.text = NumberUtils.formatOutput(amountSaved, 2)
            // A final price below 0 is shown as 0.
            finalPriceResult?.text = NumberUtils.formatOutput(
                if (finalPrice.toDouble() < 0) BigDecimal(0) else finalPrice, 2
            )
            // The results are shown as enabled only when none of the three values comes from a
            // default.
            updateResultColor(true)
        }
    }

    private fun updateResultColor(isEnable: Boolean) {
        if (isEnable) {
            // If any field is empty, both result views stay disabled even though they show numbers
            // computed from the defaults.
            val enabled = editOriginal?.text.toString().isNotEmpty() &&
                    editDiscount?.text.toString().isNotEmpty() &&
                    editTax?.text.toString().isNotEmpty()
            // Both result views always share the same enabled state.
            savedAmountResult?.isEnabled = enabled
            finalPriceResult?.isEnabled = enabled
        } else {
            // Passing false disables the results without checking the fields. initView and reset
            // use this path.
            savedAmountResult?.isEnabled = isEnable
            finalPriceResult?.isEnabled = isEnable
        }
    }

    /**
     * Each setText("") runs the watcher, which restores that field's default and recalculates.
     */
    private fun reset() {
        editOriginal?.setText("")
        editDiscount?.setText("")
        editTax?.setText("")
        // Moving focus through discount, then tax, then price makes the first two lose focus, so
        // their blur listeners turn them gray. Focus ends on the price field.
        editDiscount?.requestFocus()
        editTax?.requestFocus()
        editOriginal?.requestFocus()
        // This comes after the watcher recalculations, so the results end up disabled.
        updateResultColor(false)
    }

    override fun onResume() {
        super.onResume()
        // A usage event is recorded on every resume, not only on the first time the screen is
        // shown.
        UsageEvents.record("/APP/DISCOUNT_CALCULATOR_SHOW")
    }
}
