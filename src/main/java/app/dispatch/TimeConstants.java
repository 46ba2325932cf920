package app.dispatch;

import java.util.concurrent.TimeUnit;

/** Time constants. */
public abstract class TimeConstants {

  /** 3 minutes in milliseconds. */
  public static final long DEFAULT_TIMEOUT_MILLIS = TimeUnit.MINUTES.toMillis(3);

}
