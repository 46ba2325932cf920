package mu.bruno.lib.imagepicker

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import dragselect.DragSelectTouchListener
import mu.bruno.lib.imagepicker.adapter.MediaAdapter
import mu.bruno.lib.imagepicker.builder.TedImagePicker
import mu.bruno.lib.imagepicker.builder.TedImagePickerBaseBuilder
import mu.bruno.lib.imagepicker.builder.type.SelectType
import mu.bruno.lib.imagepicker.util.GalleryUtil

/**
 * The picker screen: a grid of the device's images. A tap picks one (start) or toggles one
 * (startMultiImage); done hands the uris to the caller's lambda through its builder.
 */
class TedImagePickerActivity : AppCompatActivity() {
  private var builder: TedImagePickerBaseBuilder? = null
  private lateinit var mediaAdapter: MediaAdapter

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    val builder = TedImagePickerBaseBuilder.current
    if (builder == null) {
      finish()
      return
    }
    this.builder = builder
    mediaAdapter = MediaAdapter(builder.selectType)
    mediaAdapter.onMediaSelected = { uri -> done(listOf(uri)) }

    val root = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
    val bannerAd = FrameLayout(this)
    root.addView(bannerAd, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    val rvMedia = RecyclerView(this).apply {
      layoutManager = GridLayoutManager(this@TedImagePickerActivity, 3)
      adapter = mediaAdapter
    }
    root.addView(rvMedia, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
    if (builder.selectType == SelectType.MULTI) {
      val doneButton = Button(this).apply {
        text = builder.buttonText ?: getString(android.R.string.ok)
        setOnClickListener { onDoneClick(this@TedImagePickerActivity, it) }
      }
      root.addView(doneButton, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }
    setContentView(root)
    TedImagePicker.onLoadBanner?.invoke(bannerAd)

    Thread {
      val media = runCatching { GalleryUtil.Companion.getMedia(this, builder.mediaType) }.getOrDefault(emptyList())
      runOnUiThread { mediaAdapter.replaceAll(media) }
    }.start()
  }

  private fun done(uris: List<Uri>) {
    finish()
    builder?.deliver(uris)
  }

  companion object {
    @JvmStatic
    fun onDoneClick(activity: TedImagePickerActivity, view: View?) {
      activity.done(ArrayList(activity.mediaAdapter.selectedUriList))
    }

    @JvmStatic
    fun onBackClick(activity: TedImagePickerActivity, view: View?) {
      activity.finish()
    }

    /** Drag-select setup of the picker grid: the list keeps scrolling while the finger is past its top or bottom edge. */
    @JvmStatic
    fun g(listener: DragSelectTouchListener) {
      listener.isDragSelectActiveAtStart = true
      listener.isDragActiveAtLongPress = true
    }
  }
}
