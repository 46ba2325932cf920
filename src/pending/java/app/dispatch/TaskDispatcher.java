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

import com.applovin.impl.j2_2;
import com.applovin.impl.m8_2;
import com.applovin.impl.r2_2;
import com.applovin.impl.s2_2;
import com.applovin.impl.t4;
import com.applovin.sdk.AppLovinPostbackListener;
import com.bririzo.tools.ai.feature.translate.PDFTranslator;
import com.briteto.pdf.PdfCore;
import com.briteto.pdf.edit.EzPdfEditorPage;
import com.briteto.pdf.viewer.DocumentActivity;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.messaging.FirebaseMessaging;

import app.dispatch.e0_2;
import app.dispatch.f0_2;
import app.ads3.AdLoadCallback;
import app.ads3.AdManager;
import app.annotation2.AnnotationSnapshot;
import app.annotation2.FormWidgetManager;
import app.annotation2.WidgetSnapshot;
import app.edits.FieldEdit;
import app.forms3.FormFieldBounds;
import app.listener.SearchCache;
import app.panel.PropertyPanel;
import app.panel.PropertyPanelController;
import app.panel.PropertyUpdateRunnable;
import app.pdf.editor.ActionRunnable;
import app.pdf.editor.DocumentEngine;
import app.pdf.editor.FormWidget;
import app.pdf.editor.PdfEditorSession;
import app.pdf.editor.PdfPageView;
import app.pdf.editor.PdfPagerView;
import app.sheet2.DismissListener;
import app.sheet2.DismissReason;
import app.task2.Job;
import app.task2.TaskKey;
import app.task3.TaskRunner;
import navigation.PageBlocks;
import pdf.editor.engine.BitmapEditAction;
import pdf.editor.engine.EditAction;
import pdf.editor.engine.PageTask;
import pdf.editor.text.model.TextBlock;
import pdf.editor.ui.IoCallable;
import pdf.editor.ui.ResultCallback;
import pdf.editor.ui.TaskResult;
import t00.x0_2;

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
public final class TaskDispatcher implements SuccessContinuation, BitmapEditAction, EditAction, t4.b, s2_2.a_2,
    ConsentInformation.OnConsentInfoUpdateSuccessListener, UserMessagingPlatform.OnConsentFormLoadFailureListener,
    ty.c_2, z.j_2, IoCallable, ResultCallback, Job, jd.b, DismissListener, id.f_2, NativeAd.OnNativeAdLoadedListener,
    IOFunction, IOSupplier, Functions.FailableRunnable, Functions.FailableSupplier, FailableBooleanSupplier,
    RecordAggregate.RecordVisitor, EncryptionRecord {
  /**
   * kind fixes how each interface method casts the three values. Kinds that no case names fall
   * through to the default branch, and a holder built for a different method fails with
   * ClassCastException.
   */
  public final int kind;
  public final Object first;
  public final Object second;
  public final Object third;

  public TaskDispatcher(int kind, Object first, Object second, Object third) {
    this.kind = kind;
    this.first = first;
    this.second = second;
    this.third = third;
  }

  /**
   * Kind 3: the URL goes in second and the listener in third, matching the casts in a(boolean,
   * Object, Object).
   */
  public TaskDispatcher(m8_2 postbackHandler, AppLovinPostbackListener listener, String url) {
    this.kind = 3;
    this.first = postbackHandler;
    this.third = listener;
    this.second = url;
  }

  /**
   * Kind 10: block is stored as zz.i_2, which the default branch of attachCompleter reads back.
   */
  public TaskDispatcher(xz.j_2 context, t00.u_2 start, h00.p_2 block) {
    this.kind = 10;
    this.first = context;
    this.second = start;
    this.third = (zz.i_2) block;
  }

  @Override
  public final void a(j2_2 request, r2_2 response) {
    // Kind 4 selects the first handler; every other kind uses the second.
    switch (this.kind) {
      case 4:
        com.applovin.impl.p_2.d((com.applovin.impl.p_2) this.first, (com.applovin.impl.sdk.k_2) this.second, (com.applovin.impl.n) this.third, request, response);
        return;
      default:
        com.applovin.impl.q_2.c((com.applovin.impl.q_2) this.first, (List) this.second, (com.applovin.impl.sdk.k_2) this.third, request, response);
        return;
    }
  }

  @Override
  public final void a(boolean succeeded, Object firstValue, Object secondValue) {
    m8_2.a((m8_2) this.first, (AppLovinPostbackListener) this.third, (String) this.second, succeeded, (String) firstValue, (String) secondValue);
  }

  @Override // org.apache.commons.lang3.Functions.FailableRunnable
  public final void run() {
    Functions.f((Functions.FailableBiConsumer) this.first, this.second, this.third);
  }

  @Override // pdf.editor.ui.IoCallable
  public final Object runForResult() throws IOException {
    int which = this.kind;
    String tempPath = null;
    Object result = null;
    // Kind 11 loads a copied file, kind 13 applies a field edit, and any other kind moves a form
    // widget's bounds.
    switch (which) {
      case 11: {
        DocumentActivity documentActivity = (DocumentActivity) this.first;
        Uri uri = (Uri) this.second;
        DocumentEngine documentEngine = (DocumentEngine) this.third;
        try {
          // result is set only after the copy returns, so the finally block deletes the temp file
          // only if one was created. The file is removed whether loading succeeds or throws.
          tempPath = documentActivity.copyUriToTempFile(uri, "chrome-combine-", ".pdf");
          result = tempPath;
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
        FieldEdit fieldEdit = (FieldEdit) this.third;
        int pageNumber = taskKey.pageNumber;
        int generation = taskKey.generation;
        PdfEditorSession session = (PdfEditorSession) documentEngine;
        EzTaskHost ezTaskHost = session.jobQueue;
        SearchCache searchCache = new SearchCache();
        searchCache.taskHost = ezTaskHost;
        searchCache.pageNumber = pageNumber;
        searchCache.generation = generation;
        searchCache.fieldEdit = fieldEdit;
        // Field state is returned only when the host applied the edit; otherwise the result is
        // null.
        if (ezTaskHost.applyIfPresent(pageNumber, generation, searchCache)) {
          return lf.b.w(pageNumber, session.getFieldState(pageNumber, generation));
        }
        return result;
      }
      default: {
        OnCollectionChangeReceiver onCollectionChangeReceiver = (OnCollectionChangeReceiver) this.first;
        TaskKey taskKey = (TaskKey) this.second;
        FormFieldBounds formFieldBounds = (FormFieldBounds) this.third;
        DocumentEngine documentEngine = ((PdfPageView) onCollectionChangeReceiver.pageView).pdfEngine;
        int pageNumber = taskKey.pageNumber;
        int generation = taskKey.generation;
        RectF requestedBounds = formFieldBounds.toRectF();
        EzTaskHost ezTaskHost = ((PdfEditorSession) documentEngine).jobQueue;
        // The widget lookup, the bounds update and both history deques are all touched under the
        // host's lock, so the recorded snapshot always matches the widget's state.
        Object lock = ezTaskHost.tertiary;
        synchronized (lock) {
          FormWidget widget = ((FormWidgetManager) ezTaskHost.primary).findWidget(pageNumber, generation);
          if (widget == null || widget.bounds == null) {
            return result;
          }
          // Copied before the update so the snapshot keeps the old values even if the update
          // changes the widget's own RectF.
          RectF previousBounds = new RectF(widget.bounds);
          // If the update is refused, null is returned and neither history deque is changed.
          if (!((FormWidgetManager) ezTaskHost.primary).updateBounds(pageNumber, generation, requestedBounds)) {
            return result;
          }
          FormWidget updatedWidget = ((FormWidgetManager) ezTaskHost.primary).findWidget(pageNumber, generation);
          // Falls back to the requested bounds when the widget cannot be read back after the
          // update.
          RectF appliedBounds = updatedWidget != null && updatedWidget.bounds != null ? new RectF(updatedWidget.bounds) : new RectF(requestedBounds);
          AnnotationSnapshot annotationSnapshot = new AnnotationSnapshot(3, pageNumber, generation, previousBounds, appliedBounds, null, null);
          // A new edit empties this deque and pushes its snapshot onto the deque in extra. Each
          // dropped snapshot first clears its owner's dirty flag and its owner link.
          ArrayDeque redoStack = (ArrayDeque) ezTaskHost.quaternary;
          // Release every pending snapshot before the redo history is dropped.
          for (AnnotationSnapshot pending : (ArrayDeque<AnnotationSnapshot>) redoStack) {
            WidgetSnapshot widgetSnapshot = pending.owner;
            if (widgetSnapshot != null) {
              widgetSnapshot.dirty = false;
              pending.owner = null;
            }
          }
          redoStack.clear();
          ((ArrayDeque) ezTaskHost.extra).push(annotationSnapshot);
        }
        // The field state is read after the lock is released, using the engine currently attached
        // to the page view.
        int updatedPage = taskKey.pageNumber;
        DocumentEngine currentEngine = ((PdfPageView) onCollectionChangeReceiver.pageView).pdfEngine;
        int updatedGeneration = taskKey.generation;
        result = lf.b.w(updatedPage, ((PdfEditorSession) currentEngine).getFieldState(updatedPage, updatedGeneration));
        return result;
      }
    }
  }

  @Override // org.apache.poi.poifs.crypt.standard.EncryptionRecord
  public final void write(LittleEndianByteArrayOutputStream stream) {
    // Kind 28 writes with the RC4 encryptor; every other kind uses the standard one.
    switch (this.kind) {
      case 28:
        BinaryRC4Encryptor.b((EncryptionInfo) this.first, (BinaryRC4EncryptionHeader) this.second, (BinaryRC4EncryptionVerifier) this.third, stream);
        return;
      default:
        StandardEncryptor.b((EncryptionInfo) this.first, (StandardEncryptionHeader) this.second, (StandardEncryptionVerifier) this.third, stream);
        return;
    }
  }

  @Override // com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener
  public final void onNativeAdLoaded(NativeAd nativeAd) {
    AdLoadCallback adLoadCallback = (AdLoadCallback) this.first;
    Activity activity = (Activity) this.second;
    FrameLayout container = (FrameLayout) this.third;
    AdManager.loadNativeAd(nativeAd, new PageTask(8, nativeAd, adLoadCallback, activity, container));
  }

  @Override // org.apache.poi.hssf.record.aggregates.RecordAggregate.RecordVisitor
  public final void visitRecord(Record record) {
    PageSettingsBlock.a((PageSettingsBlock) this.first, (HashMap) this.second, (CustomViewSettingsRecordAggregate) this.third, record);
  }

  @Override // com.google.android.ump.UserMessagingPlatform.OnConsentFormLoadFailureListener
  public final void onConsentFormLoadFailure(FormError formError) {
    com.applovin.impl.privacy.cmp.a_2.c((com.applovin.impl.privacy.cmp.a_2) this.first, (com.applovin.impl.privacy.cmp.a_2.a_3) this.second, (FormError) this.third, formError);
  }

  @Override // org.apache.commons.lang3.function.FailableBooleanSupplier
  public final boolean getAsBoolean() {
    // Kind 25 uses Functions; every other kind uses Failable.
    switch (this.kind) {
      case 25:
        return Functions.d((Functions.FailableBiPredicate) this.first, this.second, this.third);
      default:
        return Failable.k((FailableBiPredicate) this.first, this.second, this.third);
    }
  }

  @Override // pdf.editor.ui.ResultCallback
  public final void onResult(Object obj) {
    DocumentActivity documentActivity = (DocumentActivity) this.first;
    DocumentEngine documentEngine = (DocumentEngine) this.second;
    ActionRunnable actionRunnable = (ActionRunnable) this.third;
    TaskResult taskResult = (TaskResult) obj;
    // The running flag and the progress indicator are reset on every outcome, before the branches
    // below.
    documentActivity.redactionRunning = false;
    documentActivity.hideProgress();
    // If the activity is going away or its document was replaced while the task ran, the result is
    // dropped and only the pending task is finished.
    if (documentActivity.closing || documentActivity.isFinishing() || documentActivity.isDestroyed() || documentActivity.document != documentEngine) {
      documentActivity.finishPendingTask();
    } else if (taskResult == null || !taskResult.isSuccess()) {
      Log.e("EzPdf", "redaction burn-in failed", taskResult != null ? taskResult.error : null);
      documentActivity.showRedactionFailed();
    } else if (!Boolean.TRUE.equals(taskResult.value)) {
      documentActivity.showRedactionFailed();
    } else {
      PdfPagerView pdfPagerView = documentActivity.pagerView;
      if (pdfPagerView != null) {
        pdfPagerView.reloadPages();
      }
      documentActivity.refreshPanel("content");
      documentActivity.onRedactionApplied();
      // The captured action runs only after a fully successful burn-in, once pages are reloaded
      // and the panel is refreshed.
      actionRunnable.run();
    }
  }

  @Override // app.sheet2.DismissListener
  public final void onDismissed(DismissReason dismissReason) {
    PropertyPanelController propertyPanelController = (PropertyPanelController) this.first;
    PropertyUpdateRunnable propertyUpdateRunnable = (PropertyUpdateRunnable) this.second;
    PropertyPanel propertyPanel = (PropertyPanel) this.third;
    // Only a CANCEL dismissal runs the captured runnable; other reasons skip it.
    if (dismissReason == DismissReason.CANCEL) {
      propertyUpdateRunnable.run();
    }
    // Controller state is cleared only if this panel is still the current popup, so a newer popup
    // opened in the meantime is left alone.
    if (propertyPanelController.popupView == propertyPanel) {
      propertyPanelController.popupView = null;
      propertyPanelController.pendingCancel = null;
      propertyPanelController.pendingUpdate = null;
      propertyPanelController.guard = null;
      View view = propertyPanelController.hostView;
      if (view != null) {
        // 0 is View.VISIBLE.
        view.setVisibility(0);
      }
    }
  }

  @Override // com.google.android.ump.ConsentInformation.OnConsentInfoUpdateSuccessListener
  public final void onConsentInfoUpdateSuccess() {
    com.applovin.impl.privacy.cmp.a_2.b((com.applovin.impl.privacy.cmp.a_2) this.first, (Activity) this.second, (com.applovin.impl.privacy.cmp.a_2.a_3) this.third);
  }

  @Override // org.apache.commons.io.function.IOSupplier
  public final Object get() {
    // Kind 22 uses the path filter; every other kind calls the captured bifunction.
    switch (this.kind) {
      case 22:
        return PathVisitorFileFilter.a((PathVisitorFileFilter) this.first, (Path) this.second, (BasicFileAttributes) this.third);
      default:
        return Functions.p((Functions.FailableBiFunction) this.first, this.second, this.third);
    }
  }

  @Override
  public final Object attachCompleter(z.i_2 completer) {
    // Kind 9 runs the block on the captured executor; every other kind starts it in the captured
    // coroutine context.
    switch (this.kind) {
      case 9: {
        Executor executor = (Executor) this.first;
        String debugTag = (String) this.second;
        h00.a_2 block = (h00.a_2) this.third;
        // The flag is shared between the cancellation listener and the runnable. The listener is
        // attached only when the completer has a cancellation future, and the tag string is
        // returned.
        AtomicBoolean cancelled = new AtomicBoolean(false);
        e3.q_2 cancelListener = new e3.q_2(cancelled, 0);
        e3.l_2 directExecutor = e3.l_2.INSTANCE;
        z.h_2 cancellationFuture = completer.c;
        if (cancellationFuture != null) {
          cancellationFuture.addListener(cancelListener, directExecutor);
        }
        executor.execute(new DispatchRunnable(28, cancelled, completer, block));
        return debugTag;
      }
      default: {
        xz.j_2 coroutineContext = (xz.j_2) this.first;
        t00.u_2 start = (t00.u_2) this.second;
        zz.i_2 block = (zz.i_2) this.third;
        // The listener is built from the job found in the coroutine context and attached only when
        // the completer has a cancellation future.
        x0_2 job = (x0_2) coroutineContext.get(t00.r_2.b);
        TaskRunner taskRunner = new TaskRunner(job, 27);
        e3.l_2 directExecutor = e3.l_2.INSTANCE;
        z.h_2 cancellationFuture = completer.c;
        if (cancellationFuture != null) {
          cancellationFuture.addListener(taskRunner, directExecutor);
        }
        return t00.v_2.u(t00.v_2.b(coroutineContext), null, start, new e1.s_2((h00.p_2) block, completer, null), 1);
      }
    }
  }

  @Override
  public final Object execute() {
    gd.a_2 scheduler = (gd.a_2) this.first;
    bd.j_2 transportContext = (bd.j_2) this.second;
    bd.i_2 event = (bd.i_2) this.third;
    id.h_2 eventStore = (id.h_2) scheduler.d;
    yc.e_2 priority = transportContext.c;
    String eventName = event.a;
    String destination = transportContext.a;
    String tag = "TRuntime.".concat("SQLiteEventStore");
    // 3 is Log.DEBUG, so the message is built only when debug logging is enabled for this tag.
    if (Log.isLoggable(tag, 3)) {
      n3.n.w(new StringBuilder("Storing event with priority=").append(priority).append(", name=").append(eventName)
          .append(" for destination "), destination, tag);
    }
    // The event is persisted through a kind-17 holder before the scheduling call on scheduler.a.
    eventStore.c(new TaskDispatcher(17, eventStore, event, transportContext));
    scheduler.a.C(transportContext, 1, false);
    return null;
  }

  @Override // com.google.android.gms.tasks.SuccessContinuation
  public final Task then(Object obj) {
    FirebaseMessaging firebaseMessaging = (FirebaseMessaging) this.first;
    String scope = (String) this.second;
    e0_2 cachedToken = (e0_2) this.third;
    String token = (String) obj;
    f0_2 store = FirebaseMessaging.c(firebaseMessaging.c);
    lf.g_2 firebaseApp = firebaseMessaging.a;
    firebaseApp.a();
    // The default app uses an empty subtype. For example, scope "abc" then gives the key
    // "|T|abc|*".
    String subtype = "[DEFAULT]".equals(firebaseApp.b_4) ? "" : firebaseApp.d();
    String appVersion = firebaseMessaging.i.a();
    synchronized (store) {
      // The token is written only when encoding returns non-null. commit() writes synchronously
      // while the store is locked.
      String encodedToken = e0_2.a(System.currentTimeMillis(), token, appVersion);
      if (encodedToken != null) {
        SharedPreferences.Editor edit = store.a.edit();
        edit.putString(subtype + "|T|" + scope + "|*", encodedToken);
        edit.commit();
      }
    }
    // The token callback runs only when there is no cached token or the new token differs from it.
    if (cachedToken == null || !token.equals(cachedToken.a)) {
      firebaseMessaging.e(token);
    }
    return Tasks.forResult(token);
  }

  @Override // org.apache.commons.io.function.IOFunction
  public final Object apply(Object obj) {
    int which = this.kind;
    Object thirdValue = this.third;
    Object secondValue = this.second;
    Object firstValue = this.first;
    switch (which) {
      case 8:
        return PDFTranslator.g((PageBlocks) firstValue, (PdfCore) secondValue, (List) thirdValue, (Boolean) obj);
      case 17: {
        id.h_2 eventStore = (id.h_2) firstValue;
        bd.i_2 event = (bd.i_2) secondValue;
        bd.m payload = event.c;
        String transportName = event.a;
        bd.j_2 transportContext = (bd.j_2) thirdValue;
        SQLiteDatabase database = (SQLiteDatabase) obj;
        Integer zero = 0;
        // Database size is page_count times page_size, for example 1000 pages of 4096 bytes is
        // 4,096,000 bytes. At or above the configured limit the event is not stored: one drop is
        // recorded as CACHE_FULL for this transport name and -1 is returned instead of a row id.
        long databaseSize = eventStore.a().compileStatement("PRAGMA page_count").simpleQueryForLong() * eventStore.a().compileStatement("PRAGMA page_size").simpleQueryForLong();
        id.a_2 storeConfig = eventStore.d;
        if (databaseSize >= storeConfig.a) {
          eventStore.e(1L, ed.c_2.CACHE_FULL, transportName);
          return -1L;
        }
        // An existing context row is reused. Otherwise a new one is inserted with next_request_ms
        // 0 and, when present, extras Base64-encoded with default flags.
        Long existingContextId = id.h_2.b(database, transportContext);
        long contextId;
        if (existingContextId != null) {
          contextId = existingContextId;
        } else {
          ContentValues contextValues = new ContentValues();
          contextValues.put("backend_name", transportContext.a);
          contextValues.put("priority", Integer.valueOf(ld.a_2.a(transportContext.c)));
          contextValues.put("next_request_ms", zero);
          byte[] extras = transportContext.b;
          if (extras != null) {
            contextValues.put("extras", Base64.encodeToString(extras, 0));
          }
          contextId = database.insert("transport_contexts", null, contextValues);
        }
        int maxBlobSize = storeConfig.e;
        byte[] payloadBytes = payload.b;
        // A payload exactly at the limit stays inline. A larger one leaves an empty array in the
        // events row, and its bytes go only to event_payloads.
        boolean inline = payloadBytes.length <= maxBlobSize;
        ContentValues contentValues = new ContentValues();
        contentValues.put("context_id", Long.valueOf(contextId));
        contentValues.put("transport_name", transportName);
        contentValues.put("timestamp_ms", Long.valueOf(event.d));
        contentValues.put("uptime_ms", Long.valueOf(event.e));
        contentValues.put("payload_encoding", payload.a.a);
        contentValues.put("code", event.b);
        contentValues.put("num_attempts", zero);
        contentValues.put("inline", Boolean.valueOf(inline));
        contentValues.put("payload", inline ? payloadBytes : new byte[0]);
        contentValues.put("product_id", event.g);
        contentValues.put("pseudonymous_id", event.h);
        contentValues.put("experiment_ids_clear_blob", event.i);
        contentValues.put("experiment_ids_encrypted_blob", event.j);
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
        // One metadata row per entry; an empty map adds none.
        for (Object item : Collections.unmodifiableMap(event.f).entrySet()) {
          Map.Entry entry = (Map.Entry) item;
          ContentValues metadataValues = new ContentValues();
          metadataValues.put("event_id", Long.valueOf(insert));
          metadataValues.put("name", (String) entry.getKey());
          metadataValues.put("value", (String) entry.getValue());
          database.insert("event_metadata", null, metadataValues);
        }
        return Long.valueOf(insert);
      }
      case 18: {
        id.h_2 eventStore = (id.h_2) firstValue;
        ArrayList events = (ArrayList) secondValue;
        bd.j_2 transportContext = (bd.j_2) thirdValue;
        Cursor cursor = (Cursor) obj;
        // Column indexes follow the event query: 0 id, 1 transport name, 2 timestamp, 3 uptime, 4
        // encoding, 5 inline payload, 6 code, 7 inline flag, 8 product id, 9 pseudonymous id, 10
        // and 11 experiment id blobs.
        while (cursor.moveToNext()) {
          long eventId = cursor.getLong(0);
          boolean inline = cursor.getInt(7) != 0;
          bd.h_2 eventBuilder = new bd.h_2();
          eventBuilder.f = new HashMap();
          String transportName = cursor.getString(1);
          // A row without a transport name aborts the whole load; events already added to the list
          // stay there.
          if (transportName == null) {
            throw new NullPointerException("Null transportName");
          }
          eventBuilder.a = transportName;
          eventBuilder.d = cursor.getLong(2);
          eventBuilder.e = cursor.getLong(3);
          if (inline) {
            String encodingName = cursor.getString(4);
            yc.c_2 encoding = encodingName == null ? id.h_2.f : new yc.c_2(encodingName);
            byte[] blob = cursor.getBlob(5);
            eventBuilder.c = new bd.m(encoding, blob);
          } else {
            String encodingName = cursor.getString(4);
            yc.c_2 encoding = encodingName == null ? id.h_2.f : new yc.c_2(encodingName);
            // Chunks are read ordered by sequence_num, so joining them restores the original byte
            // order. The first pass sums their lengths to size the array, and the cursor is closed
            // even if reading fails.
            Cursor query = eventStore.a().query("event_payloads", new String[]{"bytes"}, "event_id = ?", new String[]{String.valueOf(eventId)}, null, null, "sequence_num");
            byte[] payloadBytes;
            try {
              ArrayList chunks = new ArrayList();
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
              query.close();
            }
            eventBuilder.c = new bd.m(encoding, payloadBytes);
          }
          // Nullable columns are left unset on the builder when the stored value is NULL.
          if (!cursor.isNull(6)) {
            eventBuilder.b = Integer.valueOf(cursor.getInt(6));
          }
          if (!cursor.isNull(8)) {
            eventBuilder.g = Integer.valueOf(cursor.getInt(8));
          }
          if (!cursor.isNull(9)) {
            eventBuilder.h = cursor.getString(9);
          }
          if (!cursor.isNull(10)) {
            eventBuilder.i = cursor.getBlob(10);
          }
          if (!cursor.isNull(11)) {
            eventBuilder.j = cursor.getBlob(11);
          }
          bd.i_2 builtEvent = eventBuilder.b();
          events.add(new id.b(eventId, transportContext, builtEvent));
        }
        return null;
      }
      case 19: {
        id.h_2 eventStore = (id.h_2) firstValue;
        HashMap metricsBySource = (HashMap) secondValue;
        n3.h_2 metricsBuilder = (n3.h_2) thirdValue;
        ArrayList sourceMetrics = (ArrayList) metricsBuilder.b_4;
        Cursor cursor2 = (Cursor) obj;
        while (cursor2.moveToNext()) {
          String logSource = cursor2.getString(0);
          int reasonCode = cursor2.getInt(1);
          // Codes matching no known reason are logged and kept as REASON_UNKNOWN.
          ed.c_2 reason = ed.c_2.REASON_UNKNOWN;
          if (reasonCode != reason.getNumber()) {
            if (reasonCode == ed.c_2.MESSAGE_TOO_OLD.getNumber()) {
              reason = ed.c_2.MESSAGE_TOO_OLD;
            } else if (reasonCode == ed.c_2.CACHE_FULL.getNumber()) {
              reason = ed.c_2.CACHE_FULL;
            } else if (reasonCode == ed.c_2.PAYLOAD_TOO_BIG.getNumber()) {
              reason = ed.c_2.PAYLOAD_TOO_BIG;
            } else if (reasonCode == ed.c_2.MAX_RETRIES_REACHED.getNumber()) {
              reason = ed.c_2.MAX_RETRIES_REACHED;
            } else if (reasonCode == ed.c_2.INVALID_PAYLOD.getNumber()) {
              reason = ed.c_2.INVALID_PAYLOD;
            } else if (reasonCode == ed.c_2.SERVER_ERROR.getNumber()) {
              reason = ed.c_2.SERVER_ERROR;
            } else {
              vb.h_2.p("SQLiteEventStore", "%n is not valid. No matched LogEventDropped-Reason found. Treated it as REASON_UNKNOWN", reasonCode);
            }
          }
          long droppedCount = cursor2.getLong(2);
          // Rows are grouped by log source, one list per source, in cursor order.
          if (!metricsBySource.containsKey(logSource)) {
            metricsBySource.put(logSource, new ArrayList());
          }
          ((List) metricsBySource.get(logSource)).add(new ed.d_2(droppedCount, reason));
        }
        for (Object item : metricsBySource.entrySet()) {
          Map.Entry entry = (Map.Entry) item;
          String logSource = (String) entry.getKey();
          List droppedEvents = Collections.unmodifiableList((List) entry.getValue());
          sourceMetrics.add(new ed.e_2(logSource, droppedEvents));
        }
        long now = eventStore.b.h();
        SQLiteDatabase database = eventStore.a();
        database.beginTransaction();
        ed.g_2 timeWindow;
        try {
          // The reported time window runs from the stored last upload time to now.
          Cursor rawQuery = database.rawQuery("SELECT last_metrics_upload_ms FROM global_log_event_state LIMIT 1", new String[0]);
          try {
            rawQuery.moveToNext();
            long lastUpload = rawQuery.getLong(0);
            timeWindow = new ed.g_2(lastUpload, now);
          } finally {
            rawQuery.close();
          }
          database.setTransactionSuccessful();
        } finally {
          database.endTransaction();
        }
        metricsBuilder.a = timeWindow;
        long databaseSize = eventStore.a().compileStatement("PRAGMA page_count").simpleQueryForLong() * eventStore.a().compileStatement("PRAGMA page_size").simpleQueryForLong();
        long maxSize = id.a_2.f.a;
        ed.f_2 storageMetrics = new ed.f_2(databaseSize, maxSize);
        metricsBuilder.c = new ed.b(storageMetrics);
        metricsBuilder.d = (String) eventStore.e.get();
        return new ed.a_2((ed.g_2) metricsBuilder.a, Collections.unmodifiableList(sourceMetrics), (ed.b) metricsBuilder.c, (String) metricsBuilder.d);
      }
      default:
        return PathUtils.c((LinkOption[]) firstValue, (DeleteOption[]) secondValue, (Path) thirdValue, (PosixFileAttributes) obj);
    }
  }

  @Override // pdf.editor.engine.BitmapEditAction
  public final boolean applyToBitmap(EzPdfEditorPage page, Bitmap bitmap, float scale) {
    TextBlock textBlock = (TextBlock) this.first;
    RectF targetBounds = (RectF) this.second;
    RectF originBounds = (RectF) this.third;
    // The block is scaled by the same factor on both axes and shifted by the scaled negative
    // origin. For example, origin left 10 at scale 2 gives an x offset of -20.
    return page.renderBlockResized(textBlock.id, bitmap, targetBounds.left, targetBounds.top, targetBounds.right, targetBounds.bottom, scale, scale, (-originBounds.left) * scale, (-originBounds.top) * scale);
  }

  @Override // pdf.editor.engine.EditAction
  public final boolean applyToPage(EzPdfEditorPage page) {
    // Stores the new block id in the shared holder; a negative id means failure.
    return (((int[]) this.first)[0] = page.insertTextBlock((String) this.second, (float[]) this.third)) >= 0;
  }
}
