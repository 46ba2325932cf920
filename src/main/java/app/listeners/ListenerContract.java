package app.listeners;

/** Marker type of ListenerRegistry, the custom font loader of FontConfigureBuilder. */
public interface ListenerContract {
}
