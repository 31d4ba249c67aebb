// Stand-in for the Google Fit client library (play-services-fitness is not served and the Fit
// service can't be had); README "Stand-ins (stubs/)". Here: inserts and reads sessions.
package fitness;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import records.Session;
import requests.SessionInsertRequest;
import requests.SessionReadRequest;
import responses.SessionReadResponse;

public final class SessionsClient {
    private final FitStore store;

    SessionsClient(FitStore store) {
        this.store = store;
    }

    public Task<Void> insertSession(SessionInsertRequest request) {
        try {
            // This stub makes no permission check, whereas the Fit library fails calls for scopes
            // the account has not granted.
            List<SessionInsertRequest> entries = store.load();
            entries.add(request);
            store.save(entries);
            return Tasks.forResult(null);
        } catch (IOException e) {
            return Tasks.forException(e);
        }
    }

    /** The sessions that overlap the request's time range (and have its name), oldest first. */
    public Task<SessionReadResponse> readSession(SessionReadRequest request) {
        long from = request.getStartTime(TimeUnit.MILLISECONDS);
        long to = request.getEndTime(TimeUnit.MILLISECONDS);
        try {
            List<SessionInsertRequest> found = new ArrayList<>();
            for (SessionInsertRequest entry : store.load()) {
                Session session = entry.getSession();
                if (session.getStartTime(TimeUnit.MILLISECONDS) <= to
                        && session.getEndTime(TimeUnit.MILLISECONDS) >= from
                        && (request.getSessionName() == null || request.getSessionName().equals(session.getName()))) {
                    found.add(entry);
                }
            }
            found.sort(Comparator.comparingLong(entry -> entry.getSession().getStartTime(TimeUnit.MILLISECONDS)));
            return Tasks.forResult(new SessionReadResponse(found, request.getDataTypes()));
        } catch (IOException e) {
            return Tasks.forException(e);
        }
    }
}
