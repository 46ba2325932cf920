package app.retry;

import java.util.concurrent.TimeUnit;

import clock.WallClock;

import util.ClockUtils;

/**
 * Describes the exponential backoff for failed requests, avoiding failed requests as necessary.
 */
public final class RetryBackoff {

  /**
   * Any status outside 2xx, 401, 404, 429 and 5xx waits this long.
   */
  public static final long LONG_BACKOFF_MILLIS = TimeUnit.HOURS.toMillis(24); // 1 day

  public static final long MAX_BACKOFF_MILLIS = TimeUnit.MINUTES.toMillis(30); // 30 mins
  public final ClockUtils limiter;

  /** Number of past failures. */
  public int failureCount;

  /** Unix time in milliseconds past which requests should be retried. */
  public long retryAfterMillis;


  /**
   * Creates the shared WallClock before the ClockUtils that wraps it; all instances share one
   * limiter.
   */
  public RetryBackoff() {
    if (WallClock.instance == null) {
      WallClock.instance = new WallClock();
    }
    WallClock clock = WallClock.instance;
    if (ClockUtils.instance == null) {
      ClockUtils.instance = new ClockUtils(clock);
    }
    limiter = ClockUtils.instance;
  }

  /**
   * True if any request should be allowed.
   */
  public synchronized boolean isRequestAllowed() {
    if (failureCount == 0) {
      return true;
    }
    // At exactly retryAfterMillis requests are still refused.
    return System.currentTimeMillis() > retryAfterMillis;  // false while inside forced-retry
    // interval
  }

  public synchronized void onStatusCode(int statusCode) {
    // Resets the count only; isRequestAllowed ignores retryAfterMillis while the count is 0.
    if ((statusCode >= 200 && statusCode < 300) || statusCode == 401 || statusCode == 404) {
      // Success or other errors we don't want to track: reset failure count
      synchronized (this) {
        failureCount = 0;
      }
      return;
    }

    long retryAfterInterval = 0;
    failureCount++;
    synchronized (this) {
      // 2^failures ms plus 0-999 ms jitter: 3 failures gives 8-1007 ms; 21 failures gives
      // 2,097,152 ms, over the 1,800,000 ms cap.
      if ((statusCode == 429) || (statusCode >= 500 && statusCode < 600)) {
        // Exponential backoff plus up to one second of random jitter, capped
        retryAfterInterval = (long) Math.min(
            Math.pow(2.0, failureCount) + (long) (Math.random() * 1000.0), MAX_BACKOFF_MILLIS);
      } else {
        // Other codes, such as 400 or 403, wait a full day.
        retryAfterInterval = LONG_BACKOFF_MILLIS;
      }
    }
    retryAfterMillis = System.currentTimeMillis() + retryAfterInterval;
  }

}
