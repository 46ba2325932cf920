/*
 * Handles the button clicks of the scanner screen, with kind choosing the button. Kind 0 closes
 * the screen, and kinds 1 to 3 flip the flash, grid and auto-crop state values. Kind 4 captures a
 * photo using the capture button's centre and passes the result to ScanResultHandler. Kind 5 opens
 * the image picker in single or multi mode, and kind 6 forwards the click to clickTarget. Any
 * higher kind sends the collected pages to PhotoEditorWBActivity.
 */
package app.alltools

import android.content.Intent
import android.view.View
import android.widget.Toast
import app.pdf.editor.SwitchFunction
import capture.PendingCapture
import com.briteto.pdfreader.pdfviewer.v5.activities.PhotoEditorWBActivity
import com.briteto.pdfreader.pdfviewer.v5.activities.ScannerActivity
import com.briteto.pdfreader.photoeditor.data.PageInfo
import mu.bruno.lib.R
import mu.bruno.lib.imagepicker.builder.TedImagePicker

class ScannerClickListener(private val activity: ScannerActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(source: View) {
        val `this` = activity
        when (kind) {
            0 -> {
                `this`.setResult(0)
                `this`.finish()
            }
            1 -> {
                val flash = `this`.flashState
                // The value must be set before the first click, because !! throws on null. The
                // same holds for the grid and auto-crop toggles.
                flash.value = !flash.value!!
            }
            2 -> {
                val grid = `this`.gridState
                grid.value = !grid.value!!
            }
            3 -> {
                val autoCrop = `this`.autoCropState
                autoCrop.value = !autoCrop.value!!
            }
            4 -> {
                val loc = IntArray(2)
                `this`.binding.captureButton.getLocationInWindow(loc)
                val config = PendingCapture()
                config.enabled = true
                config.centerX = -1
                config.centerY = -1
                config.payload = null
                config.tag = null
                // enabled is true only on the first tab while not busy. The capture call below
                // runs in both cases.
                config.enabled = `this`.binding.tabLayout.selectedTabPosition == 0 && !`this`.busy
                // The centre is in window coordinates, e.g. a 100 px wide button at x 200 gives
                // centerX 250.
                config.centerX = loc[0] + `this`.binding.captureButton.width / 2
                config.centerY = loc[1] + `this`.binding.captureButton.height / 2
                // The loading state is shown before capture starts, and ScanResultHandler receives
                // the result.
                `this`.setLoading(true)
                `this`.binding.cameraView.capture(config, ScanResultHandler(`this`))
            }
            5 -> {
                TedImagePicker.onLoadBanner = SwitchFunction(17)
                // While busy or off the first tab, the picker takes one image and sends it to
                // ScannerCallback kind 1. Otherwise several images go to kind 2.
                if (`this`.busy || `this`.binding.tabLayout.selectedTabPosition != 0) {
                    TedImagePicker.with(`this`).start(ScannerCallback(`this`, 1))
                } else {
                    TedImagePicker.with(`this`)
                        .buttonText(`this`.getString(R.string._import))
                        .buttonDrawableOnly(true)
                        .startMultiImage(ScannerCallback(`this`, 2))
                }
            }
            6 -> {
                `this`.binding.clickTarget.performClick()
            }
            else -> {
                // Any kind above 6 opens the editor with all collected pages, or shows a toast
                // when no page has been taken.
                if (`this`.pages.isEmpty()) {
                    Toast.makeText(`this`, `this`.getString(com.briteto.pdfreader.pdfviewer.R.string.please_take_at_least_one_image), Toast.LENGTH_SHORT).show()
                } else {
                    val intent = Intent(`this`, PhotoEditorWBActivity::class.java)
                    intent.putParcelableArrayListExtra("extra_pages", ArrayList<PageInfo?>(`this`.pages))
                    `this`.startActivityForResult(intent, `this`.requestCodeMulti)
                }
            }
        }
    }
}
