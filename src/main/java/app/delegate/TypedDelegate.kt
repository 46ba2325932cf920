/*
 * Bundles many unrelated roles into one class: Room queries over the document table, file-list
 * popups and favourite toggles, ad and billing callbacks, EmojiCompat metadata loading, Lottie
 * network parsing and conversion-progress mapping. Each constructor sets kind and usually stores
 * one object in target. Most methods reach their collaborator by casting target to the type they
 * need, so an instance only supports the methods whose cast matches what its constructor stored.
 * kind itself is read only by clone; the other methods never check it. The document queries share
 * one cursor-to-DocumentRecord mapping and differ only in their WHERE clause.
 */
package app.delegate

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.Toast

import androidx.activity.result.ActivityResult
import androidx.appcompat.widget.Toolbar
import androidx.core.content.FileProvider
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.databinding.LifecycleOwnerListener
import androidx.databinding.ViewDataBinding
import androidx.room.util.getColumnIndexOrThrow
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.work.impl.WorkDatabase

import documents.DocumentUtils

import com.android.billingclient.api.ProxyBillingActivityV2
import com.google.android.gms.internal.play_billing.zzc
import com.google.android.gms.internal.play_billing.zzjd
import com.briteto.pdfreader.pdfviewer.App
import com.briteto.pdfreader.pdfviewer.CollagePDFActivity
import com.briteto.pdfreader.pdfviewer.R
import com.briteto.pdfreader.pdfviewer.database.DocumentDatabase
import com.briteto.pdfreader.pdfviewer.v4.activities.V4PurchaseNoAdsActivity
import com.google.ads.mediation.vungle.VungleMediationAdapter
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.android.material.navigation.NavigationView
import com.sysafen.ezteditor.core.engine.PdfProgressListener
import com.vungle.ads.BaseAd
import com.vungle.ads.InterstitialAdListener
import com.vungle.ads.VungleError
import com.vungle.mediation.VungleInterstitialAdapter

import app.filelist.PdfFileItem
import app.filelist.FavoriteFragment
import app.filelist.OverlayPanel
import app.filelist.ItemActionListener as PdfItemCallback
import app.filelist.PdfItemClickListener

import app.util.EzPdfDocumentUtils

import holder.ActivityHolder

import app.actions.BaseFileFragment
import com.briteto.pdfreader.pdfviewer.v4.utils.FileUtils
import app.search.SearchRecentFragment

import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery

import app.auth.ResultListener
import app.auth.TokenProvider

import app.convert.ConvertProgressConsumer

import app.files.ItemActionListener
import app.files.ItemListener

import documentdao.DocumentDao
import androidx.room.EntityInsertionAdapter

import app.ads.AdLoadCallback

import app.pdf.model.DocumentRecord
import events.FileEvent
import org.greenrobot.eventbus.EventBus


import androidx.emoji2.text.EmojiCompat
import java.util.concurrent.ThreadFactory

import app.dispatch2.DispatchRunnable

import androidx.activity.result.ActivityResultCallback

import com.google.android.material.snackbar.Snackbar

import androidx.appcompat.view.menu.MenuBuilder

import androidx.appcompat.widget.Toolbar.OnMenuItemClickListener

import android.view.Window

import factory.ComponentFactory
import component.ComponentParts
import service.ServiceComponent
import service.ServiceStore
import source.ServiceSource

import com.airbnb.lottie.network.LottieNetworkFetcher
import app.delegate.MultiHandler

import collection.Element

import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieResult
import com.airbnb.lottie.network.FileExtension

import com.airbnb.lottie.utils.Logger

import digest.DigestSink

import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.lang.ref.ReferenceQueue
import java.util.ArrayList
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.zip.ZipInputStream

import app.io.stream.SinkOutputStream

import bindings.PopViewBinding
import app.util.MathUtils

import app.hint.HintPanel

class TypedDelegate : LifecycleOwnerListener, ComponentFactory, InterstitialAdListener, AdLoadCallback, PdfItemCallback, ItemActionListener, ItemListener, ResultListener, PdfProgressListener, OnMenuItemClickListener, OnApplyWindowInsetsListener, EmojiCompat.MetadataRepoLoader,
    ActivityResultCallback<ActivityResult>, MenuBuilder.Callback {
    // Selects which of the merged behaviours this instance provides
    val kind: Int
    /**
     * Holds the one collaborator the methods cast to their own expected type; a stored object of
     * another type fails with ClassCastException at that cast, and constructor(Int, Boolean)
     * leaves it null.
     */
    var target: Any? = null

    /**
     * Runs synchronously on the calling thread and returns a new MutableLiveData that already
     * holds the full result, so observers get one snapshot and see no later table changes. Only
     * rows whose title ends in pdf and whose isFavorite is 1 are returned; an empty match gives an
     * empty list, never null.
     */
    fun getFavoritePdfDocuments(): MutableLiveData<ArrayList<DocumentRecord>> {
        val liveData = MutableLiveData<ArrayList<DocumentRecord>>()
        val dao = this.target as DocumentDao
        // acquire takes a pooled query with zero bind arguments, which must be released
        // afterwards. SQLite's LIKE ignores ASCII case and only the ending of title is tested, so
        // 'Report.PDF' matches while 'report.pdf.bak' does not.
        val query = RoomSQLiteQuery.acquire("SELECT * FROM document WHERE (title LIKE '%pdf') AND isFavorite = 1", 0)
        val database = dao.database as RoomDatabase
        // Room skips this check when the database was built with allowMainThreadQueries; otherwise
        // a main-thread call throws here before any query runs.
        database.assertNotMainThread()
        // false means the rows are not copied into memory first, so the cursor must stay open
        // until the loop below has read every row.
        val cursor = androidx.room.util.query(database, query, false)
        val dbResult = try {
            // Each lookup throws IllegalArgumentException if the column is missing; the finally
            // block still closes the cursor and releases the query.
            val idIndex = getColumnIndexOrThrow(cursor, "id")
            val pathIndex = getColumnIndexOrThrow(cursor, "path")
            val titleIndex = getColumnIndexOrThrow(cursor, "title")
            val timeCreateIndex = getColumnIndexOrThrow(cursor, "timeCreate")
            val timeAccessIndex = getColumnIndexOrThrow(cursor, "timeAccess")
            val favoriteIndex = getColumnIndexOrThrow(cursor, "isFavorite")
            val recentIndex = getColumnIndexOrThrow(cursor, "isRecent")
            val existIndex = getColumnIndexOrThrow(cursor, "isExist")
            val lockIndex = getColumnIndexOrThrow(cursor, "isLock")
            val thumbLockIndex = getColumnIndexOrThrow(cursor, "thumbLock")
            // Sized from the row count so the list does not grow while rows are added.
            val list = ArrayList<DocumentRecord>(cursor.count)
            while (cursor.moveToNext()) {
                val record = DocumentRecord()
                record.id = cursor.getInt(idIndex)
                // path and title are the only columns read as nullable; the flag columns are
                // integers, and any non-zero value becomes true, e.g. isFavorite 2 still gives
                // starred = true.
                record.path = if (cursor.isNull(pathIndex)) null else cursor.getString(pathIndex)
                record.title = if (cursor.isNull(titleIndex)) null else cursor.getString(titleIndex)
                record.timeCreate = cursor.getLong(timeCreateIndex)
                record.timeAccess = cursor.getLong(timeAccessIndex)
                record.starred = cursor.getInt(favoriteIndex) != 0
                record.isRecent = cursor.getInt(recentIndex) != 0
                record.isExist = cursor.getInt(existIndex) != 0
                record.isLock = cursor.getInt(lockIndex) != 0
                // thumbLock is kept as a plain Int, not turned into a flag like the columns above.
                record.thumbLock = cursor.getInt(thumbLockIndex)
                list.add(record)
            }
            list
        } finally {
            // Both steps run even when the mapping throws, so neither the cursor nor the pooled
            // query is left open on error.
            cursor.close()
            query.release()
        }
        // setValue throws off the main thread, so a call must come from the main thread, which in
        // turn passes assertNotMainThread only when the database allows main-thread queries.
        liveData.setValue(dbResult)
        return liveData
    }

    /**
     * Same mapping as getFavoritePdfDocuments without the isFavorite filter, so favourite and
     * non-favourite PDF titles are both returned.
     */
    fun getPdfDocuments(): MutableLiveData<ArrayList<DocumentRecord>> {
        val liveData = MutableLiveData<ArrayList<DocumentRecord>>()
        val dao = this.target as DocumentDao
        val query = RoomSQLiteQuery.acquire("SELECT * FROM document WHERE title LIKE '%pdf'", 0)
        val database = dao.database as RoomDatabase
        database.assertNotMainThread()
        val cursor = androidx.room.util.query(database, query, false)
        val dbResult = try {
            val idIndex = getColumnIndexOrThrow(cursor, "id")
            val pathIndex = getColumnIndexOrThrow(cursor, "path")
            val titleIndex = getColumnIndexOrThrow(cursor, "title")
            val timeCreateIndex = getColumnIndexOrThrow(cursor, "timeCreate")
            val timeAccessIndex = getColumnIndexOrThrow(cursor, "timeAccess")
            val favoriteIndex = getColumnIndexOrThrow(cursor, "isFavorite")
            val recentIndex = getColumnIndexOrThrow(cursor, "isRecent")
            val existIndex = getColumnIndexOrThrow(cursor, "isExist")
            val lockIndex = getColumnIndexOrThrow(cursor, "isLock")
            val thumbLockIndex = getColumnIndexOrThrow(cursor, "thumbLock")
            val list = ArrayList<DocumentRecord>(cursor.count)
            while (cursor.moveToNext()) {
                val record = DocumentRecord()
                record.id = cursor.getInt(idIndex)
                record.path = if (cursor.isNull(pathIndex)) null else cursor.getString(pathIndex)
                record.title = if (cursor.isNull(titleIndex)) null else cursor.getString(titleIndex)
                record.timeCreate = cursor.getLong(timeCreateIndex)
                record.timeAccess = cursor.getLong(timeAccessIndex)
                record.starred = cursor.getInt(favoriteIndex) != 0
                record.isRecent = cursor.getInt(recentIndex) != 0
                record.isExist = cursor.getInt(existIndex) != 0
                record.isLock = cursor.getInt(lockIndex) != 0
                record.thumbLock = cursor.getInt(thumbLockIndex)
                list.add(record)
            }
            list
        } finally {
            cursor.close()
            query.release()
        }
        liveData.setValue(dbResult)
        return liveData
    }

    /**
     * Leaves target null; clone uses this form for kind 25 and assigns target afterwards. The
     * Boolean only separates this signature from constructor(Int), which always fills target.
     */
    constructor(i: Int, unused: Boolean) {
        this.kind = i
    }

    /**
     * Accepts any object with any kind; nothing here checks that obj has the type the later-called
     * methods will cast it to.
     */
    constructor(obj: Any?, i: Int) {
        this.kind = i
        this.target = obj
    }

    /**
     * Matches titles ending in ppt or pptx in any ASCII case; a row that satisfies either term
     * still appears only once, and favourites are not filtered.
     */
    fun getPresentations(): MutableLiveData<ArrayList<DocumentRecord>> {
        val liveData = MutableLiveData<ArrayList<DocumentRecord>>()
        val dao = this.target as DocumentDao
        val query = RoomSQLiteQuery.acquire("SELECT * FROM document WHERE title LIKE '%ppt' OR title LIKE '%pptx'", 0)
        val database = dao.database as RoomDatabase
        database.assertNotMainThread()
        val cursor = androidx.room.util.query(database, query, false)
        val dbResult = try {
            val idIndex = getColumnIndexOrThrow(cursor, "id")
            val pathIndex = getColumnIndexOrThrow(cursor, "path")
            val titleIndex = getColumnIndexOrThrow(cursor, "title")
            val timeCreateIndex = getColumnIndexOrThrow(cursor, "timeCreate")
            val timeAccessIndex = getColumnIndexOrThrow(cursor, "timeAccess")
            val favoriteIndex = getColumnIndexOrThrow(cursor, "isFavorite")
            val recentIndex = getColumnIndexOrThrow(cursor, "isRecent")
            val existIndex = getColumnIndexOrThrow(cursor, "isExist")
            val lockIndex = getColumnIndexOrThrow(cursor, "isLock")
            val thumbLockIndex = getColumnIndexOrThrow(cursor, "thumbLock")
            val list = ArrayList<DocumentRecord>(cursor.count)
            while (cursor.moveToNext()) {
                val record = DocumentRecord()
                record.id = cursor.getInt(idIndex)
                record.path = if (cursor.isNull(pathIndex)) null else cursor.getString(pathIndex)
                record.title = if (cursor.isNull(titleIndex)) null else cursor.getString(titleIndex)
                record.timeCreate = cursor.getLong(timeCreateIndex)
                record.timeAccess = cursor.getLong(timeAccessIndex)
                record.starred = cursor.getInt(favoriteIndex) != 0
                record.isRecent = cursor.getInt(recentIndex) != 0
                record.isExist = cursor.getInt(existIndex) != 0
                record.isLock = cursor.getInt(lockIndex) != 0
                record.thumbLock = cursor.getInt(thumbLockIndex)
                list.add(record)
            }
            list
        } finally {
            cursor.close()
            query.release()
        }
        liveData.setValue(dbResult)
        return liveData
    }

    /**
     * kind is fixed at 18. setDefaultsAsync only starts applying the XML defaults and the
     * constructor returns without waiting, so values read right after construction may not include
     * them yet.
     */
    constructor(b4: FirebaseRemoteConfig) {
        this.kind = 18
        this.target = b4
        b4.setDefaultsAsync(R.xml.rapid_response_client_defaults)
    }

    /**
     * kind is fixed at 26. Cloning copies the array but not the Element objects, so later
     * reassignments in the caller's array do not show here, while changes made inside a shared
     * Element do.
     */
    constructor(elements: Array<Element>) {
        this.kind = 26
        this.target = elements.clone()
    }

    /**
     * The parentheses make isFavorite = 1 apply to both endings; without them AND binds tighter
     * than OR and every non-favourite '.ppt' title would be returned too.
     */
    fun getFavoritePresentations(): MutableLiveData<ArrayList<DocumentRecord>> {
        val liveData = MutableLiveData<ArrayList<DocumentRecord>>()
        val dao = this.target as DocumentDao
        val query = RoomSQLiteQuery.acquire(
            "SELECT * FROM document WHERE (title LIKE '%ppt' OR title LIKE '%pptx') AND isFavorite = 1",
            0
        )
        val database = dao.database as RoomDatabase
        database.assertNotMainThread()
        val cursor = androidx.room.util.query(database, query, false)
        val dbResult = try {
            val idIndex = getColumnIndexOrThrow(cursor, "id")
            val pathIndex = getColumnIndexOrThrow(cursor, "path")
            val titleIndex = getColumnIndexOrThrow(cursor, "title")
            val timeCreateIndex = getColumnIndexOrThrow(cursor, "timeCreate")
            val timeAccessIndex = getColumnIndexOrThrow(cursor, "timeAccess")
            val favoriteIndex = getColumnIndexOrThrow(cursor, "isFavorite")
            val recentIndex = getColumnIndexOrThrow(cursor, "isRecent")
            val existIndex = getColumnIndexOrThrow(cursor, "isExist")
            val lockIndex = getColumnIndexOrThrow(cursor, "isLock")
            val thumbLockIndex = getColumnIndexOrThrow(cursor, "thumbLock")
            val list = ArrayList<DocumentRecord>(cursor.count)
            while (cursor.moveToNext()) {
                val record = DocumentRecord()
                record.id = cursor.getInt(idIndex)
                record.path = if (cursor.isNull(pathIndex)) null else cursor.getString(pathIndex)
                record.title = if (cursor.isNull(titleIndex)) null else cursor.getString(titleIndex)
                record.timeCreate = cursor.getLong(timeCreateIndex)
                record.timeAccess = cursor.getLong(timeAccessIndex)
                record.starred = cursor.getInt(favoriteIndex) != 0
                record.isRecent = cursor.getInt(recentIndex) != 0
                record.isExist = cursor.getInt(existIndex) != 0
                record.isLock = cursor.getInt(lockIndex) != 0
                record.thumbLock = cursor.getInt(thumbLockIndex)
                list.add(record)
            }
            list
        } finally {
            cursor.close()
            query.release()
        }
        liveData.setValue(dbResult)
        return liveData
    }

    /**
     * Builds a fresh popup for one list item on each call: a new binding inflated with the
     * fragment's inflater, wrapped in an OverlayPanel tied to the fragment's view lifecycle. Every
     * button gets its own PdfItemClickListener built from the same fragment, item and panel. The
     * panel is shown only at the end, after a 1000 ms debounce check.
     */
    override fun onItemMenuOpened(pdf: PdfFileItem) {
        val fragment = this.target as FavoriteFragment
        val popViewBinding = PopViewBinding.inflate(fragment.layoutInflater)
        val imgFreeze = popViewBinding.imgFreeze
        val imgFavorite = popViewBinding.imgFavorite
        val imgCrop = popViewBinding.imgCrop
        val overlayPanel = OverlayPanel(fragment.requireActivity(), popViewBinding.root, fragment.viewLifecycleOwner)
        val extension = pdf.extension
        popViewBinding.txtName.text = pdf.name
        val date = pdf.date
        // A null date clears the date text instead of formatting it.
        popViewBinding.txtDate.text = if (date != null) fragment.dateFormatNumeric.format(date) else null
        popViewBinding.txtSize.text = pdf.size
        // A null extension is passed as an empty string. When getFileTypeIcon returns null nothing
        // in this block runs, so the action icons stay untinted and the PDF-only tools stay
        // visible.
        val pdfDrawable = DocumentUtils.getFileTypeIcon(extension ?: "")
        if (pdfDrawable != null) {
            // The pair's first value is used as the type icon and its second, read as a Number,
            // tints every action icon with the same colour.
            popViewBinding.imgFileType.setImageDrawable(pdfDrawable.first as Drawable)
            popViewBinding.imgMerge.setColorFilter((pdfDrawable.second as Number).toInt())
            popViewBinding.imgPrint.setColorFilter((pdfDrawable.second as Number).toInt())
            popViewBinding.imgDelete.setColorFilter((pdfDrawable.second as Number).toInt())
            popViewBinding.imgDetail.setColorFilter((pdfDrawable.second as Number).toInt())
            popViewBinding.imgEdit.setColorFilter((pdfDrawable.second as Number).toInt())
            popViewBinding.imgShare.setColorFilter((pdfDrawable.second as Number).toInt())
            popViewBinding.imgLock.setColorFilter((pdfDrawable.second as Number).toInt())
            // Only the exact lowercase 'pdf' keeps the tools; 'PDF' or any other extension hides
            // freeze, crop and the PDF tool row.
            if (extension != "pdf") {
                imgFreeze.visibility = View.GONE
                imgCrop.visibility = View.GONE
                popViewBinding.layoutPdfTools.visibility = View.GONE
            }
        }
        if (pdf.favorite) {
            imgFavorite.setImageResource(R.drawable.ic_fill_star)
        } else {
            imgFavorite.setImageResource(R.drawable.ic_unfill_star)
        }
        imgFavorite.setOnClickListener(PdfItemClickListener(fragment, pdf, overlayPanel, 1))
        imgFreeze.setOnClickListener(PdfItemClickListener(overlayPanel, pdf, fragment, 2))
        popViewBinding.btnRename.setOnClickListener(PdfItemClickListener(overlayPanel, fragment, pdf))
        // Crop is also hidden when the new PDF kit is off, even for PDF files; its listener is
        // still set below, but a GONE view receives no taps.
        if (!App.isNewPdfKitEnabled()) {
            imgCrop.visibility = View.GONE
        }
        imgCrop.setOnClickListener(PdfItemClickListener(overlayPanel, pdf, fragment, 4))
        popViewBinding.btnShare.setOnClickListener(PdfItemClickListener(fragment, pdf, overlayPanel, 5))
        popViewBinding.btnInfo.setOnClickListener(PdfItemClickListener(pdf, fragment, overlayPanel))
        popViewBinding.btnDelete.setOnClickListener(PdfItemClickListener(fragment, pdf, overlayPanel, 7))
        popViewBinding.btnPrint.setOnClickListener(PdfItemClickListener(fragment, pdf, overlayPanel, 0))
        // Debounce: with the last popup shown at 10,000 ms, a tap at 10,600 ms gives 600 < 1000
        // and returns without showing, while a tap at 11,200 ms gives 1,200 and shows.
        if (SystemClock.elapsedRealtime() - fragment.lastRefreshTime < 1000L) {
            return
        }
        // The time is recorded only when a popup is actually shown, so skipped taps do not extend
        // the window.
        fragment.lastRefreshTime = SystemClock.elapsedRealtime()
        overlayPanel.show()
    }

    /**
     * A missing file rescans the shared lists, which drops its record, instead of toggling the
     * favourite.
     */
    override fun onItemSelected(item: DocumentRecord) {
        val thiz = this.target as SearchRecentFragment
        if (!File(item.path).exists()) {
            Toast.makeText(thiz.context, R.string.notification_file_not_found, Toast.LENGTH_SHORT)
                .show()
            thiz.sharedViewModel.refresh()
        } else {
            val starred = item.starred
            // The flag is flipped before updateFavoriteList so the stored value and the message below
            // reflect the new state.
            item.starred = !starred
            MathUtils.updateFavoriteList(thiz.requireContext(), item.path, item.starred)
            val coordinatorLayout = thiz.binding.root
            if (item.starred) {
                // -1 is Snackbar.LENGTH_SHORT, as in the removal message below.
                Snackbar.make(coordinatorLayout, R.string.notification_add_favorite, -1).show()
            } else {
                Snackbar.make(coordinatorLayout, R.string.notification_remove_favorite, -1).show()
            }
        }
    }

    /**
     * Kind 23 keeps only the application context, so no activity is retained. Every other kind
     * wraps the given context in a MultiHandler.
     */
    constructor(activity: Context, i: Int) {
        this.kind = i
        if (i == 23) {
            this.target = activity.applicationContext
        } else {
            this.target = MultiHandler(activity, 6)
        }
    }

    /**
     * Checks a signature against the digest accumulated in the sink. The signer decrypts the block,
     * encodes the digest and compares them itself; a bad block yields false.
     */
    fun verifySignature(signature: ByteArray): Boolean {
        // Two casts: target must be a SinkOutputStream whose own target is a DigestSink; any other
        // stored object throws ClassCastException before verification starts.
        val signer = (this.target as SinkOutputStream).target as DigestSink
        return signer.engine.verifySignature(signature)
    }

    /**
     * INVISIBLE hides the banner but keeps its layout space, so surrounding views do not shift.
     */
    override fun onLoadFailed() {
        (this.target as CollagePDFActivity).bannerRoot.visibility = View.INVISIBLE
    }

    /**
     * Five endings are accepted, xls, xlsx, xltm, xltx and csv, in any ASCII case; e.g. 'data.CSV'
     * matches but 'data.xlsm' does not.
     */
    fun getSpreadsheets(): MutableLiveData<ArrayList<DocumentRecord>> {
        val liveData = MutableLiveData<ArrayList<DocumentRecord>>()
        val dao = this.target as DocumentDao
        val query = RoomSQLiteQuery.acquire(
            "SELECT * FROM document WHERE title LIKE '%xls' OR title LIKE '%xlsx' OR title LIKE '%xltm' OR title LIKE '%xltx' OR title LIKE '%csv'",
            0
        )
        val database = dao.database as RoomDatabase
        database.assertNotMainThread()
        val cursor = androidx.room.util.query(database, query, false)
        val dbResult = try {
            val idIndex = getColumnIndexOrThrow(cursor, "id")
            val pathIndex = getColumnIndexOrThrow(cursor, "path")
            val titleIndex = getColumnIndexOrThrow(cursor, "title")
            val timeCreateIndex = getColumnIndexOrThrow(cursor, "timeCreate")
            val timeAccessIndex = getColumnIndexOrThrow(cursor, "timeAccess")
            val favoriteIndex = getColumnIndexOrThrow(cursor, "isFavorite")
            val recentIndex = getColumnIndexOrThrow(cursor, "isRecent")
            val existIndex = getColumnIndexOrThrow(cursor, "isExist")
            val lockIndex = getColumnIndexOrThrow(cursor, "isLock")
            val thumbLockIndex = getColumnIndexOrThrow(cursor, "thumbLock")
            val list = ArrayList<DocumentRecord>(cursor.count)
            while (cursor.moveToNext()) {
                val record = DocumentRecord()
                record.id = cursor.getInt(idIndex)
                record.path = if (cursor.isNull(pathIndex)) null else cursor.getString(pathIndex)
                record.title = if (cursor.isNull(titleIndex)) null else cursor.getString(titleIndex)
                record.timeCreate = cursor.getLong(timeCreateIndex)
                record.timeAccess = cursor.getLong(timeAccessIndex)
                record.starred = cursor.getInt(favoriteIndex) != 0
                record.isRecent = cursor.getInt(recentIndex) != 0
                record.isExist = cursor.getInt(existIndex) != 0
                record.isLock = cursor.getInt(lockIndex) != 0
                record.thumbLock = cursor.getInt(thumbLockIndex)
                list.add(record)
            }
            list
        } finally {
            cursor.close()
            query.release()
        }
        liveData.setValue(dbResult)
        return liveData
    }

    /**
     * Ends a billing proxy activity's flow: the extras of the returned intent, plus two error
     * entries when the result code is not RESULT_OK, are sent with the billing response code to
     * target.g when it is set, and the activity is finished on every path that returns normally.
     */
    override fun onActivityResult(result: ActivityResult) {
        val target = this.target as ProxyBillingActivityV2
        val activityResult = result as ActivityResult
        val data = activityResult.data
        val resultCode = activityResult.resultCode
        // A null intent gives null extras; on RESULT_OK they stay null, so the receiver may get a
        // null bundle.
        var extras: Bundle? = if (data == null) null else data.extras
        if (resultCode != Activity.RESULT_OK) {
            // A bundle is created only when needed to carry the error entries, so a cancelled flow
            // with no intent still reports them.
            if (extras == null) {
                extras = Bundle()
            }
            zzc.zzo(
                "ProxyBillingActivityV2",
                "External offer flow finished with resultCode: $resultCode"
            )
            extras.putInt("INTERNAL_LOG_ERROR_REASON", zzjd.ERROR_IN_ACTIVITY_RESULT.zza())
            extras.putString(
                "INTERNAL_LOG_ERROR_ADDITIONAL_DETAILS",
                "External offer flow finished with error resultCode: $resultCode"
            )
        }
        // The response code is read from the intent through zzc.zzi, not from resultCode, so
        // RESULT_OK can arrive together with a non-zero response code.
        val billingResult = zzc.zzi(data, "ProxyBillingActivityV2")
        val responseCode = billingResult.responseCode
        val resultReceiver = target.g
        if (resultReceiver != null) {
            resultReceiver.send(responseCode, extras)
        } else {
            zzc.zzo("ProxyBillingActivityV2", "External offer flow result receiver is null")
        }
        // A non-zero response code is only logged here; it was already sent above.
        if (responseCode != 0) {
            zzc.zzo(
                "ProxyBillingActivityV2",
                "External offer flow finished with billing responseCode: $responseCode"
            )
        }
        // Runs whether or not target.g was set.
        target.finish()
    }

    /**
     * Parenthesised so the favourite filter covers all five endings; e.g. a non-favourite
     * 'sheet.csv' is excluded.
     */
    fun getFavoriteSpreadsheets(): MutableLiveData<ArrayList<DocumentRecord>> {
        val liveData = MutableLiveData<ArrayList<DocumentRecord>>()
        val dao = this.target as DocumentDao
        val query = RoomSQLiteQuery.acquire(
            "SELECT * FROM document WHERE (title LIKE '%xls' OR title LIKE '%xlsx' OR title LIKE '%xltm' OR title LIKE '%xltx' OR title LIKE '%csv') AND isFavorite = 1",
            0
        )
        val database = dao.database as RoomDatabase
        database.assertNotMainThread()
        val cursor = androidx.room.util.query(database, query, false)
        val dbResult = try {
            val idIndex = getColumnIndexOrThrow(cursor, "id")
            val pathIndex = getColumnIndexOrThrow(cursor, "path")
            val titleIndex = getColumnIndexOrThrow(cursor, "title")
            val timeCreateIndex = getColumnIndexOrThrow(cursor, "timeCreate")
            val timeAccessIndex = getColumnIndexOrThrow(cursor, "timeAccess")
            val favoriteIndex = getColumnIndexOrThrow(cursor, "isFavorite")
            val recentIndex = getColumnIndexOrThrow(cursor, "isRecent")
            val existIndex = getColumnIndexOrThrow(cursor, "isExist")
            val lockIndex = getColumnIndexOrThrow(cursor, "isLock")
            val thumbLockIndex = getColumnIndexOrThrow(cursor, "thumbLock")
            val list = ArrayList<DocumentRecord>(cursor.count)
            while (cursor.moveToNext()) {
                val record = DocumentRecord()
                record.id = cursor.getInt(idIndex)
                record.path = if (cursor.isNull(pathIndex)) null else cursor.getString(pathIndex)
                record.title = if (cursor.isNull(titleIndex)) null else cursor.getString(titleIndex)
                record.timeCreate = cursor.getLong(timeCreateIndex)
                record.timeAccess = cursor.getLong(timeAccessIndex)
                record.starred = cursor.getInt(favoriteIndex) != 0
                record.isRecent = cursor.getInt(recentIndex) != 0
                record.isExist = cursor.getInt(existIndex) != 0
                record.isLock = cursor.getInt(lockIndex) != 0
                record.thumbLock = cursor.getInt(thumbLockIndex)
                list.add(record)
            }
            list
        } finally {
            cursor.close()
            query.release()
        }
        liveData.setValue(dbResult)
        return liveData
    }

    /**
     * Accepts doc, dot, docx and dotx endings in any ASCII case; a title such as 'letter.docm' is
     * not matched.
     */
    fun getWordDocuments(): MutableLiveData<ArrayList<DocumentRecord>> {
        val liveData = MutableLiveData<ArrayList<DocumentRecord>>()
        val dao = this.target as DocumentDao
        val query = RoomSQLiteQuery.acquire(
            "SELECT * FROM document WHERE title LIKE '%doc' OR title LIKE '%dot' OR title LIKE '%docx' OR title LIKE '%dotx'",
            0
        )
        val database = dao.database as RoomDatabase
        database.assertNotMainThread()
        val cursor = androidx.room.util.query(database, query, false)
        val dbResult = try {
            val idIndex = getColumnIndexOrThrow(cursor, "id")
            val pathIndex = getColumnIndexOrThrow(cursor, "path")
            val titleIndex = getColumnIndexOrThrow(cursor, "title")
            val timeCreateIndex = getColumnIndexOrThrow(cursor, "timeCreate")
            val timeAccessIndex = getColumnIndexOrThrow(cursor, "timeAccess")
            val favoriteIndex = getColumnIndexOrThrow(cursor, "isFavorite")
            val recentIndex = getColumnIndexOrThrow(cursor, "isRecent")
            val existIndex = getColumnIndexOrThrow(cursor, "isExist")
            val lockIndex = getColumnIndexOrThrow(cursor, "isLock")
            val thumbLockIndex = getColumnIndexOrThrow(cursor, "thumbLock")
            val list = ArrayList<DocumentRecord>(cursor.count)
            while (cursor.moveToNext()) {
                val record = DocumentRecord()
                record.id = cursor.getInt(idIndex)
                record.path = if (cursor.isNull(pathIndex)) null else cursor.getString(pathIndex)
                record.title = if (cursor.isNull(titleIndex)) null else cursor.getString(titleIndex)
                record.timeCreate = cursor.getLong(timeCreateIndex)
                record.timeAccess = cursor.getLong(timeAccessIndex)
                record.starred = cursor.getInt(favoriteIndex) != 0
                record.isRecent = cursor.getInt(recentIndex) != 0
                record.isExist = cursor.getInt(existIndex) != 0
                record.isLock = cursor.getInt(lockIndex) != 0
                record.thumbLock = cursor.getInt(thumbLockIndex)
                list.add(record)
            }
            list
        } finally {
            cursor.close()
            query.release()
        }
        liveData.setValue(dbResult)
        return liveData
    }

    /**
     * The parentheses apply isFavorite = 1 to all four endings, not just the last one.
     */
    fun getFavoriteWordDocuments(): MutableLiveData<ArrayList<DocumentRecord>> {
        val liveData = MutableLiveData<ArrayList<DocumentRecord>>()
        val dao = this.target as DocumentDao
        val query = RoomSQLiteQuery.acquire(
            "SELECT * FROM document WHERE (title LIKE '%doc' OR title LIKE '%dot' OR title LIKE '%docx' OR title LIKE '%dotx') AND isFavorite = 1",
            0
        )
        val database = dao.database as RoomDatabase
        database.assertNotMainThread()
        val cursor = androidx.room.util.query(database, query, false)
        val dbResult = try {
            val idIndex = getColumnIndexOrThrow(cursor, "id")
            val pathIndex = getColumnIndexOrThrow(cursor, "path")
            val titleIndex = getColumnIndexOrThrow(cursor, "title")
            val timeCreateIndex = getColumnIndexOrThrow(cursor, "timeCreate")
            val timeAccessIndex = getColumnIndexOrThrow(cursor, "timeAccess")
            val favoriteIndex = getColumnIndexOrThrow(cursor, "isFavorite")
            val recentIndex = getColumnIndexOrThrow(cursor, "isRecent")
            val existIndex = getColumnIndexOrThrow(cursor, "isExist")
            val lockIndex = getColumnIndexOrThrow(cursor, "isLock")
            val thumbLockIndex = getColumnIndexOrThrow(cursor, "thumbLock")
            val list = ArrayList<DocumentRecord>(cursor.count)
            while (cursor.moveToNext()) {
                val record = DocumentRecord()
                record.id = cursor.getInt(idIndex)
                record.path = if (cursor.isNull(pathIndex)) null else cursor.getString(pathIndex)
                record.title = if (cursor.isNull(titleIndex)) null else cursor.getString(titleIndex)
                record.timeCreate = cursor.getLong(timeCreateIndex)
                record.timeAccess = cursor.getLong(timeAccessIndex)
                record.starred = cursor.getInt(favoriteIndex) != 0
                record.isRecent = cursor.getInt(recentIndex) != 0
                record.isExist = cursor.getInt(existIndex) != 0
                record.isLock = cursor.getInt(lockIndex) != 0
                record.thumbLock = cursor.getInt(thumbLockIndex)
                list.add(record)
            }
            list
        } finally {
            cursor.close()
            query.release()
        }
        liveData.setValue(dbResult)
        return liveData
    }

    /**
     * No WHERE clause: every row is returned whatever its title or flags, including records whose
     * isExist is 0.
     */
    fun getAllDocuments(): MutableLiveData<ArrayList<DocumentRecord>> {
        val liveData = MutableLiveData<ArrayList<DocumentRecord>>()
        val dao = this.target as DocumentDao
        val query = RoomSQLiteQuery.acquire("SELECT * FROM document", 0)
        val database = dao.database as RoomDatabase
        database.assertNotMainThread()
        val cursor = androidx.room.util.query(database, query, false)
        val dbResult = try {
            val idIndex = getColumnIndexOrThrow(cursor, "id")
            val pathIndex = getColumnIndexOrThrow(cursor, "path")
            val titleIndex = getColumnIndexOrThrow(cursor, "title")
            val timeCreateIndex = getColumnIndexOrThrow(cursor, "timeCreate")
            val timeAccessIndex = getColumnIndexOrThrow(cursor, "timeAccess")
            val favoriteIndex = getColumnIndexOrThrow(cursor, "isFavorite")
            val recentIndex = getColumnIndexOrThrow(cursor, "isRecent")
            val existIndex = getColumnIndexOrThrow(cursor, "isExist")
            val lockIndex = getColumnIndexOrThrow(cursor, "isLock")
            val thumbLockIndex = getColumnIndexOrThrow(cursor, "thumbLock")
            val list = ArrayList<DocumentRecord>(cursor.count)
            while (cursor.moveToNext()) {
                val record = DocumentRecord()
                record.id = cursor.getInt(idIndex)
                record.path = if (cursor.isNull(pathIndex)) null else cursor.getString(pathIndex)
                record.title = if (cursor.isNull(titleIndex)) null else cursor.getString(titleIndex)
                record.timeCreate = cursor.getLong(timeCreateIndex)
                record.timeAccess = cursor.getLong(timeAccessIndex)
                record.starred = cursor.getInt(favoriteIndex) != 0
                record.isRecent = cursor.getInt(recentIndex) != 0
                record.isExist = cursor.getInt(existIndex) != 0
                record.isLock = cursor.getInt(lockIndex) != 0
                record.thumbLock = cursor.getInt(thumbLockIndex)
                list.add(record)
            }
            list
        } finally {
            cursor.close()
            query.release()
        }
        liveData.setValue(dbResult)
        return liveData
    }

    override fun setLifecycleOwner(owner: LifecycleOwner) {
    }

    /**
     * Only kind 25 can be cloned. The copy gets kind 25 and the same ByteArray reference, not a
     * new array, so writes through either instance's array are seen by both; a target that is not
     * a ByteArray throws ClassCastException instead.
     */
    @Throws(CloneNotSupportedException::class)
    fun clone(): Any {
        return if (this.kind != 25) {
            // Not Cloneable, so the default copy is refused
            throw CloneNotSupportedException()
        } else {
            val copy = TypedDelegate(25, false)
            copy.target = this.target as ByteArray
            copy
        }
    }

    /**
     * Toggles the favourite state of an item in the favourites list: the view model gets one
     * string starting with the new flag and followed by the path, and the adapter's items are
     * updated in place by path. Only removal refreshes the empty view, since only removing can
     * leave the list empty. Any exception is printed and swallowed, so the caller never sees a
     * failure.
     */
    override fun onItemClicked(pdf: PdfFileItem) {
        val thiz = this.target as FavoriteFragment
        try {
            if (pdf.favorite) {
                val viewModel = thiz.viewModel
                viewModel.updateFavorite("false + ${pdf.absolutePath}")
                val fileListAdapter = thiz.pdfAdapter

                val str = pdf.absolutePath.toString()

                EzPdfDocumentUtils.setFavorite(fileListAdapter.items, str, false)
                thiz.updateEmptyView()
            } else {
                val viewModel = thiz.viewModel

                viewModel.updateFavorite("true + ${pdf.absolutePath}")
                val fileListAdapter = thiz.pdfAdapter

                val str = pdf.absolutePath.toString()

                EzPdfDocumentUtils.setFavorite(fileListAdapter.items, str, true)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Builds a new ServiceComponent on every call from the seven parts in target, in the order
     * four sources, two stores, then the hint panel; each cast throws ClassCastException if a part
     * has another type.
     */
    override fun create(): Any {
        val parts = this.target as ComponentParts
        return ServiceComponent(
            parts.primarySource as ServiceSource,
            parts.secondarySource as ServiceSource,
            parts.backupSource as ServiceSource,
            parts.fallbackSource as ServiceSource,
            parts.primaryStore as ServiceStore,
            parts.secondaryStore as ServiceStore,
            parts.hintPanel as HintPanel
        )
    }

    /**
     * The toolbar's menu providers and its own menu callback are private to the toolbar, which
     * prepares them itself when its menu changes, so only the toolbar is looked up here.
     */
    override fun onMenuModeChange(menu: MenuBuilder) {
        val toolbar = this.target as Toolbar
    }

    /**
     * GONE removes the loading view from layout entirely, unlike onLoadFailed, which only makes
     * the banner invisible.
     */
    override fun onAdSkipped() {
        (this.target as CollagePDFActivity).loadingView.visibility = View.GONE
    }

    /**
     * Runs the metadata load on its own background thread. The pool has no core threads and at
     * most one, but execute still starts a worker when the pool is empty, so the queued
     * DispatchRunnable runs right away; after 15 idle seconds the thread ends. The runnable
     * receives this delegate, the callback and the executor.
     */
    override fun load(callback: EmojiCompat.MetadataRepoLoaderCallback) {
        val threadFactory = ThreadFactory { runnable -> Thread(runnable, "EmojiCompatInitializer") }
        val threadPoolExecutor = ThreadPoolExecutor(
            0,
            1,
            15L,
            TimeUnit.SECONDS,
            LinkedBlockingDeque(),
            threadFactory
        )
        // allowCoreThreadTimeOut needs a keep-alive above zero, which the 15 seconds satisfy; with
        // zero it would throw IllegalArgumentException.
        threadPoolExecutor.allowCoreThreadTimeOut(true)
        threadPoolExecutor.execute(
            DispatchRunnable(
                8,
                this,
                callback,
                threadPoolExecutor
            )
        )
    }

    /**
     * Rethrows the given object unchanged; a null or non-Throwable input fails at the cast with a
     * different exception instead.
     */
    fun throwError(input: Any?) {
        throw input as Throwable
    }

    /**
     * Returning false reports the item as not handled by this callback.
     */
    override fun onMenuItemSelected(menu: MenuBuilder, item: MenuItem): Boolean {
        return false
    }

    /**
     * value must be a Number; its Int value is stored as TokenProvider.appVersion, then the token
     * built from the activity in target replaces iapAccessToken.
     */
    override fun onResult(value: Any?) {
        TokenProvider.appVersion = (value as Number).toInt()
        val str = TokenProvider.buildIapToken(this.target as V4PurchaseNoAdsActivity)
        TokenProvider.iapAccessToken = str
    }

    /**
     * Deletes the row whose id matches the record; no other field of the record is used, and an id
     * with no row deletes nothing without error. The delete runs in a transaction: if compiling,
     * binding or executing throws, setTransactionSuccessful is skipped and endTransaction rolls
     * the change back.
     */
    fun deleteDocument(record: DocumentRecord) {
        val dao = this.target as DocumentDao
        val __db = dao.database as RoomDatabase
        __db.assertNotMainThread()
        __db.beginTransaction()
        try {
            val statement = __db.compileStatement("DELETE FROM document WHERE id = ?")
            statement.bindLong(1, record.id.toLong())
            statement.executeUpdateDelete()
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
        }
    }

    /**
     * value must be a Number; only its Int value is logged.
     */
    override fun onError(value: Any?) {
        Log.e("dsds error", (value as Number).toInt().toString())
    }

    /**
     * The navigation view records the insets and pads its menu itself, so they are handed to its
     * own handling.
     */
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val navigationView = this.target as NavigationView
        // The view argument is not used; the stored NavigationView gets the insets and the insets
        // it returns are passed on.
        return ViewCompat.onApplyWindowInsets(navigationView, insets)
    }

    /**
     * Feature id 0 is Window.FEATURE_OPTIONS_PANEL, so a toolbar click reaches the window callback
     * as an options-menu selection and its result is returned.
     */
    override fun onMenuItemClick(menuItem: MenuItem): Boolean {
        val windowCallback = this.target as Window.Callback
        return windowCallback.onMenuItemSelected(0, menuItem)
    }

    /**
     * With a mediation listener set, one click is reported as both clicked and opened, in that
     * order; without one the event is dropped.
     */
    override fun onAdClicked(adBase: BaseAd) {
        val networkConfig = this.target as VungleInterstitialAdapter
        if (networkConfig.mediationInterstitialListener != null) {
            networkConfig.mediationInterstitialListener.onAdClicked(networkConfig)
            networkConfig.mediationInterstitialListener.onAdOpened(networkConfig)
        }
    }

    /**
     * Only 12 and 21 get a specific target; every other value gets an empty ConcurrentHashMap.
     */
    constructor(i: Int) {
        this.kind = i
        when (i) {
            12 -> {
                this.target = ActivityHolder(500L)
            }
            21 -> {
                val instance = App.instance
                // Locking on the DocumentDatabase class lets only one thread build the database; a
                // second caller waits, then reuses the stored instance, so 'document.db' is opened
                // once and shared.
                val documentDatabase = synchronized(DocumentDatabase::class.java) {
                    if (DocumentDatabase.instance == null) {
                        val builder = Room.databaseBuilder(
                            instance!!.applicationContext,
                            DocumentDatabase::class.java,
                            "document.db"
                        )
                        // This lets the query methods above pass assertNotMainThread when run on
                        // the main thread, where their setValue calls also need to be.
                        builder.allowMainThreadQueries()
                        DocumentDatabase.instance = builder.build() as DocumentDatabase
                    }
                    DocumentDatabase.instance
                }
                // Only the DAO is kept, which is what the query and delete methods cast target to.
                this.target = documentDatabase!!.documentDao()
            }
            else -> {
                this.target = ConcurrentHashMap<Any?, Any?>()
            }
        }
    }

    /**
     * kind is fixed at 0 and only the MultiHandler is kept; parseAnimation uses it to save, locate
     * and name cache files.
     */
    constructor(fileHelper: MultiHandler, fetchClient: LottieNetworkFetcher) {
        this.kind = 0
        this.target = fileHelper
    }

    /**
     * Always throws a ClassCastException with no message; the input is not examined.
     */
    fun throwClassCast(input: Any?) {
        throw ClassCastException()
    }

    /**
     * Parses a downloaded Lottie animation as JSON or as a ZIP archive, chosen from the content
     * type and URL. With a cache key the stream is first written to a file through the
     * MultiHandler and parsed from that file; without one it is parsed straight from the stream
     * and nothing is cached. A successful cached parse then renames the cache file to drop
     * '.temp'.
     */
    @Throws(IOException::class)
    fun parseAnimation(
        context: Context?,
        url: String?,
        inputStream: InputStream,
        contentType: String?,
        cacheKey: String?
    ): LottieResult<LottieComposition> {
        val fileHelper = this.target as MultiHandler
        var mimeType = contentType
        // A missing content type counts as JSON, so only the URL can still select ZIP.
        if (mimeType == null) {
            mimeType = "application/json"
        }
        val format: FileExtension
        val result: LottieResult<LottieComposition>
        // ZIP is chosen when the content type contains any of the three zip types, or when the URL
        // cut at its first '?' ends in '.lottie'; e.g. 'anim.lottie?v=2' becomes 'anim.lottie' and
        // selects ZIP. The URL is examined only when the content type is not a zip type, and it
        // must be non-null then.
        if (!mimeType.contains("application/zip") && !mimeType.contains("application/x-zip")
            && !mimeType.contains("application/x-zip-compressed")
            && !url!!.split("\\?".toRegex())[0].endsWith(".lottie")
        ) {
            Logger.debug("Parsing the response as JSON")
            format = FileExtension.JSON
            if (cacheKey != null) {
                // The saved file is reopened by absolute path and parsed from disk rather than
                // from the already consumed network stream.
                val file = fileHelper.saveStreamToFile(url, inputStream, format)
                result = LottieCompositionFactory.fromJsonInputStreamSync(FileInputStream(file.absolutePath), url)
            } else {
                result = LottieCompositionFactory.fromJsonInputStreamSync(inputStream, null)
            }
        } else {
            Logger.debug("Parsing the response as ZIP")
            format = FileExtension.ZIP
            if (cacheKey != null) {
                val file = fileHelper.saveStreamToFile(url!!, inputStream, format)
                result = LottieCompositionFactory.fromZipStreamSync(context, ZipInputStream(FileInputStream(file)), url)
            } else {
                result = LottieCompositionFactory.fromZipStreamSync(context, ZipInputStream(inputStream), null)
            }
        }
        // Skipped when there is no cache key or parsing produced no composition, so only a usable
        // animation gets its final cache name.
        if (cacheKey != null && result.value != null) {
            val fileName = MultiHandler.cacheFileName(url!!, format, true)
            val file = File(fileHelper.getCacheDirectory(), fileName)
            // replace removes every '.temp' in the absolute path, not only a suffix.
            val finalPath = file.absolutePath.replace(".temp", "")
            val file2 = File(finalPath)
            val renameTo = file.renameTo(file2)
            file2.toString()
            Logger.debug("Cache file renamed: $renameTo")
            // A failed rename only logs a warning; the parsed result is still returned.
            if (!renameTo) {
                val message = "Unable to rename cache file " + file.absolutePath + " to " + file2.absolutePath + "."
                Logger.warning(message)
            }
        }
        return result
    }

    override fun onAdEnd(baseAd: BaseAd) {
    }

    /**
     * The SDK error is converted once, logged at warning level, and that same object goes to the
     * mediation listener when one is set.
     */
    override fun onAdFailedToLoad(adBase: BaseAd, adError: VungleError) {
        val adapterAdError = VungleMediationAdapter.getAdError(adError)
        Log.w(VungleMediationAdapter.TAG, adapterAdError.toString())
        val networkConfig = this.target as VungleInterstitialAdapter
        if (networkConfig.mediationInterstitialListener != null) {
            networkConfig.mediationInterstitialListener.onAdFailedToLoad(
                networkConfig,
                adapterAdError
            )
        }
    }

    /**
     * Playback failures are only logged; nothing is forwarded to the mediation listener.
     */
    override fun onAdFailedToPlay(baseAd: BaseAd, adError: VungleError) {
        val adapterAdError = VungleMediationAdapter.getAdError(adError)
        Log.w(VungleMediationAdapter.TAG, adapterAdError.toString())
    }

    override fun onAdImpression(baseAd: BaseAd) {
    }

    /**
     * Forwarded only when a mediation listener is set; otherwise the event is dropped.
     */
    override fun onAdLeftApplication(adBase: BaseAd) {
        val networkConfig = this.target as VungleInterstitialAdapter
        if (networkConfig.mediationInterstitialListener != null) {
            networkConfig.mediationInterstitialListener.onAdLeftApplication(
                networkConfig
            )
        }
    }

    /**
     * The adapter in target is passed as the source; nothing is stored here, and without a
     * listener the event is dropped.
     */
    override fun onAdLoaded(adBase: BaseAd) {
        val networkConfig = this.target as VungleInterstitialAdapter
        if (networkConfig.mediationInterstitialListener != null) {
            networkConfig.mediationInterstitialListener.onAdLoaded(networkConfig)
        }
    }

    /**
     * kind is always 2 whatever i is; i and the reference queue go to WeakPropertyChangedListener,
     * and only its listener is kept as target.
     */
    constructor(binding: ViewDataBinding, i: Int, referenceQueue: ReferenceQueue<ViewDataBinding>) {
        this.kind = 2
        this.target = androidx.databinding.WeakPropertyChangedListener(binding, i, referenceQueue).listener
    }

    override fun onAdStart(baseAd: BaseAd) {
    }

    constructor(workDatabase: WorkDatabase) {
        this.kind = 24
        this.target = workDatabase
    }

    /**
     * Maps staged progress onto 0 to 99: the stage, clamped to 0..3, is worth 25 points each, and
     * done/total fills the current stage's 25. E.g. stage 2, done 3, total 4 gives 50 + 75 / 4 =
     * 50 + 18 = 68 with integer division, and stage 7 counts as 3. A total of 0 or less adds
     * nothing within the stage.
     */
    override fun onProgress(stage: Int, done: Int, total: Int) {
        val mapTotal = Math.max(0, Math.min(3, stage)) * 25
        val result = if (total > 0) {
            // done is clamped to 0..total first, so done 9 of total 4 counts as 4.
            val progress = Math.max(0, Math.min(total, done)) * 25
            mapTotal + progress / total
        } else {
            mapTotal
        }
        // The cap keeps the last stage below 100: stage 3 with done 4 of 4 gives 75 + 25 = 100,
        // reported as 99.
        val progress = Math.min(99, result)

        val enhanceProgressConsumer = this.target as ConvertProgressConsumer
        enhanceProgressConsumer.accept(progress)
    }

    /**
     * Shares the record's file through a content URI from this package's '.provider' authority.
     * getUriForFile throws IllegalArgumentException for a file outside the provider's configured
     * paths, and nothing here catches it.
     */
    override fun onItemShare(item: DocumentRecord) {
        val thiz = this.target as BaseFileFragment<*, *>
        FileUtils.shareFile(thiz.requireContext(), FileProvider.getUriForFile(thiz.requireContext(), thiz.requireContext().packageName + ".provider", File(item.path)))
    }

    /**
     * In the convert picker (opened with "convert-type") the tapped file is handed back to
     * ConvertActivity as a FileEvent and the picker closes. Otherwise only regular files are
     * opened. PDFs get a content URI from this package's ".provider" authority and fall back to a
     * file URI if that lookup throws.
     */
    override fun onItemDelete(item: DocumentRecord) {
        val thiz = this.target as BaseFileFragment<*, *>
        // The picker check comes first, so in convert mode the file is never opened, even when it
        // is a PDF.
        if (thiz.requireActivity().intent.hasExtra("convert-type")) {
            EventBus.getDefault().post(FileEvent(item.path))
            thiz.requireActivity().finish()
            return
        }
        try {
            val file = File(item.path)
            // The extension comes from the file URI string, e.g. a path ending in 'Report.PDF'
            // gives 'PDF', which still counts as a PDF below because the comparison ignores case.
            val fileExtensionFromUrl = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString())
            // Directories and missing files fail isFile, so nothing is opened and no message is
            // shown.
            if (file.isFile) {
                if (fileExtensionFromUrl.equals("pdf", ignoreCase = true)) {
                    val uri: Uri = try {
                        FileProvider.getUriForFile(
                            thiz.requireContext(),
                            thiz.requireContext().packageName + ".provider",
                            file
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Uri.fromFile(file)
                    }
                    // openPdf receives both the URI and the absolute path of the same file.
                    thiz.openPdf(uri, file.absolutePath)
                } else {
                    BaseFileFragment.openFileByType(thiz, file, fileExtensionFromUrl)
                }
            }
        } catch (e: Exception) {
            // Any failure, including a null path reaching File, is printed and otherwise ignored.
            e.printStackTrace()
        }
    }
}
