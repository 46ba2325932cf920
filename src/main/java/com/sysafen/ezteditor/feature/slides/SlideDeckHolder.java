package com.sysafen.ezteditor.feature.slides;

// holds the captured deck view
public final class SlideDeckHolder {
    /**
     * Only holds the deck view and declares no behaviour of its own.
     */
    public final SlideDeckView deckView;
    public SlideDeckHolder(SlideDeckView deckView) { this.deckView = deckView; }
}
