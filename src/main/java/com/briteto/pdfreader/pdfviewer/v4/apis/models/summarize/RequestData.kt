package com.briteto.pdfreader.pdfviewer.v4.apis.models.summarize

/**
 * The "data" object echoed in a summarize result (ResultData.data). Nothing reads its fields, so
 * it holds none.
 */
class RequestData
