/*
 * Performs one posted action per instance: run() switches on tag, casts target to the type that
 * case expects and does a single step on it. The steps include finishing a UI animation,
 * enqueueing a pipeline task, closing a PDF session, moving translation model folders, binding a
 * service and completing a task. A tag paired with the wrong kind of target fails with
 * ClassCastException at the cast. The cases that post `this` again keep one instance running as a
 * repeating loop on a handler. collectInvalidatedIds is used apart from run() and reads and clears
 * Room's modification log on a RoomDatabase target.
 */
package app.listener

import android.content.Context
import android.content.Intent
import android.database.sqlite.SQLiteException
import android.os.Build
import android.util.Log
import android.view.View
import androidx.appcompat.app.ActionBar
import androidx.customview.widget.ViewDragHelper
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.viewpager.widget.ViewPager
import app.cache.ControllerHolder
import app.cache.ReferenceReaper
import app.databinding.ActivityBindingHolder
import app.errors.IgniteErrors
import com.google.mlkit.common.MlKitException
import app.ignite.IgniteServiceBinder
import app.internal.CursorAnchorController
import app.logging.IgniteLog
import app.mlkit.TranslateModelFiles
import app.mlkit.TranslateModelMigrator
import app.model.DelegateHolder
import app.models.ModelType
import app.pdf.editor.DocumentCallbacks
import app.pdf.editor.DocumentEngine
import app.pdf.editor.PdfEditorSession
import app.pdf.editor.PdfPagerView
import app.pipeline.TaskPipeline
import app.playback.PlaybackController
import app.queue.SerialTaskQueue
import app.refs.TrackedReference
import app.search.DocObserver
import app.search.PptObserver
import app.search.XlsObserver
import app.sheet.MotionUtils
import app.tasks4.TaskRunnable
import app.signature.SignTool
import app.tasks.PipelineTask
import app.tasks.QueuedTask
import app.trigger.TriggerHolder
import com.briteto.pdf.viewer.DocumentActivity
import com.briteto.pdfreader.pdfviewer.App
import com.briteto.pdfreader.pdfviewer.AppActivityHandle
import com.briteto.pdfreader.pdfviewer.v3.MainActivity
import com.briteto.pdfreader.pdfviewer.v4.activities.V4PurchaseBlueActivity
import com.facebook.ads.MediaView
import com.google.android.gms.common.util.Base64Utils
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.material.textfield.TextInputLayout
import com.google.mlkit.nl.translate.Translator
import com.syromex.pdf.editor.ui.chrome.widget.DockBar
import com.syromex.pdf.editor.ui.features.page.ReadPageThumbnailStrip
import java.io.File
import java.lang.ref.ReferenceQueue
import java.util.ArrayDeque

/**
 * Runnable that performs one of several posted actions on [target], chosen by [tag].
 */
class MultiTaskRunnable(val target: Any, val tag: Int) : Runnable {

    /**
     * Reads the ids of invalidated tables and resets their flags.
     */
    fun collectInvalidatedIds(): Set<Int> {
        // Must run inside a transaction, as Room's own refresh does, so that reading the flags and resetting
        // them commit together. Column 0 of each row is taken as the table id.
        val database = target as RoomDatabase
        // buildSet keeps each id once, so a table id found in several rows appears once in the
        // result.
        val invalidatedTableIds = buildSet {
            // use closes the cursor whether the loop finishes or throws, and it is closed before
            // the UPDATE below runs.
            database.query(SimpleSQLiteQuery("SELECT * FROM room_table_modification_log WHERE invalidated = 1;")).use { cursor ->
                while (cursor.moveToNext()) {
                    add(cursor.getInt(0))
                }
            }
        }
        // When no table was flagged the write is skipped and the empty set is returned as it is.
        if (invalidatedTableIds.isNotEmpty()) {
            // Clears every row still flagged; for example, if ids 2 and 5 were read, both rows go
            // back to 0. The count of changed rows is not used.
            database.compileStatement("UPDATE room_table_modification_log SET invalidated = 0 WHERE invalidated = 1").executeUpdateDelete()
        }
        return invalidatedTableIds
    }

    override fun run() {
        when (tag) {
            0 -> (target as TextInputLayout).passwordVisibilityToggleRequested(true)
            1 -> (target as ViewDataBinding).let { binding ->
                // A detached root defers binding until reattach; the binding itself rebinds then.
                if (binding.root.isAttachedToWindow) {
                    // Applies the queued binding changes at once on this thread instead of on the
                    // next frame.
                    binding.executePendingBindings()
                }
            }
            2 -> (target as ViewPager).requestLayout()
            // Cancels any drag, and if the helper is settling a view it jumps that view to its
            // final position.
            3 -> (target as ViewDragHelper).abort()
            4 -> (target as TaskPipeline).let { pipeline ->
                val owner = pipeline.owner
                val queue = owner.queue as SerialTaskQueue
                // Wraps the pipeline's owner in a new task tied to the owner's serial queue and
                // adds it at the tail of the pending deque.
                val task: QueuedTask = PipelineTask(owner)
                task.queue = queue
                @Suppress("UNCHECKED_CAST")
                (queue.pending as ArrayDeque<Any?>).add(task)
                // Starts the queue when nothing is running yet
                if (queue.active == null) {
                    // A task that is already running is not preempted; the new one waits in the
                    // deque behind it.
                    queue.scheduleNext()
                }
            }
            5 -> ((target as ControllerHolder).let { state ->
                val pendingStop = state.controller as PlaybackController
                // The flag is set before onStopped so the callback already sees the controller as
                // stopped.
                pendingStop.stopped = true
                pendingStop.onStopped()
            })
            6 -> (target as com.bumptech.glide.RequestManager).let { manager ->
                manager.onStart()
            }
            7 -> (target as MediaView).removeAllViews()
            8 -> (target as ReferenceReaper).let { monitor ->
                // Blocks on the reference queue forever, cleaning up each collected reference
                while (true) {
                    try {
                        // remove() blocks until the garbage collector enqueues a reference, and
                        // each one is cast to TrackedReference before cleanup.
                        monitor.cleanup((monitor.referenceQueue as ReferenceQueue<*>).remove() as TrackedReference)
                    } catch (e: InterruptedException) {
                        // Sets the interrupt flag again, because remove() cleared it when it
                        // threw.
                        Thread.currentThread().interrupt()
                    }
                }
            }
            9 -> {
                val view: View? = target as DockBar
                // Only a visible bar gets the entrance; a hidden one is left unchanged.
                if (view != null && view.visibility == View.VISIBLE) {
                    // The bar starts fully transparent, shifted down by the pixel value that
                    // MotionUtils.scaleToPixels gives for 8f.
                    view.alpha = 0f
                    view.translationY = MotionUtils.scaleToPixels(view, 8f)
                    // With animations turned off the bar jumps straight to its end state, so it is
                    // never left transparent.
                    if (!MotionUtils.areAnimationsEnabled(view)) {
                        view.alpha = 1f
                        view.translationY = 0f
                    } else {
                        // Fades in and slides up over 200 ms with a decelerating curve; the start
                        // delay works out to 0.
                        view.animate()
                            .alpha(1f)
                            .translationY(0f)
                            .setStartDelay(0 * 60L)
                            .setDuration(200L)
                            .setInterpolator(MotionUtils.decelerateInterpolator)
                            .start()
                    }
                }
            }
            10 -> (target as TaskRunnable).let { binder ->
                (binder.payload as DocumentEngine?)?.let { engine ->
                    val session = engine as PdfEditorSession
                    // The closed flag makes a second run skip the teardown. It is set before
                    // notifyChanged so that listeners see the session as closed.
                    if (!session.closed) {
                        session.closed = true
                        session.notifyChanged()
                        session.host = null
                        session.annotationHistory.resetHistory()
                        session.jobs.reset()
                        session.bitmaps.clearBitmaps()
                        session.renderedBitmaps.clearBitmaps()
                        // The core is closed last, after the history, jobs and both bitmap caches
                        // have been reset.
                        session.core.close()
                    }

                    val context = binder.target as DocumentActivity
                    // The check is by identity, so a different document opened in the meantime
                    // stays set on the activity.
                    if (context.openedDocument === engine) {
                        context.openedDocument = null
                    }
                }

                // The temp copy is cleaned up even when there is no engine in the payload.
                val activity = binder.target as DocumentActivity
                // Locking the activity makes reading and clearing tempCopyFile one step, so only
                // one caller ever gets the file to delete.
                synchronized(activity) {
                    val file = activity.tempCopyFile
                    activity.tempCopyFile = null
                    if (file != null && file.exists()) {
                        file.delete()
                    }
                }
            }
            11 -> (target as PdfPagerView).let {
                // Clearing the flag first lets a new refresh be posted while this one runs.
                it.refreshPosted = false
                if (it.directEditor != null && it.directEditorMode) {
                    it.directEditor!!.refresh()
                }
            }
            12 -> (target as CursorAnchorController).let{
                // Monitoring is switched off before the stored runnable runs.
                it.monitoring = false
                (it.state as Runnable).run()
            }
            13 -> (target as TranslateModelMigrator).let { migrator ->
                val modelsMigrationDir = File(migrator.context.noBackupFilesDir, "com.google.firebase.ml.translate.models")
                // listFiles returns null when the folder is missing, and then nothing is touched
                // but the completion is still set.
                val languageDirs = modelsMigrationDir.listFiles()
                if (languageDirs != null) {
                    for (languageDir in languageDirs) {
                        // Only names made of two URL-safe Base64 parts joined by '+' are migrated
                        val components = languageDir.name.split("\\+".toRegex())
                        // Splitting on '+' must give exactly two parts and each part must decode.
                        // A name with no '+' or with two of them is skipped here, though the final
                        // recursive delete still removes it.
                        if (components.size != 2 || components.any {
                            return@any try {
                                Base64Utils.decodeUrlSafeNoPadding(it)
                                false
                            } catch (e: IllegalArgumentException) {
                                true
                            }
                        }) continue

                        if (languageDir.isDirectory) {
                            val modelDirs = languageDir.listFiles()
                            if (modelDirs != null) {
                                for (modelDir in modelDirs) {
                                    val modelName = modelDir.name
                                    // Needs two or three lowercase letters on each side of one
                                    // underscore: "en_de" passes, while "EN_de" or "en_de_x" do
                                    // not.
                                    if (!modelName.matches(Regex("[a-z]{2,3}_[a-z]{2,3}"))) {
                                        continue
                                    }
                                    if (modelName.split("_").size != 2 || !modelDir.isDirectory) {
                                        continue
                                    }

                                    var newDir: File
                                    try {
                                        // Gets the new home for this model. If that fails it logs
                                        // the error and leaves this folder for the final recursive
                                        // delete.
                                        newDir = migrator.fileManager.getModelDir(
                                            modelName,
                                            ModelType.TRANSLATE,
                                            false,
                                        )
                                    } catch (e: MlKitException) {
                                        Log.e("TranslateMigrator", "Error creating model directory for $modelName", e)
                                        continue
                                    }

                                    // Moves each file name the model is expected to have, one at a
                                    // time.
                                    for (file in TranslateModelFiles.fileNamesFor(modelName)) {
                                        val modelFile = File(modelDir, file as String)
                                        val newFile = File(newDir, file)
                                        if (modelFile.exists()) {
                                            // Renames only when the target is absent, so a file
                                            // already at the new place is kept and the old copy is
                                            // deleted below.
                                            if (!newFile.exists() && !modelFile.renameTo(newFile)) {
                                                Log.e(
                                                    "MlKitLegacyMigration",
                                                    "Error moving model file $modelFile to $newFile",
                                                )
                                            }
                                            // Deletes the source whether the move worked or the
                                            // target already existed.
                                            if (modelFile.exists() && !modelFile.delete()) {
                                                Log.e(
                                                    "MlKitLegacyMigration",
                                                    "Error deleting model file $modelFile",
                                                )
                                            }
                                        }
                                    }

                                    // Removes whatever is left in the old model folder after its
                                    // files have been moved.
                                    TranslateModelMigrator.deleteRecursively(modelDir)
                                }

                                TranslateModelMigrator.deleteRecursively(languageDir)
                            }
                        }
                    }
                    // The whole legacy tree is removed once every language folder has been walked.
                    TranslateModelMigrator.deleteRecursively(modelsMigrationDir)
                }
                // Signals completion to whoever waits on the task, also when there was no legacy
                // folder.
                migrator.completion.setResult(null)
            }
            // The ad SDK's video player polling its position for stalls (buffering start 701 and
            // end 702): the ad SDK is a stand-in that plays no video, so there is nothing to poll.
            14 -> Unit
            15 -> (target as TriggerHolder).let { holder ->
                holder.action.perform()
            }
            16 -> ((target as DelegateHolder).let { holder ->
                (holder.target as AppActivityHandle).let { activity ->
                    (activity.binding as ActivityBindingHolder).let { bhd ->
                        bhd.viewSplash.root.animate().alpha(0f).setDuration(1000).start()
                    }
                }
            })
            17 -> (target as MainActivity).also {
                // Needs storage permission and Android 11 or later. CLEAR_TOP with SINGLE_TOP
                // brings the existing MainActivity forward instead of stacking a new one.
                if (it.hasStoragePermission() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    App.logEvent("auto_permission")
                    val intent = Intent(it, MainActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    it.startActivity(intent)
                }
                else{
                    // Until the permission is granted, posts itself again after maxRecentItems
                    // milliseconds, which keeps the check polling.
                    it.delayHandler.postDelayed(this,it.maxRecentItems.toLong())
                }
            }
            18 -> (target as ReadPageThumbnailStrip).let {strip ->
                val lm = strip.layoutManager as LinearLayoutManager?
                val firstCompleteVisiblePosition = lm?.findFirstCompletelyVisibleItemPosition() ?: return@let
                val lastCompleteVisiblePosition = lm.findLastCompletelyVisibleItemPosition()
                val position = strip.stateFlag
                // Scrolls only when the remembered position is outside the fully visible range;
                // for example, with items 3 to 7 visible, position 9 scrolls and position 5 does
                // not.
                if (position < firstCompleteVisiblePosition || position > lastCompleteVisiblePosition) {
                    strip.smoothScrollToPosition(position)
                }
            }
            19 -> (target as DocObserver).let{
                try{
                    // Refreshes the adapter from the owner's file list. Errors are printed rather
                    // than thrown, so the posted runnable does not crash the thread running it.
                    it.owner.adapter.setItems(it.owner.files)
                }catch (e:Exception){
                    e.printStackTrace()
                }
            }
            20 -> (target as XlsObserver).let{
                try{
                    it.owner.adapter.setItems(it.owner.files)
                }catch (e:Exception){
                    e.printStackTrace()
                }
            }
            21 -> (target as PptObserver).let{
                try{
                    it.owner.adapter.setItems(it.owner.files)
                }catch (e:Exception){
                    e.printStackTrace()
                }
            }
            22 -> (target as V4PurchaseBlueActivity).let {
                // Moves to the next page, for example from 2 to 3, then posts itself again after
                // autoScrollDelay so the pager keeps advancing.
                it.count = it.binding.viewPager.currentItem + 1
                it.binding.viewPager.setCurrentItem(it.count, true)
                it.handler.postDelayed(this, it.autoScrollDelay.toLong())
            }
            // Raises the first element, a flag shared with whoever holds the array.
            23 -> (target as BooleanArray)[0] = true
            // Room schedules a check for invalidated tables on its query executor.
            24 -> (target as InvalidationTracker).refreshVersionsAsync()
            25 -> (target as IgniteServiceBinder).let {
                // Holding the binder's lock serializes binds made from other threads.
                synchronized(it.lock) {
                    val intent = Intent().apply {
                        setClassName(it.servicePackage, "com.digitalturbine.ignite.cl.IgniteRemoteService")
                    }
                    // A null context skips the bind without any error.
                    it.context?.let { context ->
                        try {
                            context.bindService(intent, it, Context.BIND_AUTO_CREATE)
                        } catch (e: Throwable) {
                            IgniteLog.instance.logger?.e("Failed to bind IgniteRemoteService", e)
                            // Every bind failure is logged. Failures whose message does not
                            // contain that bind-limit text are also reported as a
                            // service-unavailable error event.
                            if (e.message?.contains("Too many bind requests") != true)
                                com.digitalturbine.ignite.authenticator.events.a_2.b(
                                    com.digitalturbine.ignite.authenticator.events.c_2.ONE_DT_GENERAL_ERROR,
                                    IgniteErrors.buildErrorFields(e, com.digitalturbine.ignite.authenticator.events.b.IGNITE_SERVICE_UNAVAILABLE)
                                )
                        }
                    }
                }
                // Makes this branch yield Unit like the others.
                Unit
            }
            26 -> (target as SignTool).let { tool ->
                tool.removeHintView()
                // After the hint is removed, the document host goes back to view mode.
                tool.documentHost?.let { (it as DocumentCallbacks).showViewMode() }
                tool.toolbar?.setActiveTool(-1)
            }
            // Closes the ML Kit translator and releases its model resources.
            27 -> (target as Translator).close()
            // trySetResult does nothing if the task is already complete, where setResult would
            // throw.
            28 -> (target as TaskCompletionSource<Void?>)
                .trySetResult(null)

            else -> {
                (target as ActionBar).invalidateOptionsMenu()
            }
        }
    }

}
