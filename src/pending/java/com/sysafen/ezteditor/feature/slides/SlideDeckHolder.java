package com.sysafen.ezteditor.feature.slides;

import h00.v_2;

// holds the captured deck view
public final class SlideDeckHolder implements v_2 {
    /**
     * Only holds the deck view and declares no behaviour of its own.
     */
    public final SlideDeckView deckView;
    public SlideDeckHolder(SlideDeckView deckView) { this.deckView = deckView; }
}
