// Stand-in for the Google Fit client library (play-services-fitness is not served and the Fit
// service can't be had); README "Stand-ins (stubs/)". Here: where a data set comes from.
package records;

import com.google.android.gms.fitness.data.DataType;

import java.io.Serializable;

public final class DataSource implements Serializable {
    private final String appPackageName;
    private final String streamName;
    private final DataType dataType;
    /** 0 = raw data, as the app writes it. */
    private final int type;

    private DataSource(Builder builder) {
        appPackageName = builder.appPackageName;
        streamName = builder.streamName;
        dataType = builder.dataType;
        type = builder.type;
    }

    public DataType getDataType() {
        return dataType;
    }

    public static final class Builder {
        private String appPackageName;
        private String streamName;
        private DataType dataType;
        private int type;

        public Builder setAppPackageName(String appPackageName) {
            this.appPackageName = appPackageName;
            return this;
        }

        public Builder setStreamName(String streamName) {
            this.streamName = streamName;
            return this;
        }

        public Builder setDataType(DataType dataType) {
            this.dataType = dataType;
            return this;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        /**
         * In this stub, build makes no checks, so an unset type means raw and the data type may be
         * null, whereas the Fit library's build throws when either is unset.
         */
        public DataSource build() {
            return new DataSource(this);
        }
    }
}
