/*
 * Closes the given dialog when the observed lifecycle owner is destroyed, but only if it is still
 * showing.
 */
package com.sysafen.ezteditor.core.ui

import android.app.Dialog
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class DialogDismissObserver(private val dialog: Dialog) : DefaultLifecycleObserver {
    override fun onDestroy(owner: LifecycleOwner) {
        if (dialog.isShowing) dialog.dismiss()
    }
}
