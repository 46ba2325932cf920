package bh;

/**
 * The messaging client event extension that MessagingClientEventEncoder writes: a holds the
 * client event, encoded under the "messagingClientEvent" field.
 */
public final class e_2 {
    public final Object a;

    public e_2(Object a) {
        this.a = a;
    }
}
