package app.state

/** The states an ad passes through, from creation to its end. */
enum class AdState { NEW, LOADING, READY, PLAYING, FINISHED, ERROR }
