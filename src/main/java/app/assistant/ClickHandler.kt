/*
 * Routes taps from the assistant sheet's controls to actions chosen by a kind code fixed at
 * construction. Kinds 0 and 2 close the sheet, and kind 1 starts the purchase flow through the
 * fragment's purchase launcher. Kind 3 hides the keyboard and starts speech recognition, and any
 * other kind hides the keyboard and sends a message.
 */
package app.assistant

import android.content.ActivityNotFoundException
import android.content.Intent
import android.speech.RecognizerIntent
import android.view.View
import com.briteto.pdfreader.pdfviewer.R
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import java.util.Locale

internal class ClickHandler(
    private val kind: Int,
    private val fragment: AiAssistantBottomSheet,
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                AiAssistantBottomSheet.statusLiveData
                fragment.dismiss()
            }
            1 -> {
                fragment.purchaseLauncher.launch(
                    fragment.createPurchaseIntent()
                )
            }
            2 -> {
                AiAssistantBottomSheet.statusLiveData
                fragment.dismiss()
            }
            3 -> {
                AiAssistantBottomSheet.statusLiveData
                // The window is force-unwrapped, so this throws if the sheet has no dialog window.
                fragment.dialog?.window!!.let { WindowCompat.getInsetsController(it, it.decorView).hide(WindowInsetsCompat.Type.ime()) }
                try {
                    val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                    intent.putExtra(
                        RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                        RecognizerIntent.LANGUAGE_MODEL_FREE_FORM
                    )
                    // The recogniser is asked for free-form speech in the device's default locale,
                    // given as a language tag such as en-US.
                    intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toLanguageTag())
                    intent.putExtra(RecognizerIntent.EXTRA_PROMPT, fragment.getString(R.string.speak_something))
                    // When speechLauncher is null, no recognition starts and nothing else happens.
                    fragment.speechLauncher?.launch(intent)

                } catch (_: ActivityNotFoundException) {
                    fragment.binding.ivVoice.alpha = 0.4f
                    fragment.binding.ivVoice.isEnabled = false

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            else -> {
                AiAssistantBottomSheet.statusLiveData
                fragment.dialog?.window!!.let { WindowCompat.getInsetsController(it, it.decorView).hide(WindowInsetsCompat.Type.ime()) }
                // Null is passed here, while the speech path passes the recognised phrase as text.
                fragment.sendMessage(null)
            }
        }
    }
}
