package app.task;

import signing.SigningException;

import java.io.IOException;

/**
 * Unit of work for TaskRunner; may fail with SigningException or IOException.
 */
public interface Job {

    Object run() throws SigningException, IOException;
}
