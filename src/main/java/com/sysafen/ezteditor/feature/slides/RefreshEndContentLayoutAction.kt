/*
 * Adapts the deck view's refreshEndContentLayout into a no-argument callback.
 */
package com.sysafen.ezteditor.feature.slides

internal class RefreshEndContentLayoutAction(private val deckView: SlideDeckView) : Function0<Unit> {
        override fun invoke() = deckView.refreshEndContentLayout()
}
