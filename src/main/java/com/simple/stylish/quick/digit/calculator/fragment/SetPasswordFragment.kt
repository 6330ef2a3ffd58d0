/*
 * Runs a four-digit code screen whose keypad callbacks edit a single text field, in one of two
 * modes chosen through the arguments bundle. In set mode the code is typed twice; a matching
 * second entry is saved under the "sp_album_code" preference and DialogActivity is launched from
 * the host activity. In verify mode the entry is compared with the code loaded in initView; a
 * match empties that preference and asks a MainActivity host to exit the private album. Warning
 * and error groups are shown or hidden as keys are pressed, and initView must run before any
 * keypad callback.
 */
package com.simple.stylish.quick.digit.calculator.fragment

import android.content.Intent
import android.os.Bundle
import android.support.constraint.Group
import android.text.Editable
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.app.config.prefs.SharedPrefs
import com.simple.stylish.quick.digit.calculator.R
import com.simple.stylish.quick.digit.calculator.activity.DialogActivity
import com.simple.stylish.quick.digit.calculator.activity.MainActivity
import com.simple.stylish.quick.digit.calculator.interfaces.KeypadListener
import com.simple.stylish.quick.digit.calculator.widget.KeypadWidget

class SetPasswordFragment : BaseFragment(), KeypadListener {

    private var tvInputTips: TextView? = null
    private var tvInputWarningNormal: TextView? = null
    private var tvInputWarningHigh: TextView? = null
    private var etInputData: EditText? = null

    private var tvErrorReason: TextView? = null
    private var tvInputWarningHighGroup: LinearLayout? = null
    private var tvErrorReasonGroup: Group? = null
    private var keyboardWidget: KeypadWidget? = null

    /**
     * Set to true once a valid first entry is captured in set mode. Nothing resets it, so every
     * later solve in this instance is checked against firstInputPassword.
     */
    private var isSecondInputPassword = false

    /**
     * Stays true when the fragment has no arguments. When arguments exist but lack the key,
     * getBoolean returns false, which selects verify mode.
     */
    private var isSetPassword = true
    private var firstInputPassword = ""
    /**
     * Loaded once in initView, and only in verify mode, so a preference changed later is not seen
     * by this instance.
     */
    private var storedPassword = ""

    override fun getFragmentLayoutResId(): Int {
        return R.layout.album_password
    }

    override fun initView() {
        tvInputTips = getContentView()?.findViewById(R.id.input_tips)
        tvInputWarningNormal = getContentView()?.findViewById(R.id.input_warning_normal)
        tvInputWarningHigh = getContentView()?.findViewById(R.id.input_warning_high)
        etInputData = getContentView()?.findViewById(R.id.input_data)

        tvErrorReason = getContentView()?.findViewById(R.id.error_reason)
        tvInputWarningHighGroup = getContentView()?.findViewById(R.id.input_warning_high_group)
        tvErrorReasonGroup = getContentView()?.findViewById(R.id.error_reason_group)
        keyboardWidget = KeypadWidget(getContentView()?.findViewById<View>(R.id.password_keyboard), this)

        arguments?.let { it ->
            isSetPassword = it.getBoolean("isSetPassword")
        }

        if (!isSetPassword) {
            storedPassword = SharedPrefs.instance().get("sp_album_code", "")
            tvInputTips?.text = context!!.resources.getString(R.string.input_tips_verify)
        }
    }

    override fun onClickSkin() {

    }

    override fun onClickClear() {

    }

    override fun onInsertText(text: String) {
        // A leading zero is rejected and only shows the warning
        if (null != etInputData && etInputData!!.text?.isEmpty() == true && "0" == text) {
            tvInputWarningHighGroup?.visibility = View.VISIBLE
            return
        }
        tvInputWarningHighGroup?.visibility = View.INVISIBLE
        tvErrorReasonGroup?.visibility = View.GONE
        // Appends at the end of the text, not at the cursor, and the next line moves the cursor to
        // the end. Length is not limited here; the four-digit rule is only checked in
        // onClickSolve.
        etInputData?.setText(etInputData?.text?.insert(etInputData?.text!!.length, text))
        etInputData?.setSelection(etInputData?.text!!.length)
    }

    override fun onClickBackspace() {
        tvInputWarningHighGroup?.visibility = View.INVISIBLE
        tvErrorReasonGroup?.visibility = View.GONE
        // Deletes only the last character, so "123" becomes "12". On an empty field only the
        // warnings are hidden.
        if (null != etInputData && !etInputData?.text.isNullOrEmpty()) {
            val editable: Editable? = etInputData?.text
            val charCount = etInputData?.text?.length
            if (charCount != null && charCount > 0) {
                editable?.delete(charCount - 1, charCount)
            }
        }
    }

    override fun onClickSolve() {
        // This check only toggles the warning; the steps below still run. In the confirm or verify
        // step, an entry of the wrong length is compared and reported as a mismatch.
        if (null != etInputData && !etInputData?.text.isNullOrEmpty() && etInputData?.text!!.length == 4) {
            tvInputWarningHighGroup?.visibility = View.INVISIBLE
        } else {
            tvInputWarningHighGroup?.visibility = View.VISIBLE
        }

        if (isSetPassword) {
            if (!isSecondInputPassword) {
                // The first entry is taken only at exactly four characters. Otherwise the field is
                // left unchanged and the warning above stays visible.
                if (null != etInputData && null != etInputData?.text && etInputData?.text!!.isNotEmpty() && etInputData?.text!!.length == 4) {
                    isSecondInputPassword = true
                    tvInputTips?.text = context!!.resources.getString(R.string.input_tips_second)
                    firstInputPassword = etInputData?.text.toString()
                    etInputData?.setText("")
                }
            } else {
                // On a mismatch the first entry and the second-step flag are kept and the field is
                // not cleared, so the user retries only the confirmation.
                if (firstInputPassword == etInputData?.text.toString()) {
                    SharedPrefs.instance().set("sp_album_code", firstInputPassword)

                    // The request goes through the host activity, so onActivityResult for
                    // DIALOG_PASSWORD_CODE is delivered to that activity and not to this fragment.
                    activity!!.startActivityForResult(
                        Intent(
                            activity, DialogActivity::class.java
                        ), DialogActivity.DIALOG_PASSWORD_CODE
                    )

                } else {
                    tvErrorReasonGroup?.visibility = View.VISIBLE
                    tvErrorReason?.text = context!!.resources.getString(R.string.password_not_match)
                }
            }
        } else {
            // On a match the stored code is overwritten with an empty value, and exitPrivateAlbum
            // is called only when the host is a MainActivity.
            if (storedPassword == etInputData?.text.toString()) {
                SharedPrefs.instance().set("sp_album_code", "")
                if (activity is MainActivity) {
                    (activity as MainActivity).exitPrivateAlbum()
                }
            } else {

                tvErrorReasonGroup?.visibility = View.VISIBLE
                tvErrorReason?.text = context!!.resources.getString(R.string.wrong_password)
            }
        }
    }

    override fun onClickInvalid() {
        tvInputWarningHighGroup?.visibility = View.VISIBLE
    }

    companion object {
        /**
         * Stores the mode in the arguments bundle that initView reads: true selects the
         * set-and-confirm flow, false the verify flow.
         */
        fun newInstance(isSetPassword: Boolean): SetPasswordFragment {
            val args = Bundle()
            args.putBoolean("isSetPassword", isSetPassword)
            val fragment =
                SetPasswordFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
