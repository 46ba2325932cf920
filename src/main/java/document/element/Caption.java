/*
 * Caption node holding one CaptionContent. copy duplicates the content through its own copy and
 * keeps null as null, then copies base ContentNode state with copyFrom; clone delegates to copy.
 */
package document.element;

import caption.CaptionContent;
import node.ContentNode;

public class Caption extends ContentNode {
    public CaptionContent content;

    @Override
    public final Object clone() {
        return copy();
    }

    @Override
    public final Caption copy() {
        Caption caption = new Caption();
        CaptionContent copied;
        if (this.content != null) {
            copied = this.content.copy();
        } else {
            copied = null;
        }
        caption.content = copied;
        caption.copyFrom(this);
        return caption;
    }
}
