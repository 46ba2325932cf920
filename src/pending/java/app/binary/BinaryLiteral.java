package app.binary;

import util.ByteArrays;

import app.params.LabeledParameters;

public final class BinaryLiteral extends LabeledParameters {
    public final byte[] bytes;

    public BinaryLiteral(byte[] data, String label) {
        super(true, label);
        bytes = ByteArrays.copy(data);
    }
}
