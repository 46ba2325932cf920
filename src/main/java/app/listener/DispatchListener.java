/*
 * Routes callbacks from many libraries through one object: each instance holds a target and an
 * integer kind, and most methods cast target to the single type they expect. Only onResult,
 * onComplete and applyToPage switch on kind to choose among several target types. A caller must
 * build each instance with the target type that the triggered method needs, or the cast fails with
 * ClassCastException when the callback fires. The larger paths turn billing purchase queries into
 * premium and RemoveAd flags, and turn file observer events into notifications and EventBus posts.
 * Others open editor pages with font registration and copy a finished Remote Config fetch into app
 * storage before posting a loaded flag.
 */
package app.listener;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.core.util.Pair;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.android.billingclient.api.Purchase;
import com.bririzo.tools.ai.feature.dialog.FullScreenDialog;
import com.bririzo.tools.ai.feature.translate.PDFTranslator;
import com.bririzo.tools.ai.service.TranslateWorker;
import com.briteto.pdf.PdfCore;
import com.briteto.pdf.edit.EzPdfEditorPage;
import com.briteto.pdfreader.pdfviewer.App;
import com.briteto.pdfreader.pdfviewer.Utils.Prefs;
import com.briteto.pdfreader.pdfviewer.R;
import com.briteto.pdfreader.pdfviewer.works.FileObserverWorker;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;
import com.ixronia.office.renderer.viewer.RendererView;
import com.sysafen.ezteditor.core.common.AppConfig;
import com.sysafen.ezteditor.feature.convert.ConvertFragment;
import com.sysafen.ezteditor.feature.convert.OfficeToPdfFragment;
import app.actions.ConsentManager;

import app.pdf.editor.PdfTranslateSheet;

import app.callbacks.SingletonLiveData;

import adlisteners.BannerTool;
import ad.AdSdkManager;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesResponseListener;
import app.ads.ConsumerDispatcher;
import kotlin.Unit;
import kotlinx.coroutines.Deferred;
import app.render.PageRenderer;
import blockmodel.TextBlock;
import pdf.files.DeletedFile;
import pdf.files.NewFile;
import org.greenrobot.eventbus.EventBus;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import com.facebook.internal.instrument.errorreport.ErrorReportData;
import mapping.Mapper;
import filebrowser.MediaFileQuery;
import filebrowser.QueryParams;
import pdf.editor.engine.EditAction;
import pdf.editor.engine.PdfEditorEngine;
import pdf.editor.engine.FontSource;
import picker.UriResultCallback;
import app.dispatch.DispatchHolder;
import app.pdf.MultiPurposeHolder;
import io.reactivex.rxjava3.core.SingleEmitter;
import io.reactivex.rxjava3.core.SingleOnSubscribe;
import watcher.FileEventListener;

import java.io.File;
import java.io.IOException;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.atomic.AtomicReference;

// Shared callback adapter; `kind` selects the behaviour where one interface serves several targets.
public final class DispatchListener implements
        Continuation, OnCompleteListener, CallbackToFutureAdapter.Resolver, EditAction, UriResultCallback,
        ConsentInformation.OnConsentInfoUpdateFailureListener, SingleOnSubscribe, OnPaidEventListener,
        Mapper, PDFTranslator.OnProgressListener, com.facebook.internal.FeatureManager.Callback,
        FileEventListener, OnSuccessListener, OnApplyWindowInsetsListener, PurchasesResponseListener {

    /**
     * Read only by the methods that switch on it. It is fixed at construction and has no effect on
     * the methods that serve a single target.
     */
    public final int kind;
    /**
     * What each callback acts on. Both fields are final and set only by the constructor, so an
     * instance stays bound to one target for its whole life.
     */
    public final Object target;

    @Override
    public void subscribe(SingleEmitter emitter) {
        // Target must be a Pair of a MediaFileQuery and the QueryParams to run. The cast happens
        // before the disposal check, so a wrong target fails even for a disposed subscriber.
        Pair queryTask = (Pair) this.target;
        // A disposed subscriber gets nothing and the query is never run, so no work is done for a
        // result that nobody will read.
        if (emitter.isDisposed()) {
            return;
        }
        // The query runs synchronously on whatever thread the Single is subscribed on, and its
        // single result is emitted once.
        emitter.onSuccess(((MediaFileQuery) queryTask.first).query2((QueryParams) queryTask.second));
    }

    /**
     * Arguments come as target then kind, the reverse of the field order, so callers must not swap
     * them.
     */
    public DispatchListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object apply(Object value) {
        // The AppLovin SDK's own ad bookkeeping: its stand-in serves no ad, so the value passes on unchanged.
        return value;
    }

    @Override
    public Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        // Target must be a kotlinx Deferred; the future handed out by CallbackToFutureAdapter
        // mirrors its outcome.
        Deferred job = (Deferred) this.target;
        // The handler runs once when the job finishes. A null cause means normal completion, so
        // getCompleted can be read without throwing at that point.
        job.invokeOnCompletion(cause -> {
            // A CancellationException cause makes the future cancelled rather than failed, so
            // listeners see isCancelled. Any other cause becomes the future's exception.
            if (cause == null) completer.set(job.getCompleted());
            else if (cause instanceof CancellationException) completer.setCancelled();
            else completer.setException(cause);
            // Unit is returned because the handler is a Kotlin function type that must yield a
            // value.
            return Unit.INSTANCE;
        });
        // The returned string is only the debug label that CallbackToFutureAdapter attaches to the
        // future.
        return "Deferred.asListenableFuture";
    }

    @Override
    public void onResult(Object value) {
        // Kinds 20 and 21 forward the picked save location to the convert screens; kind 24 takes a
        // laid-out page of app.render.HwpxPageLoader. Every other kind treats target as a
        // PdfTranslateSheet.
        switch (this.kind) {
            // A null uri is dropped here, so a picker closed without a choice leaves the fragment
            // untouched; kind 21 does the same.
            case 20:
                if (value != null) ((ConvertFragment) this.target).copyResultTo((Uri) value);
                return;
            case 21:
                if (value != null) ((OfficeToPdfFragment) this.target).saveResult((Uri) value);
                return;
            // Kinds 24 and 25 have no null check, so whatever value arrives is appended to pages
            // as it is.
            case 24:
                // A page that app.paging.PageFiller closed joins the HWPX loader's pages.
                ((app.render.HwpxPageLoader) this.target).pages.add(value);
                return;
            case 25:
                // The same for the binary HWP renderer.
                ((app.render.HwpxPageRenderer) this.target).pages.add(value);
                return;
            default:
                // With no translation result, or a null uri, the sheet ignores the picked location.
                ((PdfTranslateSheet) this.target).saveTranslatedPdf((Uri) value);
                return;
        }
    }

    @Override
    public void onQueryPurchasesResponse(BillingResult status, List list) {
        // Target is a DispatchHolder whose second element must be the App. That App supplies both
        // the Prefs store and the SharedPreferences file named after the app_name string.
        App app = (App) ((DispatchHolder) this.target).second;
        Prefs dataWarehouse = new Prefs(app);
        // Only response code 0, the billing library's OK code, changes anything. Any other result
        // leaves premium and RemoveAd exactly as they were stored.
        if (status.getResponseCode() == 0) {
            // An empty list changes nothing, so premium keeps its earlier stored value when no
            // purchases come back.
            for (Purchase purchase : (List<Purchase>) list) {
                // Purchases are applied in list order and product by product, so the last one
                // processed decides the final state. A purchase whose state is not 1 sets the state
                // to 0 even after an earlier purchase set it to 1.
                if (purchase.getPurchaseState() == 1) {
                    List products = purchase.getProducts();
                    int size = products.size();
                    int index = 0;
                    while (index < size) {
                        Object item = products.get(index);
                        index++;
                        String product = (String) item;
                        // Product ids are matched by substring, so any id containing the no-ads
                        // token takes this branch. This branch stores premium 0 but RemoveAd true,
                        // so ad removal is tracked apart from premium.
                        if (product.contains("sub_monthly_no_ads")) {
                            dataWarehouse.setPremium(0);
                            SharedPreferences.Editor editor = app.getSharedPreferences(app.getString(R.string.app_name), 0).edit();
                            editor.putBoolean("RemoveAd", true);
                            editor.apply();
                            continue;
                        }
                        // Worked case: a purchased product whose id contains neither trial token
                        // sets premium 0 and RemoveAd false. An id containing either trial token
                        // sets premium 1 and leaves RemoveAd alone.
                        if (!product.contains("sub_monthly_trial") && !product.contains("sub_yearly_trial")) {
                            dataWarehouse.setPremium(0);
                            SharedPreferences.Editor editor = app.getSharedPreferences(app.getString(R.string.app_name), 0).edit();
                            editor.putBoolean("RemoveAd", false);
                            editor.apply();
                            continue;
                        }
                        // Because this write happens per product, a purchase listing a trial id
                        // after a no-ads id ends with premium 1.
                        dataWarehouse.setPremium(1);
                    }
                    // Skips the premium reset below, which applies only to purchases not in state
                    // 1.
                    continue;
                }
                dataWarehouse.setPremium(0);
            }
        }
    }

    @Override
    public void onFileEvent(int event, String path) {
        File file;
        // Target must be the FileObserverWorker that owns the notification helper and the
        // application context.
        FileObserverWorker fileObserverWorker = (FileObserverWorker) this.target;
        // Calling getClass makes a null target fail here with NullPointerException before any path
        // work starts.
        fileObserverWorker.getClass();
        // Null paths and any path containing .pending are skipped, so files flagged that way never
        // raise a notification or an event.
        if (path == null || path.contains(".pending")) {
            return;
        }
        File observedFile = new File(path);
        // Event 128 is the one logged as moved-to. Its extension checks are case-sensitive, unlike
        // the deletion branch, so a name ending in .PDF gets no notification here.
        if (event == 128) {
            Log.e("xxx2", "onMOVED_TO".concat(path));
            // Directories and paths that no longer name a regular file are ignored.
            if (!observedFile.isFile()) {
                return;
            }
            // Word extensions are tested first by negation, and the nested branches pick the icon
            // and message per type. Only PDFs pass true as the final argument.
            if (!path.endsWith(".docx") && !path.endsWith(".doc")) {
                if (path.endsWith(".xlsx") || path.endsWith(".xls")) {
                    fileObserverWorker.showFileNotification(R.drawable.v5_ic_xls, observedFile, observedFile.getName(), fileObserverWorker.getApplicationContext().getString(R.string.you_have_a_new_excel_file), false);
                    return;
                }
                if (path.endsWith(".ppt") || path.endsWith(".pptx")) {
                    fileObserverWorker.showFileNotification(R.drawable.v5_ic_ppt, observedFile, observedFile.getName(), fileObserverWorker.getApplicationContext().getString(R.string.you_have_a_new_powerpoint_file), false);
                    return;
                } else {
                    if (path.endsWith(".pdf")) {
                        fileObserverWorker.showFileNotification(R.drawable.v5_ic_pdf, observedFile, observedFile.getName(), fileObserverWorker.getApplicationContext().getString(R.string.you_have_a_new_pdf_file), true);
                        return;
                    }
                    // Unrecognised extensions end silently. The moved-to path, unlike creation,
                    // never posts a NewFile event.
                    return;
                }
            }
            fileObserverWorker.showFileNotification(R.drawable.v5_ic_word, observedFile, observedFile.getName(), fileObserverWorker.getApplicationContext().getString(R.string.you_have_a_new_word_file), false);
            return;
        }
        // Event 256 is the creation path handled below, and 512 and 1024 are both logged as
        // deletions. Any other event value returns without effect.
        if (event != 256) {
            if (event == 512 || event == 1024) {
                Log.e("xxx2", "on check ext DELETE: ".concat(path));
                // The absolute path is lowercased, so deletion matching ignores extension case.
                // There is no isFile check, because the file is expected to be gone.
                String lowerCase = observedFile.getAbsolutePath().toLowerCase();
                if (lowerCase.endsWith(".docx") || lowerCase.endsWith(".doc") || lowerCase.endsWith(".pdf") || lowerCase.endsWith(".xlsx") || lowerCase.endsWith(".xls") || lowerCase.endsWith(".ppt") || lowerCase.endsWith(".pptx")) {
                    // Only the seven tracked extensions post a DeletedFile on the default
                    // EventBus. Other deleted files are logged as checked and then dropped.
                    EventBus bus = EventBus.getDefault();
                    DeletedFile deletedFile = new DeletedFile(observedFile);
                    bus.post(deletedFile);
                    Log.e("xxx2", "onDELETE: ".concat(path));
                    return;
                }
                return;
            }
            return;
        }
        Log.e("xxx2", "onCreate".concat(path));
        // Creation repeats the moved-to type checks, then posts a NewFile event.
        if (!observedFile.isFile()) {
            return;
        }
        if (!path.endsWith(".docx") && !path.endsWith(".doc")) {
            if (path.endsWith(".xlsx") || path.endsWith(".xls")) {
                fileObserverWorker.showFileNotification(R.drawable.v5_ic_xls, observedFile, observedFile.getName(), fileObserverWorker.getApplicationContext().getString(R.string.you_have_a_new_excel_file), false);
            } else if (path.endsWith(".ppt") || path.endsWith(".pptx")) {
                fileObserverWorker.showFileNotification(R.drawable.v5_ic_ppt, observedFile, observedFile.getName(), fileObserverWorker.getApplicationContext().getString(R.string.you_have_a_new_powerpoint_file), false);
            } else if (path.endsWith(".pdf")) {
                fileObserverWorker.showFileNotification(R.drawable.v5_ic_pdf, observedFile, observedFile.getName(), fileObserverWorker.getApplicationContext().getString(R.string.you_have_a_new_pdf_file), true);
            } else {
                // Unknown types return before the post, so NewFile is sent only for a file that
                // also got a notification.
                return;
            }
        } else {
            fileObserverWorker.showFileNotification(R.drawable.v5_ic_word, observedFile, observedFile.getName(), fileObserverWorker.getApplicationContext().getString(R.string.you_have_a_new_word_file), false);
        }
        file = observedFile;
        // The logged length is read at the moment the event is handled.
        Log.e("GetFileSizeBug", "startFileObserver: " + file.length());
        // NewFile goes to the default EventBus after the notification has been requested, so
        // subscribers hear only about recognised document types.
        EventBus eventBus = EventBus.getDefault();
        NewFile newFile = new NewFile(file);
        eventBus.post(newFile);
    }

    @Override
    public void onCompleted(boolean enabled) {
        // Target must be the path string handed to ErrorReportData.
        String path = (String) this.target;
        // Nothing is read or written unless the feature callback reports enabled.
        if (enabled) {
            // Invalid reports are skipped, and any exception from loading or saving is swallowed,
            // so this callback never throws back into the feature manager.
            try {
                ErrorReportData report = new ErrorReportData(path);
                if (report.isValid()) {
                    report.save();
                }
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public boolean applyToPage(EzPdfEditorPage page) {
        // Kind 8 deletes the block whose index the TextBlock holds. Every other kind casts target
        // to an int array and hands it to inputUcs. The boolean result is whatever the page call
        // returns.
        switch (this.kind) {
            case 8:
                return page.deleteBlock(((TextBlock) this.target).blockIndex);
            default:
                return page.inputUcs((int[]) this.target);
        }
    }

    // Opens the page and registers every non-empty editor face with it, warning when some are refused.
    public EzPdfEditorPage openPage(int pageIndex) {
        // fontSources and fontIds are read in parallel by position, so entry i of each must
        // describe the same face. fontIds needs at least as many entries as fontSources.
        PdfEditorEngine engine = (PdfEditorEngine) this.target;
        ArrayList faces = engine.fontSources;
        // A native handle of 0 returns null without opening a page or reading any font.
        long handle = engine.host.core.handle;
        if (handle != 0L) {
            EzPdfEditorPage page = EzPdfEditorPage.open(pageIndex, handle);
            // A null page from open also gives null, and no font data is read in that case.
            if (page != null) {
                int offered = 0;
                int accepted = 0;
                for (int i = 0; i < faces.size(); i++) {
                    byte[] data = ((FontSource) faces.get(i)).read();
                    // Faces that read as null or empty are not counted as offered, so they can
                    // never trigger either warning.
                    if (data != null && data.length != 0) {
                        offered++;
                        // An addFont result of 0 or more counts as accepted, and a negative result
                        // counts as a refusal.
                        if (page.addFont((Integer) engine.fontIds.get(i), data) >= 0) {
                            accepted++;
                        }
                    }
                }
                // Worked case: three non-empty faces all refused gives offered 3 and accepted 0,
                // which logs the long warning. Two of three accepted logs the short count line. No
                // usable faces logs nothing.
                if (offered > 0 && accepted == 0) {
                    com.facebook.appevents.ViewerHelpers.log("EzPdfEditorEngine: page " + pageIndex + " accepted 0 of " + offered
                            + " editor faces \u2014 the native glyph service registered none of them, so typing falls back to the page's own font and any rune outside its encoding will be refused at save (is libezpdf built with FreeType?)");
                    // The page is still returned after every face is refused, so editing goes on
                    // without the extra faces.
                    return page;
                }
                if (accepted < offered) {
                    com.facebook.appevents.ViewerHelpers.log("EzPdfEditorEngine: page " + pageIndex + " accepted " + accepted + " of "
                            + offered + " editor faces");
                }
                return page;
            }
        }
        return null;
    }

    // "current/total" label; total falls back to -1 when no document is held.
    public String pageLabel(int pageIndex) {
        // dataModel.primary must be an AtomicReference holding the current PageRenderer, or null
        // when none is held.
        MultiPurposeHolder renderState = ((RendererView) this.target).dataModel;
        Integer fallback = -1;
        // The shown index is one-based: pageIndex 0 with a ten-page document reads 1/10, and with
        // no renderer it reads 1/-1.
        return pageIndex + 1 + "/" + (Optional.ofNullable((PageRenderer) ((AtomicReference) renderState.primary).get()).map(PageRenderer::getPageCount)
                .orElse(fallback)).intValue();
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        // Passes both the stored target view and the view the insets arrived on to the dialog
        // helper. The insets that the helper returns go back to the framework.
        return FullScreenDialog.onApplyWindowInsets((View) this.target, view, insets);
    }

    @Override
    public void onComplete(Task task) {
        switch (this.kind) {
            // Kind 2 releases the wakeful hold for the target Intent once the task finishes,
            // whether it succeeded or not.
            case 2:
                androidx.legacy.content.WakefulBroadcastReceiver.completeWakefulIntent((Intent) this.target);
                return;
            // Kind 3 completes the target source with null. trySetResult has no effect if the
            // source is already complete, so a repeated call does nothing.
            case 3:
                ((com.google.android.gms.tasks.TaskCompletionSource) this.target).trySetResult(null);
                return;
            // Kind 4 cancels the target ScheduledFuture without interrupting it if it is already
            // running.
            case 4:
                ((ScheduledFuture) this.target).cancel(false);
                return;
            // Any other kind treats the task as the Remote Config fetch and target as the App.
            default:
                onRemoteConfigFetched(task);
                return;
        }
    }

    @Override
    public void onConsentInfoUpdateFailure(FormError error) {
        ((ConsentManager) this.target).getClass();
    }

    @Override
    public void onPaidEvent(AdValue value) {
        TextUtils.isEmpty(((BannerTool) this.target).adUnitId);
        value.getPrecisionType();
        value.getCurrencyCode();
        value.getValueMicros();
        if (((AtomicReference) AdSdkManager.getInstance().listenerRef).get() != null) {
            throw new ClassCastException();
        }
        Optional.ofNullable(null).ifPresent(new ConsumerDispatcher(1));
    }

    @Override
    public void onProgress(int progress, String message) {
        // Forwards each progress value and message to the worker's static reporter, with the
        // target worker passed as its first argument.
        TranslateWorker.reportProgress((TranslateWorker) this.target, progress, message);
    }

    @Override
    public void onSuccess(Object value) {
        // The Vungle SDK's own app-set-id bookkeeping: its stand-in keeps none.
    }

    // Reads the registration token out of the RPC response bundle.
    @Override
    public Object then(Task task) {
        // The catch rethrows every Throwable unchecked, so the continuation's task fails with the
        // original IOException even though then declares no checked exception.
        try {
            this.target.getClass();
            // getResult rethrows an IOException from the earlier task directly, and a null bundle
            // is treated as an unavailable service.
            Bundle result = (Bundle) task.getResult(IOException.class);
            if (result == null) {
                throw new IOException("SERVICE_NOT_AVAILABLE");
            }
            // The keys are checked in order: a registration_id wins, then an unregistered value,
            // then the error key. A bundle with none of them is logged and fails as unavailable.
            String token = result.getString("registration_id");
            if (token != null) {
                return token;
            }
            String unregistered = result.getString("unregistered");
            if (unregistered != null) {
                return unregistered;
            }
            String error = result.getString("error");
            // An RST error maps to its own reset message, and any other error string becomes the
            // exception message as it is.
            if ("RST".equals(error)) {
                throw new IOException("INSTANCE_ID_RESET");
            }
            if (error != null) {
                throw new IOException(error);
            }
            Log.w("FirebaseMessaging", "Unexpected response: " + result, new Throwable());
            throw new IOException("SERVICE_NOT_AVAILABLE");
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The unchecked cast to T lets a checked exception leave a method that declares none. The
     * RuntimeException return type lets callers write throw, though the method never returns
     * normally.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private void onRemoteConfigFetched(Task task) {
        // Target must be the App that owns remoteConfig and the remoteConfigLoaded flag.
        App app = (App) this.target;
        App instance = App.instance;

        // This path runs whether or not the fetch succeeded, so after a failure the values read
        // below are whatever the config already holds as active or default values.
        Log.d("SplashScreen", "Remote Config fetch and activate completed: " + task.isSuccessful());

        // Each ad key is read as a string and passed to c_2.Q under the same key name; the order
        // of these calls has no dependency between keys.
        com.bumptech.glide.c_2.Q(app, "banner_h", app.remoteConfig.getString("banner_h"));
        com.bumptech.glide.c_2.Q(app, "inter_h", app.remoteConfig.getString("inter_h"));
        com.bumptech.glide.c_2.Q(app, "inter_handle_h", app.remoteConfig.getString("inter_handle_h"));
        com.bumptech.glide.c_2.Q(app, "open_h", app.remoteConfig.getString("open_h"));
        com.bumptech.glide.c_2.Q(app, "reward_h", app.remoteConfig.getString("reward_h"));
        com.bumptech.glide.c_2.Q(app, "native_h", app.remoteConfig.getString("native_h"));
        com.bumptech.glide.c_2.Q(app, "banner_new", app.remoteConfig.getString("banner_new"));
        com.bumptech.glide.c_2.Q(app, "banner_read_new", app.remoteConfig.getString("banner_read_new"));
        com.bumptech.glide.c_2.Q(app, "inter_new", app.remoteConfig.getString("inter_new"));
        com.bumptech.glide.c_2.Q(app, "inter_handle_new", app.remoteConfig.getString("inter_handle_new"));
        com.bumptech.glide.c_2.Q(app, "open_new", app.remoteConfig.getString("open_new"));
        com.bumptech.glide.c_2.Q(app, "native_new", app.remoteConfig.getString("native_new"));
        com.bumptech.glide.c_2.Q(app, "native_exit_new", app.remoteConfig.getString("native_exit_new"));
        com.bumptech.glide.c_2.Q(app, "native_exit_new_v2", app.remoteConfig.getString("native_exit_new_v2"));
        com.bumptech.glide.c_2.Q(app, "native_list_25092025", app.remoteConfig.getString("native_list_25092025"));

        // The same values are read again for logging, with each label joined to its value without
        // a separator.
        Log.e("AdsUnitDebug", "BANNER_HIGH".concat(app.remoteConfig.getString("banner_h")));
        Log.e("AdsUnitDebug", "INTER_HIGH".concat(app.remoteConfig.getString("inter_h")));
        Log.e("AdsUnitDebug", "INTER_HANDLE_HIGH".concat(app.remoteConfig.getString("inter_handle_h")));
        Log.e("AdsUnitDebug", "OPEN_HIGH".concat(app.remoteConfig.getString("open_h")));
        Log.e("AdsUnitDebug", "NATIVE_HIGH".concat(app.remoteConfig.getString("native_h")));
        Log.e("AdsUnitDebug", "banner new".concat(app.remoteConfig.getString("banner_new")));
        Log.e("AdsUnitDebug", "BANNER_READ_NEW".concat(app.remoteConfig.getString("banner_read_new")));
        Log.e("AdsUnitDebug", "INTER_NEW".concat(app.remoteConfig.getString("inter_new")));
        Log.e("AdsUnitDebug", "INTER_HANDLE_NEW".concat(app.remoteConfig.getString("inter_handle_new")));
        Log.e("AdsUnitDebug", "OPEN_NEW".concat(app.remoteConfig.getString("open_new")));
        Log.e("AdsUnitDebug", "NATIVE_NEW".concat(app.remoteConfig.getString("native_new")));
        Log.e("AdsUnitDebug", "NATIVE_EXIT_NEW".concat(app.remoteConfig.getString("native_exit_new")));
        Log.e("AdsUnitDebug", "NATIVE_EXIT_NEW_V2".concat(app.remoteConfig.getString("native_exit_new_v2")));
        Log.e("AdsUnitDebug", "NATIVE_LIST_25092025".concat(app.remoteConfig.getString("native_list_25092025")));

        // Update, timeout and native-read keys follow the same pattern of reading a string and
        // passing it to c_2.Q under the same name.
        com.bumptech.glide.c_2.Q(app, "update_ui", app.remoteConfig.getString("update_ui"));
        com.bumptech.glide.c_2.Q(app, "update_noti", app.remoteConfig.getString("update_noti"));
        com.bumptech.glide.c_2.Q(app, "update_ui_v3", app.remoteConfig.getString("update_ui_v3"));
        com.bumptech.glide.c_2.Q(app, "update_feature", app.remoteConfig.getString("update_feature"));
        com.bumptech.glide.c_2.Q(app, "splash_time_out", app.remoteConfig.getString("splash_time_out"));
        com.bumptech.glide.c_2.Q(app, "handle_time_out", app.remoteConfig.getString("handle_time_out"));
        com.bumptech.glide.c_2.Q(app, "native_read", app.remoteConfig.getString("native_read"));
        com.bumptech.glide.c_2.Q(app, "test_native", app.remoteConfig.getString("test_native"));

        com.bumptech.glide.c_2.Q(app, "show_ai", app.remoteConfig.getString("show_ai"));
        com.bumptech.glide.c_2.Q(app, "show_inter_handle", app.remoteConfig.getString("show_inter_handle"));
        // off_inter_open_file is read as a boolean and goes to c_2.R, the call used below for
        // every boolean key.
        com.bumptech.glide.c_2.R(app, "off_inter_open_file", app.remoteConfig.getBoolean("off_inter_open_file"));
        com.bumptech.glide.c_2.Q(app, "show_onboarding", app.remoteConfig.getString("show_onboarding"));
        com.bumptech.glide.c_2.Q(app, "freemium_us", app.remoteConfig.getString("freemium_us"));
        com.bumptech.glide.c_2.Q(app, "show_onboarding_v4", app.remoteConfig.getString("show_onboarding_v4"));
        com.bumptech.glide.c_2.Q(app, "paywall_v2", app.remoteConfig.getString("paywall_v2"));
        com.bumptech.glide.c_2.Q(app, "consider_paywall", app.remoteConfig.getString("consider_paywall"));
        com.bumptech.glide.c_2.Q(app, "domain_url", app.remoteConfig.getString("domain_url"));

        // The two long values skip the c_2 calls and go straight into the pref_app
        // SharedPreferences file. apply writes them in the background.
        long delay = app.remoteConfig.getLong("time_load_ad");
        app.getSharedPreferences("pref_app", Context.MODE_PRIVATE).edit().putLong("time_load_ad", delay).apply();

        com.bumptech.glide.c_2.Q(app, "remote_update", app.remoteConfig.getString("remote_update"));
        Log.d("RemoteUpdates", "remote_update: ".concat(app.remoteConfig.getString("remote_update")));

        long interDelay = app.remoteConfig.getLong("time_delay_inter_230625");
        app.getSharedPreferences("pref_app", Context.MODE_PRIVATE).edit().putLong("time_delay_inter_230625", interDelay).apply();
        Log.d("xxx", "Interstitial time delay (230625): " + interDelay);
        Log.d("xxx", "domain_url: ".concat(app.remoteConfig.getString("domain_url")));
        Log.d("xxx", "time_load_ad: " + app.remoteConfig.getLong("time_load_ad"));

        // Every boolean is read first and then passed on in groups, so the values reflect a single
        // snapshot of the config.
        boolean v_off_inter_home = app.remoteConfig.getBoolean("off_inter_home");
        boolean v_off_inter_back = app.remoteConfig.getBoolean("off_inter_back");
        boolean v_is_iap = app.remoteConfig.getBoolean("is_iap");
        boolean v_off_inter_file_home = app.remoteConfig.getBoolean("off_inter_file_home");
        boolean v_use_adguard = app.remoteConfig.getBoolean("use_adguard");
        boolean v_hide_banner = app.remoteConfig.getBoolean("hide_reader_banner_with_native");
        boolean v_show_collapsible_native = app.remoteConfig.getBoolean("show_collapsible_native");
        boolean v_show_collapsible_native_home = app.remoteConfig.getBoolean("show_collapsible_native_home");
        boolean v_use_refresh_time_native = app.remoteConfig.getBoolean("use_refresh_time_for_clp_native");
        boolean v_show_collapse_when_read_done = app.remoteConfig.getBoolean("show_collapse_when_read_done");
        boolean v_show_native_exit_v2 = app.remoteConfig.getBoolean("show_native_exit_v2");
        boolean v_show_native_exit_v3 = app.remoteConfig.getBoolean("show_native_exit_v3");
        boolean v_use_new_pdf_kit = app.remoteConfig.getBoolean("use_new_pdf_kit");
        boolean v_use_new_pdf_kit_0625 = app.remoteConfig.getBoolean("use_new_pdf_kit_06252026");
        boolean v_use_new_pdf_kit_0626 = app.remoteConfig.getBoolean("use_new_pdf_kit_06262026");
        boolean v_premium_feature = app.remoteConfig.getBoolean("premium_feature");
        boolean v_sub_no_ads = app.remoteConfig.getBoolean("sub_no_ads");

        com.bumptech.glide.c_2.R(app, "off_inter_home", v_off_inter_home);
        com.bumptech.glide.c_2.R(app, "off_inter_back", v_off_inter_back);
        com.bumptech.glide.c_2.R(app, "off_inter_file_home", v_off_inter_file_home);
        com.bumptech.glide.c_2.R(app, "use_adguard", v_use_adguard);
        com.bumptech.glide.c_2.R(app, "hide_reader_banner_with_native", v_hide_banner);

        // This value is also copied into the static AppConfig field, so code reading that field
        // sees it without a preferences lookup.
        AppConfig.hideBannerWithNative = v_hide_banner;

        com.bumptech.glide.c_2.R(app, "use_new_pdf_kit", v_use_new_pdf_kit);
        com.bumptech.glide.c_2.R(app, "use_new_pdf_kit_06252026", v_use_new_pdf_kit_0625);
        com.bumptech.glide.c_2.R(app, "use_new_pdf_kit_06262026", v_use_new_pdf_kit_0626);
        com.bumptech.glide.c_2.R(app, "premium_feature", v_premium_feature);
        com.bumptech.glide.c_2.R(app, "sub_no_ads", v_sub_no_ads);
        com.bumptech.glide.c_2.R(app, "is_iap", v_is_iap);

        com.bumptech.glide.c_2.R(app, "show_native_exit_v2", v_show_native_exit_v2);
        com.bumptech.glide.c_2.R(app, "show_native_exit_v3", v_show_native_exit_v3);
        com.bumptech.glide.c_2.R(app, "show_collapsible_native", v_show_collapsible_native);
        com.bumptech.glide.c_2.R(app, "show_collapsible_native_home", v_show_collapsible_native_home);
        com.bumptech.glide.c_2.R(app, "use_refresh_time_for_clp_native", v_use_refresh_time_native);
        com.bumptech.glide.c_2.R(app, "show_collapse_when_read_done", v_show_collapse_when_read_done);

        com.bumptech.glide.c_2.Q(app, "show_default_dialog", app.remoteConfig.getString("show_default_dialog"));
        // Reads back through c_2.v the key that was just passed to c_2.Q, for logging.
        Log.d("xxx", "Show default dialog config: " + com.bumptech.glide.c_2.v(app, "show_default_dialog"));

        com.bumptech.glide.c_2.R(app, "is_korea", app.remoteConfig.getBoolean("is_korea"));

        com.bumptech.glide.c_2.R(app, "is_ebook", app.remoteConfig.getBoolean("is_ebook"));

        com.bumptech.glide.c_2.R(app, "sub_month_031225", app.remoteConfig.getBoolean("sub_month_031225"));
        com.bumptech.glide.c_2.Q(app, "yearly_india", app.remoteConfig.getString("yearly_india"));

        // Every key of the activated and default configs with its resolved value. A static value
        // (source 0, a key found in neither) is shown as empty, so its line is left blank; blank
        // lines stay in the list, which keeps one entry per key.
        ArrayList lines = new ArrayList<>();
        for (Map.Entry<String, FirebaseRemoteConfigValue> entry : app.remoteConfig.getAll().entrySet()) {
            FirebaseRemoteConfigValue value = entry.getValue();
            String text = value.getSource() == FirebaseRemoteConfig.VALUE_SOURCE_STATIC ? "" : value.asString();
            lines.add(text.length() > 0 ? entry.getKey() + " -> " + text : "");
        }
        Log.e("HH32k1", "logConfig: " + lines);

        // The last string group sits inside a try, so a failure logs one message and skips the
        // remaining copies. Keys handed off before the failure are not rolled back.
        try {
            String bottomAds = app.remoteConfig.getString("bottom_ads");
            String adDelay = app.remoteConfig.getString("ad_delay");
            String handleFile = app.remoteConfig.getString("handle_file");
            String offInter = app.remoteConfig.getString("off_inter");
            String editPdf = app.remoteConfig.getString("edit_pdf");
            String newUi = app.remoteConfig.getString("new_ui");
            String permissionNotification = app.remoteConfig.getString("permission_notification");
            String fileConvert = app.remoteConfig.getString("file_convert2");
            String showGdpr = app.remoteConfig.getString("SHOW_GDPR");

            Log.d("xxx", "Other configs: banner=" + bottomAds + "/ad_delay: " + adDelay + "/" + handleFile + "/off_inter:" + offInter + "/edit_pdf:" + editPdf + "/new_ui: " + newUi);

            try {
                // time_delay_ads is narrowed to int. If reading it throws, the key is still
                // written, with 0.
                int timeDelayAds = (int) app.remoteConfig.getLong("time_delay_ads");
                Log.d("xxx", "Ad time delay: " + timeDelayAds);
                com.bumptech.glide.c_2.P(app, timeDelayAds, "time_delay_ads");
            } catch (Exception e) {
                Log.e("xxx", "Error parsing 'time_delay_ads': " + e.getMessage());
                com.bumptech.glide.c_2.P(app, 0, "time_delay_ads");
            }

            com.bumptech.glide.c_2.Q(app, "bottom_ads", bottomAds);
            com.bumptech.glide.c_2.Q(app, "ad_delay", adDelay);
            com.bumptech.glide.c_2.Q(app, "handle_file", handleFile);
            com.bumptech.glide.c_2.Q(app, "off_inter", offInter);
            com.bumptech.glide.c_2.Q(app, "edit_pdf", editPdf);
            com.bumptech.glide.c_2.Q(app, "new_ui", newUi);
            com.bumptech.glide.c_2.Q(app, "permission_notification", permissionNotification);
            com.bumptech.glide.c_2.Q(app, "file_convert2", fileConvert);
            com.bumptech.glide.c_2.Q(app, "SHOW_GDPR", showGdpr);
        } catch (Exception e) {
            Log.e("xxx", "Error saving other remote config values: " + e.getMessage());
        }

        // The flag is set last, after every copy call above has run, and is posted through the
        // shared LiveData. postValue delivers it to observers on the main thread later, not at
        // once.
        app.remoteConfigLoaded = true;
        SingletonLiveData.getInstance().postValue(app.remoteConfigLoaded);
    }
}
