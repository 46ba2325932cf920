/*
 * Speaks a list of paragraph strings through one Android TextToSpeech engine, chunk by chunk, and
 * reports paragraph changes, progress snapshots, errors and completion to a Listener. start builds
 * the unit list with ReadAloudPlan and then creates the engine or reuses a ready one. The engine's
 * init result and each utterance's done or error callback are posted to the main handler, and the
 * companion handlers then check them and either speak the next unit, finish or fail. A session
 * counter goes up on every start and stop and is built into each utterance id and init request, so
 * results from an earlier play no longer match.
 */
package com.sysafen.ezteditor.feature.editor

import android.content.Context
import android.media.AudioAttributes
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import android.speech.tts.Voice
import java.util.Locale
import java.util.regex.Pattern

/**
 * Owns one system [TextToSpeech] engine and drives a [ReadAloudPlan]. All
 * public methods must be called on the main thread: the engine callbacks for
 * one utterance can arrive on the binder thread, so every transition that
 * matters is posted onto the main handler and guarded by a per-play `session`
 * number, which turns stop/pause mid-initialization races into clean no-ops
 * instead of stray playback.
 */
class ReadAloudController(context: Context, private val listener: Listener) {
    /**
     * Callbacks are made from whichever thread runs the controller method or posted runnable that
     * triggers them, which is the main thread for every path shown here.
     */
    interface Listener {
        fun onParagraphChanged(docParagraph: Int)
        fun onProgress(progress: ReadAloudProgress)
        fun onError(message: String)
        fun onFinished()
    }

    private val appContext: Context = context.applicationContext
    private val mainHandler = Handler(Looper.getMainLooper())

    private var engine: TextToSpeech? = null
    /**
     * Grows by one in both stop and start, so a start invalidates everything issued before it,
     * including a pending engine init.
     */
    private var session = 0
    private var requestedLanguageTag = ""
    private var units: List<ReadAloudUnit> = emptyList()
    private var paragraphs: List<String> = emptyList()
    private var unitIndex = 0
    /**
     * The value -1 means no paragraph has been announced yet, so the first spoken unit always
     * triggers onParagraphChanged.
     */
    private var lastParagraphIndex = -1
    private var state = ReadAloudState.IDLE
    private var initialized = false
    /**
     * Records which session created the current engine, which lets ensureEngine tell its own
     * pending init apart from a stale one.
     */
    private var engineInitSession = -1
    /**
     * Index into RATES, so the starting value of 1 selects 1.0x.
     */
    private var rateIndex = 1

    fun start(paragraphs: List<String>, languageTag: String, initiallyPaused: Boolean = false) {
        // Clears the previous play and bumps the session first, so callbacks still in flight from
        // that play are ignored.
        stop()
        if (paragraphs.isEmpty()) {
            return
        }
        this.paragraphs = paragraphs
        requestedLanguageTag = languageTag
        // The engine limit less a 32-character margin, capped at 3500 and never below the 80 that
        // ReadAloudPlan requires; for example, an engine limit of 4000 gives min(3968, 3500) =
        // 3500.
        val maxChunk = minOf(
            TextToSpeech.getMaxSpeechInputLength() - 32,
            MAX_CHUNK_CHARS,
        ).coerceAtLeast(80)
        units = ReadAloudPlan.build(paragraphs, maxChunk)
        if (units.isEmpty()) {
            return
        }
        unitIndex = 0
        lastParagraphIndex = -1
        // With initiallyPaused the engine is still created below, but onEngineInitResult only
        // configures it and does not speak until resume.
        state = ReadAloudLifecyclePolicy.startingState(initiallyPaused)
        session += 1
        publish()
        ensureEngine()
    }

    fun pause() {
        // This is a no-op for IDLE, FINISHED and PAUSED, because pausedState returns those states
        // unchanged.
        if (state != ReadAloudLifecyclePolicy.pausedState(state)) {
            val wasPlaying = state == ReadAloudState.PLAYING
            state = ReadAloudLifecyclePolicy.pausedState(state)
            // An INITIALIZING play has nothing queued in the engine, so only PLAYING needs
            // engine.stop.
            if (wasPlaying) {
                engine?.stop()
            }
            publish()
        }
    }

    fun resume() {
        if (state != ReadAloudState.PAUSED) {
            return
        }
        // Resuming re-speaks the whole current unit from its beginning, because speakCurrent uses
        // QUEUE_FLUSH.
        if (initialized) {
            speakCurrent()
        } else {
            state = ReadAloudState.INITIALIZING
            publish()
            ensureEngine()
        }
    }

    fun togglePause() {
        when (state) {
            ReadAloudState.PLAYING -> pause()
            ReadAloudState.PAUSED -> resume()
            else -> Unit
        }
    }

    fun stop() {
        // Any utterance ids or init callbacks that are still outstanding now carry an older
        // session and fail their equality checks. No progress is published here.
        session += 1
        engine?.stop()
        paragraphs = emptyList()
        units = emptyList()
        unitIndex = 0
        lastParagraphIndex = -1
        state = ReadAloudState.IDLE
    }

    fun shutdown() {
        stop()
        // After this, the next start creates a fresh engine, because initialized is false and
        // engine is null.
        engine?.shutdown()
        engine = null
        initialized = false
    }

    /**
     * Cycles 0.8x→1x→1.2x→1.5x→0.8x and returns the applied multiplier.
     */
    fun cycleRate(): Float {
        // Starting from index 1 (1.0x), the first call selects index 2 and returns 1.2.
        rateIndex = (rateIndex + 1) % RATES.size
        engine?.setSpeechRate(RATES[rateIndex])
        publish()
        return RATES[rateIndex]
    }

    fun isActive(): Boolean = state != ReadAloudState.IDLE && state != ReadAloudState.FINISHED

    private fun ensureEngine() {
        if (initialized) {
            configureAndSpeak()
            return
        }
        // Init is already pending for this play; its callback will configure and speak, so a second
        // engine is not created. A pending engine from an earlier play is replaced.
        if (engine != null && engineInitSession == session) {
            return
        }
        engine?.shutdown()
        val initSession = session
        engineInitSession = initSession
        // The init result may arrive off the main thread; it is ignored once a newer session started.
        engine = TextToSpeech(appContext, ReadAloudInitListener(this, initSession))
    }

    private fun configureAndSpeak() {
        val tts = engine ?: return
        // Falls back to the device locale when the tag is blank or parses to an empty language, as
        // forLanguageTag does for "und".
        val locale = requestedLanguageTag.takeIf(String::isNotBlank)
            ?.let(Locale::forLanguageTag)
            ?.takeIf { it.language.isNotBlank() }
            ?: Locale.getDefault()
        val languageResult = tts.setLanguage(locale)
        if (languageResult == TextToSpeech.LANG_MISSING_DATA ||
            languageResult == TextToSpeech.LANG_NOT_SUPPORTED
        ) {
            val name = locale.getDisplayLanguage(Locale.getDefault()).ifBlank { locale.toLanguageTag() }
            fail(appContext.getString(R.string.ed_read_aloud_language_error, name))
            return
        }
        // Only offline voices in the right language are considered. An exact tag match adds
        // 10,000, otherwise a matching script adds 2,000 and a matching country adds 1,000. Voice
        // quality constants go up to 500, so these bonuses outrank quality; for a request of
        // "sr-Latn-RS", an "sr-Latn" voice scores quality+2000 and beats an "sr-RS" voice at
        // quality+1000.
        val offlineVoice = tts.voices.orEmpty()
            .asSequence()
            .filter { matchesVoiceLocale(locale, it) }
            .maxByOrNull { voice ->
                voice.quality +
                    if (voice.locale.toLanguageTag().equals(locale.toLanguageTag(), true)) {
                        10_000
                    } else {
                        (if (!locale.script.isNullOrBlank() && voice.locale.script == locale.script) 2_000 else 0) +
                            (if (!locale.country.isNullOrBlank() && voice.locale.country == locale.country) 1_000 else 0)
                    }
            }
        val defaultVoice = tts.voice
        // When no offline voice matches, the engine's current voice is kept only if it is offline
        // and in the requested language.
        if (offlineVoice != null) {
            tts.voice = offlineVoice
        } else if (defaultVoice == null ||
            defaultVoice.isNetworkConnectionRequired ||
            !defaultVoice.locale.language.equals(locale.language, true)
        ) {
            val name = locale.getDisplayLanguage(Locale.getDefault()).ifBlank { locale.toLanguageTag() }
            fail(appContext.getString(R.string.ed_read_aloud_offline_voice_error, name))
            return
        }
        tts.setSpeechRate(RATES[rateIndex])
        // During a PAUSED start the rate and voice are still set, but speaking waits for resume.
        if (state == ReadAloudState.INITIALIZING) {
            speakCurrent()
        }
    }

    private fun speakCurrent() {
        val tts = engine ?: return
        val unit = units.getOrNull(unitIndex)
        if (unit == null) {
            finish()
            return
        }
        if (unit.paragraphIndex != lastParagraphIndex) {
            lastParagraphIndex = unit.paragraphIndex
            listener.onParagraphChanged(unit.paragraphIndex)
        }
        state = ReadAloudState.PLAYING
        publish()
        // The id has the form "session:unit", for example "3:5", and must equal the id handleDone
        // or handleSpeechError rebuilds, or the callback is dropped.
        val id = "$session:$unitIndex"
        if (tts.speak(unit.text, TextToSpeech.QUEUE_FLUSH, Bundle(), id) ==
            TextToSpeech.ERROR
        ) {
            fail(appContext.getString(R.string.ed_read_aloud_speak_error))
        }
    }

    private fun finish() {
        state = ReadAloudState.FINISHED
        publish()
        listener.onFinished()
    }

    private fun fail(message: String) {
        stop()
        listener.onError(message)
    }

    private fun publish() {
        // When units is empty after stop, this falls back to paragraph 0 of an empty list, which
        // gives an empty preview and a count of 0.
        val currentParagraph = units.getOrNull(unitIndex)?.paragraphIndex
            ?: lastParagraphIndex.coerceAtLeast(0)
        val paragraphText = paragraphs.getOrNull(currentParagraph) ?: ""
        listener.onProgress(
            ReadAloudProgress(
                state = state,
                paragraphIndex = currentParagraph,
                paragraphCount = paragraphs.size,
                preview = Pattern.compile("\\s+").matcher(paragraphText).replaceAll(" ").take(PREVIEW_CHARS),
                rate = RATES[rateIndex],
            ),
        )
    }

    /**
     * Android binder callbacks are asynchronous. Validate the utterance after
     * reaching the main thread so a delayed terminal callback from one unit
     * can never advance the queue owned by a newer unit or newer [session].
     */
    private val progressListener = object : UtteranceProgressListener() {
        override fun onStart(utteranceId: String?) = Unit

        override fun onDone(utteranceId: String?) {
            mainHandler.post(ProgressRunnable(this@ReadAloudController, utteranceId))
        }

        override fun onError(utteranceId: String?) {
            onSpeechError(utteranceId)
        }

        override fun onError(utteranceId: String?, errorCode: Int) {
            onSpeechError(utteranceId)
        }

        private fun onSpeechError(utteranceId: String?) {
            mainHandler.post(ProgressRunnable(utteranceId, this@ReadAloudController))
        }
    }

    companion object {
        private const val MAX_CHUNK_CHARS = 3500
        private const val PREVIEW_CHARS = 120
        private val RATES = floatArrayOf(0.8f, 1.0f, 1.2f, 1.5f)

        /** An offline voice in the requested language. */
        @JvmStatic
        fun matchesVoiceLocale(locale: Locale, voice: Voice): Boolean =
            !voice.isNetworkConnectionRequired && voice.locale.language.equals(locale.language, true)

        /** The engine's init result for the play numbered initSession, handled on the main thread. */
        @JvmStatic
        fun postEngineInit(initSession: Int, controller: ReadAloudController, status: Int) {
            controller.mainHandler.post(DeferredRunnable(initSession, controller, status))
        }

        @JvmStatic
        fun onEngineInitResult(initSession: Int, controller: ReadAloudController, status: Int) {
            // Drops results for an engine created by an earlier play.
            if (initSession != controller.session) {
                return
            }
            // A PAUSED play still accepts the init so the engine is ready, while IDLE or FINISHED
            // states are ignored.
            if (controller.state != ReadAloudState.INITIALIZING && controller.state != ReadAloudState.PAUSED) {
                return
            }
            if (status != TextToSpeech.SUCCESS) {
                controller.fail(controller.appContext.getString(R.string.ed_read_aloud_init_error))
                return
            }
            controller.initialized = true
            // The progress listener is attached only after a successful init, so no utterance
            // callbacks arrive before the engine is ready.
            controller.engine?.setOnUtteranceProgressListener(controller.progressListener)
            controller.engine?.setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_ASSISTANCE_ACCESSIBILITY)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build(),
            )
            controller.configureAndSpeak()
        }

        /** An utterance finished: the next unit is spoken, or the play ends after the last. */
        @JvmStatic
        fun handleDone(controller: ReadAloudController, utteranceId: String?) {
            val currentId = "${controller.session}:${controller.unitIndex}"
            // The engine stays on the current unit until the matching done arrives; when the last
            // unit completes, the play finishes.
            if (utteranceId == currentId && controller.state == ReadAloudState.PLAYING && controller.unitIndex < controller.units.lastIndex) {
                controller.unitIndex += 1
                controller.speakCurrent()
            } else if (utteranceId == currentId && controller.state == ReadAloudState.PLAYING) {
                controller.finish()
            }
        }

        @JvmStatic
        fun handleSpeechError(controller: ReadAloudController, utteranceId: String?) {
            // An error for a unit that is no longer current, or one arriving while paused, does
            // not stop the play.
            if (utteranceId == "${controller.session}:${controller.unitIndex}" && controller.state == ReadAloudState.PLAYING) {
                controller.fail(controller.appContext.getString(R.string.ed_read_aloud_speak_error))
            }
        }
    }
}
