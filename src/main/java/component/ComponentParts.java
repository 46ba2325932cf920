package component;

/**
 * The parts a service.ServiceComponent is made of, as TypedDelegate.create casts them: four
 * source.ServiceSource, two service.ServiceStore and an app.hint.HintPanel.
 */
public final class ComponentParts {
    public final Object primarySource;
    public final Object secondarySource;
    public final Object backupSource;
    public final Object fallbackSource;
    public final Object primaryStore;
    public final Object secondaryStore;
    public final Object hintPanel;

    public ComponentParts(Object primarySource, Object secondarySource, Object backupSource,
            Object fallbackSource, Object primaryStore, Object secondaryStore, Object hintPanel) {
        this.primarySource = primarySource;
        this.secondarySource = secondarySource;
        this.backupSource = backupSource;
        this.fallbackSource = fallbackSource;
        this.primaryStore = primaryStore;
        this.secondaryStore = secondaryStore;
        this.hintPanel = hintPanel;
    }
}
