package app.cloud.api

/**
 * Outcome of a cloud file update sent by [CloudFileUpdater.updateFile]: onResult once the server
 * answers 200 with a body, onError with the server's or the network's message otherwise.
 */
interface UpdateCallback {
    fun onResult(result: Any?)

    fun onError(message: String)
}
