/*
 * Fetches font families that documents use but the device lacks from the Play Services font
 * provider, stores each family's faces in a hashed subdirectory of no-backup storage, and keeps
 * the installed list in shared preferences. initialize must run first: on a background scope it
 * restores the stored list, reactivates each family through the native engine, and then completes
 * `ready`, which both download paths await before taking the lock. Downloads run one at a time
 * under a mutex. Each family is queried in up to four weight and italic combinations, copied into
 * a staging folder, renamed into place and then activated. Progress, results and installed names
 * are published through the state flow, and entries holds the matching catalog rows.
 */
package com.sysafen.ezteditor.core.engine

import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.CancellationSignal
import androidx.core.provider.FontRequest
import androidx.core.provider.FontsContractCompat
import com.sysafen.ezteditor.core.common.FontCatalog
import com.sysafen.ezteditor.core.common.FontEntry
import java.io.File
import java.io.IOException
import java.security.MessageDigest
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.abs
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Downloads fonts that are missing from the device through the Google Play Services
 * font provider. Provider certificates are checked against the bundled certificate
 * array, and every returned face is cached in no-backup storage.
 */
object GoogleFontRepository {

    /**
     * directory is the 24-character hex folder name under the root, and previewPath is the font
     * file with the smallest name in that folder.
     */
    data class InstalledFont(
        val family: String,
        val directory: String,
        val previewPath: String,
    )

    /**
     * Result of one family's download; a Failure's reason is later merged into the run's terminal
     * failure by preferFailure.
     */
    sealed interface DownloadOutcome {
        data class Success(val font: InstalledFont) : DownloadOutcome
        data class Failure(val reason: GoogleFontFailure) : DownloadOutcome
    }

    private const val PREFS = "vd_google_fonts_v1"
    private const val KEY_INSTALLED = "installed"
    private const val ROOT_DIR = "google_fonts_v1"
    private const val PROVIDER_PACKAGE = "com.google.android.gms"
    private const val PROVIDER_AUTHORITY = "com.google.android.gms.fonts"
    /**
     * Per-face cap of 16 MiB (16 × 1024 × 1024 = 16,777,216 bytes), checked while copying.
     */
    private const val MAX_FACE_BYTES = 16L * 1024L * 1024L
    /**
     * Cap of 128 MiB on every file under the root, including staging folders left in it.
     */
    private const val MAX_CACHE_BYTES = 128L * 1024L * 1024L

    @Volatile private var appContext: Context? = null
    /**
     * Only the first initialize call flips this and launches the restore job.
     */
    private val started = AtomicBoolean(false)
    /**
     * With SupervisorJob, one failing launched coroutine does not cancel the others; IO suits the
     * provider and file work.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Serialises downloadLocked so only one run updates the state and the stored list at a time.
     */
    private val downloadMutex = Mutex()
    /**
     * Completed in the restore job's finally block, so waiting downloads are released even if the
     * restore throws.
     */
    private val ready = CompletableDeferred<Unit>()
    private val _state = MutableStateFlow(GoogleFontState())
    val state: StateFlow<GoogleFontState> = _state.asStateFlow()
    /**
     * Catalog rows for installed families, replaced as a whole by publishInstalled; volatile so
     * readers on other threads see the newest list.
     */
    @Volatile private var entries: List<FontEntry> = emptyList()

    fun initialize(context: Context) {
        // The application context is used so that no Activity is held by the background work.
        val app = context.applicationContext
        appContext = app
        // Later calls only refresh appContext and return.
        if (!started.compareAndSet(false, true)) return
        scope.launch {
            try {
                EditorSession.ensureFonts(app)
                val root = rootDir(app).apply { if (!exists()) mkdirs() }
                // The root is registered as a fallback directory before any family is activated
                // from it.
                if (root.isDirectory) VdNative.INSTANCE.addFallbackDir(root.absolutePath)
                // A stored entry is kept only if its folder still holds a font file and activation
                // returns true; an exception from activation counts as false.
                val restored = buildList {
                    readInstalled(app).forEach { installed ->
                        val directory = File(root, installed.directory)
                        // Choosing the smallest name picks the index-00 file, which is the
                        // regular-400 face written first by downloadFamily.
                        val file = directory.listFiles()
                            ?.filter(::isFontFile)
                            ?.minByOrNull { it.name }
                        if (file != null &&
                            runCatching { VdNative.INSTANCE.activateSystemFont(installed.family) }.getOrDefault(false)
                        ) {
                            add(InstalledFont(installed.family, installed.directory, file.absolutePath))
                        }
                    }
                }
                publishInstalled(restored)
                // Rewriting the preferences drops entries that failed to restore, so they are not
                // retried at every start.
                writeInstalled(app, restored)
                // activationRevision goes up by one only when at least one family was restored.
                _state.value = _state.value.copy(
                    initialized = true,
                    activationRevision = _state.value.activationRevision + if (restored.isNotEmpty()) 1 else 0,
                )
            } catch (_: Throwable) {
                // Even on failure the repository reports itself initialized, so observers waiting
                // for that flag are not stuck.
                _state.value = _state.value.copy(initialized = true)
            } finally {
                ready.complete(Unit)
            }
        }
    }

    /** Deduplicates missing requests and prevents parallel provider downloads. */
    fun download(context: Context, fontNames: Collection<String>) {
        initialize(context)
        // An empty request list means nothing is launched and the state is left unchanged.
        val requests = prepareRequest(fontNames)
        if (requests.isEmpty()) return
        scope.launch {
            // Waits until the restore job has finished, so the stored list and fallback directory
            // are in place.
            ready.await()
            downloadMutex.withLock { downloadLocked(context.applicationContext, requests) }
        }
    }

    /** Same dedup/lock policy, but reports the terminal state to [onComplete] on the main thread. */
    fun downloadWithResult(
        context: Context,
        fontNames: Collection<String>,
        onComplete: (GoogleFontState) -> Unit,
    ) {
        initialize(context)
        val requests = prepareRequest(fontNames)
        // With nothing to fetch, the caller still receives a callback on the main thread, with
        // NOT_ON_GOOGLE_FONTS and the trimmed, non-blank names; this branch does not wait for
        // ready.
        if (requests.isEmpty()) {
            scope.launch {
                withContext(Dispatchers.Main) {
                    onComplete(
                        _state.value.copy(
                            phase = GoogleFontDownloadPhase.ERROR,
                            failure = GoogleFontFailure.NOT_ON_GOOGLE_FONTS,
                            requested = fontNames.map { it.trim() }.filter(String::isNotEmpty),
                        ),
                    )
                }
            }
            return
        }
        scope.launch {
            ready.await()
            val result = downloadMutex.withLock {
                downloadLocked(context.applicationContext, requests)
                // Reading the state inside the lock captures this run's terminal state before
                // another run can overwrite it.
                _state.value
            }
            withContext(Dispatchers.Main) { onComplete(result) }
        }
    }

    /**
     * Must be called while holding downloadMutex. It walks the requests in order and keeps going
     * after individual failures.
     */
    private suspend fun downloadLocked(context: Context, requests: List<String>) {
        // A new requestId per run lets observers tell runs apart.
        val runId = _state.value.requestId + 1L
        // Starts from the stored list, not from entries, so the merge and the write below use what
        // is persisted.
        var current = readInstalled(context).toMutableList()
        val installedThisRun = mutableListOf<String>()
        val failedThisRun = mutableListOf<String>()
        var terminalReason = GoogleFontFailure.NONE

        _state.value = _state.value.copy(
            phase = GoogleFontDownloadPhase.DOWNLOADING,
            requested = requests,
            current = requests.firstOrNull(),
            completed = 0,
            installed = emptyList(),
            failed = emptyList(),
            failure = GoogleFontFailure.NONE,
            requestId = runId,
        )

        // With three requests, completed is 0, 1, 2 before each family and 1, 2, 3 after it.
        requests.forEachIndexed { index, family ->
            _state.value = _state.value.copy(current = family, completed = index)
            // Exceptions become Failure outcomes, so one family cannot abort the rest of the run.
            val outcome = runCatching { downloadFamily(context, family) }
                .getOrElse { DownloadOutcome.Failure(classifyFailure(it)) }
            when (outcome) {
                is DownloadOutcome.Success -> {
                    // Replaces any entry with the same normalized family, then persists and
                    // publishes right away, so earlier successes survive later failures.
                    current.removeAll { normalize(it.family) == normalize(outcome.font.family) }
                    current.add(outcome.font)
                    writeInstalled(context, current)
                    publishInstalled(current)
                    installedThisRun += family
                }
                is DownloadOutcome.Failure -> {
                    failedThisRun += family
                    terminalReason = preferFailure(terminalReason, outcome.reason)
                }
            }
            _state.value = _state.value.copy(
                completed = index + 1,
                installed = installedThisRun.toList(),
                failed = failedThisRun.toList(),
            )
        }
        // The revision goes up once per run, and only if at least one family was installed.
        val finalActivationRevision = _state.value.activationRevision + if (installedThisRun.isNotEmpty()) 1 else 0
        // Any single failure makes the phase ERROR even when others succeeded; failure is NONE
        // only when every family succeeded.
        _state.value = _state.value.copy(
            phase = if (failedThisRun.isEmpty()) GoogleFontDownloadPhase.SUCCESS else GoogleFontDownloadPhase.ERROR,
            current = null,
            completed = requests.size,
            failure = if (failedThisRun.isEmpty()) GoogleFontFailure.NONE else terminalReason,
            activationRevision = finalActivationRevision,
        )
    }

    private fun downloadFamily(context: Context, family: String): DownloadOutcome {
        val root = rootDir(context)
        if (!root.exists() && !root.mkdirs()) {
            return DownloadOutcome.Failure(GoogleFontFailure.STORAGE)
        }
        // A full cache is rejected before any provider query is made.
        if (directoryBytes(root) >= MAX_CACHE_BYTES) {
            return DownloadOutcome.Failure(GoogleFontFailure.STORAGE)
        }
        // The regular upright 400 face is required; if the provider does not know the family, the
        // whole family fails.
        val canonical = query(context, family, 400, italic = false, bestEffort = false)
            ?: return DownloadOutcome.Failure(GoogleFontFailure.NOT_ON_GOOGLE_FONTS)
        // Faces are keyed by URI and collection index, so a best-effort query that returns the
        // canonical face again is stored once; insertion order keeps the canonical face at index
        // 0.
        val requests = linkedMapOf(canonical.identity() to canonical)
        // Bold and italic variants are optional; their query errors are ignored.
        listOf(700 to false, 400 to true, 700 to true).forEach { (weight, italic) ->
            runCatching { query(context, family, weight, italic, bestEffort = true) }
                .getOrNull()?.let { requests.putIfAbsent(it.identity(), it) }
        }

        // The first 24 hex characters of the hash of the trimmed lowercase name, so "Roboto" and "
        // roboto " share a folder; the form matches the pattern parseInstalledFont accepts.
        val directoryName = sha256(family).take(24)
        val destination = File(root, directoryName)
        // A folder that already holds a font file is reused without copying anything.
        if (destination.isDirectory && destination.listFiles()?.any(::isFontFile) == true) {
            VdNative.INSTANCE.addFallbackDir(root.absolutePath)
            if (!VdNative.INSTANCE.activateSystemFont(family)) {
                return DownloadOutcome.Failure(GoogleFontFailure.UNKNOWN)
            }
            return DownloadOutcome.Success(
                InstalledFont(family, directoryName, destination.listFiles()!!.first(::isFontFile).absolutePath),
            )
        }

        // Measured once before staging; each copied face is then added to this figure for the cap
        // check.
        val currentBytes = directoryBytes(root)
        // The leading dot and the nanoTime suffix keep staging folders apart from family folders
        // and from each other.
        val staging = File(root, ".tmp-$directoryName-${System.nanoTime()}")
        if (!staging.mkdirs()) return DownloadOutcome.Failure(GoogleFontFailure.STORAGE)
        try {
            var transferred = 0L
            // Index 1, weight 700, upright gives "01-700-normal.ttf"; the index prefix fixes the
            // sort order used to choose previewPath.
            requests.values.forEachIndexed { index, request ->
                val file = File(
                    staging,
                    String.format(
                        Locale.ROOT,
                        "%02d-%d-%s.ttf",
                        index,
                        request.weight,
                        if (request.isItalic) "italic" else "normal",
                    ),
                )
                transferred += copyProviderFont(context, request.uri, file)
                // With 120 MiB already cached, an 8 MiB face reaches exactly 128 MiB and passes;
                // one more byte throws.
                if (currentBytes + transferred > MAX_CACHE_BYTES) throw StorageLimitException()
            }
            // The family folder appears only after every face has been copied, by renaming the
            // finished staging folder.
            if (staging.listFiles()?.any(::isFontFile) != true ||
                !staging.renameTo(destination)
            ) {
                throw IOException("Could not commit font cache")
            }
        } catch (failure: Throwable) {
            // Any failure removes the staging folder, so partial downloads never reach the family
            // folder.
            staging.deleteRecursively()
            return DownloadOutcome.Failure(classifyFailure(failure))
        }
        VdNative.INSTANCE.addFallbackDir(root.absolutePath)
        // On activation failure the new folder is deleted so a later attempt does not take the
        // cached branch, and the root is registered again after the removal.
        if (!VdNative.INSTANCE.activateSystemFont(family)) {
            destination.deleteRecursively()
            VdNative.INSTANCE.addFallbackDir(root.absolutePath)
            return DownloadOutcome.Failure(GoogleFontFailure.UNKNOWN)
        }
        return DownloadOutcome.Success(
            InstalledFont(family, directoryName, destination.listFiles()!!.filter(::isFontFile).minBy { it.name }.absolutePath),
        )
    }

    /**
     * Returns the best usable face, null when the provider reports the family as unknown, or
     * throws for provider errors.
     */
    private fun query(
        context: Context,
        family: String,
        weight: Int,
        italic: Boolean,
        bestEffort: Boolean,
    ): FontsContractCompat.FontInfo? {
        // isSafeFamilyName has already rejected '&' and '=', so the family cannot add or override
        // query parameters.
        val query = "name=$family&weight=$weight&italic=${if (italic) 1 else 0}&besteffort=${if (bestEffort) "true" else "false"}"
        val providerQuery = FontRequest(
            PROVIDER_AUTHORITY,
            PROVIDER_PACKAGE,
            query,
            R.array.com_google_android_gms_fonts_certs,
        )
        // The signal is never cancelled, so fetchFonts runs until the provider answers.
        val cancel = CancellationSignal()
        val result = FontsContractCompat.fetchFonts(context, cancel, providerQuery)
        // Status 1: the provider's certificates did not match; any other non-zero status is a query error.
        if (result.statusCode == 1) throw FontSecurityException()
        if (result.statusCode != 0) throw FontProviderQueryException()
        val fonts = result.fonts
        // Result code 0 marks a usable face, 1 a family the provider does not know.
        fonts.filter { isResultOk(it) }
            .minByOrNull { abs(it.weight - weight) + if (it.isItalic == italic) 0 else 1000 }
            ?.let { return it }
        // With no usable face: an empty list is an error, all code 1 means an unknown family, and
        // any other mix is an error.
        if (fonts.isEmpty()) throw FontProviderQueryException()
        if (fonts.all { it.resultCode == 1 }) return null
        throw FontProviderQueryException()
    }

    private fun FontsContractCompat.FontInfo.identity(): Pair<android.net.Uri, Int> = uri to ttcIndex

    /**
     * Returns the number of bytes copied, which downloadFamily adds up for the cache cap.
     */
    private fun copyProviderFont(context: Context, uri: android.net.Uri, output: File): Long {
        val input = context.contentResolver.openInputStream(uri)
            ?: throw IOException("Font provider returned no data")
        input.use { source ->
            output.outputStream().use { target ->
                val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
                var copied = 0L
                while (true) {
                    val read = source.read(buffer)
                    if (read < 0) break
                    copied += read
                    // The count is checked before writing, so a file never grows past the per-face
                    // cap.
                    if (copied > MAX_FACE_BYTES) throw StorageLimitException()
                    target.write(buffer, 0, read)
                }
                // Flushes the face to disk before the staging folder is renamed.
                target.fd.sync()
                // Under 12 bytes cannot pass isFontFile, so the file is rejected here.
                if (copied < 12L) throw IOException("Invalid font data")
                return copied
            }
        }
    }

    /**
     * Looks up the family by trimmed, case-insensitive name and lists every font file in its
     * preview's folder, sorted by name; unknown families and unreadable folders give an empty
     * list.
     */
    fun installedFacePaths(family: String): List<String> {
        val normalized = family.trim()
        return entries.firstOrNull { it.name.equals(normalized, ignoreCase = true) }
            ?.previewPath
            ?.let(::File)
            ?.parentFile
            ?.listFiles()
            ?.filter(::isFontFile)
            ?.sortedBy { it.name }
            ?.map { absolutePathOf(it) }
            .orEmpty()
    }

    fun installedFontEntries(): List<FontEntry> = entries

    /**
     * Local names come from exact-face catalog fonts, system fonts and installed families; only
     * catalog cloud fonts count as downloadable, and MissingFontDetector decides the result.
     */
    fun missingFonts(documentFonts: Collection<String>): List<String> {
        val locallyAvailable = buildSet {
            FontCatalog.FONTS.filter(FontEntry::exactFace).forEach { add(normalize(it.name)) }
            SystemFontRepository.state.value.fonts.filter(FontEntry::exactFace).forEach {
                add(normalize(it.name))
            }
            state.value.installedNames.forEach { add(normalize(it)) }
        }
        val downloadable = FontCatalog.CLOUD_FONTS.mapTo(mutableSetOf()) { normalize(it.name) }
        return MissingFontDetector.analyze(documentFonts, locallyAvailable, downloadable).downloadable
    }

    /**
     * Files under noBackupFilesDir are left out of automatic backups.
     */
    private fun rootDir(context: Context): File = File(context.noBackupFilesDir, ROOT_DIR)
    /**
     * One entry per line. Invalid lines are dropped, and for duplicate families the first line
     * wins.
     */
    private fun readInstalled(context: Context): List<InstalledFont> {
        val encoded = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .getString(KEY_INSTALLED, null) ?: return emptyList()
        return encoded.lineSequence()
            .mapNotNull { parseInstalledFont(context, it) }
            .distinctBy { normalizedFamilyOf(it) }
            .toList()
    }

    /**
     * apply() writes asynchronously; the in-memory preferences are updated at once, so the next
     * readInstalled already sees the new list.
     */
    private fun writeInstalled(context: Context, installed: List<InstalledFont>) {
        val encoded = installed
            .distinctBy { normalizedFamilyOf(it) }
            .joinToString("\n") { encodeInstalledFont(it) }
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .edit().putString(KEY_INSTALLED, encoded).apply()
    }

    /**
     * The line "Open%20Sans", a tab, then a 24-hex-char folder name yields family "Open Sans".
     * Fields after the second are ignored.
     */
    private fun parseInstalledFont(context: Context, line: String): InstalledFont? {
        val fields = line.split('\t')
        if (fields.size < 2) return null
        val family = Uri.decode(fields[0]).trim()
        val directory = fields[1]
        // The strict hex pattern keeps the folder name from holding path separators or "..".
        if (!isSafeFamilyName(family) || !directory.matches(Regex("[a-f0-9]{24}"))) return null
        // An entry whose folder no longer holds a font file is dropped.
        val path = File(rootDir(context), directory).listFiles()
            ?.filter(::isFontFile)?.minByOrNull(File::getName)?.absolutePath
            ?: return null
        return InstalledFont(family, directory, path)
    }

    private fun publishInstalled(installed: List<InstalledFont>) {
        // Sorted by normalized family, so the order does not depend on install order.
        entries = installed
            .distinctBy { normalizedFamilyOf(it) }
            .sortedBy { normalizedFamilyOf(it) }
            .map {
                FontEntry(
                    it.family,
                    FontCatalog.familyForName(it.family),
                    true,
                    true,
                    it.previewPath,
                )
            }
        _state.value = _state.value.copy(installedNames = entries.mapTo(mutableSetOf()) { it.name })
    }

    /**
     * Counts every file under the root, including leftover staging folders.
     */
    private fun directoryBytes(file: File): Long = file.walkTopDown()
        .filter(File::isFile)
        .sumOf { it.length() }

    /**
     * The first real reason is kept unless a later one is PROVIDER_UNAVAILABLE or SECURITY.
     * UNKNOWN then SECURITY gives SECURITY; SECURITY then STORAGE stays SECURITY.
     */
    private fun preferFailure(first: GoogleFontFailure, second: GoogleFontFailure): GoogleFontFailure {
        if (first == GoogleFontFailure.NONE) return second
        if (second == GoogleFontFailure.PROVIDER_UNAVAILABLE || second == GoogleFontFailure.SECURITY) {
            return second
        }
        return first
    }

    /**
     * The specific types come before the generic ones they extend: StorageLimitException is an
     * IOException, and FontSecurityException is a SecurityException. Any other IOException falls
     * to UNKNOWN.
     */
    private fun classifyFailure(throwable: Throwable): GoogleFontFailure = when (throwable) {
        is StorageLimitException -> GoogleFontFailure.STORAGE
        is FontProviderQueryException -> GoogleFontFailure.UNKNOWN
        is FontSecurityException, is SecurityException -> GoogleFontFailure.SECURITY
        is PackageManager.NameNotFoundException -> GoogleFontFailure.PROVIDER_UNAVAILABLE
        else -> GoogleFontFailure.UNKNOWN
    }

    /**
     * Keeps safe cloud-font names that the catalog cannot substitute. For each case-insensitive
     * name the first spelling is kept, and at most 12 families are taken per call.
     */
    private fun prepareRequest(fontNames: Collection<String>): List<String> = fontNames
        .asSequence()
        .map { it.trim() }
        .filter(::isSafeFamilyName)
        .filter { FontCatalog.isCloudFont(it) }
        .filter { isMissingFromCatalog(it) }
        .distinctBy(::normalize)
        .take(12)
        .toList()

    /** Rejects names that are empty, too long, or could alter the provider query string. */
    private fun isSafeFamilyName(name: String): Boolean {
        val trimmed = name.trim()
        // The length limit applies to the trimmed name.
        return trimmed.isNotEmpty() && trimmed.length <= 100 && trimmed.none {
            it == '&' || it == '=' || Character.isISOControl(it)
        }
    }

    /**
     * The extension check ignores case; the 12-byte minimum matches the check in copyProviderFont.
     */
    private fun isFontFile(file: File): Boolean = file.isFile && file.length() >= 12 &&
        file.extension.lowercase(Locale.ROOT) in setOf("ttf", "otf", "ttc", "otc")

    /**
     * Every family comparison, the folder hash and the stored-list dedup use this form.
     */
    private fun normalize(family: String) = family.trim().lowercase(Locale.ROOT)

    @JvmStatic
    fun normalizedFamilyOf(font: InstalledFont) = normalize(font.family)

    /** One line of the installed list: encoded family, tab, directory. */
    @JvmStatic
    fun encodeInstalledFont(font: InstalledFont) = "${Uri.encode(font.family)}\t${font.directory}"

    /** Result code 0 marks a usable face. */
    @JvmStatic
    fun isResultOk(font: FontsContractCompat.FontInfo) = font.resultCode == 0

    /** A family the catalog has no compatible fallback for. */
    @JvmStatic
    fun isMissingFromCatalog(family: String) = FontCatalog.compatibleFallbackFor(family) == null

    @JvmStatic
    fun absolutePathOf(file: File): String = file.absolutePath

    @JvmStatic
    fun toHexByte(byte: Byte) = "%02x".format(Locale.ROOT, byte)
    /**
     * The hash input is trimmed and lowercased, so differently cased spellings map to the same
     * folder.
     */
    private fun sha256(value: String): String = MessageDigest.getInstance("SHA-256")
        .digest(value.trim().lowercase(Locale.ROOT).toByteArray())
        .joinToString("") { byte -> toHexByte(byte) }

    /**
     * Thrown for provider status 1 and mapped to SECURITY by classifyFailure.
     */
    class FontSecurityException : SecurityException()
    /**
     * Thrown for other provider errors and mapped to UNKNOWN.
     */
    class FontProviderQueryException : IOException()
    /**
     * Thrown when the per-face or total cache cap is exceeded, and mapped to STORAGE.
     */
    class StorageLimitException : IOException()
}
