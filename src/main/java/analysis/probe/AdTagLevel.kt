package analysis.probe

/** How CreativeFilter acts on a verdict: OFF skips evaluation, SHADOW only logs, ENFORCE blocks. */
enum class AdTagLevel {
    OFF,
    SHADOW,
    ENFORCE,
}
