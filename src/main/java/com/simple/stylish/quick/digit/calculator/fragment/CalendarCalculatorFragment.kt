/*
 * Shows how many days lie between two dates chosen in two calendar picker views. The fragment
 * registers itself as the date-change listener on both pickers, so every change in either picker
 * leads to the same recount. Each recount reads both pickers again and, when both have a date,
 * fills the result pair; otherwise it shows a placeholder instead. initView must run before any
 * change can be reported, since that is where the listener is attached.
 */
package com.simple.stylish.quick.digit.calculator.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.app.config.UsageEvents
import com.simple.stylish.quick.digit.calculator.R
import com.simple.stylish.quick.digit.calculator.helper.DateDifferenceCalculator
import com.simple.stylish.quick.digit.calculator.view.SkinCompatCalendarSelectView
import java.util.Calendar
import kotlin.math.abs

/**
 * 日期计算器
 */
class CalendarCalculatorFragment : BaseFragment(), SkinCompatCalendarSelectView.DateChangeListener {

    /**
     * Start and end pickers; whichever one fires, both are read again, so onDateChange never uses
     * its view or date arguments.
     */
    private var startCalendar: SkinCompatCalendarSelectView? = null
    private var endCalendar: SkinCompatCalendarSelectView? = null
    private var calendarNotInput: TextView? = null
    private var dateDifferenceValue: TextView? = null
    private var dateDifferenceText: TextView? = null

    override fun getFragmentLayoutResId(): Int {
        return R.layout.fragment_calendar_calculator
    }

    override fun initView() {
        startCalendar = rootView?.findViewById(R.id.start_calendar)
        endCalendar = rootView?.findViewById(R.id.end_calendar)
        calendarNotInput = rootView?.findViewById(R.id.calendar_not_input)
        dateDifferenceValue = rootView?.findViewById(R.id.date_difference_value)
        dateDifferenceText = rootView?.findViewById(R.id.date_difference_text)
        // Both pickers report to this fragment, so either one changing triggers the same recount.
        startCalendar?.setOnDateChangeListener(this)
        endCalendar?.setOnDateChangeListener(this)
    }

    override fun onResume() {
        super.onResume()
        UsageEvents.record("/APP/CALENDAR_CALCULATOR_SHOW")
    }

    override fun onDateChange(view: SkinCompatCalendarSelectView, date: Calendar) {
        // The result is shown only when both pickers hold a date; until then the else branch shows
        // the placeholder and hides the result views.
        if (startCalendar?.getDate() != null && endCalendar?.getDate() != null) {
            calendarNotInput?.visibility = View.GONE
            dateDifferenceValue?.visibility = View.VISIBLE
            dateDifferenceText?.visibility = View.VISIBLE
            // The sign of daysBetween picks the label: a result of -3 shows "3" with days_ago,
            // while 0 or more uses days_later.
            val differenceDays = DateDifferenceCalculator.daysBetween(startCalendar?.getDate()!!, endCalendar?.getDate()!!)
            dateDifferenceValue?.text = abs(differenceDays).toString()
            // Zero, meaning the same day, falls into this branch and is labelled days_later.
            if (differenceDays >= 0) {
                dateDifferenceText?.setText(R.string.days_later)
            } else {
                dateDifferenceText?.setText(R.string.days_ago)
            }
        } else {
            calendarNotInput?.visibility = View.VISIBLE
            dateDifferenceValue?.visibility = View.GONE
            dateDifferenceText?.visibility = View.GONE
        }
    }

    companion object {

        /**
         * Attaches an empty Bundle, so the fragment takes no arguments.
         */
        fun newInstance(): CalendarCalculatorFragment {
            val args = Bundle()
            val fragment = CalendarCalculatorFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
