/*
 * Reports the outcome of an operation, either as a typed result or as a typed error.
 */
package com.briteto.pdfreader.pdfviewer.cloud.interfaces

interface CloudCallback<R, E> {

    fun onResponse(response: R)

    fun onError(error: E)
}
