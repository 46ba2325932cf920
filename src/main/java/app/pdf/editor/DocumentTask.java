/*
 * Runs one of two background jobs on an AsyncTask, chosen by the mode each constructor fixes. In
 * mode 0 it extracts the text of every PDF page and reports per-page progress to the activity's
 * progress dialog. It then caches the pages through DocumentChatContentStore and, on completion,
 * opens the chat or summary sheet or an error dialog. In mode 1 it searches each page for a query,
 * turns match coordinates into Quad arrays and collects page/hit pairs into its own collections.
 * onPostExecute copies those into the PdfTextActions only for a completed search. The shared
 * fields hold different values per mode, as set by the constructors.
 */
package app.pdf.editor;

import android.app.AlertDialog;
import android.os.AsyncTask;

import com.briteto.pdf.PdfCore;
import com.briteto.pdf.viewer.DocumentActivity;
import com.briteto.pdfreader.pdfviewer.R;
import com.sysafen.ezteditor.feature.smartactions.DocumentChatBottomSheet;
import com.sysafen.ezteditor.feature.smartactions.DocumentChatContentStore;
import com.sysafen.ezteditor.feature.smartactions.DocumentChatSource;
import com.sysafen.ezteditor.feature.smartactions.DocumentSummaryBottomSheet;

import app.sheet.ProgressCardDialog;
import app.util.CompatUtils;
import annotation.Quad;
import app.listener.SearchCache;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Mode 0 extracts the document text for the chat and summary sheets of {@link DocumentActivity};
 * mode 1 searches every page for a query on behalf of {@link PdfTextActions}.
 */
public final class DocumentTask extends AsyncTask {
    /**
     * 0 means text extraction and 1 means search. Every callback switches on this value, and any
     * value other than 0 takes the search path.
     */
    public final int mode;
    public final Object owner;
    /**
     * In mode 0 this is the string resource for the progress message, formatted with the current
     * page and the page count. In mode 1 it is the number of pages to search.
     */
    public final int count;
    /**
     * In mode 0 this is the PdfCore to read; in mode 1 it is the list of IntPair hits built in the
     * background.
     */
    public final Object payload;
    /**
     * In mode 0 this is the engine, which is later compared with activity.document to drop results
     * for a document that has changed. In mode 1 it maps each page index to that page's match
     * quads.
     */
    public final Object result;
    /**
     * In mode 0 this is the DocumentActionHandler that chooses chat or summary; in mode 1 it is
     * the query string.
     */
    public final Object argument;
    /**
     * Mode 0 uses errorTitle and errorMessage as the error dialog's resources; mode 1 passes both
     * to findBlockIndex.
     */
    public final int errorTitle;
    public final int errorMessage;

    /**
     * @param progressMessageResId progress message resource.
     * @param errorTitleResId error title resource.
     * @param errorMessageResId error message resource.
     */
    public DocumentTask(
            DocumentActivity activity,
            PdfCore pdfCore,
            int progressMessageResId,
            DocumentEngine engine,
            DocumentActionHandler actionHandler,
            int errorTitleResId,
            int errorMessageResId) {
        mode = 0;
        this.owner = activity;
        payload = pdfCore;
        count = progressMessageResId;
        result = engine;
        argument = actionHandler;
        errorTitle = errorTitleResId;
        errorMessage = errorMessageResId;
    }

    public DocumentTask(
            PdfTextActions owner,
            int total,
            String query,
            int errorTitleResId,
            int errorMessageResId) {
        mode = 1;
        this.owner = owner;
        this.count = total;
        argument = query;
        this.errorTitle = errorTitleResId;
        this.errorMessage = errorMessageResId;
        // The search fills these new collections rather than the PdfTextActions ones, so an
        // unfinished search leaves the shown results untouched.
        payload = new ArrayList<IntPair>();
        result = new HashMap<Integer, Quad[][]>();
    }

    @Override
    public final Object doInBackground(Object[] params) {
        switch (mode) {
            case 0:
                DocumentActivity activity = (DocumentActivity) owner;
            // Every failure, including a null core or an interrupt, is caught and returned as the
            // result, so onPostExecute can show it in a dialog.
            try {
                PdfCore pdfCore = (PdfCore) payload;
                if (pdfCore == null) {
                    throw new IllegalArgumentException("PDF document is unavailable");
                }
                int pageCount = pdfCore.getPageCount();
                ArrayList<String> textPages =
                        new ArrayList<String>(pageCount);
                for (int pageIndex = 0; pageIndex < pageCount; pageIndex++) {
                    if (Thread.currentThread().isInterrupted()) {
                        throw new IllegalStateException("PDF text extraction was cancelled");
                    }
                    textPages.add(CompatUtils.codePointsToText(
                            pdfCore.getTextGlyphMeta(pageIndex)));
                    // Progress counts from one. For example, after the third of ten pages it
                    // publishes {3, 10}.
                    int[] progress = new int[]{pageIndex + 1, pageCount};
                    // The int[][] is passed as the varargs array itself, so onProgressUpdate
                    // receives it unchanged as values and can cast it back.
                    publishProgress(new int[][]{progress});
                }
                // A cancelled task still returns an exception here, but AsyncTask then calls
                // onCancelled instead of onPostExecute.
                if (isCancelled()) {
                    return new IllegalStateException("PDF text extraction was cancelled");
                }
                // Text counts as readable only if some character on some page is a letter or
                // digit, which is what CharPredicate kind 0 tests. Pages holding only spaces or
                // punctuation give a PdfStateException, shown with the text-missing strings.
                boolean noReadableText = textPages.stream()
                        .flatMapToInt(String::chars)
                        .noneMatch(new CharPredicate(0));
                if (noReadableText) {
                    return new PdfStateException("No readable PDF text was extracted");
                }
                // Falls back to Document.pdf when the activity has no title.
                String displayName = activity.documentTitle;
                return DocumentChatContentStore.cacheExtractedPages(
                        activity.getApplicationContext(),
                        displayName != null ? displayName : "Document.pdf",
                        textPages,
                        "PDF");
            } catch (Exception exception) {
                return exception;
            }
            default:
                boolean completed = true;
                ArrayList<IntPair> pageHits = (ArrayList) payload;
                HashMap<Integer, Quad[][]> quadsByPage = (HashMap) result;
                // Cancellation is checked before each page, so it ends the search between pages.
                for (int page = 0; page < count && !isCancelled(); page++) {
                    PdfTextActions pdfTextActions = (PdfTextActions) owner;
                    DocumentEngine engine = (DocumentEngine) pdfTextActions.view;
                    String query = (String) argument;
                    float[][] matches = ((PdfEditorSession) engine).core.searchPage(page, query);
                    Quad[][] pageQuads;
                    // A null result for the page is treated as having no matches.
                    if (matches == null) {
                        pageQuads = new Quad[0][];
                    } else {
                        // There is one slot per match, so hit index h on a page refers to
                        // pageQuads[h].
                        pageQuads = new Quad[matches.length][];
                        for (int match = 0; match < matches.length; match++) {
                            float[] coords = matches[match];
                            Quad[] matchQuads = Quad.EMPTY;
                            // each quad takes eight consecutive floats
                            if (coords != null && coords.length >= 8 && coords.length % 8 == 0) {
                                // For example, 16 floats give two quads. A malformed array keeps
                                // Quad.EMPTY, so match indices stay aligned.
                                matchQuads = new Quad[coords.length / 8];
                                for (int quad = 0; quad < matchQuads.length; quad++) {
                                    int offset = quad * 8;
                                    matchQuads[quad] = new Quad(
                                            coords[offset], coords[offset + 1], coords[offset + 2], coords[offset + 3],
                                            coords[offset + 4], coords[offset + 5], coords[offset + 6], coords[offset + 7]);
                                }
                            }
                            pageQuads[match] = matchQuads;
                        }
                    }
                    // Pages without matches are left out of the map and add no hits.
                    if (pageQuads.length != 0) {
                        quadsByPage.put(page, pageQuads);
                        // hits are capped at 5000
                        for (int hit = 0; hit < pageQuads.length && pageHits.size() < 5000; hit++) {
                            pageHits.add(new IntPair(page, hit));
                        }
                        // The search stops once 5000 hits are collected. For example, with 4998
                        // hits so far and 5 matches on this page, only hits 0 and 1 are added. The
                        // page's full quads are still stored, and the result still counts as
                        // completed.
                        if (pageHits.size() >= 5000) {
                            break;
                        }
                    }
                }
                // Only cancellation makes the result FALSE, and onPostExecute applies results only
                // for TRUE.
                if (isCancelled()) {
                    completed = false;
                }
                return Boolean.valueOf(completed);
        }
    }

    @Override
    public void onCancelled(Object taskResult) {
        // Mode 0 clears the activity's reference to this task and dismisses the progress, as
        // onPostExecute does; mode 1 keeps AsyncTask's default handling.
        switch (mode) {
            case 0:
                DocumentActivity activity = (DocumentActivity) owner;
                activity.aiPrepareTask = null;
                activity.dismissProgress();
                return;
            default:
                super.onCancelled(taskResult);
                return;
        }
    }

    @Override
    public void onProgressUpdate(Object[] values) {
        switch (mode) {
            case 0:
                int[][] progress = (int[][]) values;
                // An update without both numbers is ignored, and so is one that arrives while
                // there is no progress dialog.
                if (progress.length != 0 && progress[0].length >= 2) {
                    DocumentActivity activity = (DocumentActivity) owner;
                    ProgressCardDialog progressDialog2 = activity.progressDialog;
                    if (progressDialog2 != null) {
                        progressDialog2.updateProgress(
                                progress[0][0],
                                progress[0][1],
                                activity.getString(count, progress[0][0], progress[0][1]));
                    }
                }
                break;
            default:
                super.onProgressUpdate(values);
                break;
        }
    }

    @Override
    public final void onPostExecute(Object taskResult) {
        switch (mode) {
            case 0:
                DocumentActivity activity = (DocumentActivity) owner;
                activity.aiPrepareTask = null;
                activity.dismissProgress();
                // Results are shown only if the activity is alive and still holds the engine
                // passed to the constructor; otherwise they are dropped once the progress is
                // dismissed.
                if (!activity.destroyed && activity.document == result) {
                    if (taskResult instanceof DocumentChatSource) {
                        DocumentChatSource source = (DocumentChatSource) taskResult;
                        DocumentActionHandler actionHandler = (DocumentActionHandler) argument;
                        // Kind 3 opens the chat sheet and any other kind opens the summary sheet.
                        switch (actionHandler.kind) {
                            case 3:
                                DocumentChatBottomSheet.show(
                                        actionHandler.activity.getSupportFragmentManager(),
                                        source);
                                break;
                            default:
                                DocumentSummaryBottomSheet.show(
                                        actionHandler.activity.getSupportFragmentManager(),
                                        source);
                                break;
                        }
                    } else {
                        // PdfStateException gets the text-missing title and message. Other
                        // failures use errorTitle and errorMessage formatted with
                        // describeError.
                        new AlertDialog.Builder(activity)
                                .setTitle(taskResult instanceof PdfStateException ? R.string.chrome_pdf_text_missing_title : errorTitle)
                                .setMessage(taskResult instanceof PdfStateException
                                        ? activity.getString(R.string.chrome_pdf_text_missing_message)
                                        : activity.getString(
                                                errorMessage,
                                                activity.describeError((Throwable) taskResult)))
                                .setPositiveButton(R.string.chrome_sheet_close, null)
                                .show();
                    }
                }
                break;
            default:
                PdfTextActions pdfTextActions = (PdfTextActions) owner;
                // onSelected is cleared whether or not the search completed.
                pdfTextActions.onSelected = null;
                HashMap<Integer, Quad[][]> quadsByPage = (HashMap) pdfTextActions.holder;
                ArrayList<IntPair> pageHits = (ArrayList) pdfTextActions.blocks;
                // A completed search replaces the previous hits and quads as a whole.
                if (Boolean.TRUE.equals(taskResult)) {
                    pdfTextActions.model = (String) argument;
                    pageHits.clear();
                    pageHits.addAll((ArrayList) payload);
                    quadsByPage.clear();
                    quadsByPage.putAll((HashMap) result);
                    if (pageHits.isEmpty()) {
                        // No hits: loadCount becomes -1, SearchCache.current is cleared, and the
                        // pager and activity are refreshed.
                        pdfTextActions.loadCount = -1;
                        DocumentActivityHolder activityHolder = (DocumentActivityHolder) pdfTextActions.state;
                        SearchCache.current = null;
                        PdfPagerView pdfPagerView = activityHolder.activity.pagerView;
                        if (pdfPagerView != null) {
                            pdfPagerView.refreshPageSettings();
                        }
                        activityHolder.activity.notifyPageProgress(3, 0, 0);
                    } else {
                        // With hits, loadCount becomes what findBlockIndex returns for the two
                        // ints the search constructor stored in errorTitle and errorMessage, and
                        // then the result is shown.
                        pdfTextActions.loadCount = pdfTextActions.findBlockIndex(errorTitle, errorMessage);
                        pdfTextActions.showResult();
                    }
                }
                break;
        }
    }
}
