/*
 * Shows AI summarize and translate buttons and a progress panel for a running translation. Both
 * buttons call the host's callback only for premium users and otherwise open V4PurchaseActivity.
 * The percent shown is not measured: a main-thread runnable adds one every 150 ms and stops at 99
 * until processDone sets 100. currentProgress and fileName live in the companion, so a recreated
 * view resumes the run or shows the finished state from them.
 */
package com.briteto.pdfreader.pdfviewer.v4.fragments

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.briteto.pdfreader.pdfviewer.App
import com.briteto.pdfreader.pdfviewer.R
import com.briteto.pdfreader.pdfviewer.Utils.Prefs
import com.briteto.pdfreader.pdfviewer.databinding.FragmentV4AiFeatureBinding
import com.briteto.pdfreader.pdfviewer.v4.activities.V4PurchaseActivity
import com.briteto.pdfreader.pdfviewer.v4.interfaces.AIFeatureClickListener

class V4AIFeatureFragment : Fragment() {
    lateinit var binding: FragmentV4AiFeatureBinding
    private val mHandler by lazy {
        Handler(Looper.getMainLooper())
    }
    private lateinit var mRunnable: Runnable
    var callback: AIFeatureClickListener? = null

    companion object {
        /**
         * Ranges from 0 to 100: 0 means idle, 1 to 99 a run in progress and 100 finished.
         * onViewCreated reads it to rebuild the panel.
         */
        var currentProgress = 0f
        var fileName = ""
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = FragmentV4AiFeatureBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each tick adds 1 while below 99 and reposts itself only while still below 99. From 0 it
        // reaches 99 after 99 ticks, about 14.85 seconds, and then waits.
        mRunnable = Runnable {
            if (currentProgress < 99f) {
                currentProgress += 1f
            }
            // A tick can arrive while the fragment is being removed, before onDestroyView cancels
            // it. Views are updated only while the fragment is added.
            if (isAdded) {
                binding.progressBar.progress = currentProgress.toInt()
                binding.percent.text =
                    "${getString(R.string.translate)} ${currentProgress.toInt()}%"
            }

            if (currentProgress < 99f) {
                mHandler.postDelayed(mRunnable, 150)
            }
        }
        binding.btnSummarize.setOnClickListener {
            if (Prefs(App.getMyApp()).isPremium()) {
                callback?.onSummarizeButton()
            } else {
                startActivity(
                    Intent(
                        requireActivity(),
                        V4PurchaseActivity::class.java
                    )
                )
            }
        }
        binding.btnTranslate.setOnClickListener {
            if (Prefs(App.getMyApp()).isPremium()) {
                callback?.onTranslateButton()
            } else {
                startActivity(
                    Intent(
                        requireActivity(),
                        V4PurchaseActivity::class.java
                    )
                )
            }
        }
        binding.buttonOpen.setOnClickListener {
            callback?.onOpenTranslatedFile()
            closeProgress()
        }

        binding.buttonClose.setOnClickListener {
            closeProgress()
        }

        // A finished run outlives the view, so the done panel is shown again with the bar at 100.
        if (currentProgress >= 100f) {
            binding.layoutProgress.visibility = View.VISIBLE
            binding.layoutButton.visibility = View.GONE
            binding.layoutDone.visibility = View.VISIBLE
            binding.loadingProgressView.visibility = View.GONE
            binding.loadingDone.visibility = View.VISIBLE
            currentProgress = currentProgress.coerceAtMost(100f)
            binding.progressBar.post {
                binding.progressBar.progress = 100
            }
            binding.percent.text = "${getString(R.string.translate)} ${currentProgress.toInt()}%"
        } else if (currentProgress != 0f) {
            processStart(false)
        }
        binding.tvFileName.text = fileName
    }

    /**
     * Needs onViewCreated to have run, since binding and mRunnable are lateinit and throw if
     * unset.
     */
    fun processDone() {
        binding.layoutProgress.visibility = View.VISIBLE
        binding.layoutButton.visibility = View.GONE
        binding.layoutDone.visibility = View.VISIBLE

        binding.loadingProgressView.visibility = View.GONE
        binding.loadingDone.visibility = View.VISIBLE
        // Pending ticks are cancelled first. One manual run then draws 100%, because the value
        // stays at 100 and no further tick is posted.
        mHandler.removeCallbacks(mRunnable)
        currentProgress = 100f
        mRunnable.run()
    }

    /**
     * Cancels ticks and returns to the buttons with the counter at 0, so a recreated view shows
     * the idle state.
     */
    fun processFail() {
        binding.layoutProgress.visibility = View.GONE
        binding.layoutButton.visibility = View.VISIBLE
        binding.layoutDone.visibility = View.GONE
        mHandler.removeCallbacks(mRunnable)
        currentProgress = 0f
    }

    /**
     * Passing false for restart keeps the current percent; onViewCreated does this when a
     * recreated view picks up a run.
     */
    fun processStart(restart: Boolean = true) {
        if (restart) {
            currentProgress = 0f
        }
        binding.layoutProgress.visibility = View.VISIBLE
        binding.layoutButton.visibility = View.GONE
        binding.layoutDone.visibility = View.GONE

        binding.loadingProgressView.visibility = View.VISIBLE
        binding.loadingDone.visibility = View.GONE
        binding.tvFileName.text = fileName
        startProgressHandler()
    }

    private fun startProgressHandler() {
        mHandler.postDelayed(mRunnable, 150)
    }

    /**
     * Ticks are cancelled along with the view, since the runnable writes into this binding.
     */
    override fun onDestroyView() {
        mHandler.removeCallbacks(mRunnable)
        super.onDestroyView()
    }

    /**
     * Resetting to 0 makes a recreated view show the idle buttons again.
     */
    private fun closeProgress() {
        binding.layoutProgress.visibility = View.GONE
        binding.layoutButton.visibility = View.VISIBLE
        binding.layoutDone.visibility = View.GONE
        currentProgress = 0f
    }

}
