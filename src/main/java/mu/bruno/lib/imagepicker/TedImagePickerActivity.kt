package mu.bruno.lib.imagepicker

import android.app.AlertDialog
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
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
import mu.bruno.lib.imagepicker.model.Media
import mu.bruno.lib.imagepicker.util.GalleryUtil
import mu.bruno.lib.imagepicker.zoom.TedImageZoomActivity

/**
 * The picker screen: a grid of the device's images. A tap picks one (start) or toggles one
 * (startMultiImage); done hands the uris to the caller's lambda through its builder.
 */
class TedImagePickerActivity : AppCompatActivity() {
  private var builder: TedImagePickerBaseBuilder? = null
  @Suppress("UNCHECKED_CAST")
  private val mediaAdapter: MediaAdapter by lazy(ActivityInvoker(this, 0) as () -> MediaAdapter)

  /** The gallery's image albums (MediaStore bucket id to name), read at the first album selector click. */
  @Suppress("UNCHECKED_CAST")
  private val albums: Map<String, String> by lazy(ActivityInvoker(this, 1) as () -> Map<String, String>)

  /** Where the camera writes the photo it takes for the picker. */
  private var cameraUri: Uri? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    cameraUri = savedInstanceState?.getParcelable(KEY_CAMERA_URI)
    val builder = TedImagePickerBaseBuilder.current
    if (builder == null) {
      finish()
      return
    }
    this.builder = builder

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
        setOnClickListener(ActivityClickListener(this@TedImagePickerActivity, 0))
      }
      root.addView(doneButton, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }
    setContentView(root)
    TedImagePicker.onLoadBanner?.invoke(bannerAd)

    Thread {
      val media = runCatching { GalleryUtil.Companion.getMedia(this, builder.mediaType) }
        .onFailure { Log.w("TedImagePicker", "Could not read gallery media", it) }
        .getOrDefault(emptyList())
      runOnUiThread { mediaAdapter.replaceAll(media) }
    }.start()
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    outState.putParcelable(KEY_CAMERA_URI, cameraUri)
  }

  @Deprecated("Deprecated in Java")
  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    val uri = cameraUri ?: return
    if (requestCode != REQUEST_CAMERA) return
    cameraUri = null
    if (resultCode == RESULT_OK) done(listOf(uri)) else contentResolver.delete(uri, null, null)
  }

  private fun done(uris: List<Uri>) {
    finish()
    builder?.deliver(uris)
  }

  companion object {
    private const val REQUEST_CAMERA = 1
    private const val KEY_CAMERA_URI = "cameraUri"

    @JvmStatic
    fun createPrimaryLazyValue(activity: TedImagePickerActivity): Any =
      MediaAdapter(activity.builder!!.selectType).apply { onMediaSelected = { uri -> activity.done(listOf(uri)) } }

    @JvmStatic
    fun createSecondaryLazyValue(activity: TedImagePickerActivity): Any {
      val albums = LinkedHashMap<String, String>()
      val columns = arrayOf(MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME)
      activity.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null, null)?.use { cursor ->
        while (cursor.moveToNext()) cursor.getString(0)?.let { id -> albums.getOrPut(id) { cursor.getString(1) ?: id } }
      }
      return albums
    }

    /** Lists the albums; the one chosen fills the grid with its images, newest first. */
    @JvmStatic
    fun onAlbumSelectorClick(activity: TedImagePickerActivity, view: View?) {
      val ids = activity.albums.keys.toList()
      AlertDialog.Builder(activity).setItems(activity.albums.values.toTypedArray()) { _, which ->
        val images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val media = ArrayList<Media>()
        activity.contentResolver.query(images, arrayOf(MediaStore.Images.Media._ID, MediaStore.Images.Media.DATE_ADDED),
          MediaStore.Images.Media.BUCKET_ID + "=?", arrayOf(ids[which]), MediaStore.Images.Media.DATE_ADDED + " DESC")?.use { cursor ->
          while (cursor.moveToNext()) media.add(Media(ContentUris.withAppendedId(images, cursor.getLong(0)), cursor.getLong(1)))
        }
        activity.mediaAdapter.replaceAll(media)
      }.show()
    }

    /** Takes a photo into the gallery; the photo taken is the pick. */
    @JvmStatic
    fun onCameraButtonClick(activity: TedImagePickerActivity, view: View?) {
      val uri = activity.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues()) ?: return
      activity.cameraUri = uri
      activity.startActivityForResult(Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri), REQUEST_CAMERA)
    }

    /** Shows the latest selected media zoomed. */
    @JvmStatic
    fun onSelectedMediaClick(activity: TedImagePickerActivity, view: View?) {
      val uri = activity.mediaAdapter.selectedUriList.lastOrNull() ?: return
      activity.startActivity(TedImageZoomActivity.getIntent(activity, uri))
    }

    @JvmStatic
    fun onDoneClick(activity: TedImagePickerActivity, view: View?) {
      activity.done(ArrayList(activity.mediaAdapter.selectedUriList))
    }

    @JvmStatic
    fun onBackClick(activity: TedImagePickerActivity, view: View?) {
      activity.finish()
    }

    /** Loaded media fill the grid, with or without the diff animation. */
    @JvmStatic
    fun showMedia(activity: TedImagePickerActivity, animate: Boolean, media: List<Media>): Any = activity.mediaAdapter.replaceAll(media, animate)

    /** Drag-select setup of the picker grid: the list keeps scrolling while the finger is past its top or bottom edge. */
    @JvmStatic
    fun setUpDragSelect(listener: DragSelectTouchListener) {
      listener.isDragSelectActiveAtStart = true
      listener.isDragActiveAtLongPress = true
    }
  }
}
