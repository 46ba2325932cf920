/*
 * Contract for paged loading: current page, end and loading state, loading more, and reset.
 */
package com.briteto.pdfreader.pdfviewer.cloud.pagination;

public interface PagingInteract {
	int getCurrentPage();

	boolean isLastPage();

	boolean isLoading();

	void onLoadMore();

	void reset();
}
