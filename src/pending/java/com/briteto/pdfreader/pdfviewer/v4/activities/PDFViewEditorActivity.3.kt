package com.briteto.pdfreader.pdfviewer.v4.activities

import android.Manifest
import android.content.Intent
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import com.artifex.mupdfdemo.MuPDFCore
import com.briteto.pdfreader.pdfviewer.Adapter.PreViewPageAdapter
import com.briteto.pdfreader.pdfviewer.Base.BaseBindingActivity
import com.briteto.pdfreader.pdfviewer.ImageToPDF
import com.briteto.pdfreader.pdfviewer.R
import com.briteto.pdfreader.pdfviewer.cloud.activities.CloudIntroActivity
import com.briteto.pdfreader.pdfviewer.convert.ConvertActivity
import com.briteto.pdfreader.pdfviewer.data.files.FileSpec
import com.briteto.pdfreader.pdfviewer.data.files.QueryParams
import com.briteto.pdfreader.pdfviewer.databinding.ActivityPdfViewEditorBinding
import com.briteto.pdfreader.pdfviewer.tools.activities.AddPageNumberActivity
import com.briteto.pdfreader.pdfviewer.tools.activities.DocumentPickActivity
import com.briteto.pdfreader.pdfviewer.tools.activities.ExtractPageActivity
import com.briteto.pdfreader.pdfviewer.tools.activities.ManagePageActivity
import com.briteto.pdfreader.pdfviewer.tools.activities.MergePdfActivity
import com.briteto.pdfreader.pdfviewer.tools.activities.SplitPdfActivity
import com.briteto.pdfreader.pdfviewer.v4.fragments.V4ToolsFragment
import com.briteto.pdfreader.pdfviewer.v4.interfaces.AIFeatureClickListener
import com.briteto.pdfreader.pdfviewer.v4.interfaces.ContentClickListener
import com.briteto.pdfreader.pdfviewer.v4.interfaces.OnModeChangeListener
import com.briteto.pdfreader.pdfviewer.v4.interfaces.OnOptionListener
import com.briteto.pdfreader.pdfviewer.v4.interfaces.OnToolsCallback
import com.briteto.pdfreader.pdfviewer.v4.interfaces.PaintChangeListener
import com.briteto.pdfreader.pdfviewer.v4.tts.TextToSpeechHelper
import com.briteto.pdfreader.pdfviewer.v4.utils.selectTab
import com.briteto.pdfreader.pdfviewer.viewmodel.DocumentViewModel
import com.briteto.pdfreader.pdfviewer.viewmodel.HomeViewModel
import com.google.android.material.snackbar.Snackbar
import com.gun0912.tedpermission.rx3.TedPermission
import java.io.File

open class PDFViewEditorActivity : BaseBindingActivity<ActivityPdfViewEditorBinding, HomeViewModel>(),
    OnModeChangeListener,
    PreViewPageAdapter.IOnPagePreviewClick, AIFeatureClickListener, ContentClickListener,
    PaintChangeListener, OnOptionListener {

    enum class TopBarMode {
        Preview,
        Main,
        Search,
        Accept,
        Draw,
        Delete,
        Sign,
        Reflow,
        Bitmap,
        Text,
        Annot
    }

    private var mToolsBottomSheet: V4ToolsFragment? = null

    internal val mTextToSpeechObserver: MutableLiveData<String> = MutableLiveData()

    private lateinit var documentPickHandle: DocumentPickActivity.DocumentPickHandle

    private var toolsCallback: OnToolsCallback? = null

    private var fontCallback: PaintChangeListener? = null

    var mOriginalPath: String? = null

    private lateinit var model: DocumentViewModel

    private var muPDFCore: MuPDFCore? = null

    private var needPassword: Boolean = false

    private var uri: Uri? = null

    internal var mTopBarMode: MutableLiveData<TopBarMode> = MutableLiveData()

    internal var showSuccess: Boolean = false

    private lateinit var speechPlayer: MediaPlayer

    private var mSpeed: Float = 1F

    private var isSpeaking: Boolean = false

    /**
     * Scrolling stops first. The toolbar switch happens only once a document core exists, so with
     * no core this only halts the scroll.
     */
    internal fun openSignMode() {
        binding.muPdfMupdfreaderview.stopScrollNow()
        if (muPDFCore != null) {
            mTopBarMode.value = TopBarMode.Main
            binding.fabEdit.visibility = View.GONE
            binding.rllPreview.visibility = View.GONE
            binding.toolbarTools.root.visibility = View.VISIBLE
        }
    }

    /**
     * Creates the pick handle and the callback before the tools sheet, so the sheet never holds a
     * null callback.
     */
    private fun initToolsTab() {
        documentPickHandle = DocumentPickActivity.DocumentPickHandle(this)
        toolsCallback = object : OnToolsCallback {
            override fun onSummarize() {
                onSummarizeButton()
            }

            override fun onTranslate() {
                onTranslateButton()
            }

            override fun onMerge() {
                // mOriginalPath!! throws if no path is set. documentPickHandle must already exist,
                // which initToolsTab guarantees.
                documentPickHandle.pickMultiple(
                    this@PDFViewEditorActivity, QueryParams.DocumentType.PDF, mOriginalPath!!
                ) { lstUri ->
                    startActivity(
                        MergePdfActivity.newIntent(
                            this@PDFViewEditorActivity, lstUri
                        )
                    )
                }
            }

            override fun onSplit() {
                startActivity(
                    SplitPdfActivity.newIntent(
                        this@PDFViewEditorActivity, FileSpec(mOriginalPath)
                    )
                )
            }

            override fun onManagePage() {
                startActivity(
                    ManagePageActivity.newIntent(
                        this@PDFViewEditorActivity, FileSpec(mOriginalPath)
                    )
                )
            }

            override fun onExtractPage() {
                startActivity(
                    ExtractPageActivity.newIntent(
                        this@PDFViewEditorActivity, FileSpec(mOriginalPath)
                    )
                )
            }

            override fun onAddWatermark() {
                onWatermark()
            }

            override fun onAddPageNumbers() {
                startActivity(
                    AddPageNumberActivity.newIntent(
                        this@PDFViewEditorActivity, FileSpec(mOriginalPath)
                    )
                )
            }

            override fun onSign() {
                binding.toolbarTools.tabLayout.selectTab(1)
            }

            override fun onPrint() {
                this@PDFViewEditorActivity.onPrint()

            }

            override fun onImageToPDF() {
                // Android 13 and later use READ_MEDIA_IMAGES. Older versions ask for storage read
                // and write instead. A denial or an error does nothing and shows no message.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    TedPermission.create()
                        .setPermissions(
                            Manifest.permission.READ_MEDIA_IMAGES,

                            )
                        .request()
                        .subscribe(
                            { result ->
                                if (result.isGranted) {
                                    startActivity(Intent(this@PDFViewEditorActivity, ImageToPDF::class.java))
                                }
                            },
                            { }
                        )

                } else {
                    TedPermission.create()
                        .setPermissions(
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        )
                        .request()
                        .subscribe(
                            { result ->
                                if (result.isGranted) {
                                    startActivity(Intent(this@PDFViewEditorActivity, ImageToPDF::class.java))
                                }
                            },
                            { }
                        )

                }
            }

            override fun onDocxToPDF() {

                val intent = Intent(this@PDFViewEditorActivity, ConvertActivity::class.java)
                intent.putExtra("convert_type", "docx_to_pdf") // Send key-value data
                startActivity(intent)
            }

            override fun onPPTToPDF() {

                val intent = Intent(this@PDFViewEditorActivity, ConvertActivity::class.java)
                intent.putExtra("convert_type", "ppt_to_pdf") // Send key-value data
                startActivity(intent)

            }

            override fun onXLSXToPDF() {
                val intent = Intent(this@PDFViewEditorActivity, ConvertActivity::class.java)
                intent.putExtra("convert_type", "excel_to_pdf")
                startActivity(intent)


            }

            // Lock and unlock both open the same password flow. needPassword decides which one may
            // proceed, and the other shows a snackbar.
            override fun onLockPDF() {
                if (!needPassword) {
                    onSetPassword()
                } else {
                    Snackbar.make(
                        binding.root,
                        getString(R.string.this_file_is_already_locked),
                        Snackbar.LENGTH_SHORT
                    ).show()
                }
            }

            override fun onUnlockPDF() {
                if (needPassword) {
                    onSetPassword()
                } else {
                    Snackbar.make(
                        binding.root,
                        getString(R.string.this_file_is_not_locked),
                        Snackbar.LENGTH_SHORT
                    ).show()
                }
            }

            override fun onCloud() {
                startActivity(CloudIntroActivity.newIntent(this@PDFViewEditorActivity))

            }
        }
        // The sheet gets the callback here, so actions in the sheet reach this activity only
        // through toolsCallback.
        mToolsBottomSheet = V4ToolsFragment()
        mToolsBottomSheet?.setCallback(toolsCallback)
    }

    fun StartMergeActivity(message: String?) {
        val intent = Intent(this, ImageToPDF::class.java)
        intent.putExtra("ActivityAction", message)
        startActivity(intent)
    }

    private fun showToastSuccess() {
        // The snackbar is posted 100 ms later and skipped if the activity is finishing or
        // destroyed. showSuccess is cleared either way, so one setting of the flag gives at most
        // one message.
        if (showSuccess) {
            Handler(mainLooper).postDelayed({
                if (!isFinishing && !isDestroyed) {

                    Snackbar.make(
                        binding.root, getString(R.string.saved_successfully),
                        Snackbar.LENGTH_SHORT
                    ).show()
                }
                showSuccess = false
            }, 100L)
        }
    }




    private fun initTextToSpeech() {
        speechPlayer = createSpeechPlayer()
        binding.btnSpeedSpeech.setOnClickListener {

            // Each tap raises the speed by 0.25 up to 2.0, then wraps to 0.25. For example, 1.75
            // becomes 2.0 (label "2.0x"), and the next tap gives 0.25.
            if (mSpeed < 2.0f) {
                mSpeed += 0.25F
            } else if (mSpeed >= 2.0f) {
                mSpeed = 0.25F
            }
            binding.btnSpeedSpeech.text = "${mSpeed}x"
            // The new speed is pushed to the player only while it is playing. Otherwise the
            // prepared listener applies mSpeed on the next load. Any exception from the player is
            // printed and ignored, so the label can change without the audio changing.
            try {
                if (isSpeaking) {
                    speechPlayer.playbackParams =
                        speechPlayer.playbackParams.setSpeed(mSpeed)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Each posted text is rendered to audio and then played. The callbacks are wrapped in
        // runOnUiThread because playAudio and the view changes must run on the main thread. Cancel
        // and error only hide the listen panel.
        mTextToSpeechObserver.observe(this) {
            it?.let { text ->
                TextToSpeechHelper.getInstance(this)
                    .registerLifecycle(this)
                    .saveAsAudio(text)
                    .onDone { runOnUiThread { playAudio() } }
                    .onCancel { runOnUiThread { binding.layoutListen.visibility = View.GONE } }
                    .onError { _ -> runOnUiThread { binding.layoutListen.visibility = View.GONE } }
            }
        }

        // Stops both the player and the speech generation, so a render still in progress does not
        // start playback after the panel closes.
        binding.btnCloseSpeech.setOnClickListener {
            speechPlayer.stop()
            TextToSpeechHelper.getInstance(this).stop()
            binding.layoutListen.visibility = View.GONE
        }

        binding.btnPlaySpeech.setOnClickListener {
            if (speechPlayer.isPlaying) {
                speechPlayer.pause()
                isSpeaking = false
                binding.btnPlaySpeech.setImageResource(R.drawable.v4_play_speech)
            } else {
                speechPlayer.start()
                isSpeaking = true
                binding.btnPlaySpeech.setImageResource(R.drawable.v4_pause_speech)
            }
        }
    }

    private fun createSpeechPlayer(): MediaPlayer {
        return MediaPlayer().apply {
            // Completion resets the icon and isSpeaking, keeping the play button in step with the
            // player.
            setOnCompletionListener {
                binding.btnPlaySpeech.setImageResource(R.drawable.v4_play_speech)
                isSpeaking = false
            }
            setOnPreparedListener {
                speechPlayer.playbackParams = speechPlayer.playbackParams.setSpeed(mSpeed)

            }
            // Returning false means the error is not handled here, so MediaPlayer also calls the
            // completion listener.
            setOnErrorListener { _, _, _ ->
                binding.btnPlaySpeech.setImageResource(R.drawable.v4_play_speech)
                isSpeaking = false
                false
            }
            setAudioAttributes(
                AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).setUsage(
                    AudioAttributes.USAGE_MEDIA
                ).build()
            )
        }
    }

    override fun onPause() {
        super.onPause()
        binding.muPdfMupdfreaderview.stopScrollNow()
        // Playback is stopped rather than paused when the activity leaves the foreground.
        if (speechPlayer.isPlaying) {
            speechPlayer.stop()
        }
    }

    internal fun playAudio() {
        binding.btnPlaySpeech.setImageResource(R.drawable.v4_pause_speech)

        // Plays whatever file is at this fixed path under filesDir when speech reports done.
        val uri = Uri.fromFile(File("${filesDir.absolutePath}/pdfAudio/audio.wav"))
        speechPlayer.setDataSource(this, uri)
        // prepare() blocks until the player is ready, so start() right after it is valid.
        speechPlayer.prepare()
        speechPlayer.start()
        isSpeaking = true
    }

    private fun initFavouriteModel() {
        model = ViewModelProvider(
            this,
        ).get(DocumentViewModel::class.java)
    }

    private fun initTextPaint() {
        // fontCallback is set before the size, color and font setup runs.
        fontCallback = this
        initSize()
        initColor()
        initFont()
    }

}
