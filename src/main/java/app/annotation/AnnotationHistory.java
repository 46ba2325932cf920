/*
 * Keeps an undo/redo history of PDF annotation edits, and also hosts unrelated helpers that reuse
 * the same seven Object fields under different types, so the code that fills the fields decides
 * which role an instance plays. In the history role, the record methods push HistoryRecords onto
 * the undo deque under historyLock. undo replays the top record backwards and then moves it to the
 * redo deque, and redo replays a given record forwards. appliedAnnotations maps each annotation id
 * to its latest UndoEntry. Other methods manage Crashlytics directories, read a realtime config
 * stream, build an AuthToken, assemble an Uploader and react to text-block edits.
 */
package app.annotation;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;

import app.holder.EditorAnnotation;
import app.internal.CrashlyticsRolloutList;
import app.internal.CursorAnchorController;
import app.internal.MetadataStore;
import app.internal.BoundedStore;
import app.state.AnnotationManager;
import app.util.ValueHelper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.util.Log;

import auth.AuthToken;
import auth.RegistrationStatus;

import com.google.android.datatransport.runtime.backends.BackendRegistry;

import base.BaseFragment;

import com.google.android.datatransport.runtime.time.WallTimeClock;

import com.briteto.pdf.PdfCore;
import com.facebook.appevents.ViewerHelpers;

import com.google.firebase.remoteconfig.FirebaseRemoteConfigClientException;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException.Code;


import app.presenter.GeometryPresenter;

import app.dispatch.DispatchHolder;

import com.google.firebase.inject.Provider;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicMarkableReference;
import java.util.concurrent.atomic.AtomicReference;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;

import org.json.JSONException;
import org.json.JSONObject;

import pdf.editor.ui.BlockListener;
import pdf.editor.ui.EditState;
import pdf.editor.ui.PdfCallbackAdapter;
import pdf.editor.ui.EditorController;
import pdf.editor.ui.TextEditController;

import com.google.firebase.remoteconfig.internal.ConfigRealtimeHttpClient;
import remote.DocumentHolder;
import remote.FetchRetryTask;

import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore;

import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import tasks.TaskRunner;

import blockmodel.TextBlock;

import com.google.android.datatransport.runtime.time.UptimeClock;

// The fields are shared by several roles; each method casts them to the type it needs.
public final class AnnotationHistory implements Provider, BlockListener {
   /**
    * In the history role this is the monitor guarding both deques and the id map. Other roles
    * store a CursorAnchorController, a File, a String, a TextBlock or a Provider here.
    */
   public Object historyLock;
   /**
    * In the history role, an ArrayDeque of HistoryRecord whose head is the newest edit, since push
    * and peek both work on the head.
    */
   public Object undoStack;
   /**
    * Receives the records that undo pops. It is emptied by clearRedoStack whenever a new add or
    * update is recorded.
    */
   public Object redoStack;
   /**
    * Maps annotation id to the UndoEntry for that annotation's current state. Entries are put on
    * add, merged on update and removed when a delete is replayed.
    */
   public Object appliedAnnotations;
   public Object annoManager;
   public Object geometryPresenter;
   public Object pdfCore;

   /**
    * Sets up the session role: two CursorAnchorControllers that refer back to this object (only
    * the second flagged true), a CrashlyticsRolloutList built with 0, the session id, fileStore
    * wrapped in a MetadataStore, and the worker whose handler runs dispatched tasks.
    */
   public AnnotationHistory(String sessionId, AnnotationHistory fileStore, BaseFragment worker) {
      this.historyLock = new CursorAnchorController(this, false);
      this.undoStack = new CursorAnchorController(this, true);
      this.redoStack = new CrashlyticsRolloutList(0);
      this.appliedAnnotations = new AtomicMarkableReference<>(null, false);
      this.annoManager = sessionId;
      this.geometryPresenter = new MetadataStore(fileStore);
      this.pdfCore = worker;
   }

   /**
    * Static synchronized, so callers on any thread are serialized on the class between the
    * existence check, the delete and mkdirs.
    */
   public static synchronized void ensureDirectory(File var0) {
      if (var0.exists()) {
         if (var0.isDirectory()) {
            return;
         }

         // A plain file sitting on the path is removed so that mkdirs can create the directory in
         // its place.
         String var1 = "Unexpected non-directory file: " + var0 + "; deleting file and creating new directory.";
         // Level 3 is Log.DEBUG, so this message only reaches the log when debug logging is
         // enabled for the tag.
         if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", var1, (Throwable)null);
         }

         var0.delete();
      }

      if (var0.mkdirs()) {
         return;
      }

      // Failure is only logged. The caller gets no return value and must check the directory
      // itself.
      Log.e("FirebaseCrashlytics", "Could not create Crashlytics-specific directory: " + var0, (Throwable)null);
   }

   /**
    * Deletes depth first. listFiles returns null for a plain file, so only directories recurse.
    * Child results are ignored, and the return value only reports whether var0 itself was removed,
    * which fails while any child remains.
    */
   public static boolean deleteRecursively(File var0) {
      File[] var3 = var0.listFiles();
      if (var3 != null) {
         for (File child : var3) {
            deleteRecursively(child);
         }
      }

      return var0.delete();
   }

   /**
    * Arrays.asList wraps the array, so the list has a fixed size and element writes show up in
    * var0. A null array gives the shared immutable empty list.
    */
   public static List asFixedList(Object[] var0) {
      if (var0 == null) {
         return Collections.EMPTY_LIST;
      }
      return Arrays.asList(var0);
   }

   /**
    * Under the controller's lock, returns early unless the BoundedStore reports a match for var1.
    * Otherwise it sets the mark on the AtomicMarkableReference while keeping the same store
    * reference.
    */
   public void publishConfig(String var1) {
      CursorAnchorController var2 = (CursorAnchorController) this.undoStack;
      synchronized (var2) {
         if (!((BoundedStore) ((AtomicMarkableReference) var2.source).getReference()).matches(var1)) {
            return;
         }
         AtomicMarkableReference var3 = (AtomicMarkableReference) var2.source;
         var3.set((BoundedStore) var3.getReference(), true);
      }

      // Installs the task only while the shared state is null. If another thread has already
      // installed one, the loop ends without dispatching, so at most one task is pending. A failed
      // compare-and-set against a still-null state retries.
      TaskRunner var9 = new TaskRunner(var2, 4);
      AtomicReference var10 = (AtomicReference) var2.state;
      do {
         if (var10.compareAndSet(null, var9)) {
            ((BaseFragment) ((AnnotationHistory) var2.target).pdfCore).handler.dispatch(var9);
            return;
         }
      } while (var10.get() == null);
   }

   /**
    * Builder role: rejects null up front, so build only reports a missing status when this setter
    * was never called.
    */
   public void setRegistrationStatus(RegistrationStatus var1) {
      if (var1 == null) {
         throw new NullPointerException("Null registrationStatus");
      } else {
         this.geometryPresenter = var1;
      }
   }

   /**
    * The record is popped only after undoEntry succeeds. A failed replay leaves it on top of the
    * undo deque, and an empty deque returns false.
    */
   public boolean undo() {
      synchronized (this.historyLock) {
         HistoryRecord var2 = (HistoryRecord) ((ArrayDeque) this.undoStack).peek();
         if (var2 != null) {
            if (!this.undoEntry(var2)) {
               return false;
            }

            ((ArrayDeque) this.undoStack).pop();
            ((ArrayDeque) this.redoStack).push(var2);
            return true;
         }
      }
      return false;
   }

   /**
    * Replays a record forwards and leaves both deques alone, so moving the record between deques
    * is up to the caller. Kind 1 is an add recreated from redoEntry, kind 2 a delete performed
    * again, kind 3 an update reapplied and kind 4 a batch handled by the presenter.
    */
   public boolean redo(HistoryRecord var1) {
      switch (var1.kind) {
      case 1:
         return this.applyAnnotation(var1, var1.redoEntry);
      case 2:
         int var2 = var1.pageIndex;
         int var3 = var1.annotationId;
         AnnotationManager var11 = (AnnotationManager) this.annoManager;
         // Deletion works by page and name, so the id is resolved first. An unknown id fails
         // without touching the map.
         String var12 = var11.getAnnotationName(var3);
         if (var12 != null && var11.deleteAnnotationByName(var2, var12)) {
            ((HashMap) this.appliedAnnotations).remove(Integer.valueOf(var1.annotationId));
            return true;
         }

         return false;
      case 3:
         return this.reapplyAnnotation(var1, var1.redoEntry);
      case 4:
         GeometryPresenter var4 = (GeometryPresenter) this.geometryPresenter;
         boolean var5;
         synchronized (var4.lock) {
            var5 = ((DispatchHolder) var4.dispatcher).redo();
         }

         if (var5) {
            return true;
         }

         // A batch that cannot replay discards all history: the deques, the id map and the
         // presenter state are cleared before false is returned.
         ViewerHelpers.log("ezpdf annotation history: the batch stack would not replay; clearing");
         this.clearStacks();
         ((GeometryPresenter) this.geometryPresenter).reset();
         return false;
      default:
         return false;
      }
   }

   /**
    * Mirror of redo: an add (kind 1) is undone by deleting the annotation, a delete (kind 2) by
    * recreating it from undoEntry, and an update (kind 3) by reapplying its old state.
    */
   public boolean undoEntry(HistoryRecord var1) {
      switch (var1.kind) {
      case 1:
         int var2 = var1.pageIndex;
         int var3 = var1.annotationId;
         AnnotationManager var11 = (AnnotationManager) this.annoManager;
         String var12 = var11.getAnnotationName(var3);
         if (var12 != null && var11.deleteAnnotationByName(var2, var12)) {
            ((HashMap) this.appliedAnnotations).remove(Integer.valueOf(var1.annotationId));
            return true;
         }

         return false;
      case 2:
         return this.applyAnnotation(var1, var1.undoEntry);
      case 3:
         return this.reapplyAnnotation(var1, var1.undoEntry);
      case 4:
         GeometryPresenter var4 = (GeometryPresenter) this.geometryPresenter;
         boolean var5;
         synchronized (var4.lock) {
            var5 = ((DispatchHolder) var4.dispatcher).undo();
         }

         if (var5) {
            return true;
         }

         ViewerHelpers.log("ezpdf annotation history: the batch stack would not replay; clearing");
         this.clearStacks();
         ((GeometryPresenter) this.geometryPresenter).reset();
         return false;
      default:
         return false;
      }
   }

   /**
    * var1 counts the attempts left and var2 carries the template version to fetch. At zero the
    * listeners are released and nothing is scheduled. Otherwise a FetchRetryTask runs after a
    * random whole-second delay from 0 to 3.
    */
   public void scheduleFetchRetry(int var1, long var2) {
      if (var1 == 0) {
         Code var4 = Code.UNKNOWN;
         new FirebaseRemoteConfigClientException("Unable to fetch the latest version of the template.");
         this.notifyListeners();
         return;
      }

      int var6 = ((Random) this.appliedAnnotations).nextInt(4);
      ((ScheduledExecutorService) this.redoStack).schedule(new FetchRetryTask(this, var1, var2), (long) var6, TimeUnit.SECONDS);
   }

   /**
    * Gathers the name of every missing required property so one exception lists them all. Missing
    * status and expiry give "Missing required properties: registrationStatus expiresInSecs". The
    * other four values may be null.
    */
   public AuthToken build() {
      String var1;
      if ((RegistrationStatus) this.geometryPresenter == null) {
         var1 = " registrationStatus";
      } else {
         var1 = "";
      }

      if ((Long) this.undoStack == null) {
         var1 = var1.concat(" expiresInSecs");
      }

      if ((Long) this.redoStack == null) {
         var1 = ValueHelper.concat2(var1, " tokenCreationEpochInSecs");
      }

      if (!var1.isEmpty()) {
         throw new IllegalStateException("Missing required properties:".concat(var1));
      }

      return new AuthToken((String) this.annoManager, (RegistrationStatus) this.geometryPresenter, (String) this.pdfCore, (String) this.historyLock, (Long) this.undoStack, (Long) this.redoStack, (String) this.appliedAnnotations);
   }

   public void deleteOldFile(String var1) {
      // geometryPresenter holds the base directory here. The message is logged only when the old
      // tree existed and was fully removed.
      File var3 = new File((File) this.geometryPresenter, var1);
      if (var3.exists() && deleteRecursively(var3)) {
         String var2 = "Deleted previous Crashlytics file system: " + var3.getPath();
         if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", var2, (Throwable)null);
         }
      }

   }

   /**
    * Java monitors are reentrant, so clearHistory can call this while already holding historyLock.
    */
   public void resetHistory() {
      synchronized (this.historyLock) {
         this.clearStacks();
         ((GeometryPresenter) this.geometryPresenter).reset();
      }
   }

   /**
    * Takes no lock itself. undo (through undoEntry) and resetHistory call it while holding
    * historyLock.
    */
   public void clearStacks() {
      ((ArrayDeque) this.undoStack).clear();
      ((ArrayDeque) this.redoStack).clear();
      ((HashMap) this.appliedAnnotations).clear();
   }

   /**
    * Each call asks every Provider again and creates new clocks, so each call yields a separate
    * Uploader instance.
    */
   @Override
   public Object get() {
      Context context = (Context) ((Provider) this.annoManager).get();
      BackendRegistry registry = (BackendRegistry) ((Provider) this.geometryPresenter).get();
      EventStore eventStore = (EventStore) ((Provider) this.pdfCore).get();
      WorkScheduler workScheduler = (WorkScheduler) ((Provider) this.historyLock).get();
      Executor executor = (Executor) ((Provider) this.undoStack).get();
      SynchronizationGuard guard = (SynchronizationGuard) ((Provider) this.redoStack).get();
      WallTimeClock wallClock = new WallTimeClock();
      UptimeClock uptimeClock = new UptimeClock();
      ClientHealthMetricsStore metricsStore = (ClientHealthMetricsStore) ((Provider) this.appliedAnnotations).get();
      return new Uploader(context, registry, eventStore, workScheduler, executor, guard, wallClock, uptimeClock,
            metricsStore);
   }

   /**
    * A new edit makes redo meaningless, so the redo deque is emptied and the presenter's queueB is
    * cleared under the presenter's own lock.
    */
   public void clearRedoStack() {
      if (!((ArrayDeque) this.redoStack).isEmpty()) {
         ((ArrayDeque) this.redoStack).clear();
      }

      GeometryPresenter var1 = (GeometryPresenter) this.geometryPresenter;
      synchronized (var1.lock) {
         ((ArrayDeque) var1.queueB).clear();
      }
   }

   @Override
   public boolean onBlockEdited(TextBlock var1, String var2, boolean var3) {
      TextBlock var4 = (TextBlock) this.pdfCore;
      if (!var3 && !((boolean[]) this.geometryPresenter)[0]) {
         return false;
      } else {
         RectF var5 = new RectF(var4.bounds);
         var5.union(((TextBlock) this.historyLock).bounds);
         EditorController var7 = (EditorController) this.appliedAnnotations;
         var7.pdfNativeTextQueue.queueRectTask(var4.pageIndex, var5, var7.endEditListener);
         return true;
      }
   }

   /**
    * Takes historyLock so the removal cannot interleave with a record or replay that is updating
    * the same map.
    */
   public void removeAppliedAnnotation(int var1) {
      synchronized (this.historyLock) {
         ((HashMap) this.appliedAnnotations).remove(Integer.valueOf(var1));
      }
   }

   /**
    * Creates the folder var1 under the base directory and ignores the result of mkdirs. The
    * returned File for var2 is not created on disk.
    */
   public File getStorageFile(String var1, String var2) {
      File var5 = (File) this.historyLock;
      File folder = new File(var5, var1);
      folder.mkdirs();
      return new File(folder, var2);
   }

   // Collects lines until a complete JSON object can be cut out of them.
   public void parseConfigStream(InputStream var1) throws IOException {
      InputStreamReader var2 = new InputStreamReader(var1, "utf-8");
      BufferedReader var10 = new BufferedReader(var2);
      String var3 = "";

      while (true) {
         String var4 = var10.readLine();
         if (var4 == null) {
            break;
         }

         var3 = ValueHelper.concat2(var3, var4);
         // Parsing is attempted only when a line contains a closing brace. The text from the first
         // '{' to the last '}' is kept, so the buffer x{"a":1}y becomes {"a":1}. Without such a
         // pair the buffer is dropped.
         if (var4.contains("}")) {
            int var5 = var3.indexOf('{');
            int var6 = var3.lastIndexOf('}');
            if (var5 >= 0 && var6 >= 0 && var5 < var6) {
               var3 = var3.substring(var5, var6 + 1);
            } else {
               var3 = "";
            }

            if (var3.isEmpty()) {
               continue;
            }

            try {
               JSONObject var11 = new JSONObject(var3);
               // A server flag ends the stream: the holder is released and no further lines are
               // read.
               if (var11.has("featureDisabled") && var11.getBoolean("featureDisabled")) {
                  DocumentHolder var13 = (DocumentHolder) this.undoStack;
                  Code var16 = Code.UNKNOWN;
                  new FirebaseRemoteConfigException("The server is temporarily unavailable. Try again in a few minutes.");
                  var13.release();
                  break;
               }

               boolean var17;
               // Locks the same monitor as notifyListeners. Once no listeners remain, reading
               // stops.
               synchronized (this) {
                  var17 = ((LinkedHashSet) this.annoManager).isEmpty();
               }

               if (var17) {
                  break;
               }

               // Only a newer version triggers a fetch. With a stored 5 and a message of 7,
               // scheduleFetchRetry(3, 7) starts three attempts. An absent stored value counts as
               // 0.
               if (var11.has("latestTemplateVersionNumber")) {
                  long var18 = ((ConfigRealtimeHttpClient) this.pdfCore).metadataClient.frcMetadata.getLong("last_template_version", 0L);
                  long var20 = var11.getLong("latestTemplateVersionNumber");
                  if (var20 > var18) {
                     this.scheduleFetchRetry(3, var20);
                  }
               }
            } catch (JSONException var9) {
               Throwable var12 = var9.getCause();
               Code var7 = Code.UNKNOWN;
               new FirebaseRemoteConfigClientException("Unable to parse config update message.", var12);
               this.notifyListeners();
               Log.e("FirebaseRemoteConfig", "Unable to parse latest config update message.", var9);
            }

            // Cleared after each object is handled, so the next message starts from an empty
            // buffer.
            var3 = "";
         }
      }

      var10.close();
      var1.close();
   }

   public void fetchConfig() {
      // In this role geometryPresenter is an open HttpURLConnection. The stream is read to its
      // end, and the connection is disconnected in finally whether reading ends normally or with
      // an IOException.
      HttpURLConnection var2 = (HttpURLConnection) this.geometryPresenter;

      try {
         InputStream var1 = var2.getInputStream();
         this.parseConfigStream(var1);
         var1.close();
      } catch (IOException var7) {
         // The IOException is logged at debug level and not rethrown, so the caller sees a normal
         // return.
         Log.d("FirebaseRemoteConfig", "Stream was cancelled due to an exception. Retrying the connection...", var7);
      } finally {
         var2.disconnect();
      }

   }

   /**
    * Reads under the manager's secondary lock and returns a copy, so the caller cannot change the
    * stored bounds. An unknown annotation or null bounds gives null.
    */
   public RectF getAnnotationBounds(int var1, int var2) {
      AnnotationManager var3 = (AnnotationManager) this.annoManager;
      RectF var4;
      synchronized (var3.secondary) {
         EditorAnnotation var5 = var3.findAnnotationById(var1, var2);
         var4 = var5 != null && var5.bounds != null ? new RectF(var5.bounds) : null;
      }
      return var4;
   }

   /**
    * var1 only labels the log line. Nothing is logged or reset when both deques are already empty.
    */
   public void clearHistory(String var1) {
      synchronized (this.historyLock) {
         if (!((ArrayDeque) this.undoStack).isEmpty() || !((ArrayDeque) this.redoStack).isEmpty()) {
            ViewerHelpers.log("ezpdf annotation history cleared: ".concat(var1));
            this.resetHistory();
         }
      }
   }

   /**
    * Synchronized on this, so the set cannot change while it is being iterated.
    */
   public synchronized void notifyListeners() {
      Iterator var1 = ((LinkedHashSet) this.annoManager).iterator();

      while (var1.hasNext()) {
         ((DocumentHolder) var1.next()).release();
      }

   }

   /**
    * Writes var2's state back onto the existing annotation. rectOnly moves just the rectangle.
    * Otherwise the entry kind chooses which of contents, stamp bitmap, edited text and bounds get
    * written. An empty name, an unknown kind or a RuntimeException gives false. On success an
    * existing map entry is merged with var2.
    */
   public boolean reapplyAnnotation(HistoryRecord var1, UndoEntry var2) {
      HashMap var3 = (HashMap) this.appliedAnnotations;
      if (var2 != null) {
         RectF var4 = var2.bounds;
         String var5 = ((AnnotationManager) this.annoManager).getAnnotationName(var1.annotationId);
         if (var5 != null) {
            PdfCore var6 = (PdfCore) this.pdfCore;
            boolean var7 = var1.rectOnly;
            String var8 = var2.text;
            int var9 = var2.objectId;

            boolean var14 = false;
            if (!var5.isEmpty()) {
               try {
                  if (var7) {
                     var14 = var4 != null && var6.setAnnotRect(var9, var4, var5);
                  } else {
                     switch (var2.kind) {
                     case 0:
                     case 1:
                     case 7:
                        var14 = var2.applyBounds(var6, var5);
                        break;
                     case 2:
                     case 3:
                        var14 = var6.setAnnotContents(var9, var5, var8) && var2.applyBounds(var6, var5);
                        break;
                     case 4:
                     case 6:
                        Bitmap bitmap = var2.bitmap;
                        var14 = bitmap != null && var6.replaceStampBitmap(var9, var5, bitmap, var2.color) && var2.applyBounds(var6, var5);
                        break;
                     case 5:
                        var14 = var4 != null && var6.updateEditText(var2.objectId, var5, var4, var2.text, var2.fontSize, var2.flags);
                        break;
                     case 8:
                        var14 = var6.setAnnotContents(var9, var5, var8);
                        break;
                     default:
                        break;
                     }
                  }
               } catch (RuntimeException var12) {
                  ViewerHelpers.log("ezpdf history: could not re-apply annotation: " + var12);
               }
            }

            if (var14) {
               UndoEntry current = (UndoEntry) var3.get(var1.annotationId);
               if (current != null) {
                  var3.put(var1.annotationId, current.merge(var2));
               }

               return true;
            }
         }
      }
      return false;
   }

   @Override
   public void onBlockUpdated(TextBlock var1, String var2, boolean var3) {
      TextBlock var4 = (TextBlock) this.pdfCore;
      EditorController var11 = (EditorController) this.appliedAnnotations;
      PdfCallbackAdapter var5 = var11.endEditListener;
      TextEditController var6 = var11.pdfNativeTextQueue;
      EditState var7 = var11.draft;
      if (!var3) {
         if (((boolean[]) this.geometryPresenter)[0]) {
            var6.queueBlockTask(var4, var5);
            var7.selectBlock(null);
            var11.resetEditing(true, true);
         } else {
            var7.pendingRefresh = true;
         }
      } else {
         var7.selectBlock(var4);
         var7.pendingRefresh = true;
         if (((String) this.annoManager).contentEquals(var7.textBuffer) && !var7.textState.hasSelection()) {
            String var8 = ((String[]) this.undoStack)[0];
            var11.applyText(((int[]) this.redoStack)[0], var8);
         } else {
            var11.loadBlockText(var4);
         }

         var6.queueBlockTask(var4, var5);
      }
   }

   /**
    * A zero id or a null entry cannot be undone later, so the whole history is cleared instead of
    * keeping a gap. Otherwise the entry is stored, the redo side is dropped and a kind 1 record
    * with only a redo entry is pushed.
    */
   public void recordAdd(int var1, int var2, UndoEntry var3) {
      synchronized (this.historyLock) {
         if (var2 == 0 || var3 == null) {
            this.clearHistory("an add that cannot be described");
            return;
         }

         ((HashMap) this.appliedAnnotations).put(var2, var3);
         HistoryRecord var23 = new HistoryRecord(1, var1, var2, null, var3, false);
         this.clearRedoStack();
         ((ArrayDeque) this.undoStack).push(var23);
      }
   }

   /**
    * Returns the stored entry itself, not a copy, read under historyLock.
    */
   public UndoEntry getAppliedAnnotation(int var1) {
      synchronized (this.historyLock) {
         return (UndoEntry) ((HashMap) this.appliedAnnotations).get(var1);
      }
   }

   /**
    * The record keeps var3 as the old state for undo and var4 as the new state for redo. The map
    * is only merged when an entry already exists, so an update to an unseen id leaves the map
    * unchanged.
    */
   public void recordUpdate(int var1, int var2, UndoEntry var3, UndoEntry var4, boolean var5) {
      synchronized (this.historyLock) {
         if (var2 == 0 || var3 == null || var4 == null) {
            this.clearHistory("an update that cannot be described");
            return;
         }

         UndoEntry var7 = (UndoEntry) ((HashMap) this.appliedAnnotations).get(var2);
         if (var7 != null) {
            ((HashMap) this.appliedAnnotations).put(var2, var7.merge(var4));
         }

         HistoryRecord var35 = new HistoryRecord(3, var1, var2, var3, var4, var5);
         this.clearRedoStack();
         ((ArrayDeque) this.undoStack).push(var35);
      }
   }

   /**
    * Recreating can give the annotation a new name. The record's id is then rewritten in place,
    * for example from 17 to 42, so later undo and redo reach the new annotation. A name that maps
    * to id 0 fails.
    */
   public boolean applyAnnotation(HistoryRecord var1, UndoEntry var2) {
      AnnotationManager var3 = (AnnotationManager) this.annoManager;
      if (var2 != null) {
         String var4 = var2.recreate((PdfCore) this.pdfCore, var3);
         if (var4 != null && !var4.isEmpty()) {
            if (!var4.equals(var3.getAnnotationName(var1.annotationId))) {
               int var5 = var3.getAnnotationId(var4);
               if (var5 == 0) {
                  return false;
               }
               var1.annotationId = var5;
            }

            ((HashMap) this.appliedAnnotations).put(var1.annotationId, var2);
            return true;
         }
      }
      return false;
   }

   /**
    * Leaves every field null. Callers assign the fields needed by the role they use.
    */
   public AnnotationHistory() {}
}
