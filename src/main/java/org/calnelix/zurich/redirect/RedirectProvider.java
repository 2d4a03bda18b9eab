/*
 * A content provider that also hosts redirect work. On creation it starts RedirectService,
 * registers the paths "r" and "e" under a package-specific authority, and loads regex block
 * patterns. RedirectBinder takes requests by key: a new key gets a RedirectTask that is stored in
 * the shared map and run on the executor, while a repeated key only adds a callback to the
 * existing task. query serves a fixed status row for "r" and reads table "r" for "e". update
 * writes table "r" and prunes it by time, and delete ends the process once no tasks remain.
 */
package org.calnelix.zurich.redirect;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Handler;
import android.os.RemoteException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

import org.calnelix.zurich.IRedirectCallback;
import org.calnelix.zurich.IRedirectService;
import org.calnelix.zurich.utils.TaskQueue;
import org.obvabex.common.utils.FileUtil;

public class RedirectProvider extends ContentProvider {

    // for redirect
    private final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    /**
     * Keyed by request key; the same map is also passed to every RedirectTask.
     */
    final ConcurrentHashMap<String, RedirectTask> tasks = new ConcurrentHashMap<>();
    /**
     * Keeps 4 core threads and allows up to 8, with threads beyond the core ending after 5 s idle.
     */
    final ThreadPoolExecutor executor = new ThreadPoolExecutor(4, 8, 5, TimeUnit.SECONDS, new TaskQueue());
    /**
     * Filled once during onCreate and shared with every task; if the file cannot be read, it stays
     * empty.
     */
    final ArrayList<Pattern> blockPatterns = new ArrayList<>();
    /**
     * Bound to the looper of the thread that constructs the provider; delete posts the process
     * exit through it.
     */
    final Handler handler = new Handler();

    /**
     * 数据访问接口，提供其它模块通过Binder访问核心服务
     */
    public static final class RedirectBinder extends IRedirectService.Stub {

        /**
         * Held weakly, so the binder does not keep the provider alive. Once the provider is gone,
         * requests do nothing.
         */
        WeakReference<RedirectProvider> providerRef;

        RedirectBinder(RedirectProvider provider) {
            providerRef = new WeakReference<>(provider);
        }

        @Override
        public synchronized String requestRedirect(String url, String key, IRedirectCallback listener) throws RemoteException {
            RedirectProvider provider = providerRef.get();
            if (provider != null) {
                RedirectTask task = provider.tasks.get(key);
                if (task == null) {
                    // Created on the first request and then shared by all later tasks.
                    if (provider.state == null) {
                        provider.state = new RedirectState();
                    }
                    task = new RedirectTask(provider.getContext(), provider.state, url, key, provider.tasks,
                            provider.blockPatterns, provider.handler, listener);
                    provider.tasks.put(key, task);
                    provider.executor.submit(task);
                } else {
                    // A repeated key with a null listener changes nothing.
                    if (listener != null) {
                        task.callbacks.register(listener);
                    }
                }
            }
            return null;
        }

    }

    RedirectState state;

    // for db
    RedirectDbHelper  dbHelper;

    MatrixCursor statusCursor;

    public static String getAuthority(Context context) {
        // Ends with the package name so that each app gets its own authority.
        return "com.zurichsdk.redirect.RedirectProvider_" + context.getPackageName();
    }

    @Override
    public boolean onCreate() {
        Context context = getContext();
        context.startService(new Intent(context, RedirectService.class));

        // The match codes 1 and 2 are the cases used in query and update.
        uriMatcher.addURI(getAuthority(context), "r", 1);
        uriMatcher.addURI(getAuthority(context), "e", 2);

        loadBlockPatterns();
        return true;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // The uri and selection are ignored. While tasks remain, the task count is returned and
        // nothing else happens. With none left, the service is stopped and the process exits after
        // 100 ms, which lets this call return 0 first.
        int result = tasks.size();
        if (result <= 0) {
            Context context = getContext();
            context.stopService(new Intent(context, RedirectService.class));
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    System.exit(0);
                }
            }, 100);
            result = 0;
        }
        return result;
    }

    @Override
    public String getType(Uri uri) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public Cursor query(Uri uri, String[] columns, String selection, String[] selectionArgs, String sortOrder) {
        try {
            switch (uriMatcher.match(uri)) {
                case 1:
                    // Built once and then reused. It reports one row whose column "s" holds "0",
                    // whatever columns or selection were asked for. Columns past the first return
                    // null, and observers are never kept, so no change is ever signalled.
                    if (statusCursor == null) {
                        statusCursor = new MatrixCursor(new String[] {"s"}) {
                            private final String[] values = new String[] {
                                "0"
                            };

                            @Override
                            public int getCount() {
                                return 1;
                            }

                            @Override
                            public String getString(int column) {
                                try {
                                    return values[column];
                                } catch (Exception e) {
                                }
                                return null;
                            }

                            @Override
                            public void registerDataSetObserver(DataSetObserver observer) {
                            }

                            @Override
                            public void unregisterDataSetObserver(DataSetObserver observer) {
                            }
                        };
                    }
                    return statusCursor;
                case 2:
                    // The caller's columns, selection, arguments and sort order go straight to
                    // table "r".
                    return getDbHelper().getReadableDatabase().query("r", columns,
                            selection, selectionArgs, null, null, sortOrder);
                default:
            }
        } catch (Exception e) {
        }
        // An unmatched uri and any exception both end up here with null.
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        // What is returned is the row id from replace, cast to int (or -1 if the replace failed),
        // not a count of changed rows.
        int result = 0;
        try {
            switch (uriMatcher.match(uri)) {
                case 1:
                    SQLiteDatabase db = getDbHelper().getWritableDatabase();
                    db.beginTransaction();
                    try {
                        result = (int) db.replace("r", null, contentValues);
                        // The new row and both prunes commit together. A row whose t falls outside
                        // the window, for example four hours old, is deleted right after it is
                        // written.
                        long now = System.currentTimeMillis();
                        // drop rows dated more than an hour ahead or older than three hours
                        db.delete("r",
                                "t > ?", new String[] {String.valueOf(now + 3600000)});
                        db.delete("r",
                                "t < ?", new String[] {String.valueOf(now - 10800000)});
                        db.setTransactionSuccessful();
                    } catch (Exception e) {
                    } finally {
                        // Without setTransactionSuccessful, for example after an exception, ending
                        // the transaction rolls everything back.
                        db.endTransaction();
                    }
                    break;
                default:
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Reads raw deflate data (true means no zlib header), one regex per line with surrounding
     * whitespace trimmed. Lines that fail to compile are skipped, and a read failure stops the
     * loop while keeping the patterns already loaded.
     */
    private void loadBlockPatterns() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new InflaterInputStream(FileUtil.openLatestFile(
                    getContext(), "rd_bl.dat"), new Inflater(true))));
            String line;
            while ((line = reader.readLine()) != null) {
                try {
                    blockPatterns.add(Pattern.compile(line.trim()));
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Created on first use by either query or update.
     */
    private RedirectDbHelper getDbHelper() {
        if (dbHelper == null) {
            dbHelper = new RedirectDbHelper(getContext());
        }
        return dbHelper;
    }

}
