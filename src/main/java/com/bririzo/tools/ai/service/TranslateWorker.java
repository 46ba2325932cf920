package com.bririzo.tools.ai.service;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.bririzo.tools.ai.base.UpdateStatusTranslate;
import com.bririzo.tools.ai.feature.translate.PDFTranslator;
import com.bririzo.tools.ai.utils.Rxbus;
import com.briteto.pdf.PdfCore;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.editor.PdfThumbnailKt;
import app.listener.DispatchListener;
import pdf.files.FolderType;

/**
 * Translates the PDF named in its input data into the Converted folder, reports progress through
 * WorkManager and announces the result on Rxbus as an {@link UpdateStatusTranslate}.
 */
public class TranslateWorker extends Worker {

    public TranslateWorker(@NonNull Context context, @NonNull WorkerParameters parameters) {
        super(context, parameters);
    }

    @NonNull
    @Override
    public Result doWork() {
        String filePath = getInputData().getString(WorkManagerHelper.KEY_FILE_PATH);
        String countryCode = getInputData().getString(WorkManagerHelper.KEY_COUNTRY_CODE);
        String countryName = getInputData().getString(WorkManagerHelper.KEY_COUNTRY_NAME);
        try {
            File input = new File(filePath);
            String baseName = input.getName().replaceFirst("\\.[^.]*$", "");
            File output = PdfThumbnailKt.createUniqueFile(baseName + "_" + countryName + ".pdf", FolderType.CONVERTED);
            PdfCore core = PdfCore.openBytes(Files.readAllBytes(input.toPath()));
            PDFTranslator.translate(core, output.getPath(), countryCode, null, new DispatchListener(this, 0)).get();
            CountDownLatch latch = new CountDownLatch(1);
            MediaScannerConnection.scanFile(getApplicationContext(), new String[]{output.getPath()}, null,
                    new MediaScanCallback(latch, 0));
            latch.await(10, TimeUnit.SECONDS);
            Rxbus.INSTANCE.publish(new UpdateStatusTranslate(output.getPath(), true));
            return Result.success();
        } catch (Exception e) {
            e.printStackTrace();
            Rxbus.INSTANCE.publish(new UpdateStatusTranslate("", false));
            return Result.failure();
        }
    }

    public static void reportProgress(TranslateWorker worker, int progress, String message) {
        worker.setProgressAsync(new Data.Builder().putInt("progress", progress).putString("message", message).build());
    }

    public static void onScanCompleted(CountDownLatch latch, String path, Uri uri) {
        latch.countDown();
    }
}
