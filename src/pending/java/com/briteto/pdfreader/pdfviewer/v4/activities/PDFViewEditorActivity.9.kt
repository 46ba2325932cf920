package com.briteto.pdfreader.pdfviewer.v4.activities

import android.app.AlertDialog
import android.graphics.Color
import android.net.Uri
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.ImageButton
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import com.artifex.mupdfdemo.MuPDFCore
import com.artifex.mupdfdemo.MuPDFPageAdapter
import com.artifex.mupdfdemo.OutlineActivityData
import com.artifex.mupdfdemo.SearchTask
import com.artifex.mupdfdemo.SearchTaskResult
import com.briteto.pdfreader.pdfviewer.Adapter.PreViewPageAdapter
import com.briteto.pdfreader.pdfviewer.Base.BaseBindingActivity
import com.briteto.pdfreader.pdfviewer.R
import com.briteto.pdfreader.pdfviewer.databinding.ActivityPdfViewEditorBinding
import com.briteto.pdfreader.pdfviewer.databinding.PasswordDialogBinding
import com.briteto.pdfreader.pdfviewer.v4.interfaces.AIFeatureClickListener
import com.briteto.pdfreader.pdfviewer.v4.interfaces.ContentClickListener
import com.briteto.pdfreader.pdfviewer.v4.interfaces.OnModeChangeListener
import com.briteto.pdfreader.pdfviewer.v4.interfaces.OnOptionListener
import com.briteto.pdfreader.pdfviewer.v4.interfaces.PaintChangeListener
import com.briteto.pdfreader.pdfviewer.v4.utils.FileUtils
import com.briteto.pdfreader.pdfviewer.v4.utils.KeyboardUtils
import com.briteto.pdfreader.pdfviewer.viewmodel.HomeViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class PDFViewEditorActivity : BaseBindingActivity<ActivityPdfViewEditorBinding, HomeViewModel>(),
    OnModeChangeListener, PreViewPageAdapter.IOnPagePreviewClick,
    AIFeatureClickListener, ContentClickListener, PaintChangeListener,
    OnOptionListener {

    enum class TopBarMode {
        Preview, Main, Search, Accept, Draw, Delete, Sign, Reflow, Bitmap, Text, Annot
    }

    private var muPDFCore: MuPDFCore? = null
    private var mSearchTask: SearchTask? = null
    private val mTopBarMode: MutableLiveData<TopBarMode> =
        MutableLiveData(TopBarMode.Main)
    private var mPageSliderRes: Int = 0
    private lateinit var pageSizes: ArrayList<Int>
    private var mOriginalPath: String? = null

    var pdfPassword: String? = null
    private var needPassword: Boolean = false
    private var uri: Uri? = null
    var filePath: String? = null

    protected var pageNumber: Int = 0

    protected fun recreatePDF(change: Boolean) {
        if (!change) {
            // When there is no change, the working file is overwritten with the original before
            // reopening, so earlier edits are dropped.
            FileUtils.copy(mOriginalPath!!, filePath!!)
        }
        muPDFCore = openFile(filePath)

        // openFile returns null on any exception or OutOfMemoryError. Dismissing or cancelling the
        // alert closes the activity.
        if (muPDFCore == null) {
            val alert = mAlertBuilder.create()
            alert.setTitle(R.string.cannot_open_document)
            alert.setButton(
                AlertDialog.BUTTON_POSITIVE, getString(R.string.dismiss)
            ) { _, _ -> finish() }
            alert.setOnCancelListener {
                finish()
            }
            alert.show()
            return
        }

        reloadMuPDF()
        CoroutineScope(Dispatchers.IO).launch {
            var resize = 0.0f;
            var resizeHeight = 0.0f
            // Runs on the IO thread and appends to pageSizes. resize takes the width of the first
            // page whose width is non-zero. resizeHeight is the sum of all page heights.
            for (i in 0..<getMuPDFCore()!!.countPages()) {
                val pdfPageHeight = getMuPDFCore()!!.getPageSize(i)
                pageSizes.add(pdfPageHeight.y.toInt())
                resizeHeight += pdfPageHeight.y
                if (resize == 0.0f) {
                    resize = pdfPageHeight.x
                }
            }
            // Page sizes are applied on the main thread because applyPageSizes runs there.
            withContext(Dispatchers.Main) {
                applyPageSizes(resize, resizeHeight)
            }
        }
        binding.movableView.setPageCount(muPDFCore!!.countPages())
    }

    fun createPDF(tempoFile: String, page: Int = -1) {
        mAlertBuilder = AlertDialog.Builder(this)

        muPDFCore = openFile(tempoFile)
        // Clears the previous search hit so the next search does not start from a page in the old
        // document.
        SearchTaskResult.set(null)
        if (muPDFCore == null) {
            val alert = mAlertBuilder.create()
            alert.setTitle(R.string.cannot_open_document)
            alert.setButton(
                AlertDialog.BUTTON_POSITIVE, getString(R.string.dismiss)
            ) { _, _ -> finish() }
            alert.setOnCancelListener {
                finish()
            }
            alert.show()
            return
        }

        if (muPDFCore!!.needsPassword()) {
            needPassword = true
            // A password that is already known skips the dialog.
            if (pdfPassword.isNullOrEmpty()) {
                askForPdfPassword()
            } else {
                displayFromUri(uri)
                try {
                    reLoadMuPDF(pdfPassword!!)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } else {
            reloadMuPDF(page)
        }

        CoroutineScope(Dispatchers.IO).launch {
            var resize = 0.0f;
            var resizeHeight = 0.0f
            for (i in 0..<getMuPDFCore()!!.countPages()) {
                val pdfPageHeight = getMuPDFCore()!!.getPageSize(i)
                pageSizes.add(pdfPageHeight.y.toInt())
                resizeHeight += pdfPageHeight.y
                if (resize == 0.0f) {
                    resize = pdfPageHeight.x
                }
            }
            withContext(Dispatchers.Main) {
                applyPageSizes(resize, resizeHeight)
            }
        }
        binding.movableView.setPageCount(muPDFCore!!.countPages())
    }

    private fun reloadMuPDF(page: Int = -1) {
        binding.muPdfMupdfreaderview.adapter = MuPDFPageAdapter(this, muPDFCore!!)
        binding.movableView.setPageCount(muPDFCore!!.countPages())
        // The floor of 1 keeps the division below from dividing by zero on a single-page document.
        val max: Int = Math.max(
            muPDFCore!!.countPages() - 1,
            1
        )
        // Rounds 10 / max up, then doubles it. With 5 pages, max = 4, so (10 + 3) / 4 = 3 and the
        // result is 6. With one or two pages, max = 1, giving 20.
        mPageSliderRes = ((10 + max - 1) / max) * 2

        try {
            // A page of -1 means "restore pageNumber".
            if (page == -1) {
                binding.muPdfMupdfreaderview.displayedViewIndex = pageNumber
                // Posted so the slider progress is set on a later main-loop pass rather than
                // during this call.
                binding.movableView.post { binding.movableView.setProgress(pageNumber) }

            } else {
                binding.muPdfMupdfreaderview.displayedViewIndex = page
                binding.movableView.post { binding.movableView.setProgress(page) }

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (page == -1) {
            // Shown one-based, e.g. index 0 of 12 pages reads "1 / 12".
            binding.tvPageCount.text =
                String.format("%d / %d", pageNumber + 1, muPDFCore!!.countPages())
        } else {
            binding.tvPageCount.text =
                String.format("%d / %d", page + 1, muPDFCore!!.countPages())
        }

        binding.muPdfMupdfreaderview.setBackgroundColor(Color.LTGRAY)
        binding.muPdfMupdfreaderview.setHorizontalScrolling(false)
        setListener()
    }

    private fun askForPdfPassword() {

        val binding = PasswordDialogBinding.inflate(layoutInflater)

        val protectedDialog = androidx.appcompat.app.AlertDialog.Builder(this)
            .setTitle(R.string.protected_pdf)
            .setView(binding.root)
            .setPositiveButton(R.string.ok) { _, _ ->
                pdfPassword = binding.passwordInput.text.toString()
                displayFromUri(uri)
                try {
                    reLoadMuPDF(pdfPassword!!)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            .setIcon(R.drawable.lock_icon)
            .create()

        // The dialog cannot be closed by tapping outside it.
        protectedDialog.setCanceledOnTouchOutside(false)
        protectedDialog.show()
    }

    private fun reLoadMuPDF(pdfPassword: String) {
        try {
            val isAuthenticated: Boolean = muPDFCore!!.authenticatePassword(pdfPassword)
            // A wrong password shows a toast and reopens the dialog. This repeats until
            // authentication succeeds.
            if (!isAuthenticated) {
                Toast.makeText(this, getString(R.string.incorrect_password), Toast.LENGTH_SHORT)
                    .show()
                askForPdfPassword()
            } else {
                // Writes a decrypted copy of the original to filePath using the accepted password.
                decryptPdf(
                    mOriginalPath!!,
                    pdfPassword, filePath
                )
                // Waits 500 ms on the main looper before showing the use-case screen.
                Handler(mainLooper).postDelayed({
                    showUseCaseIfFirstOpen()
                }, 500L)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun openFile(path: String?): MuPDFCore? {
        Log.e("TAG", "Trying to open " + path)
        try {
            // Also assigns the field. If the constructor throws, the field keeps its previous
            // value even though null is returned.
            muPDFCore = MuPDFCore(this, path)
            // Clears outline data left over from a previously opened document.
            OutlineActivityData.set(null)
        } catch (e: Exception) {
            Log.e("TAG", "openFile catch:" + e)
            return null
        } catch (e: OutOfMemoryError) {
            //  out of memory is not an Exception, so we catch it separately.
            Log.e("TAG", "openFile catch: OutOfMemoryError " + e)
            return null
        }
        return muPDFCore
    }

    private fun setListener() {
        setMuPDFReaderViewListener()


        val fileFormat: String = muPDFCore!!.fileFormat()
        // Reflow is offered only for PDFs that are unencrypted and not opened from a buffer. In
        // every other case the button is hidden.
        if (!fileFormat.startsWith("PDF") || !muPDFCore!!.isUnencryptedPDF() || muPDFCore!!.wasOpenedFromBuffer()) {
            binding.imgReflow.visibility = View.GONE
        } else {
            binding.imgReflow.setOnClickListener { mTopBarMode.value = TopBarMode.Main }
        }
    }

    /////////////////// Search /////////////////
    private fun search(direction: Int) {
        KeyboardUtils.hideSoftInput(binding.searchText)

        val displayPage: Int = binding.muPdfMupdfreaderview.displayedViewIndex
        val r: SearchTaskResult? = SearchTaskResult.get()
        // -1 when there is no earlier result, so the search starts from displayPage.
        val searchPage = r?.pageNumber ?: -1

        mSearchTask?.go(
            binding.searchText.text.toString(), direction, displayPage, searchPage
        )
    }

    private fun searchModeOn() {
        // Acts only on entering search mode, so repeated calls do not refocus the field or reopen
        // the keyboard.
        if (mTopBarMode.value != TopBarMode.Search) {
            mTopBarMode.value = TopBarMode.Search
            //Focus on EditTextWidget
            binding.searchText.requestFocus()
            showKeyboard()
        }
    }

    private fun showKeyboard() {
        KeyboardUtils.showSoftInput(binding.searchText)
    }

    private fun setButtonEnabled(button: ImageButton, enabled: Boolean) {
        button.isEnabled = enabled
        // Disabled buttons are dimmed to 40% opacity as well as being made non-clickable.
        button.alpha = if (enabled) 1.0f else 0.4f
    }

}
