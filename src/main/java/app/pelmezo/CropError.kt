package app.pelmezo

/** Event carrying the message of a failed crop. */
data class CropError(val message: String) : PageEditEvent() {
    /**
     * Prints as "Error(message=…)" instead of the data-class default name.
     */
    override fun toString(): String = "Error(message=$message)"
}
