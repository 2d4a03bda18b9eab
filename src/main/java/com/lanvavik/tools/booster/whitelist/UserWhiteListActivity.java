/*
 * Shows the whitelist's packages as a plain text list. Each package is resolved to its installed
 * app label, and any package that is not installed falls back to its name. An empty view takes the
 * list's place when there are no packages.
 */
package com.lanvavik.tools.booster.whitelist;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lanvavik.plus.process.ProcessBaseActivity;
import com.lanvavik.tools.booster.R;
import com.pribetix.taskmanager.ProcessWhiteList;

import java.util.ArrayList;
import java.util.List;

/** Lists the apps of the boost whitelist by name. */
public class UserWhiteListActivity extends ProcessBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_whitelist);
        PackageManager pm = getPackageManager();
        List<CharSequence> labels = new ArrayList<CharSequence>();
        // Labels are resolved once here on the main thread, so the list does not follow later
        // whitelist changes until the activity is created again.
        for (String pkg : ProcessWhiteList.getPackages(this)) {
            try {
                labels.add(pm.getApplicationLabel(pm.getApplicationInfo(pkg, 0)));
            } catch (PackageManager.NameNotFoundException e) {
                labels.add(pkg);
            }
        }
        ListView list = (ListView) findViewById(R.id.whitelist_list);
        list.setEmptyView(findViewById(R.id.whitelist_empty));
        list.setAdapter(new ArrayAdapter<CharSequence>(this, android.R.layout.simple_list_item_1, labels));
    }
}
