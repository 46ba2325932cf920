/*
 * Reacts to each generation the session emits. A positive generation triggers a relayout, a
 * dirty-range calculation, a debounced meta refresh, an overlay refresh and an autosave. Every
 * emission, zero included, publishes the offset generation and the edit status.
 */
package com.sysafen.ezteditor.feature.editor

import androidx.lifecycle.viewModelScope
import com.sysafen.ezteditor.core.engine.EditorSession
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal suspend fun collectGeneration(session: EditorSession, model: EditorViewModel, renderBase: Int) {
    session.generation.collect { g ->
        if (g > 0) {
            // dirty レンジの算出：再レイアウト前後のストリップ高と focus ブロックの矩形を比べる。
            val oldH = session.layoutInfo.value.stripHeight
            // oldH and oldRect are read before relayoutCurrent so they describe the previous
            // layout. A null rect is passed on as an empty array.
            val oldRect = session.blockRect(model.focus)
            val info = model.relayoutCurrent(session)
            val newRect = session.blockRect(model.focus)
            // 選択範囲が空で画像も未選択なら、単純な打鍵とみなす。
            val isPlainTyping = (model.comparePos(model.anchor, model.focus) == 0) && (model._imageSel.value == null)
            // The force flag is cleared as it is used, so only one generation gets a null (full)
            // dirty range.
            model.dirtyRange = if (model.forceFullDirtyNextGeneration) {
                model.forceFullDirtyNextGeneration = false
                null
            } else localWordDirtyRange(isPlainTyping, model._imageSel.value != null,
                oldH, info.stripHeight, oldRect ?: FloatArray(0), newRect ?: FloatArray(0))
            // メタ再計算を予約：前回分をキャンセルし、350ms 後に取り直す（失敗は無視）。
            model.metaJob?.cancel()
            model.metaJob = model.viewModelScope.launch {
                delay(350L)
                runCatching { session.refreshMeta() }
            }
            model.refreshOverlays(session)
            model.scheduleAutosave()
        }
        // renderBase offsets the session count: with base 10 and g 3, the model publishes 13.
        model._generation.value = renderBase + g
        model.updateEditStatus()
        // 編集に追従して検索ハイライトも付け替え。
        if (model._findState.value.open) model.refreshFindMatches()
    }
}
