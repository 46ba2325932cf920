package app.listeners;

/** Marker type of ListenerRegistry, the custom font loader of FontConfigure.Builder. */
public interface ListenerContract {
}
