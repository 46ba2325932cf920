package signing;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** What one signature revision writes: where the field sits, the signer's texts and the room kept for the signature. */
public final class SignOptions {
    public int pageIndex;
    public float left;
    public float top;
    public float right;
    public float bottom;
    public String reason;
    public String location;
    public String contactInfo = "";
    public String signerName;
    public String fieldName;
    public String signingTime;
    public int maxSigBytes;

    /** Now as a PDF date string, such as D:20260102030405+01'00'. */
    public static String currentTime() {
        String stamp = new SimpleDateFormat("yyyyMMddHHmmssZ", Locale.US).format(new Date());
        // Z gives +0100; a PDF date writes the offset as +01'00'.
        return "D:" + stamp.substring(0, 17) + "'" + stamp.substring(17) + "'";
    }
}
