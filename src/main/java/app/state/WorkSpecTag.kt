package app.state

/**
 * A tag associated with a work spec.
 */
class WorkSpecTag(
    /**
     * The [String] tag.
     */
    @JvmField val tag: String,

    /**
     * The id of the tagged work spec.
     */
    @JvmField val workSpecId: String
)
