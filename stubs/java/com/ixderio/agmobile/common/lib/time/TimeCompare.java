// Stand-in for the maker's framework class com.ixderio.agmobile.common.lib.time.TimeCompare
// (not served by any registry); written from this app's callers.
package com.ixderio.agmobile.common.lib.time;

/** Result of TimeUtil.compareDate: the later date minus the earlier, in the unit asked for. */
public class TimeCompare {

    private final long difference;

    public TimeCompare(long difference) {
        this.difference = difference;
    }

    public long getDifference() {
        return difference;
    }
}
