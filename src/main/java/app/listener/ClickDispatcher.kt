/*
 * A single click listener whose action is chosen by the integer kind fixed at construction, with
 * target cast to whatever type that kind expects. Each branch casts target, then reads or changes
 * that object's fields, starts activities, dismisses dialogs or enqueues network calls, using only
 * its own local values. Kinds 0 to 28 have their own branch, and any other value treats target as
 * a ProcessDoneActivity. Because target is untyped, a kind paired with the wrong object fails with
 * a ClassCastException only when the view is clicked. Several branches validate user input first
 * and show an error instead of acting when it fails.
 */
package app.listener

import android.content.Intent
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.Toast

import androidx.viewpager.widget.ViewPager

import app.auth.AuthPresenter
import app.callbacks.FontAssistDialog
import app.callbacks.FontPackDialog
import app.cloud.api.CloudRetrofitClient
import app.databinding.ForgotPasswordStep1Binding
import app.databinding.ForgotPasswordStep2Binding
import app.databinding.ForgotPasswordStep3Binding
import app.dispatch2.DispatchRunnable
import app.export.AiPresenter
import app.export.PasswordView
import app.forms.ValueFormSheet
import app.imagetopdf.ImageToPdfOptionsDialog
import app.model.ToolMode
import app.pdf.editor.PageLookupTask
import app.pdf.editor.SignatureCertificateTask
import pdf.editor.ui.SelectionRefreshTask
import com.google.gson.JsonObject
import retrofit2.Callback
import app.scanning.ScanningDialog
import app.sheet.ActionPillView
import app.sheet.ChromeSheet
import app.sheet.DismissReason
import app.sheet.ProgressCardDialog
import app.signature.SignBuilderView
import app.signature.SignPickerRequest
import app.signature.SignatureResultHandler
import app.state.TaggedHandler
import app.ui.callbacks.ActionConsumer
import app.ui.flow.EmailFragment
import app.ui.flow.OtpConfirmFragment
import app.ui.flow.OtpFragment
import app.ui.flow.PlainBindingFragment
import app.ui.flow.UiActionConsumer

import cloud.alvotor.CloudDialogFragment
import cloud.alvotor.EditTextAccessor
import com.briteto.ebook.MuPdfBaseActivity
import com.briteto.pdfreader.pdfviewer.App
import com.briteto.pdfreader.pdfviewer.R
import com.briteto.pdfreader.pdfviewer.convert.search.SearchActivity
import com.briteto.pdfreader.pdfviewer.tools.activities.ProcessDoneActivity
import com.briteto.pdfreader.pdfviewer.v3.MainActivity
import com.briteto.pdfreader.pdfviewer.v4.activities.V4OnboardActivity
import com.briteto.pdfreader.pdfviewer.v4.activities.V4PurchaseActivity
import com.briteto.pdfreader.pdfviewer.v4.activities.V4PurchaseNoAdsActivity
import com.briteto.pdfreader.pdfviewer.v5.activities.AllToolsActivity
import com.briteto.pdfreader.pdfviewer.v5.activities.V5PurchaseActivity
import com.facebook.internal.WebDialog
import com.google.android.material.textfield.TextInputLayout
import com.applovin.mediation.nativeAds.MaxNativeAd
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.sysafen.ezteditor.core.common.ExternalOpenAdsBridge
import com.sysafen.ezteditor.core.ui.RewardedUnlock
import com.sysafen.ezteditor.feature.tools.ToolCardAdapter
import imagepicker.ImagePickCallback
import imagepicker.ImagePickerAdapter
import permission.TedPermissionBuilder
import popup.EnterFileNamePopup

import java.util.Optional

/**
 * Both properties are fixed for the listener's lifetime, so one view always gets the same branch
 * on every click.
 */
class ClickDispatcher(val target: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                // The field is cleared only when the layout has an edit text with non-null text,
                // and the end icon state is refreshed afterwards so it matches the now-empty
                // field.
                var delegate = target as TextInputLayout
                if (delegate.editText != null) {
                    if (delegate.editText!!.text != null) {
                        delegate.editText!!.text.clear()
                    }
                    delegate.refreshEndIconDrawableState()
                }
            }
            1 -> {
                var popup = target as AutoCompleteTextView
                // Each click flips the dropdown: a showing list is dismissed, and a hidden one is
                // shown.
                if (popup.isPopupShowing) popup.dismissDropDown() else popup.showDropDown()
            }
            2 -> {
                var converter = target as TextInputLayout
                if (converter.editText != null) {
                    // The cursor position is read before the transformation method is swapped and
                    // put back afterwards, so toggling does not move it. selectionEnd is -1 when
                    // there is no selection, so the selection is restored only for values of 0 or
                    // more.
                    var position = converter.editText!!.selectionEnd
                    // A masked field becomes plain text, and any other state, including no method
                    // at all, becomes masked.
                    if (converter.editText != null && converter.editText!!.transformationMethod is PasswordTransformationMethod) {
                        converter.editText!!.transformationMethod = null
                    }
                    else {
                        converter.editText!!.transformationMethod = PasswordTransformationMethod.getInstance()
                    }
                    if (position >= 0) {
                        converter.editText!!.setSelection(position)
                    }
                    converter.refreshEndIconDrawableState()
                }
            }
            3 -> MaxNativeAdView.b(target as MaxNativeAd, view)
            4 -> {
                var activity = target as MuPdfBaseActivity
                activity.onBackPressed()
            }
            5 -> {
                var controller = target as WebDialog
                controller.cancel()
            }
            6 -> {
                var picker = target as com.google.android.material.datepicker.MaterialDatePicker<*>
                picker.selection
                throw NullPointerException()
            }
            7 -> {
                // The holder's clear button empties its search field, as the holder's own click does.
                (target as ToolCardAdapter.SearchFiltersHolder).itemView
                    .findViewById<EditText>(R.id.tools_search)!!.text?.clear()
            }
            8 -> {
                var sheet = target as ValueFormSheet
                var input = sheet.valueField
                var listener = sheet.listener
                if (listener != null) {
                    var activity = listener.activity
                    var callbacks = listener.callbacks
                    var failed = listener.failed
                    var finished = listener.finished
                    var cancelled = listener.cancelled
                    var signers = listener.signers
                    // A null text is read as the empty string, so the comparison below always has
                    // a value.
                    var query = if (input.text != null) input.text.toString() else ""
                    var session = listener.session
                    // Only the first signer slot is used, and it may be null; the commit path
                    // checks for that before using it.
                    var position = signers[0]
                    var store = listener.store
                    // Entering the current value commits directly; any other text starts a
                    // lookup.
                    if (store.value == query) {
                        // compareAndSet lets the commit run at most once: a second click, or any
                        // path that already set cancelled, finds it true and does nothing.
                        if (cancelled.compareAndSet(false, true)) {
                            finished.set(true)
                            var reason = DismissReason.COMMIT
                            // The COMMIT reason goes to the first signer only when failed is set
                            // and that slot is filled, while callbacks.dispatch runs in either
                            // case.
                            if (failed.get() && position != null) {
                                position.setOption(reason)
                            }
                            callbacks.dispatch(session, false, store)
                        }
                    }
                    else {
                        // The lookup starts only while the first listener dialog exists and is
                        // showing; otherwise a click with new text does nothing.
                        var dialog = listener.listeners[0]
                        if (dialog != null && dialog.isShowing()) {
                            var dispatchConfig = listener.config
                            var repository = listener.repository
                            var r0 = PageLookupTask(repository, session, query, 0)
                            // r1 is given the same failed, cancelled and finished flag objects
                            // that the commit path uses above.
                            var r1 = SignatureCertificateTask(activity, signers, failed, dialog, cancelled, finished, callbacks, 1)
                            // The lookup task and its follow-up task are submitted together for
                            // the session, and a false return makes the dialog show the failure
                            // message.
                            if (!dispatchConfig.submit(session, r0, r1)) {
                                dialog.showError(activity.getString(R.string.chrome_form_action_failed))
                            }
                        }
                    }
                }
            }
            9 -> {
                var popup = target as EnterFileNamePopup
                popup.dismiss()
            }
            10 -> {
                var activity = target as SearchActivity
                var result = SearchActivity.adUnitId
                // Permission is requested only when it is missing, so a click with access already
                // granted does nothing further.
                if (!activity.hasStoragePermission()) {
                    activity.checkStoragePermission()
                }
            }
            11 -> {
                var v4OnboardActivity = target as V4OnboardActivity
                var result = V4OnboardActivity.DEFAULT_PAGE
                // Page index 2 counts as the last page. For example, a click on page 0 moves to
                // page 1, while a click on page 2 starts the next activity and finishes this one.
                if ((v4OnboardActivity.getBinding().tvTitle as ViewPager).currentItem == 2) {
                    // When this check gives "yes", a purchase screen is chosen; any other result
                    // goes straight to MainActivity.
                    if ("yes" == com.bumptech.glide.c_2.v(v4OnboardActivity, "show_onboarding")) {
                        var intent: Intent
                        // Among the purchase screens, V4PurchaseActivity wins when the first check
                        // gives "a". Otherwise V5PurchaseActivity is used when the second check
                        // gives "yes", and V4PurchaseNoAdsActivity in every other case.
                        if ("a" == com.bumptech.glide.c_2.t(v4OnboardActivity)) {
                            intent = Intent(v4OnboardActivity, V4PurchaseActivity::class.java)
                        }
                        else if ("yes" == com.bumptech.glide.c_2.v(App.instance, "paywall_v2")) {
                            intent = Intent(v4OnboardActivity, V5PurchaseActivity::class.java)
                        } else {
                            intent = Intent(v4OnboardActivity, V4PurchaseNoAdsActivity::class.java)
                        }
                        // Only purchase screens receive the from_onboard extra; MainActivity is
                        // started without it.
                        intent.putExtra("from_onboard", true)
                        v4OnboardActivity.startActivity(intent)
                    }
                    else {
                        var intent = Intent(v4OnboardActivity, MainActivity::class.java)
                        v4OnboardActivity.startActivity(intent)
                    }
                    // Finishing in both branches removes onboarding from the back stack, so
                    // pressing back from the next screen does not return here.
                    v4OnboardActivity.finish()
                }
                else {
                    var mBinding = v4OnboardActivity.getBinding()
                    var viewPager = mBinding.tvTitle as ViewPager
                    // Advances exactly one page. From page 1 it lands on page 2, where the next
                    // click leaves onboarding.
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1)
                }
            }
            12 -> {
                var action = target as SignPickerRequest
                var renderer = action.tool
                var imageUri = action.anchor
                var mode = action.folderName
                var xFraction = action.onPicked
                var yFraction = action.onCancelled
                var widthFraction = action.options
                var parent = renderer.container
                // The builder is created only when the renderer has both a container and an active
                // overlay; otherwise the click is ignored.
                if (parent != null && renderer.activeOverlay != null) {
                    // The boolean is true only for the "initials" mode. The result handler is
                    // built from the request's fields, so they travel with the builder placed in
                    // the overlay frame.
                    var builder = SignBuilderView(parent.getContext(),
                        "initials" == mode,
                        SignatureResultHandler(renderer, mode, xFraction, yFraction, widthFraction, imageUri))
                    renderer.activeOverlay.setFrame(builder)
                }
            }
            13 -> {
                var dialog = target as FontPackDialog
                var intent = Intent("android.intent.action.OPEN_DOCUMENT")
                intent.addCategory("android.intent.category.OPENABLE")
                intent.setType("*/*")
                intent.putExtra("android.intent.extra.MIME_TYPES", arrayOf("application/zip", "application/octet-stream"))
                try {
                    ExternalOpenAdsBridge.pendingOpenAds()
                    // Request code 9 is the value the activity receives back in onActivityResult
                    // for this pick.
                    dialog.activity.startActivityForResult(intent, 9)
                }
                catch (e: RuntimeException) {
                    // If the launch throws, for example with ActivityNotFoundException, which is a
                    // RuntimeException, the click ends here and the callback is skipped.
                    return
                }
                var callback = dialog.callback
                // The callback runs only after a successful launch, and only when one is set.
                callback?.run()
            }
            14 -> {
                var dialog = target as FontAssistDialog
                // The downloading flag is set before any work, so a second click while it is true
                // does nothing.
                if (!dialog.downloading) {
                    dialog.downloading = true
                    var callback = dialog.callback
                    // The font key is queued on the host and the host's dialog reference is
                    // cleared before the refresh is posted.
                    callback.host.pendingFontKeys.add(callback.text)
                    callback.host.fontDialog = null
                    var finish1 = callback.block;
                    var finish2 = callback.originX;
                    var finish3 = callback.originY;
                    // post queues the refresh on the view's UI thread, so it runs after this click
                    // returns, using the block and the two origin values.
                    callback.host.view.post(SelectionRefreshTask(callback.host, finish1, finish2, finish3))
                    var pending = dialog.sheet
                    // The sheet may be null; when present, it is dismissed with COMMIT.
                    pending?.setOption(DismissReason.COMMIT)
                }
            }
            15 -> {
                var passwordView = target as PasswordView
                var error = passwordView.errorView
                var input = passwordView.userPasswordField
                var input2 = passwordView.ownerPasswordField
                val userPass = if (input.text != null) input.text.toString() else ""
                val ownerPass = if (input2.text != null) input2.text.toString() else ""
                // Checks run in order, and only the first failing one shows its message. An empty
                // user password shows the required message, even when the owner password contains
                // a comma.
                if (userPass.isEmpty()) {
                    error.setText(R.string.chrome_more_password_required)
                    error.visibility = View.VISIBLE
                } else if (userPass.indexOf(',') >= 0 || ownerPass.indexOf(',') >= 0) {
                    error.setText(R.string.chrome_more_password_invalid)
                    error.visibility = View.VISIBLE
                    return
                } else {
                    // Only input that passed both checks gets here, and the holder's target is
                    // cast to AiPresenter.
                    var lambdaPool = passwordView.passwordHolder
                    if (lambdaPool != null) {
                        var activity = lambdaPool.target as AiPresenter
                        var pendingJob = activity.pendingStatus
                        if (pendingJob != null) {
                            // Any pending status is dismissed with COMMIT before the session is
                            // examined.
                            pendingJob.setOption(DismissReason.COMMIT)
                        }
                        var sheet = activity.session
                        if (sheet != null) {
                            var documentActivity = sheet.host.activity
                            // Nothing is applied unless checkEditable passes, but the mode below
                            // is reset either way.
                            if (documentActivity.checkEditable()) {
                                if (userPass.length == 0) {
                                    Toast.makeText(
                                        documentActivity,
                                        R.string.chrome_more_password_required,
                                        Toast.LENGTH_SHORT
                                    ).show()
                                } else if (userPass.indexOf(',') >= 0 || ownerPass.indexOf(',') >= 0) {
                                    Toast.makeText(
                                        documentActivity,
                                        R.string.chrome_more_password_invalid,
                                        Toast.LENGTH_SHORT
                                    ).show()
                                } else {
                                    var filePath = documentActivity.documentUri
                                    // The security change goes through gateAction under the
                                    // "document_security" key. It uses the document URI, or
                                    // "pdf:untitled" when there is none, and a DispatchRunnable of
                                    // kind 2 carries both passwords.
                                    RewardedUnlock.gateAction(
                                        documentActivity,
                                        "document_security",
                                        if (filePath != null) filePath.toString() else "pdf:untitled",
                                        DispatchRunnable(2, documentActivity, userPass, ownerPass)
                                    )
                                }
                            }
                            // The tool mode returns to VIEW whether or not the document was
                            // editable.
                            sheet.modeState.setMode(ToolMode.VIEW)
                        }
                    }
                }
            }
            16 -> {
                var dialog = target as ImageToPdfOptionsDialog
                dialog.dismiss()
            }
            17 -> {
                // Camera permission is requested through an observable, and its result goes to an
                // ImagePickCallback built for the adapter's activity.
                var activity = (target as ImagePickerAdapter).activity
                var builder = TedPermissionBuilder()
                builder.permissions = arrayOf("android.permission.CAMERA")
                builder.asObservable()
                    .subscribe(observers.ActionConsumer(ImagePickCallback(activity), app.alltools.ErrorIgnorer(2)));
            }
            18 -> {
                var dialog = target as ScanningDialog
                dialog.dismiss()
            }
            19 -> {
                var dialog = target as CloudDialogFragment
                dialog.onPrimaryAction()
            }
            20 -> {
                var activity = target as AllToolsActivity
                var result = AllToolsActivity.DEFAULT_VALUE
                activity.onBackPressed()
            }
            21 -> {
                // Kind 21 runs target as a plain Runnable on click.
                var r = target as Runnable
                var result = AllToolsActivity.DEFAULT_VALUE
                r.run()
            }
            22 -> {
                var frag = target as EmailFragment
                // Each map step that returns null empties the Optional, so the email is null
                // whenever any step yields nothing, and validateEmail receives that null.
                var email = Optional.ofNullable((frag.binding as ForgotPasswordStep1Binding).textInputLayout)
                    .map(org.apache.poi.xddf.usermodel.text.KindFunction(29))
                    .map(EditTextAccessor(0))
                    .map(EditTextAccessor(1))
                    .orElse(null) as String?
                var code = AuthPresenter.validateEmail(email)
                // A nonzero code is used as a string resource id. It is shown as the layout's
                // error, and the keyboard is opened on the field so the user can correct it.
                if (code != 0) {
                    var errorView = (frag.binding as ForgotPasswordStep1Binding).textInputLayout
                    errorView.error = frag.getString(code)
                    if (errorView.editText != null) {
                        frag.keyboardManager().showSoftInput(errorView.editText!!)
                    }
                }
                else {
                    var authPresenter = frag.authPresenter
                    var uiActionConsumer =
                        UiActionConsumer(frag, email, 0)
                    // The loading state is shown before the call is enqueued. The call is
                    // asynchronous, so this click returns at once, and the response goes to the
                    // handler tagged 22 with a consumer holding the email and 0.
                    authPresenter.showLoading()
                    CloudRetrofitClient.getApi().sendMail(email)
                        .enqueue(TaggedHandler(22, authPresenter, uiActionConsumer, false) as Callback<JsonObject>)
                }
            }
            23 -> {
                var frag = target as OtpFragment
                var otp = Optional.ofNullable((frag.binding as ForgotPasswordStep2Binding).pinView)
                    .map(EditTextAccessor(0))
                    .map(EditTextAccessor(1))
                    .orElse(null) as String
                // Fewer than 4 characters shows the message and sends nothing. For example, "123"
                // stops here, while "1234" goes on to verification.
                if (otp.length < 4) {
                    (frag.binding as ForgotPasswordStep2Binding).tvMessage.visibility = View.VISIBLE
                    (frag.binding as ForgotPasswordStep2Binding).tvMessage.setText(R.string.f_cloud__txt_otp_should_be_4_digits)
                }
                else {
                    var authPresenter = frag.authPresenter
                    var email = frag.email
                    var uiActionConsumer =
                        UiActionConsumer(frag, otp, 1)
                    authPresenter.showLoading()
                    // The email stored on the fragment is sent together with the entered code, and
                    // the response goes to the handler tagged 23.
                    CloudRetrofitClient.getApi().verifyCode(email, otp)
                        .enqueue(TaggedHandler(23, authPresenter, uiActionConsumer, false) as Callback<JsonObject>)
                }
            }
            24 -> {
                var frag = target as OtpConfirmFragment
                var txtPassword = Optional.ofNullable((frag.binding as ForgotPasswordStep3Binding).passwordLayout)
                    .map(org.apache.poi.xddf.usermodel.text.KindFunction(29))
                    .map(EditTextAccessor(0))
                    .map(EditTextAccessor(1))
                    .orElse(null) as String?
                var code = AuthPresenter.validatePassword(txtPassword)
                // As with the email step, a nonzero code is shown as the layout's error, and the
                // keyboard is opened on the password field.
                if (code != 0) {
                    var txtPassword = (frag.binding as ForgotPasswordStep3Binding).passwordLayout
                    txtPassword.error = frag.getString(code)
                    if (txtPassword.editText != null) {
                        frag.keyboardManager().showSoftInput(txtPassword.editText!!)
                    }
                }
                else {
                    // The email and code come from fields stored on this fragment, and the
                    // validated password completes the reset request.
                    var authPresenter = frag.authPresenter
                    var email = frag.email
                    var otp = frag.otp
                    var resultAction = ActionConsumer(frag, 6)
                    authPresenter.showLoading()
                    CloudRetrofitClient.getApi().resetPassword(email, otp, txtPassword)
                        .enqueue(TaggedHandler(23, authPresenter, resultAction, false) as Callback<JsonObject>)
                }
            }
            25 -> {
                var frag = target as PlainBindingFragment
                frag.requestBackPress()
            }
            26 -> {
                var sheet = target as ChromeSheet
                // Dismisses with CANCEL, unlike the COMMIT used by the confirming branches.
                sheet.setOption(DismissReason.CANCEL)
            }
            27 -> {
                var dialog = target as ProgressCardDialog
                // The action is taken, cleared and its button disabled before it runs, so a
                // repeated click finds null and the action runs at most once per assignment.
                var cancelAction = dialog.cancelAction
                dialog.cancelAction = null
                dialog.cancelButton.isEnabled = false
                if (cancelAction != null) {
                    cancelAction.run()
                }
            }
            28 -> {
                var listener = (target as ActionPillView).listener
                // With no listener set, the click has no effect.
                if (listener != null) {
                    listener.onCancel()
                }
            }
            else -> {
                // Every kind outside 0 to 28 lands here and expects target to be a
                // ProcessDoneActivity.
                var activity = target as ProcessDoneActivity
                var type = ProcessDoneActivity.TYPE_UNKNOWN
                activity.onBackPressed()
            }
        }
    }
}
