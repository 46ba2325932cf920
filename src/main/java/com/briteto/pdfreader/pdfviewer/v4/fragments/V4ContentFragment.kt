/*
 * Shows three action buttons, for adding an image, text or a watermark, and forwards each tap to
 * whatever ContentClickListener the host has assigned. The host can also enable or disable all
 * three buttons together through setButtonEnable, which only works once the view has been created.
 */
package com.briteto.pdfreader.pdfviewer.v4.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.briteto.pdfreader.pdfviewer.R
import com.briteto.pdfreader.pdfviewer.databinding.FragmentV4ContentBinding
import com.briteto.pdfreader.pdfviewer.v4.interfaces.ContentClickListener

class V4ContentFragment: Fragment() {
    /**
     * Read at click time, so it can be assigned before or after the view exists; while it is null,
     * taps on the buttons do nothing.
     */
    var onButtonClick: ContentClickListener? = null

    lateinit var binding: FragmentV4ContentBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentV4ContentBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.tvI.setText(R.string.add_image)
        binding.tvT.setText(R.string.add_text)
        binding.tvW.setText(R.string.add_watermark)

        binding.btnAddImage.setOnClickListener {
            onButtonClick?.onAddImage()
        }

        binding.btnAddText.setOnClickListener {
            onButtonClick?.onAddText()
        }

        binding.btnAddWatermark.setOnClickListener {
            onButtonClick?.onWatermark()
        }
    }

    /**
     * Must be called only after onCreateView has set binding, otherwise the lateinit access
     * throws. Disabled buttons are dimmed to 0.4 alpha so their state is visible, and enabling
     * them restores full opacity.
     */
    fun setButtonEnable(enable: Boolean){
        binding.btnAddImage.isEnabled = enable
        binding.btnAddImage.alpha = if(enable) 1f else 0.4f

        binding.btnAddText.isEnabled = enable
        binding.btnAddText.alpha = if(enable) 1f else 0.4f

        binding.btnAddWatermark.isEnabled = enable
        binding.btnAddWatermark.alpha = if(enable) 1f else 0.4f
    }
}
