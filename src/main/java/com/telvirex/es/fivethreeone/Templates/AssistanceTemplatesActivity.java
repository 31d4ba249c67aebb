/*
 * Lists the saved assistance template names. Listener objects created in onCreate call back into
 * the static bridge methods, passing this activity so they can act on its fields. onResume
 * rebuilds the list from prefs. A tap either returns the name to the caller or opens
 * ManageAssistanceTemplatesActivity on it, the add button opens that screen for a new template,
 * and a long press asks before deleting.
 */
package com.telvirex.es.fivethreeone.Templates;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.telvirex.es.fivethreeonebasic.R;

import java.util.ArrayList;
import java.util.Arrays;

import app.lifting.LiftUtils;
import app.styleables.SnackbarActivity;

/**
 * The named assistance templates: ASSISTANCE_EXERCISES_TEMPLATES holds the ";"-joined names, and
 * ASSISTANCE_EXERCISES_TEMPLATES_<name> the ";"-joined exercise row ids of each. With the extra
 * GET_TEMPLATE_NAME a tap returns the name as TEMPLATE_NAME; otherwise it opens the template.
 */
public class AssistanceTemplatesActivity extends SnackbarActivity {

    private SharedPreferences prefs;
    /**
     * Final and wrapped by templateAdapter. onResume and handleDialogClick change its contents in
     * place, so the adapter and the item positions always refer to this same list.
     */
    private final ArrayList<String> templateNames = new ArrayList<>();
    private ArrayAdapter<String> templateAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assistance_templates);
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        Toolbar toolbar = findViewById(R.id.tool_bar);
        toolbar.setNavigationIcon(R.drawable.ic_action_hardware_keyboard_backspace);
        setupToolbar(toolbar);
        toolbar.setNavigationOnClickListener(new AssistanceClickListener(this));
        setTitle(R.string.assistance_templates);

        ListView listView = findViewById(R.id.list_view);
        templateAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, templateNames);
        listView.setAdapter(templateAdapter);
        // GET_TEMPLATE_NAME is read once here and handed to the listener, which passes it back as
        // pickName to bridgeItemClick.
        listView.setOnItemClickListener(new AssistanceItemClickListener(this,
                getIntent().getBooleanExtra("GET_TEMPLATE_NAME", false)));
        listView.setOnItemLongClickListener(new AssistanceItemLongClickListener(this));

        FloatingActionButton fab = findViewById(R.id.addfab);
        fab.setOnClickListener(new AssistanceSecondClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every return, so a template saved by ManageAssistanceTemplatesActivity shows.
        templateNames.clear();
        String names = prefs.getString("ASSISTANCE_EXERCISES_TEMPLATES", "");
        // Without this check an empty string would split into one empty name and show as a blank
        // row.
        if (names.length() > 0) {
            templateNames.addAll(Arrays.asList(LiftUtils.splitList(names)));
        }
        templateAdapter.notifyDataSetChanged();
    }

    public static void bridgeBack(AssistanceTemplatesActivity activity, View view) {
        activity.onBackPressed();
    }

    public static void bridgeAddTemplate(AssistanceTemplatesActivity activity, View view) {
        // No TEMPLATE_NAME extra is sent, unlike the edit path of bridgeItemClick.
        activity.startActivity(new Intent(activity, ManageAssistanceTemplatesActivity.class));
    }

    public static void bridgeItemClick(AssistanceTemplatesActivity activity, boolean pickName,
                                       AdapterView parent, View view, int position, long id) {
        // The position indexes templateNames, which matches the rows because the adapter wraps
        // that list.
        String name = activity.templateNames.get(position);
        if (pickName) {
            Intent result = new Intent();
            result.putExtra("TEMPLATE_NAME", name);
            activity.setResult(RESULT_OK, result);
            activity.finish();
        } else {
            Intent edit = new Intent(activity, ManageAssistanceTemplatesActivity.class);
            edit.putExtra("TEMPLATE_NAME", name);
            activity.startActivity(edit);
        }
    }

    public static boolean bridgeItemLongClick(AssistanceTemplatesActivity activity, AdapterView parent,
                                              View view, int position, long id) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.confirm)
                .setMessage(activity.getString(R.string.delete_assistance_template, activity.templateNames.get(position)))
                .setIcon(R.drawable.ic_action_action_delete)
                .setPositiveButton(android.R.string.yes, new AssistanceTemplateDialogListener(activity, position))
                .setNegativeButton(android.R.string.no, AssistanceDialogConfirmListener.INSTANCE)
                .show();
        // Returning true consumes the long press, so the tap action (return or edit) does not fire
        // as well.
        return true;
    }

    /** Deletes template number templateId: its name from the list and its own key. */
    public static void handleDialogClick(AssistanceTemplatesActivity activity, int templateId,
                                         DialogInterface dialog, int which) {
        // Example: with names [A, B, C] and templateId 1, B is removed, the stored names become
        // "A;C", and ASSISTANCE_EXERCISES_TEMPLATES_B is removed in the same apply. templateId is
        // the row position captured when the dialog was built.
        String name = activity.templateNames.remove(templateId);
        activity.prefs.edit()
                .putString("ASSISTANCE_EXERCISES_TEMPLATES",
                        LiftUtils.joinStrings(activity.templateNames.toArray(new String[0])))
                .remove("ASSISTANCE_EXERCISES_TEMPLATES_" + name)
                .apply();
        activity.templateAdapter.notifyDataSetChanged();
        dialog.dismiss();
    }

    public static void bridgeDismiss(DialogInterface dialog, int which) {
        // Closes the dialog without changing any template.
        dialog.dismiss();
    }
}
