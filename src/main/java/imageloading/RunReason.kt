package imageloading

/** Why a load job is run again: to go on with fetched data on the source executor. */
enum class RunReason {
    SWITCH_TO_SOURCE_SERVICE
}
