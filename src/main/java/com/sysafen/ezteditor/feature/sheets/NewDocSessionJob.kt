/*
 * When invoked, builds a new empty SheetSession from the model's Application and returns it to the
 * caller.
 */
package com.sysafen.ezteditor.feature.sheets

import com.sysafen.ezteditor.core.engine.SheetSession
import kotlinx.coroutines.CoroutineScope

/** Create a fresh empty workbook session. */
internal class NewDocSessionJob(private val model: SheetsViewModel) :
    suspend (CoroutineScope) -> SheetSession {
    override suspend fun invoke(scope: CoroutineScope): SheetSession =
        SheetSession.createEmpty(model.getApplication())
}
