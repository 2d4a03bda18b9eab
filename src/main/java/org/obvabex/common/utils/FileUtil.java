package org.obvabex.common.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtil {

    /**
     * The newest copy of a data file: the one written to the files dir (an update) if there is
     * one, else the asset that ships with the app.
     */
    public static InputStream openLatestFile(Context context, String fileName) throws IOException {
        File updated = new File(context.getFilesDir(), fileName);
        if (updated.isFile()) {
            return new FileInputStream(updated);
        }
        return context.getAssets().open(fileName);
    }
}
