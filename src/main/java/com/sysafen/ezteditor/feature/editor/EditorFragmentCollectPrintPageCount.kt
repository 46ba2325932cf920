package com.sysafen.ezteditor.feature.editor

/** 인쇄 페이지 수가 2쪽 이상일 때만 네이티브 광고를 허용한다. */
internal suspend fun EditorFragment.collectPrintPageCount() {
    // Zero or one printed page turns native ads off.
    viewModel.printPageCount.collect { pageCount ->
        updateNativeAdEligibility(pageCount >= 2)
    }
}
