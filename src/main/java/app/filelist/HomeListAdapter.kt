/*
 * Drives one RecyclerView in three modes chosen by the constructor used: a list of document files,
 * a grid of downloadable templates, or a row of template category names. The mode decides both
 * which layout onCreateViewHolder inflates and how onBindViewHolder reads items. The shared state
 * field holds a different object per mode: the date formatter for files, the inflating context for
 * templates, and the selected category name for categories. Taps on rows are handed to listener
 * objects built with the adapter itself. openItem is the static entry that opens a file row in a
 * viewer picked from its extension.
 */
package app.filelist

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ItemPdfListBinding
import bindings.ItemTemplatesCategoryBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bririzo.tools.common.pdf.CPDFConfigurationUtils
import com.bririzo.tools.common.pdf.CPDFDocumentActivity
import com.bririzo.tools.common.views.pdfview.CPreviewMode
import com.briteto.pdfreader.pdfviewer.App
import com.briteto.pdfreader.pdfviewer.PDFViewerActivity
import com.briteto.pdfreader.pdfviewer.R
import com.briteto.pdfreader.pdfviewer.v3.MainActivity
import com.facebook.shimmer.ShimmerDrawable
import com.sysafen.ezteditor.feature.sheets.SheetsClickListener
import com.evtavo.office.AppActivity2
import ui.binding.MultiLayoutBinding
import documents.DocumentUtils
import listeners.ActionClickListener
import templatelist.CategoryViewHolder
import templatelist.TemplateViewHolder
import pdf.files.Template
import cache.templateData
import app.util.ImageUtils
import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList

/**
 * The view type argument is ignored in both adapter callbacks, so every row in one adapter uses
 * the same layout.
 */
class HomeListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // 0: file list, 1: templates, 2: template categories
    val mode: Int

    /**
     * In mode 0 it must be a MainActivity, since inflation and openItem cast it to that type.
     */
    var host: Any? = null
    /**
     * The no-argument constructor leaves this lateinit list unset, so a category adapter needs
     * items assigned before RecyclerView asks for getItemCount or replaceItems runs.
     */
    lateinit var items: ArrayList<Any>

    // Date format (mode 0), context (mode 1) or selected category (mode 2)
    var state: Any? = null

    companion object {
        @JvmStatic
        fun openItem(i: Int, adapter: HomeListAdapter) {
            val activity = adapter.host as MainActivity
            // hasDocument is cleared only for ebook extensions, which sends them to the ebook
            // viewer after the when. The hwp and pdf branches return inside the when, so only
            // other extensions reach the office activity at the end.
            var hasDocument = true

            when ((adapter.items.get(i) as PdfFileItem).extension) {
                "hwp", "hwpx" -> {
                    App.logEvent("open_sample_hancom_home")
                    DocumentUtils.openDocument(activity, (adapter.items.get(i) as PdfFileItem).absolutePath ?: "")
                    return
                }
                "azw", "azw3", "azw4", "djvu", "epub", "fb2", "mobi", "rtf" -> {
                    App.logEvent("open_sample_ebook_home")
                    hasDocument = false
                }
                "pdf" -> {
                    val path = (adapter.items.get(i) as PdfFileItem).absolutePath
                    val file = File(path)
                    // The content URI comes from FileProvider, using the package name plus
                    // .provider as authority. If that lookup throws, for example when the path
                    // lies outside the provider's configured roots, a plain file URI is used
                    // instead.
                    val uri =
                        try {
                            FileProvider.getUriForFile(
                                activity,
                                activity.getPackageName().toString() + ".provider",
                                file
                            )
                        } catch (ignored: java.lang.Exception) {
                            ignored.printStackTrace()
                            Uri.fromFile(file)
                        }
                    App.logEvent("open_sample_pdf_home")

                    // A missing file skips every viewer but still returns below, so nothing falls
                    // through to the office path.
                    if (file.isFile()) {
                        val absolutePath = (adapter.items.get(i) as PdfFileItem).absolutePath

                        // With the newer PDF kit, the configuration is loaded from
                        // tools_default_configuration.json and adjusted to open in annotation
                        // mode, with link and form-field highlighting off, extra font subsetting
                        // on save and no annotation author; the !! throws if loading yields null.
                        if (App.isNewPdfKitEnabled()) {
                            // With a non-empty path the document opens by path; the otherwise
                            // identical branch opens it by the content URI built above.
                            if (!TextUtils.isEmpty(absolutePath)) {
                                val config = CPDFConfigurationUtils.normalConfig(activity, "tools_default_configuration.json")!!
                                config.modeConfig.initialViewMode = CPreviewMode.Annotation
                                val readerViewConfig = config.readerViewConfig
                                readerViewConfig.linkHighlight = false
                                readerViewConfig.formFieldHighlight = false
                                config.globalConfig.fileSaveExtraFontSubset = true
                                config.annotationsConfig.annotationAuthor = null
                                CPDFDocumentActivity.startActivity(activity, absolutePath, null, config)
                            } else {
                                val config = CPDFConfigurationUtils.normalConfig(activity, "tools_default_configuration.json")!!
                                config.modeConfig.initialViewMode = CPreviewMode.Annotation
                                val readerViewConfig = config.readerViewConfig
                                readerViewConfig.linkHighlight = false
                                readerViewConfig.formFieldHighlight = false
                                config.globalConfig.fileSaveExtraFontSubset = true
                                config.annotationsConfig.annotationAuthor = null
                                CPDFDocumentActivity.startActivity(activity, uri, null, config)
                            }
                        } else {
                            try {
                                // The fallback viewer gets the URI as intent data and the path as
                                // the filePath extra; if starting it throws, the error is only
                                // printed.
                                val intent = Intent(activity, PDFViewerActivity::class.java)
                                intent.addFlags(2)
                                intent.addFlags(1)
                                intent.setData(uri)
                                intent.putExtra("filePath", absolutePath)
                                activity.startActivity(intent)
                            } catch (ignored: Exception) {
                                ignored.printStackTrace()
                            }
                        }
                    }
                    return
                }
            }

            if (!hasDocument) {
                val absolutePath = (adapter.items.get(i) as PdfFileItem).absolutePath
                com.facebook.appevents.ViewerHelpers.openEbookFile(activity, absolutePath ?: "", false)
                return
            }

            // Here the extension is neither hwp, pdf nor an ebook type; an existing file goes to
            // the office activity and anything else is ignored.
            val file = File((adapter.items.get(i) as PdfFileItem).absolutePath)
            if (file.isFile()) {
                App.logEvent("open_sample_office_home")
                val intent = Intent()
                intent.setClass(activity, AppActivity2::class.java)
                intent.putExtra("filePath", file.getAbsolutePath())
                activity.startActivity(intent)
            }
        }
    }

    private constructor(mode: Int, host: Any?, items: ArrayList<Any>?, state: Any?) : super() {
        this.mode = mode
        this.host = host
        if (items != null) this.items = items
        this.state = state
    }

    constructor() : this(mode = 2, host = null, items = null, state = null)

    constructor(host: Any?) : this(mode = 1, host = host, items = ArrayList<Any>(), state = null)

    constructor(pdfList: ArrayList<Any>, host: MainActivity?) : this(mode = 0, host = host, items = pdfList, state = SimpleDateFormat("dd-MM-yyyy"))

    /**
     * Copies newData into the existing list instead of swapping the reference, so a caller still
     * holding the list it passed to the constructor sees the change. Because clear runs first,
     * newData must be a different list from items.
     */
    fun replaceItems(newData: ArrayList<Any>) {
        items.clear()
        items.addAll(newData)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    public override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        when (mode) {
            0 -> {
                val h = holder as FileCardViewHolder
                if (i <= items.size) {
                    h.titleView.setText((items.get(i) as PdfFileItem).name)
                    val date = (items.get(i) as PdfFileItem).date
                    // A null date leaves the detail text empty; otherwise the date is printed
                    // through the formatter in state as day, month and four-digit year separated
                    // by dashes.
                    h.detailView.setText(if (date != null) (state as SimpleDateFormat).format(date) else null)
                    // The size is shown as the raw value's toString, with no unit formatting.
                    h.sizeView.setText((items.get(i) as PdfFileItem).size.toString())
                    // Badge and thumbnail are hidden on every bind, so recycled rows never keep
                    // them visible.
                    h.badgeView.visibility = View.GONE
                    h.thumbnailView.visibility = View.GONE
                    h.iconView.setImageDrawable(
                        DocumentUtils.getFileIcon((items.get(i) as PdfFileItem).extension ?: "")
                    )
                    // A new listener is attached on each bind with the current position and this
                    // adapter.
                    h.itemView.setOnClickListener(SheetsClickListener(i, this))
                }
            }

            1 -> {
                val h = holder as TemplateViewHolder
                val b = h.binding
                val item = items.get(i) as Template

                // The thumbnail URL joins the template server base with the item's relative path;
                // when templateData or its url is null, a fixed default base is used. For example,
                // base B and thumbUrl t/1.png give B/t/1.png.
                val serverUrl = templateData?.url ?: "https://cdn.templates.example"
                val thumbUrl = "$serverUrl/${item.thumbUrl}"

                // state holds the context stored by onCreateViewHolder in mode 1, which runs
                // before any holder it creates is bound.
                val context = state as Context

                // The placeholder is an auto-starting alpha shimmer with a 1500 ms duration,
                // moving between 0.8 and 0.9 alpha while the image loads.
                val shimmerBuilder = com.facebook.shimmer.Shimmer.AlphaHighlightBuilder()
                    .setDuration(1500.toLong())
                    .setBaseAlpha(0.8f)
                    .setHighlightAlpha(0.9f)
                    .setDirection(0)
                shimmerBuilder.setAutoStart(true)
                val shimmer = shimmerBuilder.build()
                val shimmerDrawable = ShimmerDrawable()
                shimmerDrawable.setShimmer(shimmer)

                val transitionOptions = DrawableTransitionOptions.withCrossFade()

                // With disk caching off, any bind not served from Glide's memory cache downloads
                // the thumbnail again; the image then cross-fades in over the shimmer.
                Glide.with(context)
                    .load(thumbUrl)
                    .placeholder(shimmerDrawable)
                    .transition(transitionOptions)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(b.first as AppCompatImageView)

                (b.second as TextView).text = item.title

                (b.root as ConstraintLayout).setOnClickListener(ActionClickListener(this, item, 26))
            }

            else -> {
                val h = holder as CategoryViewHolder
                val b = h.binding
                // Items in this mode are category names; Resume and Letter have their own icons,
                // and every other name gets the invoice icon.
                val item = items.get(i) as String

                val icon = b.icon as ImageView
                icon.setImageResource(
                    if ((item == "Resume"))
                        R.drawable.v5_ic_resume
                    else if ((item == "Letter"))
                        R.drawable.v5_ic_letter
                    else
                        R.drawable.v5_ic_invoice
                )
                // Icon tint, text color and background tint all switch to the highlight colors
                // when the name equals state, the selected category, and to the muted colors
                // otherwise. When state is null, no row is highlighted.
                icon.imageTintList = ColorStateList.valueOf(
                    (
                        if ((item == state))
                            Color.parseColor("#E40E34")
                        else
                            Color.parseColor("#C2ADB0")
                    )
                )
                val name = b.name as TextView
                name.text = item
                name.setTextColor(
                    (
                        if ((item == state))
                            Color.parseColor("#E40E34")
                        else
                            Color.parseColor("#C2ADB0")
                    )
                )
                (b.contentLayout as LinearLayout).backgroundTintList =
                    ColorStateList.valueOf(
                        (
                            if ((item == state))
                                Color.parseColor("#FEF1F3")
                            else
                                Color.parseColor("#F5F5F5")
                        )
                    )

                (b.rootLayout as LinearLayout).setOnClickListener(ActionClickListener(this, item, 27))
            }
        }
    }

    public override fun onCreateViewHolder(group: ViewGroup, i: Int): RecyclerView.ViewHolder {
        when (mode) {
            0 -> {
                val binding =
                    ItemPdfListBinding.inflate(
                        LayoutInflater.from((host as MainActivity?)),
                        group
                    )
                return FileCardViewHolder(binding)
            }

            1 -> {
                // Storing the parent's context here is what lets onBindViewHolder load thumbnails
                // in mode 1.
                state = group.getContext()
                val view =
                    LayoutInflater.from(group.getContext()).inflate(R.layout.item_template, group, false)

                // id always holds the ID being looked up, so the exception below names the first
                // missing view. For example, with card1 present and iv_image absent, the message
                // names iv_image.
                var id = R.id.card1
                // card1 is only checked for presence; the binding keeps the root, the image and
                // the name.
                if ((ImageUtils.findChildViewById(R.id.card1, view) as CardView?) != null) {
                    id = R.id.iv_image
                    val ivImage = ImageUtils.findChildViewById(R.id.iv_image, view) as AppCompatImageView?
                    if (ivImage != null) {
                        id = R.id.iv_name
                        val ivName = ImageUtils.findChildViewById(R.id.iv_name, view) as TextView?
                        if (ivName != null) {
                            val layout = view as ConstraintLayout
                            val binding = MultiLayoutBinding(layout, ivImage, ivName, 4)
                            return TemplateViewHolder(binding)
                        }
                    }
                }

                throw NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(id)))
            }

            else -> {
                val view =
                    LayoutInflater.from(group.getContext()).inflate(R.layout.item_templates_category, group, false)
                val v = view as LinearLayout

                // The icon ID comes from a library R class, while the name ID comes from the app's
                // own R.
                var id = mu.bruno.lib.R.id.icon
                val icon = ImageUtils.findChildViewById(mu.bruno.lib.R.id.icon, view) as ImageView?
                if (icon != null) {
                    id = R.id.name
                    val name = ImageUtils.findChildViewById(R.id.name, view) as TextView?
                    if (name != null) {
                        // The same LinearLayout fills both layout slots of the binding.
                        val binding = ItemTemplatesCategoryBinding(v, v, icon, name)
                        return CategoryViewHolder(binding)
                    }
                }

                throw NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(id)))
            }
        }
    }
}
