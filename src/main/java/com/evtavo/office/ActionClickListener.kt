/*
 * Builds and shows the options bottom sheet for the document open in AppActivity2 when the menu
 * icon is tapped, but only if the activity's filePath names an existing regular file. It fills the
 * sheet with the file's icon, name, size and last-modified date, and sets the orientation row's
 * label from the stored orientation value. Each action row's listener first dismisses the sheet
 * and then calls back into the activity (showGoToPageDialog, setFavorite, application) or starts
 * ConvertActivity. The convert, bookmark, page-by-page and horizontal rows are hidden here.
 * initBottomView is called before dialog.show so that the theme colors are applied before the
 * sheet first appears.
 */
package com.evtavo.office

import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.view.FileListUtils
import com.briteto.pdfreader.pdfviewer.App
import com.briteto.pdfreader.pdfviewer.R
import com.briteto.pdfreader.pdfviewer.convert.ConvertActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import app.convert.ConvertType
import documents.DocumentUtils
import app.pdf.model.DocumentRecord
import com.google.android.material.bottomsheet.BottomSheetDialog

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

class ActionClickListener(private val activity: AppActivity2) : View.OnClickListener {



    override fun onClick(v: View) {
        App.logEvent("menu_office")
        if (activity.filePath != null) {
            val file = File(activity.filePath!!)
            // A directory or a missing path fails isFile, so the tap does nothing and no sheet is
            // built.
            if (file.isFile) {
                val view: View = activity.layoutInflater.inflate(R.layout.pdf_view_dialog, null)
                val dialog: BottomSheetDialog = BottomSheetDialog(activity)
                dialog.setContentView(view)
                // Clears the background of the Material sheet container so that only the inflated
                // layout's own background is drawn.
                dialog.window!!.findViewById<View>(
                    mu.bruno.lib.R.id.design_bottom_sheet
                ).setBackgroundColor(Color.TRANSPARENT)
                val bottomSheetBehavior: BottomSheetBehavior<FrameLayout> =
                    BottomSheetBehavior.from(
                        dialog.findViewById<View>(mu.bruno.lib.R.id.design_bottom_sheet) as FrameLayout
                    )
                // Opens the sheet fully expanded instead of at its peek height.
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED)

                view.findViewById<ImageView>(R.id.img_logo)
                    .setImageDrawable(DocumentUtils.getFileIcon(activity.filePath))

                AppActivity2.getMimeType(file)


                var tv_horizontal: TextView? = view.findViewById(R.id.tv_horizontal)
                var orientation: Int =
                    com.bumptech.glide.c_2.r(activity, AppActivity2.orientation)
                // A value of 0 shows the vertical-view label and any other value shows the
                // horizontal-view label. The horizontal-view toggle below uses the same mapping.
                if (orientation == 0) {
                    tv_horizontal!!.text = activity.resources.getString(R.string.vertica_view)
                } else {
                    tv_horizontal!!.text = activity.resources.getString(R.string.horizontal_view)
                }

                val lastModDate = Date(file.lastModified())
                // The pattern gives a two-digit day, a month abbreviation in the default locale
                // and a four-digit year.
                val formatted: String =
                    SimpleDateFormat("dd MMM yyyy").format(lastModDate)
                val tv_date = view.findViewById<TextView>(R.id.tv_date)
                val tv_title = view.findViewById<TextView>(R.id.tv_file_name)
                val tv_file_size = view.findViewById<TextView>(R.id.tv_file_size)
                // The text is the localized last-modified prefix, a space and the formatted date.
                tv_date.text =
                    activity.resources.getString(R.string.last_modified) +
                        " " + formatted
                tv_title.setText(file.name)
                tv_file_size.setText(FileListUtils.formatSize(file.length()))

                val lnl_horizontal_view = view.findViewById<LinearLayout>(R.id.lnl_horizontal_view)
                val lnl_page_by_page = view.findViewById<LinearLayout>(R.id.lnl_page_by_page)
                val lnl_goto_page = view.findViewById<LinearLayout>(R.id.lnl_goto_page)
                val lnl_convert = view.findViewById<LinearLayout>(R.id.lnl_convert)
                lnl_convert.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        dialog.dismiss()
                        val intent: Intent = Intent(activity, ConvertActivity::class.java)
                        intent.putExtra("path", activity.filePath)
                        // App.helper is set before the activity starts, and the file path travels
                        // as the "path" extra.
                        App.helper = ConvertType.PDF_TO_DOC
                        activity.startActivity(intent)
                    }
                })
                lnl_convert.visibility = View.GONE
                val lnl_bookmark_item = view.findViewById<LinearLayout>(R.id.lnl_bookmark)
                lnl_bookmark_item.visibility = View.GONE
                lnl_bookmark_item.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        App.logEvent("bookmark_office")
                        dialog.dismiss()
                        try {
                            val f: File = File(activity.filePath)
                            if (f.isFile) {
                                try {
                                    // A null model throws inside this try and is only printed. A
                                    // path with no stored record returns null and is skipped.
                                    // Otherwise setFavorite flips the record's starred flag.
                                    val update: DocumentRecord? = activity.model!!
                                        .getDocument(activity.filePath)
                                    if (update != null) {
                                        activity.setFavorite(update)
                                    }
                                } catch (e: java.lang.Exception) {
                                    e.printStackTrace()
                                }
                            }
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                        }
                    }
                })

                lnl_goto_page.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        App.logEvent("goto_page_menu_office")
                        dialog.dismiss()
                        activity.showGoToPageDialog(activity)
                    }
                })
                lnl_page_by_page.visibility = View.GONE
                lnl_horizontal_view.visibility = View.GONE
                lnl_horizontal_view.setOnClickListener(View.OnClickListener {
                    App.logEvent("horizontal_office")
                    dialog.dismiss()
                    try {
                        // Without a loaded Application there is nothing to reorient, so the click
                        // only closes the sheet.
                        if (activity.application == null) {
                            return@OnClickListener
                        }
                        val orientation2: Int = com.bumptech.glide.c_2.r(
                            activity, AppActivity2.orientation)
                        // Toggles between the two stored values. A current value of 1 writes 0,
                        // shows the vertical label and passes 0 to setPageListViewMovingPosition.
                        // Any other value writes 1, shows the horizontal label and passes 1.
                        if (orientation2 == 1) {
                            com.bumptech.glide.c_2.P(
                                activity, 0, AppActivity2.orientation)
                            tv_horizontal!!.text =
                                activity.resources.getString(R.string.vertica_view)
                            activity.application!!.setPageListViewMovingPosition(0)
                        } else {
                            com.bumptech.glide.c_2.P(
                                activity, 1, AppActivity2.orientation
                            )
                            tv_horizontal!!.text =
                                activity.resources.getString(R.string.horizontal_view)
                            activity.application!!.setPageListViewMovingPosition(1)
                        }
                    } catch (e: Resources.NotFoundException) {
                        // A missing string resource is rethrown unchecked instead of being
                        // swallowed.
                        throw RuntimeException(e)
                    }
                })


                // Binds and colors the sheet's views in the activity before it is shown. The
                // activity keeps these references until the next sheet replaces them.
                activity.initBottomView(view)
                dialog.show()
            }
        }
    }

}
