package app.config

/** How a [ConfigSpec] applies its value. */
enum class ConfigMode { DEFAULT }

/** A value paired with the mode it is applied in, as built by ObjectWrapper type 11. */
class ConfigSpec(@JvmField val value: Int, @JvmField val mode: ConfigMode)
