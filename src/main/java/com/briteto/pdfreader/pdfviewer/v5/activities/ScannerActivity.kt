package com.briteto.pdfreader.pdfviewer.v5.activities

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.lifecycle.MutableLiveData
import app.alltools.ScannerCallback
import app.alltools.ScannerClickListener
import app.filelist.StateApplier
import app.photoeditor.CompatUtils
import com.briteto.pdfreader.pdfviewer.App
import com.briteto.pdfreader.pdfviewer.ImageToPDFActivity
import com.briteto.pdfreader.pdfviewer.databinding.ActivityScannerBinding
import com.briteto.pdfreader.photoeditor.data.PageInfo
import java.io.File

/**
 * The camera document scanner: DocumentCameraView's preview with flash, grid and auto-crop
 * toggles, a capture button and a gallery import. On the first tab captured pages collect and open
 * together in the photo editor; otherwise each capture or pick opens the editor at once.
 */
class ScannerActivity : AppCompatActivity() {
    lateinit var binding: ActivityScannerBinding
    val flashState = MutableLiveData(false)
    val gridState = MutableLiveData(false)
    val autoCropState = MutableLiveData(true)

    /** Pages captured on the first tab, handed to the editor together. */
    val pages = ArrayList<PageInfo>()

    /** True while a capture or a page is being processed. */
    var busy = false
    var editMode = false
    var scanningDialog: Dialog? = null
    val requestCodeSingle = 101
    val requestCodeMulti = 102

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        App.logEvent("ScannerActivity")
        binding = ActivityScannerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.tabLayout.addTab(binding.tabLayout.newTab().setText("Batch"))
        binding.tabLayout.addTab(binding.tabLayout.newTab().setText("Single"))
        binding.tabLayout.addOnTabSelectedListener(StateApplier(this, 1))
        flashState.observe(this) { ScannerCallback(this, 0).invoke(it) }
        gridState.observe(this) { ScannerCallback(this, 4).invoke(it) }
        autoCropState.observe(this) { binding.cameraView.setScanEnabled(it) }

        binding.closeButton.setOnClickListener(ScannerClickListener(this, 0))
        binding.flashButton.setOnClickListener(ScannerClickListener(this, 1))
        binding.gridButton.setOnClickListener(ScannerClickListener(this, 2))
        binding.autoCropButton.setOnClickListener(ScannerClickListener(this, 3))
        binding.captureButton.setOnClickListener(ScannerClickListener(this, 4))
        binding.galleryButton.setOnClickListener(ScannerClickListener(this, 5))
        binding.itemsView.setOnClickListener(ScannerClickListener(this, 6))
        binding.clickTarget.setOnClickListener(ScannerClickListener(this, 7))
    }

    /** Shows the progress in place of the capture button while busy. */
    fun setLoading(loading: Boolean) {
        busy = loading
        binding.progressView.visibility = if (loading) View.VISIBLE else View.GONE
        binding.captureButton.visibility = if (loading) View.INVISIBLE else View.VISIBLE
    }

    /** Opens a converted document in the app that views its type, then closes the scanner. */
    fun openResult(file: File) {
        scanningDialog?.dismiss()
        try {
            val uri = FileProvider.getUriForFile(this, "$packageName.provider", file)
            val intent = Intent(Intent.ACTION_VIEW).setDataAndType(uri, contentResolver.getType(uri))
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            startActivity(intent)
        } catch (e: Exception) {
            Toast.makeText(this, file.absolutePath, Toast.LENGTH_LONG).show()
        }
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The editor saved the pages: the scan is done. ImageToPDFActivity makes the PDF of them; it
        // reads them as "extra_uris", as its scanner result (request 1) or at its launch.
        if (resultCode == RESULT_OK && (requestCode == requestCodeSingle || requestCode == requestCodeMulti)) {
            val pages = CompatUtils.getResultPages(data)
            if (intent.getBooleanExtra("EXTRA_CAPTURE_SINGLE_IMG_FOR_RESULT", false)) {
                setResult(RESULT_OK, Intent().putParcelableArrayListExtra("extra_uris", pages))
            } else {
                startActivity(Intent(this, ImageToPDFActivity::class.java).putParcelableArrayListExtra("extra_uris", pages))
            }
            finish()
        }
    }

    companion object {
        /** The recognizer language used when none was picked ("LA", Latin). */
        const val DEFAULT_VALUE = "LA"

        /** Media-scan mode read by MediaScanListener. */
        @JvmField
        var mode = 0
    }
}
