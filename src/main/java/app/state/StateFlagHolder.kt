package app.state

/** Holder whose visible flag LifecycleDispatcher (any kind but 0 and 1) keeps true between start and stop. */
class StateFlagHolder {
    @JvmField
    var visible: Boolean = false
}
