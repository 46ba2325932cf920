/*
 * Runs a PDF viewer and editor screen. onCreate opens the document named by a VIEW intent, either
 * from an in-memory copy or from a seekable content stream, and asks for a password when the
 * engine needs one; createUI then builds the page pager, the chrome controls and the ad slots
 * around the open engine. The screen switches among annotate, direct content edit, pages,
 * fill-form and prepare-form modes, and enabling one turns the others off through leaveOtherModes.
 * Each edit session records baseline counters from the engine, and hasUnsavedChanges later
 * compares against them. Saving and exiting pass through drainEditor, which lets the direct
 * editor's queue settle before a callback runs, and then through a token-based WriteGate that
 * admits one write at a time while key and touch input are swallowed. Picker results arrive in
 * onActivityResult under request codes 1 to 12, and onDestroy detaches listeners, closes the
 * editor queues and recycles page bitmaps before the engine is released.
 */
package com.briteto.pdf.viewer;

import android.graphics.Color;
import android.view.WindowManager;
import dialog.InputDialogHost;
import prompt.InputPrompt;
import app.model.DelegateHolder;

import app.holder.OutlineItem;
import app.holder.ItemList;

import app.listener.MultiTaskRunnable;
import app.listener.SearchCache;

import app.dispatch.DelayedTaskRunnable;
import app.dispatch.DelegateHandler;
import app.dispatch.DispatchHandler;
import app.dispatch.EzTaskHost;
import app.dispatch.TaskDispatcher;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.RectF;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.os.ext.SdkExtensions;
import android.provider.DocumentsContract;
import android.provider.Settings;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.ViewCompat;
import androidx.datastore.preferences.protobuf.AppStatics;
import androidx.lifecycle.Lifecycle;

import async.CallbackTask;

import pdf.editor.engine.CombineFailedCallback;
import pdf.editor.engine.PdfEditorEngine;
import pdf.editor.engine.VirtualSignatureImport;

import app.model.ModeHost;
import ui.popup.PopupManager;


import app.annotation.AnnotationSnapshot;
import app.annotation.HistoryRecord;
import app.annotation.WidgetSnapshot;

import com.briteto.pdf.PdfCore;
import com.syromex.pdf.editor.ui.chrome.widget.ChromeSearchTopBar;
import com.syromex.pdf.editor.ui.chrome.widget.ChromeTopBar;
import com.syromex.pdf.editor.ui.chrome.widget.ChromeViewTopBar;
import com.syromex.pdf.editor.ui.chrome.widget.ContextToolbarView;
import com.syromex.pdf.editor.ui.chrome.widget.DockBar;
import com.syromex.pdf.editor.ui.features.page.ReadPageThumbnailStrip;
import com.syromex.pdf.editor.ui.features.text.RteDock;
import com.sysafen.ezteditor.core.common.AiFeatureAnalytics;
import com.sysafen.ezteditor.core.common.AiFeatureFileType;
import com.sysafen.ezteditor.core.common.AiFeatureName;
import com.sysafen.ezteditor.core.common.AppConfig;
import com.sysafen.ezteditor.core.common.BannerAdProviderOwner;
import com.sysafen.ezteditor.core.common.ExternalOpenAdsBridge;
import com.sysafen.ezteditor.core.common.NativeAdProviderOwner;
import com.sysafen.ezteditor.core.common.NativeAdsKt;
import com.sysafen.ezteditor.core.common.ReaderPageProgressOwner;
import com.sysafen.ezteditor.core.common.SafDocumentNamePolicy;
import com.sysafen.ezteditor.core.ui.BannerAdSlotView;
import com.sysafen.ezteditor.core.ui.DocumentEndAdPolicy;
import com.sysafen.ezteditor.core.ui.NativeAdSlotView;
import com.sysafen.ezteditor.feature.smartactions.AiBottomSheetVisibilityHost;
import com.sysafen.ezteditor.feature.smartactions.AiPremiumAccessRegistry;
import com.sysafen.ezteditor.feature.smartactions.AiPremiumFeature;
import com.sysafen.ezteditor.feature.smartactions.AiPremiumPrompt;

import app.forms.FormFieldEditor;
import app.task.TaskKey;
import app.task.TaskRunner;

import app.forms.DragState;
import app.forms.FormField;
import app.forms.ViewAnimationGroup;

import app.pdf.editor.InsetsListener;
import app.delegate.SignatureImageRequest;

import app.annotation.AnnotationHistory;

import database.RefreshRunnable;


import app.dispatch2.DispatchRunnable;

import app.pdf.editor.CancelSignal;
import app.pdf.editor.ChromeLayoutManager;
import app.pdf.editor.ContentSeekableStream;
import app.pdf.editor.DelayedViewRunnable;
import app.pdf.editor.DocumentAccess;
import app.pdf.editor.DocumentActionHandler;
import app.pdf.editor.DocumentActionRunnable;
import app.pdf.editor.DocumentUriActionRunnable;
import app.pdf.editor.DocumentReadingListener;
import app.pdf.editor.DocumentActivityRef;
import app.pdf.editor.DocumentPageInsetsListener;
import app.pdf.editor.DocumentCallbackRef;
import app.pdf.editor.DocumentCallbacks;
import app.pdf.editor.DocumentContextHolder;
import app.pdf.editor.DocumentEngine;
import app.pdf.editor.DocumentHost;
import app.pdf.editor.DocumentPagerAdapter;
import app.pdf.editor.DocumentTask;
import app.pdf.editor.OcrRequestFactory;
import app.pdf.editor.FinishOnCancelListener;
import app.pdf.editor.RenderImageAction;
import app.pdf.editor.ImageImportTask;
import app.pdf.editor.OutlineEntry;
import app.pdf.editor.PageLayout;
import app.pdf.editor.EditorTool;
import app.pdf.editor.PdfEditorSession;
import app.pdf.editor.PdfPageView;
import app.pdf.editor.PdfPagerView;
import app.pdf.editor.PremiumCallback;
import app.pdf.editor.ReadingLayoutHost;
import app.pdf.editor.SaveChoiceAction;
import app.pdf.editor.SaveCopyTask;
import app.pdf.editor.SaveDocumentTask;
import app.pdf.editor.ScrollOrientation;
import app.pdf.editor.DialogDismissListener;
import app.pdf.editor.SignatureInputShowListener;
import app.signature.InkView;
import app.pdf.editor.PdfTextActions;
import app.pdf.editor.DocumentActivityHolder;
import app.pdf.editor.SignatureImportCallback;

import annotation.ToolType;



import form.FieldType;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Stack;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import app.annotation.WriteGate;

import app.signature.SignatureImportArgs;

import app.tasks4.TaskRunnable;

import viewer.ReaderView;
import viewer.ReaderViewFactory;

import app.callbacks.FontAssistDialog;
import app.callbacks.DockPresenter;
import app.callbacks.ViewportInsetsListener;

import base.BaseActivity;

import app.export.ImageFormat;


import app.pdf.editor.ChromeStyle;

import app.state.TaskHolder;
import app.state.TaggedHandler;

import app.editor.DrainState;
import app.editor.EditAction;
import app.editor.EditController;

import navigation.PageBlocks;

import recovery.RecoveryStore;

import history.PageEditListener;

import pdf.editor.ui.EditorCoordinator;
import pdf.editor.ui.QuiescenceTask;
import pdf.editor.ui.EditState;
import pdf.editor.ui.PageEditController;
import pdf.editor.ui.PageOperationTask;
import pdf.editor.ui.TimedCallback;
import pdf.editor.ui.EditorController;
import pdf.editor.ui.TaskSubmitter;
import pdf.editor.ui.TextEditController;
import pdf.editor.ui.WaitOutcome;

import app.heartbeat.HeartBeatStore;

import app.callbacks4.MultiCallback;

import app.export.ExportRequest;


import app.util.ValueHelper;

import history.StackHolder;

import history.PageEditHistory;

import app.match.FlaggedIndex;

import app.model.AnnotationTool;
import app.model.DocumentModeController;
import app.model.ToolMode;

import recovery.RecoveryMarker;

import app.sheet.ChromeSheet;
import app.sheet.ConfirmDialog;
import app.sheet.DismissReason;
import app.sheet.PasswordDialog;
import app.sheet.ProgressCardDialog;
import app.sheet.SheetDialogLayout;

import recovery.RecoveryMarkers;

import app.crop.CropController;

public class DocumentActivity extends BaseActivity implements DocumentHost, AiBottomSheetVisibilityHost {
    public static final int DEFAULT_FLAG;
    /**
     * Created in onCreate and used by showOpenError to build the dialog that reports an open
     * failure.
     */
    public AlertDialog.Builder errorDialogBuilder;
    /**
     * Incremented by every drainEditor call that actually starts a drain. The new value is handed
     * both to the 20-second timeout runnable and to the drain callback created for that call.
     */
    public long drainGeneration;
    /**
     * Set by handleBack when a back press arrives while a drain or a write is in progress.
     * resumePendingBack clears it and posts the deferred handling once the editor or the write
     * gate is free.
     */
    public boolean backPressPending;
    /**
     * Set at the start of onDestroy. onEditorDrained and resumePendingBack treat the activity as
     * closing once it is true, even before isDestroyed reports it.
     */
    public boolean destroyed;
    /**
     * Exit continuations stored by requestExit. completeExit runs this one and cancelExit runs
     * pendingExitCancel. Both clear the pair before running anything, so at most one of them runs
     * per request.
     */
    public Runnable pendingExitAction;
    public Runnable pendingExitCancel;
    /**
     * Callback that finishWrite runs once, clearing the field first, as soon as the write gate
     * reports it is no longer busy.
     */
    public TaskRunnable pendingWriteCallback;
    /**
     * Cleared whenever direct edit, a form mode or any tool other than View takes over, together
     * with the pager's own link handling.
     */
    public boolean linksEnabled;
    /**
     * Request state for the certificate pick under request code 2. onActivityResult takes all
     * three fields and clears them as soon as the result arrives, before checking whether it
     * succeeded.
     */
    public PdfPageView signaturePageView;
    public Boolean cachedFlag;
    public TaskKey signatureTaskKey;
    public FormField signatureField;
    /**
     * Outline rows built lazily by loadOutline and then kept. Null means not loaded yet, and an
     * empty list means the engine returned no outline items.
     */
    public ArrayList outlineEntries;
    /**
     * Page view waiting for a virtual signature image under request code 3. It is dropped after
     * every result.
     */
    public PdfPageView virtualSignaturePageView;
    public boolean outlineComplete;
    /**
     * Page view waiting for an image to place under request code 4, when neither direct editor
     * image flag is set.
     */
    public PdfPageView imagePageView;
    /**
     * Read from the intent extra named after the package plus ".ReturnToLibraryActivity". When
     * set, handleBack starts the package's launch intent after the default back handling.
     */
    public boolean returnToLibrary;
    /**
     * Image request flags for request code 4. The insert flag, the replace flag and
     * imagePlacedAction select which branch handles the picked image, and all of them are reset
     * after every code 4 result.
     */
    public boolean directEditorImagePending;
    /**
     * Platform back callback registered in onCreate on API 33 and later. onDestroy unregisters it
     * and clears the field.
     */
    public android.window.OnBackInvokedCallback backCallback;
    public MultiTaskRunnable imagePlacedAction;
    public boolean directEditorReplaceImagePending;
    /** The password that opened the document, once PasswordDialog accepted it. */
    public String password;
    /**
     * Passwords held between starting the request code 7 picker and its result. They are cleared
     * when the result arrives and also when launchCreateDocument cannot start the picker.
     */
    public String pendingUserPassword;
    public String pendingOwnerPassword;
    /**
     * Directory name under the app's files directory where request code 10 stores a picked
     * signature image. It is cleared together with signatureImageRequest after the result.
     */
    public String signatureImageDir;
    /**
     * Carries the importer and its placement arguments. onActivityResult calls the importer only
     * when a signature file was actually written.
     */
    public SignatureImageRequest signatureImageRequest;
    /**
     * Export request held while the directory picker for request code 11 is open. onActivityResult
     * takes it and clears it before checking the result.
     */
    public ExportRequest pendingImageExport;
    /**
     * Raised by onDestroy and reset by finishExport. exportPageImage reads it only after a failed
     * render, to report that failure as a cancellation instead of a render error.
     */
    public volatile boolean exportCancelled;
    /**
     * Cancellation handle whose native handle is passed to drawPageRect. onDestroy cancels it, and
     * finishExport disposes and clears it.
     */
    public volatile CancelSignal renderCancelSignal;
    /**
     * The single progress card. showProgress replaces any card already shown, and dismissProgress
     * closes it.
     */
    public ProgressCardDialog progressDialog;
    /**
     * Mirrors the last setDarkReading call, which also stores the value on the session, the pager
     * and the preferences.
     */
    public boolean darkReading;
    /**
     * The open engine. It is null before opening succeeds, after a document with zero pages is
     * rejected, and from the start of onDestroy. Every use casts it to PdfEditorSession.
     */
    public DocumentEngine document;
    /** The text prompt of the comment tool (CommentController.submitComment). */
    public InputPrompt inputPrompt;
    /**
     * Non-null while an AI preparation task runs, which blocks a second one in prepareAiDocument.
     * onDestroy cancels the task and clears the field.
     */
    public DocumentTask aiPrepareTask;
    public String extraTitle;
    /**
     * Separate view used in reading mode. It is built on demand by setReadingMode and removed by
     * destroyReaderView, which onTrimMemory also calls while reading mode is off.
     */
    public ReaderView readerView;
    /** The page view's zoom in tenths, as the view options panel picks it: 10 is the page's own size. */
    public int zoomLevel = 10;
    /** The viewport's top and bottom insets under the chrome, as last handed to the reader view. */
    public int chromeTop;
    public int chromeBottom;
    public DocumentEngine openedDocument;
    /**
     * Session revision at the moment the reader view was built. setReadingMode discards and
     * rebuilds the reader when the document's revision has changed since then.
     */
    public long readerDocumentVersion;
    /**
     * Page pager. It stays null until createUI builds it, and createUI only runs once a document
     * is open, so most methods check it first.
     */
    public ReadingLayoutHost pagerView;
    /**
     * True while the reader view replaces the pager on screen. currentPage and updateNativeAd read
     * it to decide which view counts.
     */
    public boolean readingMode;
    /**
     * Ad slots created once in createUI and cleared in onDestroy. The native slot is shown as the
     * pager's end content, and the banner sits below the content area.
     */
    public NativeAdSlotView nativeAdSlot;
    /**
     * Insets handed to a newly created reader view through setChromeViewportInsets.
     */
    public int readerInsetTop;
    public BannerAdSlotView bannerAdSlot;
    public int readerInsetBottom;
    /**
     * Number of AI bottom sheets currently shown, counted by onAiBottomSheetVisibilityChanged and
     * never allowed below zero. Any positive count suppresses both ad slots.
     */
    public int aiSheetCount;
    /**
     * Mode flags. Enabling any of them through its setter first turns the others off through
     * leaveOtherModes.
     */
    public boolean annotateMode;
    /**
     * Limits the native ad slot to one load while this activity lives. onDestroy resets it
     * together with multiPage and endContentVisible.
     */
    public boolean nativeAdRequested;
    public boolean directEditMode;
    public boolean multiPage;
    /**
     * Limits the "edit unavailable" toast of setDirectEditMode to one showing per activity.
     */
    public boolean editUnavailableShown;
    /**
     * Passed to the native slot as its deferred-content flag. updateBanner hides the banner while
     * this is true and AppConfig.hideBannerWithNative is set.
     */
    public boolean endContentVisible;
    public boolean pagesMode;
    public View chromeOverlay;
    public boolean fillFormMode;
    /**
     * Relative layout holding the pager, the native slot, the chrome overlay and, in reading mode,
     * the reader view inserted just below the overlay.
     */
    public RelativeLayout contentLayout;
    public boolean prepareFormMode;
    /**
     * Chrome controller. It stays null when the chrome stub is absent and is cleared in onDestroy,
     * so every chrome call checks it.
     */
    public ChromeLayoutManager chrome;
    public String documentTitle;
    /**
     * True only inside enterFormMode. While it is set, turning one form mode off during a switch
     * to the other does not end the shared page-edit session.
     */
    public boolean switchingFormMode;
    /**
     * For VIEW intents documentPath holds the URI string. Together with documentUri it forms the
     * recovery key and the preference key for the saved page.
     */
    public String documentPath;
    /**
     * Engine counters captured when an edit session starts or ends and after a save of the same
     * session: the annotation undo count, the core edit count and the core page change count.
     * hasUnsavedChanges and discardChanges measure changes against them.
     */
    public int baselineAnnotationCount;
    public int savedUndoCount;
    public int savedRedoCount;
    public long savedEditVersion;
    public Uri documentUri;
    public int baselinePageEditCount;
    public boolean signatureAdded;
    public long baselinePageVersion;
    /**
     * Temporary copy written out for request code 6. SaveCopyTask copies it to the picked URI, and
     * onDestroy deletes it.
     */
    public File tempCopyFile;
    /**
     * Taken from the saved state bundle when one exists, otherwise from the intent extra.
     * onSaveInstanceState writes it back so it survives recreation.
     */
    public boolean requireSaveAs;
    /**
     * Incremented whenever a session starts or ends. saveToUri captures it, and onDocumentSaved
     * rebases the baselines only when the captured id still matches, so a save that finishes after
     * the session changed leaves the new session's baselines alone.
     */
    public long editSessionId;
    /**
     * Message shown by showOpenError when onCreate ends without an engine. It is set by the open
     * paths and by the zero-page check.
     */
    public String openError;
    /**
     * True between startEditSession and endEditSession. Without an active session,
     * hasUnsavedChanges reports no changes except in direct edit mode.
     */
    public boolean editSessionActive;
    /**
     * Form task runner over the pager's direct editor. runFormAction submits to it, and onDestroy
     * marks it closed and drops it.
     */
    public TaskRunner formEditor;
    /**
     * True for sessions started with pageSession set, as the form modes do. Such sessions judge
     * changes by the core edit and page change counters instead of the annotation undo count.
     */
    public boolean pageEditSession;
    /**
     * Submitter shared by the pager adapter, the edit delegate and request code 8. onDestroy sets
     * its cancelled flag once for all of them.
     */
    public TaskSubmitter editTaskSubmitter;
    /**
     * directEditDirty as it was when the current session began. discardChanges keeps a page-edit
     * session's recovery marker when the document was already dirty before the session started.
     */
    public boolean sessionStartDirty;
    public DelegateHandler editDelegate;
    /**
     * Set by markRecovery and cleared by clearRecovery. In direct edit mode it is the only thing
     * hasUnsavedChanges looks at.
     */
    public boolean directEditDirty;
    /**
     * Text actions over the engine, built in createUI. onPause cancels any DocumentTask stored in
     * its onSelected field.
     */
    public PdfTextActions textActions;
    public boolean exitInProgress;
    /**
     * Restores the window's original soft input mode exactly once in onDestroy.
     */
    public SoftInputRestorer softInputRestorer;
    /**
     * True from the start of a drain until onEditorDrained runs. While it is set, drainEditor
     * refuses new drains, requestExit cancels at once, and all key and touch input is swallowed.
     */
    public boolean draining;
    public DelegateHolder themeHolder;
    /**
     * While true, dispatchKeyEvent and dispatchTouchEvent consume every event without passing it
     * on.
     */
    public boolean blockingInput;
    public final RecoveryStore recoveryStore;
    public final EditorCoordinator editorCoordinator;
    /**
     * Admits one document write at a time. beginWrite hands out a positive token only when none is
     * active, and finishWrite clears it only for the matching token.
     */
    public final WriteGate writeGate;
    /**
     * Handler on the thread that created the activity. scheduleRewardedAction posts its retries
     * through it.
     */
    public final Handler handler;
    /**
     * The AI action waiting on the premium flow of request code 12, and the action queued until
     * the screen is resumed. Both are stored in the saved state bundle, so a recreation keeps
     * them.
     */
    public int pendingAiAction;
    public int rewardedAiAction;
    public FieldType formFieldType;
    /**
     * Dirty flag for the current edit session. It is cleared whenever a session starts or ends and
     * set from the save result by onDocumentSaved.
     */
    public final DirtyFlag unsavedChanges;
    public String statusText;
    public String searchQuery = "";
    /**
     * Undo and redo history for pages mode. The constructor wires it, setPagesMode empties it on
     * leaving, and discardChanges unwinds it.
     */
    public final PageEditHistory pageEditHistory;
    /**
     * Default tool colours and stroke width. applyAnnotationStyle copies them onto the pager and
     * each existing page view every time setToolMode runs.
     */
    public int inkColor;
    public int highlightColor;
    public int underlineColor;
    public int strikeOutColor;
    public int shapeColor;
    public int lineColor;
    public int editTextColor;
    public float strokeWidth;
    public int defaultStep;
    public ChromeStyle chromeStyle;
    public PageLayout pageLayout;
    public ScrollOrientation scrollOrientation;
    /**
     * Host UI night mode from the intent extra, kept only when it is 32 (night) or 16 (not night)
     * as in the platform's UI mode values. createUI lets it override the saved dark reading
     * choice.
     */
    public int hostNightMode;
    /**
     * Render tile budget in bytes, 16 MiB until configureRenderCache sizes it from the heap class.
     * onResume reapplies it, and onTrimMemory derives its reduced budgets from it.
     */
    public long renderCacheBytes;
    /**
     * Budget last handed to the engine. -1 never equals a requested size, so configureRenderCache
     * sets it to force the next setRenderCacheSize call through.
     */
    public long appliedCacheBytes;
    /**
     * Page cache capacity reapplied on every resume. configureRenderCache sets it to 2 on low-RAM
     * devices and 3 otherwise.
     */
    public int prefetchLevel;

    static {
        DEFAULT_FLAG = 0;
    }

    /**
     * Builds the objects that live as long as the activity: the recovery store bound to this
     * context, the editor coordinator, the write gate and a handler on the creating thread. It
     * also wires the pages-mode history, whose step handler, callbacks and listener all point back
     * at the same history and whose undo and redo deques start empty. The remaining assignments
     * set the defaults for tool colours, stroke width, view layout, night mode and cache sizes
     * before any document opens.
     */
    public DocumentActivity() {
        DocumentContextHolder contextHolder = new DocumentContextHolder(this);
        recoveryStore = new RecoveryStore(contextHolder);
        editorCoordinator = new EditorCoordinator();
        writeGate = new WriteGate();
        handler = new Handler();
        pendingAiAction = 0;
        rewardedAiAction = 0;
        formFieldType = FieldType.FILL;
        unsavedChanges = new DirtyFlag();
        statusText = "";
        DocumentCallbacks callbacks = new DocumentCallbacks(this, 2);
        PageEditHistory history = new PageEditHistory();
        history.stepHandler = new HeartBeatStore(history);
        history.callbacks = callbacks;
        PageEditListener listener = new PageEditListener(history);
        StackHolder stacks = new StackHolder();
        stacks.undoStack = new ArrayDeque<>();
        stacks.redoStack = new ArrayDeque<>();
        stacks.listener = listener;
        history.stacks = stacks;
        pageEditHistory = history;
        inkColor = Color.RED;
        highlightColor = Color.YELLOW;
        underlineColor = Color.YELLOW;
        strikeOutColor = Color.YELLOW;
        shapeColor = Color.RED;
        lineColor = Color.RED;
        editTextColor = Color.BLACK;
        strokeWidth = 4.0F;
        defaultStep = 10;
        chromeStyle = ChromeStyle.DEFAULT;
        pageLayout = PageLayout.PageByPage;
        scrollOrientation = ScrollOrientation.Horizontal;
        hostNightMode = 0;
        // 16777216 bytes is 16 MiB, the same floor that configureRenderCache never goes below.
        renderCacheBytes = 16777216L;
        appliedCacheBytes = -1L;
        prefetchLevel = 3;
    }

    /**
     * Inserts the suffix before the last dot of the name. ("report.pdf", "-edited") gives
     * "report-edited.pdf", and a null name gives "document-edited.pdf". A dot at index 0, or no
     * dot at all, is not treated as an extension, and those names are passed to
     * ValueHelper.concat3 with the suffix and ".pdf".
     */
    public static String suffixedFileName(String s, String s2) {
        if (s == null) {
            s = "document.pdf";
        }
        int lastIndexOf = s.lastIndexOf(46);
        if (lastIndexOf > 0) {
            StringBuilder builder = new StringBuilder();
            builder.append(s, 0, lastIndexOf).append(s2);
            return builder.append(s, lastIndexOf, s.length()).toString();
        }
        return ValueHelper.concat3(s, s2, ".pdf");
    }

    /**
     * Maps a markup tool to the pager's editor tool, one branch per supported ToolType. Any other
     * value, null included, falls through to Ink.
     */
    public static EditorTool toolModeFor(ToolType tool) {
        if (tool == ToolType.ERASER) {
            return EditorTool.Eraser;
        }
        if (tool == ToolType.SHAPE_RECT) {
            return EditorTool.ShapeSquare;
        }
        if (tool == ToolType.SHAPE_OVAL) {
            return EditorTool.ShapeCircle;
        }
        if (tool == ToolType.SHAPE_LINE) {
            return EditorTool.ShapeLine;
        }
        if (tool == ToolType.HIGHLIGHT) {
            return EditorTool.Highlight;
        }
        if (tool == ToolType.AREA_HIGHLIGHT) {
            return EditorTool.AreaHighlight;
        }
        if (tool == ToolType.TEXT_HIGHLIGHT) {
            return EditorTool.TextHighlight;
        }
        if (tool == ToolType.UNDERLINE) {
            return EditorTool.Underline;
        }
        if (tool == ToolType.STRIKE_OUT) {
            return EditorTool.StrikeOut;
        }
        return EditorTool.Ink;
    }

    /**
     * Continuation run when drainEditor's wait ends, with draining cleared first on every path.
     * The save goes ahead only when the activity is not closing, the editor did not report GONE
     * and a document is still open; STILL_WORKING logs and toasts but still runs onReady. Any
     * other outcome abandons the pending exit, toasts only while the screen is alive, runs
     * onFailed when given, and finally replays a back press that arrived during the drain.
     */
    public static void onEditorDrained(DocumentActivity activity, DrainState state, Runnable onReady, Runnable onFailed) {
        activity.draining = false;
        boolean closing = activity.destroyed || activity.isFinishing() || activity.isDestroyed();
        boolean gone = state == DrainState.GONE;
        if (!closing && !gone && activity.document != null) {
            if (state == DrainState.STILL_WORKING) {
                Log.w("EzPdf", "editor drain timed out; saving anyway");
                Toast.makeText(activity, com.briteto.pdfreader.pdfviewer.R.string.chrome_doc_save_prepare_slow, Toast.LENGTH_SHORT).show();
            }
            onReady.run();
            return;
        }
        activity.cancelExit();
        if (!closing) {
            Toast.makeText(activity, com.briteto.pdfreader.pdfviewer.R.string.chrome_doc_save_prepare_failed, Toast.LENGTH_LONG).show();
        }
        if (onFailed != null) {
            onFailed.run();
        }
        activity.resumePendingBack();
    }

    /**
     * Copies the file byte for byte into the content URI through a 64 KiB buffer. The "wt" mode
     * asks the provider to truncate, so a destination longer than the file keeps no old tail. A
     * provider that returns no stream raises FileNotFoundException, and both streams are closed by
     * try-with-resources even when a write fails.
     */
    public static void copyFileToUri(DocumentActivity activity, File file, Uri uri) throws IOException {
        try (OutputStream output = activity.getContentResolver().openOutputStream(uri, "wt")) {
            if (output == null) {
                throw new FileNotFoundException("Cannot open " + uri);
            }
            try (FileInputStream input = new FileInputStream(file)) {
                byte[] buffer = new byte[65536];
                while (true) {
                    int read = input.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    output.write(buffer, 0, read);
                }
            }
        }
    }

    /**
     * Creates a new image document inside the picked directory tree. The tree URI is first turned
     * into the document URI of its root, and a child is named from the export base name and the
     * one-based page number padded to three digits. For page index 4 of "Q3 Report.pdf" the name
     * starts "Q3-Report-page-005." and ends with the format's extension. Locale.ROOT keeps the
     * digits ASCII, and a null result from the provider becomes an IOException.
     */
    public static Uri createPageImageDocument(DocumentActivity activity, Uri uri, int page, ExportRequest request)
            throws IOException {
        Uri parent = DocumentsContract.buildDocumentUriUsingTree(uri, DocumentsContract.getTreeDocumentId(uri));
        String name = activity.exportBaseName() + "-page-" + String.format(Locale.ROOT, "%03d", Integer.valueOf(page + 1))
                + "." + request.format.extension;
        Uri created = DocumentsContract.createDocument(activity.getContentResolver(), parent,
                request.format.mimeType, name);
        if (created == null) {
            throw new IOException("Cannot create " + name);
        }
        return created;
    }

    /**
     * Reports the page index and total page count to the activity or, failing that, the
     * application, when either implements ReaderPageProgressOwner. Nothing is reported without a
     * document, for a negative page, or when neither implements it.
     */
    public static void reportPageProgress(DocumentActivity activity, int page) {
        if (activity.document != null && page >= 0) {
            ReaderPageProgressOwner owner;
            if (activity instanceof ReaderPageProgressOwner) {
                owner = (ReaderPageProgressOwner) activity;
            } else if (activity.getApplication() instanceof ReaderPageProgressOwner) {
                owner = (ReaderPageProgressOwner) activity.getApplication();
            } else {
                owner = null;
            }
            if (owner != null) {
                owner.onReaderPageProgress(page, ((PdfEditorSession) activity.document).pageCount());
            }
        }
    }

    /**
     * Starts an asynchronous save of the open engine to the given URI. The recovery key, revision,
     * dirty state and session id are captured before the task starts and handed to
     * SaveDocumentTask. When beginWrite returns 0 another write holds the gate, so the save is
     * refused and the pending exit cancelled. If execute itself throws, the exit is cancelled and
     * the token returned at once, so the gate is not left held.
     */
    public static void saveToUri(DocumentActivity activity, Uri uri) {
        Uri sourceUri = activity.documentUri;
        String key = RecoveryStore.documentKey(activity.documentPath, sourceUri != null ? sourceUri.toString() : null);
        DocumentEngine engine = activity.document;
        long version = ((PdfEditorSession) engine).revision;
        boolean dirty = activity.hasUnsavedChanges();
        long sessionId = activity.editSessionId;
        long token = activity.beginWrite();
        if (token == 0L) {
            Log.w("EzPdf", "save refused: another document write is already in flight");
            Toast.makeText(activity, com.briteto.pdfreader.pdfviewer.R.string.chrome_doc_save_busy, Toast.LENGTH_SHORT).show();
            activity.cancelExit();
            return;
        }
        AsyncTask task = new SaveDocumentTask(activity, engine, uri, sessionId, version, dirty, key, token);
        try {
            task.execute(new Void[0]);
        } catch (RuntimeException e) {
            activity.cancelExit();
            activity.finishWrite(token);
            Toast.makeText(activity,
                    activity.getString(com.briteto.pdfreader.pdfviewer.R.string.chrome_doc_save_failed) + ": "
                    + activity.describeError(e), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Writes the whole engine to the file. With removeSecurity and a PdfEditorSession, the core
     * writes in REMOVE_SECURITY mode through a truncating write-only descriptor, and a result of 0
     * or less counts as failure. Otherwise saveOrThrow writes to the absolute path. Either way a
     * missing or zero-length file afterwards is reported as an IOException, so callers never
     * receive an empty snapshot.
     */
    public static void writeSnapshot(DocumentActivity activity, DocumentEngine engine, File file, boolean removeSecurity)
            throws IOException {
        if (removeSecurity && engine instanceof PdfEditorSession) {
            try (ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_WRITE_ONLY | ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_TRUNCATE)) {
                if (((PdfEditorSession) engine).core.saveToFd(PdfCore.SaveMode.REMOVE_SECURITY, descriptor.getFd()) <= 0L) {
                    throw new IOException("PDF snapshot write failed");
                }
            }
        } else {
            String absolutePath = file.getAbsolutePath();
            ((PdfEditorSession) engine).saveOrThrow(absolutePath);
        }
        if (!file.isFile() || file.length() == 0L) {
            throw new IOException("PDF snapshot is empty");
        }
    }

    /**
     * Renders one page into a bitmap and encodes it into the URI. The scale is the smallest of the
     * quality cap (3 for high quality, 2 otherwise), the factor that keeps both sides within 4096
     * pixels, and the factor that keeps the pixel count within 16 or 8 million, but never below
     * one pixel on the longest side. A 612 by 792 page at high quality gets scale 3, a 1836 by
     * 2376 bitmap. A 3000 by 3000 page at normal quality is held by the pixel budget to about
     * 0.943, giving 2829 by 2829.
     */
    public static void exportPageImage(DocumentActivity activity, DocumentEngine engine, int page, Uri uri,
            ExportRequest request) throws IOException {
        PdfEditorSession session = (PdfEditorSession) engine;
        PdfCore core = session.core;
        PointF pageSize = new PointF(core.getPageWidth(page), core.getPageHeight(page));
        float x = pageSize.x;
        // A page size of zero or less on either side skips straight to the size error at the end.
        if (!(x <= 0.0F)) {
            float y = pageSize.y;
            if (!(y <= 0.0F)) {
                boolean highQuality = request.highQuality;
                double maxScale = highQuality ? 3.0 : 2.0;
                double maxPixels = highQuality ? 1.6E07 : 8E06;
                int[] size = new int[2];
                double width = x;
                double height = y;
                double scale = Math.max(Math.min(Math.min(maxScale, Math.min(4096.0 / width, 4096.0 / height)),
                        Math.sqrt(maxPixels / (x * y))), 1.0 / Math.max(x, y));
                size[0] = Math.max(1, (int) Math.ceil(width * scale));
                size[1] = Math.max(1, (int) Math.ceil(height * scale));
                Bitmap bitmap;
                try {
                    // An out-of-memory error during allocation is rethrown as an IOException, so
                    // callers handle it like any other export failure.
                    bitmap = Bitmap.createBitmap(size[0], size[1], Bitmap.Config.ARGB_8888);
                } catch (OutOfMemoryError e) {
                    throw new IOException("Not enough memory for page " + (page + 1), e);
                }
                try {
                    // -1 is opaque white, so areas the page does not paint come out white instead
                    // of transparent, including in JPEG output, which has no alpha.
                    bitmap.eraseColor(-1);
                    int bitmapWidth = size[0];
                    int bitmapHeight = size[1];
                    CancelSignal signal = activity.renderCancelSignal;
                    boolean rendered;
                    // A signal that is already cancelled skips the render, and a missing signal
                    // passes handle 0 to the core.
                    if (PdfEditorSession.isCancelled(signal)) {
                        rendered = false;
                    } else {
                        rendered = session.core.drawPageRect(page, bitmap, 0, 0, bitmapWidth, bitmapHeight, false,
                                signal != null ? signal.handle : 0L);
                    }
                    // After a failed render, the volatile exportCancelled flag decides whether the
                    // error is reported as a cancellation or as a render failure.
                    if (!rendered) {
                        if (activity.exportCancelled) {
                            throw new IOException("Image export cancelled");
                        }
                        throw new IOException("Cannot render page " + (page + 1));
                    }
                    try (OutputStream stream = activity.getContentResolver().openOutputStream(uri, "w")) {
                        if (stream == null) {
                            throw new IOException("Cannot open the image destination");
                        }
                        ImageFormat format = request.format;
                        ImageFormat png = ImageFormat.PNG;
                        // PNG is written at quality 100, which lossless PNG encoding ignores. JPEG
                        // uses 95 for high quality and 85 otherwise, and a false return from
                        // compress becomes an IOException.
                        if (!bitmap.compress(format == png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG,
                                format == png ? 100 : request.highQuality ? 95 : 85, stream)) {
                            throw new IOException("Cannot encode page " + (page + 1));
                        }
                        stream.flush();
                    }
                } finally {
                    // The bitmap is recycled on every path after a successful allocation,
                    // including failed renders and encoding errors.
                    bitmap.recycle();
                }
                return;
            }
        }
        throw new IOException("Cannot read page " + (page + 1) + " size");
    }

    /**
     * Without unsaved changes, all modes are left and the exit continuation runs at once.
     * Otherwise a dialog asks whether to save. Its discard button, save button and back action
     * each wrap the same context holder, in SaveChoiceAction variants 0, 1 and 2.
     */
    public final void confirmExit() {
        if (!hasUnsavedChanges()) {
            leaveAllModes();
            completeExit();
            return;
        }
        DocumentContextHolder contextHolder = new DocumentContextHolder(this);
        ConfirmDialog dialog = new ConfirmDialog(this, getString(com.briteto.pdfreader.pdfviewer.R.string.chrome_save_changes_title),
                getString(com.briteto.pdfreader.pdfviewer.R.string.chrome_save_changes_message));
        String string = getString(com.briteto.pdfreader.pdfviewer.R.string.chrome_discard);
        dialog.setNegativeButton(string, true, new SaveChoiceAction(contextHolder, 0));
        dialog.setPositiveButton(new SaveChoiceAction(contextHolder, 1),
                getString(com.briteto.pdfreader.pdfviewer.R.string.chrome_save));
        dialog.backAction = new SaveChoiceAction(contextHolder, 2);
        dialog.show();
    }

    /**
     * Opens the system create-document picker under request code 1 with a suggested name such as
     * "report-edited.pdf". If no activity handles the intent, the same intent without the OPENABLE
     * category is tried. When that also fails, or a launch is refused with SecurityException, the
     * pending exit is cancelled and a save failure toast is shown.
     * NativeAdsKt.suppressNextAppOpenAd runs before the first launch attempt.
     */
    public final void launchSaveAs() {
        String title = suffixedFileName(documentTitle, "-edited");
        Intent intent = new Intent("android.intent.action.CREATE_DOCUMENT");
        intent.addCategory("android.intent.category.OPENABLE");
        intent.setType("application/pdf");
        intent.putExtra("android.intent.extra.TITLE", title);
        NativeAdsKt.suppressNextAppOpenAd(this);
        try {
            startActivityForResult(intent, 1);
            return;
        } catch (ActivityNotFoundException e) {
            Intent fallback = new Intent(intent);
            fallback.removeCategory("android.intent.category.OPENABLE");
            try {
                startActivityForResult(fallback, 1);
                return;
            } catch (ActivityNotFoundException | SecurityException e2) {
                Log.w("EzPdf", "No create-document activity is available", e2);
            }
        } catch (SecurityException e) {
            Log.w("EzPdf", "Create-document activity is not accessible", e);
        }
        cancelExit();
        Toast.makeText(this, com.briteto.pdfreader.pdfviewer.R.string.chrome_doc_save_failed, Toast.LENGTH_LONG).show();
    }

    /**
     * Undoes or redoes one annotation step and refreshes the affected page. The page index is read
     * from the top of the relevant stack before the step, because afterwards the record has moved;
     * it stays -1 when the stack is empty. Undo goes through history.undo(). Redo is done here
     * under the history lock: the top record is peeked and redo(snapshot) applied, and only on
     * success is the record moved from the redo stack onto the undo stack, so a failed redo leaves
     * both stacks unchanged.
     */
    public final void applyHistory(boolean undo) {
        DocumentEngine engine = document;
        if (engine != null && pagerView != null) {
            int page = -1;
            PdfEditorSession session = (PdfEditorSession) engine;
            AnnotationHistory history = session.annotationHistory;
            synchronized (history.historyLock) {
                HistoryRecord snapshot = (HistoryRecord) ((ArrayDeque) (undo ? history.undoStack
                        : history.redoStack)).peek();
                if (snapshot != null) {
                    page = snapshot.pageIndex;
                }
            }
            boolean applied = false;
            if (undo) {
                applied = ((PdfEditorSession) document).annotationHistory.undo();
            } else {
                AnnotationHistory redoHistory = ((PdfEditorSession) document).annotationHistory;
                synchronized (redoHistory.historyLock) {
                    HistoryRecord snapshot = (HistoryRecord) ((ArrayDeque) redoHistory.redoStack).peek();
                    if (snapshot != null && redoHistory.redo(snapshot)) {
                        ((ArrayDeque) redoHistory.redoStack).pop();
                        ((ArrayDeque) redoHistory.undoStack).push(snapshot);
                        applied = true;
                    }
                }
            }
            if (applied) {
                // Both the displayed page view and the recorded page are refreshed, since the
                // recorded page need not be the one on screen.
                View displayedView = pagerView.getDisplayedView();
                if (displayedView instanceof PdfPageView) {
                    ((PdfPageView) displayedView).reload(null);
                }
                pagerView.refreshPage(page);
                refreshChrome();
            }
        }
    }

    /**
     * Turns an open failure into user text. A SecurityException always reads as missing
     * permission. A FileNotFoundException whose message contains "eacces" or "permission denied"
     * in any case, such as "open failed: EACCES (Permission denied)", also reads as missing
     * permission, while any other reads as a missing file. Every other exception shows
     * describeError's text.
     */
    public final String openErrorMessage(Exception e) {
        if (e instanceof SecurityException) {
            return getString(com.briteto.pdfreader.pdfviewer.R.string.chrome_doc_open_failed_no_permission);
        }
        String message = describeError(e);
        if (e instanceof FileNotFoundException) {
            String lower = message.toLowerCase(Locale.ROOT);
            if (!lower.contains("eacces") && !lower.contains("permission denied")) {
                return getString(com.briteto.pdfreader.pdfviewer.R.string.chrome_doc_open_failed_missing);
            }
            return getString(com.briteto.pdfreader.pdfviewer.R.string.chrome_doc_open_failed_no_permission);
        }
        return message;
    }

    /**
     * Submits a form action for the page on screen to the form task runner. The key combines the
     * current nanosecond clock, the displayed page index, 0 and the action, and DispatchHandler
     * variant 14 and DocumentActionHandler variant 0 are passed with it. A submit that returns
     * false shows a toast; without a document, pager or runner nothing happens.
     */
    public final void runFormAction(app.forms.EditAction action) {
        if (document != null) {
            PdfPagerView pager = pagerView;
            if (pager != null && formEditor != null) {
                int displayedViewIndex = pager.getDisplayedViewIndex();
                TaskKey key = new TaskKey(System.nanoTime(), displayedViewIndex, 0, action);
                if (!formEditor.submit(key, new DispatchHandler(this, action, 14), new DocumentActionHandler(this, 0))) {
                    Toast.makeText(this, com.briteto.pdfreader.pdfviewer.R.string.chrome_form_action_failed, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Removes the reader view from contentLayout only when that layout is still its parent. It
     * then destroys the reader and clears the field, so setReadingMode builds a new one next time.
     */
    public final void destroyReaderView() {
        ReaderView reader = this.readerView;
        if (reader == null) {
            return;
        }
        View view = reader.getView();
        if (view != null) {
            ViewParent parent = view.getParent();
            ViewGroup layout = contentLayout;
            if (parent == layout) {
                layout.removeView(view);
            }
        }
        this.readerView.destroy();
        this.readerView = null;
    }

    /**
     * Copies the activity's six colours onto the pager's fields, then passes them to each page
     * view the pager already holds through applyAnnotationColors. Stroke width and edit text
     * colour go through the pager's setters afterwards. A missing pager makes the call a no-op.
     */
    public final void applyAnnotationStyle() {
        PdfPagerView pager = pagerView;
        if (pager == null) {
            return;
        }
        pager.inkColor = inkColor;
        pager.highlightColor = highlightColor;
        pager.underlineColor = underlineColor;
        pager.strikeOutColor = strikeOutColor;
        pager.shapeColor = shapeColor;
        pager.lineColor = lineColor;
        SparseArray children = pager.childViews;
        for (int index = 0; index < children.size(); index++) {
            pager.applyAnnotationColors((PdfPageView) (View) children.valueAt(index));
        }
        pagerView.setAnnotationStrokeWidth(strokeWidth);
        pagerView.setEditTextColor(editTextColor);
    }

    public final EditController getDirectEditor() {
        PdfPagerView pager = pagerView;
        if (pager != null) {
            return pager.getDirectEditor();
        }
        return null;
    }

    /**
     * Throws away the current session's work, then leaves all modes and runs the exit
     * continuation; without a document the exit is cancelled instead. How the work is undone
     * depends on the mode, checked in this order: direct edit, pages mode, then a page-edit or an
     * annotation session.
     */
    public final void discardChanges() {
        DocumentEngine engine = document;
        if (engine == null) {
            cancelExit();
            return;
        }
        // Direct edit resets the overlay's editing state and queues PageOperationTask variant 0
        // for the page being edited. The recovery marker is then cleared unconditionally.
        if (directEditMode) {
            EditController editor = getDirectEditor();
            if (editor != null) {
                PageEditController controller = editor.session;
                PageBlocks session = controller.host.getDirectEditor();
                if (session != null) {
                    controller.docView.resetEditing(true, true);
                    int page = controller.state.pageIndex;
                    controller.queue.submit(new PageOperationTask(controller, session, page, 0), true);
                }
            }
            clearRecovery();
            leaveAllModes();
            refreshChrome();
            completeExit();
            return;
        }
        boolean changed = false;
        // Pages mode pops steps off the page-edit undo stack until it is empty, remembering the
        // page of the last step undone. A step that reports itself disabled shows an error and
        // stops the loop, and both stacks are emptied either way. When at least one step
        // succeeded, the pager returns to the last undone page.
        if (this.pagesMode) {
            PageEditHistory history = pageEditHistory;
            StackHolder stacks = (StackHolder) history.stacks;
            DocumentCallbacks callbacks = (DocumentCallbacks) history.callbacks;
            int page = callbacks.activity.currentPage();
            while (!stacks.undoStack.isEmpty()) {
                FlaggedIndex step = stacks.undoStep((HeartBeatStore) history.stepHandler);
                if (!step.enabled) {
                    callbacks.showError();
                    break;
                }
                page = step.index;
                changed = true;
            }
            stacks.clear(stacks.undoStack);
            stacks.clear(stacks.redoStack);
            if (changed) {
                callbacks.goToPage(page);
            }
            leaveAllModes();
            refreshChrome();
            completeExit();
            return;
        }
        // Page-edit sessions undo engine jobs until the history is back at the baseline count.
        // Every redo snapshot is then detached from its widget, clearing the widget's dirty flag,
        // before the redo list is dropped. With a baseline of 3 and 5 entries two undos run, and
        // an undo that returns false stops the loop early.
        if (pageEditSession) {
            int baseline = baselinePageEditCount;
            EzTaskHost history = ((PdfEditorSession) engine).jobs;
            synchronized (history.tertiary) {
                int max = Math.max(0, baseline);
                while (history.extra.size() > max && history.undo()) {
                    changed = true;
                }
                ArrayDeque redo = history.quaternary;
                for (AnnotationSnapshot snapshot : (ArrayDeque<AnnotationSnapshot>) redo) {
                    WidgetSnapshot widget = snapshot.owner;
                    if (widget != null) {
                        widget.dirty = false;
                        snapshot.owner = null;
                    }
                }
                redo.clear();
            }
        } else {
            // Annotation sessions undo until the undo stack is no longer above the baseline, then
            // empty the redo stack, both while holding the history lock. A negative baseline is
            // treated as 0.
            int baseline = baselineAnnotationCount;
            AnnotationHistory history = ((PdfEditorSession) engine).annotationHistory;
            synchronized (history.historyLock) {
                int max = Math.max(0, baseline);
                while (((ArrayDeque) history.undoStack).size() > max && history.undo()) {
                    changed = true;
                }
                history.clearRedoStack();
            }
        }
        // Pages are reloaded after page-edit undos, and only annotations are redrawn after
        // annotation undos. When nothing was undone, neither happens.
        if (changed) {
            PdfPagerView pager = pagerView;
            if (pager != null) {
                if (pageEditSession) {
                    pager.reloadPages();
                } else {
                    pager.refreshAnnotations();
                }
            }
        }
        // A page-edit session that began clean drops the recovery marker. One that began with
        // directEditDirty set keeps it, because sessionStartDirty shows that the marker predates
        // the session.
        if (pageEditSession && !sessionStartDirty) {
            clearRecovery();
        }
        leaveAllModes();
        refreshChrome();
        completeExit();
    }

    /**
     * Recomputes whether the document has more than one page. DocumentEndAdPolicy then decides
     * suppression from that, from whether the pager has reached its end content outside reading
     * mode, and from whether an AI sheet is open. The slot loads the first time a multi-page
     * document reaches its end content, with a provider from the activity or the application and
     * null when neither supplies one.
     */
    public final void updateNativeAd() {
        DocumentEngine engine = document;
        multiPage = engine != null && ((PdfEditorSession) engine).pageCount() > 1;
        if (nativeAdSlot != null) {
            PdfPagerView pager;
            boolean atEnd;
            if (!readingMode && (pager = pagerView) != null && pager.isEndContentReached()
                    && !pager.isEndContentSuppressed()) {
                atEnd = true;
            } else {
                atEnd = false;
            }
            boolean sheetOpen = aiSheetCount > 0;
            nativeAdSlot.setSuppressed(DocumentEndAdPolicy.shouldSuppressNativeAd(multiPage, atEnd, sheetOpen));
            boolean multi = multiPage;
            if (multi && atEnd && !nativeAdRequested && multi) {
                NativeAdSlotView slot = nativeAdSlot;
                if (slot != null) {
                    nativeAdRequested = true;
                    slot.load(this instanceof NativeAdProviderOwner ? ((NativeAdProviderOwner) this).getNativeAdProvider()
                            : getApplication() instanceof NativeAdProviderOwner
                            ? ((NativeAdProviderOwner) getApplication()).getNativeAdProvider() : null,
                            "pdf_document_end");
                    nativeAdSlot.setDeferredContentActive(endContentVisible);
                }
            }
        }
    }

    /**
     * Clears the field before dismissing, so code that runs during the dismissal and checks
     * progressDialog sees no dialog. A dialog that is already hidden is just dropped.
     */
    public final void dismissProgress() {
        Dialog dialog = progressDialog;
        progressDialog = null;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Hides the banner while an AI sheet is open, or while the end content is visible and
     * AppConfig.hideBannerWithNative is set.
     */
    public final void updateBanner() {
        BannerAdSlotView slot = bannerAdSlot;
        if (slot == null) {
            return;
        }
        boolean hideWithNative = endContentVisible && AppConfig.hideBannerWithNative;
        slot.setSuppressed(aiSheetCount > 0 || hideWithNative);
    }

    /**
     * Index of the page the user is on: the reader's source page while reading mode has a reader,
     * else the pager's displayed index, else -1 when neither view exists.
     */
    public final int currentPage() {
        if (readingMode) {
            ReaderView reader = this.readerView;
            if (reader != null) {
                return reader.currentSourcePage();
            }
        }
        PdfPagerView pager = pagerView;
        if (pager != null) {
            return pager.getDisplayedViewIndex();
        }
        return -1;
    }

    /**
     * Builds outlineEntries once from the engine's outline, indenting each title with four spaces
     * per depth level, so a depth-2 item "Results" becomes eight spaces followed by "Results". The
     * engine's completeness flag is copied onto the session and onto this activity. Once the list
     * exists, later calls do nothing; without a document the list stays null and the next call
     * tries again.
     */
    public final void loadOutline() {
        if (outlineEntries == null) {
            DocumentEngine engine = document;
            if (engine != null) {
                PdfEditorSession session = (PdfEditorSession) engine;
                ItemList outline = session.core.getOutline();
                int size = outline.items.size();
                ArrayList list = new ArrayList<>(size);
                StringBuilder builder = new StringBuilder();
                for (OutlineItem item : (List<OutlineItem>) outline.items) {
                    builder.setLength(0);
                    for (int level = 0; level < item.depth; level++) {
                        builder.append("    ");
                    }
                    String title = builder + item.title;
                    int page = item.page;
                    OutlineEntry entry = new OutlineEntry();
                    entry.title = title;
                    entry.page = page;
                    list.add(entry);
                }
                session.outlineComplete = outline.complete;
                outlineEntries = list;
                outlineComplete = ((PdfEditorSession) document).outlineComplete;
            }
        }
    }

    /**
     * Runs an AI action after any premium check. Action 1 prepares the document for chat and 2 for
     * a summary, each through prepareAiDocument with its own strings and DocumentActionHandler
     * variant 3 or 4. Action 3 drains the editor and then runs CompressRunner with the translate
     * strings, the file prefix "translate-" and handler variant 5. Without a document action 3
     * does nothing, and every other code is ignored.
     */
    public final void runAiAction(int action) {
        if (action != 1) {
            if (action != 2) {
                if (action == 3) {
                    DocumentActionHandler onReady = new DocumentActionHandler(this, 5);
                    if (document != null) {
                        drainEditor(new app.pdf.editor.CompressRunner(this, com.briteto.pdfreader.pdfviewer.R.string.chrome_translate_snapshot_title,
                                com.briteto.pdfreader.pdfviewer.R.string.chrome_translate_snapshot_message, "translate-",
                                true, onReady, com.briteto.pdfreader.pdfviewer.R.string.chrome_translate_snapshot_failed), null);
                        return;
                    }
                }
                return;
            }
            prepareAiDocument(com.briteto.pdfreader.pdfviewer.R.string.chrome_summary_preparing_title,
                    com.briteto.pdfreader.pdfviewer.R.string.chrome_summary_preparing_message,
                    com.briteto.pdfreader.pdfviewer.R.string.chrome_summary_preparing_page,
                    com.briteto.pdfreader.pdfviewer.R.string.chrome_summary_prepare_failed, new DocumentActionHandler(this, 4));
            return;
        }
        prepareAiDocument(com.briteto.pdfreader.pdfviewer.R.string.chrome_chat_preparing_title,
                com.briteto.pdfreader.pdfviewer.R.string.chrome_chat_preparing_message,
                com.briteto.pdfreader.pdfviewer.R.string.chrome_chat_preparing_page,
                com.briteto.pdfreader.pdfviewer.R.string.chrome_chat_prepare_failed, new DocumentActionHandler(this, 3));
    }

    /**
     * Releases the write gate only for this token. A zero, negative or stale token leaves the
     * current holder untouched, so a late completion of an older write cannot free a newer one. A
     * callback deferred in pendingWriteCallback then runs once if the gate is free, and a back
     * press that arrived during the write is replayed.
     */
    public final void finishWrite(long token) {
        WriteGate gate = writeGate;
        synchronized (gate) {
            if (token > 0L && token == gate.activeToken) {
                gate.activeToken = 0L;
            }
        }
        if (pendingWriteCallback != null && !writeGate.isBusy()) {
            TaskRunnable callback = pendingWriteCallback;
            pendingWriteCallback = null;
            callback.run();
        }
        resumePendingBack();
    }

    /**
     * Ends an image export in a fixed order: the render cancel signal is cleared and disposed, the
     * progress card closed, and the write token returned. Only after that is exportCancelled
     * reset.
     */
    public final void finishExport(long token) {
        CancelSignal signal = renderCancelSignal;
        renderCancelSignal = null;
        if (signal != null) {
            signal.dispose();
        }
        dismissProgress();
        finishWrite(token);
        exportCancelled = false;
    }

    /**
     * Central back handling, used by onBackPressed and by the platform back callback. While a
     * drain or write is in progress, the press is only recorded in backPressPending. Otherwise
     * each layer gets the press in turn, and the first that handles it ends the method: an open
     * chrome sheet, reading mode, the chrome mode controller, direct edit mode, the pager's page
     * back stack, and finally the default back behind the interceptExit hook.
     */
    public final void handleBack() {
        if (!this.draining && !writeGate.isBusy()) {
            backPressPending = false;
            ChromeSheet openSheet;
            // The open sheet is looked up in the weak per-activity registry under its lock. An
            // entry whose sheet has already been collected is removed while the lock is held.
            synchronized (ChromeSheet.ACTIVITY_LOCK) {
                WeakHashMap sheets = ChromeSheet.activeSheets;
                Reference reference = (WeakReference) sheets.get(this);
                if (reference != null) {
                    openSheet = (ChromeSheet) reference.get();
                } else {
                    openSheet = null;
                }
                if (openSheet == null) {
                    sheets.remove(this);
                }
            }
            // A sheet that does not handle back itself is cancelled unless it is already
            // dismissing. The press then continues to the next layer instead of stopping here.
            if (openSheet != null) {
                if (openSheet.handleBack()) {
                    return;
                }
                if (!openSheet.dismissing) {
                    openSheet.setOption(DismissReason.CANCEL);
                }
            }
            if (readingMode) {
                setReadingMode(false);
                return;
            }
            ChromeLayoutManager chromeManager = chrome;
            if (chromeManager != null) {
                DocumentModeController controller = chromeManager.controller;
                DocumentCallbacks callbacks = controller.host;
                TaskHolder modeState = controller.modeState;
                PopupManager host = controller.viewportAdapter;
                boolean sheetHandled;
                // Overlays are tried in the order active, cancelled, pending, and popups after
                // them in the same order. A pending overlay or popup counts as handled even though
                // nothing is called on it.
                ChromeSheet primary = (ChromeSheet) host.activeOverlay;
                if (primary != null) {
                    sheetHandled = primary.handleBack();
                } else {
                    ChromeSheet secondary = (ChromeSheet) host.cancelledOverlay;
                    if (secondary != null) {
                        sheetHandled = secondary.handleBack();
                    } else if ((ChromeSheet) host.pendingOverlay == null) {
                        SheetDialogLayout primaryLayout = (SheetDialogLayout) host.activePopup;
                        if (primaryLayout != null) {
                            sheetHandled = primaryLayout.runFrameAction();
                        } else {
                            SheetDialogLayout secondaryLayout = (SheetDialogLayout) host.cancelledPopup;
                            if (secondaryLayout != null) {
                                sheetHandled = secondaryLayout.runFrameAction();
                            } else {
                                sheetHandled = (SheetDialogLayout) host.pendingPopup != null;
                            }
                        }
                    } else {
                        sheetHandled = true;
                    }
                }
                boolean handled = true;
                if (!sheetHandled) {
                    // In image crop mode, back cancels the crop's result dialog when one is shown,
                    // otherwise returns the crop's owner to EDIT_PDF. With no crop controller, the
                    // controller itself switches to EDIT_PDF.
                    if (controller.subMode == AnnotationTool.IMAGE_CROP) {
                        CropController crop = controller.inlineEditor;
                        if (crop != null) {
                            SheetDialogLayout cropDialog = crop.resultCallback;
                            if (cropDialog != null) {
                                cropDialog.setOption(DismissReason.CANCEL);
                            } else {
                                DocumentModeController cropOwner = crop.editor;
                                if (cropOwner != null) {
                                    cropOwner.setSubMode(AnnotationTool.EDIT_PDF);
                                }
                            }
                        } else {
                            controller.setSubMode(AnnotationTool.EDIT_PDF);
                        }
                    } else {
                        boolean dismissed;
                        SheetDialogLayout annotationSheet;
                        // Open workflow sheets come next: the annotation workflow when the context
                        // panel is open, then the form workflow, with dismissWorkflows as the
                        // fallback.
                        if (!controller.contextOpen || (annotationSheet = controller.primaryWorkflow) == null) {
                            if (controller.workflowOpen) {
                                SheetDialogLayout formSheet = controller.secondaryWorkflow;
                                if (formSheet != null) {
                                    formSheet.dismiss(DismissReason.CANCEL);
                                    dismissed = true;
                                } else {
                                    dismissed = controller.dismissWorkflows();
                                }
                            } else {
                                dismissed = controller.dismissWorkflows();
                            }
                        } else {
                            annotationSheet.dismiss(DismissReason.CANCEL);
                            dismissed = true;
                        }
                        // When no workflow was dismissed, the active workflow sheet, an open
                        // search, the gesture handler and the handler registered for the current
                        // tool mode each get the press before the mode itself is backed out.
                        if (!dismissed) {
                            ChromeSheet activeSheet = controller.activeWorkflow;
                            if (activeSheet != null) {
                                activeSheet.setOption(DismissReason.CANCEL);
                            } else if (controller.searchOpen) {
                                controller.clearSearch();
                            } else if (!controller.gestureHandler.handleBack()) {
                                MultiCallback registry = controller.listeners;
                                ToolMode mode = (ToolMode) modeState.primary;
                                ModeHost modeHandler = (ModeHost) ((EnumMap) registry.getTarget()).get(mode);
                                if (modeHandler == null || !modeHandler.handleBack()) {
                                    // In EDIT mode, text being edited is committed first.
                                    // Otherwise a tool other than EditText is switched back to
                                    // EditText, and only from EditText, or without a direct
                                    // editor, does the controller return to VIEW. Markup,
                                    // redaction, FORMS, PAGES and MORE return to VIEW in one step.
                                    if ((ToolMode) modeState.primary == ToolMode.EDIT) {
                                        EditController editor = callbacks.activity.getDirectEditor();
                                        boolean committed = false;
                                        if (editor != null) {
                                            PageEditController editController = editor.session;
                                            if (editController.state.textEditing) {
                                                editController.commitEdits();
                                                committed = true;
                                            }
                                        }
                                        if (!committed) {
                                            if (editor != null) {
                                                EditAction tool = editor.session.state.mode;
                                                EditAction textTool = EditAction.EditText;
                                                if (tool != textTool) {
                                                    PdfPagerView pager = callbacks.activity.pagerView;
                                                    if (pager != null && textTool != null) {
                                                        pager.setDirectEditorTool(textTool);
                                                    }
                                                } else {
                                                    controller.switchMode(ToolMode.VIEW);
                                                }
                                            } else {
                                                controller.switchMode(ToolMode.VIEW);
                                            }
                                        }
                                    } else if (controller.isMarkupActive()) {
                                        controller.switchMode(ToolMode.VIEW);
                                    } else if (controller.isRedacting()) {
                                        controller.switchMode(ToolMode.VIEW);
                                    } else {
                                        ToolMode current = (ToolMode) modeState.primary;
                                        if (current == ToolMode.FORMS) {
                                            controller.switchMode(ToolMode.VIEW);
                                        } else if (current != ToolMode.PAGES && current != ToolMode.MORE) {
                                            handled = false;
                                        } else {
                                            controller.switchMode(ToolMode.VIEW);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                if (handled) {
                    return;
                }
            }
            // Direct edit mode handles back in the same stages: commit text editing, else return
            // to the EditText tool, and only from EditText, or with no editor, leave the mode.
            // Without a pager the press falls through.
            if (directEditMode) {
                PdfPagerView pager = pagerView;
                if (pager != null) {
                    EditController directEditor = pager.getDirectEditor();
                    if (directEditor != null) {
                        PageEditController editController = directEditor.session;
                        if (editController.state.textEditing) {
                            editController.commitEdits();
                            return;
                        }
                    }
                    if (directEditor != null) {
                        EditAction tool = directEditor.session.state.mode;
                        EditAction textTool = EditAction.EditText;
                        if (tool != textTool) {
                            PdfPagerView current = pagerView;
                            if (current != null && textTool != null) {
                                current.setDirectEditorTool(textTool);
                                return;
                            }
                            return;
                        }
                    }
                    setDirectEditMode(false);
                    return;
                }
            }
            PdfPagerView pager = pagerView;
            if (pager != null) {
                // The pager's back stack holds page indexes. A non-empty stack pops one and shows
                // that page instead of leaving.
                Stack backStack = pager.backStack;
                if (!backStack.empty()) {
                    pager.setDisplayedViewIndex((Integer) backStack.pop());
                    return;
                }
            }
            // interceptExit lets a subclass keep the screen open. Otherwise the default back runs
            // and, when returnToLibrary is set, the package's launch activity is started.
            if (!interceptExit()) {
                super.onBackPressed();
                if (returnToLibrary) {
                    startActivity(getPackageManager().getLaunchIntentForPackage(getComponentName().getPackageName()));
                }
            }
            return;
        }
        // Reached only while draining or while a write holds the gate. resumePendingBack replays
        // the press once that ends.
        backPressPending = true;
    }

    /**
     * Hook checked just before the default back action; returning true keeps the activity open.
     * This class always returns false.
     */
    public boolean interceptExit() {
        return false;
    }

    /**
     * True when the engine has more annotation undo steps than the session baseline, or when an
     * annotation session, not a page-edit one, has its dirty flag set. False without a document.
     */
    public final boolean hasAnnotationChanges() {
        DocumentEngine engine = document;
        return engine != null && (((PdfEditorSession) engine).undoCount() > baselineAnnotationCount
                || editSessionActive && !pageEditSession && unsavedChanges.dirty);
    }

    /**
     * Reading mode needs a registered reader view factory, an open document, and a content URI to
     * hand to that factory.
     */
    public final boolean readerAvailable() {
        return AppStatics.readerViewFactory != null && document != null && documentUri != null;
    }

    /**
     * Turns off every mode except the one named, each only if it is on. The recognised names are
     * "annotate", "content", "pages", "fillForm" and "prepareForm". Any other name turns off all
     * five.
     */
    public final void leaveOtherModes(String mode) {
        if (!"annotate".equals(mode) && annotateMode) {
            setAnnotateMode(false);
        }
        "edit".equals(mode);
        if (!"content".equals(mode) && directEditMode) {
            setDirectEditMode(false);
        }
        if (!"pages".equals(mode) && pagesMode) {
            setPagesMode(false);
        }
        if (!"fillForm".equals(mode) && fillFormMode) {
            setFillFormMode(false);
        }
        if (!"prepareForm".equals(mode) && prepareFormMode) {
            setPrepareFormMode(false);
        }
    }

    /**
     * Marks the document as having unsaved direct edits. directEditDirty is set on every call.
     * When a non-empty recovery key can be built, the document key, the reason and the current
     * time are written under that key's marker prefix in the "pdf_editor_recovery" preferences;
     * apply() writes asynchronously, so the values may reach disk after this returns. Chrome is
     * then relaid out.
     */
    public final void markRecovery(String reason) {
        directEditDirty = true;
        Uri uri = documentUri;
        String key = RecoveryStore.documentKey(documentPath, uri != null ? uri.toString() : null);
        RecoveryStore store = recoveryStore;
        if (key != null) {
            Context context = ((DocumentContextHolder) store.target).context;
            if (key.length() != 0) {
                String prefix = RecoveryMarkers.markerKey(key);
                context.getApplicationContext().getSharedPreferences("pdf_editor_recovery", Context.MODE_PRIVATE).edit()
                        .putString(prefix + ".doc", key).putString(prefix + ".reason", reason)
                        .putLong(ValueHelper.concat2(prefix, ".time"), System.currentTimeMillis()).apply();
            }
        }
        ChromeLayoutManager chromeManager = chrome;
        if (chromeManager != null) {
            chromeManager.refreshLayout();
        }
    }

    /**
     * Opens the URI either as a stream or from an in-memory copy. A type containing "pdf", a URI
     * ending in ".pdf" or containing ".pdf?", or a title ending in ".pdf" goes straight to
     * openStream. Anything else is read into memory when it fits in 8 MiB, and falls back to
     * openStream when it does not or memory runs out. Failures inside either open set openError
     * and leave document null; only exceptions from reading the stream reach the caller.
     */
    public final DocumentEngine openDocument(String type, Uri uri, long size) throws IOException {
        ContentResolver contentResolver = getContentResolver();
        Log.i("EzPdf", "Opening document " + uri);
        if (type == null || !type.toLowerCase(Locale.ROOT).contains("pdf")) {
            String uriText = uri.toString();
            Locale locale = Locale.ROOT;
            String lowerUri = uriText.toLowerCase(locale);
            if (!lowerUri.endsWith(".pdf") && !lowerUri.contains(".pdf?")) {
                String title = documentTitle;
                if (title == null || !title.toLowerCase(locale).endsWith(".pdf")) {
                    InputStream stream = contentResolver.openInputStream(uri);
                    int read = -1;
                    byte[] buffer;
                    try {
                        // With an unknown size, up to 8 MiB is read in one call and then one more
                        // byte is probed. A further byte means the content is larger, and the
                        // buffer is dropped.
                        if (size < 0L) {
                            buffer = new byte[8388608];
                            read = stream.read(buffer);
                            boolean ended = stream.read() == -1;
                            // a buffer is only usable when the whole stream fit into it
                            if (read < 0 || !ended) {
                                buffer = null;
                            }
                        } else if (size <= 8388608L) {
                            buffer = new byte[(int) size];
                            read = stream.read(buffer);
                            if (read < 0 || read < size) {
                                buffer = null;
                            }
                        } else {
                            buffer = null;
                        }
                        // A partly filled buffer, as in the unknown-size case, is copied down to
                        // the bytes actually read, so a 3 MiB file leaves a 3 MiB array instead of
                        // 8 MiB.
                        if (buffer != null && buffer.length != read) {
                            byte[] trimmed = new byte[read];
                            System.arraycopy(buffer, 0, trimmed, 0, read);
                            buffer = trimmed;
                        }
                        stream.close();
                    } catch (OutOfMemoryError e) {
                        stream.close();
                        buffer = null;
                    } catch (Throwable e) {
                        stream.close();
                        throw e;
                    }
                    if (buffer != null) {
                        Log.i("EzPdf", "  Opening document from memory buffer of size " + buffer.length);
                        try {
                            PdfEditorSession session;
                            PdfCore core;
                            // An empty buffer, or a null core from openBytes, gives no session and
                            // the engine-failure message. configureRenderCache then returns at
                            // once because document is null.
                            if (buffer.length != 0 && (core = PdfCore.openBytes(buffer)) != null) {
                                session = new PdfEditorSession(core);
                            } else {
                                session = null;
                            }
                            document = session;
                            if (session == null) {
                                openError = getString(com.briteto.pdfreader.pdfviewer.R.string.chrome_doc_open_failed_engine);
                            }
                            configureRenderCache();
                        } catch (Exception e) {
                            Log.e("EzPdf", "Error opening document buffer: " + e);
                            openError = openErrorMessage(e);
                            document = null;
                        }
                        return document;
                    }
                    Log.i("EzPdf", "  Opening document from stream");
                    return openStream(new ContentSeekableStream(contentResolver, uri, size));
                }
            }
        }
        Log.i("EzPdf", "  Opening PDF from stream");
        return openStream(new ContentSeekableStream(contentResolver, uri, size));
    }

    /**
     * Opens the engine over a seekable content stream. The length is found by seeking to the end
     * (whence 2) and back to the start (whence 0); when seeking throws, no core is opened and the
     * engine-failure message is set. Any exception sets openError from openErrorMessage and clears
     * document. The result is stored in document as well as returned.
     */
    public final DocumentEngine openStream(ContentSeekableStream stream) {
        try {
            PdfCore core = null;
            long length = 0L;
            boolean seekable;
            try {
                length = stream.seek(0L, 2);
                stream.seek(0L, 0);
                seekable = true;
            } catch (IOException e) {
                seekable = false;
            }
            if (seekable) {
                core = PdfCore.openStream(stream, length);
            }
            PdfEditorSession session;
            if (core == null) {
                session = null;
            } else {
                session = new PdfEditorSession(core);
            }
            document = session;
            if (session == null) {
                openError = getString(com.briteto.pdfreader.pdfviewer.R.string.chrome_doc_open_failed_engine);
            }
            configureRenderCache();
        } catch (Exception e) {
            Log.e("EzPdf", "Error opening document stream: " + e);
            openError = openErrorMessage(e);
            document = null;
        }
        return document;
    }

    /**
     * Lets the direct editor's edit queue settle before onReady runs. A drain already in progress
     * is refused: onFailed runs and false is returned. Without a pager, onReady runs synchronously
     * and draining is never set. Every other path returns true, and the outcome is delivered
     * through the OcrRequestFactory built for this call's generation, or through the timeout
     * runnable.
     */
    public final boolean drainEditor(Runnable onReady, Runnable onFailed) {
        if (this.draining) {
            if (onFailed != null) {
                onFailed.run();
            }
            return false;
        }
        if (pagerView == null) {
            onReady.run();
            return true;
        }
        this.draining = true;
        long generation = drainGeneration + 1L;
        drainGeneration = generation;
        // The 20-second runnable is posted on the main looper before the wait begins and carries
        // the same generation, onReady and onFailed as the drain callback.
        new Handler(getMainLooper()).postDelayed(new DelayedTaskRunnable(this, generation, onReady, onFailed, 1), 20000L);
        PdfPagerView pager = pagerView;
        OcrRequestFactory drain = new OcrRequestFactory(this, generation, onReady, onFailed);
        EditController editor = pager.directEditor;
        // With no direct editor there is nothing to wait for, so DRAINED is posted to the UI
        // thread for the drain callback.
        if (editor == null) {
            DrainState state = DrainState.DRAINED;
            runOnUiThread(new TaskRunnable(10, drain, state, false));
            return true;
        }
        PageEditController controller = editor.session;
        // The editor queue is reset and the pending edits are logged before the wait is
        // registered.
        controller.queue.reset();
        controller.logPendingEdits();
        TextEditController textEditor = controller.queue;
        RecoveryStore callback = new RecoveryStore(drain);
        TimedCallback job = new TimedCallback(textEditor, callback);
        // An 8-second timeout is posted on the editor view first. If that post fails, the wait
        // ends at once as RELEASED.
        if (!textEditor.view.postDelayed(job.timeoutTask, 8000L)) {
            job.finish(WaitOutcome.RELEASED);
            return true;
        }
        boolean queued = false;
        // The wait is registered only if the editor is not closed and the job has not already
        // finished. onDestroy closes the editor and collects activeTasks under the same lock, so a
        // registered wait is always either finished there or still pending. A wait that was not
        // registered, or whose scheduling fails, is released at once.
        synchronized (textEditor.lock) {
            if (!textEditor.closed && !job.done.get()) {
                textEditor.activeTasks.add(job);
                queued = true;
            }
        }
        if (!queued) {
            job.finish(WaitOutcome.RELEASED);
            return true;
        }
        if (!textEditor.schedule(job)) {
            job.finish(WaitOutcome.RELEASED);
        }
        return true;
    }

    /**
     * Exports the document for an AI feature on a background DocumentTask while an indeterminate
     * progress card with no cancel button is shown. Only one preparation runs at a time: a call
     * while aiPrepareTask is set, or for an engine that is not a PdfEditorSession, does nothing.
     * If execute throws, the task reference is dropped, the card closed and the failure string
     * shown with describeError's text.
     */
    public final void prepareAiDocument(int titleRes, int messageRes, int pageRes, int failedRes,
            DocumentActionHandler onReady) {
        DocumentEngine engine = document;
        if (engine instanceof PdfEditorSession && aiPrepareTask == null) {
            PdfCore core = ((PdfEditorSession) engine).core;
            showProgress(titleRes, messageRes, true, null);
            DocumentTask task = aiPrepareTask = new DocumentTask(this, core, pageRes, engine, onReady, titleRes, failedRes);
            try {
                task.execute(new Void[0]);
            } catch (RuntimeException e) {
                Object[] args = new Object[1];
                aiPrepareTask = null;
                dismissProgress();
                args[0] = describeError(e);
                Toast.makeText(this, getString(failedRes, args), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Applies a finished save to the activity, but only when the saved engine is still the open
     * one and its revision has moved since the save captured it. With equal revisions nothing
     * happens here. Otherwise the pager drops its selection and reloads its pages. If the edit
     * session is still the one that started the save, the baselines move to the current counters
     * and the dirty flag takes the value the save reported.
     */
    public final void onDocumentSaved(DocumentEngine engine, long savedVersion, boolean dirty, long sessionId) {
        if (document == engine && engine != null) {
            PdfEditorSession session = (PdfEditorSession) engine;
            long version = session.revision;
            if (savedVersion != version) {
                PdfPagerView pager = pagerView;
                if (pager != null) {
                    pager.clearSelection();
                    pagerView.setSelectedView(null);
                    pagerView.reloadPages();
                }
                if (sessionId == editSessionId) {
                    baselineAnnotationCount = session.undoCount();
                    baselinePageEditCount = session.core.editCount;
                    baselinePageVersion = session.core.pageChangeCount;
                    DirtyFlag flag = unsavedChanges;
                    if (savedVersion != version) {
                        flag.dirty = dirty;
                    }
                }
            }
        }
    }

    /**
     * Stores the action and tries to run it now, again on the next pass of the message loop, and
     * after 250 and 750 ms. runRewardedAction clears the field on the first run that passes its
     * lifecycle checks, so the later attempts find 0 and do nothing.
     */
    public final void scheduleRewardedAction(int action) {
        rewardedAiAction = action;
        runRewardedAction();
        Runnable retry = this::runRewardedAction;
        Handler mainHandler = handler;
        mainHandler.post(retry);
        mainHandler.postDelayed(this::runRewardedAction, 250L);
        mainHandler.postDelayed(this::runRewardedAction, 750L);
    }

    /**
     * Reads the whole stream into memory through an 8 KiB buffer and returns every byte. A
     * provider that returns no stream raises FileNotFoundException, and the stream is closed by
     * try-with-resources.
     */
    public final byte[] readBytes(Uri uri) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        try (InputStream input = getContentResolver().openInputStream(uri)) {
            if (input == null) {
                throw new FileNotFoundException("Cannot open " + uri);
            }
            byte[] buffer = new byte[8192];
            while (true) {
                int read = input.read(buffer);
                if (read < 0) {
                    break;
                }
                output.write(buffer, 0, read);
            }
            return output.toByteArray();
        }
    }

    /**
     * Picks the most useful text for a failure. It returns the trimmed message when that is not
     * blank, else the class's simple name, which is empty for anonymous classes, else the
     * localized unknown-reason string. A null error also gives the unknown-reason string.
     */
    public final String describeError(Throwable error) {
        if (error == null) {
            return getString(com.briteto.pdfreader.pdfviewer.R.string.chrome_reason_unknown);
        }
        String message = error.getMessage();
        if (message != null) {
            String trimmed = message.trim();
            if (trimmed.length() > 0) {
                return trimmed;
            }
        }
        String simpleName = error.getClass().getSimpleName();
        if (simpleName.length() > 0) {
            return simpleName;
        }
        return getString(com.briteto.pdfreader.pdfviewer.R.string.chrome_reason_unknown);
    }

    /**
     * Shows the redaction failure and abandons any pending exit.
     */
    public final void onRedactFailed() {
        Toast.makeText(this, com.briteto.pdfreader.pdfviewer.R.string.chrome_redact_apply_failed, Toast.LENGTH_LONG).show();
        cancelExit();
    }

    /**
     * Relays out chrome only while an open document exists, so it does nothing during opening and
     * after onDestroy clears document.
     */
    public final void refreshChrome() {
        DocumentEngine engine = document;
        if (engine != null && ((PdfEditorSession) engine).isOpen()) {
            ChromeLayoutManager chromeManager = chrome;
            if (chromeManager != null) {
                chromeManager.refreshLayout();
            }
        }
    }

    /**
     * Stores the displayed page under "page" plus the document path in this activity's private
     * preferences, where createUI reads it back. pagerView must not be null, and both callers
     * check that first.
     */
    public final void savePagePosition() {
        SharedPreferences.Editor editor = getPreferences(0).edit();
        editor.putInt("page" + documentPath, pagerView.getDisplayedViewIndex());
        editor.apply();
    }

    /**
     * Builds the whole document screen around the open engine; with no document it does nothing.
     * The pager is wired first with its listeners, the shared submitter and form runner over the
     * pager's direct editor, and the adapter and text actions over the same engine. Saved view and
     * dark reading choices are applied, the view tree is assembled with the ad and chrome layers,
     * setContentView runs, and only after that is the chrome stub found and inflated. Soft input
     * handling and a recovery marker check finish the setup.
     */
    public final void createUI(Bundle bundle) {
        if (document != null) {
            (pagerView = new ReadingLayoutHost(this, this)).setDisplayedPageChangedListener(new DocumentPageInsetsListener(this));
            pagerView.setAnnotationChangeListener(new DocumentActivityRef(this));
            pagerView.setFormChangeListener(new DocumentAccess(this));
            EditController directEditor = pagerView.getDirectEditor();
            // The submitter is shared: the edit delegate wraps it, the pager adapter receives it,
            // and onDestroy cancels it once for all of them.
            TaskSubmitter submitter = editTaskSubmitter = new TaskSubmitter(directEditor);
            this.editDelegate = new DelegateHandler(submitter);
            EditController directEditor1 = pagerView.getDirectEditor();
            this.formEditor = new TaskRunner(directEditor1);
            PdfPagerView pager = pagerView;
            pager.setAdapter(new DocumentPagerAdapter(this, document, this.formEditor, editTaskSubmitter));
            DocumentActivityHolder contextHolder = new DocumentActivityHolder(this);
            PdfTextActions actions = new PdfTextActions();
            actions.blocks = new ArrayList<>();
            actions.holder = new HashMap<>();
            actions.loadCount = -1;
            actions.view = document;
            actions.state = contextHolder;
            textActions = actions;
            LayoutInflater layoutInflater = getLayoutInflater();
            chromeOverlay = layoutInflater.inflate(com.briteto.pdfreader.pdfviewer.R.layout.chrome_document_activity, null);
            if (((PdfEditorSession) document).isOpen()) {
                setAnnotateMode(false);
            }
            SharedPreferences preferences = getPreferences(0);
            PageLayout defaultLayout = PageLayout.Continuous;
            ScrollOrientation defaultOrientation = ScrollOrientation.Vertical;
            // The preference version drives a one-time migration. Before version 1, a stored
            // PageByPage and Horizontal pair, which is also this class's constructor default, is
            // replaced by Continuous and Vertical. Unknown stored names fall back to those same
            // values, and version 1 is written afterwards, so the rewrite happens only once.
            boolean migrateDefaults = preferences.getInt("viewModeDefaultVersion", 0) < 1;
            PageLayout savedLayout;
            try {
                savedLayout = PageLayout.valueOf(preferences.getString("viewPageMode", defaultLayout.name()));
            } catch (IllegalArgumentException e) {
                savedLayout = PageLayout.Continuous;
            }
            ScrollOrientation savedOrientation;
            try {
                savedOrientation = ScrollOrientation.valueOf(preferences.getString("viewScrollDirection",
                        defaultOrientation.name()));
            } catch (IllegalArgumentException e) {
                savedOrientation = ScrollOrientation.Vertical;
            }
            if (migrateDefaults && savedLayout == PageLayout.PageByPage && savedOrientation == ScrollOrientation.Horizontal) {
                savedLayout = PageLayout.Continuous;
                savedOrientation = ScrollOrientation.Vertical;
            }
            setViewMode(savedLayout, savedOrientation);
            preferences.edit().putInt("viewModeDefaultVersion", 1).apply();
            int nightMode = this.hostNightMode;
            // A host night mode of 32 forces dark reading on and 16 forces it off; with no host
            // value, the last saved choice is used. setDarkReading also writes the resulting
            // choice back to preferences.
            if (nightMode != 32 && nightMode != 16) {
                setDarkReading(preferences.getBoolean("darkReading", false));
            } else {
                setDarkReading(nightMode == 32);
            }
            pagerView.setDisplayedViewIndex(preferences.getInt("page" + documentPath, 0));
            View overlay = chromeOverlay;
            DocumentPageInsetsListener insetsListener = new DocumentPageInsetsListener(this);
            ViewCompat.setOnApplyWindowInsetsListener(overlay, insetsListener);
            RelativeLayout layout = new RelativeLayout(this);
            if (themeHolder == null) {
                DelegateHolder holder = new DelegateHolder();
                holder.target = new com.facebook.internal.IntHolder(this);
                themeHolder = holder;
            }
            // The background colour comes from the value held by themeHolder, which is created on
            // first use and then kept.
            layout.setBackgroundColor(((com.facebook.internal.IntHolder) themeHolder.target).value);
            layout.addView(pagerView);
            // The native slot sits at the top of the content with 8 dp side margins rounded from
            // density, so a density of 2.75 gives 22 px. Its scroll gestures go to the pager, and
            // the pager shows it as end content and reports end content changes to
            // DocumentActionRunnable variant 4.
            if (pagerView != null && nativeAdSlot == null) {
                (nativeAdSlot = new NativeAdSlotView(this)).setDeferLoadCompletionUntilContentActive(true);
                nativeAdSlot.setScrollGestureTarget(pagerView);
                nativeAdSlot.setOnSlotMetricsChanged(new DocumentCallbackRef(this));
                pagerView.setEndContentView(nativeAdSlot);
                pagerView.setEndContentStateChangedListener(new DocumentActionRunnable(this, 4));
                int margin = Math.round(getResources().getDisplayMetrics().density * 8.0F);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.setMarginStart(margin);
                params.setMarginEnd(margin);
                layout.addView(nativeAdSlot, params);
                updateNativeAd();
            }
            // Children draw in insertion order, so the chrome overlay added last stays above the
            // pager and the native slot.
            layout.addView(chromeOverlay);
            contentLayout = layout;
            LinearLayout rootLayout = new LinearLayout(this);
            rootLayout.setOrientation(LinearLayout.VERTICAL);
            // With height 0 and weight 1, the content takes all the height left over, while the
            // banner below keeps its own wrap-content height.
            rootLayout.addView(layout, new LinearLayout.LayoutParams(-1, 0, 1.0F));
            if (bannerAdSlot == null && pagerView != null) {
                rootLayout.addView(bannerAdSlot = new BannerAdSlotView(this), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                pagerView.setEndContentVisibilityChangedListener(new DocumentCallbacks(this, 1));
                updateBanner();
                bannerAdSlot.load(this instanceof BannerAdProviderOwner ? ((BannerAdProviderOwner) this).getBannerAdProvider()
                        : getApplication() instanceof BannerAdProviderOwner
                        ? ((BannerAdProviderOwner) getApplication()).getBannerAdProvider() : null, "banner_reader_pdf");
            }
            // The chrome stub is looked up through the activity only after setContentView has
            // attached the view tree. When the stub is absent, chrome stays null and later calls
            // skip chrome work.
            setContentView(rootLayout);
            ReadingLayoutHost host = pagerView;
            ViewStub stub = (ViewStub) findViewById(com.briteto.pdfreader.pdfviewer.R.id.chromeStub);
            ChromeLayoutManager chromeManager;
            if (stub == null) {
                chromeManager = null;
            } else {
                // The direct editor's layout guides are turned off before the chrome is inflated,
                // with an invalidate and a run of the controller's callbacks after the state
                // change.
                if (getDirectEditor() != null) {
                    PageEditController editController = getDirectEditor().session;
                    EditState state = editController.state;
                    if (state.guidesVisible) {
                        state.guidesVisible = false;
                        editController.view.invalidate();
                        editController.runCallbacks();
                    }
                }
                View view = stub.inflate();
                DockBar dockBar = (DockBar) view.findViewById(com.briteto.pdfreader.pdfviewer.R.id.chromeDock);
                ViewGroup featureDockSlot = (ViewGroup) view.findViewById(com.briteto.pdfreader.pdfviewer.R.id.chromeFeatureDockSlot);
                ViewGroup toolbarSlot = (ViewGroup) view.findViewById(com.briteto.pdfreader.pdfviewer.R.id.chromeToolbarSlot);
                ChromeTopBar topBar = (ChromeTopBar) view.findViewById(com.briteto.pdfreader.pdfviewer.R.id.chromeTopBar);
                ChromeViewTopBar viewTopBar = (ChromeViewTopBar) view.findViewById(com.briteto.pdfreader.pdfviewer.R.id.chromeViewTopBar);
                ChromeSearchTopBar searchTopBar = (ChromeSearchTopBar) view.findViewById(com.briteto.pdfreader.pdfviewer.R.id.chromeSearchTopBar);
                ContextToolbarView contextToolbar = (ContextToolbarView) view.findViewById(com.briteto.pdfreader.pdfviewer.R.id.chromeContextToolbar);
                RteDock rteDock = (RteDock) view.findViewById(com.briteto.pdfreader.pdfviewer.R.id.chromeRteDock);
                ReadPageThumbnailStrip thumbnailStrip = (ReadPageThumbnailStrip) view.findViewById(com.briteto.pdfreader.pdfviewer.R.id.chromeReadThumbnailStrip);
                DocumentCallbacks callbacks = new DocumentCallbacks(this, 0);
                ViewGroup chromeRoot = (ViewGroup) view;
                DocumentModeController modeController = new DocumentModeController(callbacks, dockBar, featureDockSlot,
                        toolbarSlot, topBar, viewTopBar, searchTopBar, contextToolbar, rteDock, thumbnailStrip, chromeRoot);
                chromeManager = new ChromeLayoutManager(modeController, view, topBar, viewTopBar, searchTopBar, dockBar,
                        featureDockSlot, toolbarSlot, rteDock, thumbnailStrip, host);
                chromeManager.callback = host;
                // InsetsListener variant 7 receives window insets for the chrome root, and
                // requestApplyInsets asks for a first dispatch straight away.
                ViewCompat.setOnApplyWindowInsetsListener(view, new InsetsListener(chromeManager, 7));
                view.requestApplyInsets();
                chromeManager.applyStyle(chromeStyle);
                view.post(new MultiTaskRunnable(dockBar, 9));
            }
            chrome = chromeManager;
            pagerView.setVisualStampColorSheetHost(chromeManager);
            pagerView.setCommentDetailHost(chrome);
            EditController directEditor2 = pagerView.getDirectEditor();
            if (directEditor2 != null) {
                // The direct editor's onDone and onSaved are DocumentActionRunnable variants 0 and
                // 1. onDestroy clears both when it releases the editor.
                DocumentActionRunnable imageRequest = new DocumentActionRunnable(this, 0);
                PageEditController editController = directEditor2.session;
                editController.onDone = imageRequest;
                editController.onSaved = new DocumentActionRunnable(this, 1);
            }
            SoftInputRestorer restorer;
            if (getWindow() == null) {
                restorer = null;
            } else {
                Window window = getWindow();
                int softInputMode = window.getAttributes().softInputMode;
                // Adjust-nothing stays in effect while this activity lives.
                // The previous mode is kept so onDestroy can restore it.
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
                restorer = new SoftInputRestorer();
                restorer.activity = this;
                restorer.originalMode = softInputMode;
            }
            softInputRestorer = restorer;
            Uri uri = documentUri;
            String key = RecoveryStore.documentKey(documentPath, uri != null ? uri.toString() : null);
            RecoveryStore store = recoveryStore;
            if (key != null) {
                // A marker readable under this document's key is logged with its stored document,
                // reason and time, and a long toast is shown. The marker itself stays in place
                // until clearRecovery runs.
                if (RecoveryMarkers.readMarker(((DocumentContextHolder) store.target).context, key) != null) {
                    Uri currentUri = documentUri;
                    RecoveryMarker marker = RecoveryMarkers.readMarker(this,
                            RecoveryStore.documentKey(documentPath, currentUri != null ? currentUri.toString() : null));
                    if (marker != null) {
                        Log.w("EzPdf",
                                "Editor recovery marker detected for " + marker.document + " reason=" + marker.reason
                                + " time=" + marker.time);
                        Toast.makeText(this, com.briteto.pdfreader.pdfviewer.R.string.chrome_doc_recovery_marker, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Replays a back press that was recorded while a drain or write was running. The flag is
     * cleared first, so repeated calls post at most once, and nothing is posted once the activity
     * is finishing or destroyed.
     */
    public final void resumePendingBack() {
        if (backPressPending) {
            backPressPending = false;
            if (!destroyed && !isFinishing() && !isDestroyed()) {
                runOnUiThread(new DocumentActionRunnable(this, 5));
            }
        }
    }

    /**
     * Volume-up, with the global setting "ezpdf_debug_zoom" equal to 1, toggles the pager between
     * scale 1.0 and 2.5 around the centre of the view. Every other key is swallowed while a drain,
     * an input block or a write is active. In direct edit mode a key goes to the editor before the
     * default dispatch.
     */
    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP && pagerView != null
                && Settings.Global.getInt(getContentResolver(), "ezpdf_debug_zoom", 0) == 1) {
            // debug-only zoom toggle on volume-up
            ReadingLayoutHost pager = pagerView;
            float scale = pager.scale;
            float target;
            if (scale > 1.5F) {
                target = 1.0F;
            } else {
                target = 2.5F;
            }
            // The offsets move so that the point under the centre stays put. At scale 1, with a
            // 1080 px wide pager, the page at left 0 and offset 0, centerX is 540 and the factor
            // 2.5, so offsetX becomes round(540 − 1350) = −810, and content at 540, scaled to
            // 1350, lands back at 540. A scale of 0 is treated as 1 to avoid dividing by zero.
            float factor = target / (scale == 0.0F ? 1.0F : scale);
            View view = pager.childViews.get(pager.currentIndex);
            if (view != null) {
                float centerX = pager.getWidth() * 0.5F - (view.getLeft() + pager.offsetX);
                float centerY = pager.getHeight() * 0.5F - (view.getTop() + pager.offsetY);
                int offsetX = pager.offsetX;
                pager.offsetX = Math.round(centerX - centerX * factor) + offsetX;
                int offsetY = pager.offsetY;
                pager.offsetY = Math.round(centerY - factor * centerY) + offsetY;
            }
            pager.scale = target;
            pager.requestLayout();
            if (view != null) {
                // DelayedViewRunnable variant 0 runs after the requested layout pass. When the
                // current page has no view, the key is still consumed by the final return.
                pager.post(new DelayedViewRunnable(pager, view, 0));
                return true;
            }
        } else if (!draining && !blockingInput && !writeGate.isBusy()) {
            if (directEditMode) {
                PdfPagerView pager = pagerView;
                if (pager != null) {
                    EditController editor = pager.directEditor;
                    if (editor != null && editor.dispatchKey(event, "activityForward")) {
                        return true;
                    }
                }
            }
            return super.dispatchKeyEvent(event);
        }
        return true;
    }

    /**
     * Consumes every touch event while a drain, an input block or a write is active; otherwise the
     * default dispatch runs.
     */
    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        if (!draining && !blockingInput && !writeGate.isBusy()) {
            return super.dispatchTouchEvent(event);
        }
        return true;
    }

    /**
     * Starts an exit that may need saving. During a drain the request is cancelled at once through
     * onCancel, which must not be null. Otherwise both continuations are stored. Outside direct
     * edit and annotate modes, the direct editor, if any, logs its pending edits and confirmExit
     * decides. Inside those modes the editor is drained first, and DocumentActionRunnable variant
     * 3 continues.
     */
    public final void requestExit(Runnable onExit, Runnable onCancel) {
        if (draining) {
            onCancel.run();
            return;
        }
        pendingExitAction = onExit;
        pendingExitCancel = onCancel;
        if (!directEditMode && !annotateMode) {
            PdfPagerView pager = pagerView;
            if (pager != null) {
                EditController editor = pager.directEditor;
                if (editor != null) {
                    editor.session.logPendingEdits();
                }
            }
            confirmExit();
            return;
        }
        drainEditor(new DocumentActionRunnable(this, 3), null);
    }

    /**
     * Records the choice for analytics (1 chat, 2 summarize, 3 translate), then runs it directly
     * for premium users or shows the premium prompt with PremiumCallback variants 0 and 1 for the
     * same action. An unknown action is neither recorded nor prompted, and for premium users it
     * reaches runAiAction, which ignores it.
     */
    public final void selectAiAction(int action) {
        AiPremiumFeature feature = null;
        AiFeatureName name;
        if (action != 1) {
            if (action != 2) {
                if (action != 3) {
                    name = null;
                } else {
                    name = AiFeatureName.TRANSLATE;
                }
            } else {
                name = AiFeatureName.SUMMARIZE;
            }
        } else {
            name = AiFeatureName.CHAT;
        }
        if (name != null) {
            AiFeatureAnalytics.selected(name, AiFeatureFileType.PDF);
        }
        if (AiPremiumAccessRegistry.isPremium(this)) {
            runAiAction(action);
            return;
        }
        if (action != 1) {
            if (action != 2) {
                if (action == 3) {
                    feature = AiPremiumFeature.TRANSLATE;
                }
            } else {
                feature = AiPremiumFeature.SUMMARY;
            }
        } else {
            feature = AiPremiumFeature.CHAT_DOCUMENT;
        }
        if (feature == null) {
            return;
        }
        AiPremiumPrompt.show(this, feature, new PremiumCallback(this, action, 0), new PremiumCallback(this, action, 1));
    }

    /**
     * Takes the exit continuation and clears both continuations and exitInProgress before running
     * it, so an exit requested by the continuation itself starts from a clean state.
     */
    public final void completeExit() {
        Runnable runnable = pendingExitAction;
        pendingExitAction = null;
        pendingExitCancel = null;
        exitInProgress = false;
        if (runnable != null) {
            runnable.run();
        }
    }

    /**
     * Runs a queued rewarded action only when the activity is resumed, not finishing or destroyed,
     * and fragment state is not yet saved. The field is cleared before runAiAction, so the retries
     * from scheduleRewardedAction, onResume, onPostResume and focus changes run it only once.
     */
    public final void runRewardedAction() {
        if (rewardedAiAction != 0 && !isFinishing() && !isDestroyed()
                && getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)
                && !getSupportFragmentManager().isStateSaved()) {
            int action = rewardedAiAction;
            rewardedAiAction = 0;
            runAiAction(action);
        }
    }

    /**
     * Builds a file-name-safe base from the title. A trailing ".pdf" is dropped whatever its case,
     * and each run of characters other than letters, digits, dot, underscore and hyphen becomes a
     * single hyphen. "Annual report (final).PDF" gives "Annual-report-final-", while a null title,
     * "" or ".pdf" gives "document".
     */
    public final String exportBaseName() {
        String title = documentTitle;
        if (title == null) {
            title = "document";
        }
        String name = (title.toLowerCase(Locale.ROOT).endsWith(".pdf") ? title.substring(0, title.length() - 4) : title)
                .replaceAll("[^\\p{L}\\p{N}._-]+", "-");
        if (name.isEmpty()) {
            return "document";
        }
        return name;
    }

    /**
     * Saves only when an open document exists; checkEditable shows the failure toast otherwise.
     * The editor is drained first and DocumentActionRunnable variant 6 continues. The return value
     * tells whether the drain was started or completed at once.
     */
    public final boolean saveDocument() {
        if (!checkEditable()) {
            return false;
        }
        return drainEditor(new DocumentActionRunnable(this, 6), null);
    }

    /**
     * Switches annotation mode, which needs an open document and a pager. Enabling while already
     * on does nothing, but disabling always runs. Enabling turns the other modes off and starts an
     * annotation session with fresh baselines. Disabling ends the session only when an annotation
     * session, not a page-edit one, is active. The tool returns to View in both directions.
     */
    public final void setAnnotateMode(boolean enabled) {
        DocumentEngine engine = document;
        if (engine != null && pagerView != null && ((PdfEditorSession) engine).isOpen() && (!enabled || !annotateMode)) {
            if (enabled) {
                leaveOtherModes("annotate");
            }
            annotateMode = enabled;
            if (enabled) {
                startEditSession(false);
            } else if (editSessionActive && !pageEditSession) {
                endEditSession();
            }
            pagerView.setAnnotateMode(enabled);
            setToolMode(EditorTool.View);
            refreshChrome();
        }
    }

    /**
     * Enters fill or prepare form mode for the field type, with null meaning fill.
     * switchingFormMode stays true throughout, so the shared page-edit session survives when
     * leaveOtherModes turns the other form mode off. Going from fill to prepare,
     * setFillFormMode(false) skips endEditSession, and setPrepareFormMode(true) sees an active
     * page-edit session and keeps its baselines. If the mode did not turn on, the method returns
     * before storing the type or refreshing chrome, though the finally still clears the flag.
     */
    public final void enterFormMode(FieldType type) {
        if (type == null) {
            type = FieldType.FILL;
        }
        switchingFormMode = true;
        try {
            if (type == FieldType.FILL) {
                setFillFormMode(true);
                if (!fillFormMode) {
                    return;
                }
                setToolMode(EditorTool.View);
            } else {
                setPrepareFormMode(true);
                if (!prepareFormMode) {
                    return;
                }
                EditorTool tool;
                // Each prepare field type starts with its own placement tool. FILL cannot reach
                // this switch, and any other type uses View.
                switch (type) {
                    case TEXT:
                        tool = EditorTool.FormText;
                        break;
                    case CHECKBOX:
                        tool = EditorTool.FormCheckbox;
                        break;
                    case RADIO:
                        tool = EditorTool.FormRadio;
                        break;
                    case CHOICE:
                        tool = EditorTool.FormDropdown;
                        break;
                    case SIGNATURE:
                        tool = EditorTool.FormSignature;
                        break;
                    default:
                        tool = EditorTool.View;
                        break;
                }
                setToolMode(tool);
            }
            this.formFieldType = type;
        } finally {
            switchingFormMode = false;
        }
        ChromeLayoutManager chromeManager = chrome;
        if (chromeManager != null) {
            chromeManager.refreshLayout();
        }
    }

    /**
     * Tells whether leaving would lose work, checked in order. It is false without a document,
     * uses only directEditDirty in direct edit mode, and is false when no edit session is active.
     * In pages mode the dirty flag or a non-empty page-edit undo stack counts. Page-edit sessions
     * count any difference from the baseline edit count or page change count. Annotation sessions
     * count only an undo count above the baseline, so with a baseline of 4 an undo count of 6
     * counts and 3 does not.
     */
    public final boolean hasUnsavedChanges() {
        DocumentEngine engine = document;
        if (engine != null) {
            if (directEditMode) {
                return directEditDirty;
            }
            if (editSessionActive) {
                DirtyFlag flag = unsavedChanges;
                if (this.pagesMode) {
                    boolean empty = ((StackHolder) pageEditHistory.stacks).undoStack.isEmpty();
                    return flag.dirty || !empty;
                }
                boolean changed = pageEditSession
                        ? ((PdfEditorSession) engine).core.editCount != baselinePageEditCount
                        || ((PdfEditorSession) document).core.pageChangeCount != baselinePageVersion
                        : ((PdfEditorSession) engine).undoCount() > baselineAnnotationCount;
                return flag.dirty || changed;
            }
        }
        return false;
    }

    /**
     * Passes the three values straight to the search top bar's count display when chrome exists.
     */
    public final void notifyPageProgress(int first, int second, int third) {
        ChromeLayoutManager chromeManager = chrome;
        if (chromeManager != null) {
            chromeManager.searchTopBar.updateCount(first, second, third);
        }
    }

    /**
     * Sets the engine's page cache capacity while the session is open. A RuntimeException from an
     * already released engine is ignored, so onResume and onTrimMemory never fail here.
     */
    public final void setPrefetchLevel(int level) {
        DocumentEngine engine = document;
        if (engine != null) {
            try {
                PdfEditorSession session = (PdfEditorSession) engine;
                if (!session.closed) {
                    session.core.setPageCacheCapacity(level);
                }
            } catch (RuntimeException e) {
                // the engine may already be released
            }
        }
    }

    /**
     * Stores the choice on the activity, the session and the pager, and always writes it to
     * preferences, where createUI reads it unless a host night mode overrides it.
     */
    public final void setDarkReading(boolean enabled) {
        darkReading = enabled;
        DocumentEngine engine = document;
        if (engine != null) {
            ((PdfEditorSession) engine).darkMode = enabled;
        }
        PdfPagerView pager = pagerView;
        if (pager != null) {
            pager.setDarkReadingMode(enabled);
        }
        getPreferences(0).edit().putBoolean("darkReading", enabled).apply();
    }

    /**
     * Hands a new tile budget to the engine, skipping the call when it equals the last applied
     * budget. The applied value is recorded even when the session is closed and the budget was not
     * passed on. A RuntimeException leaves the applied value unchanged, so the next call tries
     * again.
     */
    public final void setRenderCacheSize(long bytes) {
        DocumentEngine engine = document;
        if (engine != null && bytes != this.appliedCacheBytes) {
            try {
                PdfEditorSession session = (PdfEditorSession) engine;
                if (!session.closed) {
                    session.core.setTileBudgetBytes(bytes);
                }
                this.appliedCacheBytes = bytes;
            } catch (RuntimeException e) {
                // the engine may already be released
            }
        }
    }

    /**
     * Turns direct content editing on or off, leaving the other modes first when enabling.
     * Enabling also disables links and selects the EditText tool. The editor counts as unavailable
     * when the engine is not a PdfEditorSession, the pager has no direct editor, the editor's host
     * reports none, or that check throws. The unavailable toast appears at most once per activity,
     * and chrome is refreshed either way.
     */
    public final void setDirectEditMode(boolean enabled) {
        if (pagerView == null) {
            return;
        }
        if (enabled) {
            leaveOtherModes("content");
        }
        boolean unavailable = enabled && !(document instanceof PdfEditorSession);
        this.directEditMode = enabled;
        pagerView.setDirectEditorMode(enabled);
        if (enabled) {
            linksEnabled = false;
            pagerView.setLinksEnabled(false);
            EditAction textTool = EditAction.EditText;
            PdfPagerView pager = pagerView;
            if (pager != null && textTool != null) {
                pager.setDirectEditorTool(textTool);
            }
            if (!unavailable) {
                EditController editor = pagerView.directEditor;
                if (editor != null) {
                    PageEditController controller = editor.session;
                    try {
                        if (controller.host.getDirectEditor() == null) {
                            unavailable = true;
                        }
                    } catch (Throwable e) {
                        com.facebook.appevents.ViewerHelpers.log("hasEngine threw: " + e.getClass().getSimpleName() + ": "
                                + e.getMessage());
                        unavailable = true;
                    }
                } else {
                    unavailable = true;
                }
            }
        }
        if (unavailable && !editUnavailableShown) {
            editUnavailableShown = true;
            Toast.makeText(this, com.briteto.pdfreader.pdfviewer.R.string.chrome_edit_pdf_unavailable, Toast.LENGTH_LONG).show();
        }
        refreshChrome();
    }

    /**
     * Dispatches picker results by request code. A cancelled result or a missing intent leaves
     * data null, which most cases treat as a cancellation while still clearing their pending
     * state. The platform's default handling runs after every case.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Uri data;
        if (resultCode == RESULT_OK && intent != null) {
            data = intent.getData();
        } else {
            data = null;
        }
        switch (requestCode) {
            // Save-as (code 1) makes sure the chosen name ends in .pdf, then drains the editor and
            // saves through DocumentUriActionRunnable variant 1, with variant 7 on failure. A
            // cancelled picker cancels the pending exit.
            case 1:
                if (data != null) {
                    Uri uri = SafDocumentNamePolicy.ensureExtension(this, data, "pdf");
                    drainEditor(new DocumentUriActionRunnable(this, uri, 1), new DocumentActionRunnable(this, 7));
                    break;
                }
                cancelExit();
                break;
            // Certificate pick for a digital signature (code 2). The signing dialog opens only if
            // the same field on the same page is still waiting for this key in its transient
            // state, and the page view still shows that page and has not been cleared. In every
            // other case the form controller's completeRequest is called for the key, so the
            // request is ended either way.
            case 2: {
                PdfPageView pageView = signaturePageView;
                TaskKey key = signatureTaskKey;
                FormField field = signatureField;
                signaturePageView = null;
                signatureTaskKey = null;
                signatureField = null;
                if (data != null && pageView != null && key != null && field != null) {
                    try {
                        // Requests a persisted read grant (flag 1) for the certificate URI. A
                        // provider whose grant cannot be persisted throws, and that is ignored.
                        getContentResolver().takePersistableUriPermission(data, 1);
                    } catch (RuntimeException e) {
                        // the grant may not be persistable
                    }
                    Context context = pageView.context;
                    int fieldIndex = key.generation;
                    int page = key.pageNumber;
                    int selectedIndex = field.index;
                    int selectedPage = field.pageIndex;
                    if (selectedPage == page && selectedIndex == fieldIndex && !pageView.pageCleared && pageView.page == page) {
                        FormFieldEditor controller = pageView.formController;
                        if (controller != null) {
                            ViewAnimationGroup selection = controller.state;
                            if ((DragState) selection.animators == DragState.TRANSIENT_ACTION && selection.delay == key.id) {
                                FormField current = (FormField) selection.updateListener;
                                if (current != null && (FormFieldEditor.isSameField(current, field) && selectedPage == page
                                        && selectedIndex == fieldIndex)) {
                                    // Padding is 16 dp, so a density of 3 gives 48 px at the sides
                                    // and 24 px at the top. The drawing area is 140 dp high.
                                    float density = pageView.getResources().getDisplayMetrics().density;
                                    int padding = (int) (16.0F * density);
                                    LinearLayout layout = new LinearLayout(context);
                                    layout.setOrientation(LinearLayout.VERTICAL);
                                    layout.setPadding(padding, padding / 2, padding, 0);
                                    TextView nameView = new TextView(context);
                                    nameView.setText(data.getLastPathSegment());
                                    layout.addView(nameView);
                                    EditText passwordText = new EditText(context);
                                    passwordText.setSingleLine(true);
                                    passwordText.setTransformationMethod(new PasswordTransformationMethod());
                                    pageView.addLabeledField(layout,
                                            context.getString(com.briteto.pdfreader.pdfviewer.R.string.chrome_digital_signature_certificate_password),
                                            passwordText);
                                    EditText reasonText = new EditText(context);
                                    reasonText.setSingleLine(true);
                                    pageView.addLabeledField(layout,
                                            context.getString(com.briteto.pdfreader.pdfviewer.R.string.chrome_digital_signature_reason),
                                            reasonText);
                                    EditText locationText = new EditText(context);
                                    locationText.setSingleLine(true);
                                    pageView.addLabeledField(layout,
                                            context.getString(com.briteto.pdfreader.pdfviewer.R.string.chrome_digital_signature_location),
                                            locationText);
                                    TextView errorView = new TextView(context);
                                    errorView.setTextColor(-41682);
                                    errorView.setVisibility(View.GONE);
                                    layout.addView(errorView);
                                    TextView drawingLabel = new TextView(context);
                                    drawingLabel.setText(com.briteto.pdfreader.pdfviewer.R.string.chrome_digital_signature_visible_drawing);
                                    layout.addView(drawingLabel);
                                    InkView drawingView = new InkView(context,
                                            pageView.context.getSharedPreferences("mupdf_signature_prefs", Context.MODE_PRIVATE)
                                            .getInt("signatureColor", -65536));
                                    layout.addView(drawingView, new LinearLayout.LayoutParams(-1, (int) (density * 140.0F)));
                                    layout.addView(pageView.buildSignatureButtons(drawingView,
                                            context.getString(com.briteto.pdfreader.pdfviewer.R.string.chrome_digital_signature_clear_drawing)));
                                    // These four flags, with allowDismiss starting true, are
                                    // shared by SignatureInputShowListener and
                                    // DialogDismissListener for this single dialog.
                                    AtomicBoolean signed = new AtomicBoolean();
                                    AtomicBoolean cancelled = new AtomicBoolean();
                                    AtomicBoolean inProgress = new AtomicBoolean();
                                    AtomicBoolean allowDismiss = new AtomicBoolean(true);
                                    AlertDialog dialog = new AlertDialog.Builder(context)
                                            .setTitle(com.briteto.pdfreader.pdfviewer.R.string.chrome_digital_signature_title)
                                            .setView(layout).setNegativeButton(android.R.string.cancel, null)
                                            .setPositiveButton(android.R.string.ok, null).create();
                                    dialog.setOnShowListener(new SignatureInputShowListener(pageView, dialog, passwordText,
                                            reasonText, locationText, drawingView, field, errorView, key, data,
                                            allowDismiss, inProgress, signed));
                                    dialog.setOnDismissListener(new DialogDismissListener(0, signed, pageView,
                                            cancelled, key));
                                    dialog.show();
                                    break;
                                }
                            }
                        }
                    }
                    FormFieldEditor controller = pageView.formController;
                    if (controller != null) {
                        controller.completeRequest(key, true, false, null);
                    }
                    break;
                }
                if (pageView != null && key != null) {
                    FormFieldEditor controller = pageView.formController;
                    if (controller != null) {
                        controller.completeRequest(key, true, false, null);
                    }
                }
                break;
            }
            // Virtual signature image (code 3) needs a target rectangle recorded for the page the
            // view still shows. The target is cleared in all cases, and a missing one asks the
            // user to choose a placement. Otherwise VirtualSignatureImport variant 2 is submitted
            // with SignatureImportCallback, and a refused submit shows "rejected" as the detail.
            case 3:
                if (data != null) {
                    PdfPageView pageView = virtualSignaturePageView;
                    if (pageView != null) {
                        Context context = pageView.context;
                        RectF placement;
                        if (pageView.imageTargetRect != null && pageView.imageTargetPage == pageView.page) {
                            placement = new RectF(pageView.imageTargetRect);
                        } else {
                            placement = null;
                        }
                        pageView.imageTargetRect = null;
                        pageView.imageTargetPage = -1;
                        if (placement == null) {
                            Toast.makeText(context,
                                    com.briteto.pdfreader.pdfviewer.R.string.chrome_virtual_signature_choose_image_placement,
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            TaskSubmitter submitter = pageView.documentMutationDispatcher;
                            if (submitter == null) {
                                Toast.makeText(context,
                                        com.briteto.pdfreader.pdfviewer.R.string.chrome_virtual_signature_import_failed, Toast.LENGTH_LONG)
                                        .show();
                            } else {
                                int page = pageView.page;
                                if (!submitter.submit(new VirtualSignatureImport(pageView, data, placement, page, 2),
                                        new SignatureImportCallback(pageView, page))) {
                                    Toast.makeText(context,
                                            context.getString(com.briteto.pdfreader.pdfviewer.R.string.chrome_virtual_signature_import_failed_detail,
                                            "rejected"), Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    }
                }
                // The page view reference is dropped whatever happened, so a later result without
                // a new request does nothing.
                virtualSignaturePageView = null;
                break;
            // Image result (code 4) serves three requests, checked in order: inserting an image
            // into the direct editor, replacing the selected direct editor image, and placing an
            // image on a page view. keepInsertTool stays true only after a successful insert. In
            // every other case an InsertImage tool falls back to EditText, and all four image
            // fields are reset.
            case 4: {
                boolean keepInsertTool = true;
                PdfPagerView pager;
                if (data != null && directEditorImagePending && (pager = pagerView) != null) {
                    try {
                        // The picked image is copied into the cache directory first, and the pager
                        // gets the copy's path. imagePlacedAction runs next when set; otherwise a
                        // hint asks the user to place the image.
                        pager.setDirectEditorInsertImagePath(copyToCache(data, "direct-editor-image-", ".img"));
                        MultiTaskRunnable placed = imagePlacedAction;
                        if (placed != null) {
                            placed.run();
                        } else {
                            Toast.makeText(this, com.briteto.pdfreader.pdfviewer.R.string.chrome_image_place_hint, Toast.LENGTH_SHORT)
                                    .show();
                        }
                    } catch (IOException e) {
                        keepInsertTool = false;
                        Toast.makeText(this,
                                getString(com.briteto.pdfreader.pdfviewer.R.string.chrome_image_load_failed,
                                e.getMessage()), Toast.LENGTH_LONG).show();
                    }
                } else {
                    PdfPagerView replacePager;
                    if (data != null && directEditorReplaceImagePending && (replacePager = pagerView) != null
                            && replacePager.getDirectEditor() != null) {
                        try {
                            // Replacement reads the whole image into memory and hands the bytes to
                            // the editor.
                            pagerView.getDirectEditor().replaceSelectedImage(readBytes(data));
                        } catch (IOException e) {
                            Toast.makeText(this,
                                    getString(com.briteto.pdfreader.pdfviewer.R.string.chrome_image_load_failed,
                                    e.getMessage()), Toast.LENGTH_LONG).show();
                        }
                    } else if (data != null) {
                        PdfPageView pageView = imagePageView;
                        if (pageView != null) {
                            Context context = pageView.context;
                            RectF placement;
                            // Page placement works like code 3 but also carries the target
                            // annotation kind, which is reset to 0 together with the target.
                            // RenderImageAction is submitted with ImageImportTask.
                            if (pageView.imageTargetRect != null && pageView.imageTargetPage == pageView.page) {
                                placement = new RectF(pageView.imageTargetRect);
                            } else {
                                placement = null;
                            }
                            int kind = pageView.imageTargetAnnotation;
                            pageView.imageTargetRect = null;
                            pageView.imageTargetPage = -1;
                            pageView.imageTargetAnnotation = 0;
                            if (placement == null) {
                                Toast.makeText(context,
                                        com.briteto.pdfreader.pdfviewer.R.string.chrome_image_choose_placement, Toast.LENGTH_SHORT)
                                        .show();
                            } else {
                                TaskSubmitter submitter = pageView.documentMutationDispatcher;
                                if (submitter == null) {
                                    Toast.makeText(context,
                                            com.briteto.pdfreader.pdfviewer.R.string.chrome_image_import_failed, Toast.LENGTH_LONG)
                                            .show();
                                } else {
                                    int page = pageView.page;
                                    if (!submitter.submit(new RenderImageAction(pageView, placement, kind, data, page),
                                            new ImageImportTask(pageView, kind, page))) {
                                        Toast.makeText(context,
                                                context.getString(com.briteto.pdfreader.pdfviewer.R.string.chrome_image_import_failed_detail,
                                                "rejected"), Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                        }
                    }
                    keepInsertTool = false;
                }
                if (directEditorImagePending && !keepInsertTool) {
                    PdfPagerView current = pagerView;
                    if (current != null && current.getDirectEditorTool() == EditAction.InsertImage) {
                        EditAction textTool = EditAction.EditText;
                        PdfPagerView target = pagerView;
                        if (target != null && textTool != null) {
                            target.setDirectEditorTool(textTool);
                        }
                    }
                }
                imagePageView = null;
                directEditorImagePending = false;
                imagePlacedAction = null;
                directEditorReplaceImagePending = false;
                break;
            }
            // Export (code 5) drains the editor and then runs SaveLauncher in EXPORT mode on the
            // chosen URI, with .pdf ensured.
            case 5:
                if (data != null) {
                    Uri uri = SafDocumentNamePolicy.ensureExtension(this, data, "pdf");
                    ExportMode mode = ExportMode.EXPORT;
                    drainEditor(new SaveLauncher(this, uri, mode, null, null), null);
                }
                break;
            // Copy of the temporary file (code 6) runs SaveCopyTask only when the temp file exists
            // and the write gate is free; a busy gate ends the case without a task. A task that
            // fails to start returns its token.
            case 6:
                if (data != null) {
                    File copy = tempCopyFile;
                    if (copy != null && copy.isFile()) {
                        long token = beginWrite();
                        if (token == 0L) {
                            break;
                        }
                        AsyncTask task = new SaveCopyTask(this, copy, data, token);
                        try {
                            task.execute(new Void[0]);
                        } catch (RuntimeException e) {
                            finishWrite(token);
                        }
                    }
                }
                break;
            // Password export (code 7) takes the passwords stored before the picker and clears the
            // fields whatever the result. It then drains the editor and saves in PASSWORD mode
            // with them.
            case 7: {
                String userPassword = pendingUserPassword;
                String ownerPassword = pendingOwnerPassword;
                pendingUserPassword = null;
                pendingOwnerPassword = null;
                if (data != null) {
                    Uri uri = SafDocumentNamePolicy.ensureExtension(this, data, "pdf");
                    ExportMode mode = ExportMode.PASSWORD;
                    drainEditor(new SaveLauncher(this, uri, mode, userPassword, ownerPassword), null);
                }
                break;
            }
            // Combine (code 8) submits TaskDispatcher variant 11 for the picked document, passing
            // the current page count to CombineFailedCallback. A refused submit shows the combine
            // failure with the rejected reason, and a closed document or missing submitter shows
            // the save failure.
            case 8:
                if (data != null) {
                    DocumentEngine engine = document;
                    if (engine != null && ((PdfEditorSession) engine).isOpen() && editTaskSubmitter != null) {
                        PdfEditorSession session = (PdfEditorSession) document;
                        int pageCount = session.pageCount();
                        if (!editTaskSubmitter.submit(new TaskDispatcher(11, this, data, session),
                                new CombineFailedCallback(this, session, pageCount))) {
                            Toast.makeText(this,
                                    getString(com.briteto.pdfreader.pdfviewer.R.string.chrome_more_combine_failed,
                                    getString(com.briteto.pdfreader.pdfviewer.R.string.chrome_reason_rejected)), Toast.LENGTH_LONG).show();
                        }
                        break;
                    }
                    Toast.makeText(this, com.briteto.pdfreader.pdfviewer.R.string.chrome_doc_save_failed, Toast.LENGTH_SHORT).show();
                }
                break;
            // Font bundle (code 9) is handled by DocumentUriActionRunnable variant 0 on a new
            // thread named "font-bundle-install", off the UI thread.
            case 9:
                if (data != null) {
                    new Thread(new DocumentUriActionRunnable(this, data, 0), "font-bundle-install").start();
                }
                break;
            // Signature image (code 10) decodes the picked image and stores it as a PNG named
            // "signature-" plus the current milliseconds, in the requested directory under the
            // app's files directory. The importer is called with the stored arguments only when a
            // file was written, and the request and directory are cleared either way.
            case 10: {
                boolean saved = false;
                if (data != null && signatureImageDir != null) {
                    try {
                        Bitmap bitmap;
                        try (InputStream input = getContentResolver().openInputStream(data)) {
                            bitmap = BitmapFactory.decodeStream(input);
                        }
                        if (bitmap != null) {
                            File dir = new File(getFilesDir(), signatureImageDir);
                            if (!dir.exists()) {
                                dir.mkdirs();
                            }
                            File file = new File(dir, "signature-" + System.currentTimeMillis() + ".png");
                            FileOutputStream stream = new FileOutputStream(file);
                            try {
                                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                            } finally {
                                stream.close();
                            }
                            saved = true;
                        }
                    } catch (Exception e) {
                        Toast.makeText(this,
                                getString(com.briteto.pdfreader.pdfviewer.R.string.chrome_image_load_failed,
                                e.getMessage()), Toast.LENGTH_LONG).show();
                    }
                }
                SignatureImageRequest request = signatureImageRequest;
                if (request != null && saved) {
                    SignatureImportArgs args = (SignatureImportArgs) request.payload;
                    args.importer.importSignature(args.host, args.pageIndex, args.left, args.top, args.source);
                }
                signatureImageRequest = null;
                signatureImageDir = null;
                break;
            }
            // Image export (code 11) persists whatever read and write grants the result carries,
            // bits 1 and 2 of its flags. It then drains the editor and runs DispatchRunnable
            // variant 3 with the URI and the export request taken earlier.
            case 11: {
                ExportRequest request = pendingImageExport;
                pendingImageExport = null;
                if (data != null && request != null) {
                    try {
                        int flags = intent.getFlags() & 3;
                        getContentResolver().takePersistableUriPermission(data, flags);
                    } catch (RuntimeException e) {
                        // the grant may not be persistable
                    }
                    drainEditor(new DispatchRunnable(3, this, data, request), null);
                }
                break;
            }
            // Premium flow (code 12) takes and clears the pending AI action, and schedules it only
            // when premium access is now present.
            case 12: {
                int action = pendingAiAction;
                pendingAiAction = 0;
                if (action != 0 && AiPremiumAccessRegistry.isPremium(this)) {
                    scheduleRewardedAction(action);
                }
                break;
            }
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Counts visible AI sheets, never below zero, and refreshes both ad slots so they are
     * suppressed while any sheet is open.
     */
    @Override
    public final void onAiBottomSheetVisibilityChanged(boolean visible) {
        if (visible) {
            aiSheetCount++;
        } else {
            int count = aiSheetCount;
            if (count > 0) {
                count--;
                aiSheetCount = count;
            }
        }
        updateNativeAd();
        updateBanner();
    }

    /**
     * Routes the platform's back press callback into handleBack.
     */
    @Override
    public final void onBackPressed() {
        handleBack();
    }

    /**
     * Restores flags from the saved state or the intent, registers the back callback on API 33 and
     * later, and sets up window features and the error dialog builder. When no document is open
     * and the intent is a VIEW, the URI's name and size are read, file URIs are checked on disk,
     * the type is resolved and the document opened. A document that needs a password shows
     * PasswordDialog and stops here, and one without pages is rejected. With an engine, the
     * session's host is set and createUI runs; otherwise the open error is shown.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // requireSaveAs from the bundle wins over the intent extra, so a recreated activity keeps
        // the value it had.
        requireSaveAs = bundle != null ? bundle.getBoolean("RequireSaveAs", false)
                : getIntent().getBooleanExtra("com.sysafen.ezteditor.extra.REQUIRE_SAVE_AS", false);
        if (bundle != null) {
            pendingAiAction = bundle.getInt("PendingPdfAiAction", 0);
        }
        if (bundle != null) {
            rewardedAiAction = bundle.getInt("RewardedPdfAiAction", 0);
        }
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("com.sysafen.ezteditor.pdfengine.extra.HOST_UI_NIGHT_MODE")) {
            int intExtra = intent.getIntExtra("com.sysafen.ezteditor.pdfengine.extra.HOST_UI_NIGHT_MODE", 0);
            // Only 32 and 16 are accepted; any other value leaves hostNightMode at 0.
            if (intExtra == 32 || intExtra == 16) {
                this.hostNightMode = intExtra;
            }
        }
        // On API 33 and later back also arrives through an OnBackInvokedCallback at the default
        // priority, and onDestroy unregisters it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && backCallback == null) {
            backCallback = this::handleBack;
            getOnBackInvokedDispatcher().registerOnBackInvokedCallback(0, backCallback);
        }
        // Window feature 1 is the platform's no-title feature.
        supportRequestWindowFeature(1);
        SystemBars.apply(this);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        errorDialogBuilder = new AlertDialog.Builder(this);
        inputPrompt = new InputPrompt(new InputDialogHost(this));
        if (document == null) {
            if (bundle != null && bundle.containsKey("DocTitle")) {
                documentTitle = bundle.getString("DocTitle");
            }
            Intent viewIntent = getIntent();
            returnToLibrary = viewIntent.getIntExtra(getComponentName().getPackageName() + ".ReturnToLibraryActivity", 0) != 0;
            DocumentEngine engine = document;
            if (engine == null && "android.intent.action.VIEW".equals(viewIntent.getAction())) {
                Uri data = viewIntent.getData();
                if (data == null) {
                    showOpenError(getString(com.briteto.pdfreader.pdfviewer.R.string.chrome_doc_open_failed_no_uri));
                    return;
                }
                documentUri = data;
                documentPath = data.toString();
                String type = viewIntent.getType();
                Log.i("EzPdf", "OPEN URI " + data + " MAGIC (Intent) " + type);
                if ("content".equals(data.getScheme())) {
                    int flags = viewIntent.getFlags();
                    // 0x40 is the platform's persistable grant flag. When it is present, the write
                    // bit (2) is kept from the intent and the read bit (1) is always requested. A
                    // refusal is only logged.
                    if ((flags & 0x40) != 0) {
                        int grant = flags & 2 | 1;
                        try {
                            getContentResolver().takePersistableUriPermission(data, grant);
                        } catch (RuntimeException e) {
                            Log.i("EzPdf", "  grant is not persistable: " + e);
                        }
                    }
                }
                documentTitle = null;
                long size = -1L;
                Cursor cursor = null;
                try {
                    // The provider's display name and size are optional. A name is taken only when
                    // the column holds a string (type 3), a size only when it holds an integer
                    // (type 1), and a reported size of 0 is treated as unknown, leaving -1.
                    cursor = getContentResolver().query(data, null, null, null, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        int nameIndex = cursor.getColumnIndex("_display_name");
                        if (nameIndex >= 0 && cursor.getType(nameIndex) == 3) {
                            documentTitle = cursor.getString(nameIndex);
                        }
                        int sizeIndex = cursor.getColumnIndex("_size");
                        long reported;
                        if (sizeIndex >= 0 && cursor.getType(sizeIndex) == 1) {
                            reported = cursor.getLong(sizeIndex);
                        } else {
                            reported = -1L;
                        }
                        if (reported != 0L) {
                            size = reported;
                        }
                    }
                } catch (Exception e) {
                    // name and size are optional metadata
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                // For file URIs, the file's own name fills a missing title and its length fills a
                // missing size.
                if ("file".equals(data.getScheme()) && data.getPath() != null) {
                    File file = new File(data.getPath());
                    String title = documentTitle;
                    if (title == null || title.length() == 0) {
                        documentTitle = file.getName();
                    }
                    if (size < 0L && file.isFile() && file.length() > 0L) {
                        size = file.length();
                    }
                }
                String title = documentTitle;
                // A title still missing falls back to the part of the last path segment after its
                // last '/', so a segment such as "primary:Docs/a.pdf" yields "a.pdf".
                if (title == null || title.length() == 0) {
                    String lastPathSegment = data.getLastPathSegment();
                    if (lastPathSegment != null && lastPathSegment.length() > 0) {
                        int lastIndexOf = lastPathSegment.lastIndexOf(47);
                        documentTitle = lastIndexOf >= 0 ? lastPathSegment.substring(lastIndexOf + 1) : lastPathSegment;
                    }
                }
                Log.i("EzPdf", "  NAME " + documentTitle + " SIZE " + size);
                String refusal;
                // File URIs are checked before opening, so a missing path, a directory, an
                // unreadable file and an empty file each get their own message. Other schemes are
                // not checked here.
                if ("file".equals(data.getScheme())) {
                    String path = data.getPath();
                    if (path == null || path.length() == 0) {
                        refusal = getString(com.briteto.pdfreader.pdfviewer.R.string.chrome_doc_open_failed_missing);
                    } else {
                        File file = new File(path);
                        if (!file.exists()) {
                            refusal = getString(com.briteto.pdfreader.pdfviewer.R.string.chrome_doc_open_failed_missing);
                        } else if (file.isDirectory()) {
                            refusal = getString(com.briteto.pdfreader.pdfviewer.R.string.chrome_doc_open_failed_not_a_file);
                        } else if (!file.canRead()) {
                            refusal = getString(com.briteto.pdfreader.pdfviewer.R.string.chrome_doc_open_failed_no_permission);
                        } else if (file.length() == 0L) {
                            refusal = getString(com.briteto.pdfreader.pdfviewer.R.string.chrome_doc_open_failed_empty_file);
                        } else {
                            refusal = null;
                        }
                    }
                } else {
                    refusal = null;
                }
                if (refusal != null) {
                    Log.w("EzPdf", "  REFUSED " + data + ": " + refusal);
                    showOpenError(refusal);
                    return;
                }
                // The type is resolved in steps: the intent type, then the resolver's type when
                // that is missing or the generic octet-stream, then the file name, which
                // openDocument only inspects for "pdf".
                if (type == null || type.equals("application/octet-stream")) {
                    type = getContentResolver().getType(data);
                    Log.i("EzPdf", "  MAGIC (Resolved) " + type);
                }
                if (type == null || type.equals("application/octet-stream")) {
                    type = documentTitle;
                    Log.i("EzPdf", "  MAGIC (Filename) " + type);
                }
                try {
                    document = openDocument(type, data, size);
                    // SearchCache.current is cleared only after openDocument returned without
                    // throwing.
                    SearchCache.current = null;
                } catch (Exception e) {
                    Log.e("EzPdf", "Cannot open " + data, e);
                    showOpenError(openErrorMessage(e));
                    return;
                }
            }
            DocumentEngine opened = document;
            // A document that needs a password ends onCreate here. PasswordDialog continues with
            // TaggedHandler variant 6 and the same bundle, or with DocumentActionRunnable variant
            // 9.
            if (opened != null && ((PdfEditorSession) opened).core.needsPassword()) {
                new PasswordDialog(this, new TaggedHandler(6, this, bundle, false), new DocumentActionRunnable(this, 9)).show();
                return;
            }
            DocumentEngine loaded = document;
            // A document that opens with zero pages is rejected by clearing document and setting
            // the no-pages message, which the check below shows.
            if (loaded != null && ((PdfEditorSession) loaded).pageCount() == 0) {
                document = null;
                openError = getString(com.briteto.pdfreader.pdfviewer.R.string.chrome_doc_open_failed_no_pages);
            }
        }
        DocumentEngine engine = document;
        if (engine == null) {
            showOpenError(openError);
            return;
        }
        openedDocument = engine;
        DocumentAccess listener = new DocumentAccess(this);
        ((PdfEditorSession) engine).host = listener;
        createUI(bundle);
    }

    /**
     * Tears the screen down in a fixed order. The back callback is removed, export and AI work
     * cancelled, dialogs and the reader closed, the temp copy deleted, and chrome, pager and ad
     * listeners detached. document is cleared before the engine release runs through TaskRunnable
     * variants 7 and 8. The direct editor is released once its queue is closed, and finally every
     * page view's render tasks are cancelled before its bitmaps are recycled.
     */
    @Override
    public void onDestroy() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && backCallback != null) {
            getOnBackInvokedDispatcher().unregisterOnBackInvokedCallback(backCallback);
            backCallback = null;
        }
        // destroyed and exportCancelled are set before anything is torn down, so drain results and
        // export failures that arrive later see the activity as gone.
        destroyed = true;
        exportCancelled = true;
        AsyncTask task = this.aiPrepareTask;
        if (task != null) {
            task.cancel(true);
            this.aiPrepareTask = null;
        }
        if (renderCancelSignal != null) {
            renderCancelSignal.cancel();
        }
        dismissProgress();
        destroyReaderView();
        File copy = tempCopyFile;
        if (copy != null) {
            copy.delete();
            tempCopyFile = null;
        }
        ChromeLayoutManager chromeManager = chrome;
        if (chromeManager != null) {
            DocumentModeController controller = chromeManager.controller;
            DockPresenter tracker = controller.infoPanel;
            if (tracker != null) {
                ViewportInsetsListener observer = tracker.overlay;
                if (observer.attached) {
                    View root = observer.root;
                    if (root != null) {
                        observer.attached = false;
                        root.getViewTreeObserver().removeOnGlobalLayoutListener(observer);
                    }
                }
                if (tracker.pinned) {
                    tracker.pinned = false;
                    tracker.offset = 0;
                }
            }
            // The thumbnail strip stops: its generation moves on, pending loads and cached
            // thumbnails are dropped, its decode executor is shut down without waiting, and its
            // host and listener are cleared.
            ReadPageThumbnailStrip strip = controller.thumbnailStrip;
            strip.attached = false;
            strip.generation++;
            strip.pendingLoads.clear();
            strip.thumbnailCache.evictAll();
            strip.decodeExecutor.shutdownNow();
            strip.host = null;
            strip.visibilityListener = null;
            chrome = null;
        }
        PdfPagerView pager = pagerView;
        if (pager != null) {
            pager.setDisplayedPageChangedListener(null);
            pagerView.setVisualStampColorSheetHost(null);
            pagerView.setCommentDetailHost(null);
            pagerView.setEndContentStateChangedListener(null);
            pagerView.setEndContentVisibilityChangedListener(null);
            pagerView.setEndContentView(null);
        }
        NativeAdSlotView nativeSlot = nativeAdSlot;
        if (nativeSlot != null) {
            nativeSlot.setOnSlotMetricsChanged(null);
            nativeAdSlot.setScrollGestureTarget(null);
            nativeAdSlot.clear();
            nativeAdSlot = null;
        }
        BannerAdSlotView bannerSlot = bannerAdSlot;
        if (bannerSlot != null) {
            bannerSlot.clear();
            bannerAdSlot = null;
        }
        nativeAdRequested = false;
        multiPage = false;
        endContentVisible = false;
        DocumentEngine engine = document;
        // document is cleared before the release starts, so code that checks it during teardown
        // sees no document.
        document = null;
        // releaseDocument holds the old engine. afterRelease wraps it and runs either at once or
        // from the editor's release runnable.
        TaskRunnable releaseDocument = new TaskRunnable(7, this, engine, false);
        ChromeSheet openSheet;
        synchronized (ChromeSheet.ACTIVITY_LOCK) {
            WeakHashMap sheets = ChromeSheet.activeSheets;
            Reference reference = (WeakReference) sheets.get(this);
            if (reference != null) {
                openSheet = (ChromeSheet) reference.get();
            } else {
                openSheet = null;
            }
            if (openSheet == null) {
                sheets.remove(this);
            }
        }
        if (openSheet != null) {
            openSheet.finish(DismissReason.CANCEL, true);
        }
        SoftInputRestorer restorer = this.softInputRestorer;
        if (restorer != null) {
            Activity activity = (DocumentActivity) restorer.activity;
            if (!restorer.restored && activity.getWindow() != null) {
                restorer.restored = true;
                activity.getWindow().setSoftInputMode(restorer.originalMode);
            }
            this.softInputRestorer = null;
        }
        // The form runner's closed flag and the submitter's cancelled flag are set, and both
        // fields are dropped together with the edit delegate.
        TaskRunner fieldEditor = this.formEditor;
        if (fieldEditor != null) {
            fieldEditor.closed.set(true);
            this.formEditor = null;
        }
        TaskSubmitter submitter = editTaskSubmitter;
        if (submitter != null) {
            submitter.cancelled.set(true);
            editTaskSubmitter = null;
            editDelegate = null;
        }
        TaskRunnable afterRelease = new TaskRunnable(8, this, releaseDocument, false);
        PdfPagerView releasingPager = pagerView;
        if (releasingPager != null) {
            releasingPager.stopRendering();
            EditController editor;
            PdfEditorEngine editorEngine;
            // Under the pager's lock, the direct editor is moved into releasingEditor, or an
            // editor already being released is picked up. Only when there is no editor at all is
            // the pager's own engine taken out, to be closed here.
            synchronized (releasingPager) {
                editor = releasingPager.directEditor;
                if (editor != null) {
                    releasingPager.releasingEditor = editor;
                    releasingPager.directEditor = null;
                } else {
                    editor = releasingPager.releasingEditor;
                }
                if (editor == null) {
                    editorEngine = releasingPager.editorEngine;
                    releasingPager.editorEngine = null;
                    releasingPager.editorEngineOwner = null;
                } else {
                    editorEngine = null;
                }
            }
            if (editor == null) {
                if (editorEngine != null) {
                    try {
                        editorEngine.close();
                    } catch (Throwable e) {
                        Log.e("DirectPdfEditor", "engine release failed", e);
                    }
                }
                afterRelease.run();
            } else {
                RefreshRunnable releaseRunnable = new RefreshRunnable(2, releasingPager, editor, afterRelease, false);
                PageEditController editController = editor.session;
                // The editor is marked released only once. Its job, callbacks, font dialog, caret
                // blink, draft and selection are cleared on that first pass.
                if (!editor.released) {
                    editor.released = true;
                    editController.pendingJob = null;
                    editController.onDone = null;
                    editController.onSaved = null;
                    TextEditController textEditor = editController.queue;
                    textEditor.idleCallback = null;
                    textEditor.failureCallback = null;
                    editController.queue.completionCallback = null;
                    EditorController overlay = editController.docView;
                    overlay.released = true;
                    FontAssistDialog popup = overlay.fontDialog;
                    if (popup != null) {
                        popup.committed = true;
                        ChromeSheet popupSheet = popup.sheet;
                        if (popupSheet != null) {
                            popupSheet.setOption(DismissReason.COMMIT);
                        }
                        overlay.fontDialog = null;
                    }
                    overlay.mainHandler.removeCallbacks(overlay.caretBlinkRunnable);
                    overlay.draft.active = false;
                    editController.state.clearSelection();
                }
                TextEditController textEditor = editController.queue;
                ArrayList waiters;
                boolean shutdown = true;
                boolean runNow;
                // Under the queue lock, a queue that is mid-update runs the release right after
                // the lock is released, instead of queuing it. Otherwise the release runnable is
                // queued and, on the first close, the waiting drains are collected and the list
                // emptied.
                synchronized (textEditor.lock) {
                    if (textEditor.updating) {
                        waiters = null;
                        runNow = true;
                        shutdown = false;
                    } else {
                        textEditor.queued.add(releaseRunnable);
                        if (!textEditor.closed) {
                            textEditor.closed = true;
                            waiters = new ArrayList<>(textEditor.activeTasks);
                            textEditor.activeTasks.clear();
                            runNow = false;
                        } else {
                            waiters = null;
                            shutdown = false;
                            runNow = false;
                        }
                    }
                }
                // Each collected wait ends as RELEASED, and exceptions from its callback are
                // logged so one failure does not stop the rest. A QuiescenceTask is then queued on
                // the worker before shutdown, which still lets already queued tasks run.
                if (shutdown) {
                    textEditor.reset();
                    int size = waiters.size();
                    int index = 0;
                    while (index < size) {
                        Object waiter = waiters.get(index);
                        index++;
                        TimedCallback job = (TimedCallback) waiter;
                        try {
                            job.finish(WaitOutcome.RELEASED);
                        } catch (Throwable e) {
                            com.facebook.appevents.ViewerHelpers.log("release flush callback failed: " + e.getMessage());
                        }
                    }
                    textEditor.worker.execute(new QuiescenceTask(textEditor, 1));
                    textEditor.worker.shutdown();
                }
                if (runNow) {
                    try {
                        releaseRunnable.run();
                    } catch (Throwable e) {
                        com.facebook.appevents.ViewerHelpers.log("release quiescence callback failed: " + e.getMessage());
                    }
                }
            }
        } else {
            afterRelease.run();
        }
        PdfPagerView finalPager = pagerView;
        if (finalPager != null) {
            // For each page view, the render and patch tasks are cancelled and runner.get() is
            // called with any exception ignored, before the page, spare and sampled bitmaps are
            // recycled and the pending flags cleared.
            SparseArray children = finalPager.childViews;
            for (int index = 0; index < children.size(); index++) {
                PdfPageView pageView = (PdfPageView) (View) children.valueAt(index);
                CallbackTask renderTask = pageView.renderTask;
                if (renderTask != null) {
                    renderTask.cancel();
                    try {
                        renderTask.runner.get();
                    } catch (Exception e) {
                        // the render task was cancelled
                    }
                    pageView.renderTask = null;
                }
                pageView.cancelDetailTask(true);
                CallbackTask patchTask = pageView.patchTask;
                if (patchTask != null) {
                    patchTask.cancel();
                    try {
                        patchTask.runner.get();
                    } catch (Exception e) {
                        // the render task was cancelled
                    }
                    pageView.patchTask = null;
                }
                pageView.releasePatch();
                Bitmap entireBitmap = pageView.pageBitmap;
                if (entireBitmap != null) {
                    entireBitmap.recycle();
                }
                pageView.pageBitmap = null;
                Bitmap patchBitmap = pageView.spareBitmap;
                if (patchBitmap != null) {
                    patchBitmap.recycle();
                }
                pageView.spareBitmap = null;
                Bitmap overlayBitmap = pageView.sampledBitmap;
                if (overlayBitmap != null) {
                    overlayBitmap.recycle();
                }
                pageView.sampledBitmap = null;
                pageView.pendingRender = false;
                pageView.pendingPatch = false;
            }
            // The adapter is released last, after every page view has been emptied.
            DocumentPagerAdapter adapter = pagerView.adapter;
            if (adapter != null) {
                adapter.release();
            }
        }
        super.onDestroy();
    }

    /**
     * Drops the render tile budget to 0 on low memory. onResume restores the full budget.
     */
    @Override
    public final void onLowMemory() {
        super.onLowMemory();
        setRenderCacheSize(0L);
    }

    /**
     * Pauses rendering, cancels a running text selection task, logs the direct editor's pending
     * edits, and saves the page position when a document path and a pager exist.
     */
    @Override
    public void onPause() {
        super.onPause();
        PdfPagerView pager = pagerView;
        if (pager != null) {
            pager.setRenderingPausedByHost(true);
        }
        PdfTextActions actions = this.textActions;
        if (actions != null) {
            AsyncTask task = (DocumentTask) actions.onSelected;
            if (task != null) {
                task.cancel(true);
                actions.onSelected = null;
            }
        }
        PdfPagerView current = pagerView;
        if (current != null) {
            EditController directEditor = current.getDirectEditor();
            if (directEditor != null) {
                directEditor.session.logPendingEdits();
            }
        }
        if (documentPath != null && pagerView != null) {
            savePagePosition();
        }
    }

    /**
     * Retries a queued rewarded AI action once resume has completed.
     */
    @Override
    public final void onPostResume() {
        super.onPostResume();
        runRewardedAction();
    }

    /**
     * Restores rendering, the system bars, the full tile budget and the prefetch level that
     * onLowMemory or onTrimMemory may have cut, then retries any queued rewarded AI action.
     */
    @Override
    public void onResume() {
        super.onResume();
        PdfPagerView pager = pagerView;
        if (pager != null) {
            pager.setRenderingPausedByHost(false);
        }
        SystemBars.apply(this);
        setRenderCacheSize(renderCacheBytes);
        setPrefetchLevel(this.prefetchLevel);
        runRewardedAction();
    }

    /**
     * Always saves the AI action codes and requireSaveAs. The title and page position are saved
     * only when a document path and a pager exist; onCreate and createUI read them back.
     */
    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putInt("PendingPdfAiAction", pendingAiAction);
        bundle.putInt("RewardedPdfAiAction", rewardedAiAction);
        bundle.putBoolean("RequireSaveAs", requireSaveAs);
        if (documentPath != null && pagerView != null) {
            String title = documentTitle;
            if (title != null) {
                bundle.putString("DocTitle", title);
            }
            savePagePosition();
        }
    }

    /**
     * Scales rendering down by platform trim level. Level 15 and above, which includes the
     * background levels such as 20, 40, 60 and 80, sets the budget and prefetch to 0. Levels 10 to
     * 14 keep a quarter of the budget with prefetch 1, and 5 to 9 keep half with prefetch 2; below
     * 5 nothing changes. With a 32 MiB budget, level 10 leaves 8 MiB. From level 10 up the reader
     * view is also destroyed unless reading mode is using it.
     */
    @Override
    public final void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (level >= 10 && !readingMode) {
            destroyReaderView();
        }
        long cacheBytes;
        int prefetch;
        if (level >= 15) {
            cacheBytes = 0L;
            prefetch = 0;
        } else if (level >= 10) {
            cacheBytes = renderCacheBytes / 4L;
            prefetch = 1;
        } else {
            if (level < 5) {
                return;
            }
            cacheBytes = renderCacheBytes / 2L;
            prefetch = 2;
        }
        setRenderCacheSize(cacheBytes);
        setPrefetchLevel(prefetch);
    }

    /**
     * Reapplies the system bar styling and retries a rewarded action whenever the window regains
     * focus.
     */
    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            SystemBars.apply(this);
            runRewardedAction();
        }
    }

    /**
     * Hands out the next write token only when no write is active; 0 means refused. Tokens count
     * up from 1, and if the counter ever wraps to 0 or below it restarts at 1, so 0 always means
     * refused. The first write gets 1, a second call while 1 is held gets 0, and after
     * finishWrite(1) the next call gets 2.
     */
    public final long beginWrite() {
        WriteGate gate = writeGate;
        synchronized (gate) {
            if (gate.activeToken == 0L) {
                if ((gate.lastToken += 1L) <= 0L) {
                    gate.lastToken = 1L;
                }
                return gate.activeToken = gate.lastToken;
            }
        }
        return 0L;
    }

    /**
     * Turns fill form mode on or off for an open document with a pager. Enabling leaves the other
     * modes and starts a page-edit session unless one is already active. Disabling ends the
     * page-edit session unless enterFormMode is switching modes. Enabling also disables links and
     * selects the View tool.
     */
    public final void setFillFormMode(boolean enabled) {
        DocumentEngine engine = document;
        if (engine != null && pagerView != null && ((PdfEditorSession) engine).isOpen()) {
            if (enabled) {
                leaveOtherModes("fillForm");
            }
            this.fillFormMode = enabled;
            if (enabled && (!editSessionActive || !pageEditSession)) {
                startEditSession(true);
            } else if (!enabled && !switchingFormMode && editSessionActive && pageEditSession) {
                endEditSession();
            }
            pagerView.setFillFormMode(enabled);
            if (enabled) {
                linksEnabled = false;
                pagerView.setLinksEnabled(false);
                setToolMode(EditorTool.View);
            }
        }
    }

    /**
     * Opens an edit session: it clears the dirty flag, moves to a new session id, records the
     * three engine baselines, remembers whether this is a page-edit session and whether direct
     * edits were already dirty, and marks the session active. Without a document nothing changes.
     */
    public final void startEditSession(boolean pageSession) {
        DocumentEngine engine = document;
        if (engine == null) {
            return;
        }
        unsavedChanges.dirty = false;
        editSessionId += 1L;
        baselineAnnotationCount = ((PdfEditorSession) engine).undoCount();
        baselinePageEditCount = ((PdfEditorSession) document).core.editCount;
        baselinePageVersion = ((PdfEditorSession) document).core.pageChangeCount;
        pageEditSession = pageSession;
        sessionStartDirty = directEditDirty;
        editSessionActive = true;
    }

    /**
     * Turns pages mode on or off for an open document with a pager. Leaving it empties both
     * page-edit history stacks, so no undo step outlives the mode. Entering starts an
     * annotation-type session, and leaving ends a session that is not a page-edit one. The tool
     * returns to View and chrome is refreshed.
     */
    public final void setPagesMode(boolean enabled) {
        DocumentEngine engine = document;
        if (engine != null && pagerView != null && ((PdfEditorSession) engine).isOpen()) {
            if (enabled) {
                leaveOtherModes("pages");
            }
            this.pagesMode = enabled;
            if (!enabled) {
                StackHolder stacks = (StackHolder) pageEditHistory.stacks;
                stacks.clear(stacks.undoStack);
                stacks.clear(stacks.redoStack);
            }
            if (enabled) {
                startEditSession(false);
            } else if (editSessionActive && !pageEditSession) {
                endEditSession();
            }
            setToolMode(EditorTool.View);
            refreshChrome();
        }
    }

    /**
     * True when the annotation redo stack is not empty, read under the history lock. False without
     * a document.
     */
    public final boolean canRedo() {
        DocumentEngine engine = document;
        if (engine != null) {
            AnnotationHistory history = ((PdfEditorSession) engine).annotationHistory;
            boolean empty;
            synchronized (history.historyLock) {
                empty = ((ArrayDeque) history.redoStack).isEmpty();
            }
            if (!empty) {
                return true;
            }
        }
        return false;
    }

    /**
     * Switches between the pager and a separate reader view over the same URI. Entering needs
     * readerAvailable, the content layout and the pager. A reader built before the latest revision
     * is rebuilt at the pager's current page and inserted just below the chrome overlay, so the
     * chrome stays on top. Leaving hides the reader and, if its page is a valid index, moves the
     * pager there. Either way the pager's visibility flips, the native ad is reevaluated and
     * chrome is relaid out.
     */
    public final void setReadingMode(boolean enabled) {
        boolean current = readingMode;
        if (enabled != current) {
            if (enabled) {
                if (readerAvailable() && contentLayout != null && pagerView != null) {
                    if (this.readerView != null && readerDocumentVersion != ((PdfEditorSession) document).revision) {
                        destroyReaderView();
                    }
                    ReaderView reader = this.readerView;
                    if (reader == null) {
                        ReaderViewFactory factory = AppStatics.readerViewFactory;
                        if (factory == null) {
                            return;
                        }
                        String title = documentDisplayTitle();
                        // A factory that returns null leaves reading mode off.
                        // DocumentActionRunnable variant 2 is passed to the factory along with the
                        // title and start page.
                        if ((this.readerView = factory.create(this, documentUri, title, pagerView.getDisplayedViewIndex(),
                                new DocumentActionRunnable(this, 2))) == null) {
                            return;
                        }
                        readerDocumentVersion = ((PdfEditorSession) document).revision;
                        this.readerView.setChromeViewportInsets(readerInsetTop, readerInsetBottom);
                        this.readerView.setReadingInteractionListener(new DocumentReadingListener(this));
                        this.readerView.setPageListener(new DocumentActivityRef(this));
                        contentLayout.addView(this.readerView.getView(), contentLayout.indexOfChild(chromeOverlay),
                                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                    } else {
                        reader.getView().setVisibility(View.VISIBLE);
                    }
                    readingMode = true;
                    pagerView.setVisibility(View.GONE);
                    updateNativeAd();
                    ChromeLayoutManager chromeManager = chrome;
                    if (chromeManager != null) {
                        chromeManager.refreshLayout();
                        return;
                    }
                }
            } else if (current) {
                readingMode = false;
                ReaderView reader = this.readerView;
                if (reader != null) {
                    int currentSourcePage = reader.currentSourcePage();
                    this.readerView.getView().setVisibility(View.GONE);
                    if (pagerView != null) {
                        DocumentEngine engine = document;
                        if (engine != null && currentSourcePage >= 0
                                && currentSourcePage < ((PdfEditorSession) engine).pageCount()) {
                            pagerView.setDisplayedViewIndex(currentSourcePage);
                        }
                    }
                }
                View pager = pagerView;
                if (pager != null) {
                    pager.setVisibility(View.VISIBLE);
                }
                updateNativeAd();
                ChromeLayoutManager chromeManager = chrome;
                if (chromeManager != null) {
                    chromeManager.refreshLayout();
                }
            }
        }
    }

    /**
     * True when the annotation undo stack is not empty, read under the history lock. False without
     * a document.
     */
    public final boolean canUndo() {
        DocumentEngine engine = document;
        if (engine != null) {
            AnnotationHistory history = ((PdfEditorSession) engine).annotationHistory;
            boolean empty;
            synchronized (history.historyLock) {
                empty = ((ArrayDeque) history.undoStack).isEmpty();
            }
            if (!empty) {
                return true;
            }
        }
        return false;
    }

    /**
     * Does for prepare form mode what setFillFormMode does for fill mode, with the same session
     * rules, and then also refreshes chrome.
     */
    public final void setPrepareFormMode(boolean enabled) {
        DocumentEngine engine = document;
        if (engine != null && pagerView != null && ((PdfEditorSession) engine).isOpen()) {
            if (enabled) {
                leaveOtherModes("prepareForm");
            }
            this.prepareFormMode = enabled;
            if (enabled && (!editSessionActive || !pageEditSession)) {
                startEditSession(true);
            } else if (!enabled && !switchingFormMode && editSessionActive && pageEditSession) {
                endEditSession();
            }
            pagerView.setPrepareFormMode(enabled);
            if (enabled) {
                linksEnabled = false;
                pagerView.setLinksEnabled(false);
                setToolMode(EditorTool.View);
            }
            refreshChrome();
        }
    }

    /**
     * True for an open document; otherwise it shows the save failure toast and returns false.
     */
    public final boolean checkEditable() {
        DocumentEngine engine = document;
        if (engine != null && ((PdfEditorSession) engine).isOpen()) {
            return true;
        }
        Toast.makeText(this, com.briteto.pdfreader.pdfviewer.R.string.chrome_doc_save_failed, Toast.LENGTH_SHORT).show();
        return false;
    }

    /**
     * Stores and applies a page layout and scroll direction. The pager's pages are discarded only
     * when either value actually changes. Scrolling is stopped, the offsets reset to 0, a layout
     * requested and the pager's layout callback run whenever a pager exists. Both values are then
     * written to preferences for createUI.
     */
    public final void setViewMode(PageLayout layout, ScrollOrientation orientation) {
        pageLayout = layout;
        scrollOrientation = orientation;
        ReadingLayoutHost pager = pagerView;
        if (pager != null && layout != null && orientation != null) {
            if (layout != pager.pageLayout || orientation != pager.scrollOrientation) {
                pager.stopRendering();
                pager.clearPages();
            }
            pager.pageLayout = layout;
            pager.scrollOrientation = orientation;
            pager.scroller.forceFinished(true);
            pager.layoutPending = true;
            pager.offsetY = 0;
            pager.offsetX = 0;
            pager.requestLayout();
            Runnable runnable = pager.layoutChangedCallback;
            if (runnable != null) {
                runnable.run();
            }
        }
        updateNativeAd();
        SharedPreferences.Editor editor = getPreferences(0).edit();
        editor.putString("viewPageMode", layout.name());
        editor.putString("viewScrollDirection", orientation.name());
        editor.apply();
    }

    /**
     * Clears exitInProgress and drops both exit continuations before running the cancel
     * continuation, in the same way completeExit does for the exit one.
     */
    public final void cancelExit() {
        Runnable runnable = pendingExitCancel;
        exitInProgress = false;
        pendingExitAction = null;
        pendingExitCancel = null;
        if (runnable != null) {
            runnable.run();
        }
    }

    /**
     * Applies the current colours and stroke, then sets the tool. Any tool other than View turns
     * links off, and chrome is refreshed.
     */
    public final void setToolMode(EditorTool mode) {
        if (pagerView == null) {
            return;
        }
        applyAnnotationStyle();
        pagerView.setToolMode(mode);
        if (mode != EditorTool.View) {
            linksEnabled = false;
            pagerView.setLinksEnabled(false);
        }
        refreshChrome();
    }

    /**
     * Prefers the document's own title from the engine, falling back to the file title and then to
     * an empty string.
     */
    public final String documentDisplayTitle() {
        DocumentEngine engine = document;
        String title = null;
        if (engine != null) {
            String coreTitle = ((PdfEditorSession) engine).core.getTitle();
            if (!coreTitle.isEmpty()) {
                title = coreTitle;
            }
        }
        if (title != null && title.length() > 0) {
            return title;
        }
        String name = documentTitle;
        if (name != null) {
            return name;
        }
        return "";
    }

    /**
     * Shows the open failure with a dismiss button and cancel handling that both use
     * FinishOnCancelListener, and puts the formatted reason in the activity title. A null or blank
     * reason shows the unknown-reason string. Button -1 is the positive button.
     */
    public final void showOpenError(String reason) {
        String message;
        if (reason != null) {
            message = reason.trim();
        } else {
            message = "";
        }
        if (message.length() == 0) {
            message = getString(com.briteto.pdfreader.pdfviewer.R.string.chrome_reason_unknown);
        }
        AlertDialog dialog = errorDialogBuilder.create();
        dialog.setTitle(com.briteto.pdfreader.pdfviewer.R.string.chrome_doc_open_failed);
        dialog.setMessage(message);
        dialog.setButton(-1, getString(com.briteto.pdfreader.pdfviewer.R.string.chrome_dismiss), new FinishOnCancelListener(this));
        dialog.setOnCancelListener(new FinishOnCancelListener(this));
        dialog.show();
        setTitle(String.format(Locale.ROOT,
                getResources().getString(com.briteto.pdfreader.pdfviewer.R.string.chrome_doc_open_failed_reason), message));
    }

    /**
     * Closes the session: it clears the dirty flag, moves to a new session id, and rebases the
     * three baselines on the current engine counters, or on 0 without a document, so
     * hasUnsavedChanges starts from the present state.
     */
    public final void endEditSession() {
        unsavedChanges.dirty = false;
        editSessionId += 1L;
        editSessionActive = false;
        pageEditSession = false;
        DocumentEngine engine = document;
        baselineAnnotationCount = engine != null ? ((PdfEditorSession) engine).undoCount() : 0;
        DocumentEngine pagesEngine = document;
        baselinePageEditCount = pagesEngine != null ? ((PdfEditorSession) pagesEngine).core.editCount : 0;
        DocumentEngine versionEngine = document;
        baselinePageVersion = versionEngine != null ? ((PdfEditorSession) versionEngine).core.pageChangeCount : 0L;
    }

    /**
     * Replaces any progress card with a new one. A null cancelAction hides the cancel button
     * (visibility 8) and makes the card non-cancellable; any other action shows the button
     * (visibility 0) and allows cancelling.
     */
    public final void showProgress(int titleRes, int messageRes, boolean indeterminate, Runnable cancelAction) {
        dismissProgress();
        ProgressCardDialog dialog = new ProgressCardDialog(this, getString(titleRes), getString(messageRes), indeterminate);
        progressDialog = dialog;
        dialog.cancelAction = cancelAction;
        int visibility = cancelAction == null ? 8 : 0;
        dialog.cancelButton.setVisibility(visibility);
        dialog.setCancelable(cancelAction != null);
        progressDialog.show();
    }

    /**
     * Removes the recovery marker for this document's path and URI, clears directEditDirty and
     * refreshes chrome.
     */
    public final void clearRecovery() {
        String path = documentPath;
        Uri uri = documentUri;
        String uriText = uri != null ? uri.toString() : null;
        recoveryStore.clear(null, path, uriText);
        directEditDirty = false;
        ChromeLayoutManager chromeManager = chrome;
        if (chromeManager != null) {
            chromeManager.refreshLayout();
        }
    }

    /**
     * Sizes the tile budget as one eighth of the app's heap class, kept between 16 MiB and a cap
     * of 64 MiB, or 24 MiB on low-RAM devices. Low-RAM devices also switch tiles to RGB565 and
     * prefetch 2 instead of 3. A 256 MB heap class gives 32 MiB, 1024 MB is capped at 64 MiB, and
     * an unknown class of 0 gives 16 MiB. appliedCacheBytes is reset to -1 so the new budget is
     * always pushed, and a RuntimeException leaves the defaults and is logged.
     */
    public final void configureRenderCache() {
        if (document == null) {
            return;
        }
        try {
            ActivityManager systemService = (ActivityManager) getSystemService("activity");
            boolean lowRam = false;
            int memoryClass;
            if (systemService != null) {
                memoryClass = systemService.getMemoryClass();
            } else {
                memoryClass = 0;
            }
            if (systemService != null && systemService.isLowRamDevice()) {
                lowRam = true;
            }
            long cacheBytes = Math.max(16777216L,
                    Math.min(lowRam ? 25165824L : 67108864L, memoryClass > 0 ? memoryClass * 1048576L / 8L : 16777216L));
            PdfEditorSession session = (PdfEditorSession) document;
            if (!session.closed) {
                session.core.setTile565(lowRam);
            }
            renderCacheBytes = cacheBytes;
            appliedCacheBytes = -1L;
            setRenderCacheSize(cacheBytes);
            int prefetch;
            if (lowRam) {
                prefetch = 2;
            } else {
                prefetch = 3;
            }
            prefetchLevel = prefetch;
            setPrefetchLevel(prefetch);
            Log.i("EzPdf",
                    new StringBuilder("render cache ").append(cacheBytes >> 20).append(" MB (heap class ").append(memoryClass)
                    .append(" MB").append(lowRam ? ", low-RAM device: RGB565" : "").append(")").toString());
        } catch (RuntimeException e) {
            Log.w("EzPdf", "render cache left at its default: " + e);
        }
    }

    /**
     * Turns off the first active mode in the order direct edit, prepare form, pages, fill form,
     * annotate, then ends the edit session whether or not any mode was on.
     */
    public final void leaveAllModes() {
        if (directEditMode) {
            setDirectEditMode(false);
        } else if (prepareFormMode) {
            setPrepareFormMode(false);
        } else if (pagesMode) {
            setPagesMode(false);
        } else if (fillFormMode) {
            setFillFormMode(false);
        } else if (annotateMode) {
            setAnnotateMode(false);
        }
        endEditSession();
    }

    /**
     * Starts the same create-document picker as launchSaveAs for any request code, with the same
     * fallback without the OPENABLE category. On failure, request code 1 cancels the pending exit
     * and code 7 drops the stored export passwords, before the save failure toast.
     */
    public final void launchCreateDocument(int requestCode, String title) {
        Intent intent = new Intent("android.intent.action.CREATE_DOCUMENT");
        intent.addCategory("android.intent.category.OPENABLE");
        intent.setType("application/pdf");
        intent.putExtra("android.intent.extra.TITLE", title);
        ExternalOpenAdsBridge.pendingOpenAds();
        try {
            startActivityForResult(intent, requestCode);
            return;
        } catch (ActivityNotFoundException e) {
            Intent fallback = new Intent(intent);
            fallback.removeCategory("android.intent.category.OPENABLE");
            try {
                startActivityForResult(fallback, requestCode);
                return;
            } catch (ActivityNotFoundException | SecurityException e2) {
                Log.w("EzPdf", "No create-document activity is available", e2);
            }
        } catch (SecurityException e) {
            Log.w("EzPdf", "Create-document activity is not accessible", e);
        }
        if (requestCode == 1) {
            cancelExit();
        }
        if (requestCode == 7) {
            pendingUserPassword = null;
            pendingOwnerPassword = null;
        }
        Toast.makeText(this, com.briteto.pdfreader.pdfviewer.R.string.chrome_doc_save_failed, Toast.LENGTH_LONG).show();
    }

    /**
     * Copies the content into a new temp file in the cache directory, named with the given prefix
     * and suffix, through an 8 KiB buffer, and returns its absolute path. A missing input stream
     * raises FileNotFoundException. The temp file is created before reading, so it remains in the
     * cache if the copy fails.
     */
    public final String copyToCache(Uri uri, String prefix, String suffix) throws IOException {
        File file = File.createTempFile(prefix, suffix, getCacheDir());
        try (InputStream input = getContentResolver().openInputStream(uri)) {
            if (input == null) {
                throw new FileNotFoundException("Cannot open " + uri);
            }
            try (OutputStream output = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                while (true) {
                    int read = input.read(buffer);
                    if (read < 0) {
                        break;
                    }
                    output.write(buffer, 0, read);
                }
            }
        }
        return file.getAbsolutePath();
    }

    /**
     * Uses the system photo picker on API 33 and later, or on API 30 and later with extension
     * level 2 or higher. Other devices get OPEN_DOCUMENT for images with the read grant flag set.
     */
    public final void launchImagePicker(int requestCode) {
        int sdk = Build.VERSION.SDK_INT;
        Intent intent;
        if (sdk >= 33 || sdk >= 30 && SdkExtensions.getExtensionVersion(30) >= 2) {
            intent = new Intent("android.provider.action.PICK_IMAGES");
            intent.setType("image/*");
        } else {
            intent = new Intent("android.intent.action.OPEN_DOCUMENT");
            intent.addCategory("android.intent.category.OPENABLE");
            intent.setType("image/*");
            intent.addFlags(1);
        }
        ExternalOpenAdsBridge.pendingOpenAds();
        startActivityForResult(intent, requestCode);
    }

    /**
     * Passed to SaveLauncher: EXPORT for request code 5, and PASSWORD for request code 7, which
     * also passes the user and owner passwords.
     */
    public enum ExportMode {
        EXPORT,
        PASSWORD
    }
}
