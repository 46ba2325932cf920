/*
 * Converts a Word or Presentation document to a PDF file by opening it in a headless Application
 * and drawing each page onto PdfDocument pages. The open-file listener receives the shared
 * progress callback, state and supplier references, and onFileOpened fills them in from the opened
 * view. start polls that shared state until it reaches READY or ERROR, a timeout passes, or the
 * caller cancels. Progress is reported as 0 at start, 25 once the file is opened, 50 when the
 * document is ready, and then rises to 100 across the pages. The Application is disposed on every
 * exit path.
 */
package com.evtavo.office.common.draw;

import android.content.Context;
import android.graphics.pdf.PdfDocument;
import android.os.CancellationSignal;
import android.view.View;

import com.sysafen.ezteditor.feature.smartactions.DeferredActionCallback;
import com.evtavo.office.java.awt.Rectangle;
import com.evtavo.office.macro.Application;
import com.evtavo.office.macro.UpdateStatusListener;
import com.evtavo.office.pg.control.Presentation;
import com.evtavo.office.wp.control.Word;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

public class DocumentPdfConverter {

    /**
     * Values 1 and 2 have no name here. The polling loop treats any value other than READY or
     * ERROR as an intermediate state and keeps waiting.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_READY = 3;
    private static final int STATE_ERROR = 4;

    public static boolean start(
            Context context,
            File inFile,
            File outFile,
            Consumer<Integer> progress,
            CancellationSignal cancellationSignal) {
        return start(context, inFile, outFile, progress, cancellationSignal, 60_000L);
    }
    /**
     * Returns true only if every page was drawn and the PDF was written. Cancellation, timeout, an
     * unrecognized view, a missing main control or an IOException all return false. timeoutMs is
     * unboxed in the loop, so it must not be null.
     */
    public static boolean start(
            Context context,
            File inFile,
            File outFile,
            Consumer<Integer> progress,
            CancellationSignal cancellationSignal,
            Long timeoutMs) {
        long startTime = System.currentTimeMillis();
        AtomicInteger state = new AtomicInteger(STATE_IDLE);
        // These initial values are replaced by onFileOpened once the view type is known. The
        // replacement happens before the state changes, so the polling thread sees the real
        // suppliers when it reads READY through the atomic state.
        AtomicReference<Supplier<Integer>> pageCountSupplier = new AtomicReference<>(DocumentPdfConverter::defaultPageCount);
        AtomicReference<Function<Integer, Rectangle>> pageSizeFunction = new AtomicReference<>(DocumentPdfConverter::defaultPageSize);

        Application application = new Application(context, null);

        application.setShowZoomingMsg(false);
        application.setPopUpErrorDlg(false);
        application.setShowPasswordDlg(false);
        application.setShowProgressBar(false);
        application.setShowFindDlg(false);
        application.setShowTXTEncodeDlg(false);
        application.addOpenFileFinishListener(new DeferredActionCallback(progress, application, pageCountSupplier, pageSizeFunction, state));

        try {
            progress.accept(0);

            application.openFile(inFile.getAbsolutePath());

            int lastState = STATE_IDLE;
            int pageWidth;
            int pageHeight;

            // While the state is unchanged, the loop sleeps 25 ms per pass. When the state
            // changes, it sleeps only 1 ms before acting on the new value, then remembers that
            // value so repeated reads do not count as another change.
            while (true) {
                if (cancellationSignal.isCanceled()) {
                    return false;
                }

                if ((System.currentTimeMillis() - startTime) > timeoutMs) {
                    return false;
                }

                int currentState = state.get();

                if (currentState == lastState) {
                    sleepLong();
                    continue;
                }

                sleepShort();

                if (currentState == STATE_READY) {
                    break;
                } else if (currentState == STATE_ERROR) {
                    return false;
                }
                lastState = currentState;
            }

            progress.accept(50);

            PdfDocument pdfDocument = new PdfDocument();
            // Opening the stream creates or truncates outFile. If the method returns false inside
            // this block, the file is left empty because writeTo never runs.
            try (FileOutputStream out = new FileOutputStream(outFile)) {
                final int count = pageCountSupplier.get().get();
                // If the count is 0, no pages are added and no division by count happens, so an
                // empty PDF is written.
                for (int page = 0; page < count; page++) {
                    if (cancellationSignal.isCanceled()) {
                        return false;
                    }

                    if (application.getMainControl() == null) {
                        return false;
                    }

                    // Page numbers passed to the size function and to PageInfo are one-based,
                    // while the loop counter starts at 0.
                    final Rectangle pageSize = pageSizeFunction.get().apply(page + 1);
                    pageWidth = pageSize.width;
                    pageHeight = pageSize.height;
                    PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(
                            pageWidth,
                            pageHeight,
                            page + 1
                    ).create();

                    PdfDocument.Page pdfPage = pdfDocument.startPage(pageInfo);

                    CanvasAndPage canvasAndPage = new CanvasAndPage(
                            pdfPage.getCanvas(),
                            page + 1
                    );

                    // asks the main control to draw this page onto the PDF page canvas
                    application.getMainControl().actionEvent(
                            536870943,
                            canvasAndPage
                    );
                    // PdfDocument allows only one open page at a time, so each page must be
                    // finished before the next startPage.
                    pdfDocument.finishPage(pdfPage);
                    // Integer division spreads pages over 50 to 100. With 4 pages, the reported
                    // values are 62, 75, 87 and 100.
                    progress.accept(50 + ((page + 1) * 50 / count));
                }
                pdfDocument.writeTo(out);
            } catch (IOException error) {
                return false;
            } finally {
                // The PDF is closed whether writing succeeded, failed or was cancelled. The outer
                // finally then disposes the application.
                pdfDocument.close();
            }
            return true;
        } finally {
            application.dispose();
        }
    }

    private DocumentPdfConverter() {

    }

    /**
     * For a Word view, READY is set only after layout completes, and the other status callbacks
     * are ignored. For a Presentation view, READY is set at once. Any other view sets ERROR, which
     * makes start return false.
     */
    public static void onFileOpened(Consumer progress, Application application, AtomicReference<Supplier<Integer>> pageCountSupplier, AtomicReference<Function<Integer, Rectangle>> pageSizeFunction, AtomicInteger state) {
        progress.accept(25);

        View view = application.getView();
        if (view instanceof Word) {
            pageCountSupplier.set(() -> application.getPagesCount());
            pageSizeFunction.set(application::getPageSize);
            application.addUpdateStatusListener(new UpdateStatusListener() {
                @Override
                public void completeLayout() {
                    state.set(STATE_READY);
                }

                @Override
                public void updateStatus() {

                }

                @Override
                public void updateViewImage(Integer[] updateRect) {

                }

                @Override
                public void changePage() {

                }

                @Override
                public void changeZoom() {

                }
            });
        } else if (view instanceof Presentation) {
            pageCountSupplier.set(() -> application.getSlidesCount());
            pageSizeFunction.set(application::getSlideSize);
            state.set(STATE_READY);
        } else {
            state.set(STATE_ERROR);
        }
    }

    public static Integer defaultPageCount() {
        return 0;
    }

    public static Rectangle defaultPageSize(Integer i) {
        return null;
    }

    /**
     * An interrupt ends the sleep early and is otherwise ignored, so polling simply continues.
     */
    private static void sleepLong() {
        try {
            Thread.sleep(25L);
        } catch (InterruptedException e) {
        }
    }

    private static void sleepShort() {
        try {
            Thread.sleep(1L);
        } catch (InterruptedException e) {
        }
    }

}
