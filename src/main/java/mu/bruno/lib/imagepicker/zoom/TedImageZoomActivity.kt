package mu.bruno.lib.imagepicker.zoom

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.sysafen.ezteditor.ThunkDispatcher
import mu.bruno.lib.R
import mu.bruno.lib.databinding.ActivityZoomOutBinding

/**
 * Shows one media item of the picker full screen, zoomable. The entry transition waits until the
 * image has loaded (or failed), so the zoom starts from the picked cell.
 */
class TedImageZoomActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportPostponeEnterTransition()
        val binding = DataBindingUtil.setContentView<ActivityZoomOutBinding>(this, R.layout.activity_zoom_out)
        val uri = intent.getParcelableExtra<Uri>(EXTRA_URI)
        val loaded = ThunkDispatcher(this, 12)
        Glide.with(this).load(uri).listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                loaded.invoke()
                return false
            }

            override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                loaded.invoke()
                return false
            }
        }).into(binding.ivMedia)
    }

    companion object {
        private const val EXTRA_URI = "EXTRA_URI"

        fun getIntent(context: Context, uri: Uri): Intent =
            Intent(context, TedImageZoomActivity::class.java).putExtra(EXTRA_URI, uri)

        /** The image is shown: the postponed entry transition runs. */
        @JvmStatic
        fun startEnterTransition(activity: TedImageZoomActivity) {
            activity.supportStartPostponedEnterTransition()
        }
    }
}
