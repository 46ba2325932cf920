package app.security;

import app.dispatch2.MiscUtils;

/** The key settings of the token secret, kept as hidden strings like SignatureHasher's. */
public abstract class CryptoConfig {
    public static final String value = MiscUtils.decodeXorBase64("", "");
}
