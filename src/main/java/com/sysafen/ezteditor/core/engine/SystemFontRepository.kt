/*
 * Loads the device's system font list once in the background, publishes it through a StateFlow and
 * caches it in shared preferences under a signature of the installed font files, so a later launch
 * with the same signature can skip the native scan. initialize starts that work once; activate
 * waits for it to finish, then asks the native engine to activate a font and remembers each
 * success by lowercase name. availableFonts merges the published list with GoogleFontRepository's
 * installed entries. A separate preference keeps up to eight recently used font names, newest
 * first.
 */
package com.sysafen.ezteditor.core.engine

import android.content.Context
import android.graphics.fonts.SystemFonts
import android.net.Uri
import android.os.Build
import com.sysafen.ezteditor.core.common.FontCatalog
import com.sysafen.ezteditor.core.common.FontEntry
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

object SystemFontRepository {
    private const val PREFS = "vd_system_font_catalog_v3"
    private const val KEY_FINGERPRINT = "fingerprint"
    private const val KEY_DESCRIPTORS = "descriptors"
    private const val RECENT_PREFS = "vd_recent_fonts_v1"
    private const val KEY_RECENT = "recent"
    private const val MAX_RECENT = 8
    /**
     * Set by the first initialize call; compareAndSet makes every later call return at once.
     */
    private val started = AtomicBoolean(false)
    /**
     * Completed at the end of the launched load whether it succeeded or failed, so activate never
     * waits forever on a failed load.
     */
    private val initializationReady = CompletableDeferred<Unit>()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val _state = MutableStateFlow(SystemFontState())
    val state: StateFlow<SystemFontState> = _state.asStateFlow()

    private val activationMutex = Mutex()
    /**
     * Lowercase names already activated; read and written only while activationMutex is held.
     */
    private val activated = HashSet<String>()

    fun initialize(context: Context) {
        if (!started.compareAndSet(false, true)) return
        val appContext = context.applicationContext
        scope.launch {
            // True when the block finished without throwing; on any failure the state is reset to
            // an empty, non-scanning list.
            val previous = runCatching {
                val platform = platformFontInfo()
                // Each directory is added on its own, so one failing directory does not stop the
                // rest.
                platform.extraDirectories.forEach { directory ->
                    runCatching { VdNative.INSTANCE.addFallbackDir(directory) }
                }
                val cached = readCache(appContext, platform.signature)
                // Cache hit: publish the cached list and return before the native scan.
                if (cached.isNotEmpty()) {
                    _state.value = SystemFontState(
                        fonts = cached,
                        scanning = false,
                        cacheHit = true
                    )
                    runCatching { EditorSession.ensureFonts(appContext) }
                    return@runCatching
                }
                runCatching { EditorSession.ensureFonts(appContext) }
                // Here cached is always empty, so a failed scan also yields an empty list.
                val scanned = runCatching { scanEntries() }.getOrDefault(cached)
                // An empty result is never written, so the next launch scans again.
                if (scanned.isNotEmpty() && scanned != cached) {
                    writeCache(appContext, platform.signature, scanned)
                }
                _state.value = SystemFontState(
                    fonts = scanned,
                    scanning = false,
                    cacheHit = cached.isNotEmpty()
                )
            }.isSuccess
            if (!previous) {
                _state.value = SystemFontState(scanning = false)
            }
            initializationReady.complete(Unit)
        }
    }

    /**
     * Activates a system font in the native engine once per name.
     * Activations are serialized by a mutex.
     */
    suspend fun activate(context: Context, font: FontEntry): Boolean {
        if (!font.system) return true
        // Starts the load if nobody has yet, then waits until it has finished.
        initialize(context)
        initializationReady.await()
        val key = font.name.lowercase(Locale.ROOT)
        activationMutex.withLock {
            // Returning inside withLock still releases the mutex; a repeat name skips the native
            // call.
            if (key in activated) return true
            val ok = withContext(Dispatchers.IO) {
                // A native exception counts as false, and failures are not recorded, so a later
                // call retries.
                runCatching { VdNative.INSTANCE.activateSystemFont(font.name) }.getOrDefault(false)
            }
            if (ok) activated += key
            return ok
        }
    }

    fun availableFonts(): List<FontEntry> =
        FontCatalog.mergeSystem(_state.value.fonts + GoogleFontRepository.installedFontEntries())

    /**
     * Stored as one newline-joined string; blanks are dropped and at most eight names are
     * returned.
     */
    fun recentFontNames(context: Context): List<String> =
        context.applicationContext.getSharedPreferences(RECENT_PREFS, Context.MODE_PRIVATE)
            .getString(KEY_RECENT, null)
            ?.lines()
            ?.map(String::trim)
            ?.filter(String::isNotEmpty)
            ?.take(MAX_RECENT)
            .orEmpty()

    fun rememberRecent(context: Context, name: String) {
        val trimmed = name.trim()
        if (trimmed.isEmpty()) return
        // The new name goes first and older names follow, minus case-insensitive duplicates, up to
        // eight; e.g. recent Roboto, Lato, Arial plus "lato" becomes lato, Roboto, Arial.
        val next = buildList {
            add(trimmed)
            recentFontNames(context).forEach { existing ->
                if (!existing.equals(trimmed, ignoreCase = true) && size < MAX_RECENT) add(existing)
            }
        }
        context.applicationContext.getSharedPreferences(RECENT_PREFS, Context.MODE_PRIVATE)
            .edit()
            .putString(KEY_RECENT, next.joinToString("\n"))
            .apply()
    }

    data class PlatformFontInfo(
        val signature: String,
        val extraDirectories: List<String>
    )

    private fun platformFontInfo(): PlatformFontInfo {
        /**
         * SystemFonts needs API 29, so older devices use only the build fingerprint and add no
         * directories.
         */
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return PlatformFontInfo(Build.FINGERPRINT, emptyList())
        }
        return runCatching {
            val fonts = SystemFonts.getAvailableFonts().toList()
            // Each font with a file gives path:length:mtime:ttcIndex; sorting keeps the hash
            // independent of enumeration order.
            val components = fonts.mapNotNull { font ->
                val file = font.file ?: return@mapNotNull null
                listOf(
                    file.absolutePath,
                    file.length().toString(),
                    file.lastModified().toString(),
                    font.ttcIndex.toString()
                ).joinToString(":")
            }.sorted()
            // Rolling hash over every character; Long overflow just wraps, and a negative result
            // prints in hex with a leading minus.
            var hash = 1125899906842597L
            components.forEach { component -> component.forEach { hash = hash * 31 + it.code } }
            // Only font directories outside these paths become extra fallback directories.
            val builtIn = setOf("/system/fonts", "/product/fonts", "/system/font")
            val directories = fonts.mapNotNull { it.file?.parentFile?.absolutePath }
                .distinct()
                .filter { it !in builtIn }
            PlatformFontInfo(
                "${Build.FINGERPRINT}:${components.size}:${hash.toString(16)}",
                directories
            )
        }.getOrDefault(PlatformFontInfo(Build.FINGERPRINT, emptyList()))
    }

    private fun readCache(context: Context, fingerprint: String): List<FontEntry> {
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        // A signature mismatch returns an empty list, which sends initialize into a fresh scan.
        if (prefs.getString(KEY_FINGERPRINT, null) != fingerprint) return emptyList()
        val stored = prefs.getString(KEY_DESCRIPTORS, null) ?: return emptyList()
        return stored.lines().mapNotNull(::parseCacheLine)
    }

    private fun writeCache(context: Context, fingerprint: String, fonts: List<FontEntry>) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
            .putString(KEY_FINGERPRINT, fingerprint)
            .putString(KEY_DESCRIPTORS, fonts.joinToString("\n") { describeFont(it) })
            .apply()
    }

    /**
     * Line format: URI-encoded name, tab, URI-encoded preview path, tab, TTC index; encoding keeps
     * tabs and newlines inside values from breaking the split.
     */
    private fun parseCacheLine(line: String): FontEntry? {
        val fields = line.split('\t')
        if (fields.size < 3) return null
        val name = Uri.decode(fields[0]).trim()
        if (name.isEmpty()) return null
        return FontEntry(
            name = name,
            family = FontCatalog.familyForName(name),
            system = true,
            exactFace = true,
            previewPath = Uri.decode(fields[1]).ifBlank { null },
            previewTtcIndex = fields[2].toIntOrNull() ?: 0
        )
    }

    @JvmStatic
    fun describeFont(font: FontEntry) = font.encodeCacheLine()

    private fun FontEntry.encodeCacheLine(): String {
        // A null preview path is written as empty, which parseCacheLine turns back into null.
        return "${Uri.encode(name)}\t${Uri.encode(previewPath ?: "")}\t$previewTtcIndex"
    }

    private fun scanEntries(): List<FontEntry> {
        // Each native descriptor holds name, path, TTC index, italic flag and weight-variation
        // flag, split on the unit separator.
        val decoded = VdNative.INSTANCE.systemFontDescriptors().mapNotNull(::decodeNativeDescriptor)
        if (decoded.isNotEmpty()) {
            // Faces sharing a lowercase name collapse to the lowest score: plain 0, variable 1,
            // italic 2, italic variable 3.
            return decoded.groupBy { it.entry.name.lowercase(Locale.ROOT) }
                .values
                .map { faces -> faces.minBy(ScannedFace::styleScore).entry }
                .sortedBy { it.name.lowercase(Locale.ROOT) }
        }
        // Used only when no descriptor decodes; names are deduplicated case-insensitively, keeping
        // the first spelling.
        return VdNative.INSTANCE.systemFontFamilies()
            .asSequence()
            .map(String::trim)
            .filter(String::isNotEmpty)
            .distinctBy { it.lowercase(Locale.ROOT) }
            .map(::entryWithoutPreview)
            .sortedBy { it.name.lowercase(Locale.ROOT) }
            .toList()
    }

    data class ScannedFace(val entry: FontEntry, val styleScore: Int)

    private fun decodeNativeDescriptor(line: String): ScannedFace? {
        val fields = line.split('\u001f')
        if (fields.size < 5) return null
        val name = fields[0].trim()
        val path = fields[1].trim()
        /**
         * A descriptor without a name or a path is dropped.
         */
        if (name.isEmpty() || path.isEmpty()) return null
        /**
         * Only the exact text "1" counts as set; any other value is false.
         */
        val isItalic = fields[3] == "1"
        val isWeightVariation = fields[4] == "1"
        return ScannedFace(
            entry = FontEntry(
                name = name,
                family = FontCatalog.familyForName(name),
                system = true,
                exactFace = true,
                previewPath = path,
                previewTtcIndex = fields[2].toIntOrNull() ?: 0
            ),
            styleScore = (if (isItalic) 2 else 0) + (if (isWeightVariation) 1 else 0)
        )
    }

    /** A system font known by its family name alone, with no preview file. */
    @JvmStatic fun lookupFont(name: String): Any = entryWithoutPreview(name)

    private fun entryWithoutPreview(name: String): FontEntry = FontEntry(
        name = name,
        family = FontCatalog.familyForName(name),
        system = true,
        exactFace = true
    )
}
