package com.garrevio.whitelabel.models.business;

import org.joda.time.DateTime;

import java.util.List;
import java.util.Locale;

public class Store {
    public String name;
    public String addressLine1;
    public int collectionBuildTimeMins;
    public TimeTable timeTableToday;
    public SssPosTimes sssPosTimes;
    // Kilometres from the user; null when not known.
    public Double distance;

    /**
     * A short label of the distance, in miles or kilometres; blank when the distance is not known.
     */
    public String getDistanceLabel(boolean inMiles) {
        if (distance == null) {
            return "";
        }
        return inMiles
                ? String.format(Locale.US, "%.1f mi", distance / 1.609344)
                : String.format(Locale.US, "%.1f km", distance);
    }

    public static class TimeTable {
        public List<TimeSegment> timeSegmentsCollection;
    }

    public static class TimeSegment {
        public DateTime startTime;
        public DateTime endTime;
    }

    public static class SssPosTimes {
        public String collectionReadyTime;
    }
}
