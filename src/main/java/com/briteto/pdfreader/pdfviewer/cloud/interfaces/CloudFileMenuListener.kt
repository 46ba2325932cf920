/*
 * Actions picked in the file option sheet; none of them is given the file.
 */
package com.briteto.pdfreader.pdfviewer.cloud.interfaces

interface CloudFileMenuListener {

    fun onDownload()

    fun onDelete()

    fun onRename()
}
