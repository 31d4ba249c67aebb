// Stand-in for the Google Fit client library (play-services-fitness is not served and the Fit
// service can't be had); README "Stand-ins (stubs/)". Here: the points of one data source.
package com.google.android.gms.fitness.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import records.DataSource;

public final class DataSet implements Serializable {
    private final DataType dataType;
    private final List<DataPoint> dataPoints = new ArrayList<>();

    private DataSet(DataType dataType) {
        this.dataType = dataType;
    }

    /**
     * Keeps only the source's data type, whereas Google Fit's DataSet keeps the source too.
     */
    public static DataSet create(DataSource source) {
        return new DataSet(source.getDataType());
    }

    public void add(DataPoint point) {
        dataPoints.add(point);
    }

    public DataType getDataType() {
        return dataType;
    }

    public List<DataPoint> getDataPoints() {
        return dataPoints;
    }
}
