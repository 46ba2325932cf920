package com.sysafen.ezteditor.feature.slides

import com.sysafen.ezteditor.core.engine.DocumentSearch
import com.sysafen.ezteditor.core.engine.FindReplaceState
import com.sysafen.ezteditor.core.engine.SlideSearchChunk
import com.sysafen.ezteditor.core.engine.SlideSearchMatch

/** Computes the find/replace matches via DocumentSearch from the supplied [chunks], using the
 *  query, match-case and whole-word options of [requested]. */
fun findSlideMatches(
    chunks: List<SlideSearchChunk>, requested: FindReplaceState,
): List<SlideSearchMatch> =
    DocumentSearch.slideMatches(chunks, requested.query, requested.matchCase, requested.wholeWord)
