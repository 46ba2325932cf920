/*
 * Callbacks for viewer options: password, go-to-page, view modes, bookmark, share, print,
 * conversion, compression, speech, text mode.
 */
package com.briteto.pdfreader.pdfviewer.v4.interfaces

interface OnOptionListener {
    fun onSetPassword()
    fun onGotoPage()
    fun onHorizontalView()
    fun onAutoScrollView()
    fun onBookmark()
    fun onShare()
    fun onPrint()
    fun onPDFToDocx()
    fun onCompressPDF()
    fun onTextToSpeech()
    fun onTextMode()
}
