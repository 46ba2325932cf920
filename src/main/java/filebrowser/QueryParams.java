/*
 * Carries the options MediaFileQuery reads: extension suffixes to match, sort field and direction.
 * createDefault sorts by modification date, newest first, and leaves extensions null, which
 * applies no extension filter.
 */
package filebrowser;

import java.io.Serializable;
import java.util.Arrays;

public final class QueryParams implements Serializable {
    /**
     * Read only by toString, where it is reported as the limit.
     */
    private static final int limitMax = Integer.MAX_VALUE;
    public String[] extensions;
    public SortField sortBy;
    public SortOrder orderBy;

    public static QueryParams createDefault() {
        SortField sortBy = SortField.DATE_MODIFY;
        SortOrder orderType = SortOrder.DESC;
        QueryParams queryParams = new QueryParams();
        queryParams.sortBy = sortBy;
        queryParams.orderBy = orderType;
        return queryParams;
    }

    /**
     * Page, limit, path and the other flags are fixed literals here; only extensions, sortBy and
     * orderBy reflect the object's state.
     */
    public String toString() {
        return "QueryParams{" +
                "page=" + 1 +
                ", limit=" + limitMax +
                ", path=" + null +
                ", search=" + null +
                ", mimetypes=" + Arrays.toString((Object[]) null) +
                ", extensions=" + Arrays.toString(extensions) +
                ", mediaType=" + null +
                ", includeChild=" + true +
                ", includeHidden=" + true +
                ", includeFiles=" + true +
                ", includeFolder=" + false +
                ", sortBy=" + sortBy +
                ", orderBy=" + orderBy +
                '}';
    }
}
