/*
 * Shows a screen where the user picks an output format for one source file, starts the conversion,
 * follows its progress and then opens, shares, retries or closes. The fragment holds no conversion
 * logic: clicks go to FormatConvertViewModel or to a FormatConvertNavigator host, and every view
 * change comes from render, which runs for each state collected from the view model. Target radio
 * buttons are built once per view from the first rendered state, and later renders only update
 * their checked and enabled flags. Sharing first passes through RewardedUnlock, and only then is
 * the host asked to share.
 */
package com.sysafen.ezteditor.feature.formatconvert

import android.content.res.ColorStateList
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.android.material.button.MaterialButton
import com.google.android.material.radiobutton.MaterialRadioButton
import com.sysafen.ezteditor.R
import com.sysafen.ezteditor.core.common.suppressNextAppOpenAd
import com.sysafen.ezteditor.core.engine.ConversionTarget
import com.sysafen.ezteditor.core.engine.FormatJobStage
import com.sysafen.ezteditor.core.ui.RewardedUnlock
import kotlinx.coroutines.launch
import java.util.Locale

/**
 * 형식 변환 화면.
 */
class FormatConvertFragment : Fragment() {

    /**
     * viewModels() scopes the view model to this fragment, so selection, progress and result
     * outlive view recreation, while the view-bound flag below is reset in onViewCreated.
     */
    private val viewModel: FormatConvertViewModel by viewModels()

    // 대상 라디오 버튼은 상태가 바뀔 때마다 다시 그리지 않고 한 번만 만들어 둔다.
    // availableTargets에 없는 대상은 버튼 자체를 만들지 않는다.
    private var targetGroupBound = false

    /**
     * Resolved on every access: a parent fragment implementing the interface wins over the
     * activity. It is null when neither implements it; then open and share show a toast and close
     * pops the back stack instead.
     */
    private val navigator: FormatConvertNavigator?
        get() = (parentFragment as? FormatConvertNavigator) ?: (activity as? FormatConvertNavigator)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.formatconvert_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new view has an empty target group, so the buttons must be built again for it.
        targetGroupBound = false
        view.findViewById<View>(R.id.formatconvert_close).setOnClickListener { onCloseClick() }
        view.findViewById<View>(R.id.formatconvert_primary).setOnClickListener { onStartClick() }
        // Cancel and retry go through the companion's static wrappers, which forward straight to
        // the view model; the other buttons call the private handlers directly.
        view.findViewById<View>(R.id.formatconvert_cancel).setOnClickListener { onCancelClick(this, it) }
        view.findViewById<View>(R.id.formatconvert_retry).setOnClickListener { onRetryClick(this, it) }
        view.findViewById<View>(R.id.formatconvert_open).setOnClickListener { onOpenClick() }
        view.findViewById<View>(R.id.formatconvert_share).setOnClickListener { onShareClick() }

        // Collection runs only while the view is at least STARTED and restarts on return, and it
        // is tied to the view lifecycle, so render's requireView is not reached after the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.state.collect(::render)
            }
        }
    }

    /**
     * Sets every bound view from the given state alone, so rendering the same state twice gives
     * the same screen.
     */
    private fun render(state: FormatConvertUiState) {
        val root = requireView()
        // Buttons come from the first state rendered for this view only; a later change to
        // availableTargets adds or removes no buttons.
        if (!targetGroupBound) {
            bindTargets(root.findViewById(R.id.formatconvert_target_group), state)
            targetGroupBound = true
        }

        // Example: "report.hwp" gives "HWP"; a name with no dot falls back to the
        // formatconvert_file string, uppercased.
        val sourceExtension = sourceExtension(state.sourceName)
        root.findViewById<TextView>(R.id.formatconvert_title).text =
            getString(R.string.formatconvert_title, sourceExtension)
        root.findViewById<TextView>(R.id.formatconvert_source_name).text = state.sourceName
        root.findViewById<TextView>(R.id.formatconvert_source_format).text = sourceExtension

        root.findViewById<TextView>(R.id.formatconvert_target_hint).text =
            state.selectedTarget?.let { getString(R.string.formatconvert_target_hint_selected, it.extension.uppercase()) }
                ?: getString(R.string.formatconvert_target_hint)

        val group = root.findViewById<RadioGroup>(R.id.formatconvert_target_group)
        for (i in 0 until group.childCount) {
            val button = group.getChildAt(i) as MaterialRadioButton
            // Each child's tag is the ConversionTarget set in bindTargets. Checked state is copied
            // from the view model rather than left to the RadioGroup, and buttons are disabled
            // while busy so the target cannot change during a job.
            button.isChecked = button.tag as ConversionTarget == state.selectedTarget
            button.isEnabled = !state.isBusy
        }

        val isBusy = state.isBusy
        root.findViewById<View>(R.id.formatconvert_progress_card).visibility =
            if (isBusy) View.VISIBLE else View.GONE
        root.findViewById<ProgressBar>(R.id.formatconvert_progress).progress = state.progressPercent
        root.findViewById<TextView>(R.id.formatconvert_progress_percent).text =
            getString(R.string.formatconvert_percent, state.progressPercent)
        // A null stage shows the generic preparing label; otherwise each job stage maps to its own
        // label.
        root.findViewById<TextView>(R.id.formatconvert_progress_title).setText(
            when (state.stage) {
                FormatJobStage.STAGING -> R.string.formatconvert_stage_staging
                FormatJobStage.QUEUED -> R.string.formatconvert_stage_queued
                FormatJobStage.CONVERTING -> R.string.formatconvert_stage_converting
                FormatJobStage.WRITING -> R.string.formatconvert_stage_writing
                null -> R.string.formatconvert_stage_preparing
            },
        )

        val isSuccess = state.phase == ConversionPhase.SUCCESS
        // A cancelled job counts as failed here: it shows the result card with the error badge and
        // can offer retry.
        val isFailed = state.phase == ConversionPhase.ERROR || state.phase == ConversionPhase.CANCELLED

        root.findViewById<View>(R.id.formatconvert_result_card).visibility =
            if (isSuccess || isFailed) View.VISIBLE else View.GONE
        root.findViewById<View>(R.id.formatconvert_result_actions).visibility =
            if (isSuccess) View.VISIBLE else View.GONE
        // Retry is shown only when there is at least one target to convert to.
        root.findViewById<View>(R.id.formatconvert_retry).visibility =
            if (isFailed && state.availableTargets.isNotEmpty()) View.VISIBLE else View.GONE

        root.findViewById<TextView>(R.id.formatconvert_result_badge).apply {
            // Both error and cancelled states use the "!" badge text and the error background.
            text = if (isSuccess) getString(R.string.formatconvert_success_badge) else "!"
            setBackgroundResource(
                if (isSuccess) R.drawable.formatconvert_bg_success_badge
                else R.drawable.formatconvert_bg_error_badge,
            )
        }
        root.findViewById<TextView>(R.id.formatconvert_result_title).setText(
            when {
                isSuccess -> R.string.formatconvert_success_title
                state.phase == ConversionPhase.CANCELLED -> R.string.formatconvert_cancelled_title
                else -> R.string.formatconvert_error_title
            },
        )
        root.findViewById<TextView>(R.id.formatconvert_result_message).text = when {
            // On success the message is the result's display name, or empty if no result is set.
            isSuccess -> state.result?.displayName.orEmpty()
            state.phase == ConversionPhase.CANCELLED -> getString(R.string.formatconvert_cancelled_message)
            else -> state.errorMessage.orEmpty()
        }

        root.findViewById<MaterialButton>(R.id.formatconvert_primary).apply {
            // Start is shown only while choosing and stays disabled until a target is selected;
            // its label then names that target, e.g. "DOCX".
            visibility = if (state.phase == ConversionPhase.CHOOSE) View.VISIBLE else View.GONE
            isEnabled = state.selectedTarget != null
            text = state.selectedTarget
                ?.let { getString(R.string.formatconvert_start_target, it.extension.uppercase()) }
                ?: getString(R.string.formatconvert_start)
        }

        // 단계 표시: 고르기 → 변환 중 → 완료.
        root.findViewById<TextView>(R.id.formatconvert_step_choose).isSelected =
            state.phase == ConversionPhase.CHOOSE
        // The three step markers are set from phase and isBusy independently, each from its own
        // condition.
        root.findViewById<TextView>(R.id.formatconvert_step_convert).isSelected = state.isBusy
        root.findViewById<TextView>(R.id.formatconvert_step_done).isSelected = isSuccess || isFailed
    }

    private fun onStartClick() = viewModel.start()

    private fun onOpenClick() {
        // Reads the view model's current value, not a rendered copy, so it acts on the latest
        // result; it does nothing before a result exists.
        val file = viewModel.state.value.result ?: return
        val host = navigator
        if (host != null) {
            host.openConvertedFile(file)
        } else {
            showHostMissing()
        }
    }

    private fun onShareClick() {
        val file = viewModel.state.value.result ?: return
        // 보상형 잠금 해제를 통과한 뒤에 공유한다.
        val activity = activity ?: return
        // The gate gets the activity, the "save_conversion" key and the file's absolute path; the
        // lambda passes the captured activity and file to shareConvertedFile.
        RewardedUnlock.gate(
            activity,
            "save_conversion",
            file.absolutePath,
        ) { shareConvertedFile(activity, file) }
    }

    /** 게이트를 통과한 뒤에 불린다. */
    fun shareConvertedFile(activity: FragmentActivity, file: FormatConvertResult) {
        // The gate callback can run after onShareClick has returned, so it stops if the fragment
        // is no longer attached; showHostMissing would otherwise fail in requireContext.
        if (!isAdded) return
        // 다른 앱으로 나갔다 돌아올 때 앱 오픈 광고가 뜨지 않게 한다.
        activity.suppressNextAppOpenAd()
        navigator?.shareConvertedFile(file) ?: showHostMissing()
    }

    private fun onCloseClick() {
        val host = navigator
        if (host != null) {
            host.closeFormatConversion()
        } else {
            // 호스트가 없으면 백스택에서 꺼내 화면을 닫는다.
            parentFragmentManager.popBackStack()
        }
    }

    private fun showHostMissing() {
        Toast.makeText(requireContext(), R.string.formatconvert_host_missing, Toast.LENGTH_SHORT).show()
    }

    /**
     * Adds one radio button per available target, in list order. Generated ids let the RadioGroup
     * track the buttons, and the tag lets render match each button to the selected target.
     */
    private fun bindTargets(group: RadioGroup, state: FormatConvertUiState) {
        val ctx = requireContext()
        val primary = ContextCompat.getColor(ctx, R.color.formatconvert_primary)
        val neutral = ContextCompat.getColor(ctx, R.color.formatconvert_outline)
        state.availableTargets.forEach { target ->
            val button = MaterialRadioButton(ctx).apply {
                id = View.generateViewId()
                tag = target
                minHeight = resources.getDimensionPixelSize(R.dimen.formatconvert_target_min_height)
                // Example: DOCX gives "DOCX  ·  " followed by its description string; Locale.ROOT
                // keeps the extension's uppercase form the same in every locale.
                text = "${target.extension.uppercase(Locale.ROOT)}  ·  ${targetDescription(target)}"
                textSize = 14f
                setTextColor(ContextCompat.getColor(context, R.color.formatconvert_text))
                // The first matching state set wins: checked buttons get the primary colour, and
                // the empty set matches every other state, giving the outline colour.
                buttonTintList = ColorStateList(
                    arrayOf(
                        intArrayOf(android.R.attr.state_checked),
                        intArrayOf(),
                    ),
                    intArrayOf(primary, neutral),
                )
                // These padding values are raw pixels, not dp.
                setPadding(0, 8, 0, 8)
                layoutParams = RadioGroup.LayoutParams(
                    RadioGroup.LayoutParams.MATCH_PARENT,
                    RadioGroup.LayoutParams.WRAP_CONTENT,
                )
                // A click only tells the view model; the checked look returns through the next
                // rendered state.
                setOnClickListener { onTargetClick(this@FormatConvertFragment, target, it) }
            }
            group.addView(button)
        }
    }

    private fun sourceExtension(sourceName: String): String =
        sourceName.substringAfterLast('.', getString(R.string.formatconvert_file)).uppercase()

    /**
     * Maps each conversion target to its own description string resource.
     */
    private fun targetDescription(target: ConversionTarget): String = getString(
        when (target) {
            ConversionTarget.DOCX -> R.string.formatconvert_desc_docx
            ConversionTarget.HWPX -> R.string.formatconvert_desc_hwpx
            ConversionTarget.ODT -> R.string.formatconvert_desc_odt
            ConversionTarget.XLSX -> R.string.formatconvert_desc_xlsx
            ConversionTarget.CSV -> R.string.formatconvert_desc_csv
            ConversionTarget.ODS -> R.string.formatconvert_desc_ods
            ConversionTarget.PPTX -> R.string.formatconvert_desc_pptx
            ConversionTarget.ODP -> R.string.formatconvert_desc_odp
            ConversionTarget.PDF -> R.string.formatconvert_desc_pdf
        },
    )

    /**
     * Static wrappers take the fragment and the clicked view; the view argument is not used, and
     * each call forwards to the fragment or its view model.
     */
    companion object {
        @JvmStatic
        fun onCloseClick(fragment: FormatConvertFragment, view: View) = fragment.onCloseClick()
        @JvmStatic
        fun onStartClick(fragment: FormatConvertFragment, view: View) = fragment.onStartClick()
        @JvmStatic
        fun onCancelClick(fragment: FormatConvertFragment, view: View) = fragment.viewModel.cancel()
        @JvmStatic
        fun onRetryClick(fragment: FormatConvertFragment, view: View) = fragment.viewModel.retry()
        @JvmStatic
        fun onOpenClick(fragment: FormatConvertFragment, view: View) = fragment.onOpenClick()
        @JvmStatic
        fun onShareClick(fragment: FormatConvertFragment, view: View) = fragment.onShareClick()
        @JvmStatic
        fun onTargetClick(fragment: FormatConvertFragment, target: ConversionTarget, view: View) = fragment.viewModel.selectTarget(target)

        fun newInstance(
            sourceUri: Uri,
            sourceName: String,
            allowedOutputExtensions: Collection<String>,
        ): FormatConvertFragment = FormatConvertFragment().apply {
            // Keeping the source and allowed extensions in the arguments bundle lets them survive
            // fragment recreation by the framework.
            arguments = FormatConvertArgs.single(sourceUri, sourceName, allowedOutputExtensions)
        }
    }
}
