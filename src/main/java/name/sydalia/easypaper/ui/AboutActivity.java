/*
 * Shows the installed version name under an "about" action bar title. The app is looking up its
 * own package, so NameNotFoundException is turned into an unchecked exception.
 */
package name.sydalia.easypaper.ui;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import name.sydalia.easypaper.R;

public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // getSupportActionBar comes from the AppCompatActivity base.
        getSupportActionBar().setTitle(R.string.action_about);
        try {
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            ((TextView) findViewById(R.id.tv_version)).setText(getString(R.string.version, version));
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
