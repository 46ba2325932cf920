package viewer;

/** Receives the reader's source page changes; ReaderView implementations cast it to their host's type. */
public interface PageListener {
}
