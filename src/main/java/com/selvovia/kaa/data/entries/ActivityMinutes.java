package com.selvovia.kaa.data.entries;

/**
 * Minutes of one convertible activity in a day's log.
 */
public class ActivityMinutes {
    private long activityId;
    private int minutes;

    public ActivityMinutes(long activityId, int minutes) {
        this.activityId = activityId;
        this.minutes = minutes;
    }

    public long getActivityId() {
        return activityId;
    }

    public int getMinutes() {
        return minutes;
    }
}
