/*
 * Shows a bottom sheet of options for one cloud file. It inflates the layout, checks each required
 * child view and wraps the views in a binding. It then fills in the file's name, date, size and
 * icon and wires three buttons to FileOptionClickListener. The caller sets cloudFile and selection
 * before showing the sheet: cloudFile only feeds the display, while the listener acts on
 * selection.
 */
package cloud.alvotor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import documents.DocumentUtils
import ui.dialog.ThemedBottomSheetFragment
import com.briteto.pdfreader.pdfviewer.R
import com.briteto.pdfreader.pdfviewer.cloud.model.files.CloudFile
import app.databinding.ToggleLayoutBinding
import app.state.TaskHolder
import app.util.ImageUtils
import java.text.SimpleDateFormat
import java.text.StringCharacterIterator
import java.util.Locale

class CloudFileOptionsSheet: ThemedBottomSheetFragment() {

    var cloudFile: CloudFile? = null
    var selection: TaskHolder? = null

    /**
     * Assigned only in onCreateView, so onViewCreated relies on onCreateView having returned
     * without throwing.
     */
    lateinit var binding: ToggleLayoutBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_cloud_file_option, container, false)
        val root = view as LinearLayout
        // missingId is moved to each view before its lookup, so when a lookup returns null the
        // thrown message names exactly that view; rll_detail is checked for presence but not kept
        // in the binding.
        var missingId = R.id.btn_delete
        val btnDelete = ImageUtils.findChildViewById(R.id.btn_delete, view) as LinearLayout?
        if (btnDelete != null) {
            missingId = R.id.btn_download
            val btnDownload = ImageUtils.findChildViewById(R.id.btn_download, view) as LinearLayout?
            if (btnDownload != null) {
                missingId = R.id.btn_rename
                val btnRename = ImageUtils.findChildViewById(R.id.btn_rename, view) as LinearLayout?
                if (btnRename != null) {
                    missingId = R.id.img_logo
                    val imgLogo = ImageUtils.findChildViewById(R.id.img_logo, view) as ImageView?
                    if (imgLogo != null) {
                        missingId = R.id.rll_detail
                        if (ImageUtils.findChildViewById(R.id.rll_detail, view) as RelativeLayout? != null) {
                            missingId = R.id.tv_date
                            val tvDate = ImageUtils.findChildViewById(R.id.tv_date, view) as TextView?
                            if (tvDate != null) {
                                missingId = R.id.tv_file_name
                                val tvFileName = ImageUtils.findChildViewById(R.id.tv_file_name, view) as TextView?
                                if (tvFileName != null) {
                                    missingId = R.id.view1
                                    val separator = ImageUtils.findChildViewById(R.id.view1, view)
                                    if (separator != null) {
                                        binding = ToggleLayoutBinding(
                                            root, btnDelete, btnDownload, btnRename,
                                            imgLogo, tvDate, tvFileName, separator, 0
                                        )
                                        return binding.root
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(missingId)
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        cloudFile?.let {
            binding.secondText.setText(it.name)
            val date = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(it.date)
            val bytes = it.size.toLong()
            // Math.abs of Long.MIN_VALUE would stay negative, so that one value is clamped to
            // Long.MAX_VALUE; the sign is restored later from bytes via signum.
            val absBytes = if (bytes == Long.MIN_VALUE) Long.MAX_VALUE else Math.abs(bytes.toDouble()).toLong()
            // Binary (IEC) size text, e.g. "1.5 MiB"
            val sizeText = if (absBytes < 1024L) {
                "$bytes B"
            } else {
                // The iterator starts on 'K', and each loop pass moves it one letter on; with
                // shift stepping 40, 30, 20, 10, 0 the loop runs at most five times and ends at
                // 'E'.
                val units = StringCharacterIterator("KMGTPE")
                var value = absBytes
                var shift = 40
                while (shift >= 0 && absBytes > 1152865209611504844L shr shift) {
                    // Each pass divides by 1024 and the format divides once more by 1024.0, so the
                    // unit letter matches the pass count; for example, 1536 bytes with no pass
                    // prints 1536 / 1024.0 = 1.5 KiB.
                    value = value shr 10
                    units.next()
                    shift -= 10
                }
                val signedValue = value * java.lang.Long.signum(bytes)
                String.format(Locale.getDefault(), "%.1f %ciB", signedValue / 1024.0, units.current())
            }
            binding.firstText.setText("$date | $sizeText")
            binding.imageIcon.setImageDrawable(DocumentUtils.getFileIcon(it.name))
        }

        // Indexes 0, 1 and 2 select download, delete and rename in FileOptionClickListener.
        binding.secondGroup.setOnClickListener(FileOptionClickListener(this, 0))
        binding.firstGroup.setOnClickListener(FileOptionClickListener(this, 1))
        binding.firstView.setOnClickListener(FileOptionClickListener(this, 2))
    }

}
