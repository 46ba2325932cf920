package app.dispatch;

/** Exception that carries an error code. */
public final class MessagingException extends Exception {

  public final int errorCode;

  @Override
  public Throwable getCause() {
    // Code 4 hides any cause, even one passed to the constructor.
    switch (errorCode) {
      // Error code 4 reports no cause.
      case 4:
        return null;
      default:
        return super.getCause();
    }
  }

  public MessagingException(String message, int errorCode) {
    super(message);
    this.errorCode = errorCode;
  }

  /**
   * Exceptions that wrap a cause always get code 1.
   */
  public MessagingException(String message, Throwable cause) {
    super(message, cause);
    this.errorCode = 1;
  }
}
