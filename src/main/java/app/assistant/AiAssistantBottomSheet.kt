/*
 * Shows a bottom-sheet chat about one PDF file. The value in statusLiveData decides whether saved
 * messages load from the Room database or a temporary "cannot read" notice is shown. Typed or
 * spoken text is stored as a user message under the key and conversation id of the last listed
 * message, then sent through a Retrofit chat service whose reply goes to a ReplyHandler. The
 * adapter's items list is always replaced as a whole, never edited in place. Messages whose
 * fileHash is "none-save" are temporary and are stripped once processing succeeds or a message is
 * sent.
 */
package app.assistant

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.speech.RecognizerIntent
import android.util.Base64
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.room.Room
import app.auth.ApiRequests
import app.auth.ChatService
import app.auth.TokenProvider
import app.chat.adapter.MultiTypeAdapter
import com.briteto.pdfreader.pdfviewer.databinding.FragmentV4AiAssistantBinding
import com.briteto.pdfreader.pdfviewer.v4.models.V4AIMessage
import app.remote.ChatCallback
import app.reply.ReplyHandler
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.bumptech.glide.c_2
import com.briteto.pdfreader.pdfviewer.v4.activities.V4PurchaseActivity
import com.briteto.pdfreader.pdfviewer.v4.activities.V4PurchaseNoAdsActivity
import com.briteto.pdfreader.pdfviewer.v4.apis.models.chatv2.ChatBody
import com.briteto.pdfreader.pdfviewer.v4.database.V4AppDatabase
import com.briteto.pdfreader.pdfviewer.Utils.ViewUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import mu.bruno.lib.R
import java.io.File
import java.nio.charset.StandardCharsets
import java.util.ArrayList
import java.util.Locale

class AiAssistantBottomSheet : BottomSheetDialogFragment() {

    /**
     * Path of the PDF whose saved chat is shown; while it is null, loadSavedMessages loads
     * nothing.
     */
    var filePath: String? = null
    var speechLauncher : ActivityResultLauncher<Intent>? = null

    companion object {
        /**
         * Shared by every instance; only "Done" and "Failed" are acted on, both when the view is
         * created and on each later change, and any other value leaves the layouts unchanged.
         */
        @JvmField val statusLiveData: MutableLiveData<String> = MutableLiveData()

        /**
         * Copies the items, drops each V4AIMessage whose fileHash is "none-save", keeps every
         * other item (including items that are not V4AIMessage) and redraws the whole list.
         */
        fun removeTemporaryMessages(fragment: AiAssistantBottomSheet) {
            fragment.messageAdapter.items = ArrayList(fragment.messageAdapter.items).apply {
                removeIf { (it as? V4AIMessage)?.fileHash == "none-save" }
            }.toList()
            fragment.messageAdapter.notifyDataSetChanged()
        }
    }

    lateinit var binding: FragmentV4AiAssistantBinding
    lateinit var messageAdapter: MultiTypeAdapter

    override fun getTheme(): Int = R.style.Widget_AppTheme_BottomSheet
    /**
     * Registered at construction; whatever result the purchase screen returns, the
     * remaining-requests label is rebuilt from the value of c_2.u.
     */
    val purchaseLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            binding.requestRemain.text = String.format(
                Locale.getDefault(),
                getString(com.briteto.pdfreader.pdfviewer.R.string.d_request_remaining),
                c_2.u(requireActivity())
            )
        }
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog =
            super.onCreateDialog(savedInstanceState)

        // The sheet's FrameLayout can only be found once the dialog is shown, so sizing waits for
        // the show listener.
        dialog.setOnShowListener {
            configureBottomSheet(it as BottomSheetDialog)
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentV4AiAssistantBinding.inflate(layoutInflater)
        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Only a RESULT_OK with a non-empty first recognition result is sent; a cancelled or empty
        // recognition sends nothing.
        speechLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                val spokenText = result.data
                    ?.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
                    ?.firstOrNull()

                if (!spokenText.isNullOrEmpty()) {
                    sendMessage(spokenText)
                }
            }
        }


        messageAdapter = MultiTypeAdapter().apply {
            items = listOf()
        }
        // Lets the adapter scroll the list to its last item, keeping the newest message in view.
        messageAdapter.extra = {
            binding.rcvMessage.scrollToPosition(messageAdapter.items.size - 1)
        }
        binding.rcvMessage.layoutManager = LinearLayoutManager(requireActivity())
        binding.rcvMessage.adapter = messageAdapter

        binding.ivClose.setOnClickListener {
            dismiss()
        }
        // Any exception while checking for a speech recognizer is printed, and the voice button
        // then stays enabled.
        try {
            hideVoiceInputIfUnavailable()
        } catch (e: Exception){
            e.printStackTrace()
        }

        binding.subscribe.setOnClickListener {
            purchaseLauncher.launch(createPurchaseIntent())
        }

        binding.toggle.setOnClickListener {
            dismiss()
        }

        binding.ivVoice.setOnClickListener {
            val intent = Intent(
                RecognizerIntent.ACTION_RECOGNIZE_SPEECH
            ).apply {
                putExtra(
                    RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                    RecognizerIntent.LANGUAGE_MODEL_FREE_FORM
                )
                putExtra(
                    RecognizerIntent.EXTRA_LANGUAGE,
                    Locale.getDefault().toLanguageTag()
                )
                putExtra(
                    RecognizerIntent.EXTRA_PROMPT,
                    "Đang nghe..."
                )
            }

            speechLauncher?.launch(intent)
        }

        binding.requestRemain.text =
            String.format(Locale.getDefault(), getString(com.briteto.pdfreader.pdfviewer.R.string.d_request_remaining), c_2.u(requireActivity()))

        val context: Context = requireActivity()
        val prefs =
            context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE)
        prefs.edit()
        // A Premium value of 1 hides the remaining-requests row; any other value, including the
        // default 0 when the key is missing, shows it.
        prefs.getInt("Premium", 0).also {
            if (it == 1) {
                binding.layoutRemains.visibility = View.GONE
            } else {
                binding.layoutRemains.visibility = View.VISIBLE
            }
        }
        // Enter, Go or Done sends the text; the listener returns true for every action, so the
        // editor never handles the event itself.
        binding.editMessage.setOnEditorActionListener { _, actionId, event ->
            if ((event != null && (event.keyCode == KeyEvent.KEYCODE_ENTER))
                    .or(actionId == EditorInfo.IME_ACTION_GO)
                    .or(actionId == EditorInfo.IME_ACTION_DONE)
            ) {
                sendMessage()
            }
            true
        }
        ViewUtils.singleClick(binding.ivSend, View.OnClickListener {
            sendMessage()
        })
        // Applies the status already held at creation; on "Failed" the input row is hidden and one
        // temporary notice with role 2 and fileHash "none-save" is appended.
        statusLiveData.value.let {
            if (it == "Done") {
                binding.layoutMessage.visibility = View.VISIBLE
                loadSavedMessages()
            } else if (it == "Failed") {
                binding.layoutProcessing.visibility = View.GONE
                binding.layoutContent.visibility = View.VISIBLE
                binding.layoutMessage.visibility = View.GONE

                messageAdapter.items = ArrayList<Any>().apply {
                    addAll(messageAdapter.items)
                    val onCreate1 = getString(com.briteto.pdfreader.pdfviewer.R.string.cant_read_pdf_file)
                    val currentTimeMillis = System.currentTimeMillis()
                    add(V4AIMessage("none-save", 2, onCreate1, "", currentTimeMillis))
                }.toList()
                messageAdapter.notifyItemRangeChanged(0, messageAdapter.items.size)
                binding.rcvMessage.scrollToPosition(messageAdapter.items.size - 1)
            }
        }
        statusLiveData.observe(viewLifecycleOwner, Observer {
            if (it == "Done") {
                binding.layoutProcessing.visibility = View.GONE
                binding.layoutContent.visibility = View.VISIBLE
                binding.layoutMessage.visibility = View.VISIBLE
                // Temporary notices are removed before the stored history replaces the list.
                removeTemporaryMessages(this)
                loadSavedMessages()
            } else if (it == "Failed") {
                binding.layoutProcessing.visibility = View.GONE
                binding.layoutContent.visibility = View.VISIBLE
                binding.layoutMessage.visibility = View.GONE

                val onCreate = messageAdapter.items
                messageAdapter.items = ArrayList<Any>().apply {
                    addAll(onCreate)
                    val onCreate1 = getString(com.briteto.pdfreader.pdfviewer.R.string.cant_read_pdf_file)
                    val currentTimeMillis = System.currentTimeMillis()
                    // Adds the notice only when no "none-save" item is present, so repeated
                    // failures still show a single notice.
                    if (onCreate.none { m -> (m as? V4AIMessage)?.fileHash == "none-save" }) add(V4AIMessage("none-save", 2, onCreate1, "", currentTimeMillis))
                }.toList()
                messageAdapter.notifyItemRangeChanged(0, messageAdapter.items.size)
                binding.rcvMessage.scrollToPosition(messageAdapter.items.size - 1)
            }
        })
    }
    fun hideVoiceInputIfUnavailable() {
        val packageManager =
            requireActivity().packageManager

        val speechIntent = Intent(
            RecognizerIntent.ACTION_RECOGNIZE_SPEECH
        )

        val activities =
            packageManager.queryIntentActivities(
                speechIntent,
                0
            )

        // With zero activities able to handle ACTION_RECOGNIZE_SPEECH, the voice button is
        // disabled and dimmed to 40% opacity.
        if (activities.isEmpty()) {
            binding.ivVoice.isEnabled = false
            binding.ivVoice.alpha = 0.4f
        }
    }
    fun loadSavedMessages() {
        // History loads only for a non-null path to an existing file; otherwise the current list
        // is left as it is.
        if (filePath != null) {
            val activity = requireActivity()
            val file = File(filePath!!)
            val messages = if (!file.exists()) {
                null
            } else {
                // The file signature is its path, modification time and size
                val signature = file.path + "-" + file.lastModified() + "-" + file.length()
                // Example: path /a.pdf, modified at 1000 with size 20, gives "/a.pdf-1000-20"
                // before encoding. Base64.DEFAULT adds a trailing newline that becomes part of the
                // key, and any change to path, time or size gives a different key and so a
                // different history.
                val encodedKey =
                    Base64.encodeToString(signature.toByteArray(StandardCharsets.UTF_8), Base64.DEFAULT)
                // The database is built lazily under the name "signature_db" with main-thread
                // queries allowed; sendMessage repeats the same setup, so either method may run
                // first.
                if (V4AppDatabase.instance == null) {
                    V4AppDatabase.instance =
                        Room.databaseBuilder(activity, V4AppDatabase::class.java, "signature_db")
                            .allowMainThreadQueries()
                            .build()
                }
                val database = V4AppDatabase.instance!!
                database.dao.getAllMessages(encodedKey)
            }
            // Each emission replaces the whole list with the stored messages minus nulls, which
            // also drops any temporary notice.
            messages?.observe(viewLifecycleOwner, Observer {
                messageAdapter.items = it.orEmpty().filterNotNull()
            })
        }
    }

    /**
     * Text passed in, as from speech, is used as given. Otherwise the edit field is read and
     * cleared, and a blank field or an empty list ends the call.
     */
    fun sendMessage(text1: String? = null) {
        val text =
            text1 ?: (if (binding.editMessage.text.isNullOrBlank() || messageAdapter.items.isEmpty()) return else binding.editMessage.text.toString()
                .also { binding.editMessage.text.clear() })

        // When the value from c_2.u is zero or less, only a Premium value of 1 lets the send go
        // on. In every other case the field is cleared and the purchase screen opens.
        if (c_2.u(requireContext()) <= 0){
            val prefs =
                requireContext().getSharedPreferences(getString(R.string.app_name), Context.MODE_PRIVATE)
            prefs.edit()
            if (prefs.getInt("Premium", 0) != 1){

                binding.editMessage.text.clear()
                purchaseLauncher.launch(createPurchaseIntent())
                return
            }

        }

        val metadata: V4AIMessage
        try {
            // The last item supplies the conversation id and key for the new message. With an
            // empty list, or a last item that is not a V4AIMessage, the send stops here without
            // any message.
            metadata = messageAdapter.items.last() as V4AIMessage
        } catch (e: Exception) {
            return
        }


        val conversationId = metadata.sourceId
        val contextKey = metadata.fileHash
        val databaseContext = requireContext()
        if (V4AppDatabase.instance == null) {
            V4AppDatabase.instance =
                Room.databaseBuilder(databaseContext, V4AppDatabase::class.java, "signature_db")
                    .allowMainThreadQueries()
                    .build()
        }
        val database = V4AppDatabase.instance!!
        val currentTimeMillis = System.currentTimeMillis()
        // The user message is stored with role 3 before any request, using the previous message's
        // fileHash as key and its sourceId as conversation id.
        database.dao.insert(
            V4AIMessage(
                contextKey,
                3, text, conversationId, currentTimeMillis
            )
        )

        val options = ChatBody(conversationId, text)

        // 200 ms later, temporary notices are removed from the list.
        Handler(requireActivity().mainLooper).postDelayed({
            removeTemporaryMessages(this)
        }, 200L)

        val context: Context = requireActivity()
        // The ReplyHandler gets the same key and conversation id, so the reply joins this
        // conversation.
        val replyHandler = ReplyHandler(this, contextKey, conversationId, false)
        val token = TokenProvider.getAccessToken(context)
        // A token of "failed" from TokenProvider means no request is made, and the handler gets
        // the authorization error instead.
        if (token != "failed") {
            val retrofit = ApiRequests.retrofit
            retrofit?.create(ChatService::class.java)
                ?.sendChat(options, "application/json", token)
                ?.enqueue(ChatCallback(replyHandler, context))
            // With no Retrofit instance no request was queued, so the handler gets the network
            // error.
            if (ApiRequests.retrofit == null) {
                replyHandler.onError(context.getString(com.briteto.pdfreader.pdfviewer.R.string.network_error))
                return
            }
        } else {
            replyHandler.onError(context.getString(com.briteto.pdfreader.pdfviewer.R.string.authorization_error))
        }
    }

    fun createPurchaseIntent(): Intent {
        // A result of "a" from c_2.t opens V4PurchaseActivity; any other result, including null,
        // opens V4PurchaseNoAdsActivity.
        return when (c_2.t(context)) {
            "a" -> {
                Intent(context, V4PurchaseActivity::class.java)
            }
            else -> {
                Intent(context, V4PurchaseNoAdsActivity::class.java)
            }
        }
    }
    fun configureBottomSheet(dialog: BottomSheetDialog) {
        val bottomSheet =
            dialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)

        val dm = IntArray(2)
        val displayMetrics =
            requireActivity().resources.displayMetrics
        dm[0] = displayMetrics.widthPixels
        dm[1] = displayMetrics.heightPixels

        // Converts 60 dp to pixels. Example: at density 2.75 on a 2400 px tall screen, the margin
        // is 165 px and the peek height 2235 px.
        val margin = 60f * requireActivity()
            .resources
            .displayMetrics
            .density
        val targetHeight = dm[1] - margin

        if (bottomSheet != null) {
            val behavior = BottomSheetBehavior.from(bottomSheet)
            // The sheet opens expanded, and the peek height keeps a collapsed sheet 60 dp short of
            // the full screen height.
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED)
            behavior.setPeekHeight(targetHeight.toInt())
        }
    }


}
