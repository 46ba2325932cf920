/*
 * Reduces Android's TextWatcher to a single callback that receives the whole current text on each
 * change, with a null sequence passed on as an empty string.
 */
package com.sysafen.ezteditor.feature.smartactions

import android.text.Editable
import android.text.TextWatcher

class SimpleTextWatcher(private val onChanged: (String) -> Unit) : TextWatcher {
    override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) = Unit
    override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
        onChanged(sequence?.toString().orEmpty())
    }
    override fun afterTextChanged(editable: Editable?) = Unit
}
