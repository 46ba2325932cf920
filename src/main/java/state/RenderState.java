/*
 * A mutable holder for position counters and a visibility flag, plus a TaskDispatcher and
 * ShortWrapper made for each instance.
 */
package state;

import app.util.bytes.ShortWrapper;

import app.core.TaskDispatcher;

public final class RenderState {
    public int offset,index,count;
    public boolean visible;
    public final TaskDispatcher buffer=new TaskDispatcher(4);
    public final ShortWrapper pool=new ShortWrapper(1);
}
