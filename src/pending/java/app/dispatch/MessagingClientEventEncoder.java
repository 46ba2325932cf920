package app.dispatch;

import collect.MapUtil;

import util.MessageUtil;

import java.io.IOException;
import java.util.HashMap;

/** Encodes a client event under the "messagingClientEvent" field. */
public final class MessagingClientEventEncoder implements lg.d_2 {

  public static final MessagingClientEventEncoder INSTANCE = new MessagingClientEventEncoder();

  /**
   * The descriptor is built once. Its property map is keyed by og.e_2.class.
   */
  public static final lg.c_2 DESCRIPTOR;

  static {
    a70.a_2 protobuf = a70.a_2.c();
    protobuf.b = 1;
    HashMap map = MessageUtil.mapOf(og.e_2.class, protobuf.b());
    DESCRIPTOR = new lg.c_2("messagingClientEvent", MapUtil.copyOf(map));
  }

  @Override
  public void encode(Object obj, Object context) throws IOException {
    bh.e_2 messagingClientEvent = (bh.e_2) obj;
    ((lg.e_2) context).add(DESCRIPTOR, messagingClientEvent.a);
  }
}
