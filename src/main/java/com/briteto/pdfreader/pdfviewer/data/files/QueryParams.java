/*
 * Holds the filter, sort and paging settings for one file query, and it is Serializable so it can
 * be passed around whole. It is built only through the static create overloads, each of which
 * fills in defaults and forwards to the five-argument form. The setters return this so calls can
 * be chained, and includeAll widens a query in one step. deepCopy and copyFrom copy a query in
 * different ways: deepCopy always resets paging, while copyFrom overwrites every field of an
 * existing object. getOffset turns page and limit into a row offset.
 */
package com.briteto.pdfreader.pdfviewer.data.files;

import java.io.Serializable;

public class QueryParams implements Serializable {
    /**
     * Page number used by getOffset; it is treated as 1-based there, so page 1 starts at offset 0.
     */
    private int page;
    /**
     * Maximum rows per page; Integer.MAX_VALUE is used by includeAll and deepCopy to mean no
     * practical limit.
     */
    private int limit;
    private String path;
    private String search;
    private boolean includeHidden;
    private boolean includeChild;
    private boolean includeFolder;
    private boolean includeFiles;
    private SortBy sortBy;
    private OrderBy orderBy;
    private DocumentType documentType;

    public static QueryParams create() {
        // Page 0 and limit 0, newest modification first, with no document type filter.
        return create(0, 0, SortBy.DATE_MODIFY, OrderBy.DESC);
    }

    public static QueryParams create(int page, int limit) {
        return create(page, limit, SortBy.DATE_MODIFY, OrderBy.DESC);
    }

    public static QueryParams create(int page, int limit, SortBy sortBy, OrderBy orderBy) {
        // A null documentType is passed when the caller gives none.
        return create(page, limit, sortBy, orderBy, null);
    }

    public static QueryParams create(int page, int limit, SortBy sortBy, OrderBy orderBy, DocumentType documentType) {
        return new QueryParams(page, limit, sortBy, orderBy, documentType);
    }

    private QueryParams(int page, int limit, SortBy sortBy, OrderBy orderBy, DocumentType documentType) {
        this.page = page;
        this.limit = limit;
        this.sortBy = sortBy;
        this.orderBy = orderBy;
        this.documentType = documentType;
        // Only includeFiles starts true; hidden, child and folder inclusion start false by Java
        // field defaults.
        this.includeFiles = true;
    }

    public QueryParams includeAll() {
        // Paging is reset to page 1 with the largest int limit, so getOffset returns 0 and a
        // single page covers everything.
        this.page = 1;
        this.limit = Integer.MAX_VALUE;
        this.includeFolder = true;
        this.includeFiles = true;
        this.includeHidden = true;
        this.includeChild = true;
        return this;
    }

    public int getPage() {
        return page;
    }

    public QueryParams setPage(int page) {
        this.page = page;
        return this;
    }

    public int getLimit() {
        return limit;
    }

    public QueryParams setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public int getOffset(){
        // Example: page 3 with limit 20 gives (3 - 1) * 20 = 40. The math is in int, so page 3
        // with limit Integer.MAX_VALUE wraps around to a negative value.
        return (page - 1) * limit;
    }

    public String getPath() {
        return path;
    }

    public QueryParams setPath(String path) {
        this.path = path;
        return this;
    }

    public String getSearch() {
        return search;
    }

    public QueryParams setSearch(String search) {
        this.search = search;
        return this;
    }

    public boolean isIncludeChild() {
        return includeChild;
    }

    public QueryParams setIncludeChild(boolean includeChild) {
        this.includeChild = includeChild;
        return this;
    }

    public boolean isIncludeHidden() {
        return includeHidden;
    }

    public QueryParams setIncludeHidden(boolean includeHidden) {
        this.includeHidden = includeHidden;
        return this;
    }

    public boolean isIncludeFiles() {
        return includeFiles;
    }

    public QueryParams setIncludeFiles(boolean includeFiles) {
        this.includeFiles = includeFiles;
        return this;
    }

    public boolean isIncludeFolder() {
        return includeFolder;
    }

    public QueryParams setIncludeFolder(boolean includeFolder) {
        this.includeFolder = includeFolder;
        return this;
    }

    public SortBy getSortBy() {
        return sortBy;
    }

    public QueryParams setSortBy(SortBy sortBy) {
        this.sortBy = sortBy;
        return this;
    }

    public OrderBy getOrderBy() {
        return orderBy;
    }

    public QueryParams setOrderBy(OrderBy orderBy) {
        this.orderBy = orderBy;
        return this;
    }

    public DocumentType getDocumentType() {
        return documentType;
    }

    public QueryParams setDocumentType(DocumentType documentType) {
        this.documentType = documentType;
        return this;
    }

    public QueryParams deepCopy(){
        // The copy keeps sort, order, type, path, search and all include flags, but it always gets
        // page 1 and limit Integer.MAX_VALUE instead of this object's paging.
        QueryParams params =  new QueryParams(1, Integer.MAX_VALUE, sortBy, orderBy, documentType);
        params.path = path;
        params.search = search;
        params.includeChild = includeChild;
        params.includeHidden =  includeHidden;
        params.includeFiles =  includeFiles;
        params.includeFolder =  includeFolder;
        return params;
    }

    /**
     * Unlike deepCopy, this copies page and limit too, so the target ends up identical field for
     * field; a null argument throws NullPointerException.
     */
    public void copyFrom(QueryParams queryParams) {
        this.page = queryParams.page;
        this.limit = queryParams.limit;
        this.path = queryParams.path;
        this.search = queryParams.search;
        this.includeChild = queryParams.includeChild;
        this.includeHidden =  queryParams.includeHidden;
        this.includeFiles =  queryParams.includeFiles;
        this.includeFolder =  queryParams.includeFolder;
        this.sortBy = queryParams.sortBy;
        this.orderBy = queryParams.orderBy;
        this.documentType = queryParams.documentType;
    }

    /**
     * Sort keys a query can ask for; DATE_MODIFY is the default in create.
     */
    public enum SortBy {
        FILE_NAME,
        FILE_PATH,
        FILE_SIZE,
        MIME_TYPE,
        DATE_MODIFY
    }

    public enum OrderBy {
        ASC,
        DESC
    }

    /**
     * File category filter; create leaves it null unless the five-argument overload is used.
     */
    public enum DocumentType {
        ALL,
        PDF,
        WORD,
        EXCEL,
        PPT
    }
}
