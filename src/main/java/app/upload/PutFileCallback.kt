package app.upload

import android.util.Log
import app.dispatch2.DispatchRunnable
import chat.ChatCallback
import com.briteto.pdfreader.pdfviewer.v4.apis.models.chatv2.ChatResult
import com.briteto.pdfreader.pdfviewer.v5.activities.AllToolsActivity
import java.io.File

/**
 * Answer of the All tools chat upload of [file] (AllToolsClickHandler action 15, built with kind
 * 18): DispatchRunnable kind 12 stores the chat's first message and tells [activity] the upload
 * ended (task 20); an error reaches the same branch with no result, which ends with task 21.
 */
class PutFileCallback(val activity: AllToolsActivity, val file: File, val kind: Int) : ChatCallback {

    override fun onSuccess(body: Any?) {
        DispatchRunnable(12, body as ChatResult?, activity, file).run()
    }

    override fun onError(message: String) {
        Log.e("Server", "putFile: $message")
        DispatchRunnable(12, null, activity, file).run()
    }
}
