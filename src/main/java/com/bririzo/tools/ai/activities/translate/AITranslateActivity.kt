/*
 * Runs a translation job in the background while showing a progress screen, then a result panel
 * for the translated file. start() packs the source path, language code and name, and file name
 * into intent extras, and onCreate reads them back in initView. initView subscribes to
 * UpdateStatusTranslate events on Rxbus before queueing the work through WorkManagerHelper. It
 * also starts a timed progress animation, a looping blur sweep and a thumbnail render of the
 * source. A successful event swaps filePath to the translated file and shows the result panel; any
 * other event opens an ErrorDialog. Result buttons go through companion helpers, and opening picks
 * a viewer by file extension.
 */
package com.bririzo.tools.ai.activities.translate

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.bririzo.tools.ai.base.UpdateStatusTranslate
import com.bririzo.tools.ai.service.WorkManagerHelper
import com.bririzo.tools.ai.utils.PDFUtils
import com.bririzo.tools.ai.utils.Rxbus
import com.bririzo.tools.ai.view.ErrorDialog
import com.bririzo.tools.common.pdf.CPDFConfigurationUtils
import com.bririzo.tools.common.pdf.CPDFDocumentActivity
import com.bririzo.tools.common.pdf.config.CPDFConfiguration
import com.bririzo.tools.common.views.pdfview.CPreviewMode
import com.briteto.pdfreader.pdfviewer.App
import com.briteto.pdfreader.pdfviewer.PDFViewerActivity
import com.briteto.pdfreader.pdfviewer.R
import com.briteto.pdfreader.pdfviewer.v5.base.BindingActivity
import com.evtavo.office.AppActivity2
import app.dispatch.AppHelper
import databinding.ActivityAiTranslateBinding
import documents.DocumentUtils
import com.facebook.appevents.ViewerUtils
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.editor.loadBitmapInto
import app.editor.renderFromUri
import app.util.FieldMath
import com.briteto.pdfreader.pdfviewer.convert.room.entity.ConvertSpec
import transformations.PreviewTransformation
import app.convert.ConvertType

class AITranslateActivity: BindingActivity<ActivityAiTranslateBinding>() {

    /**
     * Created only in showDialogError; both of its callbacks dismiss it and finish the activity.
     */
    private var errorDialog : ErrorDialog? = null
    /**
     * Rxbus subscription made in eventBus; onDestroy disposes it so later events stop reaching
     * this activity's views.
     */
    private var disposable: Disposable?=null
    /**
     * Assigned inside a posted callback, so it can still be null if the activity is destroyed
     * before layout; onDestroy uses a safe call for that reason.
     */
    private var blurAnimator: ObjectAnimator? = null
    /**
     * Holds the source document path from the intent at first; a successful status event
     * overwrites it with the translated output path, so share and open act on the result.
     */
    private var filePath = ""
    private var countryCode =""
    private var countryName =""
    private var fileName =""
    /**
     * initData assigns this at the start of onCreate; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var pdfUltils: PDFUtils
    companion object{

        /**
         * Extra keys shared by start() and initView; both must use the same strings or initView
         * falls back to its defaults.
         */
        private const val FILE_PATH="file_path"
        private const val COUNTRY_CODE= "country_code"
        private const val COUNTRY_NAME= "country_name"
        private const val FILE_NAME= "file_name"
        @JvmStatic
        fun start(context: Context, filePath: String, countryCode: String, countryName: String, fileName: String) {
            val intent =  Intent(context, AITranslateActivity::class.java)
            intent.putExtra(FILE_PATH, filePath)
            intent.putExtra(COUNTRY_CODE, countryCode)
            intent.putExtra(COUNTRY_NAME, countryName)
            intent.putExtra(FILE_NAME, fileName)
            context.startActivity(intent)
        }

        // Click and error-dialog handlers, named so the listener classes (TranslateClickListener,
        // StaticClickListener, TranslateInvoker) can call them.
        @JvmStatic
        fun onBackClick(activity: AITranslateActivity, view: View) {
               activity.onBackPressed()
        }

        @JvmStatic
        fun cancelTranslateTask(view: View) {
                WorkManagerHelper.cancelTranslate()
        }

        @JvmStatic
        fun disableView(view: View) {
                view.isEnabled = false
                view.alpha = 0.38f
        }

        @JvmStatic
        fun onDialogBackClick(activity: AITranslateActivity, view: View) {
                activity.onBackPressed()
        }

        @JvmStatic
        fun shareFile(activity: AITranslateActivity, view: View) = with(activity) {
                try {
                    FieldMath.shareFile(
                        this@with,
                        FileProvider.getUriForFile(
                            this@with,
                            packageName + ".provider",
                            File(filePath)
                        )
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                    Toast.makeText(this@with, R.string.cant_share_file, Toast.LENGTH_LONG).show()
                }
        }

        @JvmStatic
        fun onHeaderBackClick(activity: AITranslateActivity, view: View) {
                activity.onBackPressed()
        }

        @JvmStatic
        fun openPdfClick(activity: AITranslateActivity, view: View) {
                activity.openFilePdfViewer(activity.filePath)
        }

        @JvmStatic
        fun onErrorCancel(activity: AITranslateActivity): Any = with(activity) {
                errorDialog?.dismiss()
                finish()
        }

        @JvmStatic
        fun onErrorClose(activity: AITranslateActivity): Any = with(activity) {
                errorDialog?.dismiss()
                finish()
        }
    }

    override fun inflateBinding(): ActivityAiTranslateBinding {
        return ActivityAiTranslateBinding.inflate(layoutInflater)
    }

    /**
     * Each listener only forwards the activity and the tapped view to the matching companion
     * helper.
     */
    private fun addEvent(){
        binding.apply {
            ivBack.setOnClickListener {
               onBackClick(this@AITranslateActivity, it)
            }

            tvCancel.setOnClickListener {
                cancelTranslateTask(it)
            }

            tvNotifyMe.setOnClickListener {
                disableView(it)
            }

            layoutResult.ivClose.setOnClickListener {
                onDialogBackClick(this@AITranslateActivity, it)
            }

            layoutResult.tvShare.setOnClickListener {
                shareFile(this@AITranslateActivity, it)
            }

            layoutResult.tvContinue.setOnClickListener {
                onHeaderBackClick(this@AITranslateActivity, it)
            }

            layoutResult.tvOpen.setOnClickListener {
                openPdfClick(this@AITranslateActivity, it)
            }
        }
    }

    private fun bindView(path:String){
        // Called on the main thread from the status handler, once the result panel is visible,
        // with the translated file's path.
        val mImageView = binding.layoutResult.ivPage
        loadBitmapInto(this, renderFromUri(this, Uri.fromFile(File(path))), mImageView)
    }

    private fun eventBus(){
        // Each event is handled in a coroutine on Dispatchers.Main, so view updates run on the
        // main thread whatever thread emits. lifecycleScope drops launches after destroy.
        disposable = Rxbus.listen(UpdateStatusTranslate::class.java)
            .subscribe(object : Consumer<UpdateStatusTranslate>{
                override fun accept(it: UpdateStatusTranslate) {
                    lifecycleScope.launch(Dispatchers.Main) {
                        // Success needs both a non-empty path and boolean equal to true. For
                        // example, a path of "" with true, or a real path with false, both lead to
                        // the error dialog.
                        if(it.path !="" && it.boolean==true){
                            filePath = it.path
                            binding.ctLoadding.visibility= View.GONE
                            binding.layoutResult.root.visibility= View.VISIBLE
                            binding.frBanner.removeAllViews()
                            // Sets the bar straight to 100 and the label to "100%", since the
                            // timed animation never goes past 90.
                            binding.progressBar.progress = 100
                            binding.tvProgress.text="100%"

                            bindView(it.path)

                        }else{
                            showDialogError()
                        }
                    }
                }
            })
    }

    private fun initData(){
        pdfUltils = PDFUtils()
    }

    private fun showDialogError(){
        errorDialog = ErrorDialog(
            this,
            { onErrorCancel(this) },
            { onErrorClose(this) })
        // On failure the bar is parked at 99 while the dialog is shown.
        binding.progressBar.progress = 99
        errorDialog?.show()
    }

    private fun startBlurAnimation() {
        // Sweeps the blur overlay down over the thumbnail and back, endlessly
        binding.ivBlur.post {
            // Travel distance of the overlay. For example, a thumbnail 600 px tall and a blur view
            // 200 px tall give a sweep from 0 to 400 px, taking 3 s each way.
            val distance = binding.ivThumb.height.toFloat() - binding.ivBlur.height
            val animator = ObjectAnimator.ofFloat(binding.ivBlur, "translationY", 0f, distance).apply {
                duration = 3000
                repeatMode = ValueAnimator.REVERSE
                repeatCount = ValueAnimator.INFINITE
                interpolator = LinearInterpolator()
            }
            blurAnimator = animator
            animator.start()
        }
    }



    private fun startPreview(){
        // The page render runs on Dispatchers.IO, and only the Glide load into the view switches
        // to Main. Any exception is printed, and ivThumb is left as it was.
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val uri = Uri.fromFile(File(filePath))
                val thumbnail = renderFromUri(this@AITranslateActivity,uri)
                withContext(Dispatchers.Main){
                    val requestOptions = RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE)
                    Glide.with(this@AITranslateActivity)
                        .asBitmap()
                        .load(thumbnail)
                        .apply(requestOptions)
                        .apply(RequestOptions().transform(MultiTransformation(CenterCrop(), PreviewTransformation())))
                        .into(binding.ivThumb)
                }
            }catch (e:Exception){
                e.printStackTrace()
            }
        }
    }
    private fun startProgressBar(){
        // Climbs from 0 to 90 over 30 s using ValueAnimator's default interpolator, so the pace is
        // not linear in time. The last 10 percent comes only from the status event handler.
        val animator = ValueAnimator.ofInt(0, 90).apply {
            duration = 30000 // Total duration: 30 seconds
            addUpdateListener { animation ->
                val currentValue = animation.animatedValue as Int
                binding.progressBar.progress = currentValue
                binding.tvProgress.text = "$currentValue%"
            }
        }
        animator.start()
    }

    private fun startTranslateService(){
        try {
            val instance= AppHelper.getConvertInstance()
            // The job spec has type TRANSLATE, and 30L * 60_000L evaluates to 1,800,000, which is
            // thirty minutes counted in milliseconds. deleteItem runs with this spec before the
            // work is started, and the spec's uuid is passed to the worker.
            val value = ConvertSpec(filePath, ConvertType.TRANSLATE, 30L * 60_000L, File(filePath).name)
            instance.deleteItem(value)
            WorkManagerHelper.startTranslate(App.instance, value.uuid,filePath,countryCode,countryName,instance.third)
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    fun initView(){
        // Subscribes first, so a listener exists before startTranslateService queues the work at
        // the end of this method.
        eventBus()
        filePath = intent.getStringExtra(FILE_PATH)?:""
        // Falls back to "vi" and "Vietnamese" only when the extras are absent; start() always puts
        // non-null strings.
        countryCode = intent.getStringExtra(COUNTRY_CODE)?: "vi"
        countryName = intent.getStringExtra(COUNTRY_NAME)?:"Vietnamese"
        fileName = intent.getStringExtra(FILE_NAME)?:""
        // These three calls only start animations or background work and return at once.
        startProgressBar()
        startBlurAnimation()
        startPreview()

        //add service work run
        startTranslateService()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initData()
        initView()
        addEvent()
    }

    override fun onDestroy() {
        // Stops the endless blur sweep so it no longer drives ivBlur after destroy.
        blurAnimator?.cancel()
        if(disposable!=null){
            disposable!!.dispose()
        }
        super.onDestroy()
    }

    /**
     * Acts only when path names an existing regular file, and otherwise does nothing. A null path
     * makes File throw, which the outer catch prints. The extension check is case-sensitive, so
     * "PDF" falls to the else branch.
     */
    fun openFilePdfViewer(path: String?) {
        try{
            val file = File(path)
            if (file.isFile) {
                val fileType = file.extension
                var fileUri: Uri
                when (fileType) {
                    "hwp", "hwpx" -> {
                        DocumentUtils.openDocument(this, filePath)
                    }

                    "epub", "azw", "mobi", "azw3", "fb2", "djvu","rtf", "azw4" -> {
                        ViewerUtils.openEbookFile(this,filePath,false)
                    }
                    "pdf"->{
                        fileUri = try {
                            val fileProvider =
                                packageName + ".provider"
                            FileProvider.getUriForFile(
                                this, fileProvider, file
                            )
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                            Uri.fromFile(file)
                        }
                        startPDFActivity(filePath, fileUri, null)
                    }
                    else->{
                        val intent = Intent()
                        intent.setClass(this, AppActivity2::class.java)
                        intent.putExtra("filePath", file.absolutePath)
                        startActivity(intent)
                        // Only this branch finishes the translate activity after launching the
                        // other screen.
                        finish()
                    }
                }
            }
        }catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }



    fun startPDFActivity(filePath: String?, fileUri: Uri?, uid: String?) {
        // With the new kit, a non-empty path opens the document by path and an empty one opens it
        // by URI. Both branches build the same configuration from the bundled JSON asset, and !!
        // throws if normalConfig returns null.
        if (App.isNewPdfKitEnabled()) {
            if (!TextUtils.isEmpty(filePath)) {
                val normalConfig: CPDFConfiguration = CPDFConfigurationUtils.normalConfig(
                    this,
                    "tools_default_configuration.json"
                )!!
                normalConfig.modeConfig.initialViewMode = CPreviewMode.Annotation
                normalConfig.readerViewConfig.linkHighlight = false
                normalConfig.readerViewConfig.formFieldHighlight = false
                normalConfig.globalConfig.fileSaveExtraFontSubset = true
                normalConfig.annotationsConfig.annotationAuthor = null
                CPDFDocumentActivity.startActivity(
                    this,
                    filePath,
                    uid,
                    normalConfig
                )
            } else {
                val normalConfig: CPDFConfiguration = CPDFConfigurationUtils.normalConfig(
                    this,
                    "tools_default_configuration.json"
                )!!
                normalConfig.modeConfig.initialViewMode = CPreviewMode.Annotation
                normalConfig.readerViewConfig.linkHighlight = false
                normalConfig.readerViewConfig.formFieldHighlight = false
                normalConfig.globalConfig.fileSaveExtraFontSubset = true
                normalConfig.annotationsConfig.annotationAuthor = null
                CPDFDocumentActivity.startActivity(
                    this,
                    fileUri,
                    uid,
                    normalConfig
                )
            }
        } else {
            try {
                // Without the new kit, PDFViewerActivity gets the URI as data plus read and write
                // grants, and the path as an extra. A launch failure is only printed.
                val intent = Intent(this, PDFViewerActivity::class.java)
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                intent.setData(fileUri)
                intent.putExtra("filePath", filePath)
                startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


}
