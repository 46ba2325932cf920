/*
 * Keeps four untyped slots whose meaning is fixed by the constructor used, and implements several
 * unrelated roles on top of them: PDF annotation editing over a PdfCore, Room queries on
 * conversion and work specs, action-mode and menu wrapping, dismiss timing for transient bottom
 * bar notices, a DataStore init gate, a Firebase Sessions provider and a dependency-graph sort.
 * Each method casts the slots to the types its role's constructor stored, so calling it on an
 * instance built for another role throws a ClassCastException or NullPointerException. In the
 * annotation role, primary is the PdfCore, secondary the monitor that page operations synchronize
 * on, tertiary the PolyHolder that maps keys to integer ids, and quaternary a name-to-Replacement
 * map recording how annotations added here were built. Page walks go through buildAnnotationList,
 * which gives each editor a key, and ids come from PolyHolder for those keys, so hit testing,
 * loading, renaming and deletion all match editors the same way.
 */
package app.state

import android.content.Context
import android.database.Cursor
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import androidx.work.impl.WorkDatabase_Impl
import annotation.AnnotationCategory
import annotation.AnnotationKind
import annotation.AnnotationRecord
import annotation.IndexedFlag
import annotation.RecordGroup
import annotation.PathAnnotation
import annotation.Quad
import annotation.ShapeKind
import annotation.TimedItems
import app.annotation.AnnotationHit
import app.annotation.AssetRef
import app.annotation.LayoutUtils
import annotationutil.Replacement
import blockmodel.TextBlock
import android.os.Handler.Callback as HandlerCallback
import holders.ValueHolder as ValueCell
import androidx.collection.SimpleArrayMap
import com.briteto.pdf.PdfCore
import com.briteto.pdfreader.pdfviewer.convert.room.ConvertDatabase
import com.facebook.appevents.EditorViewHelpers
import com.facebook.appevents.ViewerHelpers
import com.facebook.internal.IntHolder
import app.convert.ConvertType
import com.briteto.pdfreader.pdfviewer.convert.room.dao.ConvertSpecDao
import androidx.work.impl.model.WorkSpecDao
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.emoji2.text.MetadataRepo
import app.annotation.AnnotationFactory
import com.briteto.pdfreader.pdfviewer.convert.room.entity.ConvertSpec
import androidx.emoji2.text.flatbuffer.MetadataList
import com.google.firebase.inject.Provider
import holders.ValueHolder as InstanceHolder
import androidx.datastore.core.DataStore
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex
import kotlin.Pair as ValueList
import androidx.core.internal.view.SupportMenuItem
import androidx.appcompat.view.menu.MenuItemWrapperICS
import androidx.core.internal.view.SupportMenu
import androidx.appcompat.view.menu.MenuWrapperICS
import app.holder.PageOptions as Constants
import holders.ValueHolder as Wrapper
import androidx.appcompat.view.ActionMode as Mode
import androidx.appcompat.view.ActionMode.Callback as ModeCallback
import androidx.appcompat.view.SupportActionModeWrapper
import com.google.android.material.snackbar.BaseTransientBottomBar as NoticeBar
import com.google.android.material.snackbar.BaseTransientBottomBar as NoticeCallback
import notice.NoticeRecord
import browse.LoadController
import pdf.editor.ui.BlockListener
import kotlin.Pair
import kotlin.Pair as ValuePair
import app.holder.EditorAnnotation
import app.holder.PolyHolder
import app.holder.PageOptions
import com.google.firebase.FirebaseApp as AppHandle
import androidx.core.util.Preconditions
import androidx.core.util.Pools
import com.google.firebase.FirebaseApp
import com.google.firebase.sessions.FirebaseSessions
import com.google.firebase.sessions.SessionDatastore
import com.google.firebase.sessions.settings.SessionsSettings
import kotlin.coroutines.CoroutineContext
import com.google.firebase.installations.FirebaseInstallationsApi
import com.google.firebase.remoteconfig.internal.ConfigCacheClient
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import com.google.firebase.remoteconfig.internal.ConfigMetadataClient
import com.google.firebase.remoteconfig.internal.ConfigRealtimeHttpClient
import holders.ValueHolder as ValueBox
import androidx.work.WorkInfo
import java.util.Arrays
import java.util.Collections
import java.util.concurrent.ScheduledExecutorService

/**
 * Multi-role holder: the four slots hold different state depending on the constructor used.
 */
class AnnotationManager : AnnotationFactory, ModeCallback, BlockListener, Provider<Any> {
    /**
     * Every constructor assigns this slot and it is a val, so its role object stays fixed for the
     * instance's lifetime: the PdfCore for annotations, the Mutex for the DataStore gate, the
     * plain monitor for notices, the framework callback for action modes.
     */
    @JvmField
    val primary: Any?

    @JvmField
    var secondary: Any? = null

    /**
     * In the notice role this holds the record currently shown, which isCurrentRef compares
     * against and flushPendingNotification replaces; in the annotation role it holds the
     * PolyHolder id map.
     */
    @JvmField
    var tertiary: Any? = null

    /**
     * In the notice role this holds the queued record that flushPendingNotification promotes; in
     * the annotation role it holds the name-to-Replacement map, keyed by the bare annotation name
     * without the "nm:" prefix.
     */
    @JvmField
    var quaternary: Any? = null

    companion object {
        @JvmField
        var instance: AnnotationManager? = null

        /**
         * Builds the shared instance in mode 15 on the first call, which sets up the notice role
         * with a main-looper Handler, and returns that same object on later calls.
         */
        @JvmStatic
        fun getInstance(): AnnotationManager {
            if (instance == null) {
                instance = AnnotationManager(15)
            }
            return instance!!
        }

        /**
         * Pairs each annotation with a lookup key: named annotations use their name,
         * unnamed ones fall back to page + type + ordinal.
         */
        @JvmStatic
        fun buildAnnotationList(pageIndex: Int, editors: Array<EditorAnnotation?>?): ArrayList<AssetRef> {
            val list = ArrayList<AssetRef>()
            if (editors != null) {
                // Counts unnamed editors per page-and-type base so each gets the next ordinal in
                // array order; three unnamed editors of type 7 on page 2 get keys ax:p2|s7|#0,
                // ax:p2|s7|#1 and ax:p2|s7|#2, so their keys depend on the order the core returns
                // editors in.
                val counters = HashMap<String, Int>()
                for (editor in editors) {
                    // Null entries are skipped entirely, so list positions can differ from
                    // positions in the editors array.
                    if (editor != null) {
                        val name = editor.name
                        val key: String?
                        if (!name.isEmpty()) {
                            // The "nm:" prefix is what getAnnotationName strips to recover the
                            // name, so only named editors can be resolved back to a name from
                            // their id.
                            key = "nm:$name"
                        } else if (editor.pageIndex < 0) {
                            // An unnamed editor with a negative page index still gets an entry,
                            // but with a null key, and the callers that skip null keys never
                            // hit-test, load, list or delete it by id.
                            key = null
                        } else {
                            val base = "ax:p$pageIndex|s${editor.type}"
                            val ordinal = counters[base] ?: 0
                            counters[base] = ordinal + 1
                            key = "$base|#$ordinal"
                        }
                        list.add(AssetRef(key, editor))
                    }
                }
            }
            return list
        }

        /** Decodes a stored annotation into a record; null when its type is not supported. */
        @JvmStatic
        fun createAnnotation(pageIndex: Int, editor: EditorAnnotation?): AnnotationRecord? {
            if (editor != null) {
                val bounds = editor.bounds
                val extras = editor.extras
                // The extras fields are read under these names: antialias decides whether the
                // stored color applies, colors holds the stroke start indices, depth the fill
                // color, invert whether there is a fill, and smooth whether threshold is the
                // stroke width.
                val hasColor = extras.antialias
                val breaks = extras.colors
                val fillColor = extras.depth
                val hasFill = extras.invert
                val smooth = extras.smooth
                // Without the color flag the fixed default value is converted instead of
                // extras.rotation.
                val rgb = LayoutUtils.colorToFloats(if (hasColor) extras.rotation else -16777216)
                val opacityValue = extras.scale
                val defaultWidth = 1.0f
                val opacity: Float
                // Opacity is clamped into (0, 1]: a scale of 1.7 gives 1.0, 0.4 stays 0.4, and 0
                // or a negative scale gives 1.0.
                if (opacityValue > 0.0f) {
                    opacity = Math.min(1.0f, opacityValue)
                } else {
                    opacity = 1.0f
                }
                val width = if (smooth) extras.threshold else defaultWidth
                val rect = LayoutUtils.normalizeRect(bounds)
                // The mapped code picks the branch: 8 to 11 become quad markup, 15 ink, 3 a line,
                // 4 and 5 rectangles or ovals; any other code falls through to the final null.
                val typeCode = LayoutUtils.mapBreakClass(editor.type)
                // Starts at 5 so an oval keeps it, while a rectangle is changed to 4 below.
                var shapeType = 5
                if (typeCode != 8 && typeCode != 9 && typeCode != 11 && typeCode != 10) {
                    if (typeCode == 15) {
                        val ink = extras.clipBox
                        // Ink needs at least one point (two floats) and at least one stroke start;
                        // otherwise the record is null.
                        if (ink.size >= 2 && breaks.size > 0) {
                            val inkCopy: FloatArray = if (ink.size == 0) PageOptions.EMPTY_FLOATS else ink.clone()
                            // Integer division drops a trailing odd float: five floats give two
                            // points.
                            val pointCount = inkCopy.size / 2
                            val points = arrayOfNulls<PointF>(pointCount)
                            for (index in 0 until pointCount) {
                                val offset = index * 2
                                points[index] = PointF(inkCopy[offset], inkCopy[offset + 1])
                            }
                            val strokeStarts: IntArray = if (breaks.size == 0) PageOptions.EMPTY_INTS else breaks.clone()
                            return AnnotationRecord(
                                pageIndex, AnnotationCategory.DRAW, AnnotationKind.INK, 15, points, null, null, null,
                                null, rgb, width, 1.0f, strokeStarts, null
                            )
                        }
                        return null
                    }
                    if (typeCode == 3) {
                        val line = extras.cropBox
                        val lineCopy: FloatArray? = if (line == null) null else line.clone()
                        // A line needs a cropBox and the core's availability check; when either
                        // fails this falls through to the final null, and the four indices read
                        // below assume the array has at least four floats.
                        if (lineCopy != null && PdfCore.isCosAvailable()) {
                            val start = PointF(lineCopy[0], lineCopy[1])
                            val end = PointF(lineCopy[2], lineCopy[3])
                            return AnnotationRecord(
                                pageIndex, AnnotationCategory.DRAW, AnnotationKind.SHAPE_LINE, 3, null, null, start,
                                end, null, rgb, width, 1.0f, null, null
                            )
                        }
                    } else if ((typeCode == 4 || typeCode == 5) && rect != null && !rect.isEmpty()) {
                        // Code 4 with a fill and no explicit stroke width becomes an area
                        // highlight whose color is the fill color, with width 0 and the clamped
                        // opacity.
                        if (typeCode == 4 && hasFill && !smooth) {
                            val fill = LayoutUtils.colorToFloats(fillColor)
                            return AnnotationRecord(
                                pageIndex, AnnotationCategory.MARKUP, AnnotationKind.AREA_HIGHLIGHT, 4, null, rect,
                                null, null, null, fill, 0.0f, opacity, null, null
                            )
                        }
                        // Rectangles and ovals carry the fill separately and only when invert is
                        // set; the stroke color stays rgb.
                        val fill: FloatArray? = if (hasFill) LayoutUtils.colorToFloats(fillColor) else null
                        val kind = if (typeCode == 5) AnnotationKind.SHAPE_OVAL else AnnotationKind.SHAPE_RECT
                        // Since kind is only oval or rect here, a rectangle ends with shapeType 4
                        // and an oval with 5.
                        if (kind != AnnotationKind.SHAPE_OVAL) {
                            if (kind == AnnotationKind.SHAPE_RECT) {
                                shapeType = 4
                            } else {
                                shapeType = -1
                            }
                        }
                        return AnnotationRecord(
                            pageIndex, AnnotationCategory.DRAW, kind, shapeType, null, rect, null, null, null, rgb,
                            width, opacity, null, fill
                        )
                    }
                } else {
                    // Quad markup uses the stored quad points when there is at least one full quad
                    // of eight floats; otherwise it derives one quad from the bounds.
                    val quads = extras.matrix
                    val points: FloatArray
                    if (quads.size >= 8) {
                        points = if (quads.size == 0) PageOptions.EMPTY_FLOATS else quads.clone()
                    } else if (rect == null) {
                        points = LayoutUtils.EMPTY_FLOATS
                    } else {
                        val pdfRect = LayoutUtils.normalizeRect(rect)
                        val left = pdfRect.left
                        val top = pdfRect.top
                        val right = pdfRect.right
                        val bottom = pdfRect.bottom
                        // Corner order is left-top, right-top, left-bottom, right-bottom, the same
                        // order getMarkerQuads and buildAnnotationView use for a quad built from a
                        // rectangle.
                        points = floatArrayOf(left, top, right, top, left, bottom, right, bottom)
                    }
                    val quadArray = LayoutUtils.unflattenQuads(points)
                    // When neither the stored points nor the bounds give a quad, no record is
                    // produced.
                    if (quadArray.size != 0) {
                        val category = AnnotationCategory.MARKUP
                        return AnnotationRecord(
                            pageIndex, category, AnnotationKind.MARKUP_QUADS, typeCode, null, null, null, null,
                            quadArray, rgb, 0.0f, opacity, null, null
                        )
                    }
                }
            }
            return null
        }

        /**
         * The strings equal the enum constant names and are what the convert_spec.convertType
         * column holds; stringToConversionType is the inverse.
         */
        @JvmStatic
        fun conversionTypeToString(c: ConvertType): String =
            when (c) {
                ConvertType.DOC_TO_PDF -> "DOC_TO_PDF"
                ConvertType.XLS_TO_PDF -> "XLS_TO_PDF"
                ConvertType.PPT_TO_PDF -> "PPT_TO_PDF"
                ConvertType.PDF_TO_DOC -> "PDF_TO_DOC"
                ConvertType.IMG_TO_DOC -> "IMG_TO_DOC"
                ConvertType.IMG_TO_XLS -> "IMG_TO_XLS"
                ConvertType.HWP_TO_PDF -> "HWP_TO_PDF"
                ConvertType.TRANSLATE -> "TRANSLATE"
                else -> throw IllegalArgumentException("Can't convert enum to string, unknown enum value: $c")
            }

        /**
         * An unrecognised stored value throws, so one bad convertType row makes findFirstByState
         * throw when it reads that row.
         */
        @JvmStatic
        fun stringToConversionType(v: String): ConvertType =
            when (v) {
                "HWP_TO_PDF" -> ConvertType.HWP_TO_PDF
                "XLS_TO_PDF" -> ConvertType.XLS_TO_PDF
                "TRANSLATE" -> ConvertType.TRANSLATE
                "PPT_TO_PDF" -> ConvertType.PPT_TO_PDF
                "DOC_TO_PDF" -> ConvertType.DOC_TO_PDF
                "IMG_TO_DOC" -> ConvertType.IMG_TO_DOC
                "IMG_TO_XLS" -> ConvertType.IMG_TO_XLS
                "PDF_TO_DOC" -> ConvertType.PDF_TO_DOC
                else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: $v")
            }

        /**
         * Produces the strings stored in the state column and bound by findFirstByState;
         * stringToWorkState reads them back.
         */
        @JvmStatic
        fun workStateToString(w: WorkInfo.State): String =
            when (w) {
                WorkInfo.State.ENQUEUED -> "ENQUEUED"
                WorkInfo.State.RUNNING -> "RUNNING"
                WorkInfo.State.SUCCEEDED -> "SUCCEEDED"
                WorkInfo.State.FAILED -> "FAILED"
                WorkInfo.State.BLOCKED -> "BLOCKED"
                WorkInfo.State.CANCELLED -> "CANCELLED"
                else -> throw IllegalArgumentException("Can't convert enum to string, unknown enum value: $w")
            }

        /**
         * Throws for any stored string outside the six states, which findFirstByState lets
         * propagate after releasing its cursor and query.
         */
        @JvmStatic
        fun stringToWorkState(v: String): WorkInfo.State =
            when (v) {
                "RUNNING" -> WorkInfo.State.RUNNING
                "ENQUEUED" -> WorkInfo.State.ENQUEUED
                "CANCELLED" -> WorkInfo.State.CANCELLED
                "SUCCEEDED" -> WorkInfo.State.SUCCEEDED
                "BLOCKED" -> WorkInfo.State.BLOCKED
                "FAILED" -> WorkInfo.State.FAILED
                else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: $v")
            }
    }

    /**
     * Fills only the first slot; the others stay null.
     */
    constructor(source: Any?) {
        primary = source
    }

    /**
     * Fills all four slots directly, for callers such as get(), which expects holders and
     * providers in them.
     */
    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?) {
        primary = first
        secondary = second
        tertiary = third
        quaternary = fourth
    }

    /**
     * Sets up the work-database role used by deleteByUuid, with the DAO in tertiary.
     */
    constructor(db: WorkDatabase_Impl) {
        this.primary = db
        // The insert adapter and pooled delete statements are those of the database's generated DAO.
        this.tertiary = db.workSpecDao()
    }

    /**
     * Sets up the conversion-database role used by findFirstByState and updateConvertSpec, with
     * the DAO in quaternary.
     */
    constructor(appDatabase: ConvertDatabase) {
        this.primary = appDatabase
        // The insert, update and delete adapters of this database are those of its generated DAO.
        this.quaternary = appDatabase.convertDao()
    }

    constructor(
        app: AppHandle,
        installations: FirebaseInstallationsApi,
        fetchHandler: ConfigFetchHandler,
        cacheClient: ConfigCacheClient,
        context: Context,
        metadataClient: ConfigMetadataClient,
        executor: ScheduledExecutorService
    ) {
        // The same set object is kept in primary and handed to the realtime client, so listeners
        // added to primary are the ones the client sees.
        val listeners = LinkedHashSet<Any?>()
        this.primary = listeners
        this.secondary = ConfigRealtimeHttpClient(
            app,
            installations,
            fetchHandler,
            cacheClient,
            context,
            listeners,
            metadataClient,
            executor
        )
        this.tertiary = context
        this.quaternary = executor
    }

    /**
     * Sets up the emoji metadata role: primary is the list, quaternary the typeface, tertiary the
     * repo and secondary a char buffer of metadata ids.
     */
    constructor(typeface: Typeface, metadataList: MetadataList) {
        this.quaternary = typeface
        this.primary = metadataList
        // The glyph tree is emoji2's public repo for the typeface, which builds its own nodes.
        this.tertiary = MetadataRepo.create(typeface)
        val listSize = metadataList.listLength()
        // Two chars are reserved per item; Character.toChars writes one char for an id up to
        // 0xFFFF, leaving the second at zero, and a surrogate pair for larger ids.
        this.secondary = CharArray(listSize * 2)
        val count = metadataList.listLength()
        for (index in 0 until count) {
            val item = metadataList.list(index)
            Character.toChars(item.id(), this.secondary as CharArray, index * 2)
            val codepointsLength = item.codepointsLength()
            // An item without codepoints throws IllegalArgumentException and aborts construction.
            Preconditions.checkArgument(codepointsLength > 0, "invalid metadata codepoint length")
        }
    }

    constructor(mode: Int) {
        when (mode) {
            // Mode 6 is the dependency-graph role: a pool of lists, the node-to-edges map that
            // visitDependency reads from secondary, a result list and a visited set.
            6 -> {
                primary = Pools.SimplePool<ArrayList<Any?>>(10)
                secondary = SimpleArrayMap<Any?, Any?>(0)
                tertiary = ArrayList<Any?>()
                quaternary = HashSet<Any?>()
            }
            8 -> {
                // Mode 8 holds a single ValueBox, the shape copyFrom expects in primary.
                primary = ValueBox()
            }
            13 -> {
                // Mode 13 holds two Paints and two scratch rectangles.
                primary = Paint()
                secondary = Paint()
                tertiary = Rect()
                quaternary = RectF()
            }
            15 -> {
                // Mode 15 is the notice role: primary is only a monitor for cancelPendingDismiss
                // and resumePendingDismiss.
                primary = Any()
                // Every message this Handler receives is treated as a dismissal of the record in
                // message.obj, whatever its what value; scheduleDismiss is what queues these
                // messages.
                secondary = Handler(Looper.getMainLooper(), HandlerCallback { message -> postDismissMessage(message.obj as NoticeRecord, 2) })
            }
            else -> {
                // Any other mode gets three empty lists and the default page options.
                primary = ArrayList<Any?>()
                secondary = ArrayList<Any?>()
                tertiary = ArrayList<Any?>()
                quaternary = Constants.DEFAULT
            }
        }
    }

    /**
     * Sets up the action-mode role: primary is the framework callback, secondary the context,
     * tertiary the mode-wrapper cache and quaternary the menu-wrapper cache.
     */
    constructor(context: Context, callback: ActionMode.Callback) {
        this.secondary = context
        this.primary = callback
        this.tertiary = ArrayList<Pair<Mode, SupportActionModeWrapper>?>()
        this.quaternary = SimpleArrayMap<Any?, Any?>(0)
    }

    /**
     * Sets up the annotation role; the replacement map starts empty and fills as recordAnnotation
     * runs.
     */
    constructor(core: PdfCore, lock: Any?, names: PolyHolder) {
        this.quaternary = HashMap<String, Replacement>()
        this.primary = core
        this.secondary = lock
        this.tertiary = names
    }

    /**
     * Sets up the DataStore role: the mutex and the incomplete gate drive runInitIfNeeded.
     */
    constructor(store: DataStore<*>, initTasks: List<*>) {
        this.quaternary = store
        this.primary = Mutex()
        this.secondary = CompletableDeferred<Unit>()
        // toList copies the tasks, so later changes to the caller's list do not change what this
        // instance holds.
        this.tertiary = initTasks.toList()
    }

    /**
     * Sets up the load-controller role used by onBlockEdited and onBlockUpdated.
     */
    constructor(controller: LoadController, pendingUrl: Array<String?>, loadedUrl: String, view: TextBlock) {
        this.quaternary = controller
        this.primary = pendingUrl
        this.secondary = loadedUrl
        this.tertiary = view
    }

    /**
     * Runs the init tasks under the store's lock when there are any, otherwise reads the
     * current state directly, then publishes the result to the store's cache.
     */
    suspend fun awaitCompletion() {
        // Suspends until the store emits its first value; if that read throws, runInitIfNeeded
        // never completes its gate, so a later call tries again.
        val store = quaternary as DataStore<*>
        // The store's first read runs its own init tasks under its lock and caches the state.
        store.data.first()
    }

    fun resolveAnnotationType(editor: EditorAnnotation): AnnotationCategory {
        // A recorded replacement decides the category before anything else; it is looked up by the
        // bare name, and recordAnnotation never stores an empty name.
        val replaced = (quaternary as HashMap<String, Replacement>)[editor.name]
        if (replaced != null) {
            return replaced.category
        }
        // Without a replacement a locked editor is NONE, so newShape leaves it out and the
        // deleting createAnnotation never matches it; findAnnotationAt can still hit it if it is
        // named.
        if (editor.locked) {
            return AnnotationCategory.NONE
        }
        val extras = editor.extras
        val typeCode = LayoutUtils.mapBreakClass(editor.type)
        val smooth = extras.smooth
        val hasFill = extras.invert
        // Width is the explicit threshold when smooth is set, 1.0 when the extras carry nothing at
        // all, and 0 otherwise; an editor whose only extra is a fill therefore gets width 0.
        val width: Float
        if (smooth) {
            width = extras.threshold
        } else if (!extras.antialias && !hasFill && !smooth && !extras.dither &&
            extras.matrix.size == 0 && extras.clipBox.size == 0 && extras.offsets.size == 0 &&
            extras.cropBox == null && extras.password.isEmpty()
        ) {
            width = 1.0f
        } else {
            width = 0.0f
        }
        // A category derived from the editor's label takes precedence; the type-code rules below
        // apply only when the label gives NONE.
        var category = AnnotationCategory.fromPdfName(editor.label)
        val none = AnnotationCategory.NONE
        if (category == none) {
            if (typeCode != 3) {
                if (typeCode != 4) {
                    if (typeCode == 5 || typeCode == 15) {
                        category = AnnotationCategory.DRAW
                    } else {
                        category = when (typeCode) {
                            8, 9, 10, 11 -> AnnotationCategory.MARKUP
                            else -> none
                        }
                    }
                } else if (width == 0.0f && hasFill) {
                    category = AnnotationCategory.MARKUP
                } else if (width > 0.0f && !hasFill) {
                    category = AnnotationCategory.DRAW
                } else {
                    category = none
                }
            } else {
                category = AnnotationCategory.DRAW
            }
        }
        // The fallback turns every remaining NONE for code 4 into DRAW, for example width 0
        // without a fill, so the type-code path never leaves code 4 as NONE.
        return if (category == none && typeCode == 4) AnnotationCategory.DRAW else category
    }

    fun findFirstByState(state: WorkInfo.State?): ConvertSpec? {
        val db = primary as RoomDatabase
        // Returns the oldest row in that state, by createAt.
        val query = RoomSQLiteQuery.acquire("SELECT * FROM convert_spec WHERE state = ? ORDER BY createAt ASC LIMIT 1", 1)
        // SQL equality with NULL is never true, so a null state matches no row and the method
        // returns null.
        if (state == null) {
            query.bindNull(1)
        } else {
            query.bindString(1, workStateToString(state))
        }
        // Room rejects this call on the main thread unless the database allows main-thread
        // queries.
        db.assertNotMainThread()
        val cursor: Cursor = db.query(query, null)
        var spec: ConvertSpec? = null
        try {
            // Each lookup throws if the column is missing from the result, before any row is read.
            val uuidIndex = cursor.getColumnIndexOrThrow("uuid")
            val createAtIndex = cursor.getColumnIndexOrThrow("createAt")
            // The input path is read from the uri column into spec.uri.
            val pathInputIndex = cursor.getColumnIndexOrThrow("uri")
            val fileNameInputIndex = cursor.getColumnIndexOrThrow("fileNameInput")
            val convertTypeIndex = cursor.getColumnIndexOrThrow("convertType")
            val timeoutIndex = cursor.getColumnIndexOrThrow("convertTimeout")
            val stateIndex = cursor.getColumnIndexOrThrow("state")
            val progressIndex = cursor.getColumnIndexOrThrow("progress")
            val pathOutputIndex = cursor.getColumnIndexOrThrow("pathConverted")
            // An empty result leaves spec null; only the first row is read, and the query's LIMIT
            // 1 means there is no other.
            if (cursor.moveToFirst()) {
                spec = ConvertSpec()
                spec.uuid = if (cursor.isNull(uuidIndex)) null else cursor.getString(uuidIndex)
                spec.createAt = cursor.getLong(createAtIndex)
                spec.uri = if (cursor.isNull(pathInputIndex)) null else cursor.getString(pathInputIndex)
                spec.fileNameInput = if (cursor.isNull(fileNameInputIndex)) null else cursor.getString(fileNameInputIndex)
                // A convertType string that stringToConversionType does not know throws here; the
                // finally block still closes the cursor and releases the query.
                spec.convertType =
                    if (cursor.isNull(convertTypeIndex)) null else stringToConversionType(cursor.getString(convertTypeIndex))
                spec.convertTimeout = cursor.getLong(timeoutIndex)
                spec.state = if (cursor.isNull(stateIndex)) null else stringToWorkState(cursor.getString(stateIndex))
                spec.progress = cursor.getInt(progressIndex)
                spec.pathConverted = if (!cursor.isNull(pathOutputIndex)) cursor.getString(pathOutputIndex) else null
            }
        } finally {
            cursor.close()
            // Releasing returns the statement to Room's pool; it must come after closing the
            // cursor that reads it.
            query.release()
        }
        return spec
    }

    /**
     * Returns one wrapper per action mode, compared by identity, so the create, prepare, click and
     * destroy callbacks for a mode all see the same wrapper object; nothing in this class removes
     * cache entries.
     */
    fun wrapActionMode(mode: Mode): SupportActionModeWrapper {
        val wrappers = tertiary as ArrayList<Pair<Mode, SupportActionModeWrapper>?>
        val size = wrappers.size
        for (index in 0 until size) {
            val wrapper = wrappers[index]
            if (wrapper != null && wrapper.first === mode) {
                return wrapper.second
            }
        }
        val wrapper = SupportActionModeWrapper(secondary as Context, mode)
        wrappers.add(Pair(mode, wrapper))
        return wrapper
    }

    /** Finds the topmost annotation whose bounds, widened by 4 units, contain the point. */
    fun findAnnotationAt(pageIndex: Int, point: PointF?, filter: AnnotationCategory?): AnnotationHit? {
        if (point != null) {
            // The walk holds the annotation monitor, so the editor list and the id map stay
            // consistent with other locked page operations.
            synchronized(secondary!!) {
                try {
                    val list = buildAnnotationList(pageIndex, (primary as PdfCore).getEditors(pageIndex))
                    // Scanning from the end returns the last matching editor in page order.
                    for (index in list.size - 1 downTo 0) {
                        val ref = list[index]
                        val editor = ref.asset
                        // Entries with a null key and hidden editors are never hit.
                        if (ref.name != null && !editor.hidden) {
                            val category = resolveAnnotationType(editor)
                            // An unnamed editor whose category is NONE is skipped, while a named
                            // one stays hittable; a filter of null or NONE accepts any category.
                            if ((category != AnnotationCategory.NONE || !editor.name.isEmpty()) &&
                                (filter == null || filter == AnnotationCategory.NONE || filter == category)
                            ) {
                                val bounds = editor.bounds
                                val x = point.x
                                // With bounds left 10 and right 50, x = 6 is inside the widened
                                // range and x = 5.9 is not; the vertical test applies the same
                                // 4-unit margin to top and bottom.
                                if (x >= bounds.left - 4.0f && x <= bounds.right + 4.0f) {
                                    val y = point.y
                                    if (y >= bounds.top - 4.0f && y <= bounds.bottom + 4.0f) {
                                        // The id comes from the PolyHolder for this editor's key;
                                        // findAnnotationById and loadRecipeAnnotations later find
                                        // the editor again by comparing lookupId of each key with
                                        // it.
                                        val annotationId = (tertiary as PolyHolder).idFor(ref.name)
                                        val typeCode = LayoutUtils.mapBreakClass(editor.type)
                                        val hitBounds = editor.bounds
                                        return AnnotationHit(
                                            annotationId,
                                            editor.name,
                                            RectF(hitBounds),
                                            typeCode,
                                            category,
                                            editor.role
                                        )
                                    }
                                }
                            }
                        }
                    }
                    return null
                } catch (e: RuntimeException) {
                    ViewerHelpers.log("ezpdf hit annotation failed: " + e.message)
                    return null
                }
            }
        }
        return null
    }

    fun isCurrentRef(callback: NoticeCallback<*>?): Boolean {
        // True only when a record is showing and its callback reference still returns this exact
        // callback object.
        val current = tertiary as NoticeRecord?
        return current != null && callback != null && current.callbackRef.get() === callback
    }

    /**
     * Resolves a live annotation object id to its save-as name, or null when the
     * annotation is unnamed.
     */
    fun getAnnotationName(annotationId: Int): String? {
        val name: String?
        synchronized(secondary!!) {
            // The PolyHolder's extra map goes from id to key; an id with an "nm:" key such as
            // "nm:abc" yields "abc", while an "ax:" key or an unknown id yields null.
            val key = ((tertiary as PolyHolder).extra as HashMap<Int, String?>)[annotationId]
            name = if (key != null && key.startsWith("nm:")) key.substring(3) else null
        }
        return name
    }

    /**
     * Resolves an annotation name to its object id, the reverse of [getAnnotationName].
     * Returns 0 for a null or empty name.
     */
    fun getAnnotationId(name: String?): Int {
        synchronized(secondary!!) {
            // For "abc" this returns the id of key "nm:abc", the key buildAnnotationList gives an
            // editor named abc.
            return if (name != null && !name.isEmpty()) (tertiary as PolyHolder).idFor("nm:$name") else 0
        }
    }

    fun cancelPendingDismiss(callback: NoticeCallback<*>?) {
        // Pausing is idempotent: the first call marks the current record paused and drops its
        // queued dismiss message, and later calls change nothing until resumePendingDismiss clears
        // the flag.
        synchronized(primary!!) {
            if (isCurrentRef(callback)) {
                val current = tertiary as NoticeRecord
                if (!current.paused) {
                    current.paused = true
                    (secondary as Handler).removeCallbacksAndMessages(current)
                }
            }
        }
    }

    /**
     * Loads the current edited version of each referenced annotation; `result[i]`
     * corresponds to `ids[i]`. Ids that cannot be resolved stay null.
     */
    fun loadRecipeAnnotations(pageIndex: Int, ids: IntArray): Array<AnnotationRecord?> {
        if (ids.size == 0) {
            return arrayOfNulls(0)
        }
        // All lookups and the page walk run under one hold of the annotation monitor; the nested
        // synchronized blocks on the same monitor are reentrant.
        synchronized(secondary!!) {
            val out = arrayOfNulls<AnnotationRecord>(ids.size)
            var list: ArrayList<AssetRef>? = null
            for (index in ids.indices) {
                val key = getAnnotationName(ids[index])
                val fromReplace = synchronized(secondary!!) {
                    // The key here is the bare name, which is how the replacement map is keyed;
                    // unnamed annotations have no name and always go to the page walk.
                    val replaced = if (key == null) null else (quaternary as HashMap<String, Replacement>)[key]
                    if (replaced == null) null else replaced.annotation
                }
                out[index] = fromReplace
                if (fromReplace == null) {
                    // The page is walked at most once per call, and only when some id has no
                    // recorded replacement.
                    if (list == null) {
                        try {
                            list = buildAnnotationList(pageIndex, (primary as PdfCore).getEditors(pageIndex))
                        } catch (e: RuntimeException) {
                            ViewerHelpers.log("ezpdf recipes: page walk failed: " + e.message)
                            // A failed walk returns the array as filled so far: earlier ids keep
                            // their records and the rest stay null.
                            return out
                        }
                    }
                    val size = list.size
                    var position = 0
                    while (position < size) {
                        val ref = list[position]
                        position++
                        val refName = ref.name
                        // Each unresolved id scans the list from the start, so the cost grows with
                        // ids times editors.
                        if (refName != null && (tertiary as PolyHolder).lookupId(refName) == ids[index]) {
                            // createAnnotation may itself return null for an unsupported type,
                            // which leaves the slot null.
                            out[index] = createAnnotation(pageIndex, ref.asset)
                            break
                        }
                    }
                }
            }
            return out
        }
    }

    fun renameAnnotation(annotationId: Int, newName: String): Boolean {
        if (newName.isEmpty()) {
            return false
        }
        synchronized(secondary!!) {
            // Only annotations that already have a name can be renamed; an id with an "ax:" key
            // returns false.
            val oldName = getAnnotationName(annotationId)
            if (oldName != null) {
                val key = "nm:$newName"
                val existingId = (tertiary as PolyHolder).lookupId(key)
                // When another annotation already holds the new key, its name mapping is removed
                // so the key can move to this id.
                if (existingId != 0 && existingId != annotationId) {
                    (tertiary as PolyHolder).removeName(key)
                }
                // When the PolyHolder refuses the rename, nothing in the replacement map changes.
                if (!(tertiary as PolyHolder).rename(annotationId, key)) {
                    return false
                }
                if (oldName != newName) {
                    // The recorded replacement moves to the new name so buildAnnotationView and
                    // resolveAnnotationType still find it; the document itself is not changed by
                    // this method.
                    val moved = (quaternary as HashMap<String, Replacement>).remove(oldName)
                    if (moved != null) {
                        (quaternary as HashMap<String, Replacement>)[newName] = moved
                    }
                }
                return true
            }
        }
        return false
    }

    /** Remembers how a newly added annotation was built, keyed by its name. */
    fun recordAnnotation(
        annotation: AnnotationRecord,
        name: String?,
        category: AnnotationCategory,
        shape: ShapeKind,
        points: FloatArray,
        breaks: IntArray?,
        width: Float
    ) {
        // A null or empty name, as when the core returned no name for an added annotation, records
        // nothing.
        if (name != null && !name.isEmpty()) {
            if (!name.isEmpty()) {
                (tertiary as PolyHolder).idFor("nm:$name")
            }
            (quaternary as HashMap<String, Replacement>)[name] =
                Replacement(annotation, category, shape, points, breaks, width)
        }
    }

    /** Deletes by name when the annotation has one, otherwise by its index on the page. */
    fun deleteAnnotation(pageIndex: Int, editor: EditorAnnotation): Boolean {
        val core = primary as PdfCore
        val name = editor.name
        if (!name.isEmpty()) {
            // The recorded replacement is removed only after the core reports a successful
            // deletion by name.
            if (core.deleteAnnot(pageIndex, name)) {
                (quaternary as HashMap<String, Replacement>).remove(name)
                return true
            }
        } else {
            val index = editor.pageIndex
            // A negative page index returns false without calling the core.
            if (index >= 0 && core.deleteAnnotAt(pageIndex, index)) {
                return true
            }
        }
        return false
    }

    fun findAnnotationById(pageIndex: Int, annotationId: Int): EditorAnnotation? {
        // Id 0 is what getAnnotationId returns for an empty name, so it is rejected without
        // walking the page.
        if (annotationId != 0) {
            try {
                // This walk takes no lock itself; deleteAnnotationById calls it while holding the
                // annotation monitor.
                val list = buildAnnotationList(pageIndex, (primary as PdfCore).getEditors(pageIndex))
                val size = list.size
                var index = 0
                while (index < size) {
                    val ref = list[index]
                    index++
                    val name = ref.name
                    // The first editor in page order whose key maps to the id is returned.
                    if (name != null && (tertiary as PolyHolder).lookupId(name) == annotationId) {
                        return ref.asset
                    }
                }
            } catch (e: RuntimeException) {
                // A core failure during the walk is logged and treated as not found.
                ViewerHelpers.log("ezpdf resolve annotation failed: " + e.message)
                return null
            }
        }
        return null
    }

    fun resumePendingDismiss(callback: NoticeCallback<*>?) {
        synchronized(primary!!) {
            if (isCurrentRef(callback)) {
                val current = tertiary as NoticeRecord
                // Resuming calls scheduleDismiss, which restarts the full duration rather than the
                // time left when the record was paused.
                if (current.paused) {
                    current.paused = false
                    scheduleDismiss(current)
                }
            }
        }
    }

    /**
     * Runs the store's init tasks once: only while the gate is still pending, re-checked
     * under the mutex, completing the gate afterwards.
     */
    suspend fun runInitIfNeeded() {
        val gate = secondary as CompletableDeferred<Unit>
        // The check without the lock lets callers skip the mutex once initialization has finished.
        if (gate.isCompleted) {
            return
        }
        val mutex = primary as Mutex
        mutex.lock()
        try {
            // Rechecked under the mutex so that when two callers race, the second sees the gate
            // the first completed and does not run the init again.
            val lockedGate = secondary as CompletableDeferred<Unit>
            if (lockedGate.isCompleted) {
                return
            }
            awaitCompletion()
            (secondary as CompletableDeferred<Unit>).complete(Unit)
        } finally {
            // The mutex was locked without an owner, so it is unlocked with a null owner.
            mutex.unlock(null)
        }
    }

    /**
     * Arms the dismiss timer for the record. A duration of -2 arms nothing; other
     * non-positive durations fall back to 1500 ms (-1) or 2750 ms.
     */
    fun scheduleDismiss(record: NoticeRecord) {
        val handler = secondary as Handler
        var delayMs = record.duration
        if (delayMs == -2) {
            return
        }
        if (delayMs <= 0) {
            if (delayMs == -1) {
                delayMs = 1500
            } else {
                delayMs = 2750
            }
        }
        // Clearing messages tagged with this record first leaves at most one pending dismiss per
        // record.
        handler.removeCallbacksAndMessages(record)
        // The record is the message's obj, which is both the token removeCallbacksAndMessages
        // matches and what the Handler callback hands to postDismissMessage.
        handler.sendMessageDelayed(Message.obtain(handler, 0, record), delayMs.toLong())
    }

    fun flushPendingNotification() {
        // Promotes the queued record to current and clears the queue slot before showing it.
        val next = quaternary as NoticeRecord?
        if (next != null) {
            tertiary = next
            quaternary = null
            val callback = next.callbackRef.get() as NoticeCallback<*>?
            if (callback != null) {
                val handler = Handler(Looper.getMainLooper())
                // Showing is posted to the main looper rather than run inline; no dismiss timer is
                // armed here.
                handler.post { (callback as NoticeBar<*>).show() }
                return
            }
            // The callback is gone, so nothing is shown.
            tertiary = null
        }
    }

    /**
     * Builds the drawable path for one editor: a recorded replacement wins, otherwise the geometry
     * is taken from the extras in the order ink, line, stored quads, outline shape, and finally a
     * quad from the bounds.
     */
    fun buildAnnotationView(ref: AssetRef): PathAnnotation? {
        val editor = ref.asset
        val name = ref.name
        if (name != null && !editor.hidden) {
            // Null keys, hidden editors and NONE categories give null, which newShape drops.
            val type = resolveAnnotationType(editor)
            if (type != AnnotationCategory.NONE) {
                // Uses the same id lookup on the editor's key as findAnnotationAt, so the view's
                // id matches hit results.
                val annotationId = (tertiary as PolyHolder).idFor(name)
                val replaced = (quaternary as HashMap<String, Replacement>)[editor.name]
                if (replaced != null) {
                    val shape = replaced.shape
                    val width = replaced.width
                    val points = replaced.points
                    val breaks = replaced.breaks
                    return PathAnnotation(annotationId, type, shape, width, points, breaks)
                }
                val typeCode = LayoutUtils.mapBreakClass(editor.type)
                val bounds = editor.bounds
                var extras = editor.extras
                // Missing extras fall back to the default page options, so the later reads need no
                // null checks.
                if (extras == null) {
                    extras = PageOptions.DEFAULT
                }
                val breaks = extras.colors
                // Unlike createAnnotation, which defaults to 1.0, the stroke width here is 0
                // unless smooth is set.
                val threshold = if (extras.smooth) extras.threshold else 0.0f
                val path = extras.clipBox
                // Ink needs at least one point and at least one stroke start, the same test
                // createAnnotation uses.
                if (path.size >= 2 && breaks.size > 0) {
                    val shape = ShapeKind.INK
                    val points: FloatArray = if (path.size == 0) PageOptions.EMPTY_FLOATS else path.clone()
                    val strokeStarts: IntArray = if (breaks.size == 0) PageOptions.EMPTY_INTS else breaks.clone()
                    return PathAnnotation(annotationId, type, shape, threshold, points, strokeStarts)
                }
                val vertices = extras.cropBox
                if (vertices != null) {
                    val shape = ShapeKind.LINE
                    val points = vertices.clone()
                    return PathAnnotation(annotationId, type, shape, threshold, points, null)
                }
                val quadPoints = extras.matrix
                // At least one full quad of eight floats is required; the width is always 0 for
                // quads.
                if (quadPoints.size >= 8) {
                    val shape = ShapeKind.QUADS
                    val points: FloatArray =
                        if (quadPoints.size == 0) PageOptions.EMPTY_FLOATS else quadPoints.clone()
                    return PathAnnotation(annotationId, type, shape, 0.0f, points, null)
                }
                if (typeCode != 8 && typeCode != 9 && typeCode != 11 && typeCode != 10) {
                    // Code 5 draws an oval, code 4 in the MARKUP category a filled rectangle, and
                    // every other non-markup code, including code 4 as DRAW, a rectangle outline.
                    val outlineKind = if (typeCode == 5) ShapeKind.OVAL_OUTLINE
                    else if (typeCode == 4 && type == AnnotationCategory.MARKUP) ShapeKind.FILLED_RECT
                    else ShapeKind.RECT_OUTLINE
                    val points = LayoutUtils.rectToFloats(bounds)
                    return PathAnnotation(annotationId, type, outlineKind, threshold, points, null)
                }
                val shape = ShapeKind.QUADS
                val rect = LayoutUtils.normalizeRect(bounds)
                val left = rect.left
                val top = rect.top
                val right = rect.right
                val bottom = rect.bottom
                // Markup codes without stored quads get one quad from the normalized bounds, in
                // the same corner order as createAnnotation.
                val points = floatArrayOf(left, top, right, top, left, bottom, right, bottom)
                return PathAnnotation(annotationId, type, shape, 0.0f, points, null)
            }
        }
        return null
    }

    /**
     * Marker quads for a dragged path: first from the page's text layout, and when that
     * yields none, from the text between the first and last point.
     */
    fun getMarkerQuads(points: Array<PointF?>?, pageIndex: Int): Array<Quad?> {
        var first: PointF? = null
        var last: PointF?
        if (points != null) {
            last = null
            // Null points are ignored; first and last are the first and last non-null ones, and a
            // single point makes them the same.
            for (point in points) {
                if (point != null) {
                    if (first == null) {
                        first = point
                    }
                    last = point
                }
            }
        } else {
            last = null
        }
        // Without any non-null point no selection is attempted and an empty array is returned.
        val start = first ?: return arrayOfNulls(0)
        val end = last
        var quads: Array<Quad?>
        synchronized(secondary!!) {
            quads = try {
                // newMarker also locks secondary; reentrancy allows the nested lock.
                val rects = EditorViewHelpers.selectAlongPath(EditorViewHelpers.newDragSelection(newMarker(pageIndex, 0L)), points)
                val built = arrayOfNulls<Quad>(rects.size)
                for (index in rects.indices) {
                    val rect = rects[index]
                    val left = rect.left
                    val top = rect.top
                    val right = rect.right
                    val bottom = rect.bottom
                    // Each selected rectangle becomes one quad with corners in the order left-top,
                    // right-top, left-bottom, right-bottom.
                    built[index] = Quad(left, top, right, top, left, bottom, right, bottom)
                }
                built
            } catch (e: RuntimeException) {
                ViewerHelpers.log("ezpdf path marker quads failed: " + e.message)
                arrayOfNulls(0)
            }
        }
        // The text-range fallback runs only when the layout selection produced nothing or failed.
        if (quads.size <= 0) {
            if (end == null) {
                quads = arrayOfNulls(0)
            } else {
                synchronized(secondary!!) {
                    quads = try {
                        // The core returns flat floats for the text between the first and last
                        // point, which unflattenQuads groups into quads.
                        LayoutUtils.unflattenQuads((primary as PdfCore).getHighlightQuads(pageIndex, start.x, start.y, end.x, end.y))
                    } catch (e: RuntimeException) {
                        ViewerHelpers.log("ezpdf text marker quads failed: " + e.message)
                        arrayOfNulls(0)
                    }
                }
            }
        }
        return quads
    }

    /** Updates the stored spec inside a transaction. */
    fun updateConvertSpec(spec: ConvertSpec) {
        val db = primary as RoomDatabase
        db.assertNotMainThread()
        db.beginTransaction()
        try {
            (quaternary as ConvertSpecDao).update(spec)
            // The update is committed only if it returns without throwing; otherwise
            // endTransaction rolls it back.
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    /** Copies the state held by another instance into fresh objects. */
    fun copyFrom(other: AnnotationManager) {
        (primary as ValueBox).value = (other.primary as ValueBox).value
        if (other.secondary != null) {
            // Creates new cells for the pair, but the values are assigned rather than copied, so
            // both instances refer to the same value objects.
            val pair = ValuePair(ValueCell(), ValueCell())
            this.secondary = pair
            val sourcePair = other.secondary as ValuePair<*, *>
            (pair.first as ValueCell).value = (sourcePair.first as ValueCell).value
            (pair.second as ValueCell).value = (sourcePair.second as ValueCell).value
        } else {
            this.secondary = null
        }
        if (other.tertiary != null) {
            val valueList = ValueList(ArrayList<ValueCell>(), ArrayList<Int>())
            val cells = valueList.first as ArrayList<ValueCell>
            val ints = valueList.second as ArrayList<Int>
            tertiary = valueList
            val sourceList = other.tertiary as ValueList<*, *>
            // Clearing the fresh lists before filling them leaves them holding exactly the
            // source's contents, in the same order.
            ints.clear()
            val sourceInts = sourceList.second as ArrayList<Int>
            val size = sourceInts.size
            var cellIndex = 0
            var intIndex = 0
            while (intIndex < size) {
                val value = sourceInts[intIndex]
                intIndex++
                ints.add(value.toInt())
            }
            cells.clear()
            val sourceCells = sourceList.first as ArrayList<ValueCell>
            val cellCount = sourceCells.size
            while (cellIndex < cellCount) {
                val sourceCell = sourceCells[cellIndex]
                cellIndex++
                val cell = ValueCell()
                cell.value = sourceCell.value
                cells.add(cell)
            }
        } else {
            tertiary = null
        }
        if (other.quaternary != null) {
            // The holder's initial value is overwritten right away by the source holder's value.
            val wrapper = Wrapper().apply { value = IntHolder(21) }
            quaternary = wrapper
            val sourceWrapper = other.quaternary as Wrapper
            (wrapper.value as IntHolder).value = (sourceWrapper.value as IntHolder).value
            return
        }
        // A null source slot leaves this slot null as well.
        quaternary = null
    }

    override fun accepts(annotation: AnnotationRecord?): Boolean {
        // Accepting is not a pure check: it adds the annotation to the document and reports
        // whether a name came back.
        return createInkAnnotationDispatch(annotation) != null
    }

    override fun onPrepareActionMode(mode: Mode, menu: Menu): Boolean {
        val callback = primary as ActionMode.Callback
        val wrapper = wrapActionMode(mode)
        val menus = quaternary as SimpleArrayMap<Any?, Any?>
        // Platform menus are wrapped once and cached, so every callback gets the same wrapper for
        // a menu. The cast needs a SupportMenu.
        var wrappedMenu = menus.get(menu) as Menu?
        if (wrappedMenu == null) {
            wrappedMenu = MenuWrapperICS(secondary as Context, menu as SupportMenu)
            menus.put(menu, wrappedMenu)
        }
        // The framework callback sees the cached mode wrapper and the cached menu wrapper, never
        // the raw support objects.
        return callback.onPrepareActionMode(wrapper, wrappedMenu)
    }

    /**
     * Despite its name, this deletes the page's annotations whose ids are listed and whose
     * resolved category equals the given one.
     */
    override fun createAnnotation(pageIndex: Int, token: Long, category: AnnotationCategory?, ids: IntArray): IndexedFlag {
        synchronized(secondary!!) {
            try {
                if (category == null || category == AnnotationCategory.NONE || ids.size == 0) {
                    // Failure results carry the page index in the first value, while success
                    // carries the deletion count.
                    return IndexedFlag(pageIndex, false)
                }
                val editors = (primary as PdfCore).getEditors(pageIndex)
                if (editors == null || editors.size == 0) {
                    return IndexedFlag(pageIndex, false)
                }
                val matches = ArrayList<AssetRef>()
                val seenNames = ArrayList<String>()
                val refs = buildAnnotationList(pageIndex, editors)
                val size = refs.size
                var index = 0
                while (index < size) {
                    val ref = refs[index]
                    index++
                    val name = ref.name
                    // A name already matched is skipped, so two editors sharing a name are deleted
                    // only once, by that name.
                    if (name != null && !seenNames.contains(name)) {
                        val annotationId = (tertiary as PolyHolder).lookupId(ref.name)
                        if (annotationId != 0) {
                            for (candidate in ids) {
                                if (candidate == annotationId) {
                                    // An id in the list whose editor has a different category
                                    // stops the inner search without matching.
                                    if (resolveAnnotationType(ref.asset) == category) {
                                        matches.add(ref)
                                        seenNames.add(ref.name)
                                    }
                                    break
                                }
                            }
                        }
                    }
                }
                var deleted = 0
                // Matches are deleted from last to first in page order, so if the core renumbers
                // editors after an index-based delete, the indices still waiting in matches are
                // unaffected.
                for (position in matches.size - 1 downTo 0) {
                    if (deleteAnnotation(pageIndex, matches[position].asset)) {
                        deleted++
                    }
                }
                // InkController reads the first value as the number of items deleted.
                return IndexedFlag(deleted, deleted > 0)
            } catch (e: RuntimeException) {
                // A core failure is logged and reported as nothing deleted, even if some deletions
                // already succeeded.
                ViewerHelpers.log("ezpdf delete annotations failed: " + e.message)
                return IndexedFlag(pageIndex, false)
            }
        }
    }

    /**
     * Each call builds a new FirebaseSessions from the held app and context and from providers
     * resolved at call time; the casts assume the four-slot constructor was used.
     */
    override fun get(): Any {
        val app = (primary as InstanceHolder).value as AppHandle
        val settings = (secondary as Provider<*>).get() as SessionsSettings
        val executionContext = (tertiary as InstanceHolder).value as CoroutineContext
        val repository = (quaternary as Provider<*>).get() as SessionDatastore
        return FirebaseSessions(app, settings, executionContext, repository)
    }

    override fun onDestroyActionMode(mode: Mode) {
        (primary as ActionMode.Callback).onDestroyActionMode(wrapActionMode(mode))
    }

    override fun onBlockEdited(view: TextBlock, url: String, flag: Boolean): Boolean {
        (quaternary as LoadController).callback.onBlockEdited(view, url, flag)
        return false
    }

    fun postDismissMessage(record: NoticeRecord, event: Int): Boolean {
        // When the callback is still reachable, pending messages for the record are removed and
        // the dismissal is posted to the main looper; when it has been collected, false is
        // returned and the queued messages stay.
        val callback = record.callbackRef.get() as NoticeCallback<*>?
        if (callback != null) {
            (secondary as Handler).removeCallbacksAndMessages(record)
            val handler = Handler(Looper.getMainLooper())
            handler.post { (callback as NoticeBar<*>).dismiss() }
            return true
        }
        return false
    }

    /**
     * Lists the page's annotations as path views; the token is returned unchanged in every result,
     * including the empty ones for no editors and for core failures.
     */
    override fun newShape(pageIndex: Int, token: Long): TimedItems {
        synchronized(secondary!!) {
            try {
                val editors = (primary as PdfCore).getEditors(pageIndex)
                if (editors == null || editors.size == 0) {
                    return TimedItems(pageIndex, Collections.emptyList<Any?>(), token)
                }
                // Sized to the editor count, since each editor yields at most one view.
                val list = ArrayList<PathAnnotation>(editors.size)
                val refs = buildAnnotationList(pageIndex, editors)
                val size = refs.size
                var index = 0
                while (index < size) {
                    val ref = refs[index]
                    index++
                    val view = buildAnnotationView(ref)
                    if (view != null && view.category != AnnotationCategory.NONE) {
                        list.add(view)
                    }
                }
                return TimedItems(pageIndex, list, token)
            } catch (e: RuntimeException) {
                ViewerHelpers.log("ezpdf load annotations failed: " + e.message)
                return TimedItems(pageIndex, Collections.emptyList<Any?>(), token)
            }
        }
    }

    /** Adds the annotation to the document according to its kind; returns its name or null. */
    fun createInkAnnotationDispatch(annotation: AnnotationRecord?): String? {
        if (annotation != null) {
            // Every creator runs under the annotation monitor, so the core call and
            // recordAnnotation happen together with respect to other page operations.
            synchronized(secondary!!) {
                try {
                    // Kinds without a creator give null, which accepts reports as false.
                    return when (annotation.kind) {
                        AnnotationKind.INK -> createInkAnnotation(annotation)
                        AnnotationKind.SHAPE_RECT -> createShapeAnnotation(annotation, false)
                        AnnotationKind.SHAPE_OVAL -> createShapeAnnotation(annotation, true)
                        AnnotationKind.SHAPE_LINE -> createLineAnnotation(annotation)
                        AnnotationKind.AREA_HIGHLIGHT -> createAreaHighlight(annotation)
                        AnnotationKind.MARKUP_QUADS -> createQuadsAnnotation(annotation)
                        else -> null
                    }
                } catch (e: RuntimeException) {
                    ViewerHelpers.log("ezpdf create annotation failed: " + e.message)
                    return null
                }
            }
        }
        return null
    }

    override fun onCreateActionMode(mode: Mode, menu: Menu): Boolean {
        val callback = primary as ActionMode.Callback
        val wrapper = wrapActionMode(mode)
        val menus = quaternary as SimpleArrayMap<Any?, Any?>
        // Uses the same menu cache as onPrepareActionMode, so both callbacks receive one wrapper
        // object for a given menu.
        var wrappedMenu = menus.get(menu) as Menu?
        if (wrappedMenu == null) {
            wrappedMenu = MenuWrapperICS(secondary as Context, menu as SupportMenu)
            menus.put(menu, wrappedMenu)
        }
        return callback.onCreateActionMode(wrapper, wrappedMenu)
    }

    /** Adds a filled, borderless rectangle for an area highlight; skipped below 2 units. */
    fun createAreaHighlight(annotation: AnnotationRecord): String? {
        val bounds = annotation.bounds
        var xfdfCommand: String? = null
        val rect = LayoutUtils.normalizeRect(if (bounds == null) null else RectF(bounds))
        // A rectangle under 2 units in either dimension, such as 1.5 by 40, adds nothing and
        // returns null.
        if (rect != null && !(rect.width() < 2.0f) && !(rect.height() < 2.0f)) {
            val color = LayoutUtils.packColor(annotation.lengths.clone(), annotation.opacity)
            // The packed color is used for both stroke and fill with a zero border, through shape
            // subtype 0, the one createShapeAnnotation uses for rectangles.
            xfdfCommand = (primary as PdfCore).addShapeAnnot(0, annotation.page, rect, color, color, 0.0f)
            // Recorded as a filled rectangle so buildAnnotationView redraws it the way it was
            // added.
            recordAnnotation(
                annotation,
                xfdfCommand,
                AnnotationCategory.MARKUP,
                ShapeKind.FILLED_RECT,
                LayoutUtils.rectToFloats(rect),
                null,
                0.0f
            )
        }
        return xfdfCommand
    }

    override fun onActionItemClicked(mode: Mode, item: MenuItem): Boolean {
        return (primary as ActionMode.Callback).onActionItemClicked(
            wrapActionMode(mode),
            MenuItemWrapperICS(secondary as Context, item as SupportMenuItem)
        )
    }

    override fun newMarker(pageIndex: Int, token: Long): RecordGroup {
        synchronized(secondary!!) {
            try {
                val core = primary as PdfCore
                // The glyph quads, glyph data and line data are read from the core in sequence and
                // combined into one layout for the page.
                val geometry = core.getTextGlyphQuads(pageIndex)
                val codes = core.getTextGlyphMeta(pageIndex)
                val metrics = core.getTextLineMeta(pageIndex)
                return LayoutUtils.buildLayout(geometry, codes, metrics, pageIndex, token)
            } catch (e: RuntimeException) {
                ViewerHelpers.log("ezpdf load text failed: " + e.message)
                // A failure yields an empty group that keeps the page index and token.
                return RecordGroup(pageIndex, token, Collections.emptyList<Any?>(), Collections.emptyList<Any?>(), Collections.emptyList<Any?>())
            }
        }
    }

    /**
     * Adds an ink annotation: the points are flattened and split into strokes at the break
     * indices; invalid breaks fall back to a single stroke.
     */
    fun createInkAnnotation(annotation: AnnotationRecord): String? {
        val source = annotation.vertices
        var index = 0
        val points: Array<PointF?>
        if (source == null) {
            points = arrayOfNulls(0)
        } else {
            points = arrayOfNulls(source.size)
            for (position in source.indices) {
                points[position] = AnnotationRecord.copyPoint(source[position])
            }
        }
        val length = points.size
        var flat: FloatArray = LayoutUtils.EMPTY_FLOATS
        if (length != 0) {
            val capacity = points.size * 2
            val buffer = FloatArray(capacity)
            val pointCount = points.size
            var filled = 0
            for (position in 0 until pointCount) {
                // Null points are skipped, so three points with one null fill four of six floats
                // and the buffer is trimmed to four.
                val point = points[position]
                if (point != null) {
                    val next = filled + 1
                    buffer[filled] = point.x
                    filled += 2
                    buffer[next] = point.y
                }
            }
            if (filled != 0) {
                if (filled == capacity) {
                    flat = buffer
                } else {
                    flat = Arrays.copyOf(buffer, filled)
                }
            }
        }
        // Without at least one complete point nothing is added.
        if (flat.size < 2) {
            return null
        }
        var breaks = annotation.extraFlags.clone()
        val pointCount = flat.size / 2
        // Breaks must start at 0, rise strictly and stay below the point count; with 5 points, [0,
        // 2, 4] is kept, while [0, 3, 3] or [1, 3] becomes [0], a single stroke.
        if (breaks.size != 0 && breaks[0] == 0) {
            for (k in 1 until breaks.size) {
                val value = breaks[k]
                if (value <= breaks[k - 1] || value >= pointCount) {
                    breaks = intArrayOf(0)
                    break
                }
            }
        } else {
            breaks = intArrayOf(0)
        }
        val strokes = arrayOfNulls<FloatArray>(breaks.size)
        var next: Int
        while (index < breaks.size) {
            val from = breaks[index] * 2
            next = index + 1
            // Each stroke runs from its break to the next one, in floats; with 5 points and breaks
            // [0, 2, 4] the strokes cover floats 0 to 4, 4 to 8 and 8 to 10.
            strokes[index] = Arrays.copyOfRange(flat, from, if (next < breaks.size) breaks[next] * 2 else flat.size)
            index = next
        }
        val xfdfCommand = (primary as PdfCore).addInkAnnot(
            annotation.page,
            strokes,
            LayoutUtils.packColor(annotation.lengths.clone(), annotation.opacity),
            annotation.borderWidth
        )
        // The normalized breaks and the compacted points are what get recorded, so a later redraw
        // splits the strokes exactly as the document received them.
        recordAnnotation(
            annotation,
            xfdfCommand,
            AnnotationCategory.DRAW,
            ShapeKind.INK,
            flat,
            breaks,
            annotation.borderWidth
        )
        return xfdfCommand
    }

    /** Encodes the record into a line annotation, which needs qpdf support. */
    fun createLineAnnotation(annotation: AnnotationRecord): String? {
        val start = AnnotationRecord.copyPoint(annotation.start)
        val end = AnnotationRecord.copyPoint(annotation.end)
        // Both endpoints are required; otherwise nothing is added and null is returned.
        if (start != null && end != null) {
            if (!PdfCore.isCosAvailable()) {
                ViewerHelpers.log("ezpdf line annotation needs qpdf, which this build has not linked")
                return null
            }
            val core = primary as PdfCore
            val pageIndex = annotation.page
            val startX = start.x
            val startY = start.y
            val endX = end.x
            val endY = end.y
            val xfdfCommand = core.addLineAnnot(
                pageIndex,
                LayoutUtils.packColor(annotation.lengths.clone(), annotation.opacity),
                startX,
                startY,
                endX,
                endY,
                annotation.borderWidth
            )
            recordAnnotation(
                annotation,
                xfdfCommand,
                AnnotationCategory.DRAW,
                ShapeKind.LINE,
                floatArrayOf(start.x, start.y, end.x, end.y),
                null,
                annotation.borderWidth
            )
            return xfdfCommand
        }
        return null
    }

    override fun onTextRequested(url: String): Boolean {
        // Delegates to the controller's static check; nothing from this instance is used.
        return LoadController.isSupported(url)
    }

    override fun onBlockUpdated(view: TextBlock, url: String, flag: Boolean) {
        val loadedUrl = secondary as String
        val pendingUrl = primary as Array<String?>
        val controller = quaternary as LoadController
        val state = controller.state
        // The callback is notified first, whatever happens afterwards.
        controller.callback.onBlockUpdated(view, url, flag)
        if (flag) {
            val first = pendingUrl[0]
            // Acts only when a pending URL exists and differs from the one already loaded.
            if (first != null && first.length != 0 && pendingUrl[0] != loadedUrl) {
                // When the controller still shows the loaded URL and is idle, the pending URL is
                // opened in its target; otherwise the stored view is reloaded.
                if (loadedUrl.contentEquals(state.currentUrl) && !state.isBusy()) {
                    val target = pendingUrl[0]
                    controller.open(state.target, target)
                    return
                }
                controller.reload(tertiary as TextBlock)
            }
        }
    }

    /** Encodes the record into a markup quads annotation. */
    fun createQuadsAnnotation(annotation: AnnotationRecord): String? {
        val core = primary as PdfCore
        val quads = annotation.attachments
        val pageIndex = annotation.page
        val quadFlat = LayoutUtils.flattenQuads(quads.clone())
        // Empty quads add nothing and return null.
        if (quadFlat.size != 0) {
            val color = LayoutUtils.packColor(annotation.lengths.clone(), annotation.opacity)
            val xfdfCommand: String?
            when (annotation.strokeColor) {
                8 -> xfdfCommand = core.addMarkupAnnotQuads(0, pageIndex, color, quadFlat)
                9 -> xfdfCommand = core.addMarkupAnnotQuads(1, pageIndex, color, quadFlat)
                10 -> xfdfCommand = core.addMarkupAnnotQuads(3, pageIndex, color, quadFlat)
                11 -> xfdfCommand = core.addMarkupAnnotQuads(2, pageIndex, color, quadFlat)
                else -> return null
            }
            val category = annotation.category
            recordAnnotation(
                annotation,
                xfdfCommand,
                if (category == AnnotationCategory.NONE) AnnotationCategory.MARKUP else category,
                ShapeKind.QUADS,
                quadFlat,
                null,
                0.0f
            )
            return xfdfCommand
        }
        return null
    }

    fun createShapeAnnotation(annotation: AnnotationRecord, oval: Boolean): String? {
        val bounds = annotation.bounds
        val opacity = annotation.opacity
        // A record without bounds adds nothing; unlike createAreaHighlight there is no minimum
        // size.
        val rect = LayoutUtils.normalizeRect(if (bounds == null) null else RectF(bounds)) ?: return null
        val color = LayoutUtils.packColor(annotation.lengths.clone(), opacity)
        val fill = annotation.quadPoints
        val fillCopy: FloatArray? = if (fill == null) null else fill.clone()
        // The fill is optional; without one, a null fill color is passed to the core.
        val fillColor: Int? = if (fillCopy != null) Integer.valueOf(LayoutUtils.packColor(fillCopy, opacity)) else null
        val xfdfCommand: String?
        if (oval) {
            // Shape subtype 1 adds an oval and 0 a rectangle, with the record's border width.
            xfdfCommand = (primary as PdfCore).addShapeAnnot(1, annotation.page, rect, color, fillColor, annotation.borderWidth)
        } else {
            xfdfCommand = (primary as PdfCore).addShapeAnnot(0, annotation.page, rect, color, fillColor, annotation.borderWidth)
        }
        recordAnnotation(
            annotation,
            xfdfCommand,
            AnnotationCategory.DRAW,
            if (oval) ShapeKind.OVAL_OUTLINE else ShapeKind.RECT_OUTLINE,
            LayoutUtils.rectToFloats(rect),
            null,
            annotation.borderWidth
        )
        return xfdfCommand
    }

    fun deleteByUuid(key: String) {
        // Belongs to the work-database role; the cast fails for an instance built from a
        // ConvertDatabase.
        val db: RoomDatabase = primary as WorkDatabase_Impl
        db.assertNotMainThread()
        // The DAO binds the key to its pooled statement, deletes in a transaction and releases it.
        (tertiary as WorkSpecDao).delete(key)
    }

    fun deleteAnnotationById(pageIndex: Int, annotationId: Int): Boolean {
        val deleted: Boolean
        // Lookup and deletion share one hold of the monitor, so no other locked operation can run
        // between finding the editor and deleting it.
        synchronized(secondary!!) {
            val editor = findAnnotationById(pageIndex, annotationId)
            deleted = editor != null && deleteAnnotation(pageIndex, editor)
        }
        return deleted
    }

    fun deleteAnnotationByName(pageIndex: Int, name: String): Boolean {
        // An empty name is rejected; unlike deleteAnnotation there is no fallback to deleting by
        // page index.
        if (name.isEmpty()) {
            return false
        }
        synchronized(secondary!!) {
            if ((primary as PdfCore).deleteAnnot(pageIndex, name)) {
                (quaternary as HashMap<String, Replacement>).remove(name)
                return true
            }
        }
        return false
    }

    /** Depth-first topological visit; dependencies are appended before the node itself. */
    fun visitDependency(node: Any?, list: ArrayList<Any?>, set: HashSet<Any?>) {
        // A node already in the output is skipped, so shared dependencies appear once.
        if (list.contains(node)) return
        // The set holds the nodes on the current path; meeting one again means a cycle, so a to b
        // to a throws when a is reached the second time.
        if (set.contains(node)) {
            throw RuntimeException("This graph contains cyclic dependencies")
        }
        set.add(node)
        // Edges come from the graph map built in mode 6; a node with no entry is a leaf.
        val edges = (secondary as SimpleArrayMap<Any?, Any?>).get(node) as ArrayList<Any?>?
        if (edges != null) {
            val size = edges.size
            for (index in 0 until size) {
                visitDependency(edges[index], list, set)
            }
        }
        // The node leaves the path set before being appended, so a later branch can still reach it
        // and will skip it as already listed.
        set.remove(node)
        list.add(node)
    }
}
