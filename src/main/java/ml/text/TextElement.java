/*
 * Text element that passes its string, Rect, list and string straight to SharedStatement.
 */
package ml.text;

import android.graphics.Rect;

import database.SharedStatement;

import java.util.List;

public final class TextElement extends SharedStatement {
    public TextElement(String str, Rect rect, List list, String str2) {
        super(str, rect, list, str2);
    }
}
