/*
 * A landscape, full-screen screen where the user draws a signature, chooses a brush colour from
 * six swatches and a brush size from a seek bar. The colour and size are read from AppUtils at
 * start and written back when changed. Saving renders the drawing to a timestamped PNG under the
 * app's files directory and returns its absolute path as "path_extra". mColor and mColors are
 * shared state: updateColorState uses mColor to find which swatch to unmark before it marks the
 * new one.
 */
package com.briteto.pdfreader.pdfviewer.v4.activities

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.SeekBar
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import com.briteto.pdfreader.pdfviewer.R
import com.briteto.pdfreader.pdfviewer.databinding.ActivityPdfsignatureBinding
import com.briteto.pdfreader.pdfviewer.v4.utils.AppUtils
import com.briteto.pdfreader.pdfviewer.v4.utils.FileUtils
import com.redhoodhan.draw.draw_option.data.LineType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

class PDFSignatureActivity : AppCompatActivity() {
    lateinit var binding: ActivityPdfsignatureBinding
    /**
     * Must equal the background colour of one swatch, because the first updateColorState call
     * looks it up with first {}, which throws NoSuchElementException when no swatch matches.
     */
    var mColor = Color.parseColor("#2B2D35")
    /**
     * Filled once in initDrawView, in the order color1 to color6.
     */
    var mColors: ArrayList<CardView> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        binding = ActivityPdfsignatureBinding.inflate(layoutInflater)
        setContentView(binding.root)
        callFullScreen()
        initDrawView()

    }

    /**
     * Each systemUiVisibility assignment replaces the one before, so only the last set takes
     * effect: immersive sticky, fullscreen and hidden navigation.
     */
    fun callFullScreen() {
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        // Cutout mode exists only from API 28 (P), hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {

            window.setFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
            )

            // Let the content extend into the display cutout
            window.attributes.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
    }


    private fun initDrawView() {
        // The "sign here" hint is hidden on the first press and never shown again.
        binding.drawView.setDrawViewPressCallback {
            binding.signHere.visibility = View.GONE
        }

        // Undo and redo are disabled and dimmed to 40% alpha while the draw view reports there is
        // nothing to undo or redo.
        binding.drawView.setUndoStateCallback { canUndo ->
            binding.imgUndo.isEnabled = canUndo
            binding.imgUndo.alpha = if (canUndo) 1f else 0.4f
        }

        binding.drawView.setRedoStateCallback { canRedo ->
            binding.imgRedo.isEnabled = canRedo
            binding.imgRedo.alpha = if (canRedo) 1f else 0.4f
        }

        binding.drawView.setLineType(LineType.SIGNING)
        binding.drawView.setBrushColor(AppUtils.getBrushColor())
        binding.drawView.setBrushSize(AppUtils.getBrushSize())
        // toInt truncates the stored float, so a size of 7.6 shows as 7 on the bar.
        binding.verticalSeekbar.progress = AppUtils.getBrushSize().toInt()

        binding.verticalSeekbar.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            // The size is applied and saved only when the thumb is released, not on every move
            // during the drag.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                Log.e("dasdasdas", "onStartTrackingTouch: ")
                binding.drawView.setBrushSize(seekBar!!.progress.toFloat())
                binding.drawView.invalidate()
                AppUtils.setBrushSize(seekBar.progress.toFloat())
            }

        })

        binding.tvSaveEdit.setOnClickListener {
            // The bitmap and file work runs on the IO dispatcher. The result and the error toast
            // switch to Main, because setResult, finish and Toast must run on the UI thread.
            CoroutineScope(Dispatchers.IO).launch {
                val bitmap = binding.drawView.saveAsBitmap()
                val filesq = File(filesDir, "signature")
                if (!filesq.exists()) {
                    filesq.mkdir()
                }
                // The millisecond timestamp gives each save a new file, for example
                // signature-1700000000000.png, instead of overwriting an earlier one.
                val savedF0 = File(filesq, "signature-${System.currentTimeMillis()}.png")
                val saveState = FileUtils.saveBitmapToFile(bitmap, savedF0)
                withContext(Dispatchers.Main) {
                    // On failure the screen stays open with a toast, so the user can try again.
                    if (saveState) {
                        // Lưu thành công
                        val intent = Intent()
                        intent.putExtra("path_extra", savedF0.absolutePath)
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    } else {
                        Toast.makeText(
                            this@PDFSignatureActivity,
                            getString(R.string.something_went_wrong),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
        }

        mColors.addAll(
            listOf(
                binding.color1,
                binding.color2,
                binding.color3,
                binding.color4,
                binding.color5,
                binding.color6
            )
        )
        for (card in mColors) {
            card.setOnClickListener {
                // updateColorState changes mColor before it is saved, so the colour stored is the
                // one just tapped.
                updateColorState(card.cardBackgroundColor.defaultColor)
                AppUtils.setBrushColor(mColor)
            }
        }
        // Restores the saved colour. This also throws if that colour matches no swatch.
        updateColorState(AppUtils.getBrushColor())

        binding.imgCloseEdit.setOnClickListener {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
        binding.imgUndo.setOnClickListener {
            binding.drawView.undo()
        }
        binding.imgRedo.setOnClickListener {
            binding.drawView.redo()
        }

    }

    /**
     * Hides the first child of the swatch matching the previous colour, which acts as the
     * selection mark, then shows it on the swatch matching the new colour and applies that colour
     * to the brush. If two swatches shared a colour, only the first would ever be marked.
     */
    private fun updateColorState(color: Int) {
        val preColor = mColor
        val currentColor = color

        mColors.first {
            it.cardBackgroundColor.defaultColor == preColor
        }.getChildAt(0).visibility = View.GONE
        mColor = currentColor

        mColors.first {
            it.cardBackgroundColor.defaultColor == mColor
        }.getChildAt(0).visibility = View.VISIBLE

        binding.drawView.setBrushColor(color)

    }
}
