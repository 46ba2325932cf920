package com.sysafen.ezteditor.feature.editor

import com.sysafen.ezteditor.core.engine.DocumentSearch
import com.sysafen.ezteditor.core.engine.FindReplaceState
import com.sysafen.ezteditor.core.engine.WriterSearchChunk
import com.sysafen.ezteditor.core.engine.WriterSearchMatch

/**
 * Matches of the requested query across the writer text chunks, honouring the
 * match-case and whole-word options.
 */
internal suspend fun findMatches(chunks: List<WriterSearchChunk>, requested: FindReplaceState): List<WriterSearchMatch> =
    DocumentSearch.writerMatches(chunks, requested.query, requested.matchCase, requested.wholeWord)
