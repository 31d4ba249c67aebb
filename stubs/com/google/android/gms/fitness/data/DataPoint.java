// Stand-in for the Google Fit client library (play-services-fitness is not served and the Fit
// service can't be had); README "Stand-ins (stubs/)". Here: one reading at one time.
package com.google.android.gms.fitness.data;

import java.io.Serializable;
import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import records.DataSource;
import records.Field;

public final class DataPoint implements Serializable {
    private final Map<Field, Object> values = new EnumMap<>(Field.class);
    private long timestampMillis;

    /** The point joins the source's data set through DataSet.add. */
    public static DataPoint create(DataSource source) {
        return new DataPoint();
    }

    public DataPoint setTimestamp(long timestamp, TimeUnit unit) {
        timestampMillis = unit.toMillis(timestamp);
        return this;
    }

    public long getTimestamp(TimeUnit unit) {
        return unit.convert(timestampMillis, TimeUnit.MILLISECONDS);
    }

    public Value getValue(Field field) {
        return new Value(values, field);
    }
}
