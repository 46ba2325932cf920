package app.chat.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import app.actions.BaseActivity;
import app.bridge.MultiHandler;
import app.callbacks.SheetOptionListener;
import androidx.appcompat.view.menu.MenuItemImpl;
import app.internal.CursorAnchorController;
import app.forms.FormField;
import app.pages.PageThumbAdapter;
import app.signature.InkView;
import app.pdf.editor.AnnotationHit;
import app.pdf.editor.PdfEditorSession;
import app.pdf.editor.PdfPageView;
import app.pdf.editor.SignatureCertificateTask;
import app.pdf.editor.SignatureDialogShowListener;
import app.pdf.editor.SignatureInputShowListener;
import app.pdf.editor.SignatureResultCallback;
import app.pdf.editor.SignatureFileStore;
import app.task.TaskKey;
import app.task.TaskRunner;
import app.tasks.TaskRunnable;
import annotation.AnnotationCategory;

import com.briteto.pdf.viewer.DocumentActivity;
import com.briteto.pdfreader.pdfviewer.ImageToPDFActivity;
import com.briteto.pdfreader.pdfviewer.R;
import com.briteto.pdfreader.pdfviewer.convert.ConvertActivity;
import com.briteto.pdfreader.pdfviewer.search.SearchActivity;
import com.google.android.material.datepicker.CalendarSelectorToggle;
import com.google.android.material.datepicker.MaterialCalendar;
import com.google.android.material.internal.NavigationMenuItemView;

import alert.ActivityRef;

import com.google.android.material.internal.NavigationMenuClick;
import com.google.android.material.internal.NavigationMenuPresenter;

import com.google.android.material.navigation.NavigationBarClick;
import com.google.android.material.navigation.NavigationBarItemView;

import com.google.android.material.navigation.NavigationBarMenuView;



import pangle.NativeMediationAd;

import popup.BasePopup;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.SheetOutsideTouch;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

/** Shared click listener; {@code kind} selects which action runs on {@code target}. */
public final class ActionClickListener implements View.OnClickListener {
    public static long lastClickTime;
    public final int kind;
    public Object target;

    public ActionClickListener() {
        this.kind = 8;
    }

    public ActionClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ConvertActivity convertActivity = (ConvertActivity) this.target;
                View inflate = convertActivity.getLayoutInflater().inflate(R.layout.convert_type, null);
                convertActivity.loadingDialog = new BottomSheetDialog(convertActivity, mu.bruno.lib.R.style.Widget_AppTheme_BottomSheet);
                convertActivity.loadingDialog.setContentView(inflate);
                convertActivity.loadingLayout = (RelativeLayout) inflate.findViewById(R.id.rll_docx_to_pdf);
                CardView cardView = (CardView) inflate.findViewById(R.id.cv_docx_to_pdf);
                ImageView imageView = (ImageView) inflate.findViewById(R.id.itemView_acFilesHolder_Iv);
                TextView textView = (TextView) inflate.findViewById(R.id.tv_file_name);
                convertActivity.contentLayout = (RelativeLayout) inflate.findViewById(R.id.rll_pdf_to_docx);
                CardView cardView2 = (CardView) inflate.findViewById(R.id.cv_pdf_to_docx);
                convertActivity.errorLayout = (RelativeLayout) inflate.findViewById(R.id.rll_excel_to_pdf);
                CardView cardView3 = (CardView) inflate.findViewById(R.id.cv_xls_to_pdf);
                convertActivity.emptyLayout = (RelativeLayout) inflate.findViewById(R.id.rll_ppt_to_pdf);
                CardView cardView4 = (CardView) inflate.findViewById(R.id.cv_ppt_to_pdf);
                convertActivity.loadingLayout.setOnClickListener(new ConvertDocxClickListener(convertActivity));
                convertActivity.errorLayout.setOnClickListener(new ConvertXlsClickListener(convertActivity));
                convertActivity.emptyLayout.setOnClickListener(new ConvertPptClickListener(convertActivity));
                convertActivity.contentLayout.setOnClickListener(new ConvertPdfClickListener(convertActivity));
                convertActivity.loadingDialog.show();
                return;
            case 1:
                MaterialCalendar calendar = (MaterialCalendar) this.target;
                // Year list shown: back to the day grid; day grid shown: on to the year list.
                CalendarSelectorToggle.toggle(calendar);
                return;
            case 2:
                SignatureDialogShowListener signatureDialogShowListener = (SignatureDialogShowListener) this.target;
                PdfPageView pdfPageView = signatureDialogShowListener.owner;
                Dialog dialog2 = signatureDialogShowListener.dialog;
                InkView inkView = signatureDialogShowListener.colorPicker;
                RectF rectF = signatureDialogShowListener.anchor;
                Context context = pdfPageView.context;
                if (inkView.strokes.isEmpty()) {
                    Toast.makeText(context, R.string.chrome_virtual_signature_draw_first, Toast.LENGTH_SHORT).show();
                    return;
                }
                Point fitSize = SignatureFileStore.fitSize(rectF);
                Bitmap renderBitmap = inkView.renderBitmap(fitSize.x, fitSize.y);
                try {
                    AnnotationHit addBitmapAnnot = ((PdfEditorSession) pdfPageView.pdfEngine).addImageAnnotation(pdfPageView.page, rectF, renderBitmap, AnnotationCategory.SIGN);
                    if (addBitmapAnnot == null) {
                        Toast.makeText(context, R.string.chrome_virtual_signature_add_failed, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    pdfPageView.signatureStore.saveSignature(renderBitmap);
                    if (context instanceof DocumentActivity) {
                        ((DocumentActivity) context).signatureAdded = true;
                    }
                    dialog2.dismiss();
                    Toast.makeText(context, R.string.chrome_virtual_signature_added, Toast.LENGTH_SHORT).show();
                    pdfPageView.selectAfterEdit(addBitmapAnnot);
                    pdfPageView.reloadForms();
                    return;
                } catch (RuntimeException e) {
                    Toast.makeText(context, context.getString(R.string.chrome_virtual_signature_add_failed_detail, e.getMessage()), Toast.LENGTH_LONG).show();
                    return;
                }
            case 3:
                InkView inkView2 = (InkView) this.target;
                inkView2.strokes.clear();
                inkView2.currentStroke = null;
                inkView2.invalidate();
                return;
            case 4:
                final SignatureInputShowListener signatureInputShowListener = (SignatureInputShowListener) this.target;
                final AtomicBoolean atomicBoolean = signatureInputShowListener.dialogOpen;
                final TextView textView2 = signatureInputShowListener.statusText;
                final AlertDialog alertDialog = signatureInputShowListener.dialog;
                PdfPageView pdfPageView2 = signatureInputShowListener.view;
                char[] charArray = signatureInputShowListener.signerInput.getText().toString().toCharArray();
                final String trim = signatureInputShowListener.pathInput.getText().toString().trim();
                final String trim2 = signatureInputShowListener.passwordInput.getText().toString().trim();
                InkView inkView3 = signatureInputShowListener.signingOptions;
                Bitmap bitmap = null;
                if (!inkView3.strokes.isEmpty()) {
                    FormField formField = signatureInputShowListener.field;
                    int signerRequestCode = PdfPageView.DEFAULT_STATE;
                    Point fitSize2 = SignatureFileStore.fitSize(formField != null ? formField.bounds.toRectF() : null);
                    bitmap = inkView3.renderBitmap(fitSize2.x, fitSize2.y);
                }
                int pageRequestCode = PdfPageView.DEFAULT_STATE;
                pdfPageView2.setDialogBusy(alertDialog, textView2, true);
                TaskRunner taskRunner = pdfPageView2.formActionDispatcher;
                if (taskRunner != null) {
                    final TaskKey taskKey = signatureInputShowListener.key;
                    final Uri uri = signatureInputShowListener.certificateUri;
                    SignatureCertificateTask certificateTask = new SignatureCertificateTask(this, taskKey, uri, charArray, bitmap, trim, trim2);
                    final AlertDialog alertDialog2 = signatureInputShowListener.dialog;
                    final AtomicBoolean atomicBoolean2 = signatureInputShowListener.handled;
                    final AtomicBoolean finishedFlag = signatureInputShowListener.applied;
                    SignatureResultCallback signatureResultCallback = new SignatureResultCallback(this, alertDialog2, atomicBoolean, textView2, atomicBoolean2, finishedFlag);
                    if (taskRunner.submit(taskKey, certificateTask, signatureResultCallback)) {
                        return;
                    }
                }
                Arrays.fill(charArray, '\u0000');
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                if (pdfPageView2.isDialogAlive(alertDialog, atomicBoolean)) {
                    pdfPageView2.setDialogBusy(alertDialog, textView2, false);
                    return;
                }
                return;
            case 5:
                ((Dialog) this.target).dismiss();
                return;
            case 6:
                Activity imageToPDFActivity = (ImageToPDFActivity) this.target;
                View inflate2 = imageToPDFActivity.getLayoutInflater().inflate(R.layout.layout_new_pdf, null);
                BottomSheetDialog sheetDialog = new BottomSheetDialog(imageToPDFActivity);
                sheetDialog.setContentView(inflate2);
                LinearLayout linearLayout = (LinearLayout) inflate2.findViewById(R.id.lnl_img_to_pdf);
                LinearLayout linearLayout2 = (LinearLayout) inflate2.findViewById(R.id.lnl_scan);
                linearLayout.setOnClickListener(new SheetOptionListener(this, sheetDialog, 0));
                linearLayout2.setOnClickListener(new SheetOptionListener(this, sheetDialog, 1));
                Window window = sheetDialog.getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.gravity = Gravity.BOTTOM;
                window.setAttributes(attributes);
                window.setDimAmount(0.3f);
                sheetDialog.show();
                return;
            case 7:
                PageThumbAdapter pageThumbAdapter = (PageThumbAdapter) this.target;
                MultiHandler multiHandler = pageThumbAdapter.listener;
                if (multiHandler != null) {
                    multiHandler.handle(pageThumbAdapter.selectedPage);
                    return;
                }
                return;
            case 8:
                // Ignore clicks that follow the previous one within 300 ms.
                if (System.currentTimeMillis() - lastClickTime < 300) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                view.post(new TaskRunnable(this, view, 16));
                return;
            case 9:
                ActivityRef activityRef = (ActivityRef) this.target;
                Message message = null;
                if (view == activityRef.positiveButton && activityRef.positiveMessage != null) {
                    message = Message.obtain(activityRef.positiveMessage);
                } else if (view == activityRef.negativeButton && activityRef.negativeMessage != null) {
                    message = Message.obtain(activityRef.negativeMessage);
                } else if (view == activityRef.neutralButton && activityRef.neutralMessage != null) {
                    message = Message.obtain(activityRef.neutralMessage);
                }
                if (message != null) {
                    message.sendToTarget();
                }
                activityRef.handler.obtainMessage(1, activityRef.dialog).sendToTarget();
                return;
            case 10:
                NavigationMenuItemView navigationMenuItemView = (NavigationMenuItemView) view;
                NavigationMenuPresenter bottomSheetRunnable = (NavigationMenuPresenter) this.target;
                NavigationMenuPresenter navigationMenuPresenter = bottomSheetRunnable;
                if (navigationMenuPresenter != null) {
                    navigationMenuPresenter.setUpdateSuspended(true);
                }
                MenuItemImpl itemData = navigationMenuItemView.getItemData();
                boolean handled = NavigationMenuClick.performItemAction(bottomSheetRunnable, itemData);
                boolean selected;
                if (itemData == null || !itemData.isCheckable() || !handled) {
                    selected = false;
                } else {
                    bottomSheetRunnable.setCheckedItem(itemData);
                    selected = true;
                }
                NavigationMenuPresenter navigationMenuPresenter2 = bottomSheetRunnable;
                if (navigationMenuPresenter2 != null) {
                    navigationMenuPresenter2.setUpdateSuspended(false);
                }
                if (selected) {
                    bottomSheetRunnable.updateMenuView(false);
                    return;
                }
                return;
            case 11:
                MenuItemImpl itemData2 = ((NavigationBarItemView) view).getItemData();
                NavigationBarMenuView selectionHandler = (NavigationBarMenuView) this.target;
                if (!NavigationBarClick.performItemAction(selectionHandler, itemData2)) {
                    itemData2.setChecked(true);
                    return;
                }
                return;
            case 12:
                ((Runnable) this.target).run();
                return;
            case 13:
                Toolbar actionMenuHolder = (Toolbar) this.target;
                // The toolbar's expanded action view, if any, is collapsed.
                boolean menuItem = actionMenuHolder.hasExpandedActionView();
                if (menuItem) {
                    actionMenuHolder.collapseActionView();
                    return;
                }
                return;
            case 14:
                NativeMediationAd mediationAd = (NativeMediationAd) this.target;
                mediationAd.nativeAd.showPrivacyActivity();
                return;
            case 15:
                BasePopup voiceRecordPopup = (BasePopup) this.target;
                CursorAnchorController cursorAnchorController = voiceRecordPopup.anchorController;
                if (cursorAnchorController == null) {
                    return;
                }
                if (((Boolean) cursorAnchorController.state) != null) {
                    voiceRecordPopup.dismissPopup();
                    return;
                }
                return;
            case 16:
                BaseActivity searchActivity = (SearchActivity) this.target;
                if (!searchActivity.hasStoragePermission()) {
                    searchActivity.checkStoragePermission();
                    return;
                }
                return;
            default:
                BottomSheetDialog dialog = (BottomSheetDialog) this.target;
                if (SheetOutsideTouch.isCancelable(dialog) && dialog.isShowing()) {
                    // The dialog reads android:windowCloseOnTouchOutside from its theme once and
                    // keeps it, unless setCanceledOnTouchOutside set it.
                    if (SheetOutsideTouch.closesOnTouchOutside(dialog)) {
                        dialog.cancel();
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
