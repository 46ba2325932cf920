/*
 * Callback pair: a success result of type A, or an error of type B.
 */
package com.briteto.pdfreader.pdfviewer.v4.apis

interface ServerResponseListener<A, B> {
    fun onResponse(response: A)
    fun onError(error: B)
}
