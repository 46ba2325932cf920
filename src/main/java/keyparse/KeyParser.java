/*
 * Static helpers that build Bouncy Castle public-key parameter objects for ML-DSA, ML-KEM and
 * Dilithium from a bit string; all three use the same parse order and the same fallback.
 */
package keyparse;

import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1BitString;

import org.bouncycastle.pqc.legacy.crystals.dilithium.DilithiumParameters;
import org.bouncycastle.pqc.legacy.crystals.dilithium.DilithiumPublicKeyParameters;
import org.bouncycastle.crypto.params.MLDSAParameters;
import org.bouncycastle.crypto.params.MLDSAPublicKeyParameters;
import org.bouncycastle.crypto.params.MLKEMParameters;
import org.bouncycastle.crypto.params.MLKEMPublicKeyParameters;

public final class KeyParser {

    public final int value;

    public KeyParser(int value) {
        this.value = value;
    }

    /**
     * The encoded bytes hold either a sequence of two octet strings or a single octet string;
     * if they cannot be parsed, the raw bytes are used.
     */
    public static MLDSAPublicKeyParameters parseMLDSAPublicKeyParameters(MLDSAParameters params, ASN1BitString encoded) {
        try {
            // The bit string's bytes are decoded as one ASN.1 object; bytes that are not valid
            // ASN.1 throw and go to the fallback.
            ASN1Primitive main = ASN1Primitive.fromByteArray(encoded.getBytes());
            if (main instanceof ASN1Sequence) {
                ASN1Sequence seq = ASN1Sequence.getInstance(main);

                // Elements 0 and 1 must both be octet strings. A shorter sequence or other element
                // types throw and land in the fallback, and any extra elements are ignored.
                return new MLDSAPublicKeyParameters(params,
                        ASN1OctetString.getInstance(seq.getObjectAt(0)).getOctets(),
                        ASN1OctetString.getInstance(seq.getObjectAt(1)).getOctets());
            } else {
                // A non-sequence that is not an octet string, such as an integer, also throws
                // here.
                byte[] sig = ASN1OctetString.getInstance(main).getOctets();
                return new MLDSAPublicKeyParameters(params, sig);
            }
        } catch (Exception e) {
            // Every exception type is caught here, so a malformed sequence and undecodable bytes
            // end the same way.
            return new MLDSAPublicKeyParameters(params, encoded
                    .getBytes());
        }
    }


    public static MLKEMPublicKeyParameters parseMLKEMPublicKeyParameters(MLKEMParameters params, ASN1BitString encoded) {
        try {
            // The decoding matches the ML-DSA parser, with the two sequence parts or the single
            // octet string handed to the ML-KEM constructor.
            ASN1Primitive main = ASN1Primitive.fromByteArray(encoded.getBytes());
            if (main instanceof ASN1Sequence) {
                ASN1Sequence seq = ASN1Sequence.getInstance(main);

                return new MLKEMPublicKeyParameters(params,
                        ASN1OctetString.getInstance(seq.getObjectAt(0)).getOctets(),
                        ASN1OctetString.getInstance(seq.getObjectAt(1)).getOctets());
            } else {
                byte[] sig = ASN1OctetString.getInstance(main).getOctets();
                return new MLKEMPublicKeyParameters(params, sig);
            }
        } catch (Exception e) {
            // Any parse failure passes the undecoded bit string bytes on as the whole key.
            return new MLKEMPublicKeyParameters(params, encoded
                    .getBytes());
        }
    }


    public static DilithiumPublicKeyParameters parseDilithiumPublicKeyParameters(DilithiumParameters params, ASN1BitString encoded) {
        try {
            // The same steps again, for the Dilithium parameters.
            ASN1Primitive main = ASN1Primitive.fromByteArray(encoded.getBytes());
            if (main instanceof ASN1Sequence) {
                ASN1Sequence seq = ASN1Sequence.getInstance(main);

                return new DilithiumPublicKeyParameters(params,
                        ASN1OctetString.getInstance(seq.getObjectAt(0)).getOctets(),
                        ASN1OctetString.getInstance(seq.getObjectAt(1)).getOctets());
            } else {
                byte[] sig = ASN1OctetString.getInstance(main).getOctets();
                return new DilithiumPublicKeyParameters(params, sig);
            }
        } catch (Exception e) {
            // The same fallback: the raw bit string bytes become the key.
            return new DilithiumPublicKeyParameters(params, encoded
                    .getBytes());
        }
    }
}
