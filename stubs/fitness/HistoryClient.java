// Stand-in for the Google Fit client library (play-services-fitness is not served and the Fit
// service can't be had); README "Stand-ins (stubs/)". Here: deletes data and sessions.
package fitness;

import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import records.Session;
import requests.DataDeleteRequest;
import requests.SessionInsertRequest;

public final class HistoryClient {
    private final FitStore store;

    HistoryClient(FitStore store) {
        this.store = store;
    }

    /**
     * Sessions that lie wholly in the range go with their data (deleteAllSessions); of the others,
     * the data points in the range go (deleteAllData).
     */
    public Task<Void> deleteData(DataDeleteRequest request) {
        long from = request.getStartTime(TimeUnit.MILLISECONDS);
        long to = request.getEndTime(TimeUnit.MILLISECONDS);
        try {
            List<SessionInsertRequest> entries = store.load();
            entries.removeIf(entry -> request.deleteAllSessions() && inRange(entry.getSession(), from, to));
            if (request.deleteAllData()) {
                for (SessionInsertRequest entry : entries) {
                    for (DataSet dataSet : entry.getDataSets()) {
                        dataSet.getDataPoints().removeIf(point -> point.getTimestamp(TimeUnit.MILLISECONDS) >= from
                                && point.getTimestamp(TimeUnit.MILLISECONDS) <= to);
                    }
                }
            }
            store.save(entries);
            return Tasks.forResult(null);
        } catch (IOException e) {
            return Tasks.forException(e);
        }
    }

    private static boolean inRange(Session session, long from, long to) {
        return session.getStartTime(TimeUnit.MILLISECONDS) >= from && session.getEndTime(TimeUnit.MILLISECONDS) <= to;
    }
}
