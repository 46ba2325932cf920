package app.task2;

import app.errors.TaskException;

import java.io.IOException;

/**
 * Unit of work for TaskRunner; may fail with TaskException or IOException.
 */
public interface Job {

    Object run() throws TaskException, IOException;
}
