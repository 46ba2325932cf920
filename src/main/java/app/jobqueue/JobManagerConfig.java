/*
 * Collects settings for a named job manager: executors, persistence, auto-start, encryption and
 * cipher, timeout, retry limit, debug, and job types with their tables. Every setter does nothing
 * while the config is locked, so callers configure first and then call lock(true). Setters other
 * than setDebug return this for chaining. Subclasses decide what isReady means.
 */
package app.jobqueue;

import java.util.HashMap;
import java.util.HashSet;

public abstract class JobManagerConfig {
    /**
     * While true, every setter and registerJobType ignores its arguments without throwing.
     */
    private boolean locked;
    private boolean persistent;
    private ExecutorProvider executors;
    private boolean autoStart;
    private boolean encrypted;
    private ByteTransform cipher;
    /**
     * Maps each job record class to its table, and registerJobType also keeps table names unique
     * across entries.
     */
    private final HashMap<Class<? extends JobRecord>, JobTable> jobTypes = new HashMap<>();
    /**
     * Table names already registered, checked so two job classes cannot share one table name.
     */
    private final HashSet<String> registeredTags = new HashSet<>();
    /**
     * These defaults hold unless setTimeout or setRetryLimit runs before the config is locked.
     */
    private long timeout = 3000L;
    private int retryLimit = 2;
    private boolean debug = false;
    private final String name;

    public final ByteTransform getCipher() {
        return cipher;
    }

    public ExecutorProvider getExecutors() {
        return executors;
    }

    public final JobManagerConfig setExecutors(ExecutorProvider executors) {
        if (locked) {
            return this;
        }
        this.executors = executors;
        return this;
    }

    /**
     * Returns the live map, so code holding it can still change registrations after locking.
     */
    public final HashMap<Class<? extends JobRecord>, JobTable> getJobTypes() {
        return jobTypes;
    }

    public final String getName() {
        return name;
    }

    public void setDebug(boolean debug) {
        if (locked) {
            return;
        }
        this.debug = debug;
    }

    /**
     * Locking is not one-way; passing false makes the setters take effect again.
     */
    public final void lock(boolean locked) {
        this.locked = locked;
    }

    public JobManagerConfig setPersistent(boolean persistent) {
        if (locked) {
            return this;
        }
        this.persistent = persistent;
        return this;
    }

    public final JobManagerConfig setAutoStart(boolean autoStart) {
        if (locked) {
            return this;
        }
        this.autoStart = autoStart;
        return this;
    }

    public final JobManagerConfig setCipher(ByteTransform cipher) {
        if (locked) {
            return this;
        }
        this.cipher = cipher;
        return this;
    }

    public final JobManagerConfig registerJobType(Class<? extends JobRecord> jobClass, JobTable table) {
        // A locked config, a null class or a null table turns this into a no-op that still returns
        // this.
        if (!locked && jobClass != null && table != null) {
            String tableName = table.getTableName();
            // Example: registering A with table "jobs" and then B with another table named "jobs"
            // keeps only A. Registering A again with a table named "other" replaces A's entry,
            // while "jobs" stays in registeredTags.
            if (!registeredTags.contains(tableName)) {
                registeredTags.add(tableName);
                jobTypes.put(jobClass, table);
            }
        }
        return this;
    }

    public final JobManagerConfig setEncrypted(boolean encrypted) {
        if (locked) {
            return this;
        }
        this.encrypted = encrypted;
        return this;
    }

    public JobManagerConfig setTimeout(long timeout) {
        if (locked) {
            return this;
        }
        this.timeout = timeout;
        return this;
    }

    public JobManagerConfig setRetryLimit(int retryLimit) {
        if (locked) {
            return this;
        }
        this.retryLimit = retryLimit;
        return this;
    }

    public JobManagerConfig(String name) {
        this.name = name;
    }

    public boolean isDebug() {
        return debug;
    }

    public long getTimeout() {
        return timeout;
    }

    public int getRetryLimit() {
        return retryLimit;
    }

    public abstract boolean isReady();

    public boolean isPersistent() {
        return persistent;
    }

    public final boolean isEncrypted() {
        return encrypted;
    }
}
