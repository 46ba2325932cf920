package service;

import app.hint.HintPanel;
import source.ServiceSource;

/** The component TypedDelegate.create builds from component.ComponentParts. */
public final class ServiceComponent {
    public final ServiceSource primarySource;
    public final ServiceSource secondarySource;
    public final ServiceSource backupSource;
    public final ServiceSource fallbackSource;
    public final ServiceStore primaryStore;
    public final ServiceStore secondaryStore;
    public final HintPanel hintPanel;

    public ServiceComponent(ServiceSource primarySource, ServiceSource secondarySource,
            ServiceSource backupSource, ServiceSource fallbackSource, ServiceStore primaryStore,
            ServiceStore secondaryStore, HintPanel hintPanel) {
        this.primarySource = primarySource;
        this.secondarySource = secondarySource;
        this.backupSource = backupSource;
        this.fallbackSource = fallbackSource;
        this.primaryStore = primaryStore;
        this.secondaryStore = secondaryStore;
        this.hintPanel = hintPanel;
    }
}
