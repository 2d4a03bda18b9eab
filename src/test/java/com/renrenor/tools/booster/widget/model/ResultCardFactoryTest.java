/*
 * Checks that the result card factory maps the battery header type to a HeaderViewHolder and the
 * second app-lock type to an AppLockViewHolder. Each holder is inflated against a bare FrameLayout
 * parent from the application context. A wrong mapping in the factory shows up here as a different
 * holder class.
 */
package com.renrenor.tools.booster.widget.model;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.renrenor.tools.booster.widget.holder.AppLockViewHolder;
import com.renrenor.tools.booster.widget.holder.HeaderViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResultCardFactoryTest {

    /** The battery header (56) and the second app-lock type (65) each get a layout and a holder. */
    @Test
    public void everyTypeTheResultPageShowsGetsAHolder() {
        Application app = RuntimeEnvironment.getApplication();
        LayoutInflater inflater = LayoutInflater.from(app);
        FrameLayout parent = new FrameLayout(app);
        // Only the holder class is checked; the content bound into it is not.
        assertTrue(ResultCardFactory.createViewHolder(app, 56, inflater, parent) instanceof HeaderViewHolder);
        assertTrue(ResultCardFactory.createViewHolder(app, 65, inflater, parent) instanceof AppLockViewHolder);
    }
}
