/*
 * Filters the font list as the user types. On each text change it reads the adapter from the
 * shared reference and filters by the current text, with null treated as empty. It throws if the
 * reference is still unset.
 */
package com.sysafen.ezteditor.feature.editor

import android.text.Editable
import android.text.TextWatcher
import kotlin.jvm.internal.Ref

internal class FontFilterWatcher(private val adapterRef: Ref.ObjectRef<EditorSheets.FontAdapter>) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        val adapter = adapterRef.element
            ?: throw UninitializedPropertyAccessException("lateinit property adapter has not been initialized")
        adapter.filter(s?.toString() ?: "")
    }
    override fun afterTextChanged(s: Editable?) = Unit
}
