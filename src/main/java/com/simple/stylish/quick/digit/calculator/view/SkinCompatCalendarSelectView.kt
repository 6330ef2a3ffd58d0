/*
 * Shows a titled date field whose icon tint, text color and background switch between an empty
 * look and a normal look taken from skin resources. Tapping the date opens a DatePickerDialog
 * seeded from a stored Calendar. A pick writes day/month/year text, moves the view to the normal
 * look, sets the calendar to midnight of that day and notifies the DateChangeListener. getDate
 * returns null until the first pick, and applySkin reapplies whichever look matches the current
 * state.
 */
package com.simple.stylish.quick.digit.calculator.view

import android.app.DatePickerDialog
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.DatePicker
import android.support.v4.view.ViewCompat
import android.support.v4.widget.ImageViewCompat
import android.support.v7.widget.AppCompatTextView
import com.simple.stylish.quick.digit.calculator.R
import java.util.Calendar
import skin.support.constraint.SkinCompatConstraintLayout
import skin.support.widget.SkinCompatTextView

class SkinCompatCalendarSelectView @JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : SkinCompatConstraintLayout(context, attrs, defStyleAttr) {

    // These resource ids come from XML attributes; 0 means the attribute was absent, and
    // setViewState then leaves that color or background untouched.
    private var emptyColorResId: Int = 0
    private var normalColorResId: Int = 0
    private var emptyBgResId: Int = 0
    private var normalBgResId: Int = 0
    private var titleText: String = ""
    private var titleDefaultContent: String = ""
    // This is true until the first date is picked, and nothing in this class sets it back, so once
    // a date is chosen the view stays in the normal look.
    private var isEmpty = true
    private var dateChangeListener: DateChangeListener? = null
    private var calendar: Calendar? = null

    init {
        View.inflate(context, R.layout.layout_date_select, this)
        // Inflation must come first because loadAttributes ends with applySkin, which looks up the
        // inflated children.
        loadAttributes(attrs, defStyleAttr)
        initView()
    }

    private fun loadAttributes(attrs: AttributeSet?, defStyleAttr: Int) {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.SkinCompatCalendarSelectView, defStyleAttr, 0)
        if (ta.hasValue(R.styleable.SkinCompatCalendarSelectView_calendar_tint_empty))
            emptyColorResId = ta.getResourceId(R.styleable.SkinCompatCalendarSelectView_calendar_tint_empty, 0)
        if (ta.hasValue(R.styleable.SkinCompatCalendarSelectView_calendar_tint_normal))
            normalColorResId = ta.getResourceId(R.styleable.SkinCompatCalendarSelectView_calendar_tint_normal, 0)
        if (ta.hasValue(R.styleable.SkinCompatCalendarSelectView_calendar_bg_empty))
            emptyBgResId = ta.getResourceId(R.styleable.SkinCompatCalendarSelectView_calendar_bg_empty, 0)
        if (ta.hasValue(R.styleable.SkinCompatCalendarSelectView_calendar_bg_normal))
            normalBgResId = ta.getResourceId(R.styleable.SkinCompatCalendarSelectView_calendar_bg_normal, 0)
        titleText = ta.getString(R.styleable.SkinCompatCalendarSelectView_calendar_title)
        titleDefaultContent = ta.getString(R.styleable.SkinCompatCalendarSelectView_calendar_default_content)
        ta.recycle()

        applySkin()
    }

    private fun initView() {
        findViewById<AppCompatTextView>(R.id.calendar_date).setOnClickListener { pickDate() }
        findViewById<SkinCompatTextView>(R.id.title).text = titleText
        findViewById<AppCompatTextView>(R.id.calendar_date).text = titleDefaultContent
    }

    // When defaultState is true the empty resources are used. One color state list tints both the
    // icon and the date text, while the background is applied to the date text only.
    private fun setViewState(defaultState: Boolean) {
        val colorResId = if (defaultState) emptyColorResId else normalColorResId
        if (colorResId != 0) {
            val colorStateList = skin.support.content.res.SkinCompatResources.getColorStateList(context, colorResId)
            if (colorStateList != null) {
                ImageViewCompat.setImageTintList(findViewById<SkinCompatTintableImageView>(R.id.calendar_icon), colorStateList)
                findViewById<AppCompatTextView>(R.id.calendar_date).setTextColor(colorStateList)
            }
        }

        if (defaultState) {
            if (emptyBgResId != 0) {
                val drawable = skin.support.content.res.SkinCompatResources.getDrawable(context, emptyBgResId)
                if (drawable != null) {
                    ViewCompat.setBackground(findViewById<AppCompatTextView>(R.id.calendar_date), drawable)
                }

            }
        } else {
            if (normalBgResId != 0) {
                val drawable = skin.support.content.res.SkinCompatResources.getDrawable(context, normalBgResId)
                if (drawable != null) {
                    ViewCompat.setBackground(findViewById<AppCompatTextView>(R.id.calendar_date), drawable)
                }
            }
        }
    }

    // Returns the view's own Calendar rather than a copy, so a caller that changes it also changes
    // the date the dialog next opens on.
    fun getDate(): Calendar? {
        return if (isEmpty) null else calendar
    }

    fun setOnDateChangeListener(listener: DateChangeListener) {
        this.dateChangeListener = listener
    }

    // Runs when a skin is applied and once from loadAttributes, restyling from the current isEmpty
    // so the new skin's resources are loaded.
    override fun applySkin() {
        super.applySkin()
        setViewState(isEmpty)
    }

    private fun pickDate() {
        // The calendar is created lazily with the current date, so the first dialog opens on today
        // and later dialogs open on the last picked date.
        if (calendar == null)
            calendar = Calendar.getInstance()
        calendar?.apply {
            val year = get(Calendar.YEAR)
            val month = get(Calendar.MONTH)
            val day = get(Calendar.DAY_OF_MONTH)
            // Inside apply, set and this@apply refer to the stored calendar; monthOfYear is
            // zero-based like Calendar.MONTH.
            val dialog = DatePickerDialog(context, object : DatePickerDialog.OnDateSetListener {
                override fun onDateSet(view: DatePicker?, year: Int, monthOfYear: Int, dayOfMonth: Int) {
                    // Month and day are padded to two digits: monthOfYear 2 and dayOfMonth 5 give
                    // "05/03/" followed by the year.
                    val months = if (monthOfYear + 1 >= 10) "" + (monthOfYear + 1) else "0" + (monthOfYear + 1)
                    val days = if (dayOfMonth >= 10) "" + dayOfMonth else "0" + dayOfMonth
                    val date = "$days/$months/$year"
                    findViewById<AppCompatTextView>(R.id.calendar_date).text = date
                    isEmpty = false
                    // The view is restyled before the calendar is updated; the time fields are
                    // then zeroed so the stored value is midnight of the chosen day.
                    setViewState(isEmpty)
                    set(year, monthOfYear, dayOfMonth, 0, 0, 0)
                    set(Calendar.MILLISECOND, 0)
                    // The listener receives the same Calendar instance that getDate returns, after
                    // the restyle and the calendar update.
                    dateChangeListener?.onDateChange(this@SkinCompatCalendarSelectView, this@apply)
                }
            }, year, month, day)
            dialog.show()
        }
    }

    // This callback fires once for each date picked in the dialog, and not when the dialog is
    // dismissed without a choice.
    interface DateChangeListener {
        fun onDateChange(view: SkinCompatCalendarSelectView, date: Calendar)
    }
}
