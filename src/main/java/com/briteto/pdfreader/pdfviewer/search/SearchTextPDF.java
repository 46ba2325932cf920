/*
 * Finds every case-insensitive occurrence of a query in a PDF's page text and passes the matches,
 * each with a short snippet around it, to a callback. initSearchResults builds a fresh extractor,
 * then scans the pages on an AsyncTask and reports back in onPostExecute. The extractor and
 * results live on one shared static instance, so a newer search replaces the extractor and an
 * older task's results are discarded.
 */
package com.briteto.pdfreader.pdfviewer.search;

import android.app.Activity;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.briteto.pdfreader.pdfviewer.mj.MjPdfReader.data.SearchResult;
import com.briteto.pdfreader.pdfviewer.mj.MjPdfReader.manager.extractor.PdfExtractor;
import com.briteto.pdfreader.pdfviewer.mj.MjPdfReader.manager.extractor.PdfExtractorFactory;

import java.util.ArrayList;
import java.util.List;

public class SearchTextPDF {
    Activity activity;
    /**
     * Shared by every caller of getSearchTextPDF, so the fields below reflect whichever search
     * started last.
     */
    private static SearchTextPDF instance;
    private PdfExtractor pdfExtractor;
    private List<SearchResult> searchResults;

    public interface IOnGetResultSearch{
        void onGetResultSearch(List<SearchResult> searchResults);
    }
    private IOnGetResultSearch iOnGetResultSearch;

    public SearchTextPDF(Activity activity) {
        this.activity = activity;
    }

    /**
     * All calls return the same instance; each call makes the given Activity the one used for new
     * extractors.
     */
    public static SearchTextPDF getSearchTextPDF(Activity activity) {
        if (instance == null) {
            instance = new SearchTextPDF(activity);
        }
        instance.activity = activity;
        return instance;
    }
    private void initPdfExtractor(Uri fileUri) {
        // Results and extractor are reset on every call, even when the query then proves blank.
        searchResults = new ArrayList<>();
        pdfExtractor = PdfExtractorFactory.create(activity, fileUri);
    }
    public void initSearchResults(String query, Uri fileUri, IOnGetResultSearch iOnGetResultSearch) {
        initPdfExtractor(fileUri);
        // A blank query returns before any task starts, so the callback is never invoked for it.
        if (query == null || query.trim().isEmpty()) {
            return;
        }
        // Captured so the finished task can tell whether a later call has replaced pdfExtractor.
        final PdfExtractor extractor = pdfExtractor;
        AsyncTask<String, Void, List<SearchResult>> task = new AsyncTask<String, Void, List<SearchResult>>() {
            @Override
            protected List<SearchResult> doInBackground(String... strings) {
                List<SearchResult> results = search(strings[0], extractor);
                return results;
            }

            @Override
            protected void onPostExecute(List<SearchResult> results) {
                // If another initSearchResults call swapped the extractor meanwhile, these results
                // are stale and are dropped without calling back.
                if (extractor != pdfExtractor) {
                    return;
                }
                searchResults = results;
                iOnGetResultSearch.onGetResultSearch(searchResults);
                Log.e("xxx", "onPostExecute: "+results.size() );
            }
        };
        task.execute(query);
    }
    private List<SearchResult> search(String query) {
        return search(query, pdfExtractor);
    }

    private List<SearchResult> search(String query, PdfExtractor pdfExtractor) {
        List<SearchResult> results = new ArrayList<>();
        long start = System.currentTimeMillis();
        // Pages are requested as 1 through getPageCount inclusive, and that same number is stored
        // in each result.
        for (int i = 1; i <= pdfExtractor.getPageCount(); i++) {
            String pageText = pdfExtractor.getPageText(i);
            if (pageText.isEmpty() || pageText.trim().isEmpty()) {
                continue;
            }
            for (Integer index : indexesOfIgnoreCase(pageText, query)) {
                results.add(getPageResult(query, index, pageText, i, null));
            }
        }
        float elapsed = (System.currentTimeMillis() - start) / 1000f;
        Log.e("xxx", "getSearchResults: elapsed time: " + elapsed + "s");
        return results;
    }
    private List<Integer> indexesOfIgnoreCase(String pageText, String query) {
        List<Integer> foundIndexes = new ArrayList<>();
        // Both texts are lowercased so case is ignored. Each next search starts one past the
        // previous hit, so overlapping matches count: "aa" in "aaa" gives 0 and 1.
        int index = pageText.toLowerCase().indexOf(query.toLowerCase());
        while (index != -1) {
            foundIndexes.add(index);
            index = pageText.toLowerCase().indexOf(query.toLowerCase(), index + 1);
        }
        return foundIndexes;
    }
    // Builds a preview snippet around the match, trimmed to word boundaries where possible.
    private SearchResult getPageResult(String query, int indexed, String pageText, int i, Integer textPreviewRange) {
        // A null range means 40 characters on each side. For a match at 100 with query length 5,
        // the window is 60 to 145, clipped to the page length, and the match sits at 40 within it.
        int previewRange = textPreviewRange != null ? textPreviewRange : 40;
        int queryLength = query.length();
        int lowerLimit = Math.max(0, indexed - previewRange);
        int upperLimit = Math.min(pageText.length(), indexed + queryLength + previewRange);
        String rangeText = pageText.substring(lowerLimit, upperLimit);
        int indexedInRange = indexed - lowerLimit;
        int leftLimitOfSimilarText = 0;
        int rightLimitOfSimilarText = rangeText.length();
        int firstSpaceInRange = rangeText.indexOf(" ");
        if (firstSpaceInRange != -1) {
            // The snippet starts after the first space to avoid a cut word, but never past the
            // match start. Likewise it ends at the last space, but never before the match end.
            leftLimitOfSimilarText = Math.min(firstSpaceInRange + 1, indexedInRange);
        }
        int lastSpaceInRange = rangeText.lastIndexOf(" ");
        if (lastSpaceInRange != -1) {
            rightLimitOfSimilarText = Math.max(lastSpaceInRange, indexedInRange + queryLength);
        }
        String similarText = rangeText.substring(leftLimitOfSimilarText, rightLimitOfSimilarText);
        SearchResult searchResult;
        // The start and end offsets are made relative to the trimmed snippet, while the first
        // argument stays the offset in the whole page text.
        searchResult = new SearchResult(indexed, indexedInRange - leftLimitOfSimilarText,
                indexedInRange - leftLimitOfSimilarText + queryLength, similarText, i, false, false);
        return searchResult;
    }
}
