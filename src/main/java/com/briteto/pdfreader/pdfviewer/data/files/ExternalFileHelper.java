/*
 * Lists, counts and sizes files through the MediaStore Files table, and copies, moves, deletes,
 * creates and renames them on disk, telling the media scanner about each change. Every list or
 * count query passes through query(), which adds path, search, hidden, file-or-folder, sort and
 * paging filters from QueryParams and hands the SQL to the queryImpl picked for the running SDK.
 * Cursor rows become FileSpec values in loadData. The Rx wrappers run the blocking calls when
 * subscribed. Bulk operations first count the work with queryTotalFiles, then report one Progress
 * record per entry on a single shared Progress, pausing between records by a delay chosen from
 * that count.
 */
package com.briteto.pdfreader.pdfviewer.data.files;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.util.Supplier;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.Single;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class ExternalFileHelper {

    private static final String TAG = "ExternalFileHelper";
    private final Context context;
    /**
     * Column name that cursors are read by and that search and sort refer to; on older SDKs it is
     * the alias given to the derived-name expression.
     */
    private static String COLUMN_DISPLAY_NAME;
    /**
     * Projection entry for the display name: the real column on Q and later, otherwise an SQL
     * expression aliased to COLUMN_DISPLAY_NAME.
     */
    private static String COLUMN_DISPLAY_NAME_QUERY;

    static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            COLUMN_DISPLAY_NAME = MediaStore.MediaColumns.DISPLAY_NAME;
            COLUMN_DISPLAY_NAME_QUERY = MediaStore.MediaColumns.DISPLAY_NAME;
        } else {
            // Older providers: derive the name by stripping the parent's path from the file path
            COLUMN_DISPLAY_NAME = "col_display_name";
            // Example: a row with _data "/x/docs/a.pdf" whose parent row has _data "/x/docs" gives
            // "/a.pdf" after REPLACE and "a.pdf" after LTRIM. When no parent row is found, IFNULL
            // falls back to FilesUtils.ROOT_PATH.
            COLUMN_DISPLAY_NAME_QUERY =
                    String.format(
                            Locale.US,
                            "LTRIM(REPLACE(files._data, IFNULL(%s, '%s'), ''), '/') as %s",
                            "(select _data from files f where f._id = files.parent)",
                            FilesUtils.ROOT_PATH,
                            COLUMN_DISPLAY_NAME);
        }
    }

    /**
     * Chosen once by SDK level; API 26 and later pass selection, sort, limit and offset in a
     * Bundle, and older levels append LIMIT and OFFSET to the sort order.
     */
    public final QueryImpl queryImpl;

    public ExternalFileHelper(Context context) {
        this.context = context;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.queryImpl = new QueryApi26Impl();
        } else {
            this.queryImpl = new QueryBaseImpl();
        }
    }

    /**
     * Each Rx wrapper defers its blocking query until subscription, so it runs on whatever thread
     * subscribes unless the caller adds subscribeOn.
     */
    public Single<List<FileSpec>> queryRecentFilesRx(QueryParams queryParams) {
        return createSingle(() -> queryRecentFiles(queryParams));
    }

    public Single<List<FileSpec>> queryImagesRx(QueryParams queryParams) {
        return createSingle(() -> queryImages(queryParams));
    }

    public Single<List<FileSpec>> queryVideosRx(QueryParams queryParams) {
        return createSingle(() -> queryVideos(queryParams));
    }

    public Single<List<FileSpec>> queryAudiosRx(QueryParams queryParams) {
        return createSingle(() -> queryAudios(queryParams));
    }

    public Single<List<FileSpec>> queryDocsRx(QueryParams queryParams) {
        return createSingle(() -> queryDocs(queryParams));
    }

    public Single<List<FileSpec>> queryApksRx(QueryParams queryParams) {
        return createSingle(() -> queryApks(queryParams));
    }

    public Single<List<FileSpec>> queryDownloadRx(QueryParams queryParams) {
        return createSingle(() -> queryDownload(queryParams));
    }

    public Single<List<FileSpec>> queryBluetoothRx(QueryParams queryParams) {
        return createSingle(() -> queryBluetooth(queryParams));
    }

    public Single<List<FileSpec>> queryZipsRx(QueryParams queryParams) {
        return createSingle(() -> queryZips(queryParams));
    }

    public Single<List<FileSpec>> queryFilesByPathRx(QueryParams queryParams) {
        return createSingle(() -> queryFilesByPath(queryParams));
    }

    public Single<Integer> queryTotalFilesRx(QueryParams queryParams) {
        return createSingle(() -> queryTotalFiles(queryParams));
    }

    public Single<Long> queryTotalSizeRx(QueryParams queryParams) {
        return createSingle(() -> queryTotalSize(queryParams));
    }

    public Single<FileSpec> createDocumentRx(String documentPath, String mimeType, String displayName) {
        return createSingle(() -> createDocument(documentPath, mimeType, displayName));
    }

    public Single<FileSpec> renameDocumentRx(String documentPath, String newName) {
        return createSingle(() -> renameDocument(documentPath, newName));
    }

    /**
     * The total is counted before any deletion, so it reflects the tree as it was. Disposal is
     * checked before each top-level entry and deep in the recursion, so deletion stops partway and
     * onComplete is skipped. A missing entry still produces a failed record, which keeps the
     * record count in step with the total.
     */
    public Observable<Progress<String>> deleteDocumentRx(List<FileSpec> files) {
        return Observable.create(emitter -> {
            if (emitter.isDisposed()) return;
            int totalFiles = queryTotalFiles(files);
            int sleepTime = getSleepTime(totalFiles);
            Progress<String> progress = new Progress<>(totalFiles);
            for (FileSpec file : files) {
                if (emitter.isDisposed()) return;
                File fileItem = new File(file.path);
                if (!fileItem.exists()) {
                    emitter.onNext(progress.addProgressRecord(new Progress.ProgressRecord<>(false, file.path)));
                    sleep(sleepTime);
                    continue;
                }
                if (fileItem.isDirectory()) {
                    deleteDirectory(emitter, progress, fileItem, sleepTime);
                } else {
                    emitter.onNext(progress.addProgressRecord(new Progress.ProgressRecord<>(deleteFile(fileItem), file.path)));
                    sleep(sleepTime);
                }
                updateMedia(file.path);
            }
            if (emitter.isDisposed()) return;
            emitter.onComplete();
        });
    }

    /**
     * Depth-first: files and subdirectories go before the directory itself, because File.delete
     * removes only empty directories. listFiles returns null for an unreadable directory; then
     * only the directory itself is tried, and that attempt reports false if anything is left
     * inside it.
     */
    private void deleteDirectory(ObservableEmitter<Progress<String>> emitter, Progress<String> progress, File directory, int sleepTime) {
        if (emitter.isDisposed()) return;
        File[] files = directory.listFiles();
        if (files != null) {
            for (File file : files) {
                if (emitter.isDisposed()) return;
                if (file.isDirectory()) {
                    deleteDirectory(emitter, progress, file, sleepTime);
                } else {
                    emitter.onNext(progress.addProgressRecord(new Progress.ProgressRecord<>(deleteFile(file), file.getPath())));
                    sleep(sleepTime);
                }
            }
        }
        emitter.onNext(progress.addProgressRecord(new Progress.ProgressRecord<>(deleteFile(directory), directory.getPath())));
        sleep(sleepTime);
    }

    /**
     * Each entry keeps its own name under destinationDirectoryPath. FileOutputStream truncates a
     * file already at the target path, so an existing file of that name is overwritten. The
     * destination directory is scanned once at the end, after every entry.
     */
    public Observable<Progress<String>> copyDocumentRx(List<FileSpec> files, String destinationDirectoryPath) {
        return Observable.create(emitter -> {
            if (emitter.isDisposed()) return;
            int totalFiles = queryTotalFiles(files);
            int sleepTime = getSleepTime(totalFiles);
            Progress<String> progress = new Progress<>(totalFiles);
            for (FileSpec file : files) {
                if (emitter.isDisposed()) return;
                File fileItem = new File(file.path);
                if (!fileItem.exists()) {
                    emitter.onNext(progress.addProgressRecord(new Progress.ProgressRecord<>(false, file.path)));
                    sleep(sleepTime);
                    continue;
                }
                String destinationFilePath = destinationDirectoryPath + File.separator + fileItem.getName();
                if (fileItem.isDirectory()) {
                    copyDirectory(emitter, progress, fileItem, destinationFilePath, sleepTime);
                } else {
                    boolean copyResult = copyFile(fileItem, new File(destinationFilePath));
                    emitter.onNext(progress.addProgressRecord(new Progress.ProgressRecord<>(copyResult, file.path)));
                    sleep(sleepTime);
                }
                updateMedia(file.path);
            }
            updateMedia(destinationDirectoryPath);
            if (emitter.isDisposed()) return;
            emitter.onComplete();
        });
    }

    /**
     * mkdir returns false when the target already exists or its parent is missing; then the stream
     * ends with onError. The new directory counts as one progress record before its contents, and
     * each child file adds one more.
     */
    private void copyDirectory(ObservableEmitter<Progress<String>> emitter, Progress<String> progress, File srcDirectory, String destDirectoryPath, int sleepTime) {
        if (emitter.isDisposed()) return;
        File destinationDirectory = new File(destDirectoryPath);
        if (!destinationDirectory.mkdir()) {
            emitter.onError(new RuntimeException("Cannot create directory" + destinationDirectory.getPath()));
            return;
        }
        emitter.onNext(progress.addProgressRecord(new Progress.ProgressRecord<>(true, destinationDirectory.getPath())));
        updateMedia(destinationDirectory.getPath());
        long sleep = sleepTime;
        sleep(sleep);
        File[] files = srcDirectory.listFiles();
        if (files != null) {
            for (File file : files) {
                if (emitter.isDisposed()) return;
                if (file.isDirectory()) {
                    // The parameter is reused to hold each child's target path; the copy already
                    // made of it into destinationDirectory keeps the files of this level going to
                    // the right place.
                    destDirectoryPath = destinationDirectory.getPath() + File.separator + file.getName();
                    copyDirectory(emitter, progress, file, destDirectoryPath, sleepTime);
                } else {
                    File destFile = new File(destinationDirectory, file.getName());
                    boolean copyResult = copyFile(file, destFile);
                    emitter.onNext(progress.addProgressRecord(new Progress.ProgressRecord<>(copyResult, file.getPath())));
                    sleep(sleep);
                }
            }
        }
    }

    /**
     * Files are moved by renaming; directories are rebuilt at the destination and their sources
     * deleted afterward. Both the old path of each top-level entry and the destination directory
     * are scanned so the media store sees the change on both sides.
     */
    public Observable<Progress<String>> moveDocumentRx(List<FileSpec> files, String destinationDirectoryPath) {
        return Observable.create(emitter -> {
            if (emitter.isDisposed()) return;
            int totalFiles = queryTotalFiles(files);
            int sleepTime = getSleepTime(totalFiles);
            Progress<String> progress = new Progress<>(totalFiles);
            for (FileSpec file : files) {
                if (emitter.isDisposed()) return;
                File fileItem = new File(file.path);
                if (!fileItem.exists()) {
                    emitter.onNext(progress.addProgressRecord(new Progress.ProgressRecord<>(false, file.path)));
                    sleep(sleepTime);
                    continue;
                }
                String destinationFilePath = destinationDirectoryPath + File.separator + fileItem.getName();
                if (fileItem.isDirectory()) {
                    moveDirectory(emitter, progress, fileItem, destinationFilePath, sleepTime);
                } else {
                    File destinationFile = new File(destinationFilePath);
                    emitter.onNext(progress.addProgressRecord(new Progress.ProgressRecord<>(moveFile(fileItem, destinationFile), file.path)));
                    sleep(sleepTime);
                }
                updateMedia(file.path);
            }
            updateMedia(destinationDirectoryPath);
            if (emitter.isDisposed()) return;
            emitter.onComplete();
        });
    }

    /**
     * Mirrors copyDirectory, but moves each file and then tries to delete the source directory.
     * That delete succeeds only if every child was moved out, because File.delete needs an empty
     * directory. Its result adds no progress record.
     */
    private void moveDirectory(ObservableEmitter<Progress<String>> emitter, Progress<String> progress, File srcDirectory, String destDirectoryPath, int sleepTime) {
        if (emitter.isDisposed()) return;
        File destinationDirectory = new File(destDirectoryPath);
        if (!destinationDirectory.mkdir()) {
            emitter.onError(new RuntimeException("Cannot create directory" + destinationDirectory.getPath()));
            return;
        }
        emitter.onNext(progress.addProgressRecord(new Progress.ProgressRecord<>(true, destinationDirectory.getPath())));
        updateMedia(destinationDirectory.getPath());
        long sleep = sleepTime;
        sleep(sleep);
        File[] files = srcDirectory.listFiles();
        if (files != null) {
            for (File file : files) {
                if (emitter.isDisposed()) return;
                if (file.isDirectory()) {
                    destDirectoryPath = destinationDirectory.getPath() + File.separator + file.getName();
                    moveDirectory(emitter, progress, file, destDirectoryPath, sleepTime);
                } else {
                    File destFile = new File(destinationDirectory, file.getName());
                    emitter.onNext(progress.addProgressRecord(new Progress.ProgressRecord<>(moveFile(file, destFile), file.getPath())));
                    sleep(sleep);
                }
            }
        }
        deleteFile(srcDirectory);
    }

    /**
     * The exists check makes an already missing file report false instead of relying on delete.
     * The scan runs only after a real deletion, so the media store drops the entry.
     */
    private boolean deleteFile(File file) {
        if (file.exists() && file.delete()) {
            updateMedia(file.getPath());
            return true;
        }
        return false;
    }

    /**
     * The callers build dst as the destination directory plus the source name, so a shared parent
     * means src and dst are the same file. That case is reported as success without opening any
     * streams, which would otherwise truncate the source.
     */
    private boolean copyFile(File src, File dst) {
        if (Objects.equals(src.getParent(), dst.getParent())) return true;
        try (FileInputStream inputStream = new FileInputStream(src);
             FileOutputStream outputStream = new FileOutputStream(dst);
             FileChannel inChannel = inputStream.getChannel();
             FileChannel outChannel = outputStream.getChannel()) {
            // transferTo may move fewer bytes than asked, so it is repeated until the whole
            // source has been written.
            long size = src.length();
            long position = 0;
            while (position < size) {
                long transferred = inChannel.transferTo(position, size - position, outChannel);
                // A zero or negative transfer means no progress, so the loop stops instead of
                // spinning; the size check below then reports failure.
                if (transferred <= 0) break;
                position += transferred;
            }
            updateMedia(dst.getPath());
            // Example: a 10,000-byte file moved as 8,000 then 2,000 bytes ends at position 10,000
            // and returns true. A stop at 8,000 returns false, even though the partial file stays
            // on disk and was scanned.
            return position >= size;
        } catch (IOException ignore) {
        }
        return false;
    }

    /**
     * File.renameTo can fail across file systems; that gives a false record without any copy being
     * tried. On success, both paths are scanned so the old entry disappears and the new one
     * appears.
     */
    private boolean moveFile(File file, File destFile) {
        if (file.renameTo(destFile)) {
            updateMedia(file.getPath(), destFile.getPath());
            return true;
        }
        return false;
    }

    /**
     * The supplier runs synchronously inside subscribe. The disposal check skips the work when the
     * subscriber is already gone.
     */
    private <T> Single<T> createSingle(Supplier<T> dataSupplier) {
        return Single.create(emitter -> {
            if (emitter.isDisposed()) return;
            emitter.onSuccess(dataSupplier.get());
        });
    }

    /**
     * An interrupt ends the pause early and is swallowed, so the bulk operation carries on with
     * its next entry.
     */
    private void sleep(long times) {
        try {
            if (times > 0) Thread.sleep(times);
        } catch (InterruptedException ignore) {
        }
    }

    /**
     * No selection of its own; which rows appear and in what order comes entirely from the path,
     * search, sort and paging in queryParams.
     */
    public List<FileSpec> queryRecentFiles(QueryParams queryParams) {
        Uri contentUri = MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL);
        String[] projections = getProjections();
        return queryAndLoad(queryParams, contentUri, projections, null, null);
    }

    /**
     * The media type is passed as a bound argument, so it precedes any arguments query() appends
     * for path and search.
     */
    public List<FileSpec> queryImages(QueryParams queryParams) {
        Uri contentUri = MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL);
        String[] projections = getProjections();
        return queryAndLoad(queryParams, contentUri, projections,
                MediaStore.Files.FileColumns.MEDIA_TYPE + " = ?",
                new String[]{String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE)});
    }

    public List<FileSpec> queryVideos(QueryParams queryParams) {
        Uri contentUri = MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL);
        String[] projections = getProjections();
        return queryAndLoad(queryParams, contentUri, projections,
                MediaStore.Files.FileColumns.MEDIA_TYPE + " = ?",
                new String[]{String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)});
    }

    public List<FileSpec> queryAudios(QueryParams queryParams) {
        Uri contentUri = MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL);
        String[] projections = getProjections();
        return queryAndLoad(queryParams, contentUri, projections,
                MediaStore.Files.FileColumns.MEDIA_TYPE + " = ?",
                new String[]{String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO)});
    }

    /**
     * One placeholder per MIME type. Example: three document MIME types give "mime_type IN
     * (?,?,?)" with those three strings as its arguments.
     */
    public List<FileSpec> queryDocs(QueryParams queryParams) {
        Uri contentUri = MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL);
        String[] projections = getProjections();
        String[] docs = MimeDocuments.getDocumentMimes(queryParams.getDocumentType());
        String selection =
                MediaStore.Files.FileColumns.MIME_TYPE
                        + " IN ("
                        + TextUtils.join(",", Collections.nCopies(docs.length, "?"))
                        + ")";
        return queryAndLoad(queryParams, contentUri, projections, selection, docs);
    }

    public List<FileSpec> queryApks(QueryParams queryParams) {
        Uri contentUri = MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL);
        String[] projections = getProjections();
        return queryAndLoad(queryParams, contentUri, projections,
                MediaStore.Files.FileColumns.MIME_TYPE + " = ?",
                new String[]{"application/vnd.android.package-archive"});
    }

    public List<FileSpec> queryDownload(QueryParams queryParams) {
        Uri contentUri = MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL);
        String[] projections = getProjections();
        // The trailing % matches anything under this folder at any depth; a path from queryParams
        // narrows the result further with another LIKE.
        String download = "/storage/emulated/0/Download/%";
        return queryAndLoad(queryParams,contentUri,projections,

                MediaStore.Files.FileColumns.DATA + " LIKE ?",
                new String[]{download});
    }
    public List<FileSpec> queryBluetooth(QueryParams queryParams) {
        Uri contentUri = MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL);
        String[] projections = getProjections();
        // Same prefix match as queryDownload, for a different folder.
        String bluetooth ="/storage/emulated/0/Bluetooth/%";
        return queryAndLoad(queryParams,contentUri,projections,

                MediaStore.Files.FileColumns.DATA + " LIKE ?",
                new String[]{bluetooth});
    }
    public List<FileSpec> queryZips(QueryParams queryParams) {
        Uri contentUri = MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL);
        String[] projections = getProjections();
        // The IN list is built the same way as in queryDocs, from the keys FileTypes.getKeys
        // returns for this argument.
        String[] docs = FileTypes.getKeys(4).toArray(new String[0]);
        String selection =
                MediaStore.Files.FileColumns.MIME_TYPE
                        + " IN ("
                        + TextUtils.join(",", Collections.nCopies(docs.length, "?"))
                        + ")";
        return queryAndLoad(queryParams, contentUri, projections, selection, docs);
    }

    /**
     * Same query as queryRecentFiles; restricting it to a folder relies on queryParams carrying a
     * path.
     */
    public List<FileSpec> queryFilesByPath(QueryParams queryParams) {
        Uri contentUri = MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL);
        String[] projections = getProjections();
        return queryAndLoad(queryParams, contentUri, projections, null, null);
    }

    /**
     * Sums the size column over every matching row. The limit and offset from queryParams still
     * apply, so a paged QueryParams sums only that page.
     */
    public long queryTotalSize(QueryParams queryParams) {
        long totalSize = 0;
        Cursor cursor =
                query(queryParams,
                        MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL),
                        new String[]{MediaStore.MediaColumns.SIZE},
                        null,
                        null);
        while (cursor.moveToNext()) {
            totalSize += cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE));
        }
        cursor.close();
        return totalSize;
    }

    /**
     * Only the data column is projected, since just the row count is needed. The limit and offset
     * from queryParams cap this count too.
     */
    public int queryTotalFiles(QueryParams queryParams) {
        Cursor cursor =
                query(queryParams,
                        MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL),
                        new String[]{MediaStore.MediaColumns.DATA},
                        null,
                        null);
        int res = cursor.getCount();
        cursor.close();
        return res;
    }

    /**
     * Each directory is counted on its own task in a pool of five threads. shutdown stops new
     * submissions but lets queued tasks finish, and future.get waits for each. A task that fails
     * adds 0. Every listed entry then adds 1. Example: two files and one directory holding 7
     * indexed entries give 7 + 3 = 10.
     */
    public int queryTotalFiles(List<FileSpec> files) {
        ExecutorService executorService = Executors.newFixedThreadPool(5);
        List<Future<Integer>> futures = new ArrayList<>();
        for (FileSpec file : files) {
            if (file.isDirectory) {
                futures.add(
                        executorService.submit(
                                () ->
                                        queryTotalFiles(
                                                QueryParams.create().setPath(file.path).includeAll())));
            }
        }
        executorService.shutdown();
        int total = 0;
        for (Future<Integer> future : futures) {
            try {
                total += future.get();
            } catch (InterruptedException | ExecutionException ignore) {
            }
        }
        return total + files.size();
    }

    /**
     * A null mimeType asks for a folder through mkdir; otherwise createNewFile makes an empty file
     * at the path FilesUtils.buildUniqueFile returned. The result is null when neither call
     * succeeds or an IOException is thrown.
     */
    public FileSpec createDocument(String documentPath, String mimeType,
                                   String displayName) {
        File res = null;
        try {
            res = FilesUtils.buildUniqueFile(new File(documentPath), mimeType, displayName);
            if ((mimeType == null && res.mkdir()) || res.createNewFile()) {
                updateMedia(res.getPath());
                return generateElementFromFile(res);
            }
        } catch (IOException e) {
            Log.e(TAG, "createDocument: ", e);
        }
        return null;
    }

    public FileSpec renameDocument(String documentPath, String newName) {
        try {
            File source = new File(documentPath);
            // The new name stays in the source's parent directory and keeps the source's MIME type
            // for FilesUtils.buildUniqueFile. Any failure returns null.
            File destination = FilesUtils.buildUniqueFile(source.getParentFile(), FilesUtils.getMimeType(source), newName);
            // Success requires the rename. The new modification time makes the renamed item sort
            // as recently changed.
            if (source.renameTo(destination)) {
                destination.setLastModified(System.currentTimeMillis());
                updateMedia(destination.getPath());
                return generateElementFromFile(destination);
            }
        } catch (IOException e) {
            Log.e(TAG, "renameDocument: ", e);
        }
        return null;
    }

    /**
     * scanFile works asynchronously and returns before the scan finishes; the callback only logs.
     * The varargs let moveFile scan the old and new paths in one call.
     */
    private void updateMedia(String... paths) {
        MediaScannerConnection.scanFile(
                context,
                paths,
                null,
                (path, uri) -> {
                    Log.d(
                            TAG,
                            "updateMedia -> path: " + path + " uri: " + uri);
                });
    }

    /**
     * Cursor values are read by column name, not position, so the order here does not matter; the
     * display-name entry must keep the COLUMN_DISPLAY_NAME alias on older SDKs.
     */
    private String[] getProjections() {
        return new String[]{
                COLUMN_DISPLAY_NAME_QUERY,
                MediaStore.MediaColumns.DATA,
                MediaStore.MediaColumns.SIZE,
                MediaStore.MediaColumns.DATE_MODIFIED,
                MediaStore.MediaColumns.MIME_TYPE
        };
    }

    private List<FileSpec> queryAndLoad(
            QueryParams queryParams,
            Uri uri,
            String[] projection,
            String selection,
            String[] selectionArgs) {
        Cursor cursor = query(queryParams, uri, projection, selection, selectionArgs);
        return loadData(cursor);
    }

    /**
     * Placeholders and their arguments must stay in step. The caller's arguments come first
     * because its selection comes first, then the path pattern or patterns, then the search term.
     */
    private Cursor query(
            QueryParams queryParams,
            Uri uri,
            String[] projection,
            String selection,
            String[] selectionArgs) {
        // A base of " 1" (always true) lets every later filter be appended as " AND ...", whether
        // or not the caller gave a selection.
        selection = selection != null && !selection.trim().isEmpty() ? selection : " 1";
        List<String> selectionArgList =
                selectionArgs == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(selectionArgs));
        if (queryParams.getPath() != null) {
            // The trailing slash keeps "/a/b" from also matching siblings such as "/a/bc". The
            // pattern becomes "/a/b/%". When a path is set, it is added to the selection built so
            // far.
            String queryPath = queryParams.getPath().endsWith("/") ? queryParams.getPath() : queryParams.getPath() + "/";
            selectionArgList.add(queryPath + "%");
            // Without children, deeper levels are excluded. Example: path "/a/b" gives LIKE
            // "/a/b/%" and NOT LIKE "/a/b/%/%", which keeps "/a/b/c.pdf" but drops "/a/b/d/e.pdf".
            if (!queryParams.isIncludeChild()) {
                selectionArgList.add(queryPath + "%/%");
                selection += " AND " + MediaStore.Files.FileColumns.DATA + " LIKE ? AND " + MediaStore.Files.FileColumns.DATA + " NOT LIKE ?";
            } else {
                selection += " AND " + MediaStore.Files.FileColumns.DATA + " LIKE ?";
            }
        }
        if (!TextUtils.isEmpty(queryParams.getSearch())) {
            // The term is wrapped in % so it matches anywhere in the name; SQLite's LIKE ignores
            // case for ASCII letters.
            selection += " AND " + COLUMN_DISPLAY_NAME + " LIKE ?";
            selectionArgList.add("%" + queryParams.getSearch() + "%");
        }
        if (!queryParams.isIncludeHidden()) {
            // Drops any path with a segment that starts with a dot, for example "/a/.cache/x.pdf",
            // not only hidden files at the top level.
            selection += " AND " + MediaStore.Files.FileColumns.DATA + " NOT LIKE '%/.%'";
        }
        // A null MIME type is what marks a folder in these queries. When both files and folders,
        // or neither, are wanted, no MIME filter is added.
        if (queryParams.isIncludeFiles() && !queryParams.isIncludeFolder()) {
            selection += " AND " + MediaStore.Files.FileColumns.MIME_TYPE + " IS NOT NULL";
        }
        if (!queryParams.isIncludeFiles() && queryParams.isIncludeFolder()) {
            selection += " AND " + MediaStore.Files.FileColumns.MIME_TYPE + " IS NULL";
        }
        return queryImpl.query(
                context,
                queryParams,
                uri,
                projection,
                selection,
                selectionArgList.toArray(new String[0]));
    }

    /**
     * A null cursor gives an empty list instead of an exception; a non-null cursor is closed after
     * every row has been read.
     */
    private List<FileSpec> loadData(Cursor cursor) {
        List<FileSpec> res = new ArrayList<>();
        if (cursor == null) {
            Log.e(TAG, "loadData: null cursor");
            return res;
        }
        while (cursor.moveToNext()) {
            res.add(generateElementFromCursor(cursor));
        }
        cursor.close();
        return res;
    }

    private FileSpec generateElementFromCursor(Cursor cursor) {
        String name = cursor.getString(cursor.getColumnIndex(COLUMN_DISPLAY_NAME));
        String path = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
        long size = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.SIZE));
        // The media store keeps modification time in seconds while FileSpec takes milliseconds;
        // for example 1,500 becomes 1,500,000.
        long dateModified =
                cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.DATE_MODIFIED))
                        * 1000;
        String mimeType =
                cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE));
        return new FileSpec(name, path, size, dateModified, mimeType);
    }

    private FileSpec generateElementFromFile(File file) {
        return new FileSpec(file);
    }

    /**
     * The pause gets shorter as the count grows, so the total stays bounded: 5 entries × 30 ms =
     * 150 ms, 50 × 10 = 500 ms, 400 × 3 = 1,200 ms, 900 × 1 = 900 ms, and 1,000 or more have no
     * pause.
     */
    private int getSleepTime(int totalFiles) {
        if (totalFiles < 10) {
            return 30;
        }
        if (totalFiles < 100) {
            return 10;
        }
        if (totalFiles < 500) {
            return 3;
        }
        if (totalFiles < 1000) {
            return 1;
        }
        return 0;
    }

    /**
     * Both implementations get the same selection and arguments; they differ only in how sort
     * order, limit and offset reach the content resolver. The static helpers build the ORDER BY
     * text they share.
     */
    public interface QueryImpl {
        Cursor query(
                Context context,
                QueryParams queryParams,
                Uri uri,
                String[] projection,
                String selection,
                String[] selectionArgs);

        static String getSortColumn(QueryParams.SortBy sortBy) {
            switch (sortBy) {
                case FILE_PATH:
                    return MediaStore.MediaColumns.DATA;
                case DATE_MODIFY:
                    return MediaStore.MediaColumns.DATE_MODIFIED;
                case FILE_SIZE:
                    return MediaStore.MediaColumns.SIZE;
                case MIME_TYPE:
                    return MediaStore.MediaColumns.MIME_TYPE;
                default:
                    // Any sort key not listed falls back to the display name, which is the derived
                    // alias on older SDKs.
                    return ExternalFileHelper.COLUMN_DISPLAY_NAME;
            }
        }

        static String getSortDirection(QueryParams.OrderBy orderBy) {
            // Any value other than ASC, null included, sorts descending.
            return orderBy == QueryParams.OrderBy.ASC ? "ASC" : "DESC";
        }

        /**
         * Example for size, descending, with folders: "CASE WHEN mime_type IS NULL THEN 0 ELSE 1
         * END, _size COLLATE NOCASE DESC, _data COLLATE NOCASE DESC". The folder key is always
         * ascending, so folders come first in either direction, and the path breaks ties between
         * equal primary values.
         */
        static String getSortOrder(QueryParams queryParams) {
            String column = getSortColumn(queryParams.getSortBy());
            String direction = getSortDirection(queryParams.getOrderBy());
            String orderByDisplayName = column + " COLLATE NOCASE " + direction;
            String orderByPath = MediaStore.MediaColumns.DATA + " COLLATE NOCASE " + direction;
            String includeFolder =
                    queryParams.isIncludeFolder()
                            ? "CASE WHEN "
                            + MediaStore.MediaColumns.MIME_TYPE
                            + " IS NULL THEN 0 ELSE 1 END, "
                            : "";
            return includeFolder + orderByDisplayName + ", " + orderByPath;
        }
    }

    /**
     * The limit and offset arguments go in the Bundle; ContentResolver accepts them through this
     * query overload from API 26 on.
     */
    private static class QueryApi26Impl implements QueryImpl {

        @Override
        public Cursor query(Context context, QueryParams queryParams, Uri uri, String[] projection, String selection, String[] selectionArgs) {
            Bundle queryArgs = new Bundle();
            queryArgs.putString(ContentResolver.QUERY_ARG_SQL_SELECTION, selection);
            queryArgs.putStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS, selectionArgs);
            queryArgs.putString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER, QueryImpl.getSortOrder(queryParams));
            queryArgs.putInt(ContentResolver.QUERY_ARG_LIMIT, queryParams.getLimit());
            queryArgs.putInt(ContentResolver.QUERY_ARG_OFFSET, queryParams.getOffset());
            return context.getContentResolver().query(uri, projection, queryArgs, null);
        }
    }

    /**
     * LIMIT and OFFSET are appended to the sort order text, which the provider places at the end
     * of its SQL. Example: limit 50, offset 100 appends "LIMIT 50 OFFSET 100" after the ORDER BY
     * terms.
     */
    private static class QueryBaseImpl implements QueryImpl {

        @Override
        public Cursor query(Context context, QueryParams queryParams, Uri uri, String[] projection, String selection, String[] selectionArgs) {
            String limitClause =
                    String.format(
                            Locale.US,
                            "LIMIT %d OFFSET %d", queryParams.getLimit(), queryParams.getOffset());
            String sortOrder = QueryImpl.getSortOrder(queryParams) + " " + limitClause;
            return context.getContentResolver()
                    .query(uri, projection, selection, selectionArgs, sortOrder);
        }
    }

}
