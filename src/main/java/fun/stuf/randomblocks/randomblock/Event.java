/*
 * A named, weighted outcome of type GOOD, NEUTRAL or BAD, run on a block break.
 */
package fun.stuf.randomblocks.randomblock;

import fun.stuf.randomblocks.events.RandomBlockBreakEvent;

public interface Event {

    public enum EventType { GOOD, NEUTRAL, BAD };

    String getName();
    double getWeight();
    EventType getType();

    void onBreak(RandomBlockBreakEvent e);

}
