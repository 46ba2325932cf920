/*
 * Declares storage access for V4AIMessage records: insert, delete, a per-file-hash count and
 * observable list, and a list of all messages.
 */
package com.briteto.pdfreader.pdfviewer.v4.database

import androidx.lifecycle.LiveData
import com.briteto.pdfreader.pdfviewer.v4.models.V4AIMessage

interface MessageDao {
    fun insert(vararg messageDao: V4AIMessage?)

    fun delete(vararg messageDao: V4AIMessage?)

    fun getAllMessages(fileHash: String?): LiveData<MutableList<V4AIMessage?>?>?

    fun getCount(fileHash: String?): Int

    fun getAllMessages(): MutableList<V4AIMessage?>
}
