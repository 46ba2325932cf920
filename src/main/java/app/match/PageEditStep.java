/*
 * Contract shared by the matchers: start and end bounds, two actions against a store, and apply.
 */
package app.match;

import app.heartbeat.HeartBeatStore;
import blocks.BlockList;

public interface PageEditStep
{
    int getStart();
    boolean matchesAt(HeartBeatStore entry);
    boolean matchesAlternate(HeartBeatStore entry);
    void apply(BlockList list);
    int getEnd();
}
