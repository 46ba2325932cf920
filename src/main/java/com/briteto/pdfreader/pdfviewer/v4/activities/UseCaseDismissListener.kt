/*
 * Fancy show-case dismiss listener that does nothing on both dismiss and skip.
 */
package com.briteto.pdfreader.pdfviewer.v4.activities

import me.toptas.fancyshowcase.listener.DismissListener

internal class UseCaseDismissListener : DismissListener {
    override fun onDismiss(id: String) = Unit
    override fun onSkipped(id: String) = Unit
}
