// Stand-in for the Google Fit client library (play-services-fitness is not served and the Fit
// service can't be had); README "Stand-ins (stubs/)". Here: the sessions a read found, oldest
// first, each with its data sets of the types read.
package responses;

import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;

import java.util.ArrayList;
import java.util.List;

import records.Session;
import requests.SessionInsertRequest;

public final class SessionReadResponse {
    private final List<SessionInsertRequest> found;
    private final List<DataType> dataTypes;

    public SessionReadResponse(List<SessionInsertRequest> found, List<DataType> dataTypes) {
        this.found = found;
        this.dataTypes = dataTypes;
    }

    /** A new list each call: the caller may remove from it. */
    public List<Session> getSessions() {
        List<Session> sessions = new ArrayList<>();
        for (SessionInsertRequest entry : found) {
            sessions.add(entry.getSession());
        }
        return sessions;
    }

    /**
     * In this stub, a session that is not in this response gives an empty list, whereas the Fit
     * library's getDataSet throws for it.
     */
    public List<DataSet> getDataSet(Session session) {
        List<DataSet> dataSets = new ArrayList<>();
        for (SessionInsertRequest entry : found) {
            if (entry.getSession() == session) {
                for (DataSet dataSet : entry.getDataSets()) {
                    if (dataTypes.contains(dataSet.getDataType())) {
                        dataSets.add(dataSet);
                    }
                }
            }
        }
        return dataSets;
    }
}
