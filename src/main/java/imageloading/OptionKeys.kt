package imageloading

import com.bumptech.glide.load.Option

/** Glide request options of the app's own. */
object OptionKeys {
    /** Marks a request as a language flag image, so flags are cached apart from other images. */
    @JvmField
    val flagOption: Option<Boolean> = Option.memory("imageloading.OptionKeys.flag", false)
}
