package callbacks;

/**
 * The clock that the crash-report settings parsers are handed (CompositeHandler.parseSettings,
 * FacadeDispatcher.createDefaultConfig, given tabindicator.PreferenceHelper); they take the
 * current time from the system themselves, so it declares no member of its own.
 */
public interface Callback {
}
