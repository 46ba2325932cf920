/*
 * A single callback that passes the new mode as an int.
 */
package com.briteto.pdfreader.pdfviewer.v4.interfaces

interface OnModeChangeListener {
    fun onModeChange(mode: Int)
}
