/*
 * Declares a strategy over commonmark nodes: first and last characters, a minimum length, an int
 * comparison of two DelimiterRun values, and a step acting on two Text nodes and an int.
 */
package text.metrics;

import org.commonmark.node.Text;
import org.commonmark.parser.delimiter.DelimiterRun;

public interface TextLayoutStrategy {
    char getFirstChar();

    int compare(DelimiterRun controlRangeViewer, DelimiterRun controlRangeViewer2);

    char getLastChar();

    void layout(Text callback2, Text callback22, int i);

    int getMinLength();
}
