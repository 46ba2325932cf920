/*
 * Converts encoded SNOVA keys into key objects and back. X.509 SubjectPublicKeyInfo becomes a
 * Bouncy Castle BCSnovaPublicKey, and PKCS#8 PrivateKeyInfo becomes a Pkcs8PrivateKey whose public
 * fields the factory fills directly. Bouncy Castle's PublicKeyFactory and PrivateKeyFactory decode
 * the parameters, and the results are cast to the SNOVA parameter classes. engineGetKeySpec and
 * engineTranslateKey accept only these two key classes, so the factory round-trips between the
 * encoded forms and its own key types.
 */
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

import org.bouncycastle.pqc.crypto.util.PrivateKeyFactory;
import org.bouncycastle.pqc.jcajce.provider.snova.BCSnovaPublicKey;
import util.MessageUtil;

import org.bouncycastle.pqc.jcajce.provider.util.BaseKeyFactorySpi;

import org.bouncycastle.pqc.crypto.snova.SnovaPrivateKeyParameters;
import org.bouncycastle.pqc.crypto.snova.SnovaPublicKeyParameters;

import org.bouncycastle.pqc.crypto.util.PublicKeyFactory;

import org.bouncycastle.asn1.bc.BCObjectIdentifiers;

import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;

import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;

public final class Pkcs8KeyFactory extends BaseKeyFactorySpi {
    /**
     * Filled once at class load and handed to BaseKeyFactorySpi by every instance; all instances
     * share this same set.
     */
    public static final HashSet supportedOids;

    static {
        // Eleven parameter sets, each in four variants (ssk, esk and their shake forms), give 44
        // identifiers. Being a HashSet, it would silently keep only one copy of a repeated entry.
        supportedOids = new HashSet<>();
        supportedOids.add(BCObjectIdentifiers.snova_24_5_4_ssk);
        supportedOids.add(BCObjectIdentifiers.snova_24_5_4_esk);
        supportedOids.add(BCObjectIdentifiers.snova_24_5_4_shake_ssk);
        supportedOids.add(BCObjectIdentifiers.snova_24_5_4_shake_esk);
        supportedOids.add(BCObjectIdentifiers.snova_24_5_5_ssk);
        supportedOids.add(BCObjectIdentifiers.snova_24_5_5_esk);
        supportedOids.add(BCObjectIdentifiers.snova_24_5_5_shake_ssk);
        supportedOids.add(BCObjectIdentifiers.snova_24_5_5_shake_esk);
        supportedOids.add(BCObjectIdentifiers.snova_25_8_3_ssk);
        supportedOids.add(BCObjectIdentifiers.snova_25_8_3_esk);
        supportedOids.add(BCObjectIdentifiers.snova_25_8_3_shake_ssk);
        supportedOids.add(BCObjectIdentifiers.snova_25_8_3_shake_esk);
        supportedOids.add(BCObjectIdentifiers.snova_29_6_5_ssk);
        supportedOids.add(BCObjectIdentifiers.snova_29_6_5_esk);
        supportedOids.add(BCObjectIdentifiers.snova_29_6_5_shake_ssk);
        supportedOids.add(BCObjectIdentifiers.snova_29_6_5_shake_esk);
        supportedOids.add(BCObjectIdentifiers.snova_37_8_4_ssk);
        supportedOids.add(BCObjectIdentifiers.snova_37_8_4_esk);
        supportedOids.add(BCObjectIdentifiers.snova_37_8_4_shake_ssk);
        supportedOids.add(BCObjectIdentifiers.snova_37_8_4_shake_esk);
        supportedOids.add(BCObjectIdentifiers.snova_37_17_2_ssk);
        supportedOids.add(BCObjectIdentifiers.snova_37_17_2_esk);
        supportedOids.add(BCObjectIdentifiers.snova_37_17_2_shake_ssk);
        supportedOids.add(BCObjectIdentifiers.snova_37_17_2_shake_esk);
        supportedOids.add(BCObjectIdentifiers.snova_49_11_3_ssk);
        supportedOids.add(BCObjectIdentifiers.snova_49_11_3_esk);
        supportedOids.add(BCObjectIdentifiers.snova_49_11_3_shake_ssk);
        supportedOids.add(BCObjectIdentifiers.snova_49_11_3_shake_esk);
        supportedOids.add(BCObjectIdentifiers.snova_56_25_2_ssk);
        supportedOids.add(BCObjectIdentifiers.snova_56_25_2_esk);
        supportedOids.add(BCObjectIdentifiers.snova_56_25_2_shake_ssk);
        supportedOids.add(BCObjectIdentifiers.snova_56_25_2_shake_esk);
        supportedOids.add(BCObjectIdentifiers.snova_60_10_4_ssk);
        supportedOids.add(BCObjectIdentifiers.snova_60_10_4_esk);
        supportedOids.add(BCObjectIdentifiers.snova_60_10_4_shake_ssk);
        supportedOids.add(BCObjectIdentifiers.snova_60_10_4_shake_esk);
        supportedOids.add(BCObjectIdentifiers.snova_66_15_3_ssk);
        supportedOids.add(BCObjectIdentifiers.snova_66_15_3_esk);
        supportedOids.add(BCObjectIdentifiers.snova_66_15_3_shake_ssk);
        supportedOids.add(BCObjectIdentifiers.snova_66_15_3_shake_esk);
        supportedOids.add(BCObjectIdentifiers.snova_75_33_2_ssk);
        supportedOids.add(BCObjectIdentifiers.snova_75_33_2_esk);
        supportedOids.add(BCObjectIdentifiers.snova_75_33_2_shake_ssk);
        supportedOids.add(BCObjectIdentifiers.snova_75_33_2_shake_esk);
    }

    /**
     * Every instance passes the same static set to BaseKeyFactorySpi; it is complete before any
     * constructor runs because the static block fills it at class load.
     */
    public Pkcs8KeyFactory() {
        super(supportedOids);
    }

    /**
     * Decodes the info with PublicKeyFactory and wraps the result. The cast throws
     * ClassCastException when the info decodes to another algorithm's parameters.
     */
    @Override
    public final PublicKey generatePublic(SubjectPublicKeyInfo keyForm) throws IOException {
        BCSnovaPublicKey key = new BCSnovaPublicKey((SnovaPublicKeyParameters) PublicKeyFactory.createKey(keyForm));

        return key;
    }

    @Override
    public final PrivateKey generatePrivate(PrivateKeyInfo keyForm) throws IOException {
        // The fields are assigned after construction. keyParams must be set before the key leaves
        // this method, because equals, hashCode and getAlgorithm dereference it.
        Pkcs8PrivateKey key = new Pkcs8PrivateKey();

        // The attribute set is kept so that Pkcs8PrivateKey.getEncoded can hand it back to
        // PrivateKeyInfoFactory when it re-encodes the key.
        key.algorithmIdentifier = keyForm.getAttributes();
        key.keyParams = (SnovaPrivateKeyParameters) PrivateKeyFactory.createKey(keyForm);

        return key;
    }

    /**
     * Only matching pairs succeed: a Pkcs8PrivateKey with PKCS8EncodedKeySpec or a subclass, or a
     * BCSnovaPublicKey with X509EncodedKeySpec or a subclass. A known key asked for the wrong spec
     * type skips its inner branch and reaches the final throw. For example, a BCSnovaPublicKey
     * with PKCS8EncodedKeySpec.class fails the X.509 check and ends in "Unknown key
     * specification". Any other key class fails earlier with "Unsupported key type".
     */
    @Override
    public final KeySpec engineGetKeySpec(Key key, Class specType) throws InvalidKeySpecException {
        if (key instanceof Pkcs8PrivateKey) {
            if (PKCS8EncodedKeySpec.class.isAssignableFrom(specType)) {
                return new PKCS8EncodedKeySpec(((Pkcs8PrivateKey) key).getEncoded());
            }
        } else if (key instanceof BCSnovaPublicKey) {
            if (X509EncodedKeySpec.class.isAssignableFrom(specType)) {
                return new X509EncodedKeySpec(((BCSnovaPublicKey) key).getEncoded());
            }
        } else {
            throw new InvalidKeySpecException("Unsupported key type: " + String.valueOf(key.getClass()) + ".");
        }

        // Reached only by the two supported key classes when the requested spec type does not
        // match. The message is built by MessageUtil.format from specType and the two text pieces.
        throw new InvalidKeySpecException(MessageUtil.format(specType, "Unknown key specification: ", "."));
    }

    /**
     * Returns the same object for the two key classes this factory produces. No conversion of
     * other keys is attempted, so every other Key is rejected.
     */
    @Override
    public final Key engineTranslateKey(Key key) throws InvalidKeyException {
        if (key instanceof Pkcs8PrivateKey) {
            return key;
        } else if (key instanceof BCSnovaPublicKey) {
            return key;
        } else {
            throw new InvalidKeyException("Unsupported key type");
        }
    }
}
