/*
 * Saves and restores editor settings in three SharedPreferences files taken from the App instance:
 * the translation target language, the brush colour and size, and the font name, size and colour.
 * Each getter falls back to a fixed default when nothing is stored, and each setter writes with
 * apply(). It also builds two progress dialogs. Both have a transparent window background, cannot
 * be cancelled and are shown at once. The caller keeps the returned Dialog and must dismiss it.
 */
package com.briteto.pdfreader.pdfviewer.v4.utils

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import androidx.annotation.ColorInt
import com.briteto.pdfreader.pdfviewer.App
import com.briteto.pdfreader.pdfviewer.R
import com.briteto.pdfreader.pdfviewer.databinding.DialogAiFeatureProcessingBinding
import com.briteto.pdfreader.pdfviewer.databinding.DialogCompressingBinding
import com.briteto.pdfreader.pdfviewer.v4.models.getLangCode

object AppUtils {

    fun setTranslationLanguage(lang: String) {
        App.getMyApp()
            .getSharedPreferences("TRANSLATion", Context.MODE_PRIVATE)
            .edit().putString("trans_dst_lang", lang).apply()
    }

    /**
     * When nothing is stored under "trans_dst_lang", this falls back to getLangCode().
     */
    fun getTranslationLanguage(): String {
        return App.getMyApp()
            .getSharedPreferences("TRANSLATion", Context.MODE_PRIVATE)
            .getString("trans_dst_lang", getLangCode()) ?: getLangCode()
    }

    fun setBrushColor(color: Int) {
        App.getMyApp()
            .getSharedPreferences("Brush_color", Context.MODE_PRIVATE)
            .edit().putInt("_brush_color", color).apply()
    }

    /**
     * The default colour is the same one getFontColor uses.
     */
    fun getBrushColor(): Int {
        return App.getMyApp()
            .getSharedPreferences("Brush_color", Context.MODE_PRIVATE)
            .getInt("_brush_color", Color.parseColor("#2B2D35"))
    }

    /**
     * Shares the "v4_font" file with setFont and setFontColor under separate keys.
     */
    fun setFontSize(size: Float) {
        App.getMyApp()
            .getSharedPreferences("v4_font", Context.MODE_PRIVATE)
            .edit().putFloat("_f_size", size).apply()
    }

    fun setFont(font: String) {
        App.getMyApp()
            .getSharedPreferences("v4_font", Context.MODE_PRIVATE)
            .edit().putString("_f_name", font).apply()
    }

    /**
     * Defaults to "Roboto" when no font name has been saved.
     */
    fun getFont(): String {
        return App.getMyApp()
            .getSharedPreferences("v4_font", Context.MODE_PRIVATE)
            .getString("_f_name", "Roboto").toString()
    }

    /**
     * Defaults to 60f when no size has been saved.
     */
    fun getFontSize(): Float {
        return App.getMyApp()
            .getSharedPreferences("v4_font", Context.MODE_PRIVATE)
            .getFloat("_f_size", 60f)
    }

    fun setFontColor(@ColorInt color: Int) {
        App.getMyApp()
            .getSharedPreferences("v4_font", Context.MODE_PRIVATE)
            .edit().putInt("_f_color", color).apply()
    }

    fun getFontColor(): Int {
        return App.getMyApp()
            .getSharedPreferences("v4_font", Context.MODE_PRIVATE)
            .getInt("_f_color", Color.parseColor("#2B2D35"))
    }


    /**
     * Kept in the same "Brush_color" file as the brush colour, under its own key.
     */
    fun setBrushSize(size: Float) {
        App.getMyApp()
            .getSharedPreferences("Brush_color", Context.MODE_PRIVATE)
            .edit().putFloat("_brush_size", size).apply()
    }

    /**
     * Defaults to 15f when no size has been saved.
     */
    fun getBrushSize(): Float {
        return App.getMyApp()
            .getSharedPreferences("Brush_color", Context.MODE_PRIVATE)
            .getFloat("_brush_size", 15f)
    }

    /**
     * With translate true, the title and animation switch to the translating versions and the
     * minimize control stays visible with no listener set here; otherwise minimize is hidden.
     */
    fun showProcessDialog(activity: Activity, translate: Boolean = false): Dialog {
        val dialog = Dialog(activity)
        val binding = DialogAiFeatureProcessingBinding.inflate(activity.layoutInflater)
        // A transparent window background removes the default dialog frame, leaving only the
        // inflated layout visible.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(binding.root)
        if (translate) {
            binding.title.text = activity.getString(R.string.translating)
            binding.dotLottieAi.setAnimation(R.raw.load_trans)
        }else{
            binding.minimize.visibility = View.GONE
        }
        // Back presses and outside touches do not close it, so only a dismiss on the returned
        // Dialog closes it.
        dialog.setCancelable(false)
        dialog.show()
        return dialog
    }

    /**
     * The minimize button only invokes onCancel; it does not dismiss the dialog, so onCancel or
     * the caller must do that.
     */
    fun showCompressDialog(activity: Activity, onCancel: () -> Unit): Dialog {
        val dialog = Dialog(activity)
        val binding = DialogCompressingBinding.inflate(activity.layoutInflater)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(binding.root)
        binding.minimize.setOnClickListener {
            onCancel.invoke()
        }
        dialog.setCancelable(false)
        dialog.show()
        return dialog
    }

}
