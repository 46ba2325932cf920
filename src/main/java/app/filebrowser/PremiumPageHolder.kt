package app.filebrowser

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A page of PremiumAdapter's pager; c is its inflated layout. */
class PremiumPageHolder(@JvmField var c: View) : RecyclerView.ViewHolder(c)
