/*
 * Puts the ExternalFileRepository contract on top of one ExternalFileHelper. Every method hands
 * its arguments unchanged to the matching helper method and returns that helper's Single or
 * Observable as is, so paging, filtering, threading and errors all come from the helper. The class
 * has no state of its own besides the helper, which is created from the Context in the constructor
 * and kept for the life of the repository. Because this class is package-private, code outside the
 * package reaches it through ExternalFileRepository.newInstance.
 */
package com.briteto.pdfreader.pdfviewer.data.repo;

import android.content.Context;

import com.briteto.pdfreader.pdfviewer.data.files.ExternalFileHelper;
import com.briteto.pdfreader.pdfviewer.data.files.FileSpec;
import com.briteto.pdfreader.pdfviewer.data.files.Progress;
import com.briteto.pdfreader.pdfviewer.data.files.QueryParams;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;

import java.util.List;

class ExternalFileRepositoryImpl implements ExternalFileRepository {

    /**
     * Created once per repository and used by every method; it is final, so it cannot be swapped
     * after construction.
     */
    private final ExternalFileHelper externalFileHelper;

    public ExternalFileRepositoryImpl(Context context) {
        // The Context is given only to the helper and is not stored here.
        this.externalFileHelper = new ExternalFileHelper(context);
    }

    @Override
    public Single<List<FileSpec>> queryRecentFiles(QueryParams queryParams) {
        // Returns the helper's Single directly; nothing runs until a subscriber subscribes, and
        // the same QueryParams object is passed through unchanged.
        return externalFileHelper.queryRecentFilesRx(queryParams);
    }

    @Override
    public Single<List<FileSpec>> queryImages(QueryParams queryParams) {
        return externalFileHelper.queryImagesRx(queryParams);
    }

    @Override
    public Single<List<FileSpec>> queryVideos(QueryParams queryParams) {
        return externalFileHelper.queryVideosRx(queryParams);
    }

    @Override
    public Single<List<FileSpec>> queryAudios(QueryParams queryParams) {
        return externalFileHelper.queryAudiosRx(queryParams);
    }

    @Override
    public Single<List<FileSpec>> queryDocs(QueryParams queryParams) {
        return externalFileHelper.queryDocsRx(queryParams);
    }

    @Override
    public Single<List<FileSpec>> queryApks(QueryParams queryParams) {
        return externalFileHelper.queryApksRx(queryParams);
    }

    @Override
    public Single<List<FileSpec>> queryDownload(QueryParams queryParams) {
        return externalFileHelper.queryDownloadRx(queryParams);
    }

    @Override
    public Single<List<FileSpec>> queryBluetooth(QueryParams queryParams) {
        return externalFileHelper.queryBluetoothRx(queryParams);
    }

    @Override
    public Single<List<FileSpec>> queryZips(QueryParams queryParams) {
        return externalFileHelper.queryZipsRx(queryParams);
    }

    @Override
    public Single<List<FileSpec>> queryFilesByPath(QueryParams queryParams) {
        // Which folder is listed depends on the path set in queryParams, passed through unchanged.
        return externalFileHelper.queryFilesByPathRx(queryParams);
    }

    @Override
    public Single<Integer> queryTotalFiles(QueryParams queryParams) {
        // Emits a count rather than a list for the given settings.
        return externalFileHelper.queryTotalFilesRx(queryParams);
    }

    @Override
    public Single<Long> queryTotalSize(QueryParams queryParams) {
        return externalFileHelper.queryTotalSizeRx(queryParams);
    }

    @Override
    public Single<FileSpec> createDocument(String parentPath, String mimeType, String displayName) {
        // Arguments are forwarded in the same order: parent path, MIME type, display name.
        return externalFileHelper.createDocumentRx(parentPath,mimeType,displayName);
    }

    @Override
    public Single<FileSpec> renameDocument(String sourcePath, String displayName) {
        return externalFileHelper.renameDocumentRx(sourcePath,displayName);
    }

    @Override
    public Observable<Progress<String>> deleteDocument(List<FileSpec> sources) {
        // The Observable may emit several Progress values before it completes, one stream for the
        // whole sources list.
        return externalFileHelper.deleteDocumentRx(sources);
    }

    @Override
    public Observable<Progress<String>> copyDocument(List<FileSpec> sources, String target) {
        return externalFileHelper.copyDocumentRx(sources, target);
    }

    @Override
    public Observable<Progress<String>> moveDocument(List<FileSpec> sources, String target) {
        // Move gets the same source list and target string as copy and reports through the same
        // Progress type.
        return externalFileHelper.moveDocumentRx(sources, target);
    }
}
