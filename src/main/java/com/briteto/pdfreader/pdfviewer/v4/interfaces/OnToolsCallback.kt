/*
 * Receiver for the seventeen tool actions; V4ToolsFragment calls each one from its matching row
 * after it has dismissed itself.
 */
package com.briteto.pdfreader.pdfviewer.v4.interfaces

interface OnToolsCallback {
   fun onMerge()
   fun onSplit()
   fun onManagePage()
   fun onExtractPage()
   fun onAddWatermark()
   fun onAddPageNumbers()
   fun onSign()
   fun onPrint()
   fun onSummarize()
   fun onTranslate()
   fun onImageToPDF()
   fun onDocxToPDF()
   fun onPPTToPDF()
   fun onXLSXToPDF()
   fun onLockPDF()
   fun onUnlockPDF()
   fun onCloud()
}
