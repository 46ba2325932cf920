package app.dispatch;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;

/** The event store and the work scheduler that a kind-17 TaskDispatcher stores and schedules an event with. */
public final class EventScheduler {
    public final WorkScheduler workScheduler;
    public final SQLiteEventStore eventStore;

    public EventScheduler(WorkScheduler workScheduler, SQLiteEventStore eventStore) {
        this.workScheduler = workScheduler;
        this.eventStore = eventStore;
    }
}
