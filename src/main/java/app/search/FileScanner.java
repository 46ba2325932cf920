/*
 * Produces DocumentRecord entries for an RxJava Observable by walking a directory tree with an
 * explicit stack instead of recursion. The caller seeds the stack with the starting folders;
 * subscribe pops a folder, pushes its subfolders back, and emits a record for every file whose
 * lowercased name ends in one of twelve listed extensions, completing once the stack is empty.
 * Both mode branches walk and emit the same way. The walk consumes the stack, so the scan happens
 * once per instance.
 */
package app.search;

import com.briteto.pdfreader.pdfviewer.convert.search.SearchActivity;

import app.pdf.model.DocumentRecord;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

import java.io.File;
import java.util.Locale;
import java.util.Stack;

public final class FileScanner implements ObservableOnSubscribe<DocumentRecord> {
    /**
     * Any value other than 0 takes the default branch, which matches the same extensions and
     * builds the same records.
     */
    public final int mode;
    /**
     * Shared with the caller and emptied during subscribe; a second subscription on the same
     * instance finds it empty, emits nothing and completes at once.
     */
    public final Stack pending;

    public FileScanner(Stack pending, int mode) {
        this.mode = mode;
        this.pending = pending;
    }

    // Walks the folders on the stack and emits every office or PDF document found
    @Override
    public final void subscribe(ObservableEmitter<DocumentRecord> emitter) {
        int mode = this.mode;
        Stack pending = this.pending;
        switch (mode) {
            case 0:
                {
                    ObservableEmitter<DocumentRecord> observer = emitter;
                    String adUnitId = SearchActivity.adUnitId;
                    // The loop does not check disposal, so after the subscriber disposes the walk
                    // still covers the whole tree and only the emissions are skipped.
                    while(!pending.empty()) {
                        // listFiles returns null for an entry that is not a readable directory or
                        // on an I/O error, and such folders are skipped. pop takes the most
                        // recently pushed folder, so the walk is depth-first: if root holds
                        // folders A then B, both are pushed and B is walked next.
                        File[] children = ((File)pending.pop()).listFiles();
                        if (children != null) {
                            File[] entries = children;
                            int count = children.length;

                            for(int index = 0; index < count; ++index) {
                                File file = entries[index];
                                // Directories go back on the stack. Files match on their
                                // extension in any case, so "A.PDF" is kept and a name like
                                // "mydoc" with no dot is skipped.
                                if (file.isDirectory()) {
                                    // Only directories are pushed, so each later pop is a folder
                                    // found under a starting one.
                                    pending.add(file);
                                } else if (file.getName().toLowerCase(Locale.ROOT).endsWith(".doc") || file.getName().toLowerCase(Locale.ROOT).endsWith(".dot") || file.getName().toLowerCase(Locale.ROOT).endsWith(".docx") || file.getName().toLowerCase(Locale.ROOT).endsWith(".dotx") || file.getName().toLowerCase(Locale.ROOT).endsWith(".xls") || file.getName().toLowerCase(Locale.ROOT).endsWith(".xlsx") || file.getName().toLowerCase(Locale.ROOT).endsWith(".xltm") || file.getName().toLowerCase(Locale.ROOT).endsWith(".xltx") || file.getName().toLowerCase(Locale.ROOT).endsWith(".csv") || file.getName().toLowerCase(Locale.ROOT).endsWith(".ppt") || file.getName().toLowerCase(Locale.ROOT).endsWith(".pptx") || file.getName().toLowerCase(Locale.ROOT).endsWith(".pdf")) {
                                    // Size and modification time come from java.io.File, which
                                    // reports 0 for a file removed between listing and reading.
                                    DocumentRecord doc = new DocumentRecord();
                                    doc.name = file.getName();
                                    doc.path = file.getPath();
                                    doc.size = file.length();
                                    doc.lastModified = file.lastModified();
                                    // Every record starts not starred and with locked set to true.
                                    doc.starred = false;
                                    doc.locked = true;
                                    // A record is emitted only while the subscriber is still
                                    // attached; otherwise it is built and dropped.
                                    if (!emitter.isDisposed() && !emitter.isDisposed()) {
                                        observer.onNext(doc);
                                    }
                                }
                            }
                        }
                    }

                    // Completion is sent once, after every folder is walked. If the emitter is
                    // already disposed, it is not sent.
                    if (!emitter.isDisposed() && !emitter.isDisposed()) {
                        // onComplete releases the emitter itself.
                        observer.onComplete();
                    }
                    break;
                }
            default:
                {
                    ObservableEmitter<DocumentRecord> observer = emitter;
                    int initialMode = com.briteto.pdfreader.pdfviewer.search.SearchActivity.initialMode;
                    // Same depth-first walk as mode 0: pop a folder, push its subfolders, test
                    // each file's lowercased extension.
                    while(!pending.empty()) {
                        File[] children = ((File)pending.pop()).listFiles();
                        if (children != null) {
                            File[] entries = children;
                            int count = children.length;

                            for(int index = 0; index < count; ++index) {
                                File file = entries[index];
                                if (file.isDirectory()) {
                                    pending.add(file);
                                } else if (file.getName().toLowerCase(Locale.ROOT).endsWith(".doc") || file.getName().toLowerCase(Locale.ROOT).endsWith(".dot") || file.getName().toLowerCase(Locale.ROOT).endsWith(".docx") || file.getName().toLowerCase(Locale.ROOT).endsWith(".dotx") || file.getName().toLowerCase(Locale.ROOT).endsWith(".xls") || file.getName().toLowerCase(Locale.ROOT).endsWith(".xlsx") || file.getName().toLowerCase(Locale.ROOT).endsWith(".xltm") || file.getName().toLowerCase(Locale.ROOT).endsWith(".xltx") || file.getName().toLowerCase(Locale.ROOT).endsWith(".csv") || file.getName().toLowerCase(Locale.ROOT).endsWith(".ppt") || file.getName().toLowerCase(Locale.ROOT).endsWith(".pptx") || file.getName().toLowerCase(Locale.ROOT).endsWith(".pdf")) {
                                    DocumentRecord doc = new DocumentRecord();
                                    doc.name = file.getName();
                                    doc.path = file.getPath();
                                    doc.size = file.length();
                                    doc.lastModified = file.lastModified();
                                    doc.starred = false;
                                    doc.locked = true;
                                    if (!emitter.isDisposed() && !emitter.isDisposed()) {
                                        observer.onNext(doc);
                                    }
                                }
                            }
                        }
                    }

                    // Completion follows the whole walk and is skipped once the emitter is
                    // disposed.
                    if (!emitter.isDisposed() && !emitter.isDisposed()) {
                        // onComplete releases the emitter itself.
                        observer.onComplete();
                    }
                    break;
                }
        }
    }
}
