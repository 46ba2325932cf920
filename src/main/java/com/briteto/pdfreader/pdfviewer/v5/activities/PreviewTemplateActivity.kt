/*
 * Shows a large preview of one template, picked by id from the shared templateData cache, with the
 * other templates of the same category in a two-column grid below it. It can also download the
 * chosen template as a PDF. onCreate resolves the id, copies the cached entries into templateItems
 * and then calls loadPreviewImage. loadPreviewImage and showOpeningDialog both find the current
 * template through selectedTemplateId in that list. Clicks go to PreviewClickListener with codes 0
 * and 1, and download results go to TemplatePreviewCallback with code 1, while downloadJob is kept
 * so the dialog and onDestroy can cancel the transfer.
 */
package com.briteto.pdfreader.pdfviewer.v5.activities

import app.filelist.HomeListAdapter
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.GridLayoutManager
import base.BaseActivity
import cache.templateData
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.briteto.pdfreader.pdfviewer.R
import com.briteto.pdfreader.pdfviewer.databinding.ActivityPreviewTemplateBinding
import com.briteto.pdfreader.pdfviewer.databinding.DialogProgressBinding
import com.facebook.shimmer.Shimmer
import com.facebook.shimmer.ShimmerDrawable
import com.sysafen.ezteditor.LambdaDispatcher
import download.downloadFile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import pdf.files.FolderType
import pdf.files.Template
import app.alltools.PreviewClickListener
import app.alltools.TemplatePreviewCallback
import app.editor.createUniqueFile

class PreviewTemplateActivity : BaseActivity() {

    lateinit var binding: ActivityPreviewTemplateBinding
    lateinit var templateAdapter: HomeListAdapter

    var progressDialog: Dialog? = null
    var downloadJob: kotlinx.coroutines.Job? = null

    /**
     * Holds -1 when nothing is selected, and becomes -1 again in onCreate when neither the
     * requested id nor a first cached entry exists.
     */
    var selectedTemplateId: Int = -1
    var templateName: String = ""
    /**
     * All cached entries mapped to Template, the single list used for the preview lookup, the grid
     * and the download.
     */
    val templateItems = mutableListOf<Template>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        binding = ActivityPreviewTemplateBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Edge-to-edge drawing puts content under the status and navigation bars, so the root is
        // padded by the system bar insets.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(insets.left, insets.top, insets.right, insets.bottom)
            windowInsets
        }
        // An absent extra yields the default -1, which closes the screen with a toast.
        val id = intent.getIntExtra("Extra_templateId", -1)
        if (id == -1) {
            Toast.makeText(this, getString(R.string.template_not_found), Toast.LENGTH_SHORT).show()
            finish()
        } else {
            // Reading the shared cache into a local once keeps the null check valid for the branch
            // below.
            val currentData = templateData
            if (currentData == null) {
                Toast.makeText(this, getString(R.string.no_data_found), Toast.LENGTH_SHORT).show()
                finish()
            } else {
                selectedTemplateId = id

                // Fall back to the first available template when the requested one is missing
                val item = currentData.data?.find {
                    it.id == selectedTemplateId
                } ?: run {
                    // For example, a requested id 7 with cached ids 3 and 5 switches the selection
                    // to 3, while an empty or null list gives -1, so item stays null.
                    selectedTemplateId = templateData?.data?.firstOrNull()?.id ?: -1
                    templateData?.data?.find {
                        it.id == selectedTemplateId
                    }
                }

                if (item == null) {
                    Toast.makeText(this, getString(R.string.template_not_found), Toast.LENGTH_SHORT).show()
                    finish()
                } else {
                    // The category of the resolved item, which may be the fallback, decides which
                    // siblings the grid shows.
                    templateName = item.category

                    templateItems.clear()
                    templateItems.addAll(templateData!!.data.map {
                        Template(
                            id = it.id,
                            category = it.category,
                            title = it.title,
                            thumbUrl = it.thumb,
                            fileUrl = it.path
                        )
                    })
                    // Must run after templateItems is filled, because it searches that list.
                    loadPreviewImage()

                    templateAdapter = HomeListAdapter(TemplatePreviewCallback(this, 0))
                    // Drops the previewed template and keeps its category only, so Resume ids 3, 5
                    // and 8 with 5 selected list 3 and 8.
                    templateAdapter.replaceItems(ArrayList<Any>(templateItems.filter { it.id != selectedTemplateId && it.category == templateName }))
                    binding.rvTemplates.layoutManager = GridLayoutManager(this, 2)
                    binding.rvTemplates.adapter = templateAdapter
                }
            }
        }

        binding.ivDrawerMenu.setOnClickListener(PreviewClickListener(this, 0))
        binding.btnUseThis.setOnClickListener(PreviewClickListener(this, 1))
    }

    /**
     * Loads the selected thumbnail into the preview with a shimmer placeholder and a cross-fade,
     * then sets the title text.
     */
    fun loadPreviewImage() {
        val selectedItem = templateItems.find {
            it.id == selectedTemplateId
        }

        val baseUrl = templateData?.url ?: "https://cdn.templates.example"
        // Cached thumb and file paths are joined to the cache's base url with a slash.
        val thumbUrl = "$baseUrl/${selectedItem?.thumbUrl}"
        Glide.with(this).load(thumbUrl).placeholder(
            ShimmerDrawable().apply {
                setShimmer(
                    Shimmer.AlphaHighlightBuilder()
                        .setDuration(1500L)
                        .setBaseAlpha(0.8f)
                        .setHighlightAlpha(0.9f)
                        .setDirection(Shimmer.Direction.LEFT_TO_RIGHT)
                        .setAutoStart(true)
                        .build()
                )
            }
        ).transition(DrawableTransitionOptions.withCrossFade())
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(binding.ivPreview)

        binding.tvPdfReader.setText(selectedItem?.title)
    }

    /**
     * Returns without showing anything if no template matches or it has no file path; otherwise
     * builds the dialog, reserves the output file and starts the download.
     */
    fun showOpeningDialog() {
        val selectedTemplate =
            templateItems.find { it.id == selectedTemplateId } ?: return

        if (selectedTemplate.fileUrl == null) {
            return
        }

        progressDialog = Dialog(this@PreviewTemplateActivity).apply {
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window?.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
            setContentView(
                DialogProgressBinding.inflate(this@PreviewTemplateActivity.layoutInflater).apply {
                    tvOpeningFile.text = String.format(
                        getString(R.string.opening_s_please_wait_a_minute),
                        selectedTemplate.title
                    )

                    // Back presses and outside taps are disabled below, so this button is the only
                    // way to close the dialog; it also stops the download.
                    cancel.setOnClickListener {
                        dismiss()
                        downloadJob?.cancel()
                    }
                }.root
            )
            setCancelable(false)
            setCanceledOnTouchOutside(false)
        }

        // Only the exact category "Invoice" is saved in the invoice folder, and every other
        // category goes to RESUME.
        val folderType = if (selectedTemplate.category == "Invoice") {
            FolderType.Invoice
        } else {
            FolderType.RESUME
        }

        // The template title plus ".pdf" names the file, and its absolute path is passed to the
        // download as the destination.
        val resumeFile = createUniqueFile(selectedTemplate.title + ".pdf", folderType)

        val baseUrl = templateData?.url ?: "https://cdn.templates.example"
        val fileUrl = "$baseUrl/${selectedTemplate.fileUrl}"

        // This scope is not tied to the activity lifecycle, so the job is stored for cancellation
        // by the dialog button and onDestroy.
        downloadJob = CoroutineScope(Dispatchers.IO).launch {
            downloadFile(
                fileUrl,
                LambdaDispatcher(this@PreviewTemplateActivity, resumeFile, 5),
                resumeFile.absolutePath,
                TemplatePreviewCallback(this@PreviewTemplateActivity, 1)
            )
        }

        // The dialog appears only after the job has been launched, so cancelling from it always
        // has a job to stop.
        progressDialog?.show()
    }

    override fun onDestroy() {
        // The dialog is dismissed before the window is destroyed, and the download is cancelled so
        // it does not outlive the screen.
        progressDialog?.dismiss()
        super.onDestroy()
        downloadJob?.cancel()
    }
}
