package com.briteto.pdfreader.pdfviewer.v4.activities

/**
 * Status codes 0 to 3. Each value must stay distinct.
 */
private const val STATUS_IDLE = 0
private const val STATUS_PROCESSING = 1
private const val STATUS_SUCCESS = 2
private const val STATUS_FAILED = 3
