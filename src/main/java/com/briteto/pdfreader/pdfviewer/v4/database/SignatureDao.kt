/*
 * Declares storage access for Signature records: insert, observe all, and delete by path or
 * entirely.
 */
package com.briteto.pdfreader.pdfviewer.v4.database

import androidx.lifecycle.LiveData

interface SignatureDao {
    fun insert(vararg signature: Signature?)

    val allSignature: LiveData<List<Signature>>?

    fun deleteByPath(path: String?)

    fun deleteAll()
}
