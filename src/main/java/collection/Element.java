package collection;

/** An element of the array TypedDelegate kind 26 keeps (a copy of the caller's array). */
public interface Element {
}
