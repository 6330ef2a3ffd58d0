/*
 * A horizontal tab list over a child container. A tab tap maps its position to UnitConvertType by
 * ordinal, records the tab's name and swaps in a new UnitContentFragment for that type.
 */
package com.simple.stylish.quick.digit.calculator.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.app.config.UsageEvents
import com.simple.stylish.quick.digit.calculator.R
import com.simple.stylish.quick.digit.calculator.adapter.UnitTabAdapter
import com.simple.stylish.quick.digit.calculator.bean.UnitConvertType

/**
 * 单位换算: a strip of unit tabs over the content of the selected tab.
 */
class UnitConvertFragment : BaseFragment() {

    override fun getFragmentLayoutResId(): Int {
        return R.layout.fragment_unit_convert
    }

    override fun initView() {
        // toMutableList hands the adapter its own copy, so selecting tabs does not change
        // defaultSelected itself.
        val tabAdapter = UnitTabAdapter(context, UnitTabAdapter.defaultSelected.toMutableList())
        // The position is used directly as the enum ordinal, so the tab order must match
        // UnitConvertType's order.
        tabAdapter.setOnItemClickListener { holder, position ->
            holder.select(position)
            val type = UnitConvertType.values()[position]
            // Records the lower-cased type name; WEIGHT, for example, is recorded as "weight".
            UsageEvents.recordWithValue("unit_tag_click", type.name.toLowerCase())
            showContent(type)
        }
        rootView?.findViewById<RecyclerView>(R.id.unit_tabs)?.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = tabAdapter
        }
        // The first tab's content is shown at start without a tap, so no tag-click event is
        // recorded for it.
        showContent(UnitConvertType.values()[0])
    }

    private fun showContent(type: UnitConvertType) {
        // A new child fragment each time. replace drops the old one, and commit runs
        // asynchronously on the main thread.
        childFragmentManager.beginTransaction()
                .replace(R.id.unit_content, UnitContentFragment.newInstance(type))
                .commit()
    }

    override fun onResume() {
        super.onResume()
        UsageEvents.record("/APP/UNIT_CONVERTER_SHOW")
    }

    companion object {
        fun newInstance(): UnitConvertFragment {
            val args = Bundle()
            val fragment = UnitConvertFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
