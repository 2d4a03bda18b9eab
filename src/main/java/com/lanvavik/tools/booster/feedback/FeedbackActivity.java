/*
 * Screen for writing and sending user feedback and showing earlier feedback threads. onCreate
 * binds the views and parses any cached history on a worker thread. It then asks the presenter for
 * fresh history, and half a second later restores saved drafts from the "feedbackinfo"
 * preferences. Sending builds a payload through the presenter, queues an upload request and arms a
 * 10-second timeout task. The presenter answers through the FeedbackView callbacks, which hop to
 * the UI thread via the handler. The draft fields and the sending flag are shared between the UI
 * thread and pool workers, and onPause stores the drafts unless a send has succeeded.
 */
package com.lanvavik.tools.booster.feedback;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.lanvavik.global.utils.HostManager;
import com.lanvavik.launcher.track.Statistics;
import com.lanvavik.launcher.widget.Titlebar;
import com.lanvavik.plus.process.ProcessBaseActivity;
import com.lanvavik.tools.booster.R;
import com.lanvavik.tools.booster.widget.InnerScrollableListView;
import com.renrenor.tools.booster.sysutil.SystemUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.obvabex.common.prefs.SharedPref;
import org.obvabex.common.thread.ThreadPool;
import org.obvabex.common.utils.ServiceUtils;
import org.json.JSONArray;
import org.json.JSONException;

public class FeedbackActivity extends ProcessBaseActivity implements View.OnClickListener,
        View.OnFocusChangeListener, FeedbackPresenter.FeedbackView {

    /**
     * 启动反馈Activity(报告bug)
     *
     * @param context 如果非空，使用这个Context来启动Activity
     */
    public static void start(Context context) {
        // A null context does nothing: no event is logged and no activity starts.
        if (context != null) {
            Statistics.logEvent(context, 10011);
            Intent it = new Intent(context, FeedbackActivity.class);
            // NEW_TASK lets a non-activity context, such as the application context, start this
            // screen; SINGLE_TOP reuses an instance already on top instead of stacking a second
            // one.
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(it);
        }
    }

    private EditText emailInput;
    private EditText contactInput;
    private EditText contentInput;
    private View emailDivider;
    private View contactDivider;
    private View contentDivider;
    private Button sendButton;
    private View loadingView;
    private InnerScrollableListView feedbackList;
    private TextView contactTitle;
    private View contactGroup;
    private Titlebar titlebar;
    private View topLayout;

    private Context appContext;
    private FeedbackPresenter presenter;
    private List<FeedbackPresenter.FeedbackItem> items;
    private FeedbackAdapter adapter;
    private Handler handler;
    /**
     * Latest text of the three inputs, written on the UI thread by the delayed restore, onPause
     * and onClick, and read later by the onPause worker.
     */
    private String draftEmail;
    private String draftContent;
    private String draftContact;
    /**
     * Becomes true only when onSendResult reports success; while true, the onPause worker stops
     * writing drafts back.
     */
    private boolean sending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        topLayout = findViewById(R.id.feedback_activity_top_layout);

        titlebar = (Titlebar) findViewById(R.id.titlebar);
        titlebar.setVisibility(View.VISIBLE);
        titlebar.setTitle(getString(R.string.feedback_title));
        titlebar.findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.fb_gplus).setOnClickListener(this);
        contentInput = (EditText) findViewById(R.id.fb_content);
        contentInput.setOnFocusChangeListener(this);
        emailInput = (EditText) findViewById(R.id.fb_email);
        emailInput.setOnFocusChangeListener(this);
        emailDivider = findViewById(R.id.fb_divider_email);
        contactDivider = findViewById(R.id.fb_divider_contact);
        contentDivider = findViewById(R.id.fb_divider_content);
        contactInput = (EditText) findViewById(R.id.fb_other_contact);
        contactInput.setOnFocusChangeListener(this);
        sendButton = (Button) findViewById(R.id.fb_send);
        sendButton.setOnClickListener(this);
        loadingView = findViewById(R.id.loading_view);
        feedbackList = (InnerScrollableListView) findViewById(R.id.fb_list);
        feedbackList.setParentScrollView((ScrollView) findViewById(R.id.fb_scroll));
        contactTitle = (TextView) findViewById(R.id.fb_contact_title);
        contactTitle.setOnClickListener(this);
        contactGroup = findViewById(R.id.fb_contact_group);

        appContext = getApplicationContext();
        presenter = new FeedbackPresenter(this, this);
        // onListLoaded refills this same list in place and then calls notifyDataSetChanged, so the
        // list object is never replaced.
        items = new ArrayList<FeedbackPresenter.FeedbackItem>(5);
        adapter = new FeedbackAdapter(appContext, items);
        feedbackList.setAdapter(adapter);

        // Created on the main thread inside onCreate, so runnables posted from the presenter
        // callbacks run on the UI thread.
        handler = new Handler();
        sending = false;
        // The listener makes the loading view clickable, so it swallows taps while shown; onClick
        // has no branch for its id, so those taps do nothing.
        loadingView.setOnClickListener(this);
        // Runs after every view is bound, so the whole inflated tree under the top layout gets the
        // keyboard-hiding listener.
        setOnTouchListenerForAllViews(topLayout);

        // 读取本地缓存的反馈历史
        if (presenter.historyJson == null) {
            // Falls back to the stored copy only when the presenter has none yet; the default is
            // an empty string, so a missing entry skips the parse below.
            presenter.historyJson = SharedPref.getString("feedbackinfo",
                    presenter.context, "fb_history", "");
        }
        if (!TextUtils.isEmpty(presenter.historyJson)) {
            // JSON parsing runs on a pool thread to keep it off the UI thread; a malformed cache
            // is ignored and the history request below still runs.
            ThreadPool.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    FeedbackPresenter current = presenter;
                    if (!TextUtils.isEmpty(current.historyJson)) {
                        try {
                            current.parseHistory(new JSONArray(current.historyJson), true);
                        } catch (JSONException e) {
                            // 缓存格式错误时忽略
                        }
                    }
                }
            });
        }
        // Runs whether or not a cached copy existed.
        presenter.requestHistory();

        Intent intent = getIntent();
        if (intent != null) {
            intent.getIntExtra(Intent.EXTRA_REFERRER, 0);
        }

        // Drafts are restored 500 ms after creation, on the UI thread through the handler.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                draftEmail = SharedPref.getString("feedbackinfo",
                        presenter.context,
                        "fb_draft_email",
                        "");
                draftContent = SharedPref.getString("feedbackinfo",
                        presenter.context,
                        "fb_draft_content",
                        "");
                draftContact = SharedPref.getString("feedbackinfo",
                        presenter.context,
                        "fb_draft_ocontact",
                        "");

                // An empty saved email falls back to the device account email; if that lookup
                // returns null the field is left untouched.
                if (!TextUtils.isEmpty(draftEmail)) {
                    emailInput.setText(draftEmail);
                } else {
                    // 尝试从底层读取用户邮箱
                    final String systemEmail = FeedbackUtils.getAccountEmail(appContext);
                    if (systemEmail != null) {
                        emailInput.setText(systemEmail);
                    }
                }
                if (!TextUtils.isEmpty(draftContact)) {
                    contactInput.setText(draftContact);
                }

                if (!TextUtils.isEmpty(draftContent)) {
                    contentInput.setText(draftContent);
                }

                // 取消反馈通知
                NotificationManager nm = (NotificationManager) ServiceUtils.getSystemService(
                        appContext,
                        Context.NOTIFICATION_SERVICE);
                nm.cancel(39204);
            }
        }, 500);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // 更新草稿箱内容缓存
        // The fields are read here, on the UI thread; the worker only stores them.
        draftEmail = emailInput.getText().toString();
        draftContact = contactInput.getText().toString();
        draftContent = contentInput.getText().toString();
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Skipped once a send has succeeded, so the drafts cleared in onSendResult are not
                // written back by the onPause that follows finish().
                if (presenter != null && !sending) {
                    FeedbackPresenter current = presenter;
                    String email = draftEmail;
                    String contact = draftContact;
                    String content = draftContent;
                    SharedPref.setString("feedbackinfo", current.context, "fb_draft_email", email);
                    SharedPref.setString("feedbackinfo", current.context, "fb_draft_ocontact", contact);
                    SharedPref.setString("feedbackinfo", current.context, "fb_draft_content", content);
                }
            }
        });

        // Only when the activity is closing for good is the presenter's view reference cleared; a
        // plain pause keeps it attached.
        if (this.isFinishing() && presenter != null) {
            presenter.view = null;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        int id = v.getId();
        int color;
        // The focused field's divider turns blue and an unfocused one goes back to
        // ten_percent_black; only the three input ids change a divider.
        if (hasFocus) {
            color = getResources().getColor(R.color.blue);
        } else {
            color = getResources().getColor(R.color.ten_percent_black);
        }

        if (R.id.fb_email == id) {
            emailDivider.setBackgroundColor(color);
        } else if (R.id.fb_other_contact == id) {
            contactDivider.setBackgroundColor(color);
        } else if (R.id.fb_content == id) {
            contentDivider.setBackgroundColor(color);
            // Focusing the content box collapses the optional contact section; losing focus leaves
            // the section as it is.
            if (hasFocus) {
                setContactExpanded(false);
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (R.id.fb_send == id) {
            // All three inputs are snapshotted into the draft fields before validation, so the
            // payload uses exactly what was on screen.
            draftEmail = emailInput.getText().toString();
            draftContact = contactInput.getText().toString();
            draftContent = contentInput.getText().toString();
            FeedbackUtils.hideSoftInput(appContext, contentInput.getWindowToken());
            // Empty content only shows the hint toast: nothing is sent and the loading view stays
            // hidden.
            if (TextUtils.isEmpty(draftContent)) {
                SystemUtils.showToastWithDuration(appContext, getString(R.string.fb_content_hint), Toast.LENGTH_SHORT);
            } else {
                // The loading overlay and disabled button stay until onSendResult restores them.
                loadingView.setVisibility(View.VISIBLE);
                sendButton.setEnabled(false);
                String payload = presenter.buildPayload(draftEmail, draftContact, draftContent);
                if (!TextUtils.isEmpty(payload)) {
                    presenter.uploading = true;
                    HostManager hostManager = HostManager.getInstance(presenter.context);
                    Request<String> request = new FeedbackPresenter.UploadRequest(presenter,
                            "https://" + hostManager.getProperty("feedback.host")
                                    + hostManager.getProperty("feedback.path.up"),
                            new FeedbackPresenter.UploadListener(presenter),
                            new FeedbackPresenter.UploadErrorListener(presenter), payload);
                    request.setTag("push");
                    request.setRetryPolicy(presenter.retryPolicy);
                    presenter.requestQueue.add(request);
                    // 10秒后超时处理
                    presenter.timer = new Timer();
                    presenter.timer.schedule(new FeedbackPresenter.UploadTimeoutTask(presenter), 10000L);
                }
            }
        } else if (R.id.fb_contact_title == id) {
            // Tapping the title toggles the section: GONE or INVISIBLE expands it, VISIBLE
            // collapses it.
            if (contactGroup.getVisibility() != View.VISIBLE) {
                setContactExpanded(true);
            } else {
                setContactExpanded(false);
            }
        } else if (R.id.back == id) {
            finish();
        }
    }

    /**
     * Shows or hides the contact group and swaps the title's right-hand arrow to match; GONE also
     * frees the group's layout space.
     */
    private void setContactExpanded(boolean expanded) {
        if (expanded) {
            contactGroup.setVisibility(View.VISIBLE);
            contactTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_up, 0);
        } else {
            contactGroup.setVisibility(View.GONE);
            contactTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down, 0);
        }
    }

    @Override
    public final void onSendResult(final boolean success) {
        // All view work is posted to the handler so it runs on the UI thread whatever thread
        // reports the result.
        handler.post(new Runnable() {
            @Override
            public void run() {
                loadingView.setVisibility(View.GONE);
                sendButton.setEnabled(true);
                // Recording success here is what stops onPause from saving drafts again after the
                // finish() below.
                sending = success;
                if (success) {
                    if (presenter != null) {
                        FeedbackPresenter current = presenter;
                        // Stored drafts are cleared only on success; on failure they are kept,
                        // along with the on-screen text, for another attempt.
                        SharedPref.setString("feedbackinfo", current.context, "fb_draft_email", "");
                        SharedPref.setString("feedbackinfo", current.context, "fb_draft_ocontact", "");
                        SharedPref.setString("feedbackinfo", current.context, "fb_draft_content", "");
                    }
                    SystemUtils.showToastWithDuration(appContext, getString(R.string.fb_send_ok), Toast.LENGTH_LONG);
                    finish();
                } else {
                    SystemUtils.showToastWithDuration(appContext, getString(R.string.fb_send_err),
                            Toast.LENGTH_SHORT);
                }
            }
        });
    }

    @Override
    public final void onListLoaded(boolean success, final List<FeedbackPresenter.FeedbackItem> loaded) {
        // Failures, null lists and empty lists are ignored, so the list already shown stays
        // unchanged.
        if (success && loaded != null && loaded.size() > 0) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Skips updating a screen that is already closing.
                    if (!isFinishing()) {
                        feedbackList.setVisibility(View.VISIBLE);
                        items.clear();
                        items.addAll(loaded);
                        adapter.notifyDataSetChanged();
                        // Jumps to the last row, index count - 1.
                        feedbackList.setSelection(adapter.getCount() - 1);
                    }
                }
            });
        }
    }

    //给当前Activity除EditText外的所有view添加OnTouchListener,点击时候收起键盘。
    public void setOnTouchListenerForAllViews(View v) {
        // EditTexts get no listener, so touching them does not hide the keyboard.
        if (!(v instanceof EditText)) {
            v.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    SystemUtils.hideSoftInput(FeedbackActivity.this);
                    // Returning false leaves the event unconsumed, so the view's own click and
                    // scroll handling still runs.
                    return false;
                }

            });
        }

        // Recurses depth-first into every child of a group, so nested views are covered at any
        // depth.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View innerView = ((ViewGroup) v).getChildAt(i);
                setOnTouchListenerForAllViews(innerView);
            }
        }
    }
}
