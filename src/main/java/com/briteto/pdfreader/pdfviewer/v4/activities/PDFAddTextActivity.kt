/*
 * Collects one line of text and hands it back to the launching screen as the "result_text" extra
 * with RESULT_OK. The text can be submitted either with the keyboard's Done action or with the
 * accept button, and both paths ignore empty text. The close button returns RESULT_CANCELED
 * instead. The keyboard is opened 300 ms after creation.
 */
package com.briteto.pdfreader.pdfviewer.v4.activities

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import com.briteto.pdfreader.pdfviewer.databinding.ActivityPdfaddTextBinding

class PDFAddTextActivity : AppCompatActivity() {

    lateinit var binding: ActivityPdfaddTextBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window.statusBarColor = Color.parseColor("#80000000")

        binding = ActivityPdfaddTextBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Forcing the Done action makes the keyboard send IME_ACTION_DONE, which is the only
        // action the listener below reacts to.
        binding.editText.imeOptions = EditorInfo.IME_ACTION_DONE

        binding.editText.setOnEditorActionListener { v, actionId, event ->

            var handled = false

            if (actionId == EditorInfo.IME_ACTION_DONE) {
                val text = binding.editText.text.toString()

                if (text.isNotEmpty()) {
                    // The launching intent is reused as the result, so any extras it already
                    // carried go back together with the text.
                    val intent = intent
                    intent.putExtra("result_text", text)
                    setResult(RESULT_OK, intent)
                    finish()
                    handled = true
                }
            }

            // Returning false for other actions or for empty text leaves the event to the system,
            // so the screen stays open.
            handled
        }

        // The delay gives the view time to be laid out and take focus before the keyboard is
        // requested; SHOW_IMPLICIT is only a request the system may decline.
        Handler(Looper.getMainLooper()).postDelayed({
            binding.editText.requestFocus()

            val inputMethodManager =
                getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager

            inputMethodManager.showSoftInput(
                binding.editText,
                InputMethodManager.SHOW_IMPLICIT
            )
        }, 300L)

        binding.close.setOnClickListener {
            setResult(RESULT_CANCELED, intent)
            finish()
        }
        binding.accept.setOnClickListener {
            val text = binding.editText.text.toString()

            // As with the Done action, an empty field makes the button do nothing.
            if (text.isNotEmpty()) {
                val intent = intent
                intent.putExtra("result_text", text)
                setResult(RESULT_OK, intent)
                finish()
            }
        }
    }
}
