/*
 * Handles clicks for many screens through one listener: the action number fixed at construction
 * picks one branch of onClick, and the three stored arguments are cast to the types that branch
 * needs. The branches cover a language pick, a text-input sheet, two office page-orientation
 * toggles, file deletion from the favorite, recent and search lists, two sort sheets, a rating
 * prompt, rewarded-ad prompts, a cloud favorite toggle, text recognition on a scanned image, an
 * album pick, a file-browser click and two background file jobs. Several branches read or write
 * shared preferences: "pdf_reader" holds pref_sort_list, pref_sort_list_a_d and pref_rate, and
 * "pref_app" holds orientation and mlkit_language. Most branches dismiss their dialog or sheet
 * first and then do the work, so the UI closes even when the later step returns early or finds
 * nothing to do.
 */
package com.bririzo.tools.ai.adapter

import android.app.Dialog
import android.content.Context
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Matrix
import android.net.Uri
import android.os.Build
import android.os.SystemClock
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.core.view.FileListUtils
import androidx.recyclerview.widget.RecyclerView

import app.chat.adapter.MultiTypeAdapter
import app.dispatch.DelegateHandler

import com.bumptech.glide.c_2
import com.bririzo.tools.ai.utils.LanguageUtils
import com.briteto.pdfreader.pdfviewer.App
import com.briteto.pdfreader.pdfviewer.AppActivityHandle
import com.briteto.pdfreader.pdfviewer.CollagePDFActivity
import com.briteto.pdfreader.pdfviewer.R
import com.briteto.pdfreader.pdfviewer.cloud.activities.CloudManagerActivity
import com.briteto.pdfreader.pdfviewer.cloud.model.files.CloudFile
import com.briteto.pdfreader.pdfviewer.v3.MainActivity
import com.briteto.pdfreader.pdfviewer.v4.activities.PDFSummarizeActivity
import com.briteto.pdfreader.pdfviewer.v5.activities.AllToolsActivity
import com.briteto.pdfreader.pdfviewer.v5.activities.ScannerActivity
import com.google.android.gms.common.internal.Preconditions
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.text.TextRecognition
import com.google.mlkit.vision.text.chinese.ChineseTextRecognizerOptions
import com.google.mlkit.vision.text.devanagari.DevanagariTextRecognizerOptions
import com.google.mlkit.vision.text.japanese.JapaneseTextRecognizerOptions
import com.google.mlkit.vision.text.korean.KoreanTextRecognizerOptions
import com.google.mlkit.vision.text.latin.TextRecognizerOptions
import com.ixronia.mediapicker.model.Album
import com.sysafen.ezteditor.feature.editor.EditorSortOperation
import com.sysafen.ezteditor.feature.sheets.SheetDialogs

import app.coroutine.SuspendStateMachine
import ui.binding.MultiLayoutBinding


import app.filelist.FavoriteFragment
import app.filelist.FileListAdapter
import app.filelist.FileListViewHolder
import app.filelist.FileSearchFragment
import app.filelist.OverlayPanel
import app.filelist.PdfFileItem
import app.filelist.RecentFragment
import app.filelist.ReverseFieldComparator
import app.filelist.SharedState
import app.filelist.SwitchComparator


import app.language.LanguageAdapter

import java.io.File
import java.io.FileNotFoundException
import java.io.IOException


import app.ads.RewardedAds

import android.util.Log
import androidx.exifinterface.media.ExifInterface

import mu.bruno.lib.imagepicker.base.BaseRecyclerViewAdapter
import mu.bruno.lib.imagepicker.base.BaseViewHolder

import app.databinding.CustomRatebarBinding
import app.databinding.ItemNativeBannerBinding


import q5.ExportRequest
import app.cloud.ui.CloudFileAdapter
import app.cloud.ui.RootViewHolder
import app.cloud.api.CloudFileUpdater
import app.scanning.ScanningDialog
import app.alltools.AllToolsClickHandler
import app.alltools.ScannerCallback
import app.gallery.ThumbnailHolder

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import app.filebrowser.FileListAdapter as FileBrowserListAdapter
import app.office.OfficeViewerClickListener


import app.listener.DispatchListener
import app.pdf.MultiPurposeHolder
import app.home.AllFilesFragment
import app.home.DiscoverFragment
import app.home.FoldOperation
import app.home.FunctionComparator
import com.google.android.material.bottomsheet.BottomSheetDialog
import loading.ProgressStyle
import com.ixronia.mediapicker.fragment.AlbumSelectionListener
import androidx.fragment.app.Fragment

/**
 * Shared click listener; [action] selects which handler runs and the other
 * arguments carry the objects that handler needs.
 */
class ActionClickListener(
    val action: Int,
    val target: Any?,
    val firstArg: Any?,
    val secondArg: Any?,
) : View.OnClickListener {
    /**
     * Each branch casts target, firstArg and secondArg to fixed types, so a caller must build the
     * listener with matching objects. A wrong type throws ClassCastException, and a null passed
     * where the branch uses !! throws NullPointerException. Any action outside 0 to 20, negatives
     * included, falls to the else branch, the office viewer orientation toggle.
     */
    override fun onClick(view: View) {
        when (action) {
            // Passes the selected language, which may be null, to the view holder, which handles
            // the rest of the click.
            0 -> (target as SetLanguageAdapter.TabViewHolder).handleClick(
                firstArg as LanguageUtils.Language?,
            )

            1 -> {
                // The sheet closes, then the typed text goes to the callback as it is.
                val sheetDialog = target as BottomSheetDialog?
                @Suppress("UNCHECKED_CAST")
                val inputCallback = firstArg as ((String) -> Unit)?
                val editText = secondArg as EditText?
                sheetDialog!!.dismiss()
                inputCallback!!.invoke(editText!!.text.toString())
            }

            // Toggles the office page layout between two modes and updates the label text to match
            // the new mode. The sheet is dismissed before the check, so it closes even when no
            // office app is open.
            2 -> {
                val activity = target as android.app.Activity
                val sheetDialog = firstArg as BottomSheetDialog?
                val textView = secondArg as TextView?
                App.logEvent("horizontal_office")
                sheetDialog!!.dismiss()
                try {
                    // With no office app in AppActivityHandle, nothing is toggled and the label
                    // keeps its text.
                    if (AppActivityHandle.officeApp != null) {
                        // The value c_2.r returns for the "orientation" key picks the branch: 1
                        // leads to passing 0 to c_2.P and moving the page list to position 0, and
                        // any other value leads to passing 1 and position 1. Example: a result of
                        // 1 sets the vertical-view label, and a result of 0 sets the
                        // horizontal-view label.
                        if (c_2.r(
                                activity,
                                "orientation"
                            ) == 1
                        ) {
                            c_2.P(
                                activity,
                                0,
                                "orientation"
                            )
                            textView!!.text = activity.resources.getString(R.string.vertica_view)
                            AppActivityHandle.officeApp.setPageListViewMovingPosition(0)
                        } else {
                            c_2.P(
                                activity,
                                1,
                                "orientation"
                            )
                            textView!!.text = activity.resources.getString(R.string.horizontal_view)
                            AppActivityHandle.officeApp.setPageListViewMovingPosition(1)
                        }
                    }
                } catch (e: Resources.NotFoundException) {
                    // A missing string resource becomes an unchecked RuntimeException, so onClick
                    // fails instead of leaving the label half-updated.
                    throw RuntimeException(e)
                }
            }

            // Saving is handed to the activity with the name field, the dialog and the clicked
            // view.
            3 -> CollagePDFActivity.saveCollageWithPermission(
                target as CollagePDFActivity?,
                firstArg as EditText?,
                secondArg as Dialog?,
                view,
            )

            // Deletes a favorite file from disk, then removes it from the favorite list and the
            // adapter. The list is left unchanged unless File.delete reports success.
            4 -> {
                val pdfFileItem = target as PdfFileItem
                val favoriteFragment = firstArg as FavoriteFragment
                val sheetDialog = secondArg as BottomSheetDialog?
                if (!File(pdfFileItem.absolutePath.toString()).delete()) {
                    Toast.makeText(
                        favoriteFragment.requireContext(), "Failed to delete file", Toast.LENGTH_SHORT
                    ).show()
                    sheetDialog!!.dismiss()
                    return
                }
                val list = favoriteFragment.favoriteList!!
                // The item must be in favoriteList. If it is absent, indexOfFirst is -1 and
                // removeAt throws. The file is deleted first, and nothing is removed if that fails.
                val indexOfFirst = list.indexOfFirst {
                    it.absolutePath == pdfFileItem.absolutePath
                }
                val pdfAdapter = favoriteFragment.pdfAdapter
                // List positions and adapter positions differ, so the adapter position is taken
                // from the list index before the item is removed.
                val adapterIndex = FileListAdapter.positionWithAds(indexOfFirst)
                favoriteFragment.favoriteList?.removeAt(indexOfFirst)
                pdfAdapter.notifyItemRemoved(adapterIndex)
                // Rebinding from the removed position to the end refreshes the rows that moved up
                // by one.
                pdfAdapter.notifyItemRangeChanged(
                    adapterIndex,
                    pdfAdapter.itemCount
                )
                sheetDialog!!.dismiss()
                // Runs after the removal so that an emptied list can switch to the empty view.
                favoriteFragment.updateEmptyView()
            }

            // Applies the saved sort type and order to the search results, then closes the second
            // sheet. The first sheet only supplies a Context for reading preferences.
            5 -> {
                val fileSearchFragment = target as FileSearchFragment
                val sheetDialog1 = firstArg as BottomSheetDialog
                val sheetDialog2 = secondArg as BottomSheetDialog
                fileSearchFragment.fileItems.size
                val context = sheetDialog1.getContext()
                // A missing or empty preference falls back to "Sort_Date" and "Sort_Descending",
                // so a first run sorts newest first.
                var string =
                    context.getSharedPreferences("pdf_reader", Context.MODE_PRIVATE).getString("pref_sort_list", "")!!
                if (string.length == 0) {
                    string = "Sort_Date"
                }
                val context2 = sheetDialog1.getContext()
                var string2 =
                    context2.getSharedPreferences("pdf_reader", Context.MODE_PRIVATE).getString("pref_sort_list_a_d", "")!!
                if (string2.length == 0) {
                    string2 = "Sort_Descending"
                }
                // The fragment stores the resolved type and order before sorting, so it holds them
                // even when the type matches no branch below.
                fileSearchFragment.sortType = string
                fileSearchFragment.sortOrder = string2
                // Each type and order pair sorts with its own comparator, built from an
                // EditorSortOperation and a second int that is passed as it stands. A sort type
                // outside these four strings leaves the list unsorted and the adapter untouched,
                // but the sheet is still dismissed. Collections.sort is stable, so equal items
                // keep their earlier order.
                when (string) {
                    "Sort_Title" -> {
                        val list2 = fileSearchFragment.fileItems
                        if (string2 == "Sort_Ascending") {
                            java.util.Collections.sort(
                                list2,
                                SwitchComparator(
                                    EditorSortOperation(13), 9
                                )
                            )
                        } else {
                            java.util.Collections.sort(
                                list2,
                                SwitchComparator(
                                    EditorSortOperation(16),
                                    10
                                )
                            )
                        }
                        fileSearchFragment.pdfAdapter.notifyDataSetChanged()
                    }

                    "Sort_Date" -> {
                        val list3 = fileSearchFragment.fileItems
                        if (string2 == "Sort_Ascending") {
                            java.util.Collections.sort(
                                list3,
                                SwitchComparator(
                                    EditorSortOperation(19), 13
                                )
                            )
                        } else if (list3.size > 1) {
                            // A descending date sort is skipped for 0 or 1 items, but the adapter
                            // is still notified below.
                            java.util.Collections.sort(list3, ReverseFieldComparator())
                        }
                        fileSearchFragment.pdfAdapter.notifyDataSetChanged()
                    }

                    "Sort_Size" -> {
                        val list4 = fileSearchFragment.fileItems
                        if (string2 == "Sort_Ascending") {
                            java.util.Collections.sort(
                                list4,
                                SwitchComparator(
                                    EditorSortOperation(14), 7
                                )
                            )
                        } else {
                            java.util.Collections.sort(
                                list4,
                                SwitchComparator(
                                    EditorSortOperation(15),
                                    8
                                )
                            )
                        }
                        fileSearchFragment.pdfAdapter.notifyDataSetChanged()
                    }

                    "Sort_Type" -> {
                        val list5 = fileSearchFragment.fileItems
                        if (string2 == "Sort_Ascending") {
                            java.util.Collections.sort(
                                list5,
                                SwitchComparator(
                                    EditorSortOperation(17),
                                    11
                                )
                            )
                            fileSearchFragment.pdfAdapter.notifyDataSetChanged()
                        } else {
                            java.util.Collections.sort(
                                list5,
                                SwitchComparator(
                                    EditorSortOperation(18), 12
                                )
                            )
                            fileSearchFragment.pdfAdapter.notifyDataSetChanged()
                        }
                    }
                }
                sheetDialog2.dismiss()
            }

            // Deletes a file shown in search results and removes it from the search adapter by
            // path. On a failed delete only the toast and the sheet dismissal happen.
            6 -> {
                val pdfFileItem2 = target as PdfFileItem
                val fileSearchFragment2 = firstArg as FileSearchFragment
                val sheetDialog3 = secondArg as BottomSheetDialog?
                if (!File(pdfFileItem2.absolutePath.toString()).delete()) {
                    Toast.makeText(
                        fileSearchFragment2.requireContext(), "Failed to delete file", Toast.LENGTH_SHORT
                    ).show()
                    sheetDialog3!!.dismiss()
                    return
                }
                // The adapter finds the row by absolute path, so the index of the file in the
                // fragment list is not needed here.
                fileSearchFragment2.pdfAdapter
                    .removeByPath(pdfFileItem2.absolutePath)
                sheetDialog3!!.dismiss()
            }

            // Handles the rating dialog. It logs the star count, then sends a full score to the
            // store prompt and any lower non-zero score to a feedback email, and saves the rating
            // in "pdf_reader" under pref_rate.
            7 -> {
                val customRatebarBinding = target as CustomRatebarBinding
                val mainActivity = firstArg as MainActivity
                val overlayPanel = secondArg as OverlayPanel?
                val backPressedAdCallback = MainActivity.canShowBackPressAd
                val ratingBar = customRatebarBinding.ratingBar
                if (ratingBar != null) {
                    val string3 = ratingBar.rating.toString()
                    // Each half-star step rounds up to a whole-star event. For example, 0.5 and
                    // 1.0 both log rate_1, and 4.5 logs rate_5. Any other string logs nothing.
                    when (string3) {
                        "0.5" -> App.logEvent("rate_1")
                        "1.0" -> App.logEvent("rate_1")
                        "1.5" -> App.logEvent("rate_2")
                        "2.0" -> App.logEvent("rate_2")
                        "2.5" -> App.logEvent("rate_3")
                        "3.0" -> App.logEvent("rate_3")
                        "3.5" -> App.logEvent("rate_4")
                        "4.0" -> App.logEvent("rate_4")
                        "4.5" -> App.logEvent("rate_5")
                        "5.0" -> App.logEvent("rate_5")
                    }
                    // The rating is compared as text. A rating of 0 gives "0.0", which sorts below
                    // "0.5", so it takes the else branch: the ratings toast is shown and pref_rate
                    // is not written.
                    if (string3 >= "0.5") {
                        if (string3 == "5.0") {
                            val onBackPressedAdCallback = SharedState.sortedFlag
                            mainActivity.rateUs()
                            overlayPanel!!.hide()
                        } else {
                            val onBackPressedAdCallback2 = SharedState.sortedFlag
                            // SENDTO with a bare mailto: URI restricts the chooser to mail apps.
                            // If none is installed, a short error message is shown instead.
                            val intent = Intent("android.intent.action.SENDTO")
                            intent.setData(Uri.parse("mailto:"))
                            intent.putExtra(
                                "android.intent.extra.EMAIL",
                                arrayOf("support@app.example")
                            )
                            intent.putExtra(
                                "android.intent.extra.SUBJECT",
                                mainActivity.getString(mu.bruno.lib.R.string.app_name)
                            )
                            // The body starts with blank lines above a marker line, so the user
                            // writes above it. Below the marker, the package name, version, device
                            // brand and model, and SDK level are added.
                            val sb4 =
                                "Package: " + mainActivity.packageName + "\n"
                            val sb5 =
                                "Device: " + Build.BRAND + " " + Build.MODEL + "\n"
                            val sb6 = "SDK: " + Build.VERSION.SDK_INT + "\n"
                            intent.putExtra(
                                "android.intent.extra.TEXT",
                                ("\n\n\n\n--- Tell Us Your Thoughts above this line ---\n\n" + sb4 + "Version: " + "3.4.1" + "\nVersion Code: " + 159 + "\n" + sb5 + sb6)
                            )
                            // With no app able to handle the intent, a short error toast is shown,
                            // and the panel is hidden either way.
                            try {
                                mainActivity.startActivity(intent)
                            } catch (e: ActivityNotFoundException) {
                                Toast.makeText(
                                    mainActivity,
                                    mainActivity.getString(mu.bruno.lib.R.string.something_error),
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                            overlayPanel!!.hide()
                        }
                        // Only a rating of 0.5 or more reaches this point, so pref_rate always
                        // holds a value between "0.5" and "5.0". For example, a rating of 3.5
                        // opens the email and stores "3.5".
                        val sharedPreferences =
                            mainActivity.getSharedPreferences("pdf_reader", Context.MODE_PRIVATE)
                        val editor = sharedPreferences.edit()
                        editor.putString("pref_rate", string3)
                        editor.apply()
                    } else {
                        Toast.makeText(
                            mainActivity, mainActivity.getString(R.string.please_give_ratings), Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }

            // Same deletion as the favorites branch, applied to the recent list. The index is
            // taken before removeAt, so the adapter position below is computed from the index the
            // item had before removal.
            8 -> {
                val pdfFileItem3 = target as PdfFileItem
                val recentFragment = firstArg as RecentFragment
                val sheetDialog4 = secondArg as BottomSheetDialog?
                if (!File(pdfFileItem3.absolutePath.toString()).delete()) {
                    Toast.makeText(
                        recentFragment.requireContext(), "Failed to delete file", Toast.LENGTH_SHORT
                    ).show()
                    sheetDialog4!!.dismiss()
                    return
                }
                val list6 = recentFragment.recentList!!
                val indexOfFirst2 = list6.indexOfFirst {
                    it.absolutePath == pdfFileItem3.absolutePath
                }
                // An item missing from recentList gives an index of -1, and removeAt then throws
                // after the file is already deleted.
                recentFragment.recentList?.removeAt(indexOfFirst2)
                val pdfAdapter2 = recentFragment.pdfAdapter
                val adapterIndex2 =
                    FileListAdapter.positionWithAds(indexOfFirst2)
                pdfAdapter2.notifyItemRemoved(adapterIndex2)
                pdfAdapter2
                    .notifyItemRangeChanged(adapterIndex2, pdfAdapter2.itemCount)
                sheetDialog4!!.dismiss()
                recentFragment.updateEmptyView()
            }

            // Closes the prompt dialog and shows a rewarded ad for the summarize screen. The
            // holder passed with the ad is built from the activity, the list argument and the code
            // 7.
            9 -> {
                val dialog = target as Dialog
                val pdfSummarizeActivity = firstArg as PDFSummarizeActivity?
                val arrayList = secondArg as ArrayList<*>?
                val i = PDFSummarizeActivity.DEFAULT_POSITION
                App.logEvent("click_button_show_reward")
                dialog.dismiss()
                RewardedAds.showAd(
                    pdfSummarizeActivity, MultiPurposeHolder(
                        pdfSummarizeActivity, arrayList, 7
                    )
                )
            }

            10 -> @Suppress("UNCHECKED_CAST") BaseRecyclerViewAdapter.dispatchClick(
                target as BaseViewHolder<*, Any?>,
                firstArg as BaseRecyclerViewAdapter<Any?, *>,
                secondArg as BaseRecyclerViewAdapter.OnItemClickListener<Any?>,
                view,
            )

            // Toggles the cloud file's favorite flag and its star icon at once, then sends the
            // change to the cloud service.
            11 -> {
                val cloudFile = target as CloudFile
                val rootViewHolder = firstArg as RootViewHolder
                val cloudFileAdapter = secondArg as CloudFileAdapter?
                cloudFile.favorite = if (cloudFile.favorite == 1) 0 else 1
                rootViewHolder.binding.btnStar.setImageResource(
                    if (cloudFile.favorite == 1) R.drawable.star_filled else R.drawable.star_empty
                )
                // The adapter host must be a DelegateHandler whose target is the
                // CloudManagerActivity, or the casts throw.
                val cloudManagerActivity =
                    (cloudFileAdapter!!.host as DelegateHandler).target as CloudManagerActivity
                val accessToken = CloudManagerActivity.getAccessToken()
                // Without an access token the screen closes, but the local flag and icon change
                // made above stay in place.
                if (accessToken == null) {
                    cloudManagerActivity.finish()
                } else {
                    // The spinner is shown before the update call, and the MultiPurposeHolder
                    // built with code 12, the activity and the file is passed along with the
                    // request.
                    android.support.v4.media.session.LoadingDialogHelper.showLoading(
                        cloudManagerActivity, ProgressStyle.Spinner
                    )
                    CloudFileUpdater.updateFile(
                        accessToken, cloudFile, MultiPurposeHolder(
                            12, cloudManagerActivity, cloudFile, false
                        )
                    )
                }
            }

            // Same rewarded-ad flow as the summarize branch, for the all-tools screen. An
            // ExportRequest carries the click handler and the code 6.
            12 -> {
                val dialog2 = target as Dialog?
                val allToolsActivity = firstArg as AllToolsActivity?
                val handler = secondArg as AllToolsClickHandler?
                val i2 = AllToolsActivity.DEFAULT_VALUE
                App.logEvent("click_button_show_reward")
                dialog2!!.dismiss()
                RewardedAds.showAd(
                    allToolsActivity, ExportRequest(
                        allToolsActivity, handler, 6
                    )
                )
            }

            // Like the branch above, but the ExportRequest carries a Runnable and the code 5.
            13 -> {
                val dialog3 = target as Dialog?
                val allToolsActivity2 = firstArg as AllToolsActivity?
                val endAction = secondArg as Runnable?
                val i3 = AllToolsActivity.DEFAULT_VALUE
                App.logEvent("click_button_show_reward")
                dialog3!!.dismiss()
                RewardedAds.showAd(
                    allToolsActivity2, ExportRequest(
                        allToolsActivity2, endAction, 5
                    )
                )
            }

            // Runs text recognition on a scanned image. The scanning dialog is shown first, the
            // image is loaded and turned upright using its EXIF orientation, and ML Kit then reads
            // the text and passes it to a ScannerCallback.
            14 -> {
                val dialog4 = target as Dialog?
                val scannerActivity = firstArg as ScannerActivity
                val str = secondArg as String?
                val str2 = ScannerActivity.DEFAULT_VALUE
                dialog4!!.dismiss()
                // c_2.Q gets the "mlkit_language" key and LanguageAdapter.selectedLanguageCode
                // before the recognizer choice below reads that key from the "pref_app"
                // preferences.
                c_2.Q(
                    scannerActivity,
                    "mlkit_language",
                    LanguageAdapter.selectedLanguageCode
                )
                App.logEvent("start_convert_to_docx")
                // The dialog is stored on the activity so the failure paths below can dismiss it.
                val scanningDialog = ScanningDialog(scannerActivity)
                scannerActivity.scanningDialog = scanningDialog
                scanningDialog.show()
                // Without an image path there is nothing to scan, so the branch shows an error
                // toast, closes the dialog and finishes the activity.
                if (str == null) {
                    Toast.makeText(
                        scannerActivity,
                        scannerActivity.getString(mu.bruno.lib.R.string.something_error),
                        Toast.LENGTH_SHORT
                    ).show()
                    val scanningDialog2: Dialog? = scannerActivity.scanningDialog
                    if (scanningDialog2 != null) {
                        scanningDialog2.dismiss()
                    }
                    scannerActivity.finish()
                } else {
                    // If Uri.fromFile throws, parse stays null and the recognition block below is
                    // skipped.
                    var parse: Uri? = null
                    try {
                        parse = Uri.fromFile(File(str))
                    } catch (e: Exception) {
                    }
                    val string4 = scannerActivity.getSharedPreferences("pref_app", Context.MODE_PRIVATE)
                        .getString("mlkit_language", "LA")
                    // The language code maps to an internal number, and the number maps to a
                    // recognizer. LA gives 21 (Latin), CN gives 22 (Chinese), JP gives 24
                    // (Japanese) and KR gives 25 (Korean). Any other code gives 23, so an unknown
                    // code uses the Devanagari recognizer. A missing preference defaults to LA.
                    val i4 = if ("LA" == string4) {
                        21
                    } else if ("CN" == string4) {
                        22
                    } else if ("KR" == string4) {
                        25
                    } else {
                        if ("JP" == string4) {
                            24
                        } else {
                            23
                        }
                    }
                    if (parse != null) {
                        val scannerCallback = ScannerCallback(scannerActivity, 3)
                        // The recognizer is closed in the complete listener below, which runs
                        // after either success or failure.
                        val newInstance = when (i4) {
                            21 -> TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS)
                            22 -> TextRecognition.getClient(ChineseTextRecognizerOptions.Builder().build())
                            23 -> TextRecognition.getClient(DevanagariTextRecognizerOptions.Builder().build())
                            24 -> TextRecognition.getClient(JapaneseTextRecognizerOptions.Builder().build())
                            else -> TextRecognition.getClient(KoreanTextRecognizerOptions.Builder().build())
                        }
                        Preconditions.checkNotNull(scannerActivity, "Please provide a valid Context")
                        Preconditions.checkNotNull(
                            parse, "Please provide a valid imageUri"
                        )
                        val elapsedRealtime = SystemClock.elapsedRealtime()
                        val contentResolver = scannerActivity.contentResolver
                        val bitmap: Bitmap
                        // A null bitmap becomes an IOException. A FileNotFoundException is logged
                        // and rethrown, so in both cases onClick exits with the scanning dialog
                        // still showing.
                        try {
                            bitmap = MediaStore.Images.Media.getBitmap(contentResolver, parse)
                                ?: throw IOException("The image Uri could not be resolved.")
                        } catch (e: FileNotFoundException) {
                            Log.e("MLKitImageUtils", "Could not open file: " + parse, e)
                            throw e
                        }
                        // 0 stays in place when the scheme is neither content nor file or no EXIF
                        // data could be read. The when below maps 0 to no transform.
                        var documentOrientation = 0
                        // The EXIF orientation is only read for content and file URIs
                        if ("content" == parse.scheme || "file" == parse.scheme) {
                            var exif: ExifInterface? = null
                            try {
                                val stream = contentResolver.openInputStream(parse)
                                if (stream != null) {
                                    // If ExifInterface throws, the stream is closed first and any
                                    // close error is attached as suppressed before rethrowing. An
                                    // IOException is caught below and leaves the orientation at 0,
                                    // but any other Throwable leaves onClick.
                                    try {
                                        exif = ExifInterface(stream)
                                    } catch (e: Throwable) {
                                        try {
                                            stream.close()
                                        } catch (closeError: Throwable) {
                                            e.addSuppressed(closeError)
                                        }
                                        throw e
                                    }
                                    stream.close()
                                }
                            } catch (e: IOException) {
                                Log.e(
                                    "MLKitImageUtils",
                                    "failed to open file to read rotation meta data: " + parse,
                                    e
                                )
                            }
                            if (exif != null) {
                                // A missing orientation tag reads as ORIENTATION_NORMAL, which is
                                // 1 and also leads to no transform.
                                documentOrientation = exif.getAttributeInt(
                                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL
                                )
                            }
                        }
                        // Builds the transform that makes the image upright for each EXIF
                        // orientation value. 2 mirrors horizontally, 3 rotates 180°, 4 mirrors
                        // vertically, 6 rotates 90° clockwise and 8 rotates 90° counterclockwise.
                        // 5 and 7 rotate by ±90° and then mirror. Values 0, 1 and any unknown
                        // value give null.
                        val matrix: Matrix? = when (documentOrientation) {
                            2 -> Matrix().apply {
                                postScale(-1f, 1f)
                            }

                            3 -> Matrix().apply {
                                postRotate(180f)
                            }

                            4 -> Matrix().apply {
                                postScale(1f, -1f)
                            }

                            5 -> Matrix().apply {
                                postRotate(90f)
                                postScale(-1f, 1f)
                            }

                            6 -> Matrix().apply {
                                postRotate(90f)
                            }

                            7 -> Matrix().apply {
                                postRotate(-90f)
                                postScale(-1f, 1f)
                            }

                            8 -> Matrix().apply {
                                postRotate(-90f)
                            }

                            else -> null
                        }
                        // With null, the original bitmap is used as is. Otherwise a filtered copy
                        // is drawn through the matrix at full size.
                        var orientatedBitmap = if (matrix != null) {
                            val createBitmap = Bitmap.createBitmap(
                                bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true
                            )
                            // createBitmap may return the same instance when the matrix changes
                            // nothing. The source is recycled only when a new bitmap came back, so
                            // the bitmap handed to InputImage is never a recycled one.
                            if (bitmap != createBitmap) {
                                bitmap.recycle()
                                createBitmap
                            } else {
                                bitmap
                            }
                        } else {
                            bitmap
                        }
                        // Rotation 0 is passed because any needed rotation is already applied to
                        // the pixels.
                        val inputImage = InputImage.fromBitmap(orientatedBitmap, 0)
                        // On success the recognized text goes to the callback. On failure the
                        // error is logged, the scanning dialog is dismissed and an error toast is
                        // shown.
                        newInstance.process(inputImage).addOnSuccessListener { text ->
                            scannerCallback.invoke(text.text)
                        }.addOnFailureListener { e ->
                            Log.e("MLKitImageUtils", "Text recognition failed", e)
                            scannerActivity.scanningDialog?.dismiss()
                            Toast.makeText(
                                scannerActivity,
                                scannerActivity.getString(mu.bruno.lib.R.string.something_error),
                                Toast.LENGTH_SHORT
                            ).show()
                        }.addOnCompleteListener {
                            newInstance.close()
                        }
                        return
                    }
                }
            }

            // Forwards an album pick from the picker list to the picker fragment's parent.
            15 -> {
                val multiTypeAdapter = target as MultiTypeAdapter
                val album = firstArg as Album
                val thumbnailHolder = secondArg as ThumbnailHolder
                // A missing dispatch listener means no one handles the click, so it is ignored.
                val listener = multiTypeAdapter.extra as DispatchListener?
                if (listener != null) {
                    thumbnailHolder.getAdapterPosition()
                    val thumbnailPickerFragment = listener.target as Fragment
                    // The parent fragment must be an AlbumSelectionListener or null. Any other
                    // type makes the cast throw. A null listener or parent ignores the click.
                    val parentFragment = thumbnailPickerFragment.parentFragment as AlbumSelectionListener?
                    if (parentFragment != null) {
                        parentFragment.onAlbumSelected(album)
                    }
                }
            }

            16 -> {
                val originalFileBrowserAdapter =
                    target as FileBrowserListAdapter
                val pdfFileItem4 = firstArg as PdfFileItem
                val viewHolder = secondArg as RecyclerView.ViewHolder?
                originalFileBrowserAdapter.onFileClick.onItemClicked(pdfFileItem4)
                // Runs after onFileClick, so the star shows the favorite state that the click
                // handler leaves on the item. The holder must be a FileListViewHolder, or the cast
                // throws.
                if (pdfFileItem4.favorite) {
                    (viewHolder as FileListViewHolder).badgeView.setImageResource(R.drawable.ic_fill_star)
                } else {
                    (viewHolder as FileListViewHolder).badgeView.setImageResource(R.drawable.ic_unfill_star)
                }
            }

            // Applies the saved sort to the all-files list, hands the sorted list to the adapter
            // and hides the overlay panel. It reads the same keys and defaults as the search sort
            // branch, using the Context passed as target.
            17 -> {
                val context = target as Context
                val allFilesFragment = firstArg as AllFilesFragment
                // fileItems is sorted in place, so the fragment's own list ends up reordered as
                // well.
                val fileItems = allFilesFragment.fileItems
                val overlayPanel = secondArg as OverlayPanel?
                var string5 =
                    context.getSharedPreferences("pdf_reader", Context.MODE_PRIVATE).getString("pref_sort_list", "")!!
                if (string5.length == 0) {
                    string5 = "Sort_Date"
                }
                var string6 =
                    context.getSharedPreferences("pdf_reader", Context.MODE_PRIVATE).getString("pref_sort_list_a_d", "")!!
                if (string6.length == 0) {
                    string6 = "Sort_Descending"
                }
                // A sort type outside these four strings leaves the list unsorted, skips addFiles,
                // and still hides the panel. Example: with no saved preference, "Sort_Date" with
                // "Sort_Descending" is used, so ReverseFieldComparator sorts the list when it has
                // two or more items.
                when (string5) {
                    "Sort_Title" -> {
                        if (string6 == "Sort_Ascending") {
                            val operation = FoldOperation(4)
                            val comparator =
                                SwitchComparator(operation, 25)
                            java.util.Collections.sort(fileItems, comparator)
                        } else {
                            val operation2 = FoldOperation(8)
                            val comparator2 =
                                SwitchComparator(operation2, 26)
                            java.util.Collections.sort(fileItems, comparator2)
                        }
                        allFilesFragment.pdfAdapter.addFiles(fileItems)
                    }

                    "Sort_Date" -> {
                        if (string6 == "Sort_Ascending") {
                            val operation3 = FoldOperation(11)
                            val comparator3 =
                                FunctionComparator(0, operation3)
                            java.util.Collections.sort(fileItems, comparator3)
                        } else if (fileItems.size > 1) {
                            // Lists of 0 or 1 item are not sorted, but addFiles below still runs.
                            java.util.Collections.sort(
                                fileItems, ReverseFieldComparator()
                            )
                        }
                        allFilesFragment.pdfAdapter.addFiles(fileItems)
                    }

                    "Sort_Size" -> {
                        if (string6 == "Sort_Ascending") {
                            val operation4 = FoldOperation(5)
                            val comparator4 =
                                SwitchComparator(operation4, 23)
                            java.util.Collections.sort(fileItems, comparator4)
                        } else {
                            val operation5 = FoldOperation(7)
                            val comparator5 =
                                SwitchComparator(operation5, 24)
                            java.util.Collections.sort(fileItems, comparator5)
                        }
                        allFilesFragment.pdfAdapter.addFiles(fileItems)
                    }

                    "Sort_Type" -> {
                        if (string6 == "Sort_Ascending") {
                            val operation6 = FoldOperation(9)
                            val comparator6 =
                                SwitchComparator(operation6, 27)
                            java.util.Collections.sort(fileItems, comparator6)
                        } else {
                            val operation7 = FoldOperation(10)
                            val comparator7 =
                                SwitchComparator(operation7, 28)
                            java.util.Collections.sort(fileItems, comparator7)
                        }
                        allFilesFragment.pdfAdapter.addFiles(fileItems)
                    }
                }
                overlayPanel!!.hide()
            }

            // Closes the dialog and, when the trimmed text from the name field is not blank,
            // starts a background job with that text.
            18 -> {
                val dialog5 = target as Dialog?
                val allFilesFragment2 = firstArg as AllFilesFragment
                val binding = secondArg as MultiLayoutBinding
                dialog5!!.dismiss()
                // The binding's second view must be an EditText, or the cast throws.
                val etNameFile = binding.second as EditText
                val trim = etNameFile.getText().toString().trim()
                // A blank name or one of only whitespace trims to length 0, so nothing is started
                // after the dialog closes.
                if (trim.length > 0) {
                    // The job runs on Dispatchers.IO in a fresh scope. The SuspendStateMachine is
                    // given the name, the fragment and the code 16, and is used as the coroutine
                    // body.
                    CoroutineScope(Dispatchers.IO).launch(
                        block = SuspendStateMachine(trim, allFilesFragment2, null, 16) as suspend CoroutineScope.() -> Unit
                    )
                }
            }

            // Closes the sheet, shows a spinner on the fragment's context and starts a background
            // job for the given file.
            19 -> {
                val dialog6 = target as BottomSheetDialog?
                val allFilesFragment3 = firstArg as AllFilesFragment
                val file = secondArg as File
                dialog6!!.dismiss()
                android.support.v4.media.session.LoadingDialogHelper.showLoading(
                    allFilesFragment3.requireContext(), ProgressStyle.Spinner
                )
                // Same launch pattern as the branch above, with the file and the code 17 in place
                // of the name.
                CoroutineScope(Dispatchers.IO).launch(
                    block = SuspendStateMachine(file, allFilesFragment3, null, 17) as suspend CoroutineScope.() -> Unit
                )
            }

            // Rewarded-ad flow for the discover screen. The ad is shown from the fragment's
            // activity, and the ExportRequest carries the fragment, a Runnable and the code 8. The
            // casts here are non-null, so a null argument throws before the dialog is dismissed.
            20 -> {
                val dialog7 = target as Dialog
                val discoverFragment = firstArg as DiscoverFragment
                val endAction2 = secondArg as Runnable
                App.logEvent("click_button_show_reward")
                dialog7.dismiss()
                RewardedAds.showAd(
                    discoverFragment.requireActivity(), ExportRequest(
                        discoverFragment, endAction2, 8
                    )
                )
            }

            else -> {
                // The fallback branch for every unlisted action. It toggles the office viewer's
                // page layout using the "orientation" int in "pref_app" and relabels the banner
                // text view.
                val officeViewerClickListener = target as OfficeViewerClickListener
                val sheetDialog5 = firstArg as BottomSheetDialog?
                val textView2 = (secondArg as ItemNativeBannerBinding).loadingViewBanner as TextView?
                val officeViewerActivity2 = officeViewerClickListener.activity
                // Dismissed before the toggle, so the sheet closes even when officeApplication is null.
                sheetDialog5!!.dismiss()
                try {
                    if (officeViewerActivity2.officeApplication != null) {
                        // A missing value reads as 1. Example: a stored 1 or no value writes 0,
                        // shows the vertical-view label and moves the page list to position 0. A
                        // stored 0 writes 1 and switches back to the horizontal-view label.
                        if (officeViewerActivity2.getSharedPreferences(
                                "pref_app", Context.MODE_PRIVATE
                            )
                                .getInt("orientation", 1) == 1
                        ) {
                            officeViewerActivity2.getSharedPreferences(
                                "pref_app",
                                Context.MODE_PRIVATE
                            ).edit().putInt("orientation", 0).apply()
                            textView2!!.text =
                                officeViewerActivity2.resources.getString(R.string.office_vertica_view)
                            officeViewerActivity2.officeApplication.setPageListViewMovingPosition(0)
                        } else {
                            officeViewerActivity2.getSharedPreferences(
                                "pref_app", Context.MODE_PRIVATE
                            ).edit().putInt(
                                "orientation", 1
                            ).apply()
                            textView2!!.text =
                                officeViewerActivity2.resources.getString(R.string.office_horizontal_view)
                            officeViewerActivity2.officeApplication.setPageListViewMovingPosition(1)
                        }
                    }
                } catch (e: Resources.NotFoundException) {
                    // As in the branch for action 2, a missing string resource is rethrown as an
                    // unchecked RuntimeException.
                    throw RuntimeException(e)
                }
            }
        }
    }
}
