package com.bumptech.glide.load.engine;

import androidx.core.util.Pools;

/**
 * The app's disk cache provider for Glide's decode jobs. It sits in Glide's package so that the
 * app's decode-job pool (PolyHolder type 2, MultiHandler's pool factory) can build the jobs, whose
 * constructor Glide keeps package-private.
 */
public interface DiskCacheSource extends DecodeJob.DiskCacheProvider {

    /** A new decode job that reads the disk cache of [provider] and returns itself to [pool]. */
    @SuppressWarnings("unchecked")
    static Object newDecodeJob(Object provider, Object pool) {
        return new DecodeJob<>((DecodeJob.DiskCacheProvider) provider, (Pools.Pool<DecodeJob<?>>) pool);
    }
}
