/*
 * Builds the intent that opens EztOfficeActivity in create mode, carrying the new document's title
 * and extension as extras.
 */
package fenvetra

import android.content.Context
import android.content.Intent
import com.synedor.documentreader.wordoffice.office.EztOfficeActivity

object OfficeIntentFactory {
    @JvmStatic
    fun createIntent(context: Context, title: String, extension: String): Intent =
        Intent(context, EztOfficeActivity::class.java).apply {
            putExtra("ezt.office.mode", "create")
            putExtra("ezt.office.title", title)
            putExtra("ezt.office.extension", extension)
        }
}
