/*
 * Wraps two smart-action callbacks as one Function1: kind 0 passes summary text to
 * AiOfficeApiClient.handleSummaryPayload, and kind 1 passes an exchange stage to
 * SmartActionRunner.operationStageProgress.
 */
package com.sysafen.ezteditor.feature.smartactions

import kotlin.jvm.internal.Ref

class SmartActionFunction private constructor(
    private val kind: Int,
    private val target: Any,
    private val operation: java.io.Serializable,
    private val action: Function<*>,
) : Function1<Any?, Any?> {
    /**
     * The progress ref is kept in operation and request in action, and invoke puts them back in
     * handleSummaryPayload's argument order.
     */
    constructor(summaries: Ref.ObjectRef<*>, request: Function1<*, *>, progress: Ref.ObjectRef<*>) : this(0, summaries, progress, request)
    constructor(api: SmartActionRunner, operation: DocumentTextOperation, action: Function2<*, *, *>) : this(1, api, operation, action)

    override fun invoke(value: Any?): Any = when (kind) {
        0 -> AiOfficeApiClient.handleSummaryPayload(
            target as Ref.ObjectRef<String>,
            action as Function1<AiOfficeSummaryUpdate, Unit>,
            operation as Ref.ObjectRef<String>,
            value as String,
        )
        else -> (target as SmartActionRunner).operationStageProgress(
            operation as DocumentTextOperation,
            action as Function2<Int, String, Unit>,
            value as DocxAiExchangeStage,
        )
    }
}
