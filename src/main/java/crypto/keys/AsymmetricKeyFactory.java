/*
 * Key factory for HQC keys built on BouncyCastle. Encoded specs are parsed into ASN.1 key info,
 * turned into HQC parameters by the library's key factories and wrapped as EncodedPrivateKey or
 * EncodedPublicKey. Private keys go through PKCS#8 and public keys through X.509
 * SubjectPublicKeyInfo, in both directions, and engineGetKeySpec re-encodes a wrapped key. Parse
 * failures on the spec path come back as InvalidKeySpecException carrying the cause's text.
 */
package crypto.keys;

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
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.bc.BCObjectIdentifiers;
import org.bouncycastle.pqc.crypto.hqc.HQCPublicKeyParameters;
import org.bouncycastle.pqc.crypto.hqc.HQCPrivateKeyParameters;
import org.bouncycastle.pqc.jcajce.provider.util.BaseKeyFactorySpi;
import util.MessageUtil;
import org.bouncycastle.pqc.crypto.util.PublicKeyFactory;
import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;

public final class AsymmetricKeyFactory extends BaseKeyFactorySpi {
    /**
     * Object identifiers for the three HQC parameter sets, passed to the base class; the overrides
     * below do not read the set.
     */
    public static final HashSet supportedOids = new HashSet();

    static {
        supportedOids.add(BCObjectIdentifiers.hqc128);
        supportedOids.add(BCObjectIdentifiers.hqc192);
        supportedOids.add(BCObjectIdentifiers.hqc256);
    }

    public AsymmetricKeyFactory() {
        super(supportedOids);
    }

    @Override
    public final PrivateKey generatePrivate(PrivateKeyInfo privateKeyInfo) throws IOException {
        EncodedPrivateKey encodedPrivateKey = new EncodedPrivateKey();
        // Parameters of another algorithm are not HQCPrivateKeyParameters, so this cast throws
        // ClassCastException; when reached from engineGeneratePrivate, that surfaces as
        // InvalidKeySpecException.
        encodedPrivateKey.keyParams = (HQCPrivateKeyParameters)PrivateKeyFactory.createKey(privateKeyInfo);
        // The PrivateKeyInfo attributes are kept so that getEncoded can write them back out.
        encodedPrivateKey.algorithm = privateKeyInfo.getAttributes();
        return encodedPrivateKey;
    }

    @Override
    public final PublicKey generatePublic(SubjectPublicKeyInfo subjectPublicKeyInfo) throws IOException {
        EncodedPublicKey encodedPublicKey = new EncodedPublicKey();
        encodedPublicKey.keyParams = (HQCPublicKeyParameters)PublicKeyFactory.createKey(subjectPublicKeyInfo);
        return encodedPublicKey;
    }

    @Override
    public final PrivateKey engineGeneratePrivate(KeySpec keySpec) throws InvalidKeySpecException {
        if (keySpec instanceof PKCS8EncodedKeySpec) {
            byte[] encoded = ((PKCS8EncodedKeySpec) keySpec).getEncoded();
            try {
                // The bytes are parsed as an ASN.1 primitive first and then read as
                // PrivateKeyInfo; any exception on the way, including a failed cast, becomes an
                // InvalidKeySpecException whose message is the cause's toString.
                return generatePrivate(PrivateKeyInfo.getInstance(ASN1Primitive.fromByteArray(encoded)));
            } catch (Exception e) {
                throw new InvalidKeySpecException(e.toString());
            }
        }
        throw new InvalidKeySpecException("Unsupported key specification: " + keySpec.getClass() + ".");
    }

    @Override
    public final PublicKey engineGeneratePublic(KeySpec keySpec) throws InvalidKeySpecException {
        if (keySpec instanceof X509EncodedKeySpec) {
            byte[] encoded = ((X509EncodedKeySpec) keySpec).getEncoded();
            try {
                // Unlike the private path, the raw bytes go straight to
                // SubjectPublicKeyInfo.getInstance.
                return generatePublic(SubjectPublicKeyInfo.getInstance(encoded));
            } catch (Exception e) {
                throw new InvalidKeySpecException(e.toString());
            }
        }
        throw new InvalidKeySpecException("Unknown key specification: " + keySpec + ".");
    }

    @Override
    public final KeySpec engineGetKeySpec(Key key, Class cls) throws InvalidKeySpecException {
        if (key instanceof EncodedPrivateKey) {
            // Accepts cls equal to PKCS8EncodedKeySpec or one of its subclasses; a private key
            // asked for any other spec falls through to the final throw.
            if (PKCS8EncodedKeySpec.class.isAssignableFrom(cls)) {
                return new PKCS8EncodedKeySpec(((EncodedPrivateKey)key).getEncoded());
            }
        } else if (key instanceof EncodedPublicKey) {
            if (X509EncodedKeySpec.class.isAssignableFrom(cls)) {
                return new X509EncodedKeySpec(((EncodedPublicKey)key).getEncoded());
            }
        } else {
            // Only the two wrapper classes are accepted; any other key object fails here before
            // cls is looked at.
            throw new InvalidKeySpecException("Unsupported key type: " + key.getClass() + ".");
        }
        throw new InvalidKeySpecException(MessageUtil.format(cls, "Unknown key specification: ", "."));
    }

    @Override
    public final Key engineTranslateKey(Key key) throws InvalidKeyException {
        // Both wrapper types are returned unchanged; everything else is rejected.
        if (!(key instanceof EncodedPrivateKey)) {
            if (!(key instanceof EncodedPublicKey)) {
                throw new InvalidKeyException("Unsupported key type");
            }
            return key;
        }
        return key;
    }
}
