/*
 * A two-row form for picking the user's sign and the partner's sign from HoroscopeManager's list.
 * The match button opens a compatibility web page for the pair through IntentUtils. The user's
 * pick is stored back into HoroscopeManager, so it is filled in again the next time the fragment
 * is created. The partner's pick lasts only as long as the view.
 */
package com.simple.stylish.quick.digit.calculator.fragment

import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.Toast
import com.app.config.UsageEvents
import com.simple.stylish.quick.digit.calculator.R
import com.simple.stylish.quick.digit.calculator.horoscope.CompInputHolder
import com.simple.stylish.quick.digit.calculator.horoscope.HoroscopeManager
import com.simple.stylish.quick.digit.calculator.utils.IntentUtils

/**
 * 爱情计算器: the user's sign and the lover's sign open their compatibility page.
 */
class LoveCalculatorFragment : BaseFragment() {

    /**
     * Null until initView runs; every use is a safe call.
     */
    private var you: CompInputHolder? = null
    private var lover: CompInputHolder? = null

    override fun getFragmentLayoutResId(): Int {
        return R.layout.fragment_love_calculator
    }

    override fun initView() {
        val youRow = rootView.findViewById<View>(R.id.row_you)
        val loverRow = rootView.findViewById<View>(R.id.row_lover)
        you = CompInputHolder.fromView(youRow)
        lover = CompInputHolder.fromView(loverRow)
        // The user's row is set as not male and the lover's row as male.
        you?.setMale(false)
        lover?.setMale(true)
        // The user's own sign is remembered between starts.
        HoroscopeManager.getInstance().userHoroscope?.let { you?.setCompName(it.name); you?.setIconRes(it.iconId[1]) }
        youRow.setOnClickListener { pickSign(you, true) }
        loverRow.setOnClickListener { pickSign(lover, false) }
        rootView.findViewById<View>(R.id.love_match).setOnClickListener { openCompatibility() }
    }

    /**
     * One dialog for both rows. isUser decides whether the choice is also saved as the user's
     * sign.
     */
    private fun pickSign(holder: CompInputHolder?, isUser: Boolean) {
        val items = HoroscopeManager.getInstance().toItemList()
        // context!! throws if the fragment is no longer attached when the row is tapped.
        AlertDialog.Builder(context!!)
                .setItems(items.map { "${it.name}  ${it.dateRange}" }.toTypedArray()) { _, which ->
                    holder?.setCompName(items[which].name)
                    // which indexes both items and getByIndex, so the two lists must be in the
                    // same order.
                    holder?.setIconRes(items[which].iconRes)
                    if (isUser) {
                        HoroscopeManager.getInstance().userHoroscope = HoroscopeManager.getInstance().getByIndex(which)
                    }
                }
                .show()
    }

    private fun openCompatibility() {
        // The comparison `!= false` is true when the holder is null as well as when its name is
        // empty. For example, a null you gives null != false, which is true, so the toast shows
        // and nothing opens.
        if (you?.isNameEmpty != false || lover?.isNameEmpty != false) {
            Toast.makeText(context, R.string.love_pick_both, Toast.LENGTH_SHORT).show()
            return
        }
        // activity!! throws if the fragment is detached; the title is the fragment's own label.
        IntentUtils.openCompatibilityWeb(activity!!,
                IntentUtils.buildCompatibilityUrl(you?.compName, lover?.compName),
                getString(R.string.love_calculator))
    }

    override fun onResume() {
        super.onResume()
        // Recorded on every resume, including a return from the compatibility page, not only on
        // the first show.
        UsageEvents.record("/APP/LOVE_CALCULATOR_SHOW")
    }

    companion object {
        /**
         * The Bundle is empty, so newInstance and the bare constructor give the same fragment.
         */
        fun newInstance(): LoveCalculatorFragment {
            val args = Bundle()
            val fragment = LoveCalculatorFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
