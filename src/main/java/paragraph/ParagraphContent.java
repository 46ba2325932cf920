package paragraph;

import com.ixronia.office.renderer.internal.common.HWPXObject;

import java.util.ArrayList;

import handler.ElementType;
import hwpx.text.TextRunElement;
import hwpxmodel.RunContent;
import node.ContentNode;

/**
 * The content of an HWPX text (hp:t) element: its plain text while it holds only text, or its
 * items (text runs, tabs, line breaks, marks) in document order once an inline element arrives.
 */
public class ParagraphContent extends ContentNode {
    public String text;
    public ArrayList<RunContent> elements = new ArrayList<>();

    /** Moves the plain text gathered so far into a text run, so the next item follows it. */
    public void flush() {
        if (text != null) {
            TextRunElement run = new TextRunElement();
            run.text = text;
            elements.add(run);
            text = null;
        }
    }

    @Override
    public HWPXObject copy() {
        ParagraphContent content = new ParagraphContent();
        content.text = this.text;
        for (RunContent element : elements) {
            content.elements.add((RunContent) element.copy());
        }
        content.copyFrom(this);
        return content;
    }

    @Override
    public ElementType getType() {
        return ElementType.T;
    }
}
