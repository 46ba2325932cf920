package listeners

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView

/**
 * Counter label of the feedback dialog's body: kind 2 shows the typed length out of 500,
 * for example "12/500". Nothing here limits the length.
 */
class CharCounterWatcher(val counter: TextView, val kind: Int) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        when (kind) {
            2 -> counter.text = "${s?.length ?: 0}/500"
        }
    }

    override fun afterTextChanged(s: Editable?) {}
}
