/*
 * Keeps a LinearLayout's top padding only while at least one child is VISIBLE, and drops all
 * padding when every child is GONE or INVISIBLE. Each measure pass rescans the children and
 * reapplies padding only when that answer flips. setPadding and setOriginalPadding store just the
 * top value, and left, right and bottom are always applied as zero.
 */
package com.sysafen.ezteditor.core.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

class AutoPaddingLinearLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : LinearLayout(context, attrs, defStyle) {

    /**
     * Starts true, so the first measure that finds no visible child clears the padding.
     */
    private var isPaddingApplied = true
    private var originalPaddingTop = paddingTop

    private fun checkChildrenVisibility() {
        try {
            var hasVisibleChild = false
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                if (child.visibility == View.VISIBLE) {
                    hasVisibleChild = true
                    break
                }
            }
            if (isPaddingApplied != hasVisibleChild) {
                isPaddingApplied = hasVisibleChild
                updatePaddingInternal()
            }
        } catch (e: Throwable) {
        }
    }

    private fun updatePaddingInternal() {
        if (isPaddingApplied) {
            super.setPadding(0, originalPaddingTop, 0, 0)
        } else {
            super.setPadding(0, 0, 0, 0)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Checked before measuring so the padding change counts in this pass; e.g. top 24px with
        // all children GONE measures with 0, and once one turns VISIBLE the next pass uses 24.
        checkChildrenVisibility()
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    fun setOriginalPadding(originalPaddingTop: Int) {
        this.originalPaddingTop = originalPaddingTop
        updatePaddingInternal()
    }

    override fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        // Intercept the padding call. We only care about the top padding.
        // We store the top padding, and let the internal logic decide whether to apply it.
        originalPaddingTop = top
        updatePaddingInternal()
    }
}
