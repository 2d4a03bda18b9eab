package com.renrenor.launcher.snsshare;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/** Shares a text: offers the apps that take it, with the subject as the chooser's title, then closes. */
public class SnsShareDialogActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String subject = getIntent().getStringExtra("extra_sns_subject");
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, getIntent().getStringExtra("extra_sns_message"));
        send.putExtra(Intent.EXTRA_SUBJECT, subject);
        startActivity(Intent.createChooser(send, subject));
        finish();
    }
}
