package com.briteto.pdfreader.pdfviewer.v4.activities

import android.app.Dialog
import android.graphics.Typeface
import android.view.View
import android.widget.SeekBar
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.artifex.mupdfdemo.MuPDFCore
import com.briteto.pdfreader.pdfviewer.Adapter.PreViewPageAdapter
import com.briteto.pdfreader.pdfviewer.Base.BaseBindingActivity
import com.briteto.pdfreader.pdfviewer.R
import com.briteto.pdfreader.pdfviewer.data.files.FileSpec
import com.briteto.pdfreader.pdfviewer.databinding.ActivityPdfViewEditorBinding
import com.briteto.pdfreader.pdfviewer.mainv3.MainActivity
import com.briteto.pdfreader.pdfviewer.tools.activities.ProcessDoneActivity
import com.briteto.pdfreader.pdfviewer.v4.adapters.V4ComfortModeAdapter
import com.briteto.pdfreader.pdfviewer.v4.adapters.V4FontAdapter
import com.briteto.pdfreader.pdfviewer.v4.fragments.V4AIFeatureFragment
import com.briteto.pdfreader.pdfviewer.v4.interfaces.AIFeatureClickListener
import com.briteto.pdfreader.pdfviewer.v4.interfaces.ContentClickListener
import com.briteto.pdfreader.pdfviewer.v4.interfaces.OnModeChangeListener
import com.briteto.pdfreader.pdfviewer.v4.interfaces.OnOptionListener
import com.briteto.pdfreader.pdfviewer.v4.interfaces.PaintChangeListener
import com.briteto.pdfreader.pdfviewer.v4.models.V4Font
import com.briteto.pdfreader.pdfviewer.v4.utils.AppUtils
import com.briteto.pdfreader.pdfviewer.v4.utils.PdfTextExtractor
import com.briteto.pdfreader.pdfviewer.viewmodel.HomeViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PDFViewEditorActivity : BaseBindingActivity<ActivityPdfViewEditorBinding,HomeViewModel>(), OnModeChangeListener,
    PreViewPageAdapter.IOnPagePreviewClick, AIFeatureClickListener, ContentClickListener, PaintChangeListener ,
    OnOptionListener {
    var filePath : String? = null
    var mProcessDialog: Dialog? = null
    private var fontCallback : PaintChangeListener? = null
    private lateinit var adapter: V4ComfortModeAdapter
    private var muPDFCore: MuPDFCore? = null
    private val fontNames = mutableListOf(
        "Arial_Unicode_MS",
        "Calibri",
        "CarroisGothic",
        "Comfortaa",
        "Courgette",
        "DeliusSwashCaps",
        "ElsieSwashCaps",
        "FleurDeLeah",
        "FlowerRounds",
        "Georgia",
        "GreatVibes",
        "LibreBaskerville",
        "Lobster",
        "Oswald",
        "Roboto",
        "SairaCondensed",
        "SairaExtraCondensed",
        "SawarabiMincho",
        "SawarabiGothic",
        "SedgwickAve",
        "Times_New_Roman",
        "Ubuntu",
    )
    private val comfortModeItemList = ArrayList<String>()
    private var mApiObserver: MutableLiveData<Int>? = null
    private var mApiResult = ""
    private var mApiError = ""
    private var isMinimizing = false
    private var canLoadMore : Boolean = false
    private val mColors = ArrayList<CardView>()
    private var mColor = 0
    private val mTextModeObserver : MutableLiveData<List<String>> = MutableLiveData()


    private fun initSize(){
        binding.paintTools.sizeSeekbar.progress = AppUtils.fontSize.toInt()
        binding.paintTools.sizeSeekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {}

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            // The size is applied only when the thumb is released, not on every progress step.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                AppUtils.fontSize = seekBar.progress.toFloat()
                getFontCallback()?.onTextSizeChange(seekBar.progress.toFloat())
            }
        })
    }

    private fun initColor(){
        mColors.addAll(listOf(
            binding.paintTools.color0,
            binding.paintTools.color1,
            binding.paintTools.color2,
            binding.paintTools.color3,
            binding.paintTools.color4,
            binding.paintTools.color5,
            binding.paintTools.color6,
        ))

        mColors.forEach {
            it.setOnClickListener {view ->
                updateColorState(it.cardBackgroundColor.defaultColor)
                fontCallback?.onColorChange(mColor)
                AppUtils.brushColor = mColor
            }
        }

        updateColorState(AppUtils.fontColor)
    }

    private fun initFont(){
        binding.paintTools.rvFont.layoutManager = LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false)
        binding.paintTools.rvFont.adapter = V4FontAdapter(getFontList(),{ i ->
            getFontCallback()?.onFontChange(i)
            AppUtils.font = i.displayName
        }).also {
            it.setSelected(AppUtils.font)
        }
    }

    private fun getFontList() : ArrayList<V4Font> {
        val list = ArrayList<V4Font>()
        fontNames.forEach { fName ->
            val typeface = Typeface.createFromAsset(assets, "fonts/$fName.ttf")
            val item = V4Font(typeface, fName)
            list.add(item)
        }

        return list
    }

    private fun updateColorState(color: Int){
        // Both the current mColor and the new color must match one of the seven cards'
        // backgrounds, since first throws when nothing matches. The old card's check child is
        // hidden before mColor changes.
        mColors.first {
            it.cardBackgroundColor.defaultColor == mColor
        }.getChildAt(0).visibility = View.GONE
        mColor = color
        mColors.first {
            it.cardBackgroundColor.defaultColor == mColor
        }.getChildAt(0).visibility = View.VISIBLE
    }

    private fun initApiObserver(){
        // 1 = started, 2 = finished, 3 = failed
        mApiObserver!!.observe(this) { state ->
            if (isFinishing || isDestroyed) return@observe
            if (state == 2) {
                binding.progressBar.visibility = View.GONE
                if (mProcessDialog != null && mProcessDialog!!.isShowing()) {
                    mProcessDialog!!.dismiss()
                }
                // While minimized, the result goes to the AI feature fragment instead of the
                // result screen. If that fragment is not attached, the progress is kept through
                // V4AIFeatureFragment.setCurrentProgress (100 on success, 0 on failure).
                if (isMinimizing) {
                    isMinimizing = false
                    if (getMAIFeatureFragment().isAdded) {
                        getMAIFeatureFragment().processDone()
                    } else {
                        V4AIFeatureFragment.setCurrentProgress(100f)
                    }
                } else {
                    goToResult()
                }
            } else if (state == 1) {
                if (isMinimizing) {
                    if (getMAIFeatureFragment().isAdded) {
                        getMAIFeatureFragment().processStart()
                    }
                }
            } else if (state == 3) {
                if (mProcessDialog != null && mProcessDialog!!.isShowing()) {
                    mProcessDialog!!.dismiss()
                }
                if (isMinimizing) {
                    if (getMAIFeatureFragment().isAdded) {
                        getMAIFeatureFragment().processFail()
                    } else {
                        V4AIFeatureFragment.setCurrentProgress(0f)
                    }
                }
                Toast.makeText(
                    this,
                    getString(R.string.translate_failed) + " " + mApiError, Toast.LENGTH_SHORT
                ).show()
                // Cleared after showing, so a later failure does not repeat old error text.
                mApiError = ""
            }
        }
    }
    private fun goToResult() {
        // An empty result means there is nothing to open. It is cleared below before starting the
        // activity, so if the observer gets state 2 again, it returns here instead of opening the
        // result screen twice.
        if (mApiResult.isEmpty()) return
        MainActivity.newFile = true
        val intent = ProcessDoneActivity.newIntent(
            this, 7,
            FileSpec(mApiResult)
        )
        mApiResult = ""
        startActivity(intent)
    }

    private fun initReflowMode() {
        binding.reflowRcv.layoutManager = LinearLayoutManager(this@PDFViewEditorActivity)
        // The adapter shares comfortModeItemList, so entries added by the observer show up after
        // notifyDataSetChanged.
        adapter = V4ComfortModeAdapter(comfortModeItemList)
        binding.reflowRcv.adapter = adapter

        binding.reflowRcv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // canScrollVertically(1) is false only at the bottom. More text is fetched there
                // only while canLoadMore is true.
                if (!recyclerView.canScrollVertically(1) && canLoadMore) {
                    loadPageData()
                }
            }
        })

        mTextModeObserver.observe(this) { newText ->
            if (newText.isNotEmpty()) comfortModeItemList.addAll(newText)
            adapter.notifyDataSetChanged()

            // Loading stops once the list holds as many entries as the document has pages.
            if(comfortModeItemList.size >= getMuPDFCore()!!.countPages()) canLoadMore = false
        }

        checkReflowModeAvailable()
    }

    private fun checkReflowModeAvailable(){
        CoroutineScope(Dispatchers.IO).launch {
            val originalText = PdfTextExtractor.extractTextFromFirstPage(filePath)
            // Readable text on the first page ends the check here. Otherwise the follow-up runs on
            // the main thread, since it receives the activity.
            if (originalText!= null && originalText.isNotBlank()) {
                return@launch
            } else {
                withContext(Dispatchers.Main) {
                    checkReflowModeAvailableOnMain(this@PDFViewEditorActivity)
                }

            }
        }
    }

    private fun loadPageData(){
        CoroutineScope(Dispatchers.IO).launch {
            // The current list size is the start index for the next fetch. With 3 entries loaded,
            // fetching resumes from index 3.
            val page = getPageText(comfortModeItemList.size, getMuPDFCore()!!.countPages(), getMuPDFCore()!!, false)
            // postValue is used because this runs on an IO thread.
            mTextModeObserver.postValue(page)
        }
    }


    private fun initBannerAds() {
        try {
            initBanner(binding.banner)
        } catch (e: Exception) {
        }
    }

    /**
     * The banner is set up again on every resume. Any exception from it is discarded so the screen
     * keeps working.
     */
    override fun onResume() {
        super.onResume()
        try {
            initBanner(binding.banner)
        } catch (e: Exception) {

        }
    }
}
