/*
 * Shorthand View extensions that set visibility to INVISIBLE, GONE or VISIBLE.
 */
package com.bririzo.tools.ai.base

import android.view.View

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

fun View.visible() {
    visibility = View.VISIBLE
}
