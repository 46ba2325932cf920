package com.sysafen.ezteditor.feature.editor

import com.sysafen.ezteditor.core.engine.DocPosition

/**
 * 선택된 이미지: 위치 + 사각형 + 차트인지 여부 + 종횡비.
 */
data class ImageSel(
    val pos: DocPosition,
    val rect: FloatArray,
    val isChart: Boolean,
    val aspect: Float,
)
