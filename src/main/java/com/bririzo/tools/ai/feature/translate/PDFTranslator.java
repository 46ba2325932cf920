/*
 * Translates a PDF's text through a queued remote chat service, writes the result to a file and
 * reports the outcome through a CompletableFuture. translateDocument wraps the core in an editing
 * engine, and translateTask gathers text holders keyed "page-block" and sends them in one prompt.
 * It polls the queue entry until it finishes, parses the reply into an id-to-text map and writes
 * it back into the blocks. saveTask then serialises the core to outputPath. The editor, and the
 * core when flatRich is true, are closed on error paths and after saving.
 */
package com.bririzo.tools.ai.feature.translate;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.bririzo.tools.ai.feature.api.RetrofitClient;
import com.bririzo.tools.ai.feature.helper.LogUtils;
import com.bririzo.tools.ai.feature.helper.TextHelper;
import com.bririzo.tools.ai.feature.model.Chat;
import com.bririzo.tools.ai.feature.model.TextHolder;
import com.briteto.pdf.PdfCore;
import com.briteto.pdfreader.pdfviewer.App;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.pdf.editor.PdfEditorSession;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import navigation.PageBlocks;

import pdf.editor.engine.PdfEditorEngine;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class PDFTranslator {


    public interface OnProgressListener {
        void onProgress(int progress, String message);
    }

    /**
     * The two overloads without flatRich pass true, so the core is closed when the work ends.
     */
    public static CompletableFuture<Void> translate(PdfCore core, String outputPath, String toLang, String fromLang, OnProgressListener progressListener) {
        return translateDocument(core, true, outputPath, toLang, fromLang, progressListener);
    }

    public static CompletableFuture<Void> translate(PdfCore core, String outputPath, String toLang, String fromLang) {
        return translateDocument(core, true, outputPath, toLang, fromLang, null);
    }

    public static CompletableFuture<Void> translate(PdfCore core, boolean flatRich, String outputPath, String toLang, String fromLang) {
        return translateDocument(core, flatRich, outputPath, toLang, fromLang, null);
    }

    /**
     * Returns at once. The future completes later from the RxJava thread that delivers the
     * translation, or right away if setup fails.
     */
    private static CompletableFuture<Void> translateDocument(
            PdfCore core,
            boolean flatRich,
            String outputPath,
            String toLang,
            String fromLang,
            OnProgressListener progressListener
    ) {
        PdfEditorEngine pageEditor = new PdfEditorEngine(new PdfEditorSession(core));
        CompletableFuture<Void> future = new CompletableFuture<>();
        if (pageEditor == null) {
            closeResources(core, null, flatRich);
            future.completeExceptionally(new IllegalStateException("PDF editor is unavailable"));
            return future;
        }

        // The 25 and 50 steps run on the caller's thread. The 75 step runs on the thread that
        // delivers the translation.
        if (progressListener != null) {
            progressListener.onProgress(25, "Reading document...");
        }
        warnIfTooManyPages(core);
        if (progressListener != null) {
            progressListener.onProgress(50, "Translating...");
        }

        try {
            // The callback gets either an error or a result. Saving starts only after the
            // translation was written into the blocks.
            translateTask(core, pageEditor, toLang,
                    fromLang, (ok, error) -> {
                        if (error != null) {
                            // Resources are closed before the future fails, so a caller reacting
                            // to the failure finds the editor already closed.
                            closeResources(core, pageEditor, flatRich);
                            reportFailure(future, error);
                            return;
                        }
                        if (progressListener != null) {
                            progressListener.onProgress(75, "Making result file...");
                        }
                        saveTask(core, pageEditor, flatRich,
                                outputPath, (ok2, error2) -> {
                                    if (error2 == null) {
                                        reportSuccess(future);
                                    } else {
                                        reportFailure(future, error2);
                                    }
                                });
                    });
        } catch (Throwable throwable) {
            // Catches synchronous failures while starting the task, such as Collectors.toMap
            // throwing IllegalStateException when two holders share an id.
            closeResources(core, pageEditor, flatRich);
            reportFailure(future, throwable);
        }
        return future;
    }

    private PDFTranslator() {
    }

    /**
     * The toast is posted to the main looper because this may run off the UI thread; translation
     * still goes ahead with the capped pages.
     */
    private static void warnIfTooManyPages(PdfCore core) {
        int totalPage = core.getPageCount();
        if (totalPage <= TextHelper.MAX_PAGE_TRANSLATE) {
            return;
        }
        LogUtils.log("Too many pages, only the first 10 pages will be translated.");
        new Handler(Looper.getMainLooper()).post(() -> Toast
                .makeText(
                        App.instance,
                        "Warning: Too many pages, only the first " + TextHelper.MAX_PAGE_TRANSLATE + " pages will be translated.",
                        Toast.LENGTH_SHORT
                )
                .show());
    }

    private static void translateTask(PdfCore core,PageBlocks pageEditor, String toLang, String fromLang, BiConsumer<Boolean, Throwable> callback) {
        LogUtils.log("translateTask start");
        LogUtils.log("translateTask get whole text");
        // Collects holders from the same pages, capped at MAX_PAGE_TRANSLATE, that
        // applyTextHolderForTranslate later writes back.
        List<TextHolder> textHolders = TextHelper.getTextHoldersForTranslate(pageEditor, core.getPageCount());
        LogUtils.log("translateTask get whole text end " + textHolders.size() + " textHolders");
        // A document without valid editable text fails immediately through the callback, without
        // any network call.
        if (textHolders.isEmpty()) {
            if (callback != null) {
                callback.accept(null, new RuntimeException("TranslateTask failed (no text)"));
            }
            return;
        }
        // Build the translation prompt with the texts as a JSON object keyed by text id
        String prompt = "You are a text translation assistant. " +
                "Your task is to process a JSON object and translate ALL text values, including proper nouns, URLs, and scientific citations, into the specified target language.\n\n" +
                "Input:\n" +
                "- langCode: Target language code (e.g., 'vi', 'en', 'fr')\n" +
                "- texts: A JSON object with string values to be translated.\n\n" +
                "Task:\n" +
                "For each text value, regardless of its content (whether it's a sentence, a name, a URL, or a citation), " +
                "translate it accurately and naturally into the language specified by 'langCode'. " +
                "The output must be a JSON object with the same keys and structure as the input, containing only the translated strings. Note: duplicate keys must be removed.\n\n" +
                "Example:\n" +
                "Input: { \"langCode\": \"vi\", \"texts\": { \"0-1\": \"Xin chào, bạn khỏe không?\", \"0-2\": \"I am fine. Thank you.\" } }\n" +
                "Output: { \"0-1\": \"Chào bạn, bạn có khỏe không?\", \"0-2\": \"Tôi khỏe. Cảm ơn bạn.\" }\n\n" +
                "Your turn:\n" +
                "Input: { " +
                "\"langCode\": \"" + toLang + "\", " +
                "\"texts\": " + new Gson().toJson(textHolders.stream().collect(Collectors.toMap(TextHolder::getId, TextHolder::getOriginalText))) +
                " }";

        LogUtils.log("translateTask translating");
        // subscribeOn puts the chat request on the io scheduler. Each later step runs on whichever
        // thread emits into it.
        Single<Chat.Queue> chatRequest = RetrofitClient.apiService().chat(RetrofitClient.generateAccessToken(), new Chat.Input(prompt))
                .subscribeOn(Schedulers.io());
        // The chat call only queues the job and yields its id. The text itself comes from polling
        // that id.
        Single<String> queueId = chatRequest.map(queue -> queue.data.id);
        Single<Chat.Output> queueOutput = queueId.flatMap(PDFTranslator::createOutputFlow);
        Single<String> outputText = queueOutput.map(output -> output.value.text);
        // Parsing, filling and writing back all run inside the chain, so an exception in any of
        // them, including a failed block replace, reaches notifyError.
        Single<Map> translations = outputText.map(PDFTranslator::parseResponse);
        Single<Boolean> filled = translations.map(map -> fillResponse(textHolders, map));
        Single<Boolean> applied = filled.map(success -> fillTextHolders(pageEditor, core, textHolders, success));
        // The subscription is kept only in this local container, so nothing here cancels a running
        // translation.
        CompositeDisposable disposables = new CompositeDisposable();
        disposables.add(applied.subscribe(
                success -> notifyEnd(callback, success),
                error -> notifyError(callback, error)));
    }

    /**
     * Accepts either bare JSON or JSON inside a json-tagged code fence. For "```json
     * {\"0-1\":\"Hi\"} ```" the fenced body is parsed into {"0-1": "Hi"}.
     */
    public static Map parseResponse(String text) {

        if (text == null || text.isEmpty()) {
            throw new RuntimeException("TranslateTask failed (no response)");
        }
        LogUtils.log("translateTask parse response");
        Pattern jsonMarkdownPattern = Pattern.compile("```json(.*?)```", Pattern.DOTALL);
        Matcher markdownMatcher = jsonMarkdownPattern.matcher(text);
        // Only the first fenced block is used. Without a fence the whole reply goes to Gson.
        String jsonBlock = markdownMatcher.find() ? markdownMatcher.group(1) : text;
        return new Gson().fromJson(jsonBlock, new TypeToken<Map<String, String>>() {}.getType());
    }

    /**
     * The return value is always true; failures surface only as exceptions.
     */
    private static Boolean fillResponse(List<TextHolder> textHolders, Map map) {
        LogUtils.log("translateTask fill response");
        LogUtils.log("input size: " + textHolders.size() + ", response size: " + map.size());
        for (TextHolder item : textHolders) {
            // An id absent from the reply sets the translated text to null, and getText then falls
            // back to the original.
            item.setFormattedText((String) map.get(item.getId()));
            LogUtils.log("translateTask fill response " + item.getId() + " : " + item.getOriginalText() + " -> " + item.getFormattedText());
        }
        return true;
    }

    /**
     * The success argument is not consulted; write-back always runs once the map was filled.
     */
    public static Boolean fillTextHolders(PageBlocks pageEditor, PdfCore core, List<TextHolder> textHolders,Boolean success) {
        LogUtils.log("translateTask fill text holders");
        TextHelper.applyTextHolderForTranslate(pageEditor,core.getPageCount(),textHolders);
        return true;
    }

    /**
     * Reports a result with no error, and the caller then moves on to saving.
     */
    private static void notifyEnd(BiConsumer<Boolean, Throwable> callback,Boolean success) {
        LogUtils.log("translateTask end");
        if (callback != null) {
            callback.accept(success, null);
        }
    }

    /**
     * Reports only the error; the caller closes resources and fails the future.
     */
    private static void notifyError(BiConsumer<Boolean, Throwable> callback,Throwable error) {
        LogUtils.log("translateTask end error: ",error);
        if (callback != null) {
            callback.accept(null, error);
        }
    }

    // Fetches the queued output for the given request as a repeating stream, until the entry is
    // done, or fails with an error once the entry has failed
    public static Single<Chat.Output> createOutputFlow(String requestId) {
        Single<Chat.Data<Chat.Output>> requestFlow =
                RetrofitClient.apiService()
                        .getQueueOutput(RetrofitClient.generateAccessToken(), requestId);
        Observable<Chat.Data<Chat.Output>> outputStream = requestFlow.toObservable();
        // Each time the single-shot request completes, it is re-sent after a one-second delay, so
        // polling goes on until an entry passes the filter.
        Observable<Chat.Data<Chat.Output>> repeated = outputStream.repeatWhen(PDFTranslator::withDelay);
        // Pending entries, and replies with no data, are dropped rather than ending the stream.
        Observable<Chat.Data<Chat.Output>> checked = repeated.filter(
                data -> data.data != null && (data.data.status == Chat.Output.STATUS_DONE || data.data.status == Chat.Output.STATUS_FAILED));
        Observable<Chat.Output> mapped = checked.map(data -> {
            if (data.data.status == Chat.Output.STATUS_FAILED) {
                throw new RuntimeException("TranslateTask failed (queue failed)");
            }
            return data.data;
        });
        // Takes the first finished entry and stops the repeat. If the stream ends with nothing, it
        // fails with NoSuchElementException.
        return mapped.firstOrError();
    }

    /**
     * Delays each resubscribe signal by 1000 ms on the computation scheduler, which sets the
     * polling interval.
     */
    public static Observable<Object> withDelay(Observable<Object> signal){
        return signal.delay(1000L, TimeUnit.MILLISECONDS, Schedulers.computation());
    }



    /**
     * Any earlier file at outputPath is deleted first, so a failed save leaves no file from a
     * previous run.
     */
    private static void saveTask(PdfCore core, PageBlocks pageEditor, boolean flatRich, String outputPath, BiConsumer<Boolean, Throwable> callback) {
        LogUtils.log("saveTask start");
        try {
            File outputFile = new File(outputPath);
            if (outputFile.exists()) {
                outputFile.delete();
            }
            byte[] data = core.savePdf(PdfCore.SaveMode.NORMAL);
            // A null or empty result counts as failure, and nothing is written.
            if (data != null && data.length > 0) {
                try (FileOutputStream fos = new FileOutputStream(outputFile)) {
                    fos.write(data);
                }
                LogUtils.log("saveTask success");
                if (callback != null) {
                    callback.accept(true, null);
                }
            } else {
                if (callback != null) {
                    callback.accept(null, new RuntimeException("SaveTask failed"));
                }
            }

        } catch (Exception e) {
            // Write errors and errors thrown while saving reach the callback and then fail the
            // future.
            if (callback != null) {
                callback.accept(null, e);
            }
        } finally {
            LogUtils.log("saveTask end");
            // Runs after the callback, so the future is already complete when the editor and the
            // core are closed.
            closeResources(core, pageEditor, flatRich);
        }
    }

    /**
     * Closing errors are swallowed so that cleanup never replaces the result already being
     * reported. The core is closed only when flatRich is true.
     */
    private static void closeResources(PdfCore core, PageBlocks pageEditor, boolean flatRich) {
        if (pageEditor != null) {
            try {
                ((PdfEditorEngine) pageEditor).close();
            } catch (Exception ignored) {
            }
        }
        if (flatRich && core != null) {
            try {
                core.close();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Logs the throwable at error level, then fails the future with it unchanged.
     */
    private static void reportFailure(CompletableFuture<Void> future, Throwable throwable) {
        LogUtils.log(throwable);
        future.completeExceptionally(throwable);
    }

    /**
     * Completes the future with a null value.
     */
    private static void reportSuccess(CompletableFuture<Void> future) {
        future.complete(null);
    }

}
