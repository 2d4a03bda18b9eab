// Stand-in for the ad SDK's view binder (org.galvalor.stark.openapi, under its shipped name): which child views of an ad view show the ad's parts.
package org.galvalor.stark.openapi;

import android.view.View;

public class p {
    final a_2 ids;

    p(a_2 ids) {
        this.ids = ids;
    }

    /** The builder: the root view, and the ids of the title (c), description (d), button (e), icon (g), ad choice (h) and image (j). */
    public static class a_2 {
        final View root;
        public int c;
        public int d;
        public int e;
        public int g;
        public int h;
        public int j;

        public a_2(View root) {
            this.root = root;
        }

        public p a() {
            return new p(this);
        }
    }
}
