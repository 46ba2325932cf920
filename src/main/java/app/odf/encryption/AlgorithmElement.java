package app.odf.encryption;

import node.ContentNode;

import handler.ElementHandler;
import handler.ElementType;

import manifest.AlgorithmData;

public final class AlgorithmElement extends ElementHandler {
    public AlgorithmData algorithmData;

    @Override
    public final ElementType getType() {
        return ElementType.Algorithm;
    }

    @Override
    public final void setAttribute(final String key, final String value) {
        switch (key) {
            case "algorithm-name":
                algorithmData.getClass();
                break;

            case "initialisation-vector":
                algorithmData.getClass();
                break;
        }
    }

    @Override
    public final ContentNode getNode() {
        return null;
    }
}
