package com.briteto.pdfreader.pdfviewer.v4.activities

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.core.view.isVisible
import androidx.lifecycle.MutableLiveData
import com.artifex.mupdfdemo.Hit
import com.artifex.mupdfdemo.MuPDFCore
import com.artifex.mupdfdemo.MuPDFReaderView
import com.artifex.mupdfdemo.MuPDFReaderViewListener
import com.artifex.mupdfdemo.MuPDFView
import com.briteto.pdfreader.pdfviewer.Adapter.PreViewPageAdapter
import com.briteto.pdfreader.pdfviewer.Base.BaseBindingActivity
import com.briteto.pdfreader.pdfviewer.databinding.ActivityPdfViewEditorBinding
import com.briteto.pdfreader.pdfviewer.v4.adapters.V4ComfortModeAdapter
import com.briteto.pdfreader.pdfviewer.v4.interfaces.AIFeatureClickListener
import com.briteto.pdfreader.pdfviewer.v4.interfaces.ContentClickListener
import com.briteto.pdfreader.pdfviewer.v4.interfaces.OnModeChangeListener
import com.briteto.pdfreader.pdfviewer.v4.interfaces.OnOptionListener
import com.briteto.pdfreader.pdfviewer.v4.interfaces.PaintChangeListener
import com.briteto.pdfreader.pdfviewer.viewmodel.HomeViewModel
import kotlin.math.max

class PDFViewEditorActivity : BaseBindingActivity<ActivityPdfViewEditorBinding, HomeViewModel>(),
    OnModeChangeListener, PreViewPageAdapter.IOnPagePreviewClick,
    AIFeatureClickListener, ContentClickListener, PaintChangeListener, OnOptionListener {
    private var muPDFCore: MuPDFCore? = null
    internal var canEdit: Boolean = false
    /**
     * Cleared by the end of the preview or toolbar animation; while true, hideButtons and
     * showButtons return early.
     */
    private var touching: Boolean = false
    /**
     * Cached full heights. They stay 0 until first read, so each is measured once from the layout
     * while it is still expanded.
     */
    private var mPreviewHeight: Int = 0
    private var mLastToolbarHeight: Int = 0
    private var mHeaderHeight: Int = 0
    /**
     * Time of the last accepted hide or show, used for the 400 ms throttle.
     */
    private var mLastCheck = 0L
    /**
     * Cleared by the end of the header animation; while true, hideButtons and showButtons return
     * early.
     */
    private var touching2: Boolean = false
    private var mButtonsVisible: Boolean = false
    private var adapter: V4ComfortModeAdapter? = null
    private var mPreViewPageAdapter: PreViewPageAdapter? = null
    internal lateinit var mTopBarMode: MutableLiveData<TopBarMode>

    /**
     * Drives which actions a tap triggers in onHit and whether text editing can start.
     */
    enum class TopBarMode {
        Preview, Main, Search, Accept, Draw, Delete, Sign, Reflow, Bitmap, Text, Annot
    }

    private lateinit var addTextLauncher: ActivityResultLauncher<Intent>

    private fun setMuPDFReaderViewListener() {
        binding.muPdfMupdfreaderview.setListener(object : MuPDFReaderViewListener {
            override fun onMoveToChild(i: Int) {
                // No page count can be shown until a core is set.
                if (getMuPDFCore() == null) {
                    return
                }

                // Page indexes are zero-based, so index 2 of 10 pages shows "3 / 10".
                binding.tvPageCount.text = String.format("%d / %d", i + 1, getMuPDFCore()!!.countPages())
                mPreViewPageAdapter?.setSelectPosition(i)
            }

            override fun onTapMainDocArea() {
            }

            override fun onDocMotion() {
                if (binding.fabAiAssistant.isVisible) {
                    binding.fabAiAssistant.toggleButtonSize()
                }
            }

            override fun onHit(item: Hit, motionEvent: MotionEvent) {
                if(binding.fabAiAssistant.isVisible){
                    binding.fabAiAssistant.toggleButtonSize()
                }
                // Bars are toggled only on a tap that is not part of a scroll, and only in Main or
                // Preview mode.
                if (!binding.muPdfMupdfreaderview.scrolling) {
                    if (!mButtonsVisible) {
                        if (mTopBarMode.value == TopBarMode.Main || mTopBarMode.value == TopBarMode.Preview) {
                            showButtons()
                        }
                    } else {
                        if (mTopBarMode.value == TopBarMode.Main || mTopBarMode.value == TopBarMode.Preview) {
                            hideButtons()
                        }
                    }
                }
                // In Main mode, a tap on an annotation enters Delete mode. In Delete mode, any tap
                // returns to Main. In every mode except Main, the selected annotation is cleared.
                when (mTopBarMode.value) {
                    TopBarMode.Main -> {
                        if (item == Hit.Annotation) {
                            mTopBarMode.value = TopBarMode.Delete
                        }
                    }

                    TopBarMode.Delete -> {
                        mTopBarMode.value = TopBarMode.Main
                        (binding.muPdfMupdfreaderview.displayedView as MuPDFView).deselectAnnotation()
                    }

                    else -> {
                        (binding.muPdfMupdfreaderview.displayedView as MuPDFView).deselectAnnotation()
                    }
                }
            }

            override fun onUndoStateChange(canUndo: Boolean) {
                binding.imgUndo.isEnabled = canUndo
                // A disabled undo button is dimmed to 40% opacity instead of being hidden.
                binding.imgUndo.alpha = if (canUndo) 1f else 0.4f
            }

            override fun onRedoStateChange(canRedo: Boolean) {
                binding.imgRedo.isEnabled = canRedo
                binding.imgRedo.alpha = if (canRedo) 1f else 0.4f
            }

            override fun onBitmapModeOff() {
                mTopBarMode.value = TopBarMode.Main
            }

            override fun onTextEdit() {
                // Text can be added only in Bitmap mode; in every other mode the callback does
                // nothing.
                if (mTopBarMode.value == TopBarMode.Bitmap) {
                    val intent = Intent(this@PDFViewEditorActivity, PDFAddTextActivity::class.java)
                    addTextLauncher.launch(intent)
                }
            }

            // Edit controls are hidden while auto-scroll runs.
            override fun onStartAutoScroll() {
                binding.fabEdit.visibility = View.GONE
                binding.movableView.visibility = View.GONE
            }

            override fun onStopAutoScroll() {
                // The edit button returns only when editing is allowed; the movable view always
                // returns.
                if (canEdit) binding.fabEdit.visibility = View.VISIBLE
                binding.movableView.visibility = View.VISIBLE
            }
        })
    }

    private fun hideButtons() {
        // Any running hide or show animation blocks a new one. touching is cleared when the
        // preview or toolbar animation ends, and touching2 when the header animation ends.
        if (touching || touching2 || MuPDFReaderView.isHorizontalScrolling()) return
        // Calls within 400 ms of the last accepted one are dropped. For example, a call at 1000 ms
        // is accepted and one at 1300 ms is ignored.
        if (System.currentTimeMillis() - mLastCheck < 400) return
        mLastCheck = System.currentTimeMillis()
        touching = true
        touching2 = true

        // Heights are cached before collapsing because after a hide the views measure 0, and
        // showButtons would otherwise expand them back to 0.
        if (mPreviewHeight == 0) mPreviewHeight = binding.rllPreview.height
        // The toolbar height is re-read whenever it has changed. showButtons leaves the toolbar at
        // WRAP_CONTENT, so its measured height can differ between cycles.
        if (mLastToolbarHeight == 0 || mLastToolbarHeight != binding.toolbarTools.root.height) {
            mLastToolbarHeight =
                binding.toolbarTools.root.height
        }
        if (mHeaderHeight == 0) mHeaderHeight = binding.header.height
        if (binding.rllPreview.isVisible) {
            val preView = ValueAnimator.ofInt(mPreviewHeight, 0)
            preView.addUpdateListener { valueAnimator ->
                try {
                    val value = valueAnimator.animatedValue as Int
                    val layoutParams = binding.rllPreview.layoutParams
                    // Clamps the animated value so the layout height never goes negative.
                    layoutParams.height = max(0, value)
                    binding.rllPreview.layoutParams = layoutParams
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            preView.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    touching = false
                }
            })
            preView.setDuration(200)
            preView.start()
        }
        if (binding.toolbarTools.root.isVisible) {
            // Hide toolbar.
            val tool = ValueAnimator.ofInt(mLastToolbarHeight, 0)
            tool.addUpdateListener { valueAnimator ->
                try {
                    val value = valueAnimator.animatedValue as Int
                    val layoutParams = binding.toolbarTools.root.layoutParams
                    layoutParams.height = max(0, value)
                    binding.toolbarTools.root.layoutParams = layoutParams
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            tool.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    touching = false
                }
            })
            tool.setDuration(200)
            tool.start()
        }

        // Hide header.
        val header = ValueAnimator.ofInt(mHeaderHeight, 0)
        header.addUpdateListener { valueAnimator ->
            try {
                val value = valueAnimator.animatedValue as Int
                val layoutParams = binding.header.layoutParams
                layoutParams.height = max(0, value)
                binding.header.layoutParams = layoutParams
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        header.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                touching2 = false
            }
        })
        // Marked hidden as soon as the animations start, not when they finish.
        mButtonsVisible = false
        header.setDuration(200)
        header.start()
    }

    private fun showButtons() {
        if (touching || touching2 || MuPDFReaderView.isHorizontalScrolling()) return
        if (System.currentTimeMillis() - mLastCheck < 400) return
        mLastCheck = System.currentTimeMillis()
        touching = true
        // Unlike hideButtons, a cached toolbar height is kept here even if the toolbar has changed
        // size.
        if (mPreviewHeight == 0) mPreviewHeight = binding.rllPreview.height
        if (mLastToolbarHeight == 0) mLastToolbarHeight =
            binding.toolbarTools.root.height
        if (mHeaderHeight == 0) mHeaderHeight =
            binding.header.height

        if (binding.rllPreview.isVisible) {
            val preView = ValueAnimator.ofInt(0, mPreviewHeight)
            preView.addUpdateListener { valueAnimator ->
                try {
                    val value = valueAnimator.animatedValue as Int
                    val layoutParams: ViewGroup.LayoutParams = binding.rllPreview.layoutParams
                    layoutParams.height = value
                    binding.rllPreview.layoutParams = layoutParams
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            preView.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    touching = false
                }
            })
            preView.setDuration(200)
            preView.start()
        }
        if (binding.toolbarTools.root.isVisible) {
            // Show toolbar.
            val tool = ValueAnimator.ofInt(0, mLastToolbarHeight)
            tool.addUpdateListener { valueAnimator ->
                try {
                    val value = valueAnimator.animatedValue as Int
                    val layoutParams: ViewGroup.LayoutParams = binding.toolbarTools.root.layoutParams
                    layoutParams.height = value
                    binding.toolbarTools.root.layoutParams = layoutParams
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            tool.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    try {
                        val layoutParams: ViewGroup.LayoutParams = binding.toolbarTools.root.layoutParams
                        // After expanding, the fixed animated height is replaced by WRAP_CONTENT
                        // so the toolbar can follow its content again.
                        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                        binding.toolbarTools.root.layoutParams = layoutParams
                        touching = false
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
            tool.setDuration(200)
            tool.start()
        }
        // touching2 is set only here, just before the header animation that clears it.
        touching2 = true
        // Show header.
        val header = ValueAnimator.ofInt(0, mHeaderHeight)
        header.addUpdateListener { valueAnimator ->
            try {
                val value = valueAnimator.animatedValue as Int
                val layoutParams: ViewGroup.LayoutParams = binding.header.layoutParams
                layoutParams.height = value
                binding.header.layoutParams = layoutParams
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        header.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                touching2 = false
            }
        })
        // Marked shown as soon as the animations start, not when they finish.
        mButtonsVisible = true
        header.setDuration(200)
        header.start()
    }

    override fun onModeChange(mode: Int) {
        // 0 to 4 select copy text, highlight, underline, strike-out and ink; -1 cancels. Any other
        // value is ignored.
        when (mode) {
            0 -> {
                OnCopyTextButtonClick(null)
            }
            1 -> {
                OnHighlightButtonClick(null)
            }
            2 -> {
                OnUnderlineButtonClick(null)
            }
            3 -> {
                OnStrikeOutButtonClick(null)
            }
            4 -> {
                OnInkButtonClick(null)
            }
            -1 -> {
                OnCancelAcceptButtonClick()
            }
        }
    }

}
