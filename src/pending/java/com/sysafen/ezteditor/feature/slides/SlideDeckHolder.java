package com.sysafen.ezteditor.feature.slides;

import kotlin.jvm.functions.Function3;

// holds the captured deck view
public final class SlideDeckHolder implements Function3 {
    /**
     * Only holds the deck view and declares no behaviour of its own.
     */
    public final SlideDeckView deckView;
    public SlideDeckHolder(SlideDeckView deckView) { this.deckView = deckView; }
}
