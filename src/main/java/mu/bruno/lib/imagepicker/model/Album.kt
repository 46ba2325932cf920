package mu.bruno.lib.imagepicker.model

/** A gallery album the picker shows in its album list and drop-down. */
class Album
