/*
 * Keeps the ordered list of skin names, stores a skin index in SharedPrefs and switches skins
 * through the skin.support calls. Skin changes read the current name from e.a().b() and find it in
 * skins. They then either step to the next entry, wrapping to the start, or apply a given name. An
 * empty name takes the g() path, and any other name goes to a(name, 1). For the custom skin,
 * main_bg and setting_bg are passed an image path through f.b().b; for every other skin they go
 * through f.b().d.
 */
package com.simple.stylish.quick.digit.calculator.skin

import android.text.TextUtils
import com.app.config.prefs.SharedPrefs
import com.simple.stylish.quick.digit.calculator.R
import skin.support.b.a.f
import skin.support.c_2
import skin.support.e.e

object SkinManager {
    //default theme
    const val SKIN_NAME_DEFAULT = ""

    const val SKIN_NAME_LOVER = "lover"

    const val SKIN_NAME_LIGHT = "light"

    //个性化
    const val SKIN_NAME_CUSTOM = "custom"

    const val SKIN_NAME_MECHANICAL = "mechanical"

    private const val KEY_SKIN_INDEX = "KEY_SKIN_INDEX"
    /**
     * The order of this array sets the cycle used by setNextSkin and getNextSkinName, and after
     * the last entry both wrap to index 0.
     */
    var skins: Array<String> = arrayOf(
        SKIN_NAME_DEFAULT,
        SKIN_NAME_LOVER,
        SKIN_NAME_LIGHT,
        SKIN_NAME_MECHANICAL,
        SKIN_NAME_CUSTOM
    )

    /**
     * Returns 0 when no index has been saved.
     */
    val currentSkinIndex: Int
        get() = SharedPrefs.getInstance().getInt(KEY_SKIN_INDEX, 0)

    fun setCurrentSkinIndex(index: Int) {
        SharedPrefs.getInstance().putInt(KEY_SKIN_INDEX, index)
    }

    fun initSkinConfig() {
        val path = SharedPrefs.getInstance().getString("custom_image_path", "")
        // Both a saved path and the custom skin are needed, so a stored path is left unused under
        // any other skin.
        if (!TextUtils.isEmpty(path) && SKIN_NAME_CUSTOM == getCurrentSkinName()) {
            f.b().b(R.drawable.main_bg, path)
            f.b().b(R.drawable.setting_bg, path)
        } else {
            f.b().d(R.drawable.main_bg)
            f.b().d(R.drawable.setting_bg)
        }
    }

    fun setNextSkin() {
        // A name missing from skins gives indexOf -1, so adding 1 lands on index 0; from the last
        // entry, index 5 equals skins.size and wraps to 0.
        val name = skins[(skins.indexOf(e.a().b()) + 1)
                .let { if (it >= skins.size) 0 else it }]
        if (name.isEmpty()) {
            c_2.a().g()
        } else {
            c_2.a().a(name, 1)
        }
    }

    fun setSkin(skinName: String, customImagePath: String?) {
        // A name not in skins is ignored, and both drawables and the active skin stay as they
        // were.
        if (skins.indexOf(skinName) != -1) {
            if (SKIN_NAME_CUSTOM == skinName) {
                f.b().b(R.drawable.main_bg, customImagePath)
                f.b().b(R.drawable.setting_bg, customImagePath)
            } else {
                f.b().d(R.drawable.main_bg)
                f.b().d(R.drawable.setting_bg)
            }
            if (skinName.isEmpty()) {
                c_2.a().g()
            } else {
                c_2.a().a(skinName, 1)
            }
        }
    }


    fun getCurrentSkinName(): String {
        val skinName = e.a().b()
        return if (skinName.isEmpty()) {
            "default"
        } else skinName

    }

    fun getNextSkinName(): String {
        val name = skins[(skins.indexOf(e.a().b()) + 1).let { if (it >= skins.size)0 else it }]
        return if (name.isEmpty()) {
            "default"
        } else {
            name
        }
    }

    fun getSkinNickname(skinName: String): String {
        return when {
            TextUtils.isEmpty(skinName) -> "default"
            SKIN_NAME_CUSTOM == skinName -> "personalize"
            else -> skinName
        }
    }
}
