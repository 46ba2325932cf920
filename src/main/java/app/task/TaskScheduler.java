package app.task;

/**
 * The type of a scheduler, which TransportScheduler stands for: it holds the executor, store, config,
 * client and request that scheduling uses. Nothing calls a member through this type.
 */
public interface TaskScheduler {
}
