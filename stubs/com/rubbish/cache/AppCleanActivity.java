// Stand-in for the junk SDK's app-cache clean screen (com.rubbish.cache): a plain screen that opens for
// the given app; the clean itself is not part of this build.
package com.rubbish.cache;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.lanvavik.tools.booster.R;

public class AppCleanActivity extends Activity {
    public static final String EXTRA_PACKAGE = "extra_package";

    public static void startForResult(Activity from, int requestCode, String packageName) {
        Intent intent = new Intent(from, AppCleanActivity.class);
        intent.putExtra(EXTRA_PACKAGE, packageName);
        from.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(getString(R.string.app_clean_title, getIntent().getStringExtra(EXTRA_PACKAGE)));
        setContentView(title);
    }
}
