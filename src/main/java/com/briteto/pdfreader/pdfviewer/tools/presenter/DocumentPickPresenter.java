/*
 * Lists documents of one type from external storage and can filter them by a search string,
 * matching by substring or by fuzzy edit distance against the name and its word parts. The query
 * runs on the io scheduler after a short random delay, and the list reaches the caller on the main
 * thread through the base observer, which passes null on failure.
 */
package com.briteto.pdfreader.pdfviewer.tools.presenter;

import android.text.TextUtils;

import androidx.core.util.Consumer;

import com.briteto.pdfreader.pdfviewer.App;
import com.briteto.pdfreader.pdfviewer.data.files.FileSpec;
import com.briteto.pdfreader.pdfviewer.data.files.QueryParams;
import com.briteto.pdfreader.pdfviewer.data.repo.ExternalFileRepository;
import com.ixronia.base.ui.core.IBaseView;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

public class DocumentPickPresenter extends BaseRxPresenter<IBaseView> {
    private final ExternalFileRepository externalFileRepository = ExternalFileRepository.newInstance(App.getMyApp());
    public void queryFile(QueryParams.DocumentType documentType, String search, Consumer<List<FileSpec>> onSuccess) {
        boolean hasSearch = !TextUtils.isEmpty(search);
        // Math.random()*100 cast to long gives 0 to 99 ms, and 100 ms more is added when there is
        // no search; a query with no search therefore waits 100 to 199 ms.
        long delay = (long) (Math.random() * 100) + (hasSearch ? 0 : 100);
        // Fetches every matching file with no limit, including hidden ones. When a search is
        // given, both the query and the names are lowercased, so matching ignores case.
        externalFileRepository.queryDocs(QueryParams.create()
                        .setDocumentType(documentType)
                        .setLimit(Integer.MAX_VALUE)
                        .setIncludeFiles(true)
                        .setIncludeHidden(true))
                .map(fileSpecs -> hasSearch
                        ? fileSpecs.stream().filter(fileSpec -> filterFileSpec(fileSpec, search.toLowerCase())).collect(Collectors.toList())
                        : fileSpecs)
                .delay(delay, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(createSingleObserver("queryFile", null, onSuccess));
    }

    /**
     * A substring match on the whole lowercased name, extension included, wins at once. Otherwise
     * the extension is removed and the name is split on underscores, whitespace and hyphens. Any
     * candidate within edit distance 2 then matches. Example: the search "reprt" against
     * "Annual_Report.pdf" gives the candidates "annual_report", "annual" and "report"; the
     * distance to "report" is 1, so the file matches.
     */
    private boolean filterFileSpec(FileSpec fileSpec, String search) {
        String name = fileSpec.name.toLowerCase();
        if (name.contains(search)) {
            return true;
        }
        String suffix = fileSpec.getExtension();
        if (suffix != null) {
            // Drops the extension and the dot before it; for example, "report.pdf" with extension
            // "pdf" becomes "report".
            name = name.substring(0, name.length() - suffix.length() - 1);
        }
        List<String> checker = new ArrayList<>();
        checker.add(name);
        checker.addAll(Arrays.asList(name.split("[_\\s\\-]")));
        // Candidates of 2 characters or fewer are skipped, since distance 2 would let them match
        // almost any short query.
        return checker.parallelStream()
                .filter(t -> t.length() > 2)
                .anyMatch(t -> levenshteinDistance(search, t) <= 2);
    }

    /**
     * Edit distance by dynamic programming: dp[i][j] holds the edits needed between the first i
     * chars of s1 and the first j chars of s2. The first row and column count pure inserts or
     * deletes. Equal chars carry the diagonal value over; otherwise the cell is 1 plus the
     * cheapest of delete, insert or substitute. For example, "cat" and "cut" give 1.
     */
    public static int levenshteinDistance(String s1, String s2) {
        int s1Length = s1.length();
        int s2Length = s2.length();

        int[][] dp = new int[s1Length + 1][s2Length + 1];

        for (int i = 0; i <= s1.length(); i++) {
            for (int j = 0; j <= s2.length(); j++) {
                if (i == 0) {
                    dp[i][j] = j;
                } else if (j == 0) {
                    dp[i][j] = i;
                } else if (s1.charAt(i - 1) == s2.charAt(j - 1)) {
                    dp[i][j] = dp[i - 1][j - 1];
                } else {
                    dp[i][j] = 1 + Math.min(Math.min(
                            dp[i - 1][j],
                            dp[i][j - 1]), dp[i - 1][j - 1]);
                }
            }
        }
        return dp[s1.length()][s2.length()];
    }

}
