/*
 * Holds one integer kind and three captured objects, and implements many callback interfaces so
 * that one holder type can stand in for many small callbacks. Most methods cast the captured
 * objects to the types they expect and run one action; six of them switch on kind to pick a
 * variant, and unmatched kinds fall to each switch's default branch. The work covers PDF editor
 * tasks (combining a document, applying a form field edit, resizing a widget with undo history),
 * Apache POI encryption header output, and storing, reading and summarising events in the
 * datatransport SQLite store. It also covers bridging into CallbackToFutureAdapter futures, plus
 * dismissal, ad and redaction-result callbacks. Instances never change after construction, so
 * correctness rests on the creator passing objects in the order and types each method casts to; a
 * mismatch surfaces only as a ClassCastException when the callback fires.
 */
package app.dispatch;

import android.app.Activity;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.applovin.sdk.AppLovinPostbackListener;
import com.bririzo.tools.ai.feature.translate.PDFTranslator;
import com.briteto.pdf.PdfCore;
import com.briteto.pdf.edit.EzPdfEditorPage;
import com.briteto.pdf.viewer.DocumentActivity;
import com.google.android.datatransport.Encoding;
import com.google.android.datatransport.Priority;
import com.google.android.datatransport.runtime.EncodedPayload;
import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.firebase.transport.ClientMetrics;
import com.google.android.datatransport.runtime.firebase.transport.GlobalMetrics;
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;
import com.google.android.datatransport.runtime.firebase.transport.LogSourceMetrics;
import com.google.android.datatransport.runtime.firebase.transport.StorageMetrics;
import com.google.android.datatransport.runtime.firebase.transport.TimeWindow;
import com.google.android.datatransport.runtime.logging.Logging;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStoreAccess;
import com.google.android.datatransport.runtime.scheduling.persistence.PersistedEvent;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;
import com.google.android.datatransport.runtime.util.PriorityMapping;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.messaging.FirebaseMessaging;
import androidx.concurrent.futures.CallbackToFutureAdapter;

import app.ads.AdLoadCallback;
import app.ads.AdManager;
import app.annotation.AnnotationSnapshot;
import app.annotation.FormWidgetManager;
import app.annotation.WidgetSnapshot;
import app.form.FormValues;
import app.forms.FormFieldBounds;
import app.listener.SearchCache;
import app.panel.PropertyPanel;
import app.panel.PropertyPanelController;
import app.panel.PropertyUpdateRunnable;
import pdf.editor.ui.ActionRunnable;
import app.pdf.editor.DocumentEngine;
import app.annotation.AnnotationSlot;
import app.pdf.editor.PdfEditorSession;
import app.pdf.editor.PdfPageView;
import app.pdf.editor.PdfPagerView;
import app.sheet.DismissListener;
import app.sheet.DismissReason;
import app.task.Job;
import app.task.TaskKey;
import tasks.TaskRunner;
import navigation.PageBlocks;
import pdf.editor.engine.BitmapEditAction;
import pdf.editor.engine.EditAction;
import pdf.editor.engine.PageTask;
import blockmodel.TextBlock;
import pdf.editor.ui.IoCallable;
import pdf.editor.ui.ResultCallback;
import pdf.editor.ui.TaskResult;

import java.io.File;
import java.io.IOException;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.attribute.BasicFileAttributes;
import java.nio.file.attribute.PosixFileAttributes;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.io.file.DeleteOption;
import org.apache.commons.io.file.PathUtils;
import org.apache.commons.io.filefilter.PathVisitorFileFilter;
import org.apache.commons.io.function.IOFunction;
import org.apache.commons.io.function.IOSupplier;
import org.apache.commons.lang3.Functions;
import org.apache.commons.lang3.function.Failable;
import org.apache.commons.lang3.function.FailableBiPredicate;
import org.apache.commons.lang3.function.FailableBooleanSupplier;
import org.apache.poi.hssf.record.Record;
import org.apache.poi.hssf.record.UserSViewBegin;
import org.apache.poi.hssf.record.HeaderFooterRecord;
import org.apache.poi.util.HexDump;
import org.apache.poi.hssf.record.aggregates.CustomViewSettingsRecordAggregate;
import org.apache.poi.hssf.record.aggregates.PageSettingsBlock;
import org.apache.poi.hssf.record.aggregates.RecordAggregate;
import org.apache.poi.poifs.crypt.EncryptionInfo;
import org.apache.poi.poifs.crypt.binaryrc4.BinaryRC4EncryptionHeader;
import org.apache.poi.poifs.crypt.binaryrc4.BinaryRC4EncryptionVerifier;
import org.apache.poi.poifs.crypt.binaryrc4.BinaryRC4Encryptor;
import org.apache.poi.poifs.crypt.standard.EncryptionRecord;
import org.apache.poi.poifs.crypt.standard.StandardEncryptionHeader;
import org.apache.poi.poifs.crypt.standard.StandardEncryptionVerifier;
import org.apache.poi.poifs.crypt.standard.StandardEncryptor;
import org.apache.poi.util.LittleEndianByteArrayOutputStream;

/**
 * Shared callback holder: {@code kind} selects which action runs on the three captured values.
 */
public final class TaskDispatcher implements SuccessContinuation, BitmapEditAction, EditAction,
    ConsentInformation.OnConsentInfoUpdateSuccessListener, UserMessagingPlatform.OnConsentFormLoadFailureListener,
    CallbackToFutureAdapter.Resolver, IoCallable, ResultCallback, Job, DismissListener, NativeAd.OnNativeAdLoadedListener,
    IOFunction, IOSupplier, Functions.FailableSupplier, FailableBooleanSupplier,
    RecordAggregate.RecordVisitor, EncryptionRecord {
  /**
   * Chooses the branch in run, write, getAsBoolean, get, attachCompleter and apply; the other
   * methods ignore it. Values handled explicitly are 8, 9, 11, 13, 17, 18, 19, 22, 25 and 28, and
   * any other value takes the default branch of whichever switch reads it.
   */
  public final int kind;
  /**
   * The meaning of first, second and third depends entirely on the method invoked and, within it,
   * on kind; nothing checks their types until the cast at use.
   */
  public final Object first;
  public final Object second;
  public final Object third;

  /**
   * Stores the values unchanged with no validation, so a bad combination fails only when the
   * matching callback runs.
   */
  public TaskDispatcher(int kind, Object first, Object second, Object third) {
    this.kind = kind;
    this.first = first;
    this.second = second;
    this.third = third;
  }

  /**
   * Parameter order differs from field order: the URL goes to second and the listener to third.
   */
  public TaskDispatcher(Object postbackHandler, AppLovinPostbackListener listener, String url) {
    this.kind = 3;
    this.first = postbackHandler;
    this.third = listener;
    this.second = url;
  }

  /**
   * Kind 10: block is stored as a Function2, which the default branch of attachCompleter reads back.
   */
  public TaskDispatcher(kotlin.coroutines.CoroutineContext context, kotlinx.coroutines.CoroutineStart start, kotlin.jvm.functions.Function2 block) {
    this.kind = 10;
    this.first = context;
    this.second = start;
    this.third = block;
  }

  /**
   * Kind 4 and the other kinds: the ad SDK's answer to a network request. Its stand-in
   * (com.applovin.sdk) sends no requests, so no answer reaches here.
   */
  public final void a(Object request, Object response) {
  }

  /**
   * Kind 3: the ad SDK's postback result for the URL in second. Its stand-in sends no postbacks,
   * so the listener in third is never told.
   */
  public final void a(boolean succeeded, Object firstValue, Object secondValue) {
  }

  @Override // pdf.editor.ui.IoCallable
  public final Object run() throws IOException {
    int which = this.kind;
    // Stays null until the cache copy succeeds, which lets the finally block know whether there is
    // a file to delete.
    String tempPath = null;
    // Returned as null by the kind 13 and default branches when nothing was applied, so callers
    // must treat null as "no change".
    Object result = null;
    switch (which) {
      case 11: {
        DocumentActivity documentActivity = (DocumentActivity) this.first;
        Uri uri = (Uri) this.second;
        DocumentEngine documentEngine = (DocumentEngine) this.third;
        try {
          // If the copy throws, result is still null and the finally block deletes nothing; once
          // it returns, the temporary file is removed on both the success and failure paths.
          tempPath = documentActivity.copyToCache(uri, "chrome-combine-", ".pdf");
          result = tempPath;
          // A false return becomes an IOException, so the caller sees a failed task rather than a
          // false result; the finally block still deletes the copy.
          if (!((PdfEditorSession) documentEngine).loadFromFile(tempPath)) {
            throw new IOException("combine failed");
          }
          return Boolean.TRUE;
        } finally {
          if (result != null) {
            new File(tempPath).delete();
          }
        }
      }
      case 13: {
        DocumentEngine documentEngine = (DocumentEngine) this.first;
        TaskKey taskKey = (TaskKey) this.second;
        FormValues fieldEdit = (FormValues) this.third;
        int pageNumber = taskKey.pageNumber;
        int generation = taskKey.generation;
        PdfEditorSession session = (PdfEditorSession) documentEngine;
        EzTaskHost ezTaskHost = session.jobs;
        // The edit is packaged with the host, page and generation so the host can apply it; a true
        // result from applyIfPresent is the only case that reads the updated widget back.
        SearchCache searchCache = new SearchCache();
        searchCache.taskHost = ezTaskHost;
        searchCache.pageNumber = pageNumber;
        searchCache.generation = generation;
        searchCache.fieldEdit = fieldEdit;
        if (ezTaskHost.applyIfPresent(pageNumber, generation, searchCache)) {
          // The returned value reflects the widget state after the edit, read through the session
          // rather than taken from fieldEdit.
          return app.revenue.NativeLookup.toFormField(pageNumber, session.getWidget(pageNumber, generation));
        }
        return result;
      }
      // Resizes a form widget and records an undo entry; all reads and changes to the widget
      // manager and the two history deques happen while holding the monitor of the host's tertiary
      // object.
      default: {
        DelegateHandler onCollectionChangeReceiver = (DelegateHandler) this.first;
        TaskKey taskKey = (TaskKey) this.second;
        FormFieldBounds formFieldBounds = (FormFieldBounds) this.third;
        DocumentEngine documentEngine = ((PdfPageView) onCollectionChangeReceiver.target).pdfEngine;
        int pageNumber = taskKey.pageNumber;
        int generation = taskKey.generation;
        RectF requestedBounds = formFieldBounds.toRectF();
        EzTaskHost ezTaskHost = ((PdfEditorSession) documentEngine).jobs;
        Object lock = ezTaskHost.tertiary;
        synchronized (lock) {
          AnnotationSlot widget = ((FormWidgetManager) ezTaskHost.primary).findWidget(pageNumber, generation);
          // A missing widget or one without bounds returns null before any change, so the history
          // stays untouched.
          if (widget == null || widget.pageAnnotations.bounds == null) {
            return result;
          }
          // Copied before the resize so that later changes to the widget's own RectF cannot alter
          // the value saved for undo.
          RectF previousBounds = new RectF(widget.pageAnnotations.bounds);
          // A rejected resize also returns null with no snapshot pushed, keeping the history in
          // step with the document.
          if (!((FormWidgetManager) ezTaskHost.primary).resizeWidget(pageNumber, generation, requestedBounds)) {
            return result;
          }
          AnnotationSlot updatedWidget = ((FormWidgetManager) ezTaskHost.primary).findWidget(pageNumber, generation);
          // Reads the bounds actually applied, which may differ from those requested; if the
          // widget can no longer be found, the requested bounds are recorded instead.
          RectF appliedBounds = updatedWidget != null && updatedWidget.pageAnnotations.bounds != null ? new RectF(updatedWidget.pageAnnotations.bounds) : new RectF(requestedBounds);
          AnnotationSnapshot annotationSnapshot = new AnnotationSnapshot(3, pageNumber, generation, previousBounds, appliedBounds, null, null);
          // The quaternary deque holds undone snapshots; a new edit invalidates them, so they are
          // released and cleared before the new snapshot goes onto the extra deque.
          ArrayDeque redoStack = ezTaskHost.quaternary;
          // Release every pending snapshot before the redo history is dropped.
          for (AnnotationSnapshot pending : (ArrayDeque<AnnotationSnapshot>) redoStack) {
            WidgetSnapshot widgetSnapshot = pending.owner;
            if (widgetSnapshot != null) {
              widgetSnapshot.dirty = false;
              pending.owner = null;
            }
          }
          redoStack.clear();
          ezTaskHost.extra.push(annotationSnapshot);
        }
        // The widget is read back outside the lock, and the engine is fetched again from the view
        // rather than reusing the one captured before the lock.
        int updatedPage = taskKey.pageNumber;
        DocumentEngine currentEngine = ((PdfPageView) onCollectionChangeReceiver.target).pdfEngine;
        int updatedGeneration = taskKey.generation;
        result = app.revenue.NativeLookup.toFormField(updatedPage, ((PdfEditorSession) currentEngine).getWidget(updatedPage, updatedGeneration));
        return result;
      }
    }
  }

  /**
   * Emits an encryption info stream through a little-endian writer: kind 28 writes the two 16-bit
   * version fields (4 bytes) then the RC4 header and verifier, and any other kind writes both
   * version fields plus a 32-bit flags value (8 bytes) before the standard header and verifier.
   */
  @Override // org.apache.poi.poifs.crypt.standard.EncryptionRecord
  public final void write(LittleEndianByteArrayOutputStream stream) {
    switch (this.kind) {
      case 28:
        // Version, then header and verifier.
        stream.writeShort(((EncryptionInfo) this.first).getVersionMajor());
        stream.writeShort(((EncryptionInfo) this.first).getVersionMinor());
        ((BinaryRC4EncryptionHeader) this.second).write(stream);
        ((BinaryRC4EncryptionVerifier) this.third).write(stream);
        return;
      default:
        // Version and flags, then header and verifier.
        stream.writeShort(((EncryptionInfo) this.first).getVersionMajor());
        stream.writeShort(((EncryptionInfo) this.first).getVersionMinor());
        stream.writeInt(((EncryptionInfo) this.first).getEncryptionFlags());
        ((StandardEncryptionHeader) this.second).write(stream);
        ((StandardEncryptionVerifier) this.third).write(stream);
        return;
    }
  }

  /**
   * Packs the loaded ad with the callback, activity and container captured here into a kind 8
   * PageTask and passes both to AdManager.loadNativeAd.
   */
  @Override // com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener
  public final void onNativeAdLoaded(NativeAd nativeAd) {
    AdLoadCallback adLoadCallback = (AdLoadCallback) this.first;
    Activity activity = (Activity) this.second;
    FrameLayout container = (FrameLayout) this.third;
    AdManager.loadNativeAd(nativeAd, new PageTask(8, nativeAd, adLoadCallback, activity, container));
  }

  /**
   * Only second and third are read: second maps hex GUID strings to header/footer records, and
   * third is the aggregate that receives matches; records of any other type, or GUIDs with no
   * entry, add nothing.
   */
  @Override // org.apache.poi.hssf.record.aggregates.RecordAggregate.RecordVisitor
  public final void visitRecord(Record record) {
    // A custom view's begin record takes the header/footer stored under its GUID.
    if (record.getSid() == UserSViewBegin.sid) {
      // The GUID bytes are hex-encoded with HexDump.toHex so the lookup key matches the string
      // keys of the map.
      HeaderFooterRecord headerFooter = (HeaderFooterRecord) ((HashMap) this.second).get(HexDump.toHex(((UserSViewBegin) record).getGuid()));
      if (headerFooter != null) {
        ((CustomViewSettingsRecordAggregate) this.third).append(headerFooter);
      }
    }
  }

  @Override // com.google.android.ump.UserMessagingPlatform.OnConsentFormLoadFailureListener
  public final void onConsentFormLoadFailure(FormError formError) {
    // The ad SDK's consent flow (first, with its listener in second): its stand-in shows no form.
  }

  /**
   * Both branches evaluate the bi-predicate in first on second and third; these Commons Lang
   * helpers rethrow a checked exception from the predicate as an unchecked one, which is why this
   * method declares none.
   */
  @Override // org.apache.commons.lang3.function.FailableBooleanSupplier
  public final boolean getAsBoolean() {
    switch (this.kind) {
      case 25:
        return Functions.test((Functions.FailableBiPredicate) this.first, this.second, this.third);
      default:
        return Failable.test((FailableBiPredicate) this.first, this.second, this.third);
    }
  }

  /**
   * Handles the end of a redaction burn-in task; first is the activity, second the engine that was
   * current when the task started, and third the action to run on success.
   */
  @Override // pdf.editor.ui.ResultCallback
  public final void onResult(Object obj) {
    DocumentActivity documentActivity = (DocumentActivity) this.first;
    DocumentEngine documentEngine = (DocumentEngine) this.second;
    ActionRunnable actionRunnable = (ActionRunnable) this.third;
    TaskResult taskResult = (TaskResult) obj;
    // Input blocking and the progress dialog are cleared before any outcome is checked, so every
    // branch below leaves the UI unblocked.
    documentActivity.blockingInput = false;
    documentActivity.dismissProgress();
    // If the activity is going away or its document was replaced while the task ran, the result is
    // dropped and only the pending exit is cancelled.
    if (documentActivity.destroyed || documentActivity.isFinishing() || documentActivity.isDestroyed() || documentActivity.document != documentEngine) {
      documentActivity.cancelExit();
    } else if (taskResult == null || !taskResult.isSuccess()) {
      Log.e("EzPdf", "redaction burn-in failed", taskResult != null ? taskResult.error : null);
      documentActivity.onRedactFailed();
    } else if (!Boolean.TRUE.equals(taskResult.value)) {
      documentActivity.onRedactFailed();
    } else {
      // The pager may be absent, in which case only the recovery mark, chrome refresh and
      // follow-up action run.
      PdfPagerView pdfPagerView = documentActivity.pagerView;
      if (pdfPagerView != null) {
        pdfPagerView.reloadPages();
      }
      documentActivity.markRecovery("content");
      documentActivity.refreshChrome();
      actionRunnable.run();
    }
  }

  /**
   * On CANCEL the update runnable runs first, before any controller state is cleared.
   */
  @Override // app.sheet.DismissListener
  public final void onDismissed(DismissReason dismissReason) {
    PropertyPanelController propertyPanelController = (PropertyPanelController) this.first;
    PropertyUpdateRunnable propertyUpdateRunnable = (PropertyUpdateRunnable) this.second;
    PropertyPanel propertyPanel = (PropertyPanel) this.third;
    if (dismissReason == DismissReason.CANCEL) {
      propertyUpdateRunnable.run();
    }
    // The identity check leaves the controller alone when a newer popup has replaced this panel,
    // so a late dismissal cannot wipe the newer popup's state.
    if (propertyPanelController.popupView == propertyPanel) {
      propertyPanelController.popupView = null;
      propertyPanelController.pendingCancel = null;
      propertyPanelController.pendingUpdate = null;
      propertyPanelController.guard = null;
      View view = propertyPanelController.panel;
      if (view != null) {
        view.setVisibility(View.VISIBLE);
      }
    }
  }

  @Override // com.google.android.ump.ConsentInformation.OnConsentInfoUpdateSuccessListener
  public final void onConsentInfoUpdateSuccess() {
    // The ad SDK's consent flow (first, for the activity in second): its stand-in shows no form.
  }

  /**
   * Kind 22 asks the file filter in first whether the path in second with the attributes in third
   * passes and returns its verdict; any other kind applies the bi-function in first to second and
   * third.
   */
  @Override // org.apache.commons.io.function.IOSupplier
  public final Object get() {
    switch (this.kind) {
      case 22:
        return ((PathVisitorFileFilter) this.first).accept((Path) this.second, (BasicFileAttributes) this.third);
      default:
        return Functions.apply((Functions.FailableBiFunction) this.first, this.second, this.third);
    }
  }

  /**
   * The returned object serves only as the future's debug label; kind 9 returns the tag string and
   * the default branch returns the launched coroutine's Job.
   */
  @Override
  public final Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
    switch (this.kind) {
      case 9: {
        Executor executor = (Executor) this.first;
        String debugTag = (String) this.second;
        kotlin.jvm.functions.Function0 block = (kotlin.jvm.functions.Function0) this.third;
        // The flag is shared between the cancellation listener and the runnable, and the tag
        // string is returned.
        AtomicBoolean cancelled = new AtomicBoolean(false);
        // Runnable::run makes the cancellation listener run on whatever thread cancels the future,
        // with no executor hop.
        completer.addCancellationListener(() -> cancelled.set(true), Runnable::run);
        // The block runs on the given executor inside a kind 28 DispatchRunnable that also gets
        // the cancellation flag and the completer, so it can observe cancellation and complete the
        // future.
        executor.execute(new DispatchRunnable(28, cancelled, completer, block));
        return debugTag;
      }
      default: {
        kotlin.coroutines.CoroutineContext coroutineContext = (kotlin.coroutines.CoroutineContext) this.first;
        kotlinx.coroutines.CoroutineStart start = (kotlinx.coroutines.CoroutineStart) this.second;
        kotlin.jvm.functions.Function2 block = (kotlin.jvm.functions.Function2) this.third;
        // The listener is built from the job found in the coroutine context and attached to the
        // completer's cancellation.
        kotlinx.coroutines.Job job = coroutineContext.get(kotlinx.coroutines.Job.Key);
        TaskRunner taskRunner = new TaskRunner(job, 27);
        completer.addCancellationListener(taskRunner, Runnable::run);
        // The scope is built from the captured context, and EmptyCoroutineContext adds nothing to
        // it; completeWith joins the block's outcome to the completer.
        return kotlinx.coroutines.BuildersKt.launch(kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(coroutineContext), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, start, CoroutineFuturesKt.completeWith(block, completer));
      }
    }
  }

  /**
   * first is the scheduler holding the store and work scheduler, second the transport context and
   * third the event; the debug line is built only when that log tag is enabled at level 3, which
   * is Log.DEBUG.
   */
  public final Object execute() {
    EventScheduler scheduler = (EventScheduler) this.first;
    TransportContext transportContext = (TransportContext) this.second;
    EventInternal event = (EventInternal) this.third;
    SQLiteEventStore eventStore = scheduler.eventStore;
    Priority priority = transportContext.getPriority();
    String eventName = event.getTransportName();
    String destination = transportContext.getBackendName();
    String tag = "TRuntime.".concat("SQLiteEventStore");
    if (Log.isLoggable(tag, 3)) {
      Log.d(tag, new StringBuilder("Storing event with priority=").append(priority).append(", name=").append(eventName)
          .append(" for destination ").append(destination).toString());
    }
    // The event is persisted through a kind-17 holder before the scheduling call on the work scheduler.
    EventStoreAccess.inTransaction(eventStore, new TaskDispatcher(17, eventStore, event, transportContext));
    // Scheduling comes after inTransaction returns, so work is requested only once the store call
    // has finished.
    scheduler.workScheduler.schedule(transportContext, 1, false);
    return null;
  }

  @Override // com.google.android.gms.tasks.SuccessContinuation
  public final Task then(Object obj) {
    FirebaseMessaging firebaseMessaging = (FirebaseMessaging) this.first;
    String token = (String) obj;
    // The messaging SDK caches the token for the scope in second and reports a new one. Its
    // stand-in (com.google.firebase.messaging) keeps no token store, so the token is handed on.
    return Tasks.forResult(token);
  }

  /**
   * The Object argument's meaning depends on kind: a Boolean for kind 8, an open database for 17,
   * a query cursor for 18 and 19, and nothing for the default delete.
   */
  @Override // org.apache.commons.io.function.IOFunction
  public final Object apply(Object obj) throws IOException {
    int which = this.kind;
    Object thirdValue = this.third;
    Object secondValue = this.second;
    Object firstValue = this.first;
    switch (which) {
      case 8:
        return PDFTranslator.fillTextHolders((PageBlocks) firstValue, (PdfCore) secondValue, (List) thirdValue, (Boolean) obj);
      case 17: {
        SQLiteEventStore eventStore = (SQLiteEventStore) firstValue;
        EventInternal event = (EventInternal) secondValue;
        EncodedPayload payload = event.getEncodedPayload();
        String transportName = event.getTransportName();
        TransportContext transportContext = (TransportContext) thirdValue;
        SQLiteDatabase database = (SQLiteDatabase) obj;
        Integer zero = 0;
        // Database size is page count times page size, for example 1,000 pages of 4,096 bytes give
        // 4,096,000 bytes; reaching the limit records one CACHE_FULL drop and returns -1 with
        // nothing written.
        long databaseSize = database.compileStatement("PRAGMA page_count").simpleQueryForLong() * database.compileStatement("PRAGMA page_size").simpleQueryForLong();
        if (databaseSize >= EventStoreAccess.maxStorageSizeInBytes()) {
          eventStore.recordLogEventDropped(1L, LogEventDropped.Reason.CACHE_FULL, transportName);
          return -1L;
        }
        // Reuses the stored row for this transport context, or inserts one with next_request_ms 0
        // and its priority as an integer, so events from the same context share one context_id.
        Long existingContextId = EventStoreAccess.transportContextId(database, transportContext);
        long contextId;
        if (existingContextId != null) {
          contextId = existingContextId;
        } else {
          ContentValues contextValues = new ContentValues();
          contextValues.put("backend_name", transportContext.getBackendName());
          contextValues.put("priority", Integer.valueOf(PriorityMapping.toInt(transportContext.getPriority())));
          contextValues.put("next_request_ms", zero);
          byte[] extras = transportContext.getExtras();
          if (extras != null) {
            // Extras are stored as Base64 text with flag 0 (Base64.DEFAULT); when there are none
            // the column is simply not set.
            contextValues.put("extras", Base64.encodeToString(extras, 0));
          }
          contextId = database.insert("transport_contexts", null, contextValues);
        }
        int maxBlobSize = EventStoreAccess.maxBlobByteSizePerRow();
        byte[] payloadBytes = payload.getBytes();
        // A payload no longer than the per-row limit is kept in the events row; otherwise that row
        // gets an empty payload and the bytes go to event_payloads.
        boolean inline = payloadBytes.length <= maxBlobSize;
        ContentValues contentValues = new ContentValues();
        contentValues.put("context_id", Long.valueOf(contextId));
        contentValues.put("transport_name", transportName);
        contentValues.put("timestamp_ms", Long.valueOf(event.getEventMillis()));
        contentValues.put("uptime_ms", Long.valueOf(event.getUptimeMillis()));
        contentValues.put("payload_encoding", payload.getEncoding().getName());
        contentValues.put("code", event.getCode());
        contentValues.put("num_attempts", zero);
        contentValues.put("inline", Boolean.valueOf(inline));
        contentValues.put("payload", inline ? payloadBytes : new byte[0]);
        contentValues.put("product_id", event.getProductId());
        contentValues.put("pseudonymous_id", event.getPseudonymousId());
        contentValues.put("experiment_ids_clear_blob", event.getExperimentIdsClear());
        contentValues.put("experiment_ids_encrypted_blob", event.getExperimentIdsEncrypted());
        long insert = database.insert("events", null, contentValues);
        if (!inline) {
          // Payloads above the inline limit are stored in numbered chunks.
          int chunkCount = (int) Math.ceil((double) payloadBytes.length / maxBlobSize);
          for (int chunk = 1; chunk <= chunkCount; chunk++) {
            byte[] copyOfRange = Arrays.copyOfRange(payloadBytes, (chunk - 1) * maxBlobSize, Math.min(chunk * maxBlobSize, payloadBytes.length));
            ContentValues chunkValues = new ContentValues();
            chunkValues.put("event_id", Long.valueOf(insert));
            chunkValues.put("sequence_num", Integer.valueOf(chunk));
            chunkValues.put("bytes", copyOfRange);
            database.insert("event_payloads", null, chunkValues);
          }
        }
        // Each metadata entry becomes its own row keyed by the new event id; an empty map adds no
        // rows.
        for (Object item : Collections.unmodifiableMap(event.getMetadata()).entrySet()) {
          Map.Entry entry = (Map.Entry) item;
          ContentValues metadataValues = new ContentValues();
          metadataValues.put("event_id", Long.valueOf(insert));
          metadataValues.put("name", (String) entry.getKey());
          metadataValues.put("value", (String) entry.getValue());
          database.insert("event_metadata", null, metadataValues);
        }
        // The events row id is returned, the value chunk and metadata rows already refer to.
        return Long.valueOf(insert);
      }
      // Builds one PersistedEvent per cursor row and appends it to the caller's list in second;
      // the return value is null because the list is the result.
      case 18: {
        SQLiteEventStore eventStore = (SQLiteEventStore) firstValue;
        ArrayList events = (ArrayList) secondValue;
        TransportContext transportContext = (TransportContext) thirdValue;
        Cursor cursor = (Cursor) obj;
        while (cursor.moveToNext()) {
          long eventId = cursor.getLong(0);
          // The cursor's column order is fixed: 0 id, 1 transport name, 2 event time, 3 uptime, 4
          // encoding, 5 inline payload, 6 code, 7 inline flag, 8 product id, 9 pseudonymous id, 10
          // and 11 experiment ids.
          boolean inline = cursor.getInt(7) != 0;
          EventInternal.Builder eventBuilder = EventInternal.builder();
          String transportName = cursor.getString(1);
          if (transportName == null) {
            throw new NullPointerException("Null transportName");
          }
          eventBuilder.setTransportName(transportName);
          eventBuilder.setEventMillis(cursor.getLong(2));
          eventBuilder.setUptimeMillis(cursor.getLong(3));
          if (inline) {
            String encodingName = cursor.getString(4);
            // A row with no stored encoding name is read as "proto".
            Encoding encoding = encodingName == null ? Encoding.of("proto") : Encoding.of(encodingName);
            byte[] blob = cursor.getBlob(5);
            eventBuilder.setEncodedPayload(new EncodedPayload(encoding, blob));
          } else {
            String encodingName = cursor.getString(4);
            Encoding encoding = encodingName == null ? Encoding.of("proto") : Encoding.of(encodingName);
            // Chunks are fetched ordered by sequence_num so they are joined in the order they were
            // written.
            Cursor query = EventStoreAccess.database(eventStore).query("event_payloads", new String[]{"bytes"}, "event_id = ?", new String[]{String.valueOf(eventId)}, null, null, "sequence_num");
            byte[] payloadBytes;
            try {
              ArrayList chunks = new ArrayList();
              // A first pass sums the chunk lengths so the payload array is allocated once, and a
              // second pass copies each chunk in at a running offset; with no chunk rows the
              // payload is empty.
              int totalLength = 0;
              while (query.moveToNext()) {
                byte[] chunk = query.getBlob(0);
                chunks.add(chunk);
                totalLength += chunk.length;
              }
              payloadBytes = new byte[totalLength];
              int offset = 0;
              for (int index = 0; index < chunks.size(); index++) {
                byte[] chunk = (byte[]) chunks.get(index);
                System.arraycopy(chunk, 0, payloadBytes, offset, chunk.length);
                offset += chunk.length;
              }
            } finally {
              // The chunk cursor is closed even if reading a blob throws.
              query.close();
            }
            eventBuilder.setEncodedPayload(new EncodedPayload(encoding, payloadBytes));
          }
          // Optional columns are copied only when not NULL, leaving the builder's unset state for
          // missing values.
          if (!cursor.isNull(6)) {
            eventBuilder.setCode(Integer.valueOf(cursor.getInt(6)));
          }
          if (!cursor.isNull(8)) {
            eventBuilder.setProductId(Integer.valueOf(cursor.getInt(8)));
          }
          if (!cursor.isNull(9)) {
            eventBuilder.setPseudonymousId(cursor.getString(9));
          }
          if (!cursor.isNull(10)) {
            eventBuilder.setExperimentIdsClear(cursor.getBlob(10));
          }
          if (!cursor.isNull(11)) {
            eventBuilder.setExperimentIdsEncrypted(cursor.getBlob(11));
          }
          EventInternal builtEvent = eventBuilder.build();
          events.add(PersistedEvent.create(eventId, transportContext, builtEvent));
        }
        return null;
      }
      case 19: {
        SQLiteEventStore eventStore = (SQLiteEventStore) firstValue;
        // second is the caller's map from log source to dropped-event entries; the containsKey
        // check lets it already hold lists, which are extended rather than replaced.
        HashMap metricsBySource = (HashMap) secondValue;
        ClientMetrics.Builder metricsBuilder = (ClientMetrics.Builder) thirdValue;
        ArrayList sourceMetrics = new ArrayList();
        Cursor cursor2 = (Cursor) obj;
        while (cursor2.moveToNext()) {
          String logSource = cursor2.getString(0);
          int reasonCode = cursor2.getInt(1);
          LogEventDropped.Reason reason = LogEventDropped.Reason.REASON_UNKNOWN;
          // The stored number is matched against each known reason; any unmatched number is logged
          // and kept as REASON_UNKNOWN instead of failing the read.
          if (reasonCode != reason.getNumber()) {
            if (reasonCode == LogEventDropped.Reason.MESSAGE_TOO_OLD.getNumber()) {
              reason = LogEventDropped.Reason.MESSAGE_TOO_OLD;
            } else if (reasonCode == LogEventDropped.Reason.CACHE_FULL.getNumber()) {
              reason = LogEventDropped.Reason.CACHE_FULL;
            } else if (reasonCode == LogEventDropped.Reason.PAYLOAD_TOO_BIG.getNumber()) {
              reason = LogEventDropped.Reason.PAYLOAD_TOO_BIG;
            } else if (reasonCode == LogEventDropped.Reason.MAX_RETRIES_REACHED.getNumber()) {
              reason = LogEventDropped.Reason.MAX_RETRIES_REACHED;
            } else if (reasonCode == LogEventDropped.Reason.INVALID_PAYLOD.getNumber()) {
              reason = LogEventDropped.Reason.INVALID_PAYLOD;
            } else if (reasonCode == LogEventDropped.Reason.SERVER_ERROR.getNumber()) {
              reason = LogEventDropped.Reason.SERVER_ERROR;
            } else {
              Logging.d("SQLiteEventStore", "%n is not valid. No matched LogEventDropped-Reason found. Treated it as REASON_UNKNOWN", reasonCode);
            }
          }
          long droppedCount = cursor2.getLong(2);
          if (!metricsBySource.containsKey(logSource)) {
            metricsBySource.put(logSource, new ArrayList());
          }
          ((List) metricsBySource.get(logSource)).add(LogEventDropped.newBuilder().setEventsDroppedCount(droppedCount).setReason(reason).build());
        }
        // One LogSourceMetrics is built per map key, each with an unmodifiable view of its
        // dropped-event list.
        for (Object item : metricsBySource.entrySet()) {
          Map.Entry entry = (Map.Entry) item;
          String logSource = (String) entry.getKey();
          List droppedEvents = Collections.unmodifiableList((List) entry.getValue());
          sourceMetrics.add(LogSourceMetrics.newBuilder().setLogSource(logSource).setLogEventDroppedList(droppedEvents).build());
        }
        // The window runs from the stored last upload time to the current wall-clock time, read in
        // its own transaction.
        long now = System.currentTimeMillis();
        SQLiteDatabase database = EventStoreAccess.database(eventStore);
        database.beginTransaction();
        TimeWindow timeWindow;
        try {
          Cursor rawQuery = database.rawQuery("SELECT last_metrics_upload_ms FROM global_log_event_state LIMIT 1", new String[0]);
          try {
            rawQuery.moveToNext();
            long lastUpload = rawQuery.getLong(0);
            timeWindow = TimeWindow.newBuilder().setStartMs(lastUpload).setEndMs(now).build();
          } finally {
            rawQuery.close();
          }
          database.setTransactionSuccessful();
        } finally {
          database.endTransaction();
        }
        metricsBuilder.setWindow(timeWindow);
        // Current size uses the same page count times page size formula as the insert check,
        // reported with the configured maximum.
        long databaseSize = EventStoreAccess.database(eventStore).compileStatement("PRAGMA page_count").simpleQueryForLong() * EventStoreAccess.database(eventStore).compileStatement("PRAGMA page_size").simpleQueryForLong();
        long maxSize = EventStoreAccess.maxStorageSizeInBytes();
        StorageMetrics storageMetrics = StorageMetrics.newBuilder().setCurrentCacheSizeBytes(databaseSize).setMaxCacheSizeBytes(maxSize).build();
        metricsBuilder.setGlobalMetrics(GlobalMetrics.newBuilder().setStorageMetrics(storageMetrics).build());
        metricsBuilder.setAppNamespace(eventStore.loadClientMetrics().getAppNamespace());
        return metricsBuilder.setLogSourceMetricsList(Collections.unmodifiableList(sourceMetrics)).build();
      }
      // Deletes the path in third with the link options in first and delete options in second,
      // returning Commons IO's counters for the deletion.
      default:
        return PathUtils.deleteFile((Path) thirdValue, (LinkOption[]) firstValue, (DeleteOption[]) secondValue);
    }
  }

  /**
   * first is the text block, second the target rectangle inside the bitmap, third the block's
   * original bounds; the same scale applies to both axes.
   */
  @Override // pdf.editor.engine.BitmapEditAction
  public final boolean applyToBitmap(EzPdfEditorPage page, Bitmap bitmap, float scale) {
    TextBlock textBlock = (TextBlock) this.first;
    RectF targetBounds = (RectF) this.second;
    RectF originBounds = (RectF) this.third;
    // The offsets shift the original top-left to the origin before scaling, for example left 10,
    // top 20 at scale 2 give offsets -20 and -40.
    return page.renderBlockResized(textBlock.blockIndex, bitmap, targetBounds.left, targetBounds.top, targetBounds.right, targetBounds.bottom, scale, scale, (-originBounds.left) * scale, (-originBounds.top) * scale);
  }

  /**
   * first must be an int array with at least one slot, where the caller reads the id after the
   * page action has run.
   */
  @Override // pdf.editor.engine.EditAction
  public final boolean applyToPage(EzPdfEditorPage page) {
    // Stores the new block id in the shared holder; a negative id means failure.
    return (((int[]) this.first)[0] = page.insertImage((String) this.second, (float[]) this.third)) >= 0;
  }
}
