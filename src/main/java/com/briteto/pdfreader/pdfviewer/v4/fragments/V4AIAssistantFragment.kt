/*
 * Runs a chat about an open PDF inside a full-height bottom sheet, sending typed, spoken or
 * suggested questions to a remote chat endpoint and showing the stored conversation. The shared
 * aiAssistantObserver carries status strings from elsewhere that switch the sheet between its
 * processing and content layouts; "Done" starts observing the stored messages for path, and those
 * emissions replace the adapter list. Each send stores the user turn, builds the request from the
 * current adapter list, shows a typing row after a short delay and stores the reply. Non-premium
 * users see a remaining-request count and are sent to V4PurchaseActivity when it reaches zero.
 */
package com.briteto.pdfreader.pdfviewer.v4.fragments

import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.speech.RecognizerIntent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import com.briteto.pdfreader.pdfviewer.App
import com.briteto.pdfreader.pdfviewer.R
import com.briteto.pdfreader.pdfviewer.Utils.Prefs
import com.briteto.pdfreader.pdfviewer.Utils.ViewUtils
import com.briteto.pdfreader.pdfviewer.databinding.FragmentV4AiAssistantBinding
import com.briteto.pdfreader.pdfviewer.v4.activities.V4PurchaseActivity
import com.briteto.pdfreader.pdfviewer.v4.adapters.V4AIChatAdapter
import com.briteto.pdfreader.pdfviewer.v4.apis.ServerResponseListener
import com.briteto.pdfreader.pdfviewer.v4.apis.V4Retrofit
import com.briteto.pdfreader.pdfviewer.v4.apis.models.chat.ChatBody
import com.briteto.pdfreader.pdfviewer.v4.apis.models.chat.ChatResult
import com.briteto.pdfreader.pdfviewer.v4.apis.models.chat.Messages
import com.briteto.pdfreader.pdfviewer.v4.database.V4AppDatabase
import com.briteto.pdfreader.pdfviewer.v4.models.V4AIMessage
import com.briteto.pdfreader.pdfviewer.v4.models.V4TypingMessage
import com.briteto.pdfreader.pdfviewer.v4.utils.AIUtils
import com.briteto.pdfreader.pdfviewer.v4.utils.KeyboardUtils
import com.briteto.pdfreader.pdfviewer.v4.utils.convertDpToPx
import com.briteto.pdfreader.pdfviewer.v4.utils.toMessageArray
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.snackbar.Snackbar
import java.io.File
import java.util.Locale

class V4AIAssistantFragment : BottomSheetDialogFragment() {
    companion object {

        /**
         * Lives in the companion, so every instance of this sheet and any other code share one
         * LiveData; only the strings "Processing", "Destroyed", "Done" and "Failed" have an effect
         * in onViewCreated, and any other value is ignored.
         */
        var aiAssistantObserver = MutableLiveData<String>()
    }


    lateinit var mAdapter: V4AIChatAdapter
    /**
     * In the shown code it is only ever reset to null, when the "Destroyed" status arrives.
     */
    var mData: ChatResult? = null
    lateinit var binding: FragmentV4AiAssistantBinding
    /**
     * Must be set before the "Done" status arrives, because observerResult returns without
     * observing anything when it is null.
     */
    var path: String? = null
    private var chatTitle: String? = null

    /** Title of the sheet's window, as accessibility services announce it. */
    fun setTitle(title: String) {
        chatTitle = title
    }
    /**
     * Assigned in onViewCreated, so startVoiceRecognition must not run before the view exists or
     * this lateinit access throws.
     */
    private lateinit var voiceRecognizerLauncher: ActivityResultLauncher<Intent>
    /**
     * The first transcription from the result is sent through sendMessage by the callback
     * registered in onViewCreated. If no app handles the speech intent, the mic button is dimmed
     * and disabled, the same state checkVoiceRecorder sets up front.
     */
    private fun startVoiceRecognition() {
        try {
            val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).apply {
                putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
                putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toLanguageTag())
                putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.speak_something))
            }
            voiceRecognizerLauncher.launch(intent)
        } catch (e: ActivityNotFoundException) {
            binding.ivVoice.alpha = 0.4f
            binding.ivVoice.isEnabled = false
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    override fun getTheme(): Int {
        return R.style.Widget_AppTheme_BottomSheet
    }

    /**
     * Returns width at index 0 and height at index 1 in pixels; only the height is used, by
     * setupFullHeight.
     */
    fun getDisplayMetrics(): IntArray {
        val outMetrics = IntArray(2)
        val displayMetrics = requireActivity().resources.displayMetrics
        outMetrics[0] = displayMetrics.widthPixels
        outMetrics[1] = displayMetrics.heightPixels
        return outMetrics
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setTitle(chatTitle)
        // The sheet's FrameLayout exists only once the dialog is shown, so its background and
        // height are set in the show listener; the isAdded check skips this if the fragment was
        // detached first.
        dialog.setOnShowListener { dialogInterface: DialogInterface ->
            try {
                if (isAdded) {
                    val frameLayout = dialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet) as FrameLayout
                    frameLayout.setBackgroundResource(android.R.color.transparent)
                    setupFullHeight(dialogInterface as BottomSheetDialog)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return dialog
    }

    /**
     * Expands the sheet and sets its peek height to the display height minus 60dp converted to
     * pixels. For example, if that conversion gives 180 px on a display 2400 px tall, the peek
     * height becomes 2220 px.
     */
    private fun setupFullHeight(bottomSheetDialog: BottomSheetDialog) {
        val bottomSheet =
            bottomSheetDialog.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
        val metrics = getDisplayMetrics()
        val windowHeight = metrics[1]
        val statusBarHeight = requireActivity().convertDpToPx(60f)
        val height = windowHeight - statusBarHeight
        if (bottomSheet != null) {
            val behavior = BottomSheetBehavior.from(bottomSheet)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            behavior.peekHeight = height.toInt()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflates with the fragment's own layoutInflater rather than the supplied inflater, and
        // does not attach to the container.
        binding = FragmentV4AiAssistantBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        voiceRecognizerLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                if (result.resultCode == Activity.RESULT_OK) {
                    val results = result.data?.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
                    results?.let {
                        if (it.isNotEmpty()) {
                            // 'it[0]' is the most likely transcription
                            sendMessage(it[0])
                        }
                    }
                }
            }
        // Suggestion taps go through the same sendMessage path as voice input, so they bypass the
        // text box and its empty-conversation check.
        mAdapter = V4AIChatAdapter()
        mAdapter.onSuggestClick = {
            sendMessage(it)
        }
        binding.rcvMessage.layoutManager = LinearLayoutManager(requireActivity())
        binding.rcvMessage.adapter = mAdapter
        binding.ivClose.setOnClickListener { dismiss() }
        try {
            // Disables the mic button up front when no speech recognizer is installed, so users do
            // not get a tap that does nothing.
            checkVoiceRecorder()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        binding.subscribe.setOnClickListener {
            premiumResultLauncher.launch(Intent(requireActivity(), V4PurchaseActivity::class.java))
        }
        binding.toggle.setOnClickListener {
            dismiss()
        }
        ViewUtils.singleClick(binding.ivVoice) {
            // The !! throws if the sheet has no dialog window when the button is tapped.
            KeyboardUtils.hideSoftInput(dialog?.window!!)
            startVoiceRecognition()
        }
        // Shows the remaining request count from AIUtils; updateRemains refreshes this text after
        // each reply.
        binding.requestRemain.text =
            String.format(
                Locale.getDefault(),
                getString(R.string.d_request_remaining),
                AIUtils.getRequestRemain(requireActivity())
            )
        if (Prefs(requireActivity()).isPremium()) {
            binding.layoutRemains.visibility = View.GONE
        } else {
            binding.layoutRemains.visibility = View.VISIBLE
        }
        // Returning false lets the keyboard's own handling of the action run as well after the
        // send.
        binding.editMessage.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                sendMessage()
            }
            return@setOnEditorActionListener false
        }
        ViewUtils.singleClick(binding.ivSend) {
            KeyboardUtils.hideSoftInput(dialog?.window!!)
            sendMessage()
        }

        // Tied to viewLifecycleOwner, so status updates stop once the view is destroyed. Because
        // LiveData replays its latest value, a new sheet immediately receives the last status
        // posted to the shared observer.
        aiAssistantObserver.observe(viewLifecycleOwner, { message ->
            message?.let {
                if (isAdded && activity != null) {
                    when (it) {
                        "Processing" -> {
                            binding.layoutProcessing.visibility = View.VISIBLE
                            binding.layoutContent.visibility = View.GONE
                        }
                        "Destroyed" -> {
                            // "Destroyed" clears mData and shows the processing layout again, so
                            // the conversation is hidden until a later "Done".
                            mData = null
                            binding.layoutProcessing.visibility = View.VISIBLE
                            binding.layoutContent.visibility = View.GONE
                        }
                        "Done" -> {
                            // "Done" does not hide the processing layout itself; observerResult
                            // does that when the stored message list first emits.
                            binding.layoutMessage.visibility = View.VISIBLE
                            observerResult()
                        }
                        "Failed" -> {
                            // On "Failed" an error row is appended only to the adapter, never to
                            // the database. It uses "none-save" and the same type value 2 that
                            // stored replies use.
                            binding.layoutProcessing.visibility = View.GONE
                            binding.layoutContent.visibility = View.VISIBLE
                            binding.layoutMessage.visibility = View.GONE
                            val items = arrayListOf<V4AIMessage>()
                            items.addAll(mAdapter.data)
                            items.add(
                                V4AIMessage(
                                    "none-save",
                                    2,
                                    getString(R.string.cant_read_pdf_file),
                                    "",
                                    System.currentTimeMillis()
                                )
                            )
                            // Assigning a fresh list rather than mutating the old one keeps the
                            // adapter's current list separate from the copy being edited.
                            mAdapter.data = (items).toList()
                            mAdapter.notifyItemInserted(mAdapter.itemCount - 1)
                            binding.rcvMessage.scrollToPosition(mAdapter.itemCount - 1)
                        }
                    }
                }
            }
        })
    }

    /**
     * Asks the package manager for activities that handle the speech-recognition intent; an empty
     * list means voice input cannot work, so the button is greyed to 0.4 alpha.
     */
    private fun checkVoiceRecorder() {
        val pm = requireActivity().packageManager
        val activities = pm.queryIntentActivities(
            Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0
        )
        if (activities.isEmpty()) {
            binding.ivVoice.isEnabled = false
            binding.ivVoice.alpha = 0.4f
        }
    }

    /**
     * An explicit message, from voice or a suggestion, is used as is. Otherwise the text box
     * supplies it: blank text, or an adapter with no messages yet, ends the call with the text
     * left in place. If the check passes, the text is taken and the box is cleared.
     */
    private fun sendMessage(message: String? = null) {
        var newMessage = message ?: if (binding.editMessage.text.isNullOrBlank()) {
            return
        } else {
            // answer ai
        if (mAdapter.data.isEmpty()){
            return
        }
            binding.editMessage.text.toString().also { binding.editMessage.text.clear() }
        }
        // The quota only blocks non-premium users: at zero or below, the box is cleared, the
        // purchase screen opens and nothing is sent. Premium users continue even with a zero
        // count.
        if (AIUtils.getRequestRemain(requireContext()) <= 0) {
            if (!Prefs(requireContext()).isPremium()) {
                binding.editMessage.text.clear()
                premiumResultLauncher.launch(Intent(requireActivity(), V4PurchaseActivity::class.java))
                return
            }
        }


        // The first adapter item supplies the sourceId and fileHash for the stored rows and the
        // request; with an empty list the send is dropped silently.
        val item = try {
            mAdapter.data.first()
        }catch (e:java.lang.Exception){
            return
        }
        val sourceId = item.sourceId
        val fileHash = item.fileHash
        // The user turn is stored before the network call, so it stays saved even if the request
        // fails.
        V4AppDatabase.getMessage(requireContext()).insert(
            V4AIMessage(
                fileHash,
                3,
                newMessage,
                sourceId,
                System.currentTimeMillis()
            )
        )
        // The request carries the whole visible conversation converted by toMessageArray, plus the
        // new text as a "user" message at the end.
        val messages = mAdapter.data.toMessageArray()
        messages.add(Messages("user", newMessage))
        val body = ChatBody(sourceId, messages)
        val typingHandler = Handler(requireActivity().mainLooper)
        val typingRunnable = Runnable { showTyping() }
        // The typing row appears only if no answer or error arrives within 200 ms; both callbacks
        // cancel the runnable first, so a fast reply never shows it.
        typingHandler.postDelayed(typingRunnable, 200)
        V4Retrofit.chatWithAI(requireActivity(),
            body,
            object : ServerResponseListener<ChatResult, String> {
                override fun onResponse(response: ChatResult) {
                    typingHandler.removeCallbacks(typingRunnable)
                    // The reply is stored through the application context, so it is saved and the
                    // quota is decremented even if the sheet was closed meanwhile.
                    response?.let {
                       updateRemains()
                        // A stored reply makes the observed message list emit, and that replaces
                        // the adapter data without the typing row.
                        response.data?.value?.content?.content?.let {
                            V4AppDatabase.getMessage(App.getMyApp()).insert(
                                V4AIMessage(
                                    fileHash,
                                    2,
                                    it,
                                    sourceId,
                                    System.currentTimeMillis()
                                )
                            )
                        }
                    }
                    // After the detached check, the UI is touched only when the fragment is still
                    // added. The typing row is removed here only when there is no reply text,
                    // since a stored reply refreshes the list through the observed messages.
                    if (!isAdded) return
                    if (response?.data?.value?.content?.content == null) hideTyping()
                    if (response == null) {
                        Snackbar.make(
                            dialog?.window?.decorView!!,
                            "NO Response",
                            Snackbar.LENGTH_SHORT
                        ).show()
                    }
                }

                // Errors do not use up a request, because updateRemains is called only on a
                // response.
                override fun onError(error: String) {
                    typingHandler.removeCallbacks(typingRunnable)
                    if (!isAdded) return
                    hideTyping()
                    Snackbar.make(dialog?.window?.decorView!!, error, Snackbar.LENGTH_SHORT).show()
                }
            })
    }

    /**
     * Appends a V4TypingMessage of type 4 after a copy of the current rows, then scrolls so it is
     * visible at the bottom.
     */
    private fun showTyping() {
        val items = arrayListOf<V4AIMessage>()
        items.addAll(mAdapter.data)
        items.add(V4TypingMessage(4, "", 0L))
        mAdapter.data = (items).toList()
        mAdapter.notifyItemRangeChanged(0, mAdapter.itemCount)
        binding.rcvMessage.scrollToPosition(mAdapter.itemCount - 1)
    }

    /**
     * Removes every V4TypingMessage, not just the last one, so a typing row that was shown twice
     * is also cleared.
     */
    private fun hideTyping() {
        val items = mAdapter.data.toMutableList()
        items.removeIf {
            it is V4TypingMessage
        }
        mAdapter.data = items.toList()
        mAdapter.notifyDataSetChanged()
    }

    /**
     * The count is updated through the application object so it is stored even after the sheet is
     * gone; the label is refreshed only while the fragment is added.
     */
    private fun updateRemains() {
        App.getMyApp().apply {
            AIUtils.setRequestRemain(this)
        }
        if (isAdded) {
            binding.requestRemain.text =
                String.format(
                    Locale.getDefault(),
                    getString(R.string.d_request_remaining),
                    AIUtils.getRequestRemain(requireActivity())
                )
        }
    }

    /**
     * Each emission of the stored message list for the file replaces the whole adapter list, hides
     * the processing layout and scrolls to the newest message. An emitted null would throw at the
     * !!.
     */
    private fun observerResult() {
        val path = path ?: return
        AIUtils.getMessages(requireActivity(), File(path))?.observe(viewLifecycleOwner) {
            binding.layoutProcessing.visibility = View.GONE
            binding.layoutContent.visibility = View.VISIBLE
            mAdapter.data = it!!
            mAdapter.notifyDataSetChanged()
            binding.rcvMessage.scrollToPosition(mAdapter.data.size - 1)
        }
    }

    /**
     * Registered in a property initializer, so registration happens while the fragment is being
     * constructed. On return from the purchase screen, the remaining-count layout is hidden only
     * if the user is now premium.
     */
    var premiumResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            if (isAdded && Prefs(requireContext()).isPremium()) {
                binding.layoutRemains.visibility = View.GONE
            }
        }
}
