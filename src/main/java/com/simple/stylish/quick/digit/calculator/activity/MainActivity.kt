/*
 * Hosts the app's calculator screens in one activity, with a navigation drawer whose entries
 * record a usage event and then replace the fragment in main_content. The general calculator is
 * shown first. onCreate builds the views, wires the drawer, sets the translucent status bar, may
 * open the drawer, loads an embedded material view and then handles the launching intent.
 * Notification intents pick the health, unit or general screen by a source extra, and onNewIntent
 * routes later intents the same way. currentFragment steers intent and back handling, while
 * systemFilePath carries a picked image path from the picker result to the later delete-dialog
 * result.
 */
package com.simple.stylish.quick.digit.calculator.activity

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.GravityCompat
import android.support.v7.app.AppCompatDelegate
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.app.config.UsageEvents
import com.app.config.prefs.SharedPrefs
import com.daltedex.business.base.AccountConfig
import com.daltedex.business.bbase
import com.daltedex.business.func.hades.BBaseMaterialViewCompat
import com.daltedex.business.func.hades.DefaultCustomMaterialView
import com.daltedex.business.func.hades.HadesManager
import com.daltedex.privacywrapper.GdprWrapper
import com.simple.stylish.quick.digit.calculator.CApplication
import com.simple.stylish.quick.digit.calculator.R
import com.simple.stylish.quick.digit.calculator.bbase.ResumeActivityLifecycleCallbacks
import com.simple.stylish.quick.digit.calculator.f.RateGuide
import com.simple.stylish.quick.digit.calculator.fragment.AlbumFragment
import com.simple.stylish.quick.digit.calculator.fragment.CalendarCalculatorFragment
import com.simple.stylish.quick.digit.calculator.fragment.DiscountCalculatorFragment
import com.simple.stylish.quick.digit.calculator.fragment.GeneralCalculatorFragment
import com.simple.stylish.quick.digit.calculator.fragment.HealthCalculatorFragment
import com.simple.stylish.quick.digit.calculator.fragment.LoveCalculatorFragment
import com.simple.stylish.quick.digit.calculator.fragment.TipsCalculatorFragment
import com.simple.stylish.quick.digit.calculator.fragment.UnitConvertFragment
import com.simple.stylish.quick.digit.calculator.skin.SkinManager
import com.simple.stylish.quick.digit.calculator.utils.AndroidUtils
import com.simple.stylish.quick.digit.calculator.utils.FileUtils
import com.simple.stylish.quick.digit.calculator.utils.ImageUtils
import com.simple.stylish.quick.digit.calculator.utils.Logger
import com.simple.stylish.quick.digit.calculator.utils.StatusBarUtils
import com.simple.stylish.quick.digit.calculator.widget.ToolbarDrawerBinder
import kotlinx.android.synthetic.main.activity_main.*
import skin.support.observe.SkinObservable

/**
 * Main activity of app.
 */
class MainActivity : SkinCompatActivity() {

    /**
     * Application-wide callbacks taken from CApplication; kept so onDestroy can unregister from
     * the same object.
     */
    private var mLifecycleCallback: ResumeActivityLifecycleCallbacks? = null
    /**
     * Holds the exact listener instance added in initAction, because removeListener needs that
     * instance; without it the anonymous listener, which captures this activity, would stay
     * registered after destruction.
     */
    private var mLifecycleListener: ResumeActivityLifecycleCallbacks.ActivityLifecycleListener? = null

    /**
     * Last fragment passed to switchFragment or switchFragmentAllowingStateLoss; it is not read
     * back from the fragment manager, so a back-stack pop leaves it unchanged.
     */
    private var currentFragment: Fragment? = null

    /**
     * Path of the image picked in request 1, or empty; read when the delete dialog's result
     * arrives in a separate onActivityResult call.
     */
    var systemFilePath: String = ""

    companion object {
        val TAG: String = MainActivity::class.java.simpleName

        const val FROM_PAGE = "from_page"

        /**
         * Key of the string extra that names the screen a notification asks for; its value is
         * compared with EXTRA_BMI, EXTRA_UNIT and EXTRA_GENERAL in dealwithIntent.
         */
        const val NOTIFICATION_SOURCE = "notification_source"

        const val EXTRA_GENERAL = "extra_general"

        const val EXTRA_BMI = "extra_bmi"

        const val EXTRA_UNIT = "extra_unit"

        const val EXTRA_CONTENT = "extra_content"
    }

    /**
     * initView runs before dealwithIntent so currentFragment is already non-null; dealwithIntent
     * skips switching while it is null, so a notification launch would otherwise stay on whatever
     * was shown.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        setContentView(R.layout.activity_main)

        initView()
        initAction()

        applySkin()

        SkinManager.initSkinConfig()

        GdprWrapper.getInstance(this).onEnterMainActivity()

        mayShowDrawer()

        initBbaseADView()

        dealwithIntent(intent)
    }

    override fun isExitMaterialEnable(): Boolean {
        return true
    }

    override fun exitMaterial(): AccountConfig.MaterialBean {
        return bbase.account().material.exit
    }

    override fun exitMaterialDelayLoadtime(): Int {
        return 3000
    }

    override fun isEnterMaterialEnable(): Boolean {
        return true
    }

    /**
     * After the base class handles a skin change, the status bar translucency is set again.
     */
    override fun updateSkin(observable: SkinObservable?, o: Any?) {
        super.updateSkin(observable, o)
        applySkin()
    }

    /**
     * Lollipop and later get a translucent bar without shadow, KitKat only a translucent bar, and
     * older versions are left unchanged.
     */
    fun applySkin() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtils.setStatusBarTranslucentNoShadow(window)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarUtils.setStatusBarTranslucent(this)
        }
    }

    /**
     * The flag defaults to true, so the first call with nothing stored opens the drawer and stores
     * false; every later call finds false and does nothing.
     */
    fun mayShowDrawer() {
        val flag: Boolean = SharedPrefs.instance.getBoolean("sp_auto_show_drawer", true)
        if (flag) {
            SharedPrefs.instance.putBoolean("sp_auto_show_drawer", false)
            drawer_layout.openDrawer(GravityCompat.START)
        }
    }

    /**
     * The close icon hides the whole container, and the fetch callback makes it visible once
     * material arrives, so the container is shown only after a successful fetch. The material id
     * is taken from index 2 of the account's other materials.
     */
    private fun initBbaseADView(){
        val adContainerSfl = findViewById<BBaseMaterialViewCompat>(R.id.bbase_view)
        val closeIv: ImageView = findViewById(R.id.close)
        val adContainerLl: LinearLayout = findViewById(R.id.ad_container)
        closeIv.setOnClickListener { adContainerLl.visibility = View.GONE }
        var hades: HadesManager = bbase.hades()
        var adId = bbase.account().material.others[2].davinciId
        hades.showEmbeddedUseBBase(adId, adContainerSfl, DefaultCustomMaterialView(R.layout.template_custom_material),
                HadesManager.OnEmbeddedMaterialFetchCallback { adContainerLl.visibility = View.VISIBLE })
    }

    /**
     * The binder ties the toolbar to the drawer; its instance is not kept.
     */
    private fun initView() {
        ToolbarDrawerBinder(toolbar, drawer_layout)

        switchFragment(GeneralCalculatorFragment.newInstance())
    }

    /**
     * Each drawer entry follows the same pattern: record an event, replace main_content with a new
     * fragment instance, then close the drawer.
     */
    private fun initAction() {
        updatePrivateAlbumSideBar()
        item_calculator.setOnClickListener {
            UsageEvents.record("/APP/NAVIGATION_MAIN_CALCULATOR_CLICK")
            switchFragment(GeneralCalculatorFragment.newInstance())
            drawer_layout.closeDrawers()
        }
        calendar_calculator.setOnClickListener {
            UsageEvents.record("/APP/NAVIGATION_CALENDAR_CALCULATOR_CLICK")
            switchFragment(CalendarCalculatorFragment.newInstance())
            drawer_layout.closeDrawers()
        }
        unit_converter.setOnClickListener {
            UsageEvents.record("/APP/NAVIGATION_UNIT_CONVERTER_CLICK")
            switchFragment(UnitConvertFragment.newInstance())
            drawer_layout.closeDrawers()
        }
        tip_calculator.setOnClickListener {
            UsageEvents.record("/APP/NAVIGATION_TIP_CALCULATOR_CLICK")
            switchFragment(TipsCalculatorFragment.newInstance())
            drawer_layout.closeDrawers()
        }
        discount_calculator.setOnClickListener {
            UsageEvents.record("/APP/NAVIGATION_DISCOUNT_CALCULATOR_CLICK")
            switchFragment(DiscountCalculatorFragment.newInstance())
            drawer_layout.closeDrawers()
        }

        health_calculator.setOnClickListener {
            UsageEvents.record("/APP/NAVIGATION_HEALTH_CALCULATOR_CLICK")
            switchFragment(HealthCalculatorFragment.newInstance())
            drawer_layout.closeDrawers()
        }

        love_calculator.setOnClickListener {
            UsageEvents.record("/APP/NAVIGATION_LOVE_CALCULATOR_CLICK")
            switchFragment(LoveCalculatorFragment.newInstance())
            drawer_layout.closeDrawers()
        }

        // Privacy opens the settings page instead of switching a fragment, and it closes only the
        // start drawer.
        privacy.setOnClickListener{
            UsageEvents.record("/APP/NAVIGATION_PRIVACY_CLICK")
            bbase.gdprV2().startToSettingPage(this)
            drawer_layout.closeDrawer(Gravity.START)
        }

        // When this activity returns to the foreground while AlbumFragment fills main_content, it
        // is replaced by the general calculator. The class is matched by simple name against TAG.
        // onDestroy removes the listener again.
        mLifecycleCallback = (application as CApplication).lifecycleCallback
        mLifecycleCallback?.addListener(object : ResumeActivityLifecycleCallbacks.ActivityLifecycleListener{
            override fun onActivityForeground(activity: Activity) {
                Logger.log("sjh", "This is " + activity.javaClass.simpleName)
                if (TAG.equals(activity.javaClass.simpleName)) {
                    var fragment: Fragment? = supportFragmentManager
                            .findFragmentById(R.id.main_content)
                    Logger.log("sjh", "onApplicationForeground  fragment " + fragment)
                    if (fragment != null && fragment is AlbumFragment) {
                        backToGeneralCalculator()
                    }
                }
            }

            override fun onActivityBackground(activity: Activity) {
            }
        }.also { mLifecycleListener = it })

    }

    /**
     * Public so other code can refresh the entry. When AndroidUtils.isPrivateAlbumOpen is false
     * the album entry is shown with its click handler; otherwise it is hidden.
     */
    fun updatePrivateAlbumSideBar(){
        if(!AndroidUtils.isPrivateAlbumOpen){
            item_album.visibility = View.VISIBLE
            item_album.setOnClickListener {
                UsageEvents.record("/APP/NAVIGATION_PRIVATE_ALBUM_CLICK")
                switchFragment(AlbumFragment.newInstance())
                drawer_layout.closeDrawers()
            }
        }else{
            item_album.visibility = View.GONE
        }
    }

    /**
     * Both branches show the same menu icon: by resource id when skinAble is true, or as an
     * already-loaded Drawable object otherwise.
     */
    fun updateToolbarIcon(skinAble: Boolean) {
        if (skinAble) {
            nav_menu.setImageResource(R.drawable.ic_menu_black_24dp)
        } else {
            nav_menu.setImageDrawable(resources.getDrawable(R.drawable.ic_menu_black_24dp))
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        mLifecycleCallback?.removeListener(mLifecycleListener)
        super.onDestroy()
    }

    /**
     * replace removes whatever fragment sits in main_content and adds no back-stack entry; commit
     * throws IllegalStateException if it runs after the activity's state has been saved.
     */
    private fun switchFragment(fragment: Fragment) {
        currentFragment = fragment
        supportFragmentManager.beginTransaction().replace(R.id.main_content, fragment).commit()
    }

    /**
     * Same as switchFragment, but commitAllowingStateLoss does not throw after state is saved.
     * backToGeneralCalculator uses it because the foreground listener can call it at such a time.
     */
    private fun switchFragmentAllowingStateLoss(fragment: Fragment) {
        currentFragment = fragment
        supportFragmentManager.beginTransaction().replace(R.id.main_content, fragment).commitAllowingStateLoss()
    }

    fun enterPrivateAlbum() {
        switchFragment(AlbumFragment.newInstance())
        drawer_layout.closeDrawers()
    }

    /**
     * Leaves the album and shows GeneralCalculatorFragment.
     */
    fun backToGeneralCalculator(){
        switchFragmentAllowingStateLoss(GeneralCalculatorFragment.newInstance())
        drawer_layout.closeDrawers()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Stays empty when the result is not OK or when data or its uri is null, which makes the
        // assignment after the block reset systemFilePath.
        var imgPath: String? = ""
        when (requestCode) {
            // The picker result starts the delete dialog (request 11) and then copies the picture.
            // The dialog's answer arrives in a later call, so systemFilePath below is already set
            // when request 11 is handled.
            1 -> {
                if (resultCode == Activity.RESULT_OK) {
                    data?.let {
                        val uri = data.data

                        uri?.let {
                            imgPath = ImageUtils.getPathFromUri(this,uri)
                            Logger.log("sjh", "uri = " + uri + " \nchoosed imgPath = " + imgPath)
                            val intent = Intent(this, DialogActivity::class.java)
                            intent.putExtra("kind", "delete")
                            startActivityForResult(intent, DialogActivity.DIALOG_DELETE_CODE)
                            if(!TextUtils.isEmpty(imgPath)){
                                // copy the picture into the app folder
                                FileUtils.copyFile(imgPath, FileUtils.getAppFolderPath(),
                                        FileUtils.addDbSuffix(imgPath))
                            }
                        }
                    }
                }

                // For example, a cancelled picker leaves imgPath empty, so systemFilePath becomes
                // "" and a later delete result removes nothing.
                systemFilePath = if(!TextUtils.isEmpty(imgPath)){
                    imgPath!!
                } else{
                    ""
                }

            }

            // The rate guide is shown only for an OK result of request 3.
            3 -> if (resultCode == Activity.RESULT_OK) {
                RateGuide.showRateGuide(this)
            }

            // Any result of the password dialog, OK or not, leaves the private album.
            DialogActivity.DIALOG_PASSWORD_CODE -> exitPrivateAlbum()

            // The gallery image is deleted only when the user confirmed with OK and a path was
            // stored from the picker.
            DialogActivity.DIALOG_DELETE_CODE -> {
                if(resultCode == Activity.RESULT_OK){
                    if(!TextUtils.isEmpty(systemFilePath)){
                        FileUtils.deleteImageFromGallery(this, systemFilePath)
                    }else{
                        systemFilePath = ""
                    }
                }
            }

        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        dealwithIntent(intent)
    }

    /**
     * Example: a notification intent with source extra_bmi arrives while the general calculator is
     * shown, so HealthCalculatorFragment replaces it and "BMI" is recorded. If the health screen
     * is already current, nothing is replaced, but the event is still recorded.
     */
    private fun dealwithIntent(intent : Intent?) {
        // This is a nullable Boolean that is null when intent is null, so the == true check treats
        // a null intent like a non-notification launch.
        val fromNotification = intent?.getBooleanExtra("from_notification", false)
        if(fromNotification == true) {
            val from = intent?.getStringExtra(NOTIFICATION_SOURCE)
            if(EXTRA_BMI == from){
                if(currentFragment != null && currentFragment !is HealthCalculatorFragment){
                    switchFragment(HealthCalculatorFragment.newInstance())
                }
                UsageEvents.recordWithValue("notification_bar_click","BMI")
            }else if(EXTRA_UNIT == from){
                if(currentFragment != null && currentFragment !is UnitConvertFragment){
                    switchFragment(UnitConvertFragment.newInstance())
                }
                UsageEvents.recordWithValue("notification_bar_click","unit")
            }else if(EXTRA_GENERAL == from){
                if(currentFragment != null && currentFragment !is GeneralCalculatorFragment){
                    switchFragment(GeneralCalculatorFragment.newInstance())
                }
                UsageEvents.recordWithValue("notification_bar_click","general")
            }else{
                UsageEvents.recordWithValue("notification_bar_click","other")
            }
        }

        Logger.log("sjh","fromNotification = $fromNotification")
    }

    /**
     * An AlbumFragment gets the first chance to consume back; only if it returns false does the
     * activity decide between leaving the album and the default behaviour.
     */
    override fun onBackPressed() {
        var result = false
        if(currentFragment != null && currentFragment is AlbumFragment){
            result = (currentFragment as AlbumFragment).onBackPressed()
        }
        if(!result){
            // With exactly one back-stack entry, back pops it through exitPrivateAlbum instead of
            // letting the default handling run, which would pop the entry or finish the activity.
            if(supportFragmentManager.backStackEntryCount == 1){
                exitPrivateAlbum()
            }else{
                super.onBackPressed()
            }
        }
    }

    /**
     * popBackStack is asynchronous, so updateSwitchStatus runs on the fragment held in
     * currentFragment before the pop takes effect; currentFragment itself is not changed here.
     */
    fun exitPrivateAlbum(){
        supportFragmentManager.popBackStack()
        if(currentFragment != null && currentFragment is AlbumFragment){
            (currentFragment as AlbumFragment).updateSwitchStatus()
        }
    }
}
