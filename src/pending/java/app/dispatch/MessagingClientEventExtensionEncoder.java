package app.dispatch;

/** Encoder for the "messagingClientEventExtension" field. */
public final class MessagingClientEventExtensionEncoder implements lg.d_2 {

  /**
   * A single shared instance. encode never writes anything to the context, whatever the input.
   */
  public static final MessagingClientEventExtensionEncoder INSTANCE =
      new MessagingClientEventExtensionEncoder();

  static {
    // The descriptor built here is not kept.
    lg.c_2.c("messagingClientEventExtension");
  }

  @Override
  public void encode(Object obj, Object context) {
    // Encoding always fails: null input throws NullPointerException, anything else ClassCastException.
    if (obj == null) {
      lg.e_2 encoderContext = (lg.e_2) context;
      throw null;
    }
    throw new ClassCastException();
  }
}
