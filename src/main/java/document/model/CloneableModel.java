/*
 * Content node with an optional format and extension that can copy itself deeply. copy builds a
 * new model, copies each non-null part and keeps nulls as null, then copies the inherited node
 * state through copyFrom. clone returns that same kind of copy.
 */
package document.model;

import extensions.ExtensionData;

import node.ContentNode;

import formats.FormatSpec;

public class CloneableModel extends ContentNode {
    public FormatSpec format;
    public ExtensionData extension;

    @Override
    public final Object clone() {
        return copy();
    }

    @Override
    public final CloneableModel copy() {
        CloneableModel model = new CloneableModel();
        if (format != null) {
            model.format = format.copy();
        } else {
            model.format = null;
        }

        if (extension != null) {
            model.extension = extension.copy();
        } else {
            model.extension = null;
        }
        model.copyFrom(this);
        return model;
    }
}
