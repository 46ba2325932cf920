/*
 * Base for snapshots whose copyFrom fills one object from another. copyFields copies the scalar
 * fields and the contents of envelopes, so afterwards the two snapshots share none of those
 * arrays.
 */
package app.state;

import java.util.ArrayList;

import app.pdf.MultiPurposeHolder;
import blocks.LinkTable;
import math.matrix.PairedVectors;
import app.callbacks.CallbackHub;

public abstract class Snapshot
{
    public long stamp;
    public int mode;
    public int count;
    public final LinkTable links = new LinkTable();
    public final MultiPurposeHolder envelopes = new MultiPurposeHolder(22);

    protected Snapshot()
    {
    }

    public abstract void copyFrom(Snapshot snapshot);

    public final void copyFields(Snapshot other)
    {
        this.stamp = other.stamp;
        this.mode = other.mode;
        this.count = other.count;
        // The primary array is cloned, so later writes to either snapshot's array do not reach the
        // other.
        MultiPurposeHolder source = other.envelopes;
        MultiPurposeHolder target = this.envelopes;
        ((CallbackHub)target.primary).target = ((double[])((CallbackHub)source.primary).target).clone();
        ArrayList targetPairs = (ArrayList)target.secondary;
        // Cleared first so the target ends with exactly as many pairs as the source.
        targetPairs.clear();
        ArrayList sourcePairs = (ArrayList)source.secondary;
        // Deep copy: every pair gets its own cloned arrays
        for(int i = 0, size = sourcePairs.size(); i < size; i++)
        {
            // Each element must be a PairedVectors whose vector targets are double arrays, else
            // the casts throw.
            PairedVectors pair = (PairedVectors)sourcePairs.get(i);
            PairedVectors copy = new PairedVectors();
            copy.vectorA.target = ((double[])pair.vectorA.target).clone();
            copy.vectorB.target = ((double[])pair.vectorB.target).clone();
            targetPairs.add(copy);
        }
    }
}
