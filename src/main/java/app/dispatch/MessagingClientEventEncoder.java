/*
 * Writes a MessagingClientEventExtension by passing its messagingClientEvent value to the encoder
 * context as a single field. The shared INSTANCE and the DESCRIPTOR built in the static block are
 * reused for every call.
 */
package app.dispatch;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.proto.AtProtobuf;
import com.google.firebase.encoders.proto.Protobuf;

import java.util.Collections;

import java.io.IOException;
import java.util.HashMap;

/** Encodes a client event under the "messagingClientEvent" field. */
public final class MessagingClientEventEncoder implements ObjectEncoder {

  public static final MessagingClientEventEncoder INSTANCE = new MessagingClientEventEncoder();

  /**
   * The descriptor is built once. Its property map is keyed by Protobuf.class.
   */
  public static final FieldDescriptor DESCRIPTOR;

  static {
    // The field carries protobuf tag 1, which is attached to the descriptor as its Protobuf
    // property.
    AtProtobuf protobuf = AtProtobuf.builder();
    protobuf.tag(1);
    HashMap map = new HashMap(Collections.singletonMap(Protobuf.class, protobuf.build()));
    DESCRIPTOR = FieldDescriptor.builder("messagingClientEvent").withProperty((Protobuf) map.get(Protobuf.class)).build();
  }

  @Override
  public void encode(Object obj, Object context) throws IOException {
    // Any other object type fails here with ClassCastException before anything is added to the
    // context.
    MessagingClientEventExtension messagingClientEvent = (MessagingClientEventExtension) obj;
    ((ObjectEncoderContext) context).add(DESCRIPTOR, messagingClientEvent.messagingClientEvent);
  }
}
