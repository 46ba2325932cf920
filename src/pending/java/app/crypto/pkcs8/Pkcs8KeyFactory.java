package app.crypto.pkcs8;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashSet;

import app.privacy.ActivityUtils;
import app.util.MessageUtil;

import keyfactory.BaseKeyFactory;

import keyparams.PrivateKeyParams;
import keyparams.PublicKeyParams;

import keyparse.PublicKeyParser;

import oids.KeyOids;

import pkcs.PrivateKeyData;

import x509.PublicKeyData;

/**
 * Builds PKCS#8 private keys and X.509-form public keys for the object identifiers listed in
 * supportedOids.
 */
public final class Pkcs8KeyFactory extends BaseKeyFactory {
    /**
     * Filled once at class load and handed to BaseKeyFactory by every instance; all instances
     * share this same set.
     */
    public static final HashSet supportedOids;

    static {
        supportedOids = new HashSet<>();
        supportedOids.add(KeyOids.KEY_OID_1);
        supportedOids.add(KeyOids.KEY_OID_2);
        supportedOids.add(KeyOids.KEY_OID_3);
        supportedOids.add(KeyOids.KEY_OID_4);
        supportedOids.add(KeyOids.KEY_OID_5);
        supportedOids.add(KeyOids.KEY_OID_6);
        supportedOids.add(KeyOids.KEY_OID_7);
        supportedOids.add(KeyOids.KEY_OID_8);
        supportedOids.add(KeyOids.KEY_OID_9);
        supportedOids.add(KeyOids.KEY_OID_10);
        supportedOids.add(KeyOids.KEY_OID_11);
        supportedOids.add(KeyOids.KEY_OID_12);
        supportedOids.add(KeyOids.KEY_OID_13);
        supportedOids.add(KeyOids.KEY_OID_14);
        supportedOids.add(KeyOids.KEY_OID_15);
        supportedOids.add(KeyOids.KEY_OID_16);
        supportedOids.add(KeyOids.KEY_OID_17);
        supportedOids.add(KeyOids.KEY_OID_18);
        supportedOids.add(KeyOids.KEY_OID_19);
        supportedOids.add(KeyOids.KEY_OID_20);
        supportedOids.add(KeyOids.KEY_OID_21);
        supportedOids.add(KeyOids.KEY_OID_22);
        supportedOids.add(KeyOids.KEY_OID_23);
        supportedOids.add(KeyOids.KEY_OID_24);
        supportedOids.add(KeyOids.KEY_OID_25);
        supportedOids.add(KeyOids.KEY_OID_26);
        supportedOids.add(KeyOids.KEY_OID_27);
        supportedOids.add(KeyOids.KEY_OID_28);
        supportedOids.add(KeyOids.KEY_OID_29);
        supportedOids.add(KeyOids.KEY_OID_30);
        supportedOids.add(KeyOids.KEY_OID_31);
        supportedOids.add(KeyOids.KEY_OID_32);
        supportedOids.add(KeyOids.KEY_OID_33);
        supportedOids.add(KeyOids.KEY_OID_34);
        supportedOids.add(KeyOids.KEY_OID_35);
        supportedOids.add(KeyOids.KEY_OID_36);
        supportedOids.add(KeyOids.KEY_OID_37);
        supportedOids.add(KeyOids.KEY_OID_38);
        supportedOids.add(KeyOids.KEY_OID_39);
        supportedOids.add(KeyOids.KEY_OID_40);
        supportedOids.add(KeyOids.KEY_OID_41);
        supportedOids.add(KeyOids.KEY_OID_42);
        supportedOids.add(KeyOids.KEY_OID_43);
        supportedOids.add(KeyOids.KEY_OID_44);
    }

    public Pkcs8KeyFactory() {
        super(supportedOids);
    }

    @Override
    public final PublicKey createPublicKey(PublicKeyData keyForm) throws IOException {
        X509PublicKey key = new X509PublicKey();
        // A parse failure surfaces as the IOException declared by this method.
        key.keyParams = (PublicKeyParams) PublicKeyParser.parse(keyForm);

        return key;
    }

    @Override
    public final PrivateKey createPrivateKey(PrivateKeyData keyForm) {
        Pkcs8PrivateKey key = new Pkcs8PrivateKey();

        // Sets the same two fields that Pkcs8PrivateKey.readObject restores, so created and
        // deserialized keys end up built the same way.
        key.algorithmIdentifier = keyForm.attributes;
        key.keyParams = (PrivateKeyParams) ActivityUtils.createKey(keyForm);

        return key;
    }

    @Override
    public final KeySpec engineGetKeySpec(Key key, Class specType) throws InvalidKeySpecException {
        if (key instanceof Pkcs8PrivateKey) {
            if (PKCS8EncodedKeySpec.class.isAssignableFrom(specType)) {
                return new PKCS8EncodedKeySpec(((Pkcs8PrivateKey) key).getEncoded());
            }
        } else if (key instanceof X509PublicKey) {
            if (X509EncodedKeySpec.class.isAssignableFrom(specType)) {
                return new X509EncodedKeySpec(((X509PublicKey) key).getEncoded());
            }
        } else {
            // A null key fails earlier, with a NullPointerException from getClass, because
            // instanceof is false for null.
            throw new InvalidKeySpecException("Unsupported key type: " + String.valueOf(key.getClass()) + ".");
        }

        // Reached when the key type is supported but the requested spec does not match it, e.g.
        // asking for X509EncodedKeySpec with a private key.
        throw new InvalidKeySpecException(MessageUtil.format(specType, "Unknown key specification: ", "."));
    }

    @Override
    public final Key engineTranslateKey(Key key) throws InvalidKeyException {
        if (key instanceof Pkcs8PrivateKey) {
            return key;
        } else if (key instanceof X509PublicKey) {
            return key;
        } else {
            throw new InvalidKeyException("Unsupported key type");
        }
    }
}
