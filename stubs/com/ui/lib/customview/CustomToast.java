// Stand-in for the in-house UI library's toast (com.ui.lib.customview): one toast whose text is replaced on each show.
package com.ui.lib.customview;

import android.content.Context;
import android.widget.Toast;

public class CustomToast {
    private final Toast toast;

    public CustomToast(Context context) {
        toast = Toast.makeText(context.getApplicationContext(), "", Toast.LENGTH_SHORT);
    }

    public void show(CharSequence message) {
        toast.setText(message);
        toast.show();
    }
}
