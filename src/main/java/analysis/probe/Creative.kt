package analysis.probe

/** A creative extracted from a payload. */
data class Creative(
    val url: String,
    val text: String,
    val html: String
)
