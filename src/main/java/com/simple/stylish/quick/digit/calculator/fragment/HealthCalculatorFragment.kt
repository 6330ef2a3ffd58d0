/*
 * Computes body mass index (BMI) and basal metabolic rate (BMR) from height, weight, age and
 * gender entered through an in-app keypad. Each field's text watcher parses the input into the
 * shared height, weight and age fields on every change, then calls calculateHealthIndex. That
 * method reads values through the getFinal methods, which put defaults in place of empty fields.
 * It writes both results and turns the result groups on or off. Keypad callbacks move focus
 * through editTexts or clear everything, and initAction relies on the views that initView looks
 * up.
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
import android.widget.ImageView
import android.widget.TextView
import com.app.config.UsageEvents
import com.simple.stylish.quick.digit.calculator.R
import com.simple.stylish.quick.digit.calculator.interfaces.IInputKeyboardListener
import com.simple.stylish.quick.digit.calculator.utils.NumberUtils
import com.simple.stylish.quick.digit.calculator.widget.InputKeyboardWidget
import skin.support.content.res.SkinCompatResources

/**
 * Implements IInputKeyboardListener so the keypad widget created in initView can call
 * onClickPrevious, onClickNext and onClickClear.
 */
class HealthCalculatorFragment : BaseFragment(), IInputKeyboardListener {

  companion object {
    fun newInstance(): HealthCalculatorFragment {
      return HealthCalculatorFragment().apply {
        val b = Bundle()
        arguments = b
      }
    }
  }

  /**
   * Used in place of an empty field's value in the getFinal methods, so results show figures
   * before anything is typed.
   */
  private val defaultWeight = 50F
  private val defaultHeight = 165F
  private val defaultAge = 25

  private val defaultBmiResult = 18.3F
  private val defaultBmrResult = 1314.5F

  /**
   * Compared with a field's hint in the getFinal methods; an empty field whose hint equals this
   * counts as its parsed value rather than the default.
   */
  private val EMPTY = "0"
  private var inputKeyboard: InputKeyboardWidget? = null
  private var editHeight: EditText? = null
  private var editWeight: EditText? = null
  private var editAge: EditText? = null
  /**
   * The order height, weight, age sets the order that onClickPrevious and onClickNext step
   * through.
   */
  private var editTexts: ArrayList<EditText>? = null
  private var textCm: TextView? = null
  private var textKg: TextView? = null
  private var genderSwitch: View? = null
  private var genderFemale: View? = null
  private var genderMale: View? = null
  /**
   * Starts false, matching the female icon that reset selects, and chooses which BMR formula
   * applies.
   */
  private var isMale: Boolean = false

  /**
   * The last values parsed in onTextChanged, set to 0 when a field is empty; they decide whether
   * the result groups are enabled, even while defaults are displayed.
   */
  private var height: Float = 0F
  private var weight: Float = 0F
  private var age: Int = 0
  private var bmi: Float = 0F

  private var icBmi: ImageView? = null
  private var icBmr: ImageView? = null

  private var bmiText: TextView? = null
  private var bmrText: TextView? = null
  private var bmiResult: TextView? = null
  private var bmiDesc: TextView? = null
  private var bmrResult: TextView? = null
  private var bmrDesc: TextView? = null

  private var panel: View? = null

  private var scrollView: View? = null

  override fun getFragmentLayoutResId(): Int {
    return R.layout.fragment_health_calculator
  }

  override fun initView() {
    inputKeyboard = InputKeyboardWidget(rootView?.findViewById(R.id.input_keyboard), this);
    editHeight = rootView?.findViewById(R.id.edit_text_height)
    editWeight = rootView?.findViewById(R.id.edit_text_weight)
    editAge = rootView?.findViewById(R.id.edit_text_age)
    textCm = rootView?.findViewById(R.id.cm)
    textKg = rootView?.findViewById(R.id.kg)
    genderSwitch = rootView?.findViewById(R.id.gender_switch)
    genderFemale = rootView?.findViewById(R.id.gender_female)
    genderMale = rootView?.findViewById(R.id.gender_male)
    bmiResult = rootView?.findViewById(R.id.bmi_result)
    bmiDesc = rootView?.findViewById(R.id.bmi_description)
    bmrResult = rootView?.findViewById(R.id.bmr_result)
    bmrDesc = rootView?.findViewById(R.id.bmr_description)
    bmiText = rootView?.findViewById(R.id.text_bmi)
    bmrText = rootView?.findViewById(R.id.text_bmr)
    icBmi = rootView?.findViewById(R.id.ic_bmi)
    icBmr = rootView?.findViewById(R.id.ic_bmr)
    panel = rootView?.findViewById(R.id.health_panel)
    scrollView = rootView?.findViewById(R.id.scroll_view)

    // The non-null assertions throw if the layout lacks any of the three input fields.
    editTexts = arrayListOf(editHeight!!, editWeight!!, editAge!!)
    // On focus the field is highlighted and its hint cleared; on losing focus it turns gray only
    // if empty, and the default hint comes back.
    inputKeyboard?.bindToEditText(editHeight, object : View.OnFocusChangeListener {
      override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (hasFocus) {
          editHeight?.setBackgroundResource(R.drawable.rectangle_corner_r4)
          textCm?.setTextColor(SkinCompatResources.getColor(context, R.color.theme_primary))
          editHeight?.hint = ""
        } else {
          if (TextUtils.isEmpty(editHeight?.text)) {
            editHeight?.setBackgroundResource(R.drawable.rectangle_corner_gray_r4)
            textCm?.setTextColor(SkinCompatResources.getColor(context, R.color.calendar_not_highlighted))
          } else {
            editHeight?.setBackgroundResource(R.drawable.rectangle_corner_r4)
            textCm?.setTextColor(SkinCompatResources.getColor(context, R.color.theme_primary))
          }
          // context!! throws if focus is lost while the fragment has no context.
          editHeight?.hint = context!!.resources.getString(R.string.default_height)
        }
      }
    })

    inputKeyboard?.bindToEditText(editWeight, object : View.OnFocusChangeListener {
      override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (hasFocus) {
          editWeight?.setBackgroundResource(R.drawable.rectangle_corner_r4)
          textKg?.setTextColor(SkinCompatResources.getColor(context, R.color.theme_primary))
          editWeight?.hint = ""
        } else {
          if (TextUtils.isEmpty(editWeight?.text)) {
            editWeight?.setBackgroundResource(R.drawable.rectangle_corner_gray_r4)
            textKg?.setTextColor(SkinCompatResources.getColor(context, R.color.calendar_not_highlighted))
          } else {
            editWeight?.setBackgroundResource(R.drawable.rectangle_corner_r4)
            textKg?.setTextColor(SkinCompatResources.getColor(context, R.color.theme_primary))
          }
          editWeight?.hint = context!!.resources.getString(R.string.default_weight)
        }
      }
    })

    // Age has no unit label, so only its background changes.
    inputKeyboard?.bindToEditText(editAge, object : View.OnFocusChangeListener {
      override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (hasFocus) {
          editAge?.setBackgroundResource(R.drawable.rectangle_corner_r4)
          editAge?.hint = ""
        } else {
          if (TextUtils.isEmpty(editAge?.text)) {
            editAge?.setBackgroundResource(R.drawable.rectangle_corner_gray_r4)
          } else {
            editAge?.setBackgroundResource(R.drawable.rectangle_corner_r4)
          }
          editAge?.hint = context!!.resources.getString(R.string.default_age)
        }
      }
    })

    // Both groups start disabled because the fields start empty.
    bmiDisable()
    bmrDisable()
  }

  override fun initAction() {
    // A single tap on the scroll view moves focus to the panel and hides the keypad, which also
    // runs the focused field's focus-loss branch above.
    val gestureDetector: GestureDetectorCompat = GestureDetectorCompat(context, object : GestureDetector.SimpleOnGestureListener() {
      override fun onSingleTapUp(e: MotionEvent?): Boolean {
        panel?.requestFocus()
        inputKeyboard?.hideSoftKeyboard()
        return true
      }
    })
    scrollView?.setOnTouchListener(TouchGestureListener(gestureDetector))

    // Reads which gender icon is visible rather than isMale, then recalculates because the BMR
    // formula depends on gender.
    genderSwitch?.setOnClickListener {
      if (genderFemale?.visibility == View.VISIBLE) {
        selectMale()
      } else {
        selectFemale()
      }
      calculateHealthIndex()
    }
    addTextWatcher(editHeight)
    addTextWatcher(editWeight)
    addTextWatcher(editAge)
  }

  private fun addTextWatcher(editText: EditText?) {
    editText?.addTextChangedListener(object : TextWatcher {
      override fun afterTextChanged(s: Editable?) {
        // Clearing a field returns here, and onTextChanged has already set its value to 0.
        if (s == null || s.isEmpty()) return
        // Height and weight are formatted with a bound of 1000 and 2 digits, age with 200 and 0
        // digits.
        val input: Editable? = when (editText.getId()) {
          R.id.edit_text_height -> {
            NumberUtils.formatInput(s, 1000L, 2)
          }
          R.id.edit_text_weight -> {
            NumberUtils.formatInput(s, 1000L, 2)
          }
          R.id.edit_text_age -> {
            NumberUtils.formatInput(s, 200L, 0)
          }
          else -> {
            null
          }
        }
        input?.let {
          // Replace the text only when formatting produced a new instance
          if (editText.getText() !== input) {
            // Removing the watcher first stops setText from re-entering this method; the cursor is
            // then put at the end of the new text.
            editText.removeTextChangedListener(this)
            editText.setText(input)
            editText.setSelection(input.length)
            editText.addTextChangedListener(this)
          }
        }
      }

      // Runs before afterTextChanged, so the value is parsed from a formatted copy of s, matching
      // what afterTextChanged will display.
      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        when (editText.getId()) {
          R.id.edit_text_height -> {
            height = if (editHeight?.text.toString().length != 0) {
              NumberUtils.toFloat(NumberUtils.formatInput(SpannableStringBuilder(s), 1000L, 2).toString())
            } else {
              0F
            };
          }
          R.id.edit_text_weight -> {
            weight = if (editWeight?.text.toString().length != 0) {
              NumberUtils.toFloat(NumberUtils.formatInput(SpannableStringBuilder(s), 1000L, 2).toString())
            } else {
              0F;
            };
          }
          R.id.edit_text_age -> {
            age = if (editAge?.text.toString().length != 0) {
              NumberUtils.toInt(NumberUtils.formatInput(SpannableStringBuilder(s), 200L, 0).toString())
            } else {
              0;
            };
          }
        }
        // Recalculates on every keystroke, and also when reset clears a field with setText.
        calculateHealthIndex()
      }

      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
      }

    })
  }

  private fun calculateHealthIndex() {
    // Skips all work while the fragment is not visible, including any text changes made in that
    // state.
    if (!isVisible) return

    val finalWeight = getFinalWeight()
    val finalHeight = getFinalHeight()
    val finalAge = getFinalAge()

    // BMI is kilograms over metres squared; for the defaults 50 kg and 165 cm, 50 / 1.65 / 1.65 ≈
    // 18.37 before formatDecimal.
    bmiResult?.text = if (finalHeight == 0F) {
      "0.00"
    } else {
      NumberUtils.formatDecimal(finalWeight / (finalHeight / 100) / (finalHeight / 100)).toString()
    }
    // The description is picked from the displayed, formatted value: below 20 thin, below 25
    // normal, otherwise heavy; a zero height shows "0.00" and so reads as thin.
    bmi = NumberUtils.toFloat(bmiResult?.text.toString())
    if (bmi < 20) {
      bmiDesc?.text = getText(R.string.bmi_thin)
    } else if (bmi < 25) {
      bmiDesc?.text = getText(R.string.bmi_normal)
    } else {
      bmiDesc?.text = getText(R.string.bmi_heavy)
    }

    // For the defaults 50 kg, 165 cm and 25 years, the female formula gives 480 + 297 − 117.5 +
    // 655 = 1314.5 and the male one gives 685 + 825 − 170 + 66 = 1406.
    bmrResult?.text =
        if (isMale) {
          NumberUtils.doubleFormat(NumberUtils.formatDecimal(13.7 * finalWeight + 5.0 * finalHeight - (6.8 * finalAge) + 66)).toString()
        } else {
          NumberUtils.doubleFormat(NumberUtils.formatDecimal(9.6 * finalWeight + 1.8 * finalHeight - (4.7 * finalAge) + 655)).toString()
        }


    // Uses the raw typed values, not the defaults, so the results stay disabled until height and
    // weight are both non-zero; BMR also needs a non-zero age.
    if (weight == 0F || height == 0F) {
      bmiDisable()
      bmrDisable()
    } else {
      bmiEnable()
      if (age != 0) bmrEnable() else bmrDisable()
    }
  }

  // An empty field falls back to the default value unless its hint is EMPTY
  private fun getFinalWeight(): Float {
    if (TextUtils.isEmpty(editWeight?.text)) {
      // A focused empty field has hint "" (not EMPTY), so its default is still used while the user
      // types.
      if (editWeight?.hint != EMPTY) {
        return defaultWeight
      }
    }
    return weight
  }

  private fun getFinalHeight(): Float {
    if (TextUtils.isEmpty(editHeight?.text)) {
      if (editHeight?.hint != EMPTY) {
        return defaultHeight
      }
    }
    return height
  }

  private fun getFinalAge(): Int {
    if (TextUtils.isEmpty(editAge?.text)) {
      if (editAge?.hint != EMPTY) {
        return defaultAge
      }
    }
    return age
  }

  /**
   * The enable and disable helpers switch the icon, label, value and description of one result
   * group together.
   */
  private fun bmiEnable() {
    icBmi?.isEnabled = true
    bmiResult?.isEnabled = true
    bmiText?.isEnabled = true
    bmiDesc?.isEnabled = true
  }

  private fun bmiDisable() {
    icBmi?.isEnabled = false
    bmiResult?.isEnabled = false
    bmiText?.isEnabled = false
    bmiDesc?.isEnabled = false
  }

  private fun bmrEnable() {
    icBmr?.isEnabled = true
    bmrResult?.isEnabled = true
    bmrText?.isEnabled = true
    bmrDesc?.isEnabled = true
  }

  private fun bmrDisable() {
    icBmr?.isEnabled = false
    bmrResult?.isEnabled = false
    bmrText?.isEnabled = false
    bmrDesc?.isEnabled = false
  }

  /**
   * The icon visibility set here is what the gender switch click reads, so it has to stay in step
   * with isMale.
   */
  private fun selectMale() {
    genderFemale?.visibility = View.GONE
    genderMale?.visibility = View.VISIBLE
    isMale = true
  }

  private fun selectFemale() {
    genderFemale?.visibility = View.VISIBLE
    genderMale?.visibility = View.GONE
    isMale = false
  }

  /**
   * Nested without inner, so it holds only the detector and no reference to the fragment.
   */
  private class TouchGestureListener(private val gestureDetectorCompat: GestureDetectorCompat) : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
      // Only a single tap is consumed; other touches reach the scroll view, so it still scrolls.
      return event != null && gestureDetectorCompat.onTouchEvent(event)
    }
  }

  /**
   * Moves focus to the field before the focused one; on the first field, or with nothing focused,
   * it does nothing.
   */
  override fun onClickPrevious() {
    editTexts?.let {
      val size = it.size
      for (i in 0 until size) {
        if (it[i].hasFocus() && i > 0) {
          it[i - 1].requestFocus()
          break
        }
      }
    }
  }

  /**
   * Moves focus to the field after the focused one; on the last field it does nothing.
   */
  override fun onClickNext() {
    editTexts?.let {
      val size = it.size
      for (i in 0 until size) {
        if (it[i].hasFocus()) {
          if (i < it.size - 1) {
            it[i + 1].requestFocus()
            break
          }
        }
      }
    }
  }

  override fun onClickClear() {
    reset()
  }

  private fun reset() {
    // This matches the initial isMale = false, and comes first so that the recalculations below use it.
    selectFemale()
    // Each setText("") fires that field's watcher, which sets its value to 0 and recalculates.
    editHeight?.setText("")
    editWeight?.setText("")
    editAge?.setText("")

    // Requesting focus in turn takes it from each other field, so their empty-field branches make
    // them gray and restore their hints; focus ends on height.
    editWeight?.requestFocus()
    editAge?.requestFocus()
    editHeight?.requestFocus()

    // Disabled again explicitly, because calculateHealthIndex returns early when the fragment is
    // not visible.
    bmiDisable()
    bmrDisable()
  }

  override fun onResume() {
    super.onResume()
    // Records a show event each time the fragment resumes.
    UsageEvents.record("/APP/HEALTH_CALCULATOR_SHOW")
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

}
