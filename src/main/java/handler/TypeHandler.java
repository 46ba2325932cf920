package handler;

/** The handler that office.tree.HandlerRegistry finds for a class through its HandlerEntry. */
public interface TypeHandler {
}
