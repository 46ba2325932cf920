/*
 * Implements DocumentTextTransport over the AI Office API. Job JSON is decoded into a request,
 * sent through processDocumentText, and the validated server reply is serialized back to JSON.
 */
package com.sysafen.ezteditor.feature.smartactions

internal class AiOfficeDocumentTextTransport(
    private val api: AiOfficeApiClient,
) : DocumentTextTransport {
    override suspend fun post(jobJson: String): String {
        val request = DocumentTextRequest.fromJson(jobJson)
        val encoding = AiOfficeDocumentTextMapper.toServerJob(request)
        val response = api.processDocumentText(
            operation = request.operation,
            documentJson = encoding,
            fileName = "${request.operation.wireValue}-${request.jobId}.json",
        )
        // Validation errors from the mapper propagate to the caller instead of producing a
        // response.
        return AiOfficeDocumentTextMapper.fromServerResponse(
            request = request,
            rawResponse = response,
        ).toJson()
    }
}
