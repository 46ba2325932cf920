package app.binary;

import util.ByteArrays;

import app.params.LabeledParameters;

public final class BinaryBlob extends LabeledParameters {

    public final byte[] bytes;

    public BinaryBlob(byte[] data, String label) {
        super(false, label);
        bytes = ByteArrays.copy(data);
    }
}
