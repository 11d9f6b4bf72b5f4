/*
 * Hosts a preference screen that offers export and import of all notes. The activity adds its
 * fragment only on first creation, because after recreation the fragment manager restores the
 * existing fragment. The up button acts as back. Export builds a JSON string through NoteManager
 * and shows it in a dialog whose buttons share it, copy it to the clipboard with a toast, or
 * dismiss; import opens NoteInputDialog's import dialog.
 */
package name.sydalia.easypaper.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.support.v7.app.AlertDialog;
import android.view.MenuItem;
import android.widget.Toast;

import name.sydalia.easypaper.AppUtils;
import name.sydalia.easypaper.ClipNoteApp;
import name.sydalia.easypaper.R;
import name.sydalia.easypaper.dialog.NoteInputDialog;
import name.sydalia.easypaper.manager.NoteManager;

public class SettingsActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, SettingsActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipping this when saved state exists avoids stacking a second fragment on top of the
        // one the system restores.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(android.R.id.content, new SettingsFragment())
                    .commit();
        }
        getSupportActionBar().setTitle(R.string.action_settings);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow in the action bar behaves like the back button and closes this screen.
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public static class SettingsFragment extends PreferenceFragment implements Preference.OnPreferenceClickListener {
        private NoteManager mNoteManage;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.pref);
            mNoteManage = new NoteManager(ClipNoteApp.getDatabase());
            // These keys must match both the preference keys in the pref resource and the cases in
            // onPreferenceClick.
            findPreference("pref_export_data").setOnPreferenceClickListener(this);
            findPreference("pref_import_data").setOnPreferenceClickListener(this);
        }

        @Override
        public boolean onPreferenceClick(Preference preference) {
            switch (preference.getKey()) {
                case "pref_export_data":
                    // json is final so the button listeners can capture it. The full export is
                    // also shown as the dialog message.
                    final String json = mNoteManage.exportToJson();
                    new AlertDialog.Builder(getActivity())
                            .setTitle(R.string.pref_export_data)
                            .setMessage(json)
                            .setPositiveButton("发送", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    AppUtils.shareText(getActivity(), json);
                                }
                            }).setNegativeButton("取消", null).setNeutralButton("复制", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AppUtils.copyText(getActivity(), json);
                            Toast.makeText(getActivity(), "拷贝成功", Toast.LENGTH_SHORT).show();
                        }
                    }).show();
                    break;
                case "pref_import_data":
                    new NoteInputDialog(getActivity()).showImportDialog();
                    break;
            }
            // Returns true for every key, which marks every click as handled.
            return true;
        }
    }
}
