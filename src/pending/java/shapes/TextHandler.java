package shapes;

import nodes.ContentNode;

import parsing.ElementHandler;
import parsing.HandlerType;

import values.TextValue;

public final class TextHandler extends ElementHandler {
    public TextValue text;

    @Override
    public final HandlerType getType() {
        return HandlerType.HasOnlyText;
    }

    @Override
    public final ContentNode getChildHandler() {
        return null;
    }

    @Override
    public final void appendText(String str) {
        this.text.content.append(str);
    }
}
