package text.metrics;

import app.model.OptionsViewer;

import app.pipeline.Callback2;

/**
 * Supplies first and last chars, minimum length, ordering and layout.
 */
public interface TextLayoutStrategy {
    char getFirstChar();

    int compare(OptionsViewer controlRangeViewer, OptionsViewer controlRangeViewer2);

    char getLastChar();

    void layout(Callback2 callback2, Callback2 callback22, int i);

    int getMinLength();
}
