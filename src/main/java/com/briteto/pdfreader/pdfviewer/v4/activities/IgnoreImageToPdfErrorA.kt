/*
 * An RxJava error consumer that drops every Throwable it receives, with no logging.
 */
package com.briteto.pdfreader.pdfviewer.v4.activities

import io.reactivex.rxjava3.functions.Consumer

private object IgnoreImageToPdfErrorA : Consumer<Throwable> {
    override fun accept(t: Throwable) {}
}
