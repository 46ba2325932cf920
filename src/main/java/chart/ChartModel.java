/*
 * Holds a table element built on a GsoRecord of ControlKind.Table: an optional table structure,
 * its TableInfo settings, and rows of ModelState entries. copy() makes a fresh ChartModel, takes
 * the base fields through copyBase, then copies table, settings and entries field by field, and
 * clone() returns that copy.
 */
package chart;

import java.util.ArrayList;

import app.state.OpenAdLoadCallback;

import records.GsoRecord;

import model.copy.ModelState;
import model.copy.PlainCopy;
import model.copy.StateList;

public final class ChartModel extends BodyElement {

    public OpenAdLoadCallback table;
    public com.facebook.TableInfo settings;
    /**
     * Rows, each a StateList of ModelState items; the constructor replaces this initial list with
     * another empty one.
     */
    public ArrayList entries = new ArrayList();
    public ctrldata.ControlData ctrlData;

    public ChartModel() {
        super(new GsoRecord(ControlKind.Table));
        // A new model starts with no table structure and fresh settings.
        this.table = null;
        this.settings = new com.facebook.TableInfo();
        this.entries = new ArrayList();
    }

    // deep copy of the table, the settings and the entries
    @Override
    public final BodyElement copy() {
        ChartModel copy = new ChartModel();
        copy.copyBase(this);
        // A null table stays null in the copy; otherwise a new holder built with 19 receives the
        // source through copyFrom.
        if (this.table != null) {
            copy.table = new OpenAdLoadCallback(19);
            copy.table.copyFrom(this.table);
        } else {
            copy.table = null;
        }
        com.facebook.TableInfo copySettings = copy.settings;
        Object copyC = copySettings.c;
        ArrayList copyE = (ArrayList) copySettings.cellZones;
        Object sourceC = this.settings.c;
        // Plain assignment, so c refers to the same object in both models.
        copySettings.c = this.settings.c;
        copySettings.rowCount = this.settings.rowCount;
        copySettings.columnCount = this.settings.columnCount;
        ArrayList sourceD = (ArrayList) this.settings.rowCellCounts;
        // Row cell counts are appended to the copy's existing list rather than replacing it.
        for (Object item : sourceD) {
            Integer integer = (Integer) item;
            ((ArrayList) copySettings.rowCellCounts).add(integer);
        }
        // Zones are cleared first, then one new PlainCopy is added per source zone, so both models
        // hold the same zone count.
        copyE.clear();
        ArrayList sourceE = (ArrayList) this.settings.cellZones;
        for (Object item : sourceE) {
            PlainCopy ignored = (PlainCopy) item;
            PlainCopy plainCopy = new PlainCopy();
            copyE.add(plainCopy);
        }
        // Each row gets a new StateList filled with clone() results of the source items, so
        // changing the copy's rows leaves the source lists alone.
        for (Object row : entries) {
            StateList sourceRow = (StateList) row;
            StateList rowCopy = new StateList();
            ArrayList rowItems = sourceRow.items;
            for (Object s : rowItems) {
                ModelState state = (ModelState) s;
                Object stateClone = state.clone();
                rowCopy.items.add(stateClone);
            }
            copy.entries.add(rowCopy);
        }
        return copy;
    }

    @Override
    public final Object clone() {
        // Returns a ChartModel built by copy(), not Object's field-by-field clone.
        return copy();
    }
}
