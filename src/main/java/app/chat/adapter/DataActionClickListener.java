package app.chat.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.callbacks.FontAssistDialog;
import app.callbacks.FontPackDialog;
import app.databinding.PopupEnterFileNameBinding;
import app.fonts.FontFallbackPolicy;
import app.fonts.FontGroup;
import app.fonts.FontPackInstaller;
import app.language.LanguageAdapter;
import app.pages.PageAdapter;
import app.pdf.editor.PageLookupTask;
import app.pdf.editor.SignatureCertificateTask;
import app.pdf.editor.SignatureTaskParams;
import app.scanner.ui.ImageFilterAdapter;
import app.scanner.ui.ScanItemHolder;
import app.sheet.DismissReason;
import app.sheet.SheetController;
import app.signature.SignPickerRequest;
import app.state.DialogSession;
import app.util.FieldMath;

import com.bririzo.tools.ai.utils.LanguageUtils;
import com.briteto.pdfreader.pdfviewer.App;
import com.briteto.pdfreader.pdfviewer.R;
import com.briteto.pdfreader.pdfviewer.convert.ConvertResultActivity;
import com.briteto.pdfreader.pdfviewer.v5.activities.PreviewTemplateActivity;
import com.sysafen.ezteditor.ThunkDispatcher;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import popup.EnterFileNamePopup;
import fontassist.SheetDownloadCallback;
import pdf.editor.ui.BlockEditRequest;
import pdf.editor.ui.EditorController;

/**
 * Click listener shared by several screens; {@code kind} selects the action, {@code target} and
 * {@code data} are what the call site hands in for it.
 */
public final class DataActionClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public final Object data;

    public DataActionClickListener(Object target, Object data, int kind) {
        this.kind = kind;
        this.target = target;
        this.data = data;
    }

    /** The decoded image of a saved signature row (kind 30); null for the other kinds. */
    public Bitmap bitmap;

    /** A saved signature row of the picker: target is its SignPickerRequest, data the file. */
    public DataActionClickListener(Object target, Object data, Bitmap bitmap) {
        this(target, data, 30);
        this.bitmap = bitmap;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0: {
                // Shares the converted file.
                ConvertResultActivity activity = (ConvertResultActivity) target;
                Uri uri = (Uri) data;
                try {
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    String type = activity.getContentResolver().getType(uri);
                    sendIntent.setType(type != null ? type : "*/*");
                    sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    activity.startActivity(Intent.createChooser(sendIntent, activity.getString(R.string.app_name)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            case 5: {
                // Option row of a choice field sheet, as ClickDispatcher kind 8 applies a typed
                // value: the current value commits directly, another option is looked up in choice
                // mode (1).
                String option = (String) data;
                SignatureTaskParams listener = ((app.forms.ChoiceFormSheet) target).listener;
                if (listener == null) {
                    return;
                }
                SheetController position = listener.signers[0];
                if (option != null && option.equals(listener.store.name)) {
                    if (listener.cancelled.compareAndSet(false, true)) {
                        listener.finished.set(true);
                        if (listener.failed.get() && position != null) {
                            position.setOption(DismissReason.COMMIT);
                        }
                        listener.callbacks.dispatch(listener.session, false, listener.store);
                    }
                } else {
                    DialogSession dialog = listener.listeners[0];
                    if (dialog != null && dialog.isShowing()) {
                        PageLookupTask r0 = new PageLookupTask(listener.repository, listener.session, option, 1);
                        SignatureCertificateTask r1 = new SignatureCertificateTask(listener.activity, listener.signers,
                                listener.failed, dialog, listener.cancelled, listener.finished, listener.callbacks, 1);
                        if (!listener.config.submit(listener.session, r0, r1)) {
                            dialog.showError(listener.activity.getString(R.string.chrome_form_action_failed));
                        }
                    }
                }
                return;
            }
            case 7: {
                // Positive button of the file name popup: an empty name shows the error that the
                // text watcher clears again; otherwise the name goes to the popup's result helper.
                EnterFileNamePopup popup = (EnterFileNamePopup) target;
                PopupEnterFileNameBinding bind = (PopupEnterFileNameBinding) data;
                String name = bind.edtName.getText() == null ? "" : bind.edtName.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    bind.tilName.setError(popup.getContext().getString(R.string.enter_file_name));
                    return;
                }
                popup.dismiss();
                if (popup.resultHelper != null) {
                    popup.resultHelper.accept(name);
                }
                return;
            }
            case 10: {
                // A filter row of the photo editor: its filter goes to the adapter's callback.
                ScanItemHolder holder = (ScanItemHolder) target;
                ImageFilterAdapter adapter = (ImageFilterAdapter) data;
                int position = holder.getBindingAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    ((Function1<Object, ?>) adapter.onClick).invoke(((List<?>) adapter.items).get(position));
                }
                return;
            }
            case 11: {
                // Upgrade option of the summarize prompt, as UpgradePromptClickListener does it.
                App.logEvent("click_button_upgrade_pro");
                ((Dialog) target).dismiss();
                FieldMath.openPurchaseScreen((Activity) data);
                return;
            }
            case 13: {
                // Apply-to-all confirmation: runs the prepared action, then closes the dialog.
                ((ThunkDispatcher) target).invoke();
                ((Dialog) data).dismiss();
                return;
            }
            case 14: {
                // AI language row: the clicked language becomes the selected one for all rows.
                LanguageAdapter adapter = (LanguageAdapter) target;
                LanguageAdapter.selectedLanguageCode = ((LanguageUtils.Language) data).key;
                adapter.notifyDataSetChanged();
                return;
            }
            case 17: {
                // Delete button of a saved signature row: the file goes, and so does its row.
                if (((java.io.File) data).delete() && v.getParent() instanceof View) {
                    View row = (View) v.getParent();
                    if (row.getParent() instanceof android.view.ViewGroup) {
                        ((android.view.ViewGroup) row.getParent()).removeView(row);
                    }
                }
                return;
            }
            case 19: {
                // Removes an installed font pack, then lists the packs again.
                FontPackDialog dialog = (FontPackDialog) target;
                FontPackInstaller.uninstallPack(dialog.activity, ((FontGroup) data).name, true);
                dialog.reloadPacks();
                if (dialog.listener != null) {
                    dialog.listener.run();
                }
                return;
            }
            case 20: {
                // Font assist action button: downloads the exact font, or goes on with the
                // substitute.
                FontAssistDialog dialog = (FontAssistDialog) target;
                BlockEditRequest request = (BlockEditRequest) data;
                if (dialog.fontInfo.policy == FontFallbackPolicy.DOWNLOAD_EXACT) {
                    request.tool.download(dialog.getContext(), dialog.fontInfo.name,
                            new SheetDownloadCallback(request.host, dialog, request));
                } else {
                    EditorController.onFontAssistFinished(request.host, dialog, request.block,
                            request.text, request.originX, request.originY);
                }
                return;
            }
            case 21: {
                // App language row: the clicked language becomes the adapter's selection.
                PageAdapter adapter = (PageAdapter) target;
                adapter.setData(data);
                adapter.notifyDataSetChanged();
                return;
            }
            case 23: {
                // Hide button of the collapsible native ad: the media card and the button go, the
                // rest of the ad stays.
                FrameLayout container = (FrameLayout) target;
                View mediaCard = container.findViewById(R.id.media_card);
                if (mediaCard != null) {
                    mediaCard.setVisibility(View.GONE);
                }
                v.setVisibility(View.GONE);
                return;
            }
            case 25: {
                // Try again after a failed template download.
                ((Dialog) target).dismiss();
                ((PreviewTemplateActivity) data).showOpeningDialog();
                return;
            }
            case 29: {
                // Toolbar back button: the same path as the system back key.
                ((Activity) target).onBackPressed();
                return;
            }
            case 30: {
                // A saved signature is picked: it is placed at the request's size with its hint.
                SignPickerRequest request = (SignPickerRequest) target;
                request.tool.placeImage(bitmap, request.onPicked, request.onCancelled, request.options);
                return;
            }
            default:
                throw new IllegalStateException("No action for kind " + kind);
        }
    }
}
