/*
 * Opens CpuCoolResultActivity with different extras and checks the summary text and the ordered
 * card types it builds, including when the type 7 card appears: after a turbo cool-down, or once a
 * temperature has been recorded.
 */
package com.lanvavik.tools.booster.cpu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.lanvavik.global.utils.CpuCoolUtils;
import com.lanvavik.tools.booster.R;
import com.lanvavik.tools.booster.ui.ActivityRouter;
import com.lanvavik.tools.booster.ui.BoostResultActivity;
import com.lanvavik.tools.booster.widget.result.card.ResultCard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class CpuCoolResultActivityTest {

    /**
     * setClass changes the passed intent itself; idle then runs what setup posted, so the cards
     * and their views exist before they are read.
     */
    private static CpuCoolResultActivity open(Intent extras) {
        Intent intent = extras.setClass(RuntimeEnvironment.getApplication(), CpuCoolResultActivity.class);
        CpuCoolResultActivity activity = Robolectric.buildActivity(CpuCoolResultActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Collects the card types from the activity's cards list, in display order.
     */
    private static List<Integer> types(CpuCoolResultActivity activity) {
        List<Integer> types = new ArrayList<Integer>();
        for (ResultCard card : activity.cards) {
            types.add(card.getCardType());
        }
        return types;
    }

    private static String summary(CpuCoolResultActivity activity, int cardId) {
        return ((TextView) activity.findViewById(cardId).findViewById(R.id.card_summary)).getText().toString();
    }

    @Test
    public void showsTheDropThenTheOtherCards_backGoesHome() {
        CpuCoolResultActivity activity = open(new Intent().putExtra("dropped", 7.5f));
        // The 7.5 drop is rounded to 8 in the text.
        assertEquals("CPU cooled down by 8°C", summary(activity, R.id.card_text));
        // text, junk cleaned, tip, app lock, feedback (switched on by the shipped config)
        assertEquals(Arrays.asList(3, 13, 5, 32, 34), types(activity));

        // Setting the static router target makes the back press open a known class.
        ActivityRouter.homeActivity = BoostResultActivity.class;
        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(BoostResultActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void guideCardAfterTurboCooldownOrAHotStart() {
        // With no extras and no recorded temperature the text falls back to the dropping message
        // and no type 7 card is added.
        CpuCoolResultActivity activity = open(new Intent());
        assertEquals(activity.getString(R.string.cpu_temperature_is_dropping), summary(activity, R.id.card_text));
        assertTrue(!types(activity).contains(7));

        // ignorecd and showTurboBoost together bring in the type 7 card.
        assertTrue(types(open(new Intent().putExtra("ignorecd", true).putExtra("showTurboBoost", true))).contains(7));

        // The recorded temperature persists, so a later open with no extras now shows the type 7
        // card; this step must come after the first check.
        CpuCoolUtils.recordTemperature(activity, 52.5f);
        assertTrue(types(open(new Intent())).contains(7));
    }
}
