// Stand-in for the Google Fit client library (play-services-fitness is not served and the Fit
// service can't be had); README "Stand-ins (stubs/)". Here: what to delete in a time range.
package requests;

import java.util.concurrent.TimeUnit;

public final class DataDeleteRequest {
    private final long startMillis;
    private final long endMillis;
    private final boolean deleteAllData;
    private final boolean deleteAllSessions;

    private DataDeleteRequest(Builder builder) {
        startMillis = builder.startMillis;
        endMillis = builder.endMillis;
        deleteAllData = builder.deleteAllData;
        deleteAllSessions = builder.deleteAllSessions;
    }

    public long getStartTime(TimeUnit unit) {
        return unit.convert(startMillis, TimeUnit.MILLISECONDS);
    }

    public long getEndTime(TimeUnit unit) {
        return unit.convert(endMillis, TimeUnit.MILLISECONDS);
    }

    public boolean deleteAllData() {
        return deleteAllData;
    }

    public boolean deleteAllSessions() {
        return deleteAllSessions;
    }

    public static final class Builder {
        private long startMillis;
        private long endMillis;
        private boolean deleteAllData;
        private boolean deleteAllSessions;

        public Builder setTimeInterval(long startTime, long endTime, TimeUnit unit) {
            startMillis = unit.toMillis(startTime);
            endMillis = unit.toMillis(endTime);
            return this;
        }

        public Builder deleteAllData() {
            deleteAllData = true;
            return this;
        }

        public Builder deleteAllSessions() {
            deleteAllSessions = true;
            return this;
        }

        /**
         * In this stub, build makes no interval check, whereas the Fit library's build throws
         * unless the start is positive and the end is after it.
         */
        public DataDeleteRequest build() {
            return new DataDeleteRequest(this);
        }
    }
}
