package com.briteto.pdfreader.pdfviewer.v4.tts

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import java.io.File

/**
 * Renders text to speech into filesDir/pdfAudio/audio.wav, the file the viewer plays. One instance
 * serves the app; onDone, onCancel and onError set what runs when the current render ends.
 */
class TextToSpeechHelper private constructor(context: Context) {
    private val appContext = context.applicationContext
    private var ready = false
    private var initFailed = false
    private var pendingText: String? = null
    private var done: (() -> Unit)? = null
    private var cancel: (() -> Unit)? = null
    private var error: ((String) -> Unit)? = null
    private val tts: TextToSpeech = TextToSpeech(appContext) { status ->
        ready = status == TextToSpeech.SUCCESS
        initFailed = !ready
        val text = pendingText
        pendingText = null
        if (!ready) {
            error?.invoke("TextToSpeech init failed: $status")
        } else if (text != null) {
            synthesize(text)
        }
    }

    init {
        tts.setOnUtteranceProgressListener(object : UtteranceProgressListener() {
            override fun onStart(utteranceId: String?) {}

            override fun onDone(utteranceId: String?) {
                done?.invoke()
            }

            @Deprecated("Deprecated in Java")
            override fun onError(utteranceId: String?) {
                error?.invoke("TextToSpeech error")
            }

            override fun onError(utteranceId: String?, errorCode: Int) {
                error?.invoke("TextToSpeech error $errorCode")
            }

            override fun onStop(utteranceId: String?, interrupted: Boolean) {
                cancel?.invoke()
            }
        })
    }

    /** Stops the render when the owner is destroyed. */
    fun registerLifecycle(owner: LifecycleOwner): TextToSpeechHelper {
        owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                stop()
            }
        })
        return this
    }

    fun saveAsAudio(text: String): TextToSpeechHelper {
        if (ready) {
            synthesize(text)
        } else if (initFailed) {
            Handler(Looper.getMainLooper()).post { error?.invoke("TextToSpeech init failed") }
        } else {
            pendingText = text
        }
        return this
    }

    fun onDone(action: () -> Unit): TextToSpeechHelper {
        done = action
        return this
    }

    fun onCancel(action: () -> Unit): TextToSpeechHelper {
        cancel = action
        return this
    }

    fun onError(action: (String) -> Unit): TextToSpeechHelper {
        error = action
        return this
    }

    fun stop() {
        pendingText = null
        tts.stop()
    }

    private fun synthesize(text: String) {
        val file = File(appContext.filesDir, "pdfAudio/audio.wav")
        file.parentFile?.mkdirs()
        if (tts.synthesizeToFile(text, null, file, UTTERANCE_ID) != TextToSpeech.SUCCESS) {
            error?.invoke("TextToSpeech could not render the text")
        }
    }

    companion object {
        private const val UTTERANCE_ID = "pdf_audio"

        @Volatile
        private var instance: TextToSpeechHelper? = null

        @JvmStatic
        fun getInstance(context: Context): TextToSpeechHelper =
            instance ?: synchronized(this) {
                instance ?: TextToSpeechHelper(context).also { instance = it }
            }
    }
}
