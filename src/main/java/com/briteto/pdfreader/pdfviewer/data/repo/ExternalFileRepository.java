/*
 * Declares the asynchronous file operations the app can run on external storage. Each query takes
 * a QueryParams and returns a Single that emits once. Bulk delete, copy and move instead return an
 * Observable of Progress values, so callers can follow each step. newInstance is the only factory
 * shown, and it builds the package-private implementation.
 */
package com.briteto.pdfreader.pdfviewer.data.repo;

import android.content.Context;

import com.briteto.pdfreader.pdfviewer.data.files.FileSpec;
import com.briteto.pdfreader.pdfviewer.data.files.Progress;
import com.briteto.pdfreader.pdfviewer.data.files.QueryParams;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;

import java.util.List;

public interface ExternalFileRepository {

    /**
     * Each call builds a new implementation, and with it a new helper, so separate instances share
     * no helper object.
     */
    static ExternalFileRepository newInstance(Context context){
        return new ExternalFileRepositoryImpl(context);
    }

    Single<List<FileSpec>> queryRecentFiles(QueryParams queryParams);

    Single<List<FileSpec>> queryImages(QueryParams queryParams);

    Single<List<FileSpec>> queryVideos(QueryParams queryParams);

    Single<List<FileSpec>> queryAudios(QueryParams queryParams);

    Single<List<FileSpec>> queryDocs(QueryParams queryParams);

    Single<List<FileSpec>> queryApks(QueryParams queryParams);

    Single<List<FileSpec>> queryDownload(QueryParams queryParams);

    Single<List<FileSpec>> queryBluetooth(QueryParams queryParams);

    Single<List<FileSpec>> queryZips(QueryParams queryParams);

    Single<List<FileSpec>> queryFilesByPath(QueryParams queryParams);

    /**
     * Count of matching files for the same filter settings the list queries use.
     */
    Single<Integer> queryTotalFiles(QueryParams queryParams);

    Single<Long> queryTotalSize(QueryParams queryParams);

    Single<FileSpec> createDocument(String parentPath, String mimeType, String displayName);

    Single<FileSpec> renameDocument(String sourcePath, String displayName);

    /**
     * Emits Progress updates over the list of sources rather than a single result.
     */
    Observable<Progress<String>> deleteDocument(List<FileSpec> sources);

    Observable<Progress<String>> copyDocument(List<FileSpec> sources, String target);

    Observable<Progress<String>> moveDocument(List<FileSpec> sources, String target);
}
