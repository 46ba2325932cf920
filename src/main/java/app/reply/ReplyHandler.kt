package app.reply

import app.assistant.AiAssistantBottomSheet
import chat.ChatCallback
import com.briteto.pdfreader.pdfviewer.App
import com.briteto.pdfreader.pdfviewer.v4.apis.models.chatv2.ChatResult
import com.briteto.pdfreader.pdfviewer.v4.database.V4AppDatabase
import com.briteto.pdfreader.pdfviewer.v4.models.V4AIMessage
import com.briteto.pdfreader.pdfviewer.v4.utils.AIUtils

/**
 * Reply to one message of the AI assistant sheet. The answer is stored as a type 2 message under
 * [contextKey] and [conversationId], so the sheet's observed message list shows it, and one
 * request is counted. An error shows as a temporary message (key "none-save") that is not stored.
 * [flag] is the sheet's fourth argument (false); nothing reads it.
 */
class ReplyHandler(
    val fragment: AiAssistantBottomSheet,
    val contextKey: String,
    val conversationId: String,
    val flag: Boolean
) : ChatCallback {

    override fun onSuccess(body: Any?) {
        val answer = (body as ChatResult?)?.data?.value?.text ?: return
        AIUtils.setRequestRemain(App.getMyApp())
        V4AppDatabase.instance?.dao?.insert(
            V4AIMessage(contextKey, 2, answer, conversationId, System.currentTimeMillis())
        )
    }

    override fun onError(message: String) {
        if (!fragment.isAdded) return
        val adapter = fragment.messageAdapter
        adapter.items = ArrayList<Any>(adapter.items).apply {
            add(V4AIMessage("none-save", 2, message, "", System.currentTimeMillis()))
        }.toList()
        adapter.notifyItemInserted(adapter.items.size - 1)
        fragment.binding.rcvMessage.scrollToPosition(adapter.items.size - 1)
    }
}
