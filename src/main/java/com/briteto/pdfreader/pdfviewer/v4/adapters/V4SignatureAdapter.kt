/*
 * Lists saved signatures behind a leading add button and passes taps to a SignatureClickListener.
 * Adapter position 0 is the add button, and position n shows mSignatures[n - 1]. View type, item
 * count and binding all depend on that one-slot offset. updateData swaps in a new list and redraws
 * every row. onCreateViewHolder stores the parent context, which onBindViewHolder later passes to
 * Glide to load each signature image from its path.
 */
package com.briteto.pdfreader.pdfviewer.v4.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.briteto.pdfreader.pdfviewer.databinding.ItemV4AddSignatureBinding
import com.briteto.pdfreader.pdfviewer.databinding.ItemV4SignatureBinding
import com.briteto.pdfreader.pdfviewer.v4.database.Signature
import com.briteto.pdfreader.pdfviewer.v4.interfaces.SignatureClickListener

class V4SignatureAdapter(var onClick: SignatureClickListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var mSignatures: List<Signature> = emptyList()
    /**
     * Null until the first holder is created in onCreateViewHolder, which always runs before
     * binding needs it.
     */
    var context: Context? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context
        return when (viewType) {
            0 ->
                AddButtonHolder(
                    ItemV4AddSignatureBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )

            else ->
                ViewHolder(
                    ItemV4SignatureBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
        }
    }

    // Position 0 is the "add signature" button, the rest are saved signatures
    override fun getItemViewType(position: Int): Int {
        return if (position == 0) return 0 else 1
    }

    override fun getItemCount(): Int {
        // With no signatures the count is 0, so even the add button is not shown; with three
        // signatures the count is 4.
        return if (mSignatures.isEmpty()) 0 else mSignatures.size + 1
    }

    override fun onBindViewHolder(holderR: RecyclerView.ViewHolder, position: Int) {
        if (position == 0) {
            val buttonHolder = holderR as AddButtonHolder
            buttonHolder.binding.root.setOnClickListener { onClick.onAddSignature() }
        } else {
            val holder = holderR as ViewHolder
            // Undoes the button offset: for example, position 2 binds mSignatures[1].
            val signature = mSignatures[position - 1]
            Glide.with(context!!)
                .load(signature.path)
                .into(holder.binding.bitmapSignature)
            // Selecting and deleting both pass only the signature's path, so the listener tells
            // signatures apart by path.
            holder.binding.root.setOnClickListener { onClick.onSelect(signature.path) }
            holder.binding.removeSignature.setOnClickListener {
                onClick.onDeleteSignature(
                    signature.path
                )
            }
        }
    }

    fun updateData(list: List<Signature>) {
        mSignatures = list
        notifyDataSetChanged()
    }

    class ViewHolder(val binding: ItemV4SignatureBinding) :
        RecyclerView.ViewHolder(binding.root)

    class AddButtonHolder(val binding: ItemV4AddSignatureBinding) :
        RecyclerView.ViewHolder(binding.root)
}
