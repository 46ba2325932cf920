/*
 * Routes clicks from the page-filter editing screen to one of fifteen behaviours, chosen by the
 * integer action fixed at construction, and sends a crop dialog event for any other value. Most
 * branches find the visible page by taking the ViewPager2's first child as its RecyclerView and
 * asking the host's pager adapter for the page view at the view model's page index. They then
 * either push stored values into that view or read the view back into cropStates, a list with one
 * entry per page. Updates replace the whole list with copied entries rather than changing the old
 * ones, so a new value is assigned. Saving checks for premium filters first and continues only
 * when that check passes.
 */
package app.pageedit

import android.app.Dialog
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.pelmezo.CropDialogEvent
import app.pelmezo.CropRectUpdater
import app.chat.adapter.DataActionClickListener
import app.pageedit.PhotoFilterFragment.AdjustMode
import com.bumptech.glide.c_2
import com.briteto.pdfreader.pdfviewer.App
import com.briteto.pdfreader.pdfviewer.R
import com.briteto.pdfreader.pdfviewer.v4.activities.V4PurchaseActivity
import com.briteto.pdfreader.pdfviewer.v4.activities.V4PurchaseNoAdsActivity
import com.briteto.pdfreader.pdfviewer.v5.activities.PhotoEditorWBActivity
import com.briteto.pdfreader.pdfviewer.v5.activities.V5PurchaseActivity
import app.photoeditor.DialogDismissListener
import app.photoeditor.DismissAndReturnLambda
import app.photoeditor.PhotoEditorBaseActivity
import com.google.android.material.card.MaterialCardView
import com.google.android.material.checkbox.MaterialCheckBox
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.google.android.material.textview.MaterialTextView
import com.sysafen.ezteditor.ThunkDispatcher
import kotlinx.coroutines.launch
import mu.bruno.lib.R as ProgressR
import ui.binding.DialogApplyAllBinding
import ui.binding.RelativeRootBinding

/**
 * One instance is made per button. The host is read on every click, so its binding must still be
 * attached, because binding!! throws otherwise.
 */
class PhotoFilterClickListener(
    val host: PhotoFilterFragment,
    val action: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> host.viewModel.undo()
            1 -> host.viewModel.redo()
            // Actions 2 to 5 only pass an AdjustMode to the host. SliderChangeListener branches on
            // host.adjustMode to decide which setter a slider move calls.
            2 -> host.setAdjustMode(AdjustMode.CONTRAST)
            3 -> host.setAdjustMode(AdjustMode.BRIGHTNESS)
            4 -> host.setAdjustMode(AdjustMode.SATURATION)
            5 -> host.setAdjustMode(AdjustMode.WARMTH)
            // Cancel pushes the page's stored brightness, contrast, saturation and warmth back
            // into the visible view, dropping slider changes not yet committed. A missing page
            // state or an unbound view skips the restore, but showEditor still runs.
            6 -> {
                // Restore the stored adjustments of the current page
                val pageState = host.viewModel.cropStates.value.getOrNull(host.viewModel.pageIndex.value)
                if (pageState != null) {
                    ((host.binding!!.viewPager as ViewPager2).getChildAt(0) as? RecyclerView)?.let { recyclerView ->
                        host.pagerAdapter.findPageView(recyclerView, host.viewModel.pageIndex.value)?.let { view ->
                            view.setBrightness(pageState.brightness)
                            view.setContrast(pageState.contrast)
                            view.setSaturation(pageState.saturation)
                            view.setWarmth(pageState.warmth)
                        }
                    }
                }
                host.showEditor()
            }
            // Apply commits the view's four current values through updateCropRect before the
            // optional apply-all copy below reads the current page's entry.
            7 -> {
                ((host.binding!!.viewPager as ViewPager2).getChildAt(0) as? RecyclerView)?.let { recyclerView ->
                    host.pagerAdapter.findPageView(recyclerView, host.viewModel.pageIndex.value)?.let { view ->
                        host.viewModel.updateCropRect(
                            CropRectUpdater(
                                view.getBrightness(),
                                view.getContrast(),
                                view.getSaturation(),
                                view.getWarmth()
                            )
                        )
                    }
                }
                // The btnBackground checkbox acts as the apply-all toggle here. It is cleared
                // afterwards, so the next apply starts unchecked.
                if ((host.binding!!.btnBackground as MaterialCheckBox).isChecked) {
                    // Copy the current page's adjustments to every page
                    val viewModel = host.viewModel
                    val current = viewModel.cropStates.value.getOrNull(viewModel.pageIndex.value)
                    if (current != null) {
                        // Each entry is copied and then overwritten, so the assigned list holds
                        // new objects. For example, with pages A and B and A current, B gets A's
                        // four values but keeps its own other fields, such as rotation.
                        viewModel.cropStates.value = viewModel.cropStates.value.map { pageState ->
                            pageState.copy().apply {
                                brightness = current.brightness
                                contrast = current.contrast
                                saturation = current.saturation
                                warmth = current.warmth
                            }
                        }
                    }
                    (host.binding!!.btnBackground as MaterialCheckBox).isChecked = false
                }
                host.showEditor()
            }
            // Rotates the view 90 degrees to the left and stores the normalized angle in the
            // current page's entry.
            8 -> {
                ((host.binding!!.viewPager as ViewPager2).getChildAt(0) as? RecyclerView)?.let { recyclerView ->
                    host.pagerAdapter.findPageView(recyclerView, host.viewModel.pageIndex.value)?.let { rotatablePageView ->
                        rotatablePageView.setRotationAngle(rotatablePageView.getRotationAngle() - 90)
                        val viewModel = host.viewModel
                        // Normalized to 0..359
                        val rotation = (rotatablePageView.getRotationAngle().toInt() % 360 + 360) % 360
                        val pageIndex = viewModel.pageIndex.value
                        val pages = viewModel.cropStates.value.toMutableList()
                        // Guards against an empty list or an out-of-range index. Only this page's
                        // entry is replaced, and the list is then reassigned.
                        if (pageIndex >= 0 && pageIndex < pages.size) {
                            val updated = pages[pageIndex].copy()
                            updated.rotation = rotation
                            pages[pageIndex] = updated
                            viewModel.cropStates.value = pages
                        }
                    }
                }
            }
            // The flip sets the view to the negation of the transform's fitted flag. The page
            // entry then records fitted as read from the same transform object after that call.
            9 -> {
                ((host.binding!!.viewPager as ViewPager2).getChildAt(0) as? RecyclerView)?.let { recyclerView ->
                    host.pagerAdapter.findPageView(recyclerView, host.viewModel.pageIndex.value)?.let { rotatablePageView ->
                        val cropTransform = rotatablePageView.transform
                        rotatablePageView.setFlipX(!cropTransform.fitted)
                        val viewModel = host.viewModel
                        val flipX = cropTransform.fitted
                        val pageIndex = viewModel.pageIndex.value
                        val pages = viewModel.cropStates.value.toMutableList()
                        if (pageIndex >= 0 && pageIndex < pages.size) {
                            val updated = pages[pageIndex].copy()
                            updated.flipX = flipX
                            pages[pageIndex] = updated
                            viewModel.cropStates.value = pages
                        }
                    }
                }
            }
            // Enters adjust mode: it hides the other panels and shows the apply-all checkbox only
            // when there is more than one page. It also turns off swiping, so the page index stays
            // fixed while values are edited.
            10 -> {
                host.binding!!.aiLayout.visibility = View.GONE
                host.binding!!.adsDummy.visibility = View.VISIBLE
                host.binding!!.btnBackground.visibility = if (host.viewModel.cropStates.value.size <= 1) View.GONE else View.VISIBLE
                (host.binding!!.viewPager as ViewPager2).isUserInputEnabled = false
                host.binding!!.btnStatus.visibility = View.GONE
                host.binding!!.btnTts.visibility = View.GONE
                host.binding!!.parentSlideLayout.visibility = View.GONE
                // Calls setAdjustMode with the mode already held, so entering adjust mode goes
                // through the same path as picking a mode.
                host.setAdjustMode(host.adjustMode)
            }
            // Builds a confirmation dialog with no title bar (feature 1) and a transparent window
            // background, so only the inflated card shows. Cancel dismisses through
            // DialogDismissListener, and Apply is handed to DataActionClickListener together with
            // the dispatcher and the dialog.
            11 -> {
                val thunkDispatcher = ThunkDispatcher(host, 10)
                val dialog = Dialog(host.requireContext())
                dialog.requestWindowFeature(1)
                dialog.window?.setBackgroundDrawable(ColorDrawable(0))
                val dialogApplyAllBinding = DialogApplyAllBinding.inflate(host.layoutInflater)
                val relativeRootBinding = dialogApplyAllBinding.tvTitle as TextView
                relativeRootBinding.setText(R.string.pe_apply_filter_title)
                (dialogApplyAllBinding.tvMessage as TextView).setText(R.string.pe_apply_filter_message)
                dialog.setContentView(dialogApplyAllBinding.root)
                dialogApplyAllBinding.btnCancel.setOnClickListener(DialogDismissListener(dialog, 5))
                dialogApplyAllBinding.btnApply.setOnClickListener(DataActionClickListener(thunkDispatcher, dialog, 13))
                dialog.show()
            }
            // Save: if any page uses a premium filter and the stored Premium flag is not 1, one of
            // three purchase screens is started with request code 447. The click then returns
            // without saving.
            12 -> {
                val photoEditorActivity = host.requireActivity() as PhotoEditorBaseActivity
                if (host.viewModel.cropStates.value.any { it.filterType.isPremium }) {
                    val wbActivity = photoEditorActivity as PhotoEditorWBActivity
                    val sharedPreferences = wbActivity.getSharedPreferences(wbActivity.getString(ProgressR.string.app_name), 0)
                    sharedPreferences.edit()
                    if (sharedPreferences.getInt("Premium", 0) != 1) {
                        // The purchase screen is chosen by the c_2 results, checked in this order.
                        // Each branch returns.
                        if (c_2.t(wbActivity) == "a") {
                            wbActivity.startActivityForResult(
                                Intent(wbActivity, V4PurchaseActivity::class.java),
                                447
                            )
                            return
                        } else if (c_2.v(App.instance, "paywall_v2") == "yes") {
                            wbActivity.startActivityForResult(
                                Intent(wbActivity, V5PurchaseActivity::class.java)
                                    .putExtra("initPos", 0)
                                    .putExtra("isRestart", false),
                                447
                            )
                            return
                        } else {
                            wbActivity.startActivityForResult(
                                Intent(wbActivity, V4PurchaseNoAdsActivity::class.java),
                                447
                            )
                            return
                        }
                    }
                }
                // The page count comes from the activity's view model. With more than one page,
                // the dialog shows a counter starting at 0/N, for example 0/3.
                val pageCount: Int = photoEditorActivity.viewModel.cropStates.value.size
                val isMultipage = pageCount > 1
                val dialog = Dialog(photoEditorActivity)
                dialog.requestWindowFeature(1)
                dialog.window?.setBackgroundDrawable(ColorDrawable(0))
                // The dialog is not cancelable, so the user cannot dismiss the progress while
                // pages are being saved.
                dialog.setCancelable(false)
                val progressDialogUi = photoEditorActivity.layoutInflater.inflate(R.layout.dialog_pe_saving, null as ViewGroup?, false)
                val progressIndicator = progressDialogUi.findViewById<CircularProgressIndicator>(R.id.progress_indicator)
                // Views are looked up by ID as generated binding code does. A missing view throws
                // NullPointerException naming the resource instead of continuing.
                if (progressIndicator != null) {
                    val progressText = progressDialogUi.findViewById<MaterialTextView>(R.id.tv_progress)
                    if (progressText != null) {
                        val root = progressDialogUi as MaterialCardView
                        val relativeRootBinding = RelativeRootBinding(1, progressText, root)
                        dialog.setContentView(root)
                        if (isMultipage) {
                            progressText.visibility = View.VISIBLE
                            progressText.setText("0/$pageCount")
                        }
                        dialog.show()
                        // The saving work runs in the activity's lifecycleScope, so it is
                        // cancelled if the activity is destroyed. DismissAndReturnLambda receives
                        // the dialog, the counter binding and pageCount.
                        photoEditorActivity.lifecycleScope.launch(
                            block = { DismissAndReturnLambda(
                                photoEditorActivity,
                                dialog,
                                isMultipage,
                                relativeRootBinding,
                                pageCount
                            )() }
                        )
                    } else {
                        throw NullPointerException("Missing required view with ID: " + progressDialogUi.resources.getResourceName(R.id.tv_progress))
                    }
                } else {
                    throw NullPointerException("Missing required view with ID: " + progressDialogUi.resources.getResourceName(R.id.progress_indicator))
                }
            }
            // Back is routed through the dispatcher, so any registered callbacks run before the
            // default handling.
            13 -> host.requireActivity().onBackPressedDispatcher.onBackPressed()
            // Opens FilterController in single-page mode on top of this screen. add keeps the
            // current fragment underneath, and addToBackStack lets Back remove the new one.
            14 -> {
                val photoEditorActivity = host.requireActivity() as PhotoEditorBaseActivity
                val fragmentManager = photoEditorActivity.supportFragmentManager
                val backStackRecord = fragmentManager.beginTransaction()
                val baseFragment = FilterController()
                baseFragment.setArguments(Bundle().apply {
                    putBoolean("arg_single_page", true)
                })
                backStackRecord.add(R.id.fragment_container, baseFragment, null as String?)
                backStackRecord.addToBackStack(null as String?)
                backStackRecord.commit()
            }
            else -> host.viewModel.sendEvent(CropDialogEvent(host.viewModel.pageIndex.value))
        }
    }
}
