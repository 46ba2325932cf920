package pdf.editor.ui;

import navigation.PageBlocks;

/**
 * Predicate over a {@link PageBlocks}.
 */
public interface PageMatcher {
    /**
     * Returns true when the given page satisfies this matcher.
     */
    boolean matches(final PageBlocks p);
}
