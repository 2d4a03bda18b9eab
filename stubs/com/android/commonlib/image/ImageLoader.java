// Stand-in for the common library's image loader (com.android.commonlib.image): decodes an image file into a view.
package com.android.commonlib.image;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.android.commonlib.image.option.DisplayOptions;

public class ImageLoader {
    private static ImageLoader instance;

    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    /** A path that gives no image leaves the view empty. */
    public void displayImage(ImageView view, String path, DisplayOptions options) {
        view.setImageBitmap(path == null ? null : BitmapFactory.decodeFile(path));
    }
}
