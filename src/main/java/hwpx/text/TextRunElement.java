/*
 * Run content that holds a text string and reports NormalText rather than an hp_ type. copy and
 * clone each make a new element that refers to the same immutable String.
 */
package hwpx.text;

import com.ixronia.office.renderer.internal.common.HWPXObject;

import hwpxmodel.RunContent;

import handler.ElementType;

public class TextRunElement extends RunContent {
    public String text;

    @Override
    public final HWPXObject copy() {
        TextRunElement obj = new TextRunElement();
        obj.text = this.text;
        return obj;
    }

    @Override
    public final ElementType getType() {
        return ElementType.NormalText;
    }

    @Override
    public final Object clone() {
        TextRunElement obj = new TextRunElement();
        obj.text = this.text;
        return obj;
    }
}
