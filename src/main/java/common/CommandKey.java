package common;

import xmss.WotsParameters;

/** A WOTS+ public key: one chain end per chain of the parameters. */
public final class CommandKey {
    public final WotsParameters params;
    public final byte[][] keys;

    public CommandKey(WotsParameters params, byte[][] keys) {
        if (keys.length != params.length) {
            throw new IllegalArgumentException("wrong publicKey size");
        }
        this.params = params;
        this.keys = keys.clone();
    }
}
