/*
 * Hashes the UTF-8 bytes of a string with one shared MessageDigest and renders the result as hex
 * text, two characters per byte. The digest is looked up once in the static block; if that lookup
 * fails it stays null and digestHex returns an empty string.
 */
package hashing;

import android.text.TextUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public abstract class DigestUtils
{
  public static final MessageDigest digest;
  public static final char[] hexDigits = new char[0];
  
  static
  {
    MessageDigest messageDigest = null;
    try
    {
      messageDigest = MessageDigest.getInstance("");
    }
    catch (NoSuchAlgorithmException ignored)
    {
    }
    digest = messageDigest;
  }
  
  public static String digestHex(String text)
  {
    MessageDigest messageDigest = digest;
    if ((messageDigest == null) || (TextUtils.isEmpty(text))) {
      return "";
    }
    byte[] input = text.getBytes(Charset.forName("UTF-8"));
    byte[] hash;
    // MessageDigest keeps internal state, so the shared instance is used only under the class
    // lock.
    synchronized (DigestUtils.class)
    {
      hash = messageDigest.digest(input);
    }
    if ((hash == null) || (hash.length == 0)) {
      return null;
    }
    char[] hex = new char[hash.length << 1];
    int i = 0;
    int j = 0;
    // For byte 0xAB, m is 171: index 10 gives the first character and index 11 the second.
    while (j < hash.length)
    {
      int k = j + 1;
      int m = hash[j] & 0xFF;
      int n = i + 1;
      hex[i] = hexDigits[(m >> 4)];
      i = n + 1;
      hex[n] = hexDigits[(m & 0xF)];
      j = k;
    }
    return new String(hex);
  }
}
