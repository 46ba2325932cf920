package app.assistant

import android.view.View
import collections.CollectionUtils
import com.briteto.pdfreader.pdfviewer.R
import model.ChatMessage

/**
 * kind fixes how p1 is read: 0 is a status string, 1 a message list, any other value a request
 * string.
 */
internal class StatusObserver(
    private val kind: Int,
    private val fragment: AiAssistantBottomSheet
) : Function1<Any?, Unit> {

    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(p1: Any?) {
        if (kind == 0) {
            val status = p1 as String?
            AiAssistantBottomSheet.statusLiveData
            // Null statuses and updates after the fragment is detached are dropped, since the
            // binding and getString need an attached fragment.
            if (status == null || !fragment.isAdded || fragment.activity == null) {
                return
            }

            // Status values other than these four leave the UI unchanged.
            when(status) {
                "Processing" -> {
                    fragment.binding.loadingView.visibility = View.VISIBLE
                    fragment.binding.inputContainer.visibility = View.GONE
                }
                "Destroyed" -> {
                    fragment.binding.loadingView.visibility = View.VISIBLE
                    fragment.binding.inputContainer.visibility = View.GONE
                }
                "Done" -> {
                    // loadingView is not hidden here; only contentView is shown.
                    fragment.binding.contentView.visibility = View.VISIBLE
                    fragment.loadSavedMessages()
                }

                "Failed" -> {
                    fragment.binding.loadingView.visibility = View.GONE
                    fragment.binding.inputContainer.visibility = View.VISIBLE
                    fragment.binding.contentView.visibility = View.GONE
                    // A new list is built from the current items plus the error message, so the
                    // adapter's existing list is not mutated.
                    val messages = ArrayList<ChatMessage>()
                    messages.addAll(fragment.messageAdapter.items)
                    messages.add(
                        ChatMessage(
                            System.currentTimeMillis(),
                            2,
                            "none-save",
                            fragment.getString(R.string.cant_read_pdf_file),
                            ""
                        )
                    )
                    fragment.messageAdapter.items = CollectionUtils.toList(messages)
                    fragment.messageAdapter.notifyItemRangeChanged(
                        0,
                        fragment.messageAdapter.items.size
                    )
                    fragment.binding.messageList.scrollToPosition(fragment.messageAdapter.items.size - 1)
                }
            }
        } else if (kind == 1) {
            // Unchecked cast: element types are not verified until items are read.
            val messages = p1 as List<ChatMessage>
            AiAssistantBottomSheet.statusLiveData
            fragment.binding.loadingView.visibility = View.GONE
            fragment.binding.inputContainer.visibility = View.VISIBLE
            fragment.messageAdapter.items = messages
            fragment.messageAdapter.notifyDataSetChanged()
            fragment.binding.messageList.scrollToPosition(fragment.messageAdapter.items.size - 1)
        } else {
            // Non-null cast, so a null p1 throws NullPointerException.
            val request = p1 as String
            AiAssistantBottomSheet.statusLiveData
            fragment.sendMessage(request)
        }
    }
}
