package app.pdf.editor

import com.briteto.pdfreader.pdfviewer.App
import com.sysafen.ezteditor.feature.smartactions.AiPageRange
import java.io.File
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * PDF translation jobs by id. A job runs in the app's scope, so it outlives the sheet that
 * started it; the sheet and the foreground service follow it by id.
 */
object PdfTranslationJobStore {
    class Job(val id: String, val source: File)

    class Started(
        val job: Job,
        val progress: MutableStateFlow<TranslationProgress>,
        val result: Deferred<PdfTranslationResult>,
    )

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val jobs = ConcurrentHashMap<String, Started>()

    /** Starts translating [source]; a null [sourceLanguage] means auto-detect. */
    fun start(source: File, sourceLanguage: Language?, targetLanguage: Language, pageRange: AiPageRange?): Started {
        val job = Job(UUID.randomUUID().toString(), source)
        val progress = MutableStateFlow(TranslationProgress(TranslationStage.PREFLIGHT, 0, 0))
        val result = scope.async {
            PdfTranslator(App.instance).translateDocument(
                source, sourceLanguage?.tag.orEmpty(), targetLanguage.tag, pageRange,
            ) { progress.value = it }
        }
        val started = Started(job, progress, result)
        jobs[job.id] = started
        return started
    }

    fun result(id: String): Deferred<PdfTranslationResult>? = jobs[id]?.result

    /** Reports each progress step until the job ends, then returns its result or throws its failure. */
    suspend fun await(id: String, onProgress: (TranslationProgress) -> Unit): PdfTranslationResult {
        val started = jobs[id] ?: error("Unknown translation job $id.")
        return coroutineScope {
            val follower = launch { started.progress.collect { onProgress(it) } }
            try {
                started.result.await()
            } finally {
                follower.cancel()
                jobs.remove(id)
            }
        }
    }
}
