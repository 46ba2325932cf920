/*
 * Handles taps on a cloud file row: action 0 opens the options sheet for the file, and any other
 * value exports it and logs an event. Both branches reach the activity through adapter.host, which
 * must be a DelegateHandler whose target is a CloudManagerActivity.
 */
package app.cloud.ui

import android.view.View
import app.dispatch.DelegateHandler
import app.state.TaskHolder
import cloud.alvotor.CloudFileOptionsSheet
import com.briteto.pdfreader.pdfviewer.App
import com.briteto.pdfreader.pdfviewer.cloud.activities.CloudManagerActivity
import com.briteto.pdfreader.pdfviewer.cloud.model.files.CloudFile

class CloudFileClickListener(
    val adapter: CloudFileAdapter,
    val cloudFile: CloudFile,
    val action: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                // More button click
                val activity = (adapter.host as DelegateHandler).target as CloudManagerActivity
                val sheet = CloudFileOptionsSheet()
                sheet.cloudFile = cloudFile
                sheet.selection = TaskHolder(activity, cloudFile, 12)
                sheet.show(activity.supportFragmentManager, "more")
            }

            else -> {
                // Card click
                val activity = (adapter.host as DelegateHandler).target as CloudManagerActivity
                CloudManagerActivity.exportFile(activity, cloudFile, true)
                // The event is logged only after exportFile returns, so an exception there skips
                // it.
                App.logEvent("click_file_cloud")
            }
        }
    }
}
