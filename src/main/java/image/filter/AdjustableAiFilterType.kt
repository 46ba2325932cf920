package image.filter

/** The adjustable filters each scan filter preset registers, in FilterPreset's order. */
enum class AdjustableAiFilterType { CONTRAST, BRIGHTNESS, SHARPEN }
