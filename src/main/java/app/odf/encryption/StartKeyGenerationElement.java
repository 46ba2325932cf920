package app.odf.encryption;

import node.ContentNode;

import handler.ElementHandler;
import handler.ElementType;

import manifest.StartKeyGenerationData;

import util.MathUtils;

public final class StartKeyGenerationElement extends ElementHandler {
    public StartKeyGenerationData startKeyGeneration;

    @Override
    public final ElementType getType() {
        return ElementType.StartKeyGeneration;
    }

    @Override
    public final void setAttribute(final String key, final String value) {
        switch (key) {
            case "start-key-generation-name":
                startKeyGeneration.getClass();
                break;

            case "key-size":
                MathUtils.parseInt(value);
                startKeyGeneration.getClass();
                break;
        }
    }

    @Override
    public final ContentNode getNode() {
        return null;
    }
}
