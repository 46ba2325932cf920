/*
 * Gets the tapped file, split by whether the row, the menu or the favourite was tapped.
 */
package com.briteto.pdfreader.pdfviewer.cloud.interfaces

import com.briteto.pdfreader.pdfviewer.cloud.model.files.CloudFile

interface CloudFileClickListener {

    fun onItemClick(item: CloudFile)

    fun onMenuClick(item: CloudFile)

    fun onFavClick(item: CloudFile)
}
