/*
 * Holds a read-only snapshot helper for maps and an ASN.1 helper that appends the current vector
 * to its parent as a DER sequence and returns a fresh empty vector.
 */
package garbenex;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.spongycastle.asn1.ASN1EncodableVector;
import org.spongycastle.asn1.DERSequence;

public abstract class Asn1Utils {
    public static Map unmodifiableCopy(HashMap map) {
        return Collections.unmodifiableMap(new HashMap<>(map));
    }

    public static ASN1EncodableVector wrapAndAppend(ASN1EncodableVector sequence,
                                                    ASN1EncodableVector parentSequence) {
        parentSequence.add(new DERSequence(sequence));
        return new ASN1EncodableVector();
    }
}
