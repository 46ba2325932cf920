package com.facebook;

import java.util.ArrayList;

/**
 * A list of paragraph parts: kind 2 holds the characters of a paragraph's text, kind 1 its line
 * segments.
 */
public final class ParagraphParts {
    public final int kind;
    public final ArrayList items = new ArrayList();

    public ParagraphParts(int kind) {
        this.kind = kind;
    }
}
