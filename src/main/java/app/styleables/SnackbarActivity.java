/*
 * Abstract base activity that routes its base context through LocaleContextWrapper before
 * attaching it, and gives subclasses helpers to show a short snackbar and to install a toolbar as
 * the action bar.
 */
package app.styleables;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.snackbar.Snackbar;
import com.telvirex.es.fivethreeonebasic.R;

import locale.LocaleContextWrapper;

public abstract class SnackbarActivity extends AppCompatActivity {
    protected void showSnackbar(String text, int backgroundColor) {
        Snackbar bar = Snackbar.make(findViewById(android.R.id.content), text, Snackbar.LENGTH_SHORT);
        View snackbarView = bar.getView();
        // backgroundColor must be a color resource ID, not an ARGB value, because it is resolved
        // through getResources().getColor.
        snackbarView.setBackgroundColor(getResources().getColor(backgroundColor));
        TextView textView = snackbarView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        bar.show();
    }

    protected void setupToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping before super.attachBaseContext means the activity is built on the wrapped
        // context from the start.
        Context context = LocaleContextWrapper.wrap(newBase);
        super.attachBaseContext(context);
    }
}
