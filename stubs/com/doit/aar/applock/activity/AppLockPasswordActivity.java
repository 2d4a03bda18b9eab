// Stand-in for the app-lock SDK's entry screen (com.doit.aar.applock): a plain screen that opens; the
// lock itself (passwords, locking apps) is not part of this build.
package com.doit.aar.applock.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.lanvavik.tools.booster.R;

public class AppLockPasswordActivity extends Activity {

    public static void start(Context context) {
        Intent intent = new Intent(context, AppLockPasswordActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(R.string.applock_title);
        setContentView(title);
    }
}
