/*
 * Bundles a DelegateHolder and a RenderPool, both created fresh per instance, with a mutable long
 * version.
 */
package app.render.state;

import app.model.DelegateHolder;

import pool.RenderPool;

public final class RenderFrame {
    public final DelegateHolder buffer = new DelegateHolder(24);
    public final RenderPool pool = new RenderPool();
    public long version;
}
