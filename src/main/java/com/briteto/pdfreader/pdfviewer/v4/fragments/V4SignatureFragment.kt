/*
 * Shows saved signatures in a horizontal list driven by a LiveData of stored signatures, and lets
 * the user pick, add or delete one. Picking forwards the signature's path string to
 * onSignatureSelect. Adding launches PDFSignatureActivity, and on RESULT_OK with a "path_extra"
 * string it inserts a new Signature row. Deleting removes a row by its path, and the observer then
 * refreshes the adapter. The launcher is registered in onViewCreated, and the adapter callbacks
 * use it only on later clicks.
 */
package com.briteto.pdfreader.pdfviewer.v4.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.briteto.pdfreader.pdfviewer.App
import com.briteto.pdfreader.pdfviewer.databinding.FragmentV4SignatureBinding
import com.briteto.pdfreader.pdfviewer.v4.activities.PDFSignatureActivity
import com.briteto.pdfreader.pdfviewer.v4.adapters.V4SignatureAdapter
import com.briteto.pdfreader.pdfviewer.v4.database.Signature
import com.briteto.pdfreader.pdfviewer.v4.database.V4AppDatabase
import com.briteto.pdfreader.pdfviewer.v4.interfaces.SignatureClickListener

class V4SignatureFragment : Fragment() {

    lateinit var binding: FragmentV4SignatureBinding
    lateinit var mAdapter: V4SignatureAdapter
    /**
     * Assigned in onViewCreated after the adapter is created; the adapter's onAddSignature reads
     * it only when clicked, by which time it is set.
     */
    lateinit var addSignatureResultLauncher: ActivityResultLauncher<Intent>

    /**
     * Receives the stored path of the chosen signature; if this is null, taps on a signature do
     * nothing.
     */
    var onSignatureSelect : ((String) -> Unit)? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mAdapter = V4SignatureAdapter(object : SignatureClickListener {
            override fun onSelect(signature: String) {
                onSignatureSelect?.invoke(signature)
            }

            override fun onAddSignature() {
                addSignatureResultLauncher.launch(Intent(requireActivity(), PDFSignatureActivity::class.java))
            }

            override fun onDeleteSignature(signature: String) {
                // Deletes the row with this exact path; the list redraws through the allSignature
                // observer, not here.
                V4AppDatabase.getSignature(requireContext()).deleteByPath(signature)
            }
        })

        // allSignature is nullable; if it is null, no observer is attached, the list stays empty
        // and the add button keeps its layout visibility.
        V4AppDatabase.getSignature(App.getMyApp()).allSignature?.observe(viewLifecycleOwner){
            mAdapter.updateData(it)
            // With zero rows the button is shown. With one or more rows it is hidden, so further
            // adds go only through the adapter's onAddSignature.
            binding.btnAddSignature.visibility = if(it.isEmpty()) View.VISIBLE else View.GONE

        }

        // Initialize Activity Result Launcher
        addSignatureResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // A null result intent or a missing extra inserts nothing.
                val returnedData = result.data?.getStringExtra("path_extra")
                if (returnedData != null) {
                    V4AppDatabase.getSignature(App.getMyApp()).insert(Signature().apply {
                        path = returnedData
                    })
                }
            }
        }

        // Setup RecyclerView
        binding.rcvSignature.run {
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            adapter = mAdapter
        }

        // Set click listener for Add Signature button
        binding.btnAddSignature.setOnClickListener {
            addSignatureResultLauncher.launch(Intent(requireActivity(), PDFSignatureActivity::class.java))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // onCreateView runs before onViewCreated, so binding is ready when the list and buttons
        // are set up.
        binding = FragmentV4SignatureBinding.inflate(layoutInflater,container,false)
        return binding.root
    }
}
