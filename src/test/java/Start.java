import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.lanvavik.global.utils.TestHosts;
import com.lanvavik.tools.booster.ui.BoostTestSupport;
import com.pribetix.taskmanager.processclear.ProcessRunningInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Starts the app like {@code am start}: the launcher activity, or -Dstart=<activity class> with
 * -Dextras=name:type=value,... (string, int, long, float, boolean, strings: a;b;... as a list,
 * apps: a list of running apps pkg[/cpu use];...); runs the main looper a few seconds, follows
 * the activities that get started, and prints the foreground activity with its
 * visible views. -Dtap=<id name>,... taps views in turn and prints the screen after each.
 * A service class is started with -Daction=... and the extras; a provider class is created, and
 * -Dquery=<path> prints what its query on that path gives.
 * -Dapps=pkg[:KB],... installs those apps as running in the background (and grants usage access);
 * the apps stopped and the broadcasts sent are printed as they happen.
 * -Dhosts=key=value,... overrides entries of the hosts.prop asset in its files-dir copy (e.g. to
 * point feedback.host at a stand-in server). -Dcrash=<message> first lets a thread crash with that
 * message through the crash guard, installed as the Application does, and starts the screen the
 * guard starts. -Dprocess=<process name> runs the Application again as in that process (after -Dhosts).
 * Run it with: mvn -q test -Dtest=Start [-Dstart=...] [-Dextras=...] [-Dtap=...]
 */
// The JDK's TLS reaches the HTTPS stand-in servers; with Conscrypt as the first provider it fails on
// its curves.
@ConscryptMode(ConscryptMode.Mode.OFF)
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BoostTestSupport.MemoryShadow.class)
public class Start {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private Toast lastToast;
    private int broadcasts;

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String start = System.getProperty("start", "");
        String crash = System.getProperty("crash", "");
        writeHosts(app, System.getProperty("hosts", ""));
        String process = System.getProperty("process", "");
        if (!process.isEmpty()) {
            // The Application starts again as it does in that process of the app.
            ShadowApplication.setProcessName(process);
            app.onCreate();
        }
        Intent intent;
        if (!crash.isEmpty()) {
            recordCrash(app, crash);
            intent = shadowOf(app).getNextStartedActivity();
            if (intent == null) {
                throw new IllegalStateException("the crash guard started no screen");
            }
        } else if (start.isEmpty()) {
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            if (intent == null) {
                throw new IllegalStateException("the manifest has no launcher activity");
            }
        } else {
            intent = new Intent(System.getProperty("action")).setComponent(new ComponentName(app, start));
        }
        putExtras(intent, System.getProperty("extras", ""));
        runningApps(System.getProperty("apps", ""));
        Class<?> cls = Class.forName(intent.getComponent().getClassName());
        if (Service.class.isAssignableFrom(cls) || ContentProvider.class.isAssignableFrom(cls)) {
            startComponent(app, cls, intent);
            return;
        }
        launch(intent);
        run(500);
        print("start");
        run(2500);
        print("3 s");
        String taps = System.getProperty("tap", "");
        for (String name : taps.split(",")) {
            if (name.trim().isEmpty()) {
                continue;
            }
            View view = find(name.trim());
            if (view == null) {
                System.out.println("!! no visible view with id " + name);
                continue;
            }
            view.performClick();
            run(3000);
            print("tap " + name.trim());
        }
    }

    private static void putExtras(Intent intent, String spec) {
        for (String item : spec.split(",")) {
            int eq = item.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String name = item.substring(0, eq).trim();
            String value = item.substring(eq + 1).trim();
            String type = "string";
            int colon = name.indexOf(':');
            if (colon >= 0) {
                type = name.substring(colon + 1);
                name = name.substring(0, colon);
            }
            switch (type) {
                case "int":
                    intent.putExtra(name, Integer.parseInt(value));
                    break;
                case "long":
                    intent.putExtra(name, Long.parseLong(value));
                    break;
                case "float":
                    intent.putExtra(name, Float.parseFloat(value));
                    break;
                case "boolean":
                    intent.putExtra(name, Boolean.parseBoolean(value));
                    break;
                case "strings":
                    intent.putStringArrayListExtra(name, new ArrayList<>(Arrays.asList(value.split(";"))));
                    break;
                case "apps":
                    // Running apps as the task manager lists them: pkg[/cpu use];...
                    ArrayList<ProcessRunningInfo> apps = new ArrayList<>();
                    for (String app : value.split(";")) {
                        String[] parts = app.split("/");
                        apps.add(new ProcessRunningInfo(parts[0]));
                        apps.get(apps.size() - 1).cpuUsage = parts.length > 1 ? Integer.parseInt(parts[1]) : 0;
                    }
                    intent.putParcelableArrayListExtra(name, apps);
                    break;
                default:
                    intent.putExtra(name, value);
            }
        }
    }

    /** Installs the apps of pkg[:KB],... (50 MB by default) as running in the background, with usage access. */
    private static void runningApps(String spec) {
        if (spec.isEmpty()) {
            return;
        }
        List<Object> apps = new ArrayList<>();
        for (String item : spec.split(",")) {
            String[] parts = item.trim().split(":");
            apps.add(parts[0]);
            apps.add(parts.length > 1 ? Integer.parseInt(parts[1]) : 51200);
        }
        BoostTestSupport.runningApps(apps.toArray());
        BoostTestSupport.usageAccess(true);
    }

    private static void writeHosts(Application app, String spec) throws Exception {
        if (spec.isEmpty()) {
            return;
        }
        List<String> pairs = new ArrayList<>();
        for (String item : spec.split(",")) {
            int eq = item.indexOf('=');
            pairs.add(item.substring(0, eq).trim());
            pairs.add(item.substring(eq + 1).trim());
        }
        TestHosts.point(app, pairs.toArray(new String[0]));
    }

    /**
     * Runs the Application again, which installs the crash guard (after -Dhosts, so that its host
     * is the overridden one), and lets a thread die of an exception with the given message.
     */
    private static void recordCrash(Application app, String message) throws Exception {
        app.onCreate();
        Thread thread = new Thread(() -> {
            throw new IllegalStateException(message);
        }, "crashing");
        thread.start();
        thread.join();
    }

    @SuppressWarnings("unchecked")
    private void startComponent(Application app, Class<?> cls, Intent intent) throws Exception {
        Service service = null;
        if (Service.class.isAssignableFrom(cls)) {
            service = Robolectric.buildService((Class<? extends Service>) cls, intent).create().startCommand(0, 1).get();
        } else {
            String authority = app.getPackageManager().getProviderInfo(intent.getComponent(), 0).authority;
            Robolectric.setupContentProvider((Class<? extends ContentProvider>) cls, authority);
            String query = System.getProperty("query", "");
            if (!query.isEmpty()) {
                System.out.println("== query " + query + ": " + DatabaseUtils.dumpCursorToString(app.getContentResolver()
                        .query(Uri.parse("content://" + authority + "/" + query), null, null, null, null)));
            }
        }
        run(3000);
        for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
            System.out.println(">> started service " + next.getComponent().getClassName());
        }
        if (service != null) {
            System.out.println("== after 3 s: " + cls.getName()
                    + (shadowOf(service).isStoppedBySelf() ? " stopped itself" : " running"));
        }
    }

    private void launch(Intent intent) throws ClassNotFoundException {
        Class<?> cls = Class.forName(intent.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        ActivityController<? extends Activity> controller =
                Robolectric.buildActivity((Class<? extends Activity>) cls, intent);
        if (!stack.isEmpty()) {
            Activity top = foreground();
            if (top != null && !top.isFinishing()) {
                stack.get(stack.size() - 1).pause().stop();
            }
        }
        stack.add(controller);
        controller.setup();
    }

    /** Runs the main looper for the given time, starting each activity that is started. */
    private void run(long millis) throws Exception {
        for (long t = 0; t < millis; t += 100) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            drawFrame();
            printSent();
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                ComponentName component = next.getComponent();
                if (component == null) {
                    // A system screen (settings, browser): the user comes back from it at once.
                    System.out.println(">> implicit intent " + next);
                    Activity top = foreground();
                    if (top != null && top == stack.get(stack.size() - 1).get()) {
                        stack.get(stack.size() - 1).pause().resume();
                    }
                    continue;
                }
                try {
                    launch(next);
                } catch (ClassNotFoundException | RuntimeException e) {
                    System.out.println(">> could not start " + component.getClassName() + ": " + e);
                }
            }
        }
    }

    /** Prints the apps stopped and the broadcasts sent since the last call. */
    private void printSent() {
        while (!BoostTestSupport.STOPPED.isEmpty()) {
            System.out.println(">> stopped " + BoostTestSupport.STOPPED.remove(0));
        }
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        for (; broadcasts < sent.size(); broadcasts++) {
            Intent intent = sent.get(broadcasts);
            StringBuilder extras = new StringBuilder();
            if (intent.getExtras() != null) {
                for (String key : intent.getExtras().keySet()) {
                    extras.append(' ').append(key).append('=').append(intent.getExtras().get(key));
                }
            }
            System.out.println(">> broadcast " + intent.getAction() + extras);
        }
    }

    /** Draws the foreground screen as a device does each frame, so that scrolls and slides (a drawer) move on. */
    private void drawFrame() {
        Activity top = foreground();
        View decor = top == null ? null : top.getWindow().getDecorView();
        if (decor != null && decor.getWidth() > 0 && decor.getHeight() > 0) {
            decor.draw(new Canvas());
        }
    }

    private Activity foreground() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity activity = stack.get(i).get();
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                return activity;
            }
        }
        return null;
    }

    private View find(String idName) {
        Activity activity = foreground();
        if (activity == null) {
            return null;
        }
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
            View view = dialog.getWindow().getDecorView().findViewById(id);
            if (view != null && view.isShown()) {
                return view;
            }
        }
        View view = activity.getWindow().getDecorView().findViewById(id);
        return view != null && view.isShown() ? view : null;
    }

    private void print(String step) {
        Activity activity = foreground();
        System.out.println("== after " + step + ": "
                + (activity == null ? "no activity in the foreground" : activity.getClass().getName()));
        if (activity == null) {
            return;
        }
        printViews(activity.getWindow().getDecorView(), "  ");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
            System.out.println("  dialog " + dialog.getClass().getName());
            printViews(dialog.getWindow().getDecorView(), "    ");
        }
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast != lastToast) {
            lastToast = toast;
            System.out.println("  toast " + (toast.getView() != null ? "" : ShadowToast.getTextOfLatestToast()));
            if (toast.getView() != null) {
                printViews(toast.getView(), "    ");
            }
        }
    }

    private static void printViews(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = "";
        if (view.getId() > 0) {
            try {
                id = view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException e) {
                id = "#" + Integer.toHexString(view.getId());
            }
        }
        String text = view instanceof TextView ? ((TextView) view).getText().toString() : "";
        if (!id.isEmpty() || !text.isEmpty()) {
            System.out.println(indent + (id.isEmpty() ? "-" : id) + " " + view.getClass().getSimpleName()
                    + (text.isEmpty() ? "" : " \"" + text.replace('\n', ' ') + "\""));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printViews(group.getChildAt(i), indent);
            }
        }
    }
}
