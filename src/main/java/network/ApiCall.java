package network;

import java.io.IOException;

/**
 * A converter request made by ConvertApi. execute() sends it on the calling thread and gives the
 * parsed body, or null when the server answers with an error.
 */
public interface ApiCall<T> {
    T execute() throws IOException;
}
