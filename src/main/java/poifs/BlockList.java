/*
 * A general holder whose blockType is fixed by the chosen constructor, which also decides what the
 * untyped owner and blocks slots hold. Each method assumes the matching layout. Lists built
 * through the (int, byte) constructor keep DataBlocks in blocks, and BlockAllocationTableWriter
 * later becomes their owner; chain walks then remove blocks and follow its table. Type 1 pairs a
 * RenderJob with a BackgroundTask, type 2 an AsyncTaskBase with one, type 4 a UnitConverter with a
 * receiver, type 5 a list of PageRenderMode and type 6 a Context with a menu-wrapper cache.
 */
package poifs;

import android.content.Context;
import android.content.IntentFilter;
import android.view.MenuItem;

import com.artifex.mupdf.fitz.Cookie;
import com.briteto.ebook.BackgroundTask;
import com.briteto.ebook.RenderJob;

import androidx.collection.SimpleArrayMap;

import app.pdf.PageRenderMode;
import imaging.ProgressCallback;

import androidx.core.internal.view.SupportMenuItem;

import androidx.appcompat.view.menu.MenuItemWrapperICS;

import app.pdf.editor.CancelSignal;



import task.AsyncTaskBase;

import util.StringHelper;

import ui.UnitConverter;

import app.util.bytes.IntArrayKey;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

public abstract class BlockList {
    public final int blockType;
    /**
     * Depending on blockType, holds the allocation table, a RenderJob, a BackgroundTask, a list, a
     * UnitConverter or a wrapper map.
     */
    public Object owner;
    /**
     * Depending on blockType, holds a DataBlock array, a BackgroundTask, an AsyncTaskBase, a
     * Context or a receiver.
     */
    public Object blocks;

    public BlockList(int n, byte b) {
        this.blockType = n;
        // Type 3 leaves both slots null. Type 7 starts with an empty DataBlock array, and any
        // other type starts with an empty DataBlock array.
        switch (n) {
            case 3: {
                break;
            }
            case 7: {
                this.blocks = new DataBlock[0];
                this.owner = null;
                break;
            }
            default: {
                this.blocks = new DataBlock[0];
                this.owner = null;
            }
        }
    }

    public BlockList(RenderJob renderJob) {
        this.blockType = 1;
        this.owner = renderJob;
        this.blocks = new BackgroundTask(this, renderJob, 0);
    }

    public BlockList(Context context) {
        this.blockType = 6;
        this.blocks = context;
    }

    public BlockList(AsyncTaskBase asyncTaskBase) {
        this.blockType = 2;
        this.blocks = asyncTaskBase;
        // Here the task goes in owner and the AsyncTaskBase in blocks, the reverse of type 1;
        // cancel2 and execute3 rely on this placement.
        this.owner = new BackgroundTask(this, asyncTaskBase, 1);
    }

    /**
     * Builds n PageRenderMode entries; n of zero or less gives an empty list.
     */
    public BlockList(int n) {
        this.blockType = 5;
        this.owner = new ArrayList();
        for (int i = 0; i < n; ++i) {
            ((ArrayList) this.owner).add(new PageRenderMode());
        }
    }

    public BlockList(UnitConverter unitConverter) {
        this.blockType = 4;
        this.owner = unitConverter;
    }

    /**
     * Returns (n - n2) / n3 as a float; for example (30, 10, 40) gives 0.5, and an n3 of 0 yields
     * infinity or NaN instead of an exception.
     */
    public static float progress(int n, int n2, int n3) {
        return (float) (n - n2) / (float) n3;
    }

    private void releaseResources() {
    }

    private void initResources() {
    }

    /**
     * Every type other than 1 takes the default path, which expects a BackgroundTask in owner and
     * an AsyncTaskBase in blocks.
     */
    public void cancel2() {
        switch (this.blockType) {
            case 1: {
                BackgroundTask backgroundTask = (BackgroundTask) this.blocks;
                backgroundTask.cancel(true);
                Cookie cookie = ((RenderJob) this.owner).cookie;
                if (cookie != null) {
                    cookie.abort();
                }
                try {
                    // Waits for the cancelled task to settle; interruption, execution failure and
                    // cancellation are all ignored here.
                    backgroundTask.get();
                } catch (InterruptedException | ExecutionException executionException) {
                } catch (CancellationException cancellationException) {
                }
                break;
            }
            default: {
                ((BackgroundTask) this.owner).cancel(true);
                // A null target skips its cancel call, but the task itself has already been
                // cancelled.
                CancelSignal nativePdfHandle = (CancelSignal) ((AsyncTaskBase) this.blocks).target;
                if (nativePdfHandle != null) {
                    nativePdfHandle.cancel();
                }
            }
        }
    }

    public abstract void activate();

    /**
     * For type 4: unregisters the receiver kept in blocks from the UnitConverter's context, then
     * clears the slot.
     */
    public void unregisterReceiver() {
        com.facebook.internal.BlockListReceiver receiver = (com.facebook.internal.BlockListReceiver) this.blocks;
        if (receiver != null) {
            // Android throws IllegalArgumentException for a receiver that is not registered; it is
            // swallowed so the slot is still cleared.
            try {
                ((UnitConverter) this.owner).context.unregisterReceiver(receiver);
            } catch (IllegalArgumentException unused) {
            }
            this.blocks = null;
        }
    }

    public abstract IntentFilter createIntentFilter();

    /**
     * Starts the BackgroundTask held in owner, which matches the type 2 layout.
     */
    public void execute3(Object... objectArray) {
        ((BackgroundTask) this.owner).execute(objectArray);
    }

    public abstract int getViewType();

    /**
     * For type 6: each SupportMenuItem is wrapped once and the same wrapper is returned on later
     * calls. The map in owner is created on first use, and the wrapper is built with the Context
     * in blocks. Any other item is returned unchanged.
     */
    public MenuItem wrapMenuItem(MenuItem item) {
        if (item instanceof SupportMenuItem) {
            SupportMenuItem actionMenuItem = (SupportMenuItem) item;
            if (this.owner == null) {
                this.owner = new SimpleArrayMap(0);
            }
            MenuItem wrapped = (MenuItem) ((SimpleArrayMap) this.owner).get(actionMenuItem);
            if (wrapped == null) {
                wrapped = new MenuItemWrapperICS((Context) this.blocks, actionMenuItem);
                ((SimpleArrayMap) this.owner).put(actionMenuItem, wrapped);
            }
            return wrapped;
        }
        return item;
    }

    public abstract void finish();

    public abstract void bind(Object object);

    public abstract void refresh();

    public abstract void unbind(Object object);

    public void readType() {
        int type = this.blockType;
    }

    public abstract void setCallback(ProgressCallback callback);

    public abstract void stop();

    /**
     * Unregistering first means this list has at most one registered receiver; since that also
     * leaves blocks null, a new receiver is created for every registration.
     */
    public void registerReceiver() {
        unregisterReceiver();
        IntentFilter filter = createIntentFilter();
        if (filter.countActions() == 0) {
            return;
        }
        if (this.blocks == null) {
            this.blocks = new com.facebook.internal.BlockListReceiver(this, 4);
        }
        ((UnitConverter) this.owner).context.registerReceiver((com.facebook.internal.BlockListReceiver) this.blocks, filter);
    }

    public abstract void begin();

    public abstract void pause();

    /**
     * Hands out each block once: the slot is nulled on removal, so removing the same index again
     * throws IOException.
     */
    public DataBlock removeSmallBlock(int n) throws IOException {
        try {
            DataBlock[] dataBlockArray = (DataBlock[]) this.blocks;
            DataBlock dataBlock = dataBlockArray[n];
            if (dataBlock != null) {
                dataBlockArray[n] = null;
                return dataBlock;
            }
            throw new IOException("block[ " + n + " ] already removed - does your POIFS have circular or duplicate block references?");
        } catch (ArrayIndexOutOfBoundsException arrayIndexOutOfBoundsException) {
            // An index outside the array, including a negative one, is reported as an IOException
            // whose message is built from n and the array length.
            StringBuilder builder = StringHelper.startWith(n, "Cannot remove block[ ", " ]; out of range[ 0 - ");
            String message = com.google.android.gms.internal.firebase_ml.a_2.p(" ]", ((DataBlock[]) this.blocks).length, 1, builder);
            throw new IOException(message);
        }
    }

    /**
     * Follows the same rule as removeSmallBlock, for the big blocks.
     */
    public DataBlock removeBigBlock(int n) throws IOException {
        try {
            DataBlock[] streamBlockArray = (DataBlock[]) this.blocks;
            DataBlock streamBlock = streamBlockArray[n];
            if (streamBlock != null) {
                streamBlockArray[n] = null;
                return streamBlock;
            }
            throw new IOException("block[ " + n + " ] already removed - does your POIFS have circular or duplicate block references?");
        } catch (ArrayIndexOutOfBoundsException arrayIndexOutOfBoundsException) {
            StringBuilder builder = StringHelper.startWith(n, "Cannot remove block[ ", " ]; out of range[ 0 - ");
            String message = com.google.android.gms.internal.firebase_ml.a_2.p(" ]", ((DataBlock[]) this.blocks).length, 1, builder);
            throw new IOException(message);
        }
    }

    /**
     * Walks a chain from index n: each step removes block n and moves to table.values[n], stopping
     * at -2. For example, entries [1, -2] with start 0 return blocks 0 and 1. A removal failure
     * ends the walk quietly when n equals n2, or when the first index is 0; any other failure is
     * rethrown.
     */
    public DataBlock[] readSmallBlocks(int n, int n2) {
        try {
            BlockAllocationTableWriter allocationTable = (BlockAllocationTableWriter) this.owner;
            // BlockAllocationTableWriter.writeBlocks must already have registered as owner.
            if (allocationTable == null) {
                throw new IOException("Improperly initialized list: no block allocation table provided");
            }
            ArrayList<DataBlock> list = new ArrayList<>();
            boolean first = true;
            // -2 marks the end of a block chain
            while (n != -2) {
                try {
                    list.add(this.removeSmallBlock(n));
                    IntArrayKey table = allocationTable.table;
                    // This check runs after the removal, so an index past the table's end has
                    // already lost its block; the IndexOutOfBoundsException is not caught below.
                    if (n >= table.length) {
                        throw new IndexOutOfBoundsException(n + " not accessible in a list of length " + table.length);
                    }
                    n = table.values[n];
                    first = false;
                } catch (IOException iOException) {
                    if (n == n2) {
                        BlockAllocationTableWriter.LOG.getClass();
                    } else {
                        if (n != 0 || !first) {
                            throw iOException;
                        }
                        BlockAllocationTableWriter.LOG.getClass();
                    }
                    n = -2;
                }
            }
            return list.toArray(new DataBlock[list.size()]);
        } catch (IOException iOException) {
            // The IOException leaves through sneakyThrow without being wrapped, so callers can
            // receive it without declaring it.
            throw sneakyThrow(iOException);
        }
    }

    /**
     * Same chain walk as readSmallBlocks, for the big blocks.
     */
    public DataBlock[] readBigBlocks(int n, int n2) {
        try {
            BlockAllocationTableWriter allocationTable = (BlockAllocationTableWriter) this.owner;
            if (allocationTable == null) {
                throw new IOException("Improperly initialized list: no block allocation table provided");
            }
            ArrayList<DataBlock> list = new ArrayList<>();
            boolean first = true;
            // -2 marks the end of a block chain
            while (n != -2) {
                try {
                    list.add(this.removeBigBlock(n));
                    IntArrayKey table = allocationTable.table;
                    if (n >= table.length) {
                        throw new IndexOutOfBoundsException(n + " not accessible in a list of length " + table.length);
                    }
                    n = table.values[n];
                    first = false;
                } catch (IOException iOException) {
                    if (n == n2) {
                        BlockAllocationTableWriter.LOG.getClass();
                    } else {
                        if (n != 0 || !first) {
                            throw iOException;
                        }
                        BlockAllocationTableWriter.LOG.getClass();
                    }
                    n = -2;
                }
            }
            return list.toArray(new DataBlock[list.size()]);
        } catch (IOException iOException) {
            throw sneakyThrow(iOException);
        }
    }

    /**
     * Rethrows any Throwable unwrapped by casting it to an inferred unchecked type; the declared
     * return type lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
