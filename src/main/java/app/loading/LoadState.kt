package app.loading

/** State of a load: still running, loaded, or failed. */
sealed interface LoadState

object LoadingState : LoadState

object LoadedState : LoadState

object FailedState : LoadState
