/*
 * Static utility, not instantiable, that builds a new Context whose configuration carries the
 * stored language, with en as the default, for a screen to use as its base context.
 */
package locale;

import android.content.Context;
import android.content.res.Configuration;
import android.preference.PreferenceManager;

import java.util.Locale;

/**
 * Gives a screen's base context the language that the language preference stores.
 */
public final class LocaleContextWrapper {
    private LocaleContextWrapper() {
    }

    public static Context wrap(Context context) {
        String language = PreferenceManager.getDefaultSharedPreferences(context).getString("PREFS_KEY_LANGUAGE", "en");
        Locale locale = new Locale(language);
        // setDefault also changes the JVM-wide default locale, so locale-dependent formatting
        // elsewhere in the process follows the preference.
        Locale.setDefault(locale);
        // A fresh configuration that sets only the locale, so that AppCompat's own overrides stay.
        Configuration configuration = new Configuration();
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }
}
