package app.internal;

/**
 * A client event wrapped for encoding: the data encoder of EncoderConfig writes the wrapped event
 * under its "messagingClientEvent" field.
 */
public final class EncodableEvent {
    public final Object messagingClientEvent;

    public EncodableEvent(Object messagingClientEvent) {
        this.messagingClientEvent = messagingClientEvent;
    }
}
