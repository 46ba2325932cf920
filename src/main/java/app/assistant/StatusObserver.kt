/*
 * Reacts to values observed for the assistant sheet and reads the argument according to a kind
 * code fixed at construction. Kind 0 takes a status string and switches between the processing
 * view and the chat content. Kind 1 takes the full message list and shows it. Any other kind takes
 * a request string and sends it as a message.
 */
package app.assistant

import android.view.View
import com.briteto.pdfreader.pdfviewer.R
import com.briteto.pdfreader.pdfviewer.v4.models.V4AIMessage

internal class StatusObserver(
    private val kind: Int,
    private val fragment: AiAssistantBottomSheet
) : Function1<Any?, Unit> {

    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(p1: Any?) {
        if (kind == 0) {
            val status = p1 as String?
            AiAssistantBottomSheet.statusLiveData
            // Null statuses are ignored, and nothing is touched unless the fragment is added and
            // has an activity.
            if (status == null || !fragment.isAdded || fragment.activity == null) {
                return
            }

            // Any status other than these four changes nothing; Processing and Destroyed both show
            // the processing view.
            when(status) {
                "Processing" -> {
                    fragment.binding.layoutProcessing.visibility = View.VISIBLE
                    fragment.binding.layoutContent.visibility = View.GONE
                }
                "Destroyed" -> {
                    fragment.binding.layoutProcessing.visibility = View.VISIBLE
                    fragment.binding.layoutContent.visibility = View.GONE
                }
                "Done" -> {
                    // layoutProcessing is not hidden here; only layoutMessage is shown.
                    fragment.binding.layoutMessage.visibility = View.VISIBLE
                    fragment.loadSavedMessages()
                }

                "Failed" -> {
                    fragment.binding.layoutProcessing.visibility = View.GONE
                    fragment.binding.layoutContent.visibility = View.VISIBLE
                    fragment.binding.layoutMessage.visibility = View.GONE
                    // A new list is built rather than the adapter's list being changed. With three
                    // messages, the copy holds four, and both the insert notice and the scroll use
                    // index 3.
                    val messages = ArrayList<V4AIMessage>()
                    messages.addAll(fragment.messageAdapter.items as List<V4AIMessage>)
                    messages.add(
                        V4AIMessage(
                            "none-save",
                            2,
                            fragment.getString(R.string.cant_read_pdf_file),
                            "",
                            System.currentTimeMillis()
                        )
                    )
                    fragment.messageAdapter.items = messages.toList()
                    fragment.messageAdapter.notifyItemInserted(
                        fragment.messageAdapter.items.size - 1
                    )
                    fragment.binding.rcvMessage.scrollToPosition(fragment.messageAdapter.items.size - 1)
                }
            }
        } else if (kind == 1) {
            val messages = p1 as List<V4AIMessage>
            AiAssistantBottomSheet.statusLiveData
            fragment.binding.layoutProcessing.visibility = View.GONE
            fragment.binding.layoutContent.visibility = View.VISIBLE
            // The whole list replaces the adapter's items, so a full refresh is signalled instead
            // of a single insert.
            fragment.messageAdapter.items = messages
            fragment.messageAdapter.notifyDataSetChanged()
            fragment.binding.rcvMessage.scrollToPosition(fragment.messageAdapter.items.size - 1)
        } else {
            // This is a non-null cast, so a null request throws here.
            val request = p1 as String
            AiAssistantBottomSheet.statusLiveData
            fragment.sendMessage(request)
        }
    }
}
