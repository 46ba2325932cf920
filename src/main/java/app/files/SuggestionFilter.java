/*
 * Filters either a FileListAdapter's documents by name or a CursorAdapter's rows by query; which
 * one depends on the constructor used. Filter runs performFiltering on a worker thread and
 * publishResults on the UI thread. In mode 0, owner.filteredItems is read off the UI thread and
 * owner.items is swapped only when results are published. The no-argument constructor leaves
 * source null, so a CursorAdapter must be assigned before any filtering.
 */
package app.files;

import android.database.Cursor;
import android.widget.Filter;
import android.widget.Filterable;

import app.pdf.model.DocumentRecord;

import java.util.ArrayList;

import androidx.cursoradapter.widget.CursorAdapter;

public final class SuggestionFilter extends Filter {
    /**
     * 0 means document-name filtering and 1 means cursor filtering; it is fixed at construction.
     */
    public final int mode;
    public Filterable source;

    public SuggestionFilter() {
        this.mode = 1;
    }

    public SuggestionFilter(FileListAdapter source) {
        this.mode = 0;
        this.source = source;
    }

    @Override // android.widget.Filter
    public CharSequence convertResultToString(Object obj) {
        switch (mode) {
            case 1:
                // In mode 1 the source must be a CursorAdapter or this cast throws.
                return ((CursorAdapter) this.source).convertToString((Cursor) obj);
            default:
                return super.convertResultToString(obj);
        }
    }

    @Override // android.widget.Filter
    public final FilterResults performFiltering(CharSequence constraint) {
        switch (mode) {
            case 0: {
                FileListAdapter owner = (FileListAdapter) this.source;
                // Matching ignores case and surrounding spaces: "  Rep " becomes "rep", which
                // matches a record named "Report.pdf". A null constraint throws here.
                String filterText = constraint.toString().toLowerCase().trim();
                ArrayList result;
                // An empty filter publishes the filteredItems list itself, not a copy, so items
                // and filteredItems then share one list.
                if (filterText.isEmpty()) {
                    // owner.items is assigned only on the UI thread in publishResults.
                    result = owner.filteredItems;
                } else {
                    ArrayList matches = new ArrayList();
                    ArrayList allItems = owner.filteredItems;
                    int size = allItems.size();
                    for (int i = 0; i < size; i++) {
                        Object item = allItems.get(i);
                        // Entries that are not a DocumentRecord, nulls included, never appear in
                        // the result.
                        if (item != null && (item instanceof DocumentRecord)) {
                            DocumentRecord documentRecord = (DocumentRecord) item;
                            // Each record's name must be non-null, or filtering throws.
                            if (documentRecord.name.toLowerCase().contains(filterText)) {
                                matches.add(documentRecord);
                            }
                        }
                    }
                    result = matches;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }
            default: {
                // The adapter runs its own query here on the filter's background thread.
                Cursor cursor = ((CursorAdapter) this.source).runQueryOnBackgroundThread(constraint);
                FilterResults filterResults = new FilterResults();
                // A null cursor is reported as zero rows with no values.
                if (cursor != null) {
                    filterResults.count = cursor.getCount();
                    filterResults.values = cursor;
                } else {
                    filterResults.count = 0;
                    filterResults.values = null;
                }
                return filterResults;
            }
        }
    }

    @Override // android.widget.Filter
    public final void publishResults(CharSequence constraint, FilterResults results) {
        switch (mode) {
            case 0: {
                FileListAdapter owner = (FileListAdapter) this.source;
                // Replaces the shown list and redraws every row.
                owner.items = (ArrayList) results.values;
                owner.notifyDataSetChanged();
                break;
            }
            default: {
                CursorAdapter adapter = (CursorAdapter) this.source;
                Cursor cursor = adapter.getCursor();
                Object newCursor = results.values;
                // The adapter switches only to a non-null cursor that differs from the current
                // one, and changeCursor closes the old cursor; a null result keeps the rows
                // already shown.
                if (newCursor != null && newCursor != cursor) {
                    adapter.changeCursor((Cursor) newCursor);
                    break;
                }
                break;
            }
        }
    }
}
