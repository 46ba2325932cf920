package panel

/** A panel that is told which action its wrapped click ran (ClickHandler kind 2 sends 1). */
interface ActionPanel {
    fun onAction(action: Int)
}
