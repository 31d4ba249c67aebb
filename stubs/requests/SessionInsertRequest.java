// Stand-in for the Google Fit client library (play-services-fitness is not served and the Fit
// service can't be had); README "Stand-ins (stubs/)". Here: a session with its data, as the
// store keeps it.
package requests;

import com.google.android.gms.fitness.data.DataSet;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import records.Session;

public final class SessionInsertRequest implements Serializable {
    private final Session session;
    private final List<DataSet> dataSets;

    private SessionInsertRequest(Builder builder) {
        session = builder.session;
        dataSets = builder.dataSets;
    }

    public Session getSession() {
        return session;
    }

    public List<DataSet> getDataSets() {
        return dataSets;
    }

    public static final class Builder {
        private Session session;
        private final List<DataSet> dataSets = new ArrayList<>();

        public Builder setSession(Session session) {
            this.session = session;
            return this;
        }

        public Builder addDataSet(DataSet dataSet) {
            dataSets.add(dataSet);
            return this;
        }

        /**
         * In this stub, build makes no checks, whereas the Fit library's build throws for a
         * missing session or one without an end time.
         */
        public SessionInsertRequest build() {
            return new SessionInsertRequest(this);
        }
    }
}
