/*
 * Builds Titlebar from hand-made attribute sets and checks how each attribute sets the title,
 * background, right button and back arrow, and what shows when no attribute is given.
 */
package com.lanvavik.launcher.widget;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.lanvavik.tools.booster.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TitlebarTest {

    /**
     * The colour sits on the inner titlebar_layout, not on the Titlebar view itself, so both the
     * attribute and setBackgroundColor are read from there.
     */
    private static int background(Titlebar bar) {
        return ((ColorDrawable) bar.findViewById(R.id.titlebar_layout).getBackground()).getColor();
    }

    @Test
    public void titleBackIconButtonAndColourComeFromTheAttributes() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.tb_title, "Feedback")
                .addAttribute(R.attr.tb_background, "#FF00FF00")
                .addAttribute(R.attr.tb_rightText, "Done")
                .addAttribute(R.attr.tb_hideBack, "true")
                .build();
        Titlebar bar = new Titlebar(RuntimeEnvironment.getApplication(), attrs);
        assertEquals("Feedback", ((TextView) bar.findViewById(R.id.title)).getText().toString());
        // "#FF00FF00" is opaque green, so it must equal Color.GREEN.
        assertEquals(Color.GREEN, background(bar));
        TextView right = (TextView) bar.findViewById(R.id.right_btn);
        assertEquals(View.VISIBLE, right.getVisibility());
        assertEquals("Done", right.getText().toString());
        // tb_hideBack set to true removes the back arrow entirely, GONE rather than INVISIBLE.
        assertEquals(View.GONE, bar.findViewById(R.id.back).getVisibility());

        bar.setBackgroundColor(Color.RED);
        assertEquals(Color.RED, background(bar));
    }

    @Test
    public void withoutAttributesTheTitleIsHiddenAndTheBackShows() {
        Titlebar bar = new Titlebar(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet().build());
        // With no tb_title the title only goes INVISIBLE and keeps its space, while the unused
        // right button goes GONE.
        assertEquals(View.INVISIBLE, bar.findViewById(R.id.title).getVisibility());
        assertEquals(View.VISIBLE, bar.findViewById(R.id.back).getVisibility());
        assertEquals(View.GONE, bar.findViewById(R.id.right_btn).getVisibility());
        // setTitle makes a hidden title visible again.
        bar.setTitle("Later");
        assertEquals(View.VISIBLE, bar.findViewById(R.id.title).getVisibility());
    }
}
