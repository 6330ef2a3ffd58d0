/*
 * Converts one typed number from a chosen unit into every unit of one category (length, weight,
 * volume or time) and writes the formatted results into the list adapter's items. The category
 * comes from the fragment arguments; onCreate turns it into label and factor string arrays.
 * initView builds the list and spinner when an adapter exists, and shows the empty views
 * otherwise. The spinner listener and the text watcher each update one of two shared fields,
 * number and currentSpinnerFactor, and then rerun the same calculation. That calculation divides
 * by the spinner factor and multiplies by each unit factor.
 */
package com.simple.stylish.quick.digit.calculator.fragment

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Spinner

import com.app.config.UsageEvents
import com.simple.stylish.quick.digit.calculator.R
import com.simple.stylish.quick.digit.calculator.adapter.UnitListAdapter
import com.simple.stylish.quick.digit.calculator.bean.UnitConvertType
import com.simple.stylish.quick.digit.calculator.utils.Logger
import com.simple.stylish.quick.digit.calculator.utils.NumberUtils

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat

class UnitContentFragment : BaseFragment() {

    override fun getFragmentLayoutResId(): Int {
        return R.layout.fragment_unit_content
    }

    companion object {
        /**
         * The category travels as its enum ordinal under "type", and onCreate reads it back by
         * indexing values(), so the enum's constant order must not change between the two.
         */
        fun newInstance(type: UnitConvertType): UnitContentFragment {
            val bundle = Bundle()
            bundle.putInt("type", type.ordinal)
            return UnitContentFragment().apply {
                arguments = bundle
            }
        }
    }

    private var recyclerView: RecyclerView? = null
    private var unitListAdapter: UnitListAdapter? = null
    private var layoutManager: LinearLayoutManager? = null

    //输入框
    private var editText: EditText? = null

    //换算选择的Spinner
    private var spinner: Spinner? = null
    /**
     * Spinner labels, read from the same resource set as spinnerFactors and indexed by the same
     * spinner position, so the two arrays must have equal length.
     */
    private var spinnerArray: Array<String>? = null

    //各个单位的换算因子
    private var unitFactors: ArrayList<Double>? = null

    // 各选择spinner的换算因子
    private var spinnerFactors: ArrayList<Double>? = null

    //当前换算类型：长度、重量、体积、时间
    var unitConvertType: UnitConvertType? = null

    // 待换算的值
    private var number: Double = 1.0
    // 待换算值单位的转换因子
    private var currentSpinnerFactor: Double = 1.0

    /**
     * With no arguments, initData never runs and unitListAdapter stays null, which makes initView
     * show the empty state.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            unitConvertType = UnitConvertType.values()[arguments!!.getInt("type")]
            initData(context!!, unitConvertType)
        }
    }


    /**
     * Picks three matching array resources for the category; a null or unhandled type leaves every
     * id at 0, so nothing is built.
     */
    private fun initData(activity: Context, convertType: UnitConvertType?) {
        var choiceId = 0
        var spinnerFactorsId = 0
        var unitFactorsId = 0

        when (convertType) {
            UnitConvertType.LENGTH -> {
                choiceId = R.array.length_choise
                spinnerFactorsId = R.array.spinner_length_factor
                unitFactorsId = R.array.length_factor
            }
            UnitConvertType.WEIGHT -> {
                choiceId = R.array.weight_choise
                spinnerFactorsId = R.array.spinner_weight_factor
                unitFactorsId = R.array.weight_factor
            }
            UnitConvertType.VOLUME -> {
                choiceId = R.array.volume_choise
                spinnerFactorsId = R.array.spinner_volume_factor
                unitFactorsId = R.array.volume_factor
            }
            UnitConvertType.TIME -> {
                choiceId = R.array.time_choise
                spinnerFactorsId = R.array.spinner_time_factor
                unitFactorsId = R.array.time_factor
            }
            else -> {

            }
        }

        if (choiceId != 0) {
            unitListAdapter = UnitListAdapter(activity, convertType)
            spinnerArray = activity.resources.getStringArray(choiceId)
            //各个单位的换算因子
            val unitFactorStr = activity.resources.getStringArray(unitFactorsId)
            unitFactors = ArrayList()
            // Index i here must line up with index i of the adapter's datas, because calculateOnly
            // pairs them by position and reads unitFactors for every adapter row.
            for (i in unitFactorStr!!.indices) {
                unitFactors?.let { it.add(NumberUtils.toDouble(unitFactorStr!![i])) }
            }

            //各选择spinner的换算因子
            val spinnerFactorsStr = activity.resources.getStringArray(spinnerFactorsId)
            spinnerFactors = ArrayList()
            for (i in spinnerFactorsStr!!.indices) {
                spinnerFactors?.let { it.add(NumberUtils.toDouble(spinnerFactorsStr!![i])) }
            }
        }
    }

    /**
     * Only runs the list and spinner setup when initData built an adapter; otherwise it swaps the
     * group for the empty views.
     */
    override fun initView() {
        if (unitListAdapter != null) {
            editText = rootView?.findViewById<EditText>(R.id.edittext)
            spinner = rootView?.findViewById<Spinner>(R.id.spinner)
            recyclerView = rootView?.findViewById<RecyclerView>(R.id.recyclerView)
            layoutManager = LinearLayoutManager(context)
            recyclerView?.let { it.layoutManager = layoutManager }
            // Results are filled before the adapter is attached, so the first bind already shows
            // each unit's value for the defaults number = 1.0 and currentSpinnerFactor = 1.0.
            calculateOnly()
            recyclerView?.let { it.adapter = unitListAdapter }

            val spinAdapter = ArrayAdapter(context, R.layout.spinner_text, spinnerArray)
            spinAdapter.setDropDownViewResource(R.layout.spinner_item)
            spinner?.let { it.adapter = spinAdapter }
            spinner?.let { it.setPopupBackgroundDrawable(skin.support.content.res.SkinCompatResources.getDrawable(context, R.drawable.unit_edittext_bg)) }
            spinner?.let {s ->
                s.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                        // A selected position whose factor list is missing skips the recalculation
                        // but is still recorded as a usage event.
                        val factor = spinnerFactors?.get(position)
                        if (factor != null) {
                            currentSpinnerFactor = factor
                            calculateAndUpdateUI()
                        }
                        // 统计单位spinner的点击
                        UsageEvents.recordWithValue("unit_spinner_click", spinnerArray!![position])
                    }
                    override fun onNothingSelected(parent: AdapterView<*>) {
                    }
                }
            }

            // The callback receives the views only if it was set before initView runs.
            initViewCallback?.onInitView(editText, recyclerView)
        } else {
            rootView?.findViewById<View>(R.id.empty_tv)?.let { it.visibility = View.VISIBLE }
            rootView?.findViewById<View>(R.id.empty)?.let { it.visibility = View.VISIBLE }
            rootView?.findViewById<View>(R.id.group)?.let { it.visibility = View.GONE }
        }
    }

    fun setInitViewCallback(callback: InitViewCallback?) {
        initViewCallback = callback
    }

    override fun initAction() {
        addTextWatcher(editText)
    }

    /**
     * Formats the field's text after each edit and updates number and the results during each
     * edit.
     */
    private fun addTextWatcher(editTextTmp: EditText?) {
        editTextTmp?.let { edittext ->
            // 输入框的最大值
            val MAX_INPUT_NUM = 1000000000L
            edittext.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    if (s != null && s.length != 0) {
                        val formattedNum = NumberUtils.formatInput(s, MAX_INPUT_NUM, 10)
                        //格式化结果就是当前内容时不再重设，避免循环触发
                        if (edittext.text === formattedNum) {
                            return
                        }
                        // The listener is removed around setText so that the replacement does not
                        // re-enter afterTextChanged; the cursor is then put at the end of the new
                        // text.
                        edittext.removeTextChangedListener(this)
                        edittext.setText(formattedNum)
                        edittext.setSelection(formattedNum.length)
                        edittext.addTextChangedListener(this)
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                // An empty field resets number to 1.0, so the list shows one unit's worth of each
                // conversion. Otherwise the value is parsed from a formatted copy of s, capped the
                // same way as afterTextChanged caps it.
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    when (edittext.id) {
                        R.id.edittext -> {
                            val strs = edittext.text.toString()
                            number = if (strs.isEmpty()) {
                                1.0
                            } else {
                                NumberUtils.toDouble(NumberUtils.formatInput(SpannableStringBuilder(s), MAX_INPUT_NUM, 10)
                                        .toString())
                            }
                        }
                    }
                    calculateAndUpdateUI()
                }
            })
        }
    }

    /**
     * Recomputes every row and then refreshes the whole list, since every result depends on the
     * shared input.
     */
    private fun calculateAndUpdateUI() {
        calculateOnly()
        unitListAdapter?.apply {
                notifyDataSetChanged()
            }
    }

    /**
     * Worked example: number 2, spinner factor 0.5 and unit factor 100 give 2 / 0.5 = 4 (15
     * decimal places, HALF_UP), then 4 × 100 = 400.0. Requires a non-null adapter and a
     * unitFactors list at least as long as datas.
     */
    private fun calculateOnly() {
        val unitList = unitListAdapter?.datas
        for (i in 0 until unitList!!.size) {
            //输入值先除以所选spinner单位的换算因子，再乘以各单位的换算因子
            val doubleTmp = BigDecimal.valueOf(number).divide(BigDecimal.valueOf(currentSpinnerFactor), 15, RoundingMode.HALF_UP)

            val result = doubleTmp.multiply(BigDecimal.valueOf(unitFactors?.get(i)!!)).toDouble()

            unitListAdapter?.datas!![i].result = formatOutput(result)
            Logger.log("calc", "origin = ${result.toString()}  calculate result======== ${unitListAdapter?.datas!![i].result}   i = ${i}")
        }
    }

    /**
     * Results switch to scientific notation in three cases: the plain decimal form has 10 or more
     * fraction digits, Double.toString gives a long fraction or exponent tail, or the value is
     * above 1e9. All other values go through NumberUtils.doubleFormat.
     */
    fun formatOutput(d: Double): String {
        val reg1 = Regex("[0-9]+\\.[0-9]{10,}")
        val reg2 = Regex("[0-9]+\\.[0-9Ee-]{10,}")
        val originTmp = BigDecimal.valueOf(d)
        val result: String
        // For example, 0.1234567890123 has 13 fraction digits, so it matches reg1 and is printed
        // in exponent form.
        if (originTmp.toString().matches(reg1) || reg2.matches(d.toString()) ||
                d - 1000000000L > 0) {
            val df = DecimalFormat()
            df.applyPattern("#.##########E0")
            result = df.format(d)

        } else {
            result = NumberUtils.doubleFormat(d)
        }
        return result
    }

    /**
     * Set through setInitViewCallback and read once, at the end of initView.
     */
    private var initViewCallback: InitViewCallback? = null

    interface InitViewCallback {
        fun onInitView(editText: EditText?, recyclerView: RecyclerView?)
    }

}
