package app.types;

import java.util.List;

/**
 * An event mapping read from JSON: the event to log, how it is matched and the view path it
 * binds to.
 */
public final class EventMapping {
    public final String eventName;
    public final ExecutionMode method;
    public final InteractionType type;
    public final String appVersion;
    public final List<EventPath> path;
    public final List<EventParameter> parameters;
    public final String componentId;
    public final String pathType;
    public final String activityName;

    public EventMapping(String eventName, ExecutionMode method, InteractionType type, String appVersion,
            List<EventPath> path, List<EventParameter> parameters, String componentId, String pathType,
            String activityName) {
        this.eventName = eventName;
        this.method = method;
        this.type = type;
        this.appVersion = appVersion;
        this.path = path;
        this.parameters = parameters;
        this.componentId = componentId;
        this.pathType = pathType;
        this.activityName = activityName;
    }
}
