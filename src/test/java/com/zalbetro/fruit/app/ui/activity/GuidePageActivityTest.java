/*
 * Checks the first-run guide in two cases. On a fresh start it shows a three-page ViewPager, and
 * the button on the last page starts SplashActivity and finishes the guide. When a hasEntered flag
 * is already stored, it goes straight to SplashActivity without inflating the pager.
 */
package com.zalbetro.fruit.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.zalbetro.fruit.app.AppTestCase;
import com.zalbetro.fruit.app.R;
import com.zalbetro.fruit.app.base.tools.PreferUtils;
import com.zalbetro.fruit.app.ui.adapter.BasePagerAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The first-run guide, the manifest's launcher. */
public class GuidePageActivityTest extends AppTestCase {

    @Test
    public void firstRunShowsThreePagesAndTheLastPagesButtonOpensTheSplash() {
        GuidePageActivity activity = Robolectric.buildActivity(GuidePageActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.vp_guidepage_play);
        BasePagerAdapter adapter = (BasePagerAdapter) pager.getAdapter();
        assertEquals(3, adapter.getCount());

        // The button is the first child of the third page's view, reached through the adapter's
        // view list; the pager is moved to that page first, as a user would.
        pager.setCurrentItem(2);
        ((ViewGroup) adapter.getViews().get(2)).getChildAt(0).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void secondStartSkipsTheGuide() {
        // The flag is stored before the activity is built because the skip is decided during
        // setup, as the null pager below shows.
        PreferUtils.put("hasEntered", true);
        GuidePageActivity activity = Robolectric.buildActivity(GuidePageActivity.class).setup().get();

        // A null pager means the guide layout was never set on this launch.
        assertEquals(null, activity.findViewById(R.id.vp_guidepage_play));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
