/*
 * Read-only holder pairing an Int, a nullable ImageView and text that is optional when
 * constructing.
 */
package com.simple.stylish.quick.digit.calculator.keyboard

import android.widget.ImageView

class KeyboardItem(val resId: Int,  val view: ImageView?, val contentText: String = "")
