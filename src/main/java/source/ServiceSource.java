package source;

/** A source a service.ServiceComponent reads from (primary, secondary, backup, fallback). */
public interface ServiceSource {
}
