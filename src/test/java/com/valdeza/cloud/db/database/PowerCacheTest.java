/*
 * Checks how the power cache fills from the power-save server and when it asks the server again.
 * The first-run task sends one request and stores one type per running app: the app the server
 * names gets type 1 and the other gets 0. Within a day, the new-apps task skips the request but
 * still calls its callback. Two days later it asks only about a new app and a row older than three
 * days. Without a power.save.url entry, the verify request keeps its built-in URL.
 */
package com.valdeza.cloud.db.database;

import static com.lanvavik.tools.booster.ui.BoostTestSupport.app;
import static com.lanvavik.tools.booster.ui.BoostTestSupport.runningApps;
import static org.junit.Assert.assertEquals;

import android.arch.persistence.room.Room;

import com.lanvavik.global.utils.HostManager;
import com.lanvavik.global.utils.Prefs;
import com.valdeza.cloud.db.entity.PowerCache;
import com.valdeza.cloud.db.store.PowerCacheStore;
import com.valdeza.cloud.verify.VerifyRequest;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import server.PowerSaveServer;

@RunWith(RobolectricTestRunner.class)
public class PowerCacheTest {
    private PowerSaveServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
        // The manager is a shared singleton, so its database is closed and dropped for the next
        // test.
        if (PowerCacheManager.INSTANCE.database != null) {
            PowerCacheManager.INSTANCE.database.close();
            PowerCacheManager.INSTANCE.database = null;
        }
    }

    private static void hosts(String text) throws Exception {
        FileUtils.writeStringToFile(new File(app().getFilesDir(), HostManager.FILE), text, "UTF-8");
        HostManager.getInstance(app()).reload();
    }

    /** Room refuses queries on the main thread, which a test runs on. */
    private static <T> T offMain(Callable<T> work) throws Exception {
        // A new single-thread executor runs the work. get() blocks until the work returns and
        // rethrows any failure wrapped in an ExecutionException.
        return Executors.newSingleThreadExecutor().submit(work).get();
    }

    private static Map<String, Integer> cached(final PowerCacheStore store) throws Exception {
        Map<String, Integer> types = new HashMap<String, Integer>();
        for (PowerCache row : offMain(store::getAll)) {
            types.put(row.packageName, row.type);
        }
        return types;
    }

    @Test
    public void firstRunCachesTheServersAnswersThenOnlyNewAppsAreCheckedAtMostDaily() throws Exception {
        server = new PowerSaveServer(0, "com.example.game=1");
        hosts("power.save.url=http://127.0.0.1:" + server.getPort() + "/ps/verifyApps\n");
        runningApps("com.example.game", 1, "com.example.chat", 1);
        final PowerCacheManager manager = PowerCacheManager.getInstance();
        // A named Room database is set on the manager directly, so the tasks and the store read
        // the same tables.
        manager.database = Room.databaseBuilder(app(), PowerDataBase.class, "power_cache").build();
        PowerCacheStore store = new PowerCacheStore(manager.getDatabase());

        offMain(new CheckInstalledAppsTask(manager, app()));
        Map<String, Integer> types = cached(store);
        assertEquals(Integer.valueOf(1), types.get("com.example.game"));
        assertEquals(Integer.valueOf(0), types.get("com.example.chat"));
        // The server keeps one package list per request it receives, so its size counts the
        // requests made.
        assertEquals(1, server.getRequests().size());

        // Within a day: no request, and the caller is still told.
        final AtomicInteger done = new AtomicInteger();
        offMain(new CheckNewAppsTask(manager, done::incrementAndGet, app()));
        assertEquals(1, done.get());
        assertEquals(1, server.getRequests().size());

        // Two days on, with a new app and a row older than three days.
        Prefs.putLong(app(), "key_power_last_check_time", System.currentTimeMillis() / 1000 - 2 * 86400);
        final PowerCache old = new PowerCache();
        old.packageName = "com.example.chat";
        // This row is four days old in seconds, so the stale chat row is asked about again
        // together with news, the newly running app. Game keeps its cached type 1.
        old.lastUpdateTime = System.currentTimeMillis() / 1000 - 4 * 86400;
        offMain(() -> {
            store.dao.insertAll(old);
            return null;
        });
        runningApps("com.example.news", 1);
        offMain(new CheckNewAppsTask(manager, done::incrementAndGet, app()));
        assertEquals(2, done.get());
        assertEquals(new HashSet<String>(Arrays.asList("com.example.chat", "com.example.news")),
                new HashSet<String>(server.getRequests().get(1)));
        assertEquals(Integer.valueOf(1), cached(store).get("com.example.game"));
    }

    @Test
    public void withoutAPowerSaveUrlSettingTheRequestKeepsItsOwnUrl() throws Exception {
        hosts("feedback.host=127.0.0.1:1\n");
        assertEquals("http://power-saving.example/ps/verifyApps",
                new VerifyRequest(app(), "check_power", Collections.<String>emptyList()).getServerUrl());
    }
}
