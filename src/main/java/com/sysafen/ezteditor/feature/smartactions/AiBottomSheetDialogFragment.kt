/*
 * Base bottom sheet that wraps its context in a Material theme, applies the immersive window on
 * start, and tells a hosting AiBottomSheetVisibilityHost activity when it becomes visible or
 * hidden. A closing flag is set on dismiss and on view destruction, when the child coroutines of
 * lifecycleScope are also cancelled, and it is cleared when a layout inflater is next requested.
 * canUpdateAiUi combines that flag with isAdded and isRemoving.
 */
package com.sysafen.ezteditor.feature.smartactions

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater

import androidx.appcompat.view.ContextThemeWrapper
import androidx.lifecycle.lifecycleScope

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import kotlinx.coroutines.cancelChildren

/** Base bottom sheet for AI features: Material theme, immersive window and visibility reporting. */
abstract class AiBottomSheetDialogFragment : BottomSheetDialogFragment() {

    /**
     * Last value sent to the host; because it starts false, a stop before any start sends nothing.
     */
    private var visibilityReported = false
    private var closing = false
    private var materialContext: Context? = null

    private fun reportVisibility(visible: Boolean) {
        // Repeated values are dropped, so onStop followed by onDetach notifies the host once.
        if (visibilityReported == visible) return
        visibilityReported = visible
        (activity as? AiBottomSheetVisibilityHost)
            ?.onAiBottomSheetVisibilityChanged(visible)
    }

    override fun getTheme(): Int =
        R.style.Theme_MaterialComponents_DayNight_BottomSheetDialog

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        closing = false
        return super.onGetLayoutInflater(savedInstanceState)
    }

    override fun getContext(): Context? {
        val host = super.getContext() ?: return null
        // The wrapper is built once per attach and reused until onDetach clears it.
        val themed = materialContext
            ?: ContextThemeWrapper(host, R.style.Theme_MaterialComponents_DayNight)
        materialContext = themed
        return themed
    }

    override fun onStart() {
        super.onStart()
        reportVisibility(true)
        dialog?.applyAiImmersiveWindow()
    }

    override fun onStop() {
        reportVisibility(false)
        super.onStop()
    }

    override fun onDetach() {
        reportVisibility(false)
        // Drop this detached instance's cached theme wrapper immediately.
        materialContext = null
        super.onDetach()
    }

    override fun onDismiss(dialog: DialogInterface) {
        closing = true
        // Only the children are cancelled; the scope itself stays usable.
        lifecycleScope.coroutineContext.cancelChildren()
        super.onDismiss(dialog)
    }

    override fun onDestroyView() {
        closing = true
        lifecycleScope.coroutineContext.cancelChildren()
        super.onDestroyView()
    }

    val canUpdateAiUi: Boolean
        get() = isAdded && !isRemoving && !closing
}
