/*
 * Serves one of three RecyclerView lists, picked by the type given at construction: page
 * thumbnails for a ReadPageThumbnailStrip (type 0), a language picker over AppLanguage (type 1),
 * and, for any other type, an endless image pager over drawable resource ids. What data holds
 * follows the type: the strip, the selected AppLanguage, or a List<Int> of resource ids.
 * onCreateViewHolder and onBindViewHolder both switch on the same fixed type, so each cast made
 * while binding matches the holder built for it. Binding a thumbnail reads the strip's cache and
 * state, and queues a background decode on the strip's executor for a page that is not cached yet.
 */
package app.pages

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.briteto.pdfreader.pdfviewer.R
import com.syromex.pdf.editor.ui.features.page.ReadPageThumbnailStrip

import app.files.AppLanguage
import app.files.RadioViewHolder
import app.scanning.ImageViewHolder
import app.chat.adapter.DataActionClickListener
import app.model.FormHost
import androidx.core.content.ContextCompat

class PageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Fixed for the adapter's lifetime, so every view holder it creates comes from one branch;
     * data stays mutable, so the selected language or the strip can be swapped.
     */
    val type: Int
    var data: Any?

    constructor(strip: ReadPageThumbnailStrip) {
        this.type = 0
        data = strip
    }

    constructor(data: Any?, type: Int) {
        this.type = type
        this.data = data
    }

    /**
     * Mode 0 defers to the strip's own count and mode 1 gives one row per AppLanguage value. Other
     * modes report Int.MAX_VALUE so the pager never reaches an end, and binding wraps the position
     * back onto the resource list.
     */
    override fun getItemCount(): Int {
        return when (type) {
            0 -> {
                (data as ReadPageThumbnailStrip).itemCount
            }

            1 -> {
                AppLanguage.values().size
            }

            else -> Int.MAX_VALUE
        }
    }

    /**
     * viewType is ignored; the layout depends only on the adapter's type.
     */
    public override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (type) {
            0 -> {
                val strip = data as ReadPageThumbnailStrip
                val context = parent.getContext()
                val item = FrameLayout(context)
                // Each thumbnail cell gets a fixed 45 by 60 size from the strip, with a gap on its
                // left only, so the cells sit side by side in a row.
                val layoutParams: ViewGroup.MarginLayoutParams =
                    RecyclerView.LayoutParams(strip.dp(45), strip.dp(60))
                layoutParams.leftMargin = strip.dp(2)
                item.setLayoutParams(layoutParams)
                item.setClickable(true)
                item.setFocusable(true)
                item.setPadding(strip.dp(3), strip.dp(3), strip.dp(3), strip.dp(3))

                val image = ImageView(context)
                image.setTag("read-page-thumbnail-image")
                image.setScaleType(ImageView.ScaleType.FIT_CENTER)
                image.setBackgroundColor(Color.WHITE)
                // The image fills the frame inside the 3dp padding.
                item.addView(image, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))

                val number = TextView(context)
                number.setTag("read-page-thumbnail-number")
                number.setGravity(Gravity.CENTER)
                number.setTextColor(ContextCompat.getColor(context, R.color.chrome_on_accent))
                number.setTextSize(10f)
                // Added after the image, so the 18 by 18 page-number badge draws on top of it in
                // the bottom-start corner.
                val badgeParams = FrameLayout.LayoutParams(
                    strip.dp(18),
                    strip.dp(18),
                    Gravity.BOTTOM or Gravity.START
                )
                item.addView(number, badgeParams)

                // The holder keeps the strip, which binding later reads back as stripView.
                return ThumbnailViewHolder(strip, item)
            }

            1 -> {
                val view =
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.item_language, parent, false)
                val viewHolder = RadioViewHolder(view)
                // The holder's fields are set after construction, and binding relies on all four
                // being filled.
                viewHolder.radio = view.findViewById<RadioButton>(R.id.radio_button)
                viewHolder.title = view.findViewById<TextView>(mu.bruno.lib.R.id.tv_title)
                viewHolder.subtitle = view.findViewById<TextView>(R.id.tv_summary)
                viewHolder.icon = view.findViewById<ImageView>(R.id.img_flag)
                return viewHolder
            }

            else -> {
                val itemView =
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_pager, parent, false)
                val viewHolder = ImageViewHolder(itemView)
                viewHolder.thumbnail = itemView.findViewById<ImageView>(R.id.imageView)
                return viewHolder
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (type) {
            0 -> {
                val thumbnailViewHolder = holder as ThumbnailViewHolder
                val strip: ReadPageThumbnailStrip = thumbnailViewHolder.stripView
                // A cache miss yields null, and setting null clears a recycled cell so it cannot
                // keep showing another page's picture.
                val bitmap: Bitmap? = strip.thumbnailCache.get(position) as Bitmap?
                thumbnailViewHolder.imageView.setImageBitmap(bitmap)
                thumbnailViewHolder.numberView.setText((position + 1).toString())
                // Only the page equal to strip.stateFlag is marked active; it gets a 2-unit accent
                // border and an accent badge, while every other page gets a 1-unit hairline
                // border.
                val active = position == strip.stateFlag
                // A new drawable on each bind keeps each cell's border and colour separate from
                // every other cell's.
                val background = GradientDrawable()
                background.setColor(ContextCompat.getColor(strip.context, R.color.chrome_surface_1))
                background.setStroke(
                    strip.dp(if (active) 2 else 1),
                    ContextCompat.getColor(
                        strip.context,
                        if (active) R.color.chrome_accent else R.color.chrome_hairline
                    )
                )
                background.cornerRadius = strip.dp(3).toFloat()
                thumbnailViewHolder.itemView.setBackground(background)
                val numberBackground = GradientDrawable()
                numberBackground.setColor(
                    ContextCompat.getColor(
                        strip.context,
                        if (active) R.color.chrome_accent else R.color.chrome_text_3
                    )
                )
                numberBackground.cornerRadius = strip.dp(2).toFloat()
                thumbnailViewHolder.numberView.setBackground(numberBackground)
                thumbnailViewHolder.itemView.setSelected(active)
                // The spoken description uses the same 1-based number as the badge, e.g. position
                // 0 is announced as page 1.
                strip.context.getString(
                    R.string.chrome_pages_thumbnail,
                    position + 1
                ).also { thumbnailViewHolder.itemView.setContentDescription(it) }
                // The listener is rebuilt on every bind so a recycled cell reports its current
                // position, not an old one.
                thumbnailViewHolder.itemView.setOnClickListener(PageClickHandler(thumbnailViewHolder, position, 1))
                // decode at most four thumbnails at a time, only while the strip is idle
                if (!strip.attached && strip.scrollState == 0 && bitmap == null && strip.pendingLoads.size < 4 && !strip.pendingLoads.containsKey(
                        position
                    )
                ) {
                    // containsKey keeps a page from being queued twice. If there is no host,
                    // nothing is recorded, so a later bind of the same page can try again.
                    val formHost: FormHost? = strip.host
                    if (formHost != null) {
                        val generation = strip.generation
                        // The page is marked pending, with the current generation, before the task
                        // is submitted, so a bind that runs before the task starts does not queue
                        // it again.
                        strip.pendingLoads[position] = generation
                        strip.decodeExecutor.execute(
                            DeferredAction(strip, position, generation, formHost, 0)
                        )
                    }
                }
            }

            1 -> {
                val radioViewHolder = holder as RadioViewHolder
                // Rows follow AppLanguage order, and position selects the language.
                val language = AppLanguage.get(position)

                val title = radioViewHolder.title
                val subtitle = radioViewHolder.subtitle
                // The DEFAULT entry shows the system-language label with no subtitle. The subtitle
                // is also cleared so a recycled row keeps no old text.
                if (language === AppLanguage.DEFAULT) {
                    title.setText(R.string.text_system_lang)
                    subtitle.setText("")
                    subtitle.setVisibility(View.GONE)
                } else {
                    // Other languages use displayLanguage as the title and displayLanguageBySelf
                    // as the subtitle, and the subtitle is made visible again after a possible
                    // DEFAULT row.
                    title.setText(language.displayLanguage)
                    subtitle.setText(language.displayLanguageBySelf)
                    subtitle.setVisibility(View.VISIBLE)
                }

                val icon = radioViewHolder.icon
                val radio = radioViewHolder.radio
                icon.setImageResource(language.flag)

                // data holds the selected language and is compared by identity. The selected row
                // loses its click listener, so tapping the current choice does nothing. Every
                // other row gets a DataActionClickListener carrying this adapter, its language and
                // the code 21.
                if ((data as AppLanguage?) === language) {
                    radio.setChecked(true)
                    radioViewHolder.itemView.setSelected(true)
                    radioViewHolder.itemView.setOnClickListener(null)
                } else {
                    radio.setChecked(false)
                    radioViewHolder.itemView.setSelected(false)
                    radioViewHolder.itemView.setOnClickListener(DataActionClickListener(this, language, 21))
                }
            }

            else -> {
                val viewHolder = holder as ImageViewHolder
                // The list must not be empty. position % data.size maps the endless position onto
                // it, e.g. with 3 ids position 7 shows index 1.
                val data = data as List<Int>

                val resourceId = data[position % data.size]
                val imageView = viewHolder.thumbnail
                imageView.setImageResource(resourceId)
            }
        }
    }
}
