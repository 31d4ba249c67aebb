// Stand-in for the Google Fit client library (play-services-fitness is not served and the Fit
// service can't be had); README "Stand-ins (stubs/)". Here: one field of a data point.
package com.google.android.gms.fitness.data;

import java.util.Map;

import records.Field;

public final class Value {
    private final Map<Field, Object> values;
    private final Field field;

    Value(Map<Field, Object> values, Field field) {
        this.values = values;
        this.field = field;
    }

    public void setString(String value) {
        values.put(field, value);
    }

    /**
     * Stores any int without the Fit library's check that the field's format holds ints.
     */
    public void setInt(int value) {
        values.put(field, value);
    }

    @Override
    public String toString() {
        return String.valueOf(values.get(field));
    }
}
