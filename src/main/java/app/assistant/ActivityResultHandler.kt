/*
 * Receives activity results for the assistant bottom sheet and branches on a kind code fixed at
 * construction. Kind 0 re-reads the stored premium flag and hides the remaining-requests row when
 * that flag is set. Every other kind treats the result as speech recognition output and forwards
 * the first recognised phrase as a chat message.
 */
package app.assistant

import android.app.Activity
import android.content.Context
import android.speech.RecognizerIntent
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import mu.bruno.lib.R

internal class ActivityResultHandler(
    private val kind: Int,
    private val fragment: AiAssistantBottomSheet
) : ActivityResultCallback<ActivityResult> {

    override fun onActivityResult(result: ActivityResult) {
        when (kind) {
            0 -> {
                AiAssistantBottomSheet.statusLiveData
                // The fragment is checked first because requireContext throws once the fragment is
                // detached.
                if (fragment.isAdded) {
                    val context: Context = fragment.requireContext()
                    val p = context.getSharedPreferences(
                        context.getString(R.string.app_name),
                        0
                    )
                    p.edit()
                    // Only a stored value of 1 hides the remaining-requests row; a missing key reads as 0.
                    if (p.getInt("Premium", 0) == 1) {
                        fragment.binding.layoutRemains.visibility = View.GONE
                    }
                }
            }
            else -> {
                AiAssistantBottomSheet.statusLiveData
                if (result.resultCode == Activity.RESULT_OK) {
                    // A cancelled result, a missing extra or an empty list sends nothing.
                    val text = result.data?.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
                    if (!text.isNullOrEmpty()) {
                        fragment.sendMessage(text[0])
                    }
                }
            }
        }
    }
}
