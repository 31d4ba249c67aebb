/*
 * Sets up the toolbar with a back arrow and fills the version text view from the versionName the
 * package manager reports for this app's own package.
 */
package com.telvirex.es.fivethreeone.Settings;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.telvirex.es.fivethreeonebasic.R;

import app.styleables.SnackbarActivity;

/**
 * Shows the app's name and version.
 */
public class AboutActivity extends SnackbarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_activity);
        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        setTitle(R.string.about);
        try {
            // The lookup is the only step in the try. If it throws, the exception is swallowed and
            // the version view keeps whatever text the layout gives it.
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            ((TextView) findViewById(R.id.about_version_tv)).setText(getString(R.string.version, version));
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is always installed.
        }
    }
}
