package analysis.probe

/** What a probe decides about an ad creative: let it show, or block it. */
enum class EventType {
    PERMIT,
    BLOCK,
}
