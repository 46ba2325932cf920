package filebrowser;

import com.briteto.pdfreader.pdfviewer.tools.presenter.DocumentPickPresenter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.rxjava3.functions.Function;

/**
 * Narrows queried files to the search text, by the rule of DocumentPickPresenter: the lowercased
 * name contains the text, or the name without extension, or a part of it split on '_', whitespace
 * or '-', is longer than 2 characters and within edit distance 2 of it. An empty search keeps all.
 */
public final class FileNameFilter implements Function<List, List> {
    public final boolean empty;
    public final String search;

    public FileNameFilter(boolean empty, String search) {
        this.empty = empty;
        this.search = search;
    }

    @Override
    public List apply(List files) {
        if (empty) {
            return files;
        }
        List<FileSpec> matches = new ArrayList<>();
        for (Object item : files) {
            if (matches((FileSpec) item)) {
                matches.add((FileSpec) item);
            }
        }
        return matches;
    }

    public boolean matches(FileSpec spec) {
        String name = spec.name.toLowerCase();
        if (name.contains(search)) {
            return true;
        }
        int dot = name.lastIndexOf('.');
        if (dot > 0) {
            name = name.substring(0, dot);
        }
        List<String> parts = new ArrayList<>();
        parts.add(name);
        parts.addAll(Arrays.asList(name.split("[_\\s\\-]")));
        for (String part : parts) {
            if (part.length() > 2 && DocumentPickPresenter.levenshteinDistance(search, part) <= 2) {
                return true;
            }
        }
        return false;
    }
}
