/*
 * Lists either cloud documents or files queued for merging, choosing the row layout from the
 * viewType given at construction rather than per item, so one adapter instance holds one kind of
 * item. Cloud rows bind a CloudFile and attach handlers to the more button, the star and the row.
 * Merge rows bind a FileSpec and attach handlers to the remove icon and the drag handle. Those
 * handlers reach the owning screen through host, and IntCallback lets drag and swipe events remove
 * or move items.
 */
package app.cloud.ui

import android.content.Context
import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.FileListUtils
import androidx.recyclerview.widget.RecyclerView
import app.adapter.PlainViewHolder
import app.adapter.SelectionTouchListener
import app.callback.IntCallback
import app.databinding.CommonFileItemBinding
import app.databinding.ItemCloudDocumentBinding
import app.databinding.MergePdfItemBinding
import app.home.ClickHandler
import com.chad.library.adapter4.BaseQuickAdapter
import com.bririzo.tools.ai.adapter.ActionClickListener
import com.briteto.pdfreader.pdfviewer.R
import com.briteto.pdfreader.pdfviewer.Utils.ViewUtils
import com.briteto.pdfreader.pdfviewer.cloud.model.files.CloudFile
import documents.DocumentUtils
import filebrowser.FileSpec
import java.text.SimpleDateFormat
import java.util.Locale

class CloudFileAdapter(holder: Int, val viewType: Int) : BaseQuickAdapter<Any, RecyclerView.ViewHolder>(), IntCallback {

    /**
     * Must be a DelegateHandler whose target is a CloudManagerActivity before a cloud row is
     * clicked, because CloudFileClickListener casts it that way.
     */
    var host: Any? = null

    // Drag and swipe of the list rows, as SwipeDragCallback reports them.
    override fun onValue(value: Int) = removeAt(value)

    override fun onRange(start: Int, end: Int) = move(start, end)

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, type: Int): RecyclerView.ViewHolder {
        // viewType 0 gives cloud document rows and any other value gives merge rows;
        // onBindViewHolder branches on the same value, so the holder and item casts match.
        return when (viewType) {
            0 -> {
                val binding = ItemCloudDocumentBinding.inflate(
                    LayoutInflater.from(context),
                    parent,
                    false
                )
                RootViewHolder(binding)
            }

            else -> {
                val binding = MergePdfItemBinding.inflate(
                    LayoutInflater.from(context),
                    parent,
                    false
                )
                PlainViewHolder(binding, 0)
            }
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        item: Any?
    ) {
        when (viewType) {
            0 -> {
                val cloudFile = item as CloudFile?
                holder as RootViewHolder
                val binding = holder.binding
                // A null item binds nothing, and the row keeps what an earlier bind left.
                if (cloudFile != null) {
                    val commonItemBinding = binding.itemInfo
                    val starButton = binding.btnStar
                    commonItemBinding.tvName.text = cloudFile.name
                    // date is multiplied by 1000 because SimpleDateFormat reads a number as
                    // milliseconds, so date is taken as seconds. The pattern is day-month-year in
                    // the device locale.
                    commonItemBinding.tvDate.text =
                        SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(
                            cloudFile.date * 1000
                        )
                    commonItemBinding.tvSize.text = FileListUtils.formatSize(cloudFile.size.toLong())
                    commonItemBinding.ivFileType.setImageDrawable(
                        DocumentUtils.getFileIcon(
                            cloudFile.name
                        )
                    )
                    // Only favorite == 1 shows the filled star; any other value shows the empty
                    // one.
                    starButton.setImageResource(if (cloudFile.favorite == 1) R.drawable.star_filled else R.drawable.star_empty)
                    // Action 0 opens the options sheet and action 1 exports the file, following
                    // CloudFileClickListener.
                    binding.btnMore.setOnClickListener(CloudFileClickListener(this, cloudFile, 0))
                    starButton.setOnClickListener(ActionClickListener(11, cloudFile, holder, this))
                    binding.root.setOnClickListener(CloudFileClickListener(this, cloudFile, 1))
                }
            }

            else -> {
                holder as PlainViewHolder
                val fileSpec = item as FileSpec?
                if (fileSpec != null) {
                    val binding = holder.binding as MergePdfItemBinding
                    val includeBinding: CommonFileItemBinding =
                        binding.thumbnailInclude
                    includeBinding.tvName.text = fileSpec.name
                    includeBinding.tvDate.text =
                        fileSpec.formatDate(holder.itemView.context)
                    // Merge rows size with the platform formatter and the row's context, and take
                    // the icon from the full path instead of the name.
                    includeBinding.tvSize.text =
                        Formatter.formatFileSize(holder.itemView.context, fileSpec.size)
                    includeBinding.ivFileType.setImageDrawable(
                        DocumentUtils.getFileIcon(
                            fileSpec.path
                        )
                    )
                    binding.removeIcon.setOnTouchListener(
                        SelectionTouchListener(
                            this,
                            holder,
                            1
                        )
                    )
                    ViewUtils.singleClick(
                        binding.dragHandle,
                        ClickHandler(this, fileSpec, 12)
                    )
                }
            }
        }
    }
}
