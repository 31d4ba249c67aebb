// Stand-in for the Google Fit client library (play-services-fitness is not served and the Fit
// service can't be had); README "Stand-ins (stubs/)". Here: the Fit permissions the app asks
// for, as scopes that the served GoogleSignIn checks and requests.
package fitness;

import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignInOptionsExtension;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.fitness.data.DataType;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class FitnessOptions implements GoogleSignInOptionsExtension {
    private final List<Scope> scopes;

    private FitnessOptions(Set<Scope> scopes) {
        this.scopes = new ArrayList<>(scopes);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public int getExtensionType() {
        return FITNESS;
    }

    @Override
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("scopes", new ArrayList<>(scopes));
        return bundle;
    }

    @Override
    public List<Scope> getImpliedScopes() {
        return scopes;
    }

    public static final class Builder {
        private final Set<Scope> scopes = new LinkedHashSet<>();

        /** Read access. */
        public Builder addDataType(DataType dataType) {
            return addDataType(dataType, 0);
        }

        /** access: 0 read, 1 write. */
        public Builder addDataType(DataType dataType, int access) {
            // Here, any access other than 1 counts as read, whereas the Fit library's builder
            // rejects values other than 0 and 1.
            scopes.add(new Scope(dataType.scope + (access == 1 ? ".write" : ".read")));
            return this;
        }

        public FitnessOptions build() {
            return new FitnessOptions(scopes);
        }
    }
}
