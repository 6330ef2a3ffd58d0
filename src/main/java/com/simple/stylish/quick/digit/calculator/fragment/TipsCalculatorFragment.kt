/*
 * Runs a tip calculator screen where a bill, a head count, a tax percent and a tip percent are
 * typed through a custom keyboard widget. Each field's text watcher reformats what was typed,
 * parses it into the bill, people, tax or tip field (or its default when the field is empty), then
 * calls calculateTips. calculateTips writes the tax, tip, total and per-person amounts into the
 * result views, and updateResultColor enables or disables those views depending on which inputs
 * hold text. initAction relies on the views found in initView, so it must run after it.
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
import java.math.RoundingMode
import skin.support.content.res.SkinCompatResources

/**
 * Also serves as the keyboard widget's listener, so its previous, next and clear keys call back
 * into onClickPrevious, onClickNext and onClickClear here.
 */
class TipsCalculatorFragment : BaseFragment(), IInputKeyboardListener {

    companion object {
        /**
         * The arguments bundle is set but stays empty, since the fragment reads nothing from it.
         */
        fun newInstance(): TipsCalculatorFragment {
            val args = Bundle()
            val fragment = TipsCalculatorFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private var editBill: EditText? = null
    private var editPeople: EditText? = null
    private var editTax: EditText? = null
    private var editTip: EditText? = null
    /**
     * The list order bill, people, tax, tip is the order that the previous and next keys move
     * focus through.
     */
    private var editTexts: ArrayList<EditText>? = null
    private var taxSymbol: TextView? = null
    private var tipSymbol: TextView? = null
    private var finalAmountText: TextView? = null
    private var taxAmountText: TextView? = null
    private var tipAmountText: TextView? = null
    private var averageAmountText: TextView? = null
    private var finalAmountResult: TextView? = null
    private var taxAmountResult: TextView? = null
    private var tipAmountResult: TextView? = null
    private var averageAmountResult: TextView? = null
    private var inputKeyboard: InputKeyboardWidget? = null
    private var panel : View? = null
    private var scrollView : View? = null

    override fun getFragmentLayoutResId(): Int = R.layout.fragment_tip_calculator

    /**
     * These defaults stand in for any empty field. With all four in place, tax is 90 × 5 / 100 =
     * 4.5, tip is 90 × 15 / 100 = 13.5, the total is 108, and each of 3 people pays 36.00.
     */
    private val defaultBill: Double = 90.00
    private val defaultPeople: Int = 3
    private val defaultTax: Double = 5.00
    private val defaultTip: Double = 15.00

    /**
     * These hold the parsed inputs. onTextChanged writes them and calculateTips reads them.
     */
    private var bill: Double = defaultBill
    private var people: Int = defaultPeople
    private var tax: Double = defaultTax
    private var tip: Double = defaultTip

    override fun initView() {
        editBill = rootView?.findViewById(R.id.edit_text_bill)
        editPeople = rootView?.findViewById(R.id.edit_text_people)

        editTax = rootView?.findViewById(R.id.edit_text_tax)
        editTip = rootView?.findViewById(R.id.edit_text_tip)

        taxSymbol = rootView?.findViewById(R.id.tax_symbol_percent)
        tipSymbol = rootView?.findViewById(R.id.tip_symbol_percent)

        finalAmountText = rootView?.findViewById(R.id.text_final_amount)
        taxAmountText = rootView?.findViewById(R.id.text_tax_amount)
        tipAmountText = rootView?.findViewById(R.id.text_tip_amount)
        averageAmountText = rootView?.findViewById(R.id.text_amount_per_person)

        finalAmountResult = rootView?.findViewById(R.id.result_final_amount)
        taxAmountResult = rootView?.findViewById(R.id.result_tax_amount)
        tipAmountResult = rootView?.findViewById(R.id.result_tip_amount)
        averageAmountResult = rootView?.findViewById(R.id.result_amount_per_person)

        inputKeyboard = InputKeyboardWidget(rootView?.findViewById<View>(R.id.input_keyboard), this)
        panel = rootView?.findViewById(R.id.tip_panel)
        scrollView = rootView?.findViewById(R.id.scroll_view)

        // The `!!` throws if the layout lacks any of the four inputs, before any listener is
        // bound.
        editTexts = arrayListOf(editBill!!, editPeople!!, editTax!!, editTip!!)
        // Each focus listener follows the same pattern. Gaining focus sets the active background
        // and clears the hint. Losing focus with empty text sets the gray background, otherwise
        // the active one, and the hint is restored in both cases.
        inputKeyboard?.bindToEditText(editBill, object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (hasFocus) {
                    editBill?.setBackgroundResource(R.drawable.rectangle_corner_r4)
                    editBill?.hint = ""
                } else {
                    if (TextUtils.isEmpty(editBill?.text)) {
                        editBill?.setBackgroundResource(R.drawable.rectangle_corner_gray_r4)
                    } else {
                        editBill?.setBackgroundResource(R.drawable.rectangle_corner_r4)
                    }
                    editBill?.hint = context!!.resources.getString(R.string.default_bill)
                }
            }
        })
        inputKeyboard?.bindToEditText(editPeople, object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (hasFocus) {
                    editPeople?.setBackgroundResource(R.drawable.rectangle_corner_r4)
                    editPeople?.hint = ""
                } else {
                    if (TextUtils.isEmpty(editPeople?.text)) {
                        editPeople?.setBackgroundResource(R.drawable.rectangle_corner_gray_r4)
                    } else {
                        editPeople?.setBackgroundResource(R.drawable.rectangle_corner_r4)
                    }
                    editPeople?.hint = context!!.resources.getString(R.string.default_people)
                }
            }
        })
        // The tax and tip listeners also recolor the percent symbol next to the field, so it
        // matches the field's background state.
        inputKeyboard?.bindToEditText(editTax, object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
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
                    editTax?.hint = context!!.resources.getString(R.string.default_tax)
                }
            }
        })
        inputKeyboard?.bindToEditText(editTip, object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (hasFocus) {
                    editTip?.setBackgroundResource(R.drawable.rectangle_corner_r4)
                    tipSymbol?.setTextColor(SkinCompatResources.getColor(context, R.color.theme_primary))
                    editTip?.hint = ""
                } else {
                    if (TextUtils.isEmpty(editTip?.text)) {
                        editTip?.setBackgroundResource(R.drawable.rectangle_corner_gray_r4)
                        tipSymbol?.setTextColor(SkinCompatResources.getColor(context, R.color.calendar_not_highlighted))
                    } else {
                        editTip?.setBackgroundResource(R.drawable.rectangle_corner_r4)
                        tipSymbol?.setTextColor(SkinCompatResources.getColor(context, R.color.theme_primary))
                    }
                    editTip?.hint = context!!.resources.getString(R.string.default_tip)
                }
            }
        })

        // Every result view starts disabled until its inputs hold text.
        updateResultColor(false)
    }

    override fun initAction() {
        // A single tap on the scroll area moves focus to the panel and hides the keyboard. The
        // touch listener returns the detector's result, so only events the detector reports as
        // handled are consumed.
        val gestureDetector = GestureDetectorCompat(context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapUp(e: MotionEvent?): Boolean {
                panel?.requestFocus()
                inputKeyboard?.hideSoftKeyboard()
                return true
            }
        })
        scrollView?.setOnTouchListener { _, event -> gestureDetector.onTouchEvent(event) }
        // This first calculation uses the defaults and runs before the watchers are attached.
        calculateTips()
        addTextWatcher(editBill)
        addTextWatcher(editPeople)
        addTextWatcher(editTax)
        addTextWatcher(editTip)
    }

    private fun addTextWatcher(editText: EditText?) {
        if (editText == null) return
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // An empty field needs no reformatting, because onTextChanged has already reset
                // its value to the default.
                if (s.isNullOrEmpty()) return

                // The people field passes 0 as the last argument, which matches its integer parse
                // with toInt below. Any other view id yields null and is left untouched.
                val formattedInput: Editable? = when (editText.id) {
                    R.id.edit_text_bill -> NumberUtils.formatInput(s, 1_000_000_000, 2)
                    R.id.edit_text_people -> NumberUtils.formatInput(s, 2000, 0)
                    R.id.edit_text_tax -> NumberUtils.formatInput(s, 100, 2)
                    R.id.edit_text_tip -> NumberUtils.formatInput(s, 100, 2)
                    else -> null
                }

                // Replace the text without re-triggering this watcher
                if (formattedInput != null && formattedInput !== editText.text) {
                    // Only a result that is a different object from the current text triggers a
                    // replacement.
                    editText.removeTextChangedListener(this)
                    editText.setText(formattedInput)
                    // The caret is placed after the last character so that typing continues at the
                    // end of the new text.
                    editText.setSelection(formattedInput.length)
                    editText.addTextChangedListener(this)
                }
            }

            // This runs before afterTextChanged, so it formats the raw `s` itself with the same
            // arguments instead of waiting for the reformatted text. That matters because the
            // reformatted setText happens while the watcher is detached and never reaches here.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                when (editText.id) {
                    R.id.edit_text_bill -> bill = if (editBill?.text.toString().isNotEmpty()) NumberUtils.toDouble(NumberUtils.formatInput(SpannableStringBuilder(s), 1_000_000_000, 2).toString()) else defaultBill
                    R.id.edit_text_people -> people = if (editPeople?.text.toString().isNotEmpty()) NumberUtils.toInt(NumberUtils.formatInput(SpannableStringBuilder(s), 2000, 0).toString()) else defaultPeople
                    R.id.edit_text_tax -> tax = if (editTax?.text.toString().isNotEmpty()) NumberUtils.toDouble(NumberUtils.formatInput(SpannableStringBuilder(s), 100, 2).toString()) else defaultTax
                    R.id.edit_text_tip -> tip = if (editTip?.text.toString().isNotEmpty()) NumberUtils.toDouble(NumberUtils.formatInput(SpannableStringBuilder(s), 100, 2).toString()) else defaultTip
                }
                // Recalculates on every change, including the clears done by reset.
                calculateTips()
            }
        })
    }

    /**
     * Moves focus back one field. Nothing happens when the first field or no field has focus.
     */
    override fun onClickPrevious() {
        editTexts?.let {
            for (i in it.indices) {
                if (it[i].hasFocus() && i > 0) {
                    it[i - 1].requestFocus()
                    break
                }
            }
        }
    }

    /**
     * Moves focus forward one field. Nothing happens when the last field or no field has focus.
     */
    override fun onClickNext() {
        editTexts?.let {
            for (i in it.indices) {
                if (it[i].hasFocus() && i < it.size - 1) {
                    it[i + 1].requestFocus()
                    break
                }
            }
        }
    }

    override fun onClickClear() {
        reset()
    }

    private fun calculateTips() {
        // When the fragment is not visible, neither the results nor their enabled state are
        // updated.
        if (!isVisible) return

        // Dividing by 100 always gives an exact decimal, so this divide without a scale cannot
        // throw. For a bill of 90 and a tax of 5, it gives 450 / 100 = 4.5. BigDecimal(Double)
        // keeps the double's exact binary value, and formatting is left to formatOutput.
        val taxAmount = BigDecimal(bill).multiply(BigDecimal(tax)).divide(BigDecimal(100))
        val tipAmount = BigDecimal(bill).multiply(BigDecimal(tip)).divide(BigDecimal(100))
        val finalAmount = BigDecimal(bill).add(taxAmount).add(tipAmount)
        finalAmountResult?.text = NumberUtils.formatOutput(finalAmount, 2)
        taxAmountResult?.text = NumberUtils.formatOutput(taxAmount, 2)
        tipAmountResult?.text = NumberUtils.formatOutput(tipAmount, 2)
        // A head count of 0 skips the division, which would throw, so the per-person view keeps
        // its previous text. Otherwise the result has 2 places rounded HALF_UP, for example 100 /
        // 3 = 33.33.
        if (people != 0) {
            averageAmountResult?.text = NumberUtils.bigDecimalFormat(finalAmount.divide(
                BigDecimal(people), 2, RoundingMode.HALF_UP))
        }
        updateResultColor(true)
    }

    /**
     * Passing false disables all four result views. Passing true enables each view according to
     * whether its input fields hold text, not according to the parsed values. For example, with
     * bill and tax filled but tip empty, only the tax result is enabled.
     */
    private fun updateResultColor(enable: Boolean) {
        if (enable) {
            val taxReady = editBill?.text.toString().isNotEmpty() && editTax?.text.toString().isNotEmpty()
            val tipReady = editBill?.text.toString().isNotEmpty() && editTip?.text.toString().isNotEmpty()
            taxAmountResult?.isEnabled = taxReady
            tipAmountResult?.isEnabled = tipReady
            finalAmountResult?.isEnabled = taxReady && tipReady
            averageAmountResult?.isEnabled = taxReady && tipReady && editPeople?.text.toString().isNotEmpty()
        } else {
            finalAmountResult?.isEnabled = enable
            taxAmountResult?.isEnabled = enable
            tipAmountResult?.isEnabled = enable
            averageAmountResult?.isEnabled = enable
        }
    }

    /**
     * Each setText("") fires onTextChanged, which restores the default value and recalculates.
     */
    private fun reset() {
        editBill?.setText("")
        editPeople?.setText("")
        editTax?.setText("")
        editTip?.setText("")
        // Focus passes through people, tax and tip before landing on bill. Each of them therefore
        // loses focus while empty and gets the gray background and its hint back.
        editPeople?.requestFocus()
        editTax?.requestFocus()
        editTip?.requestFocus()
        editBill?.requestFocus()
        // This runs last, so every result view ends disabled after the recalculations above.
        updateResultColor(false)
    }

    override fun onResume() {
        super.onResume()
        // The show event is recorded on every resume, not only the first.
        UsageEvents.record("/APP/TIP_CALCULATOR_SHOW")
    }
}
