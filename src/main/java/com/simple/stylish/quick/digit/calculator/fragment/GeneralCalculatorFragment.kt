/*
 * Builds the main calculator screen by linking a display widget (expression and result fields) to
 * a keyboard widget that sends its key presses into that display through CalculatorInput. When
 * equals is pressed, the display passes a string back through a callback. That string is compared
 * with a stored album code, and a match opens the private album in MainActivity. Each time the
 * screen resumes, it logs that it was shown and which skin is active.
 */
package com.simple.stylish.quick.digit.calculator.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import com.app.config.UsageEvents
import com.app.config.prefs.SharedPrefs
import com.simple.stylish.quick.digit.calculator.R
import com.simple.stylish.quick.digit.calculator.activity.MainActivity
import com.simple.stylish.quick.digit.calculator.interfaces.CalculatorInput
import com.simple.stylish.quick.digit.calculator.skin.SkinManager
import com.simple.stylish.quick.digit.calculator.view.DisplayEditText
import com.simple.stylish.quick.digit.calculator.widget.CalculatorKeyboardWidget
import com.simple.stylish.quick.digit.calculator.widget.DisplayWidget

/**
 * 常规计算器
 */
class GeneralCalculatorFragment : BaseFragment() {

    private var displayWidget: DisplayWidget? = null
    private var keyboardWidget: CalculatorKeyboardWidget? = null
    /**
     * Copy of the "sp_album_code" preference; while it is empty, the equals callback never opens
     * the album.
     */
    private var albumPassword: String = ""

    override fun getFragmentLayoutResId(): Int {
        return R.layout.fragment_general_calculator
    }

    override fun initView() {
        displayWidget = DisplayWidget(
                rootView?.findViewById<DisplayEditText>(R.id.display),
                rootView?.findViewById<EditText>(R.id.result)
        )
        // The cast requires DisplayWidget to implement CalculatorInput, and key presses are
        // written into it through that interface.
        keyboardWidget = CalculatorKeyboardWidget(
                rootView?.findViewById<View>(R.id.calculator_keyboard),
                displayWidget as CalculatorInput
        )
        // The code is read only here, so a code saved later is not seen until initView runs again.
        albumPassword = SharedPrefs.getInstance().getString("sp_album_code", "")
        displayWidget?.setEqualCallback(object : DisplayWidget.EqualCallback {
            override fun equalClick(password: String?) {
                // The emptiness check keeps an unset code from matching any entry, including an
                // empty one.
                if (!TextUtils.isEmpty(albumPassword) && (albumPassword == password)) {
                    (activity as MainActivity).enterPrivateAlbum()
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        UsageEvents.record("/APP/MAIN_CALCULATOR_SHOW")
        // Each resume also logs the name of the current skin.
        UsageEvents.recordWithValue("/APP/SKIN_SHOW", SkinManager.getCurrentSkinName())
    }

    companion object {

        /**
         * Attaches an empty Bundle, so the fragment takes no arguments.
         */
        fun newInstance(): GeneralCalculatorFragment {
            val args = Bundle()
            val fragment = GeneralCalculatorFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
