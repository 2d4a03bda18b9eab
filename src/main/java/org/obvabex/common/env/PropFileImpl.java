/*
 * Holds key/value properties read either from a named file, opened through
 * createPropFileInputStream, or from a given File, decoded with an optional charset. Every reload
 * parses into a fresh Properties and swaps the volatile reference, so the typed getters read one
 * consistent set without locking. A static registry maps file names to instances; onFileUpdate
 * looks a name up there and runs that instance's reload on the thread pool. Subclasses may
 * override the stream source and the onReload hook.
 */
package org.obvabex.common.env;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.io.IOUtils;
import org.obvabex.common.thread.ThreadPool;
import org.obvabex.common.utils.FileUtil;

public class PropFileImpl {
    protected static final String TAG = "BasicProp";
    /**
     * Registry used by onFileUpdate; entries stay until removeAutoReload, and a second
     * addAutoReload for the same name replaces the first.
     */
    private static final Map<String, PropFileImpl> instances = new ConcurrentHashMap<>(20);
    private final String charsetName;
    protected final boolean useLatest;
    private File file;
    private String fileName;
    protected final Context mContext;
    protected volatile Properties mProperties = new Properties();

    /**
     * reload runs inside the constructor, so a subclass's onReload or createPropFileInputStream
     * override executes before that subclass's own fields are assigned.
     */
    protected PropFileImpl(Context context, String fileName, String charsetName, boolean useLatest) {
        Context ctx = context.getApplicationContext();
        this.mContext = ctx != null ? ctx : context;
        this.fileName = fileName;
        this.charsetName = charsetName;
        this.useLatest = useLatest;
        reload();
    }

    protected PropFileImpl(Context context, File file, String charsetName) {
        Context ctx = context.getApplicationContext();
        this.mContext = ctx != null ? ctx : context;
        this.file = file;
        this.charsetName = charsetName;
        this.useLatest = false;
        reload();
    }

    /**
     * Clock-based pick in the range startIndex to startIndex + endIndex - 1: with endIndex 3 and
     * startIndex 1, a clock of 1000 ms gives 1000 % 3 = 1, plus 1 = 2. An endIndex of 0 throws
     * ArithmeticException.
     */
    public static int getRandomIndex(int endIndex, int startIndex) {
        return (int) ((System.currentTimeMillis() % ((long) endIndex)) + ((long) startIndex));
    }

    private static void loadFile(File file, String charset, Properties p) {
        InputStream is = null;
        try {
            is = new FileInputStream(file);
            // An empty charset falls back to Properties.load(InputStream), which decodes ISO
            // 8859-1.
            if (TextUtils.isEmpty(charset)) {
                p.load(is);
            } else {
                p.load(new InputStreamReader(is, charset));
            }
        } catch (Exception ignore) {
        } finally {
            IOUtils.closeQuietly(is);
        }
    }

    /**
     * Default stream source; subclasses override it to read from elsewhere, and loadPropStream
     * closes whatever it returns.
     */
    protected InputStream createPropFileInputStream() throws IOException {
        return FileUtil.openLatestFile(mContext, fileName);
    }

    private void loadPropStream(Properties p) {
        InputStream is = null;
        try {
            is = createPropFileInputStream();
            if (TextUtils.isEmpty(charsetName)) {
                p.load(is);
            } else {
                p.load(new InputStreamReader(is, charsetName));
            }
        } catch (Exception ignore) {
        } finally {
            IOUtils.closeQuietly(is);
        }
    }

    public void reload() {
        // Loaded into a new set that then replaces the old one, so keys absent from the new file do
        // not survive a reload, a failed load leaves no entries, and readers never see a half-loaded
        // set.
        Properties p = new Properties();
        // A non-empty fileName wins over file; with neither set, the new set stays empty.
        if (!TextUtils.isEmpty(fileName)) {
            loadPropStream(p);
        } else if (file != null) {
            loadFile(file, charsetName, p);
        }
        mProperties = p;
        onReload();
    }

    protected void onReload() {
    }

    @Deprecated
    public void reload(Context context, String fileName) {
        reload();
    }

    @Deprecated
    public void reloadProp(Context context, String fileName) {
        reload();
    }

    @Deprecated
    public void reloadProp(Context context, String fileName, String charset) {
        reload();
    }

    public String get(String key) {
        return mProperties.getProperty(key);
    }

    public String get(String key, String defaultValue) {
        return mProperties.getProperty(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        try {
            // A missing key yields the default's own text, parsed back (default 5 gives "5", then
            // 5); an unparsable value such as "abc" throws NumberFormatException, caught to return
            // the default.
            String valStr = mProperties.getProperty(key, String.valueOf(defaultValue));
            return Long.parseLong(valStr);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public int getInt(String key, int defaultValue) {
        try {
            String valStr = mProperties.getProperty(key, String.valueOf(defaultValue));
            return Integer.parseInt(valStr);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public double getDouble(String key, long defaultValue) {
        try {
            String valStr = mProperties.getProperty(key, String.valueOf(defaultValue));
            return Double.parseDouble(valStr);
        } catch (Exception e) {
            return (double) defaultValue;
        }
    }

    public float getFloat(String key, float defaultValue) {
        try {
            String valStr = mProperties.getProperty(key, String.valueOf(defaultValue));
            return Float.parseFloat(valStr);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    protected String getRandomHost(String keyPrefix, int hostCount) {
        // With hostCount 3 this reads one of keyPrefix1, keyPrefix2 or keyPrefix3, chosen by the
        // clock.
        return get(keyPrefix + getRandomIndex(hostCount, 1));
    }

    @Deprecated
    protected final Properties getProperties() {
        return mProperties;
    }

    /**
     * The context is unused; an empty name or one not registered through addAutoReload does
     * nothing, otherwise the reload runs asynchronously, so the caller returns before the new
     * values are visible.
     */
    public static void onFileUpdate(Context context, String fileName) {
        if (!TextUtils.isEmpty(fileName)) {
            final PropFileImpl impl = instances.get(fileName);
            if (impl != null) {
                ThreadPool.getInstance().submit(new Runnable() {
                    public final void run() {
                        impl.reload();
                    }
                });
            }
        }
    }

    public static void addAutoReload(String fileName, PropFileImpl impl) {
        instances.put(fileName, impl);
    }

    public static void removeAutoReload(String fileName) {
        instances.remove(fileName);
    }
}
