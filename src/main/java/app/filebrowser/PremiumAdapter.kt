/*
 * Drives an endless pager of premium pages that repeat in a cycle of five. onCreateViewHolder
 * inflates the layout for the view type and stores the inflated view in the holder.
 * onBindViewHolder reads that view back, then paints a gradient on the title of type 1 pages or
 * sets the image on the other pages.
 */
package app.filebrowser

import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.briteto.pdfreader.pdfviewer.R

class PremiumAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemViewType(position: Int): Int {
        // For example, position 13 gives 13 % 5 = 3, so it is type 3. Positions 1 and 2 give
        // negative remainders and fall through to type 0.
        return if (position % 5 == 0) 1 else if ((position - 3) % 5 == 0) 3 else 0

        // Vị trí chia hết cho 5 là item1 của viewpager, vị trí chia 5 dư 3 là item3, các vị trí còn lại là item other
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context).inflate(
            if (viewType == 1) R.layout.item_viewpager_premium_1 else if (viewType == 3) R.layout.item_viewpager_premium_3 else R.layout.item_viewpager_premium_other,parent, false)
        val viewpagerPremium1 = PremiumPageHolder(layoutInflater)

        viewpagerPremium1.c = layoutInflater
        return viewpagerPremium1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewpagerPremium1 = holder as PremiumPageHolder
        val view2 = viewpagerPremium1.c
        // Type 1 pages get a horizontal gradient shader across the tv_pro text, sized to the
        // view's current width, and they skip the image step.
        if (getItemViewType(position) == 1) {
            view2.findViewById<TextView>(R.id.tv_pro).apply {
                paint.shader = LinearGradient(
                    0f,
                    0f,
                    width.toFloat(),
                    0f,
                    intArrayOf(Color.parseColor("#FED843"), Color.parseColor("#FF9100")),
                    null,
                    Shader.TileMode.CLAMP
                )
            }
            return
        }

        // position khác vị trí chia hết cho 5
        val ivApp = view2.findViewById<ImageView>(R.id.img_view)
        // Remainders 1 to 4 of each cycle each set a different image, and remainder 0 never
        // reaches this point.
        when {
            (position - 1) % 5 == 0 -> { ivApp.setImageResource(2131232920)}
            (position - 2) % 5 == 0 -> { ivApp.setImageResource(2131232921)}
            (position - 3) % 5 == 0 -> { ivApp.setImageResource(2131232922)}
            (position - 4) % 5 == 0 -> { ivApp.setImageResource(2131232923)}
        }
    }

    /**
     * Reports Int.MAX_VALUE items so the pager keeps scrolling, with every position mapping back
     * into the cycle of five.
     */
    override fun getItemCount() = Int.MAX_VALUE
}
