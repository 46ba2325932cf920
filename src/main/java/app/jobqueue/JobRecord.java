/*
 * Base for a queued job keyed by a data id, with a priority, a retry count and a creation time set
 * at construction. Its payload is given directly or fetched lazily from a ValueProvider.
 * Subclasses supply serialize and getTypeId.
 */
package app.jobqueue;

public abstract class JobRecord {
    private int retryCount;
    private int priority;
    private final String dataId;
    private Object data;
    private final long createTime;
    private ValueProvider dataProvider;

    public JobRecord(String dataId, ValueProvider dataProvider) {
        this.dataId = dataId;
        this.dataProvider = dataProvider;
        // Wall-clock milliseconds taken when this object is built, not read from any stored value.
        createTime = System.currentTimeMillis();
    }

    public int getRetryCount() {
        return retryCount;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public JobRecord(String dataId, Object data) {
        this.dataId = dataId;
        this.data = data;
        createTime = System.currentTimeMillis();
    }

    public abstract byte[] serialize();

    public abstract int getTypeId();

    @Override
    public String toString() {
        return super.toString();
    }

    public String getDataId() {
        return dataId;
    }

    public int getPriority() {
        return priority;
    }

    public Object getData() {
        // A null payload is fetched from the provider on the first call and cached. If the
        // provider returns null, it is asked again on the next call. With the Object constructor
        // the provider is null, so a null payload stays null.
        if (data == null) {
            ValueProvider provider = dataProvider;
            if (provider != null) {
                data = provider.provide();
            }
        }
        return data;
    }
}
