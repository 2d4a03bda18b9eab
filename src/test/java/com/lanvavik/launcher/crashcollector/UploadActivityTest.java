/*
 * Exercises the crash path end to end: a worker thread dies, the crash guard installed by the
 * application's onCreate writes a log, hands the throwable on and starts UploadActivity, whose
 * prompt sends the logs to a local CrashServer. setUp must keep its order: the hosts file is
 * rewritten and the recording handler installed before onCreate, so the guard reads the server
 * address and chains to the recorder. Upload tasks are captured in a list instead of being run, so
 * each test decides when, and on which thread, the upload happens.
 */
package com.lanvavik.launcher.crashcollector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.lanvavik.global.utils.ResourceHelper;
import com.lanvavik.global.utils.TestHosts;
import com.lanvavik.tools.booster.R;

import org.crashguard.CrashGuard;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.obvabex.common.utils.DeviceInfo;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import server.CrashServer;

@RunWith(RobolectricTestRunner.class)
public class UploadActivityTest {
    private Application app;
    private CrashServer server;
    private Thread.UncaughtExceptionHandler saved;
    /**
     * Throwables the crash guard passes on to the previous default handler, in the order they
     * arrive.
     */
    private final List<Throwable> handedOn = new ArrayList<>();
    /**
     * AsyncTask runnables caught by the overridden executor; index 0 is the upload started by the
     * Upload button.
     */
    private final List<Runnable> uploads = new ArrayList<>();

    /**
     * Points crash.host1/crash.host2 at the stand-in server and runs BoosterApplication.onCreate,
     * which installs the crash guard, over a handler that records what is handed on.
     */
    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Both crash hosts are pointed at the port getPort reports, not at the 0 given here.
        server = new CrashServer(0);
        TestHosts.point(app, "crash.host1", "127.0.0.1:" + server.getPort(),
                "crash.host2", "127.0.0.1:" + server.getPort());
        // Robolectric's paused AsyncTask hands each task to this executor, so nothing runs until a
        // test takes it out of uploads.
        ShadowPausedAsyncTask.overrideExecutor(uploads::add);
        // The JVM-wide handler is kept so tearDown can put it back; otherwise the recorder would
        // outlive this test.
        saved = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn.add(e));

        // Called only after the recorder is set, so the guard the application installs finds the
        // recorder as the handler to pass crashes on to.
        app.onCreate();
    }

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(saved);
        server.stop();
    }

    /**
     * Throws on a separate thread so the default handler chain sees an uncaught exception; join
     * returns only after that thread, and so the handlers, have finished, letting the asserts run
     * at once.
     */
    private void crash(String message) throws InterruptedException {
        Thread thread = new Thread(() -> {
            throw new IllegalStateException(message);
        }, "worker");
        thread.start();
        thread.join();
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Starts the screen as launch(context) asks for it and taps Upload on its prompt; the upload
     * task is held until the test runs it.
     */
    private UploadActivity launchAndUpload() {
        // launch starts the screen through the application context, so its intent is taken from
        // the shadow and built with Robolectric rather than started for real.
        UploadActivity.launch(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        ActivityController<UploadActivity> controller = Robolectric.buildActivity(UploadActivity.class, intent).setup();
        AlertDialog prompt = dialog();
        assertTrue(prompt.isShowing());
        assertEquals(app.getString(R.string.cr_upload_description), message(prompt));
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the click posted, so the progress dialog has replaced the prompt before
        // its message is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.cr_upload_progress), message(dialog()));
        return controller.get();
    }

    @Test
    public void crashIsLoggedHandedOnAndOffered() throws Exception {
        crash("boom");

        File[] logs = CrashGuard.getLogDir(app).listFiles();
        assertEquals(1, logs.length);
        String log = new String(java.nio.file.Files.readAllBytes(logs[0].toPath()), "UTF-8");
        // The header fields and the stack trace, down to a frame in this test class, must all be
        // present; the assert message prints the whole log on failure.
        for (String line : new String[]{"app: Booster", "product: booster", "version: 1.0", "build: 1",
                "client id: " + DeviceInfo.getClientId(app, null), "channel: " + DeviceInfo.getChannel(app), "java.lang.IllegalStateException: boom",
                "at " + getClass().getName()}) {
            assertTrue(line + " in\n" + log, log.contains(line));
        }
        assertEquals("boom", handedOn.get(0).getMessage());
        Intent offer = shadowOf(app).getNextStartedActivity();
        assertEquals(UploadActivity.class.getName(), offer.getComponent().getClassName());
        // The offer is started from the application context, which needs FLAG_ACTIVITY_NEW_TASK.
        assertTrue((offer.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(CrashUploader.getInstance(app).hasCrashLogs());
    }

    @Test
    public void uploadPostsEveryLogAndShowsOk() throws Exception {
        crash("first");
        crash("second");
        // Drops the two offer intents, so the intent launchAndUpload takes is the one launch
        // itself queued.
        shadowOf(app).clearNextStartedActivities();

        launchAndUpload();
        // The upload runs on its own thread while waitUntil keeps turning the main looper, which
        // delivers the task's progress and result to the dialog.
        new Thread(uploads.get(0)).start();

        assertTrue(TestHosts.waitUntil(() -> app.getString(R.string.cr_upload_ok).equals(message(dialog()))));
        assertEquals(2, server.getLogs().size());
        // Logs reach the server in crash order: first, then second.
        assertTrue(server.getLogs().get(0).contains("IllegalStateException: first"));
        assertTrue(server.getLogs().get(1).contains("IllegalStateException: second"));
        assertFalse(CrashUploader.getInstance(app).hasCrashLogs());
        // After a successful upload the positive button reads cr_btn_start.
        assertEquals(app.getString(R.string.cr_btn_start), dialog().getButton(DialogInterface.BUTTON_POSITIVE).getText());
    }

    @Test
    public void uploadToStoppedServerShowsErrorAndKeepsLogs() throws Exception {
        crash("boom");
        // Stopping the server first makes the post fail, so the task ends on the error message and
        // the log stays on disk.
        server.stop();

        launchAndUpload();
        new Thread(uploads.get(0)).start();

        assertTrue(TestHosts.waitUntil(() -> app.getString(R.string.cr_upload_error).equals(message(dialog()))));
        assertTrue(CrashUploader.getInstance(app).hasCrashLogs());
    }

    @Test
    public void hideOnlyClosesWhileTheUploadGoesOn() throws Exception {
        crash("boom");

        UploadActivity activity = launchAndUpload();
        // Hide finishes the screen but leaves the captured task in place.
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        // Running the held task afterwards on the test thread still posts the single log, so the
        // upload does not depend on the activity staying open.
        uploads.get(0).run();
        assertEquals(1, server.getLogs().size());
    }

    /** Cancel tells the uploader before the process ends: the logs are not offered again. */
    @Test
    public void cancelDropsTheLogs() throws Exception {
        crash("boom");

        CrashUploader.getInstance(app).cancel();

        assertFalse(CrashUploader.getInstance(app).hasCrashLogs());
    }

    /** The names UploadActivity looks up have the ids that org.zalronor.crash.R gives them. */
    @Test
    public void crashStringsKeepTheLibraryIds() throws Exception {
        for (String name : new String[]{"cr_title", "cr_upload_description", "cr_btn_upload", "cr_btn_cancel",
                "crash_button_hide", "cr_upload_progress", "cr_upload_ok", "cr_upload_error", "cr_btn_start",
                "cr_btn_nostart"}) {
            // getInt(null) reads the static field by reflection; ResourceHelper must then resolve
            // the same name to the same text.
            int id = org.zalronor.crash.R.string.class.getField(name).getInt(null);
            assertEquals(name, app.getString(id), ResourceHelper.getString(app, name));
        }
    }
}
