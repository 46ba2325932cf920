/*
 * Key factory for Falcon keys, built on Bouncy Castle's base SPI with the Falcon-512 and
 * Falcon-1024 identifiers as its algorithm set. Encoded keys are parsed by Bouncy Castle's key
 * factories into Falcon parameters and wrapped in X509PublicKey or Pkcs8PrivateKey. Each wrapper's
 * algorithm name is the upper-cased parameter set name. Key specs are returned only in the
 * encoding that matches the key class, and translation accepts only these two key classes,
 * returned unchanged.
 */
package crypto.x509;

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

import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;

import org.bouncycastle.pqc.crypto.util.PrivateKeyFactory;

import org.bouncycastle.util.Strings;

public final class X509KeyFactorySpi extends org.bouncycastle.pqc.jcajce.provider.util.BaseKeyFactorySpi {

    /**
     * Object identifiers handed to the base class as the algorithms this factory accepts.
     */
    public static final HashSet KEY_ALGORITHMS;
    
    static {
        KEY_ALGORITHMS = new HashSet();
        KEY_ALGORITHMS.add(org.bouncycastle.asn1.bc.BCObjectIdentifiers.falcon_512);
        KEY_ALGORITHMS.add(org.bouncycastle.asn1.bc.BCObjectIdentifiers.falcon_1024);
    }
    
    public X509KeyFactorySpi()
    {
        super(KEY_ALGORITHMS);
    }

    @Override
    public final PublicKey generatePublic(SubjectPublicKeyInfo encoding) throws IOException
    {
        X509PublicKey result = new X509PublicKey();
        result.keyInfo = (org.bouncycastle.pqc.crypto.falcon.FalconPublicKeyParameters)org.bouncycastle.pqc.crypto.util.PublicKeyFactory.createKey(encoding);
        String algOid = result.keyInfo.getParameters().getName();
        // Upper-cased with Strings.toUpperCase, which does not depend on the default locale.
        result.algorithm = Strings.toUpperCase(algOid);
        return result;
    }

    @Override
    public final PrivateKey generatePrivate(org.bouncycastle.asn1.pkcs.PrivateKeyInfo keyInfo) throws IOException
    {
        Pkcs8PrivateKey result = new Pkcs8PrivateKey();
        org.bouncycastle.pqc.crypto.falcon.FalconPrivateKeyParameters keySpec = (org.bouncycastle.pqc.crypto.falcon.FalconPrivateKeyParameters)PrivateKeyFactory.createKey(keyInfo);
        // PKCS#8 attributes from the input are kept on the resulting key.
        result.attributes = keyInfo.getAttributes();
        result.keyParams = keySpec;
        String algOid = keySpec.getParameters().getName();
        result.algorithm = Strings.toUpperCase(algOid);
        return result;
    }
    
    @Override
    public final KeySpec engineGetKeySpec(Key key, Class keySpec) throws InvalidKeySpecException
    {
        // A supported key paired with the wrong spec class falls through to the
        // unknown-specification error; only other key classes get the unsupported-type error.
        if (key instanceof Pkcs8PrivateKey) {
            if (PKCS8EncodedKeySpec.class.isAssignableFrom(keySpec)) {
                return new PKCS8EncodedKeySpec(key.getEncoded());
            }
        }
        else if (key instanceof X509PublicKey) {
            if (X509EncodedKeySpec.class.isAssignableFrom(keySpec)) {
                return new X509EncodedKeySpec(key.getEncoded());
            }    
        } else {
            throw new InvalidKeySpecException("Unsupported key type: " + key.getClass() + ".");
        }
        
        throw new InvalidKeySpecException("Unknown key specification: " + keySpec + ".");
    }

    @Override
    public final Key engineTranslateKey(Key key) throws InvalidKeyException
    {
        // Accepted keys come back as the same object, with no re-encoding.
        if (!(key instanceof Pkcs8PrivateKey) && !(key instanceof X509PublicKey)) {
            throw new InvalidKeyException("Unsupported key type");
        }
            
        return key;
    }
}
