/*
 * Keeps the font picker in step with the system font scan. For each repository state it shows the
 * loading label while scanning and submits the fonts merged by FontCatalog. collectLatest drops an
 * unfinished update when a newer state arrives, and the call suspends while collecting.
 */
package com.sysafen.ezteditor.feature.editor

import android.widget.TextView
import androidx.core.view.isVisible
import com.sysafen.ezteditor.core.common.FontCatalog
import com.sysafen.ezteditor.core.engine.SystemFontRepository
import kotlinx.coroutines.flow.collectLatest
import kotlin.jvm.internal.Ref

internal suspend fun loadFontPicker(
    loading: TextView,
    adapter: Ref.ObjectRef<EditorSheets.FontAdapter>,
) {
    SystemFontRepository.state.collectLatest { state ->
        loading.isVisible = state.scanning
        val fontAdapter = adapter.element
            ?: throw UninitializedPropertyAccessException("lateinit property adapter has not been initialized")
        fontAdapter.submit(FontCatalog.mergeSystem(state.fonts))
    }
}
