/*
 * Runs the feedback screen against a local HTTPS feedback server, checking the send path, the
 * error path, drafts kept across pauses and the history list built from server data or the cached
 * copy. setUp starts the server on a free port and points the feedback host at it before any
 * screen opens; tearDown stops it again. open waits out the delayed draft load, and send drives
 * one full successful submission and then destroys the screen so the next open starts fresh. Saved
 * drafts and history live in the "feedbackinfo" preferences, which the tests read and seed
 * directly.
 */
package com.lanvavik.tools.booster.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvavik.global.utils.TestHosts;
import com.lanvavik.tools.booster.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.obvabex.common.prefs.SharedPref;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import server.FeedbackServer;

// The JDK's TLS reaches the HTTPS stand-in servers; with Conscrypt as the first provider it fails on
// its curves.
@ConscryptMode(ConscryptMode.Mode.OFF)
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {
    private Application app;
    private FeedbackServer server;
    private ActivityController<FeedbackActivity> controller;

    /** Starts the stand-in server and points the files-dir copy of the hosts at it. */
    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Port 0 lets the server pick a free port, which is then read back for the host entry.
        server = new FeedbackServer(0);
        TestHosts.point(app, "feedback.host", "127.0.0.1:" + server.getPort());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the screen and waits for the drafts, which it loads after 500 ms. */
    private FeedbackActivity open() {
        controller = Robolectric.buildActivity(FeedbackActivity.class).setup();
        // Idling 600 ms of looper time passes the 500 ms delay, so the drafts are already in the
        // fields before a test writes to them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return controller.get();
    }

    private static EditText field(FeedbackActivity activity, int id) {
        return (EditText) activity.findViewById(id);
    }

    /**
     * Reads the text from the app's own toast layout rather than the toast's plain text; returns
     * null when no toast has been shown.
     */
    private static String toast() {
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
    }

    private void send(String email, String content) throws InterruptedException {
        final FeedbackActivity activity = open();
        field(activity, R.id.fb_email).setText(email);
        field(activity, R.id.fb_content).setText(content);
        activity.findViewById(R.id.fb_send).performClick();
        // The send completes outside the looper's idle call, so this polls until the screen closes
        // rather than idling a fixed time.
        assertTrue(TestHosts.waitUntil(activity::isFinishing));
        assertEquals(app.getString(R.string.fb_send_ok), toast());
        // Tearing the screen down keeps a second send from acting on the old activity or
        // controller.
        controller.pause().stop().destroy();
    }

    @Test
    public void writePrefillsTheAccountEmailAndRefusesAnEmptyText() {
        shadowOf(AccountManager.get(app)).addAccount(new Account("me@example.com", "com.google"));
        FeedbackActivity activity = open();
        // With no saved draft, the email field takes the device account's address.
        assertEquals("me@example.com", field(activity, R.id.fb_email).getText().toString());

        View contactGroup = activity.findViewById(R.id.fb_contact_group);
        assertEquals(View.GONE, contactGroup.getVisibility());
        // The contact group starts hidden and clicking its title opens it.
        activity.findViewById(R.id.fb_contact_title).performClick();
        assertEquals(View.VISIBLE, contactGroup.getVisibility());

        // Sending with empty content only shows the hint toast: no loading view, the screen stays,
        // and nothing reaches the server.
        activity.findViewById(R.id.fb_send).performClick();
        assertEquals(app.getString(R.string.fb_content_hint), toast());
        assertEquals(View.GONE, activity.findViewById(R.id.loading_view).getVisibility());
        assertFalse(activity.isFinishing());
        assertTrue(server.getStored().isEmpty());
    }

    @Test
    public void twoSentFeedbacksReachTheServerAndShowInTheHistory() throws Exception {
        send("a@example.com", "The boost button does nothing");
        send("b@example.com", "Please add a dark theme");
        List<String> stored = server.getStored();
        // The server keeps submissions in arrival order, so the first send is at index 0 and the
        // second at index 1.
        assertEquals(2, stored.size());
        assertTrue(stored.get(0).contains("The boost button does nothing"));
        assertTrue(stored.get(1).contains("b@example.com"));

        final FeedbackActivity activity = open();
        // A successful send leaves no draft text behind for the next open.
        assertEquals("", field(activity, R.id.fb_content).getText().toString());
        final ListView list = (ListView) activity.findViewById(R.id.fb_list);
        // History arrives asynchronously, so the wait is for the list being shown and holding both
        // entries; they keep send order and are also cached under "fb_history".
        assertTrue(TestHosts.waitUntil(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() == 2));
        FeedbackPresenter.FeedbackItem first = (FeedbackPresenter.FeedbackItem) list.getAdapter().getItem(0);
        FeedbackPresenter.FeedbackItem second = (FeedbackPresenter.FeedbackItem) list.getAdapter().getItem(1);
        assertEquals("The boost button does nothing", first.content);
        assertEquals("Please add a dark theme", second.content);
        assertTrue(SharedPref.getString("feedbackinfo", app, "fb_history", "").contains("dark theme"));
    }

    @Test
    public void aStoppedServerGivesTheErrorToastAndKeepsTheText() throws Exception {
        // With the server stopped before opening, the send fails: the error toast shows, the
        // screen stays open with its text, the button is enabled again and the loading view is
        // gone.
        server.stop();
        final FeedbackActivity activity = open();
        field(activity, R.id.fb_content).setText("Crash on start");
        activity.findViewById(R.id.fb_send).performClick();
        assertTrue(TestHosts.waitUntil(() -> app.getString(R.string.fb_send_err).equals(toast())));
        assertFalse(activity.isFinishing());
        assertEquals("Crash on start", field(activity, R.id.fb_content).getText().toString());
        assertTrue(activity.findViewById(R.id.fb_send).isEnabled());
        assertEquals(View.GONE, activity.findViewById(R.id.loading_view).getVisibility());
    }

    @Test
    public void draftsAreSavedOnPauseAndComeBackBeforeTheAccountEmail() throws Exception {
        shadowOf(AccountManager.get(app)).addAccount(new Account("me@example.com", "com.google"));
        FeedbackActivity activity = open();
        field(activity, R.id.fb_email).setText("draft@example.com");
        field(activity, R.id.fb_other_contact).setText("+1 555 0100");
        field(activity, R.id.fb_content).setText("Half written");
        // Pausing saves the draft fields; the write is awaited because it may land after pause
        // returns.
        controller.pause();
        assertTrue(TestHosts.waitUntil(() -> "Half written".equals(
                SharedPref.getString("feedbackinfo", app, "fb_draft_content", ""))));
        controller.stop().destroy();

        activity = open();
        // The saved email wins over the device account's address added above.
        assertEquals("draft@example.com", field(activity, R.id.fb_email).getText().toString());
        assertEquals("+1 555 0100", field(activity, R.id.fb_other_contact).getText().toString());
        assertEquals("Half written", field(activity, R.id.fb_content).getText().toString());
    }

    @Test
    public void theCachedHistoryShowsWithItsRepliesWhenTheServerIsDown() throws Exception {
        server.stop();
        // Seeds the cached history as a JSON array with one entry that has a reply and one that
        // has none.
        SharedPref.setString("feedbackinfo", app, "fb_history",
                "[{\"content\":\"Where is the CPU cooler?\",\"reply\":\"On the home screen\"},{\"content\":\"Thanks\"}]");
        FeedbackActivity activity = open();
        final ListView list = (ListView) activity.findViewById(R.id.fb_list);
        assertTrue(TestHosts.waitUntil(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() == 2));

        // Builds each row through the adapter directly so the reply view can be checked whether or
        // not the row is on screen.
        View answered = list.getAdapter().getView(0, null, list);
        assertEquals("Where is the CPU cooler?", ((TextView) answered.findViewById(R.id.fb_item_content)).getText().toString());
        TextView reply = (TextView) answered.findViewById(R.id.fb_item_reply);
        assertEquals(View.VISIBLE, reply.getVisibility());
        assertTrue(reply.getText().toString().contains("On the home screen"));
        View unanswered = list.getAdapter().getView(1, null, list);
        // An entry without a reply hides its reply view.
        assertEquals(View.GONE, unanswered.findViewById(R.id.fb_item_reply).getVisibility());
    }
}
