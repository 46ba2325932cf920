package values;

/** Start and end of an HWPX shape element (StartEndHandler); the handler reads nothing back. */
public final class Extent {
}
