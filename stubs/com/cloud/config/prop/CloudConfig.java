// Stand-in for the in-house cloud-config SDK (com.cloud.config): reads a config file "<name>.prop" from
// its latest copy (a pushed update in the files dir, else the asset that ships with the app). A missing
// file or key gives the caller's default.
package com.cloud.config.prop;

import android.content.Context;

import org.apache.commons.io.IOUtils;
import org.obvabex.common.utils.FileUtil;

import java.io.InputStream;
import java.util.Properties;

public class CloudConfig {

    private static String get(Context context, String file, String key) {
        String name = file.endsWith(".prop") ? file : file + ".prop";
        Properties props = new Properties();
        InputStream in = null;
        try {
            in = FileUtil.openLatestFile(context, name);
            props.load(in);
        } catch (Exception ignored) {
        } finally {
            IOUtils.closeQuietly(in);
        }
        String value = props.getProperty(key);
        return value == null ? null : value.trim();
    }

    public static int getInt(Context context, String file, String key, int def) {
        try {
            return Integer.parseInt(get(context, file, key));
        } catch (RuntimeException e) {
            return def;
        }
    }

    public static long getLong(Context context, String file, String key, long def) {
        try {
            return Long.parseLong(get(context, file, key));
        } catch (RuntimeException e) {
            return def;
        }
    }

    public static float getFloat(Context context, String file, String key, float def) {
        try {
            return Float.parseFloat(get(context, file, key));
        } catch (RuntimeException e) {
            return def;
        }
    }
}
