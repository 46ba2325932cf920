package com.sysafen.ezteditor.feature.editor

import com.sysafen.ezteditor.core.engine.DocPosition
import com.sysafen.ezteditor.core.engine.EditorSession
import com.sysafen.ezteditor.core.engine.OpBatch

// 선택 범위 lo..hi 에 목록(kind) 토글을 한 배치로 만들어 세션에 적용한다.
internal suspend fun toggleListBatch(
    session: EditorSession,
    lo: DocPosition,
    hi: DocPosition,
    kind: Int,
) {
    // A fresh batch per call keeps the list toggle one applied step.
    val batch = OpBatch()
    batch.toggleList(lo, hi, kind)
    session.apply(batch)
}
