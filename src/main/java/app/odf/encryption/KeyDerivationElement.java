package app.odf.encryption;

import node.ContentNode;

import handler.ElementHandler;
import handler.ElementType;

import manifest.KeyDerivationData;

import util.MathUtils;

public final class KeyDerivationElement extends ElementHandler {
    public KeyDerivationData keyDerivation;

    @Override
    public final ElementType getType() {
        return ElementType.KeyDerivation;
    }

    @Override
    public final void setAttribute(final String key, final String value) {
        switch (key) {
            case "key-derivation-name":
                keyDerivation.getClass();
                break;

            case "key-size":
                MathUtils.parseInt(value);
                keyDerivation.getClass();
                break;

            case "iteration-count":
                MathUtils.parseInt(value);
                keyDerivation.getClass();
                break;

            case "salt":
                keyDerivation.getClass();
                break;
        }
    }

    @Override
    public final ContentNode getNode() {
        return null;
    }
}
