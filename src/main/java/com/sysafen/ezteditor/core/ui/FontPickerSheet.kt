/*
 * Builds and runs a bottom-sheet font picker whose list is rebuilt from a stream of catalog
 * snapshots and a search query. show() builds the views by hand, then collects the catalog Flow on
 * a main-thread scope and passes each snapshot to Adapter.submit. The Adapter keeps the latest
 * normalised snapshot, the query and a set of downloads tapped but not yet confirmed. Every change
 * to one of these goes through rebuild(), which produces header and font rows and diffs them
 * through AsyncListDiffer. Closing the sheet cancels the scope, which stops both the collection
 * and any preview loads that are still running.
 */
package com.sysafen.ezteditor.core.ui

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.LruCache
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.sysafen.ezteditor.core.common.FontCatalog
import com.sysafen.ezteditor.core.common.FontEntry
import java.io.File
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object FontPickerSheet {
    /** A pick closes the sheet, then hands the font on. */
    @JvmStatic
    fun onFontPicked(dialog: BottomSheetDialog, onPick: (FontEntry?) -> Unit, picked: FontEntry?) {
            dialog.dismiss(); onPick(picked)
    }


    /**
     * Returns the dialog already shown. Taps reach onPick through onFontPicked, cloud download
     * requests reach onDownload, and onDismiss runs after the scope is cancelled.
     */
    fun show(
        context: Context,
        options: FontPickerOptions,
        catalog: Flow<FontPickerCatalogSnapshot>,
        onDownload: (FontEntry) -> Unit,
        onDismiss: () -> Unit = {},
        onPick: (FontEntry?) -> Unit
    ): BottomSheetDialog {
        val dialog = BottomSheetDialog(context)
        // SupervisorJob keeps one failed preview job from cancelling the catalog collection. The
        // adapter's preview loads share this scope, so cancelling it in the dismiss listener ends
        // all of them.
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

        val content = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundResource(R.drawable.bg_sheet)
            setPadding(dp(context, 16f), dp(context, 8f), dp(context, 16f), dp(context, 16f))
        }
        content.addView(View(context).apply { setBackgroundResource(R.drawable.sheet_grab) }, LinearLayout.LayoutParams(dp(context, 36f), dp(context, 4f)).apply { gravity = Gravity.CENTER_HORIZONTAL; topMargin = dp(context, 4f); bottomMargin = dp(context, 10f) })
        content.addView(TextView(context).apply { text = options.title; setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f); typeface = Typeface.DEFAULT_BOLD; setTextColor(ContextCompat.getColor(context, R.color.ink)) }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { bottomMargin = dp(context, 12f) })

        val searchBox = EditText(context).apply {
            hint = context.getString(R.string.font_picker_search)
            setSingleLine(true)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_search, 0, 0, 0)
            compoundDrawablePadding = dp(context, 8f)
            setBackgroundResource(R.drawable.bg_input)
            setPadding(dp(context, 12f), 0, dp(context, 12f), 0)
        }
        content.addView(searchBox, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(context, 48f)))

        val scanningText = TextView(context).apply {
            text = context.getString(R.string.font_picker_scanning)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            setTextColor(ContextCompat.getColor(context, R.color.muted))
            setPadding(dp(context, 4f), dp(context, 8f), dp(context, 4f), dp(context, 4f))
        }
        content.addView(scanningText)

        // The adapter gets the same scope, so its font-preview jobs die with the sheet.
        val adapter = Adapter(context, options, scope, onDownload) { picked -> onFontPicked(dialog, onPick, picked) }
        val recycler = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            setHasFixedSize(true)
            this.adapter = adapter
            contentDescription = context.getString(R.string.font_picker_list)
            // The sheet must not drag while a finger is on the list, otherwise scrolling moves the sheet.
            addOnItemTouchListener(object : RecyclerView.SimpleOnItemTouchListener() {
                // Returning false never takes the gesture away from the list. It only switches
                // sheet dragging off at finger-down and back on at up or cancel.
                override fun onInterceptTouchEvent(rv: RecyclerView, event: MotionEvent): Boolean {
                    when (event.actionMasked) {
                        MotionEvent.ACTION_DOWN -> dialog.behavior.isDraggable = false
                        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> dialog.behavior.isDraggable = true
                    }
                    return false
                }
            })
        }
        content.addView(recycler, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        searchBox.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, before: Int, after: Int) {}
            // Runs on every keystroke. filter() trims the text, so a query of only spaces brings
            // back the sectioned list.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { adapter.filter(s?.toString().orEmpty()) }
            override fun afterTextChanged(s: Editable?) {}
        })

        // The height is 78% of the screen, capped at 700dp. For example, a 2400px screen at
        // density 3 gives min(1872, 2100) = 1872px.
        val height = minOf((context.resources.displayMetrics.heightPixels * 0.78f).toInt(), dp(context, 700f))
        dialog.setContentView(content, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height))
        // skipCollapsed, together with the EXPANDED state set below, makes the sheet open fully
        // and skip the half-height stop when swiped down.
        dialog.behavior.skipCollapsed = true
        dialog.setOnDismissListener { scope.cancel(); onDismiss() }
        dialog.show()
        // Clears the container's background so that only the rounded bg_sheet drawable of the
        // content shows.
        dialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)?.setBackgroundColor(Color.TRANSPARENT)
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        scope.launch {
            // collectLatest drops work for an older snapshot once a newer one arrives. The
            // scanning line follows each snapshot's scanning flag.
            catalog.collectLatest { snapshot ->
                scanningText.isVisible = snapshot.scanningDeviceFonts
                adapter.submit(snapshot)
            }
        }
        return dialog
    }

    /**
     * The declaration order here does not give the priority; sourcePriority sets it explicitly.
     */
    enum class Source { DEFAULT, OFFLINE, CLOUD, DEVICE }
    /**
     * This is only meaningful for CLOUD rows. fontItem gives NONE to every other source.
     */
    enum class CloudState { NONE, DOWNLOAD, DOWNLOADING, FAILED, INSTALLED }
    data class ResolvedFont(val entry: FontEntry, val source: Source)

    /**
     * The key is the identity the differ compares. Header keys start with "header:" and font keys
     * are "section:name", so one font can appear in several sections without clashing.
     */
    sealed interface Item { val key: String; data class Header(val label: String, override val key: String) : Item; data class Font(val entry: FontEntry?, val label: String, val source: Source, val cloudState: CloudState, override val key: String) : Item }
    class HeaderHolder(val label: TextView) : RecyclerView.ViewHolder(label)
    /**
     * boundKey records which item the holder currently shows, so that a preview finishing late can
     * tell whether the row was reused. previewJob is that preview's load.
     */
    class FontHolder(root: LinearLayout, val label: TextView, val note: TextView, val check: ImageView, val download: ImageButton, val progress: ProgressBar) : RecyclerView.ViewHolder(root) { var previewJob: Job? = null; var boundKey = "" }

    class Adapter(
        private val context: Context,
        private val options: FontPickerOptions,
        private val scope: CoroutineScope,
        private val onDownload: (FontEntry) -> Unit,
        private val onPick: (FontEntry?) -> Unit
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        // Preview typefaces keyed by "path#ttcIndex".
        private val typefaceCache = LruCache<String, Typeface>(32)
        /**
         * Holds the name keys of downloads tapped in this sheet that no snapshot has yet reported
         * as installed or failed. While a key is here, its cloud rows show as downloading.
         */
        private val pendingDownloads = mutableSetOf<String>()
        /**
         * Identity is the key and contents are data-class equality. A font whose cloud state
         * changes keeps its row and is only rebound.
         */
        private val differ = AsyncListDiffer(this, object : DiffUtil.ItemCallback<Item>() {
            override fun areItemsTheSame(oldItem: Item, newItem: Item) = oldItem.key == newItem.key
            override fun areContentsTheSame(oldItem: Item, newItem: Item) = oldItem == newItem
        })
        /**
         * This stays empty until the first submit. rebuild() is not called before then, so the
         * list starts with no rows.
         */
        private var catalog = FontPickerCatalogSnapshot(emptyList(), emptyList(), emptyList(), true)
        private var query = ""

        /**
         * View type 0 is a header and 1 is a font row. onCreateViewHolder and onBindViewHolder
         * rely on this split for their casts.
         */
        override fun getItemViewType(position: Int): Int = if (differ.currentList[position] is Item.Header) 0 else 1
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = if (viewType == 0) {
            HeaderHolder(TextView(context).apply { layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(context, 36f)); gravity = Gravity.CENTER_VERTICAL; setPadding(dp(context, 8f), 0, dp(context, 8f), 0); setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f); typeface = Typeface.DEFAULT_BOLD; setTextColor(ContextCompat.getColor(context, R.color.muted)); setBackgroundColor(ContextCompat.getColor(context, R.color.smart_surface_soft)); importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
                ViewCompat.setAccessibilityHeading(this, true) })
        } else {
            val label = TextView(context).apply {
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f); setTextColor(ContextCompat.getColor(context, R.color.ink)); maxLines = 1; ellipsize = TextUtils.TruncateAt.END
            }
            val note = TextView(context).apply {
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f); setTextColor(ContextCompat.getColor(context, R.color.muted)); maxLines = 1; ellipsize = TextUtils.TruncateAt.END
            }
            val texts = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL; addView(label); addView(note) }
            // The check, progress and download views are created on every row. bindFont toggles
            // which of them are visible.
            val check = ImageView(context).apply { setImageResource(R.drawable.ic_check); imageTintList = ColorStateList.valueOf(options.accentColor); contentDescription = context.getString(R.string.font_picker_selected) }
            val progress = ProgressBar(context).apply { isIndeterminate = true; importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO }
            val download = ImageButton(context).apply {
                setImageResource(R.drawable.ic_cloud_download); imageTintList = ColorStateList.valueOf(options.accentColor); scaleType = ImageView.ScaleType.CENTER
                // The borderless ripple keeps the button's touch feedback round instead of filling
                // the whole row.
                val inset = dp(context, 12f); setPadding(inset, inset, inset, inset); val ripple = TypedValue(); context.theme.resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, ripple, true); setBackgroundResource(ripple.resourceId)
            }
            val row = LinearLayout(context).apply {
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT); orientation = LinearLayout.HORIZONTAL; gravity = Gravity.CENTER_VERTICAL; minimumHeight = dp(context, 56f); setPadding(dp(context, 8f), dp(context, 4f), 0, dp(context, 4f))
                addView(texts, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)); addView(check, LinearLayout.LayoutParams(dp(context, 24f), dp(context, 24f)).apply { marginStart = dp(context, 8f); marginEnd = dp(context, 4f) })
                addView(progress, LinearLayout.LayoutParams(dp(context, 24f), dp(context, 24f)).apply { marginStart = dp(context, 12f); marginEnd = dp(context, 12f) })
                addView(download, LinearLayout.LayoutParams(dp(context, 48f), dp(context, 48f)))
            }
            FontHolder(row, label, note, check, download, progress)
        }

        override fun getItemCount(): Int = differ.currentList.size
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) { when (val item = differ.currentList[position]) {
            is Item.Header -> (holder as HeaderHolder).label.text = item.label
            is Item.Font -> bindFont(holder as FontHolder, item)
        } }
        /**
         * Cancels a pending preview so it cannot set a typeface on a holder that is being reused.
         */
        override fun onViewRecycled(holder: RecyclerView.ViewHolder) { (holder as? FontHolder)?.previewJob?.cancel(); super.onViewRecycled(holder) }

        private fun bindFont(holder: FontHolder, item: Item.Font) {
            // Cancelling first and recording the new key stop a preview started for the previous
            // item from landing on this row.
            holder.previewJob?.cancel(); holder.boundKey = item.key; val entry = item.entry
            // A typeface looked up by family name shows at once. loadExactPreview may replace it
            // later with the real file.
            holder.label.text = item.label; holder.label.typeface = entry?.let { Typeface.create(it.name, Typeface.NORMAL) } ?: Typeface.DEFAULT
            // Cloud states come first, then exact offline, then device, then the non-exact note.
            // For example, an OFFLINE entry without an exact face falls through to equivalentNote.
            // A null note also hides the note view.
            val note = when {
                item.cloudState == CloudState.DOWNLOADING -> context.getString(R.string.font_picker_downloading)
                item.cloudState == CloudState.FAILED -> context.getString(R.string.font_picker_download_failed)
                item.cloudState == CloudState.DOWNLOAD -> context.getString(R.string.font_picker_cloud_available)
                item.cloudState == CloudState.INSTALLED -> context.getString(R.string.font_picker_downloaded)
                item.source == Source.OFFLINE && entry?.exactFace == true -> context.getString(R.string.font_picker_offline_available)
                item.source == Source.DEVICE -> context.getString(R.string.font_picker_device)
                entry?.exactFace == false -> options.equivalentNote
                else -> null
            }
            holder.note.text = note.orEmpty(); holder.note.isVisible = note != null
            // The default row has a null entry and counts as selected only when options.current is
            // empty. Other rows match by name, with case ignored.
            val selected = entry?.name?.equals(options.current, ignoreCase = true) ?: options.current.isEmpty()
            holder.check.isVisible = selected
            holder.progress.isVisible = item.cloudState == CloudState.DOWNLOADING
            holder.download.isVisible = item.cloudState == CloudState.DOWNLOAD || item.cloudState == CloudState.FAILED
            holder.download.contentDescription = context.getString(if (item.cloudState == CloudState.FAILED) R.string.font_picker_retry_download else R.string.font_picker_download_font, item.label)
            // The AND keeps the RGB of the accent and caps alpha at 0x18. An opaque accent becomes
            // a tint of about 9% opacity.
            if (selected) holder.itemView.setBackgroundColor(options.accentColor and 0x18FFFFFF)
            else {
                // The ripple is set again on every bind, because a reused holder may still carry
                // the tint of a selected row.
                val ripple = TypedValue()
                context.theme.resolveAttribute(android.R.attr.selectableItemBackground, ripple, true)
                holder.itemView.setBackgroundResource(ripple.resourceId)
            }
            // While downloading, a row is disabled and faded to 72%, so taps cannot start a second
            // pick or download.
            holder.itemView.isEnabled = item.cloudState != CloudState.DOWNLOADING; holder.itemView.alpha = if (item.cloudState == CloudState.DOWNLOADING) 0.72f else 1f
            holder.itemView.contentDescription = buildString { append(item.label); if (note != null) append(", ").append(note); if (selected) append(", ").append(context.getString(R.string.font_picker_selected)) }
            // A null entry picks the document default. Cloud rows that are not downloaded, or that
            // failed, start a download instead of picking.
            holder.itemView.setOnClickListener {
                if (entry == null) onPick(null)
                else if (item.cloudState == CloudState.DOWNLOAD || item.cloudState == CloudState.FAILED) requestDownload(entry)
                else onPick(entry)
            }
            // The download button has no effect on the default row, because its entry is null.
            holder.download.setOnClickListener { onEntryClicked(entry, this, it) }
            loadExactPreview(holder, item)
        }

        // Loads the real font file off the main thread; applies it only if the holder still shows the same item.
        private fun loadExactPreview(holder: FontHolder, item: Item.Font) {
            // Fonts without a previewPath keep the name-based typeface. The TTC index is part of
            // the key because one collection file holds several faces.
            val entry = item.entry ?: return; val path = entry.previewPath ?: return; val cacheKey = "$path#${entry.previewTtcIndex}"
            // A cache hit is applied right away, and no job is started.
            typefaceCache[cacheKey]?.let { holder.label.typeface = it; return }
            // If the file fails to load, the result is null and the row keeps its current
            // typeface. The result is cached even when the row has moved on, and applied only if
            // boundKey still matches.
            holder.previewJob = scope.launch { val loaded = withContext(Dispatchers.IO) { runCatching { Typeface.Builder(File(path)).setTtcIndex(entry.previewTtcIndex).build() }.getOrNull() } ?: return@launch; typefaceCache.put(cacheKey, loaded); if (holder.boundKey == item.key) holder.label.typeface = loaded }
        }

        companion object {
            /** The row's download button starts the download of its font. */
            @JvmStatic
            fun onEntryClicked(entry: FontEntry?, adapter: Adapter, view: View) { entry?.let(adapter::requestDownload) }

            /** Search filter: the font's name holds the query, case ignored. */
            @JvmStatic fun onPrimaryEntryAction(adapter: Adapter, entry: FontEntry): Any = entry.name.contains(adapter.query, true)

            /** Search result: the font's name resolved to its best source. */
            @JvmStatic fun onSecondaryEntryAction(adapter: Adapter, entry: FontEntry): Any = adapter.resolve(entry.name)
        }

        /**
         * set.add returns false for a name already pending, so repeated taps call onDownload only
         * once. The rebuild shows the spinner before any snapshot confirms the download.
         */
        private fun requestDownload(entry: FontEntry) { if (pendingDownloads.add(key(entry.name))) { rebuild(); onDownload(entry) } }

        /**
         * Collects every entry with this name from the three lists, compared case-insensitively.
         */
        private fun resolve(name: String): ResolvedFont {
            val candidates = buildList {
                catalog.offlineFonts.filter { it.name.equals(name, true) }.forEach { add(ResolvedFont(it, Source.OFFLINE)) }
                catalog.cloudFonts.filter { it.name.equals(name, true) }.forEach { add(ResolvedFont(it, Source.CLOUD)) }
                catalog.deviceFonts.filter { it.name.equals(name, true) }.forEach { add(ResolvedFont(it, Source.DEVICE)) }
            }
            // Prefer an exact face, then the higher-priority source.
            return candidates.maxWithOrNull(compareBy<ResolvedFont> { it.entry.exactFace }.thenBy { sourcePriority(it.source) })
                ?: FontCatalog.byName(name)?.let { ResolvedFont(it, if (FontCatalog.CLOUD_FONTS.any { font -> font.name.equals(name, true) }) Source.CLOUD else Source.OFFLINE) }
                ?: ResolvedFont(FontEntry(name, FontCatalog.familyForName(name), false), Source.OFFLINE)
        }

        private fun sourcePriority(source: Source) = when (source) { Source.OFFLINE -> 3; Source.CLOUD -> 2; Source.DEVICE -> 1; Source.DEFAULT -> 0 }

        /**
         * The state order matters: an exact cloud face counts as INSTALLED even while it is still
         * pending. Pending or snapshot-reported downloads come before failure. The key adds the
         * section, so "Roboto" in recent becomes "recent:roboto".
         */
        private fun fontItem(font: ResolvedFont, section: String): Item.Font {
            val nameKey = key(font.entry.name)
            val state = when {
                font.source != Source.CLOUD -> CloudState.NONE
                font.entry.exactFace -> CloudState.INSTALLED
                nameKey in pendingDownloads || nameKey in catalog.downloadingCloudFonts -> CloudState.DOWNLOADING
                nameKey in catalog.failedCloudFonts -> CloudState.FAILED
                else -> CloudState.DOWNLOAD
            }
            return Item.Font(font.entry, font.entry.name, font.source, state, "$section:$nameKey")
        }

        /**
         * The query is trimmed once here. rebuild treats an empty query as the sectioned view.
         */
        fun filter(value: String) { query = value.trim(); rebuild() }

        /**
         * Normalises the snapshot. Each list is deduplicated by name key. Offline fonts are sorted
         * exact faces first, then by name. The downloading and failed sets are turned into keys,
         * so fontItem's membership checks match key().
         */
        fun submit(value: FontPickerCatalogSnapshot) {
            catalog = value.copy(
                offlineFonts = value.offlineFonts.distinctBy { key(it.name) }.sortedWith(compareByDescending<FontEntry> { it.exactFace }.thenBy { key(it.name) }),
                cloudFonts = value.cloudFonts.distinctSorted(),
                deviceFonts = value.deviceFonts.distinctSorted(),
                downloadingCloudFonts = value.downloadingCloudFonts.mapTo(linkedSetOf(), ::key),
                failedCloudFonts = value.failedCloudFonts.mapTo(linkedSetOf(), ::key)
            )
            // Pending entries end once the snapshot shows the font installed (an exact cloud face)
            // or failed. After that the snapshot alone decides the row.
            val installed = catalog.cloudFonts.asSequence().filter(FontEntry::exactFace).mapTo(hashSetOf()) { key(it.name) }
            pendingDownloads.removeAll(installed + catalog.failedCloudFonts)
            rebuild()
        }

        private fun rebuild() {
            // In search mode, every matching name from all three lists is resolved. The results
            // are sorted by key, and putIfAbsent keeps one row per name. For example, "Roboto"
            // found both offline and in the cloud becomes a single resolved row.
            if (query.isNotEmpty()) {
                val results = LinkedHashMap<String, ResolvedFont>()
                (catalog.offlineFonts + catalog.cloudFonts + catalog.deviceFonts).asSequence()
                    .filter { it.name.contains(query, true) }
                    .map { resolve(it.name) }
                    .sortedBy { key(it.entry.name) }
                    .forEach { results.putIfAbsent(key(it.entry.name), it) }
                differ.submitList(buildList<Item> {
                    add(Item.Header(context.getString(R.string.font_picker_results), "header:results"))
                    results.values.forEach { add(fontItem(it, "result")) }
                }, null)
                return
            }
            // Blank and duplicate names are removed, with case ignored, and each remaining name is
            // resolved to its best source.
            val documentFonts = options.documentFonts.filterNot { it.isBlank() }.distinctBy { key(it) }.map { resolve(it) }
            val recentFonts = options.recentFonts.filterNot { it.isBlank() }.distinctBy { key(it) }.map { resolve(it) }
            val offline = catalog.offlineFonts.map { ResolvedFont(it, Source.OFFLINE) }
            // Cloud fallbacks are hidden when the device already has the exact face.
            val exactDevice = catalog.deviceFonts.asSequence().filter(FontEntry::exactFace).mapTo(hashSetOf()) { key(it.name) }
            // Non-exact cloud entries are dropped when the device already has that exact face.
            // Exact cloud entries always stay.
            val cloud = catalog.cloudFonts.filterNot { !it.exactFace && key(it.name) in exactDevice }.map { ResolvedFont(it, Source.CLOUD) }
            // Device rows are hidden for names shown as exact offline faces or kept in the cloud
            // list. Any cloud entry here hides the device copy, whether or not it is exact.
            val installedExact = (catalog.offlineFonts.filter { it.exactFace } + cloud.map { it.entry }).mapTo(hashSetOf()) { key(it.name) }
            val device = catalog.deviceFonts.filterNot { key(it.name) in installedExact }.map { ResolvedFont(it, Source.DEVICE) }
            differ.submitList(buildList<Item> {
                add(Item.Header(context.getString(R.string.font_picker_document_theme), "header:document"))
                // The default row is always present and carries a null entry, which picking passes
                // on as null.
                add(Item.Font(null, options.defaultLabel, Source.DEFAULT, CloudState.NONE, "document:default"))
                documentFonts.forEach { add(fontItem(it, "document")) }
                // The recent header is added only when there are recent fonts. The offline, cloud
                // and device headers are always added, even when their sections are empty.
                if (recentFonts.isNotEmpty()) { add(Item.Header(context.getString(R.string.font_picker_recent), "header:recent")); recentFonts.forEach { add(fontItem(it, "recent")) } }
                add(Item.Header(context.getString(R.string.font_picker_offline), "header:offline"))
                offline.forEach { add(fontItem(it, "offline")) }
                add(Item.Header(context.getString(R.string.font_picker_cloud), "header:cloud"))
                cloud.forEach { add(fontItem(it, "cloud")) }
                add(Item.Header(context.getString(R.string.font_picker_device_section), "header:device"))
                device.forEach { add(fontItem(it, "device")) }
            }, null)
        }

        private fun List<FontEntry>.distinctSorted() = distinctBy { key(it.name) }.sortedBy { key(it.name) }
        /**
         * This is the single key for names across the adapter. Trimming and lowercasing with
         * Locale.ROOT make " Roboto" and "roboto" collide without locale-specific case rules.
         */
        private fun key(name: String) = name.trim().lowercase(Locale.ROOT)

    }

    /**
     * The +0.5 rounds to the nearest pixel instead of truncating. For example, 36dp at density
     * 2.625 is 94.5, which becomes 95.
     */
    private fun dp(context: Context, value: Float) = (value * context.resources.displayMetrics.density + 0.5f).toInt()
}
