/*
 * Shows a boost reminder using one of several randomly chosen sets of title, message and button
 * text. Pressing the button opens BoostMainActivity in a new task and finishes. Leaving any other
 * way, by back or by being destroyed without a click, sends an empty update to the accessibility
 * monitor provider.
 */
package com.lanvavik.tools.booster.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pribetix.accessibility.monitor.AccessibilityMonitorProvider;
import com.lanvavik.tools.booster.R;

import java.util.Random;

public class RemindBoosterActivity extends Activity implements View.OnClickListener {

    private TextView boosterButton;
    private TextView titleView;
    private TextView messageView;
    /**
     * Set when the button is pressed, so that onDestroy skips the provider update.
     */
    private boolean clicked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_booster_remind);
        boosterButton = (TextView) findViewById(R.id.btn_booster);
        titleView = (TextView) findViewById(R.id.textView_title);
        messageView = (TextView) findViewById(R.id.textView_message);
        boosterButton.setOnClickListener(this);

        // nextInt(3) - 1 yields -1, 0 or 1: 0 picks the first texts, 1 the second, and -1 falls to
        // default, which shows the third set.
        switch (new Random().nextInt(3) - 1) {
            case 0:
                titleView.setText(R.string.boost_remind_alert_title1);
                messageView.setText(R.string.boost_remind_alert_message1);
                boosterButton.setText(R.string.boost_remind_alert_btn1);
                break;
            case 1:
                titleView.setText(R.string.boost_remind_alert_title2);
                messageView.setText(R.string.boost_remind_alert_message2);
                boosterButton.setText(R.string.boost_remind_alert_btn2);
                break;
            case 2:
                titleView.setText(R.string.boost_remind_alert_title3);
                messageView.setText(R.string.boost_remind_alert_message3);
                boosterButton.setText(R.string.boost_remind_alert_btn3);
                break;
            default:
                titleView.setText(R.string.boost_remind_alert_title3);
                messageView.setText(R.string.boost_remind_alert_message3);
                boosterButton.setText(R.string.boost_remind_alert_btn3);
                break;
        }

    }

    @Override
    public void onClick(final View v) {
        final int vid = v.getId();
        switch (vid) {
            case R.id.btn_booster:

                clicked = true;

                Intent intent = new Intent(this, BoostMainActivity.class);
                // setFlags rather than addFlags, so NEW_TASK is the only flag on this intent.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("extra_from", true);
                startActivity(intent);

                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Back sends the update here, and onDestroy sends it again because clicked is still false,
        // so the provider receives two updates on back.
        getContentResolver().update(AccessibilityMonitorProvider.CONTENT_URI, new ContentValues(), null, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (!clicked) {
            getContentResolver().update(AccessibilityMonitorProvider.CONTENT_URI, new ContentValues(), null, null);
        }
    }
}
