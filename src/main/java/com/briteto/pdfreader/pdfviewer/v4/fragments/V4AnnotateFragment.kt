/*
 * Hosts the annotate toolbar and passes the index of each pressed button to the host activity as a
 * mode change. selectMode lets the activity mark a mode on the toolbar.
 */
package com.briteto.pdfreader.pdfviewer.v4.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.briteto.pdfreader.pdfviewer.databinding.FragmentV4AnnoteBinding
import com.briteto.pdfreader.pdfviewer.v4.activities.PDFViewEditorActivity
import com.briteto.pdfreader.pdfviewer.v4.interfaces.OnModeChangeListener

class V4AnnotateFragment : Fragment() {

    lateinit var binding: FragmentV4AnnoteBinding

    var onModeChangeListener: OnModeChangeListener? = null


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentV4AnnoteBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The host must be PDFViewEditorActivity, or the cast throws, and any listener set earlier
        // is replaced here.
        onModeChangeListener = requireActivity() as PDFViewEditorActivity
        binding.annotateToolbar.setOnButtonClickListener { index ->
            onModeChangeListener?.onModeChange(index)
        }
    }

    fun selectMode(mode: Int) {
        // Calls made while the fragment is not added are ignored.
        if (isAdded) {
            binding.annotateToolbar.selectMode(mode, true)
        }
    }
}
