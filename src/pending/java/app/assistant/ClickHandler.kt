package app.assistant

import android.content.ActivityNotFoundException
import android.content.Intent
import android.speech.RecognizerIntent
import android.view.View
import com.briteto.pdfreader.pdfviewer.R
import com.facebook.appevents.n
import java.util.Locale

/**
 * kind picks the action; 0 and 2 both just dismiss.
 */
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
                fragment.speechLauncher.launch(
                    fragment.createPurchaseIntent()
                )
            }
            2 -> {
                AiAssistantBottomSheet.statusLiveData
                fragment.dismiss()
            }
            3 -> {
                AiAssistantBottomSheet.statusLiveData
                // The non-null assertion throws NullPointerException when the dialog or its window
                // is absent.
                n.L(fragment.dialog?.window!!)
                try {
                    val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                    intent.putExtra(
                        RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                        RecognizerIntent.LANGUAGE_MODEL_FREE_FORM
                    )
                    intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault())
                    intent.putExtra(RecognizerIntent.EXTRA_PROMPT, fragment.getString(R.string.speak_something))
                    fragment.voiceRecognizerLauncher.launch(intent)

                } catch (_: ActivityNotFoundException) {
                    fragment.binding.voiceButton.alpha = 0.4f
                    fragment.binding.voiceButton.isEnabled = false

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            else -> {
                AiAssistantBottomSheet.statusLiveData
                n.L(fragment.dialog?.window!!)
                fragment.sendMessage(null)
            }
        }
    }
}
