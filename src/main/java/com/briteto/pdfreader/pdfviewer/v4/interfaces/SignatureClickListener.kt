/*
 * Callbacks to add a signature, or to select or delete one given as a string.
 */
package com.briteto.pdfreader.pdfviewer.v4.interfaces

interface SignatureClickListener {
    fun onAddSignature()
    fun onSelect(signature: String)
    fun onDeleteSignature(signature: String)
}
