package app.model;

/** Whether an ad session's native view hierarchy was last sent as visible or as not visible. */
public enum AdState {
    AD_STATE_VISIBLE,
    AD_STATE_NOTVISIBLE
}
