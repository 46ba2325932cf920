package com.sysafen.ezteditor.feature.editor

import com.sysafen.ezteditor.core.engine.DocPosition
import com.sysafen.ezteditor.core.engine.EditorSession
import com.sysafen.ezteditor.core.engine.OpBatch

// pos 위치의 차트를 새 JSON 으로 바꾸는 배치를 만들어 세션에 적용한다.
internal suspend fun updateChartJsonBatch(
    session: EditorSession,
    pos: DocPosition,
    json: String,
) {
    // A batch of its own, so the session applies only this chart change.
    val batch = OpBatch()
    batch.updateChart(pos, json)
    session.apply(batch)
}
