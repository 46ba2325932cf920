package app.auth

/**
 * Told how a request ended: onResult with its value, or onError with its error code.
 */
interface ResultListener {
    fun onResult(value: Any?)

    fun onError(value: Any?)
}
