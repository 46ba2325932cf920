/*
 * Copies the chart name field into the model after each edit, with null text stored as an empty
 * string. It then passes the preview view and refresh callback to EditorSheets.schedule so the
 * preview is redrawn.
 */
package com.sysafen.ezteditor.feature.editor

import android.text.Editable
import android.text.TextWatcher
import android.widget.ImageView

internal class ChartNameTextWatcher(private val model: EditorSheets.ChartModel, private val previewView: ImageView, private val refresh: Runnable) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
    override fun afterTextChanged(s: Editable?) {
        model.name = s?.toString() ?: ""
        EditorSheets.schedule(previewView, refresh)
    }
}
