/*
 * Provides one shared ObjectEncoder, INSTANCE, for the messagingClientEventExtension field; its
 * encode adds nothing to the context.
 */
package app.dispatch;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

/** Encoder for the "messagingClientEventExtension" field. */
public final class MessagingClientEventExtensionEncoder implements ObjectEncoder {

  /**
   * EncoderConfig registers this single instance for two classes.
   */
  public static final MessagingClientEventExtensionEncoder INSTANCE =
      new MessagingClientEventExtensionEncoder();

  static {
    FieldDescriptor.of("messagingClientEventExtension");
  }

  @Override
  public void encode(Object obj, Object context) {
    // Encoding always fails: null input throws NullPointerException, anything else ClassCastException.
    if (obj == null) {
      ObjectEncoderContext encoderContext = (ObjectEncoderContext) context;
      throw null;
    }
    throw new ClassCastException();
  }
}
