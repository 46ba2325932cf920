/*
 * Supplies one serial and one parallel executor service; JobManagerConfig stores it through
 * setExecutors.
 */
package app.jobqueue;

import java.util.concurrent.ExecutorService;

public interface ExecutorProvider {
    ExecutorService getSerialExecutor();
    ExecutorService getParallelExecutor();
}
