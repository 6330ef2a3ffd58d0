/*
 * Shows a private album screen with a collapsible guide, an import button, a switch that opens a
 * password fragment, and either a preview image or a three-column grid of the image files in the
 * app folder. initView wires the views and listeners, then requests storage permission; only once
 * it is granted does initRecycleView build the adapter and grid. Each onResume runs
 * updateSwitchStatus, which picks preview or grid from the file count, refreshes the adapter and
 * syncs the switch. Tapping a thumbnail fills a fullscreen overlay that onBackPressed hides first.
 * Importing turns lifecycle callbacks off before the picker opens, and onResume turns them back
 * on.
 */
package com.simple.stylish.quick.digit.calculator.fragment

import android.Manifest
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import com.app.config.UsageEvents
import com.app.config.prefs.SharedPrefs
import com.bumptech.glide.Glide
import com.daltedex.business.bbase
import com.gz.gb.gbpermisson.GbPermission
import com.gz.gb.gbpermisson.callback.PermissionAction
import com.simple.stylish.quick.digit.calculator.CApplication
import com.simple.stylish.quick.digit.calculator.R
import com.simple.stylish.quick.digit.calculator.activity.MainActivity
import com.simple.stylish.quick.digit.calculator.adapter.AlbumListAdapter
import com.simple.stylish.quick.digit.calculator.adapter.SkinAdapter
import com.simple.stylish.quick.digit.calculator.utils.AndroidUtils
import com.simple.stylish.quick.digit.calculator.utils.DisplayUtils
import com.simple.stylish.quick.digit.calculator.utils.FileUtils
import com.simple.stylish.quick.digit.calculator.utils.IntentUtils
import com.simple.stylish.quick.digit.calculator.view.CenteredImageSpan
import skin.support.content.res.SkinCompatResources

class AlbumFragment : BaseFragment() {
    private var customSwitch: Switch? = null
    /**
     * Set by updateSwitchStatus around its programmatic isChecked call so the listener skips
     * pushing SetPasswordFragment; the listener still records the on/off usage event in that case
     * and then clears the flag.
     */
    private var ignoreCheckedChange = false
    private var icPreview:ImageView? = null
    private var redPoint:View? = null
    private var albumContainer:FrameLayout? = null
    private var guideContent:LinearLayout? = null
    private var icFullscreen:ImageView? = null
    private var recyclerView:RecyclerView? = null
    /**
     * Fullscreen image overlay; its visibility is the state onBackPressed tests.
     */
    private var picBg:FrameLayout? = null
    /**
     * Stays null until storage permission is granted and initRecycleView runs, so the ?. calls in
     * updateSwitchStatus do nothing before then.
     */
    private var adapter:AlbumListAdapter? = null
    private var questionBig:ImageView? = null
    /**
     * The same pair is requested both for importing pictures and for building the grid.
     */
    private var permissionsStorage = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE)

    companion object {
        // Arguments are an empty Bundle; nothing is passed in.
        fun newInstance(): AlbumFragment{
            val args = Bundle()
            val fragment =
                AlbumFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getFragmentLayoutResId(): Int {
        return R.layout.fragment_private_album
    }

    override fun initView() {
        albumContainer = getRootView()?.findViewById(R.id.album_container)
        guideContent = getRootView()?.findViewById(R.id.guide_content)
        questionBig = getRootView()?.findViewById(R.id.question_big)
        val close: ImageView? = getRootView()?.findViewById(R.id.close)
        val importIcon: ImageView? = getRootView()?.findViewById(R.id.import_icon)
        icPreview = getRootView()?.findViewById(R.id.preview_icon)
        redPoint = getRootView()?.findViewById(R.id.red_point)
        // Both buttons go through setGuideVisibility, so every toggle is also persisted.
        questionBig?.setOnClickListener { setGuideVisibility(true) }
        close?.setOnClickListener { setGuideVisibility(false) }
        importIcon?.setOnClickListener {
            UsageEvents.record("picture_input_click")
            requestPermission(*permissionsStorage)
        }
        // Defaults to true, so the guide shows until the user closes it once.
        setGuideVisibility(SharedPrefs.getInstance().getBoolean("sp_album_guide_show", true))

        //设置图片是均分宽度
        val singleWidth1 = (DisplayUtils.getScreenWidth(context) - AndroidUtils.dip2px(context, 66F)) / 3
        // Integer pixel maths: with a 1080px-wide screen at density 3, 40dp is 120px, so
        // singleWidth2 = 960 / 2 = 480 and the import icon becomes 64 * 480 / 160 = 192px square;
        // multiplying before dividing avoids truncating the ratio to zero.
        val singleWidth2 = (DisplayUtils.getScreenWidth(context) - AndroidUtils.dip2px(context, 40F)) / 2
        icPreview?.layoutParams?.width = singleWidth1
        importIcon?.layoutParams?.width = 64* singleWidth2/160
        importIcon?.layoutParams?.height = 64* singleWidth2/160
        // Both texts are built once here from string resources with spans added.
        getRootView()?.findViewById<TextView>(R.id.step2)?.text = getStep2Span();
        getRootView()?.findViewById<TextView>(R.id.how_find_tv)?.text = getHowToFindAgainSpan()

        customSwitch = getRootView()?.findViewById(R.id.switch1);
        // Drawables come from skin resources so the switch follows the active skin.
        customSwitch?.thumbDrawable = SkinCompatResources.getDrawable(context, R.drawable.switch_thumb_selector)
        customSwitch?.trackDrawable = SkinCompatResources.getDrawable(context, R.drawable.switch_track_selector)
        customSwitch?.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                UsageEvents.record("private_switch_on")
            } else {
                UsageEvents.record("private_switch_off")
            }
            // Only a user toggle pushes SetPasswordFragment with the requested state; it is added
            // over main_content and put on the back stack so Back returns here.
            if (!ignoreCheckedChange) {
                activity.supportFragmentManager.beginTransaction()
                    .add(
                        R.id.main_content,
                        SetPasswordFragment.newInstance(isChecked)
                    )
                    .addToBackStack(null)
                    .commit()
            }
            ignoreCheckedChange = false
        }

        // If permission is denied only a toast appears and the grid never gets an adapter or
        // layout manager.
        requestPermissionForRecycleView(*permissionsStorage)

    }

    private fun initRecycleView(){

        recyclerView = getRootView()?.findViewById(R.id.recyclerView)
        icFullscreen = getRootView()?.findViewById(R.id.pic_fullscreen)
        picBg = getRootView()?.findViewById(R.id.pic_bg)

        val paths = FileUtils.listFilePaths(FileUtils.getAppFolderPath())
        // A null or empty listing becomes an empty list, so the adapter always gets a non-null
        // list.
        val albumPaths = if (paths == null || paths.isEmpty()) ArrayList<String>() else paths
        val leftRight: Int =
            resources.getDimensionPixelSize(R.dimen.album_list_left_right_margin)
        val bottom: Int = resources.getDimensionPixelSize(R.dimen.album_list_bottom_margin)
        // Three columns match the thirds used for the preview width in initView.
        val layoutManager = GridLayoutManager(activity, 3)
        adapter = AlbumListAdapter(activity, albumPaths);
        adapter?.setOnAlbumClickListener(object :AlbumListAdapter.OnAlbumClickListener {
            // Shows the overlay, then loads the clicked file path into it scaled with fitCenter.
            override fun onAlbumClick(holder: AlbumListAdapter.AlbumHolder, position: Int, path: String) {
                picBg?.visibility = VISIBLE
                Glide.with(icFullscreen?.context)
                    .load(path)
                    .fitCenter()
                    .into(icFullscreen)
            }
        })
        recyclerView?.addItemDecoration(SkinAdapter.SpacingDecoration(leftRight, bottom))
        recyclerView?.layoutManager = layoutManager
        recyclerView?.isNestedScrollingEnabled = false
        recyclerView?.adapter = adapter
    }

    /**
     * Returns true when Back was used to close the overlay; false leaves Back handling to the
     * caller.
     */
    fun onBackPressed(): Boolean {
        if (picBg != null && picBg!!.visibility == VISIBLE) {
            picBg!!.visibility = GONE
            return true
        } else {
            return false
        }
    }

    fun updateSwitchStatus() {
        // Must be set before customSwitch.isChecked below, or the sync would open
        // SetPasswordFragment.
        ignoreCheckedChange = true

        //先去更新图片列表
        val fileCount = FileUtils.countFilesInDir(FileUtils.getAppFolderPath())
        // The count comes back as a string and only the exact text "0" selects the preview image;
        // anything else shows the grid.
        if ("0" == fileCount){
            //显示预览图
            icPreview?.visibility = VISIBLE
            recyclerView?.visibility = GONE
        }else{
            //显示图库
            recyclerView?.visibility = VISIBLE
            icPreview?.visibility = GONE
            val paths = FileUtils.listFilePaths(FileUtils.getAppFolderPath())
            // A null or empty listing leaves the adapter showing its previous paths.
            if (paths != null && paths.isNotEmpty()){
                adapter?.updatePaths(paths)
                adapter?.notifyDataSetChanged()
            }
        }

        val open = AndroidUtils.isPrivateAlbumOpen
        customSwitch?.isChecked = open
        // The album area is disabled while the private album is reported open.
        albumContainer?.isEnabled = !open
        // Only a MainActivity host has its side bar refreshed.
        if (activity is MainActivity){
            (activity as MainActivity).updatePrivateAlbumSideBar()
        }
        // Cleared here too because setting isChecked to its current value does not fire the
        // listener, which would leave the flag set and swallow the next user toggle.
        ignoreCheckedChange = false
    }

    override fun onResume() {
        super.onResume()
        UsageEvents.record("/APP/PRIVATE_ALBUM_SHOW")
        // Re-enables the callbacks that openPictureImport disabled before launching the picker.
        setLifecycleCallbackEnable(true)
        updateSwitchStatus()
    }

    /**
     * On grant opens the image picker; on denial shows a toast only if the fragment still has an
     * activity.
     */
    private fun requestPermission(vararg permissions: String) {
        GbPermission.with(activity)
            .permission(*permissions)
            .onGranted(object : PermissionAction {
                override fun onAction(permissions: List<String?>?) {
                    openPictureImport()
                }
            }).onDenied(object : PermissionAction {
                override fun onAction(permissions: List<String?>?) {
                    if (activity != null) {
                        Toast.makeText(
                            activity,
                            resources.getString(R.string.have_not_sdcard_permission),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            })
            .start()

    }

    /**
     * Same flow as requestPermission, but a grant builds the grid instead of opening the picker.
     */
    private fun requestPermissionForRecycleView(vararg permissions: String) {
        GbPermission.with(activity)
            .permission(*permissions)
            .onGranted(object : PermissionAction {
                override fun onAction(permissions: List<String?>?) {
                    initRecycleView()
                }
            }).onDenied(object : PermissionAction {
                override fun onAction(permissions: List<String?>?) {
                    if (activity != null) {
                        Toast.makeText(
                            activity,
                            resources.getString(R.string.have_not_sdcard_permission),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            })
            .start()

    }

    private fun openPictureImport() {
        // Turned off before leaving for the picker; if the launch throws, they are turned back on
        // at once since no return from a picker will follow.
        setLifecycleCallbackEnable(false)
        try {
            IntentUtils.openImagePicker(activity)
        } catch (e: Exception) {
            setLifecycleCallbackEnable(true)
        }
    }

    private fun setLifecycleCallbackEnable(enable: Boolean) {
        // Toggles both switches together so they never disagree.
        bbase.material().resume().setEnable(enable)
        (activity.application as CApplication).getLifecycleCallback()
            ?.setListenersEnabled(enable)
    }

    private fun setGuideVisibility(show: Boolean) {
        if (show) {
            guideContent?.visibility = VISIBLE
            questionBig?.setImageResource(R.mipmap.question_big_highlight)
        } else {
            guideContent?.visibility = GONE
            questionBig?.setImageResource(R.mipmap.question_big_normal)
        }
        // Written on every call, including the initView call, which writes back the value it just
        // read.
        SharedPrefs.getInstance().putBoolean("sp_album_guide_show", show)
    }

    private fun getStep2Span(): CharSequence {
        val sb = SpannableStringBuilder(resources.getString(R.string.work_step_2))
        val highlight = resources.getString(R.string.work_step_2_highlight)
        // The highlight substring is coloured from its first occurrence in the step text; the
        // range is inclusive at both ends, so text inserted at either edge would take the colour
        // too.
        val start = sb.indexOf(highlight)
        val end = start + highlight.length
        sb.setSpan(
            ForegroundColorSpan(
                SkinCompatResources.getColor(
                    context,
                    R.color.guide_question_color
                )
            ), start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        return sb
    }

    private fun getHowToFindAgainSpan(): SpannableStringBuilder {
        val text = resources.getString(R.string.how_can_i_find_again)
        // The first "=" character is covered by an image span, so the drawable replaces that one
        // character.
        val equalIndex = text.indexOf("=")
        val sb = SpannableStringBuilder(text)
        val drawable: Drawable =
            SkinCompatResources.getDrawable(context, R.mipmap.guide_equal)
        // Bounds must be set to the intrinsic size or the span would draw with zero size.
        drawable.setBounds(
            0, 0, drawable.intrinsicWidth,
            drawable.intrinsicHeight
        )
        sb.setSpan(
            CenteredImageSpan(drawable), equalIndex,
            equalIndex + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        return sb
    }

    override fun onDestroy() {
        super.onDestroy()
        // Records how many files remain in the app folder when the fragment is destroyed.
        val fileCount = FileUtils.countFilesInDir(FileUtils.getAppFolderPath())
        UsageEvents.recordWithValue("private_picture_num", fileCount)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
