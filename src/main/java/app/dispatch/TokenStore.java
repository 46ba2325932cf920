/*
 * Reads the head of the pending host's queue under that queue's lock and parses it into a
 * TokenPair, or returns null when it is empty or malformed.
 */
package app.dispatch;

import android.content.SharedPreferences;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayDeque;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.regex.Pattern;

public final class TokenStore {

  public static WeakReference tokenStoreRef;

  public EzTaskHost pending;

  public final ScheduledThreadPoolExecutor executor;

  public TokenStore(SharedPreferences preferences, ScheduledThreadPoolExecutor executor) {
    this.executor = executor;
  }

  public final synchronized TokenPair peekToken() {
    EzTaskHost pending = this.pending;
    String token;
    synchronized (pending.queue) {
      token = (String) (pending.queue).peek();
    }
    Pattern pattern = TokenPair.PATTERN;
    TokenPair pair = null;
    if (!TextUtils.isEmpty(token)) {
      // A stored entry has exactly two parts separated by "!".
      String[] parts = token.split("!", -1);
      if (parts.length == 2) {
        pair = new TokenPair(parts[0], parts[1]);
      }
    }
    return pair;
  }

}
