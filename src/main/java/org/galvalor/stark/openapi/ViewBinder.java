// Stand-in for the ad SDK's view binder (org.galvalor.stark.openapi): which child views of an ad view show the ad's parts.
package org.galvalor.stark.openapi;

import android.view.View;

public class ViewBinder {
    final Builder ids;

    ViewBinder(Builder ids) {
        this.ids = ids;
    }

    /** The builder: the root view, and the ids of the title, description, button, icon, ad choice and image. */
    public static class Builder {
        final View root;
        public int titleId;
        public int descId;
        public int buttonId;
        public int iconId;
        public int adChoiceId;
        public int imageId;

        public Builder(View root) {
            this.root = root;
        }

        public ViewBinder build() {
            return new ViewBinder(this);
        }
    }
}
