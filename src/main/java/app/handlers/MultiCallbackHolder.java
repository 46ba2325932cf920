package app.handlers;

import android.graphics.PointF;
import android.net.Uri;

import com.android.billingclient.api.BillingResult;
import com.briteto.pdfreader.pdfviewer.ImageToPDFActivity;

import java.util.Arrays;
import java.util.List;

import app.annotation.UndoEntry;
import app.callbacks4.BillingStateListener;
import app.comment.CommentController;
import app.files.FileInfo;
import app.pdf.editor.DocumentCallbacks;
import app.pdf.editor.PdfEditorSession;
import app.promo.PromotionBillingManager;
import app.state.AnnotationManager;
import app.task.TaskRunnable;
import com.briteto.pdf.viewer.DocumentActivity;
import app.viewmodel.SearchViewModel;
import com.briteto.pdfreader.pdfviewer.convert.search.SearchActivity;
import android.content.Intent;
import com.briteto.pdfreader.pdfviewer.v3.MainActivity;
import com.briteto.pdfreader.pdfviewer.v5.activities.ScannerActivity;
import com.gun0912.tedpermission.TedPermissionResult;
import functions.Consumer2;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import com.briteto.pdfreader.pdfviewer.cloud.activities.CloudManagerActivity;
import com.briteto.pdfreader.pdfviewer.cloud.interfaces.CloudCallback;
import com.briteto.pdfreader.pdfviewer.cloud.model.files.CloudFile;

/**
 * Callbacks of several screens in one class: kind picks the body of each method, and target is
 * cast to the one type that kind was built with.
 */
public class MultiCallbackHolder implements BillingStateListener, Function1<List<? extends Uri>, Unit>, Observer<Object>, Consumer2,
        CloudCallback<List<CloudFile>, String> {
    public final Object target;
    public final int kind;
    /** RecipeSet's id lookup: one state for each id, all starting at the given state. */
    public Object[] entries;

    public MultiCallbackHolder(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    public MultiCallbackHolder(int[] ids, Object initialState) {
        this.target = ids;
        this.kind = -1;
        this.entries = new Object[ids.length];
        Arrays.fill(this.entries, initialState);
    }

    /** Kind 24: PromotionBillingManager's connection; success queries, failure is reported, a lost connection retried. */
    @Override
    public void onSetupFinished(BillingResult result) {
        PromotionBillingManager manager = (PromotionBillingManager) target;
        manager.connecting = false;
        if (result.getResponseCode() == 0) {
            manager.connect();
        } else {
            manager.handleBillingResult(result);
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        PromotionBillingManager manager = (PromotionBillingManager) target;
        manager.connecting = false;
        PromotionBillingManager.scheduleConnect(manager);
    }

    /** Kind 12: images picked for ImageToPDFActivity are added to its list. */
    @Override
    public Unit invoke(List<? extends Uri> uris) {
        ImageToPDFActivity activity = (ImageToPDFActivity) target;
        for (Uri uri : uris) {
            activity.addImage(new FileInfo(activity, uri));
        }
        return Unit.INSTANCE;
    }

    /**
     * Kind 13: the home screen's camera permission answer; granted, the scanner opens. Kind 9: the
     * comment tool's sticky note, placed empty at the tapped page point of the shown page; the
     * placement then ends as a placed stamp's does.
     */
    @Override
    public void accept(Object result) {
        if (kind == 9) {
            app.callbacks4.MultiCallback callback = (app.callbacks4.MultiCallback) target;
            DocumentActivity activity = ((DocumentCallbacks) ((CommentController) callback.getTarget()).host).activity;
            PdfEditorSession session = (PdfEditorSession) activity.document;
            PointF point = (PointF) result;
            int page = activity.pagerView.currentIndex;
            String name = point == null ? null : session.core.addStickyNote(page, "", point.x, point.y);
            if (name != null) {
                session.annotationHistory.recordAdd(page, ((AnnotationManager) session.services.first).getAnnotationId(name),
                        new UndoEntry(2, page, null, null, point, null, "", null, null, 0.0F, 0, null, null, null));
                activity.pagerView.refreshPage(page);
                new TaskRunnable(callback, 27).run();
            }
            return;
        }
        if (((TedPermissionResult) result).isGranted()) {
            MainActivity activity = (MainActivity) target;
            activity.startActivity(new Intent(activity, ScannerActivity.class));
        }
    }

    /**
     * Kind 15: the storage scan of the convert SearchActivity. The subscription ends with the screen,
     * and the loading bar shows while the scan runs; the tabs list the files through their shared
     * view model.
     */
    @Override
    public void onSubscribe(Disposable disposable) {
        SearchActivity activity = (SearchActivity) target;
        activity.compositeDisposable.add(disposable);
        ((SearchViewModel) activity.viewModel).loading.postValue(true);
    }

    @Override
    public void onNext(Object document) {
    }

    @Override
    public void onError(Throwable error) {
        ((SearchViewModel) ((SearchActivity) target).viewModel).loading.postValue(false);
    }

    @Override
    public void onComplete() {
        ((SearchViewModel) ((SearchActivity) target).viewModel).loading.postValue(false);
    }

    /** Kind 29: one page of CloudManagerActivity's file list arrived (through listeners.ReviewListener). */
    @Override
    public void onResponse(List<CloudFile> files) {
        ((CloudManagerActivity) target).onFilesLoaded(files);
    }

    /** Kind 29: the page request of CloudManagerActivity failed. */
    @Override
    public void onError(String error) {
        ((CloudManagerActivity) target).onFilesFailed(error);
    }
}
