package app.dispatch;

/**
 * The messaging client event extension that MessagingClientEventEncoder writes: it holds the
 * client event, encoded under the "messagingClientEvent" field.
 */
public final class MessagingClientEventExtension {
    public final Object messagingClientEvent;

    public MessagingClientEventExtension(Object messagingClientEvent) {
        this.messagingClientEvent = messagingClientEvent;
    }
}
