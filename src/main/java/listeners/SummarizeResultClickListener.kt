package listeners

import android.content.Context
import android.content.Intent
import android.view.View
import com.briteto.pdfreader.pdfviewer.v4.activities.PDFSummarizeResultActivity
import com.willy.ratingbar.ScaleRatingBar

/**
 * Clicks of the summary result screen, by kind: 0 shares the summary text, 1 closes the screen,
 * 2 stores the rating given in the rate block under "pref_rate" and hides the block.
 */
class SummarizeResultClickListener(
    private val activity: PDFSummarizeResultActivity,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val intent = Intent(Intent.ACTION_SEND)
                intent.type = "text/plain"
                intent.putExtra(Intent.EXTRA_TEXT, activity.textResult)
                activity.startActivity(Intent.createChooser(intent, null))
            }

            1 -> activity.finish()

            else -> {
                val buttons = activity.binding.buttons
                val rating = (buttons.second as ScaleRatingBar).rating
                activity.getSharedPreferences("pdf_reader", Context.MODE_PRIVATE).edit()
                    .putString("pref_rate", rating.toString()).apply()
                buttons.root.visibility = View.GONE
            }
        }
    }
}
