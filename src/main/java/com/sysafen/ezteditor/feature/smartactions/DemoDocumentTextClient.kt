/*
 * Sends a writer exchange plan through a transport and records it as an analytics API call named
 * after the operation, with DOCX as the file type. The request is serialized, posted, parsed and
 * then checked by the plan to produce replacements, and all four results are returned together.
 */
package com.sysafen.ezteditor.feature.smartactions

import com.sysafen.ezteditor.core.common.AiFeatureAnalytics
import com.sysafen.ezteditor.core.common.AiFeatureFileType
import com.sysafen.ezteditor.core.common.AiFeatureName

class DemoDocumentTextClient(
    private val transport: DocumentTextTransport = DemoDocumentTextServer(),
) {
    suspend fun post(plan: WriterDocumentExchangePlan): DemoDocumentExchange {
        return AiFeatureAnalytics.trackApiCall(
            name = when (plan.request.operation) {
                DocumentTextOperation.SPELL_CHECK -> AiFeatureName.CHECK_SPELL
                DocumentTextOperation.TRANSLATE -> AiFeatureName.TRANSLATE
            },
            type = AiFeatureFileType.DOCX,
        ) {
            val requestJson = plan.request.toJson(2)
            val responseJson = transport.post(requestJson)
            val response = DocumentTextResponse.fromJson(responseJson)
            DemoDocumentExchange(
                requestJson = requestJson,
                responseJson = responseJson,
                response = response,
                replacements = plan.validate(response),
            )
        }
    }
}
