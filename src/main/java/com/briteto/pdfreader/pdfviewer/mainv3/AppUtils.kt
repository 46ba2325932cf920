package com.briteto.pdfreader.pdfviewer.mainv3

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import app.filelist.PdfFileItem
import home.DocumentRepository
import java.io.File

/** Helpers of the v3 home tabs. */
object AppUtils {
    /** The documents found on storage, shared with v3 MainActivity (DocumentRepository). */
    fun getFilePdfList(): ArrayList<PdfFileItem> = DocumentRepository.documents

    fun isEmptyString(text: String?): Boolean = text.isNullOrEmpty()

    /** All-files access from Android 11, the read or write permission below. */
    fun isPermissionGranted(activity: Activity): Boolean =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Environment.isExternalStorageManager()
        } else {
            ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
        }

    /** Shares the file at [path] with read access for the receiving app. */
    fun shareData(path: String?, activity: Activity) {
        val uri = FileProvider.getUriForFile(activity, activity.packageName + ".provider", File(path ?: return))
        val intent = Intent(Intent.ACTION_SEND)
            .setType(activity.contentResolver.getType(uri) ?: "*/*")
            .putExtra(Intent.EXTRA_STREAM, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        activity.startActivity(Intent.createChooser(intent, null))
    }
}
