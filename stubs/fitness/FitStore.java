// Stand-in for the Google Fit client library (play-services-fitness is not served and the Fit
// service can't be had); README "Stand-ins (stubs/)". Here: the store, the inserted sessions with
// their data sets, in one file of the app's files folder.
package fitness;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import requests.SessionInsertRequest;

final class FitStore {
    private final File file;

    FitStore(Context context) {
        file = new File(context.getFilesDir(), "fit_store.ser");
    }

    @SuppressWarnings("unchecked")
    List<SessionInsertRequest> load() throws IOException {
        if (!file.exists()) {
            return new ArrayList<>();
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return (List<SessionInsertRequest>) in.readObject();
        } catch (ClassNotFoundException e) {
            throw new IOException(e);
        }
    }

    void save(List<SessionInsertRequest> entries) throws IOException {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(entries);
        }
    }

    void clear() throws IOException {
        if (file.exists() && !file.delete()) {
            throw new IOException("Cannot delete " + file);
        }
    }
}
