/*
 * Converts dp to whole pixels by the screen density, so 3 dp at 1.5 gives 4.5, which rounds to 5.
 * hide and show switch a view between GONE and VISIBLE.
 */
package com.garrevio.whitelabel.utils

import android.content.Context
import android.view.View
import kotlin.math.roundToInt

fun Int.dpToPx(context: Context): Int = (this * context.resources.displayMetrics.density).roundToInt()

fun View.hide() {
    visibility = View.GONE
}

fun View.show() {
    visibility = View.VISIBLE
}
