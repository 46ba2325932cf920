package event;

/** EventBus event: the home screen (MainActivityV2) runs its delayed action shortly after. */
public class DelayedActionEvent {
}
