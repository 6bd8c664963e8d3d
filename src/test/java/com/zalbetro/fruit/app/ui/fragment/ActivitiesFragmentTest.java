/*
 * Opens the promotions tab of MainActivity for a signed-in user and checks that its two banners
 * start the flash-sale and pre-sale screens. assertStarts checks the component of each intent and
 * then builds that screen from the intent.
 */
package com.zalbetro.fruit.app.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.zalbetro.fruit.app.AppTestCase;
import com.zalbetro.fruit.app.R;
import com.zalbetro.fruit.app.ui.activity.MainActivity;
import com.zalbetro.fruit.app.ui.activity.PreSaleFruitListActivity;
import com.zalbetro.fruit.app.ui.activity.SecondKillActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ActivitiesFragmentTest extends AppTestCase {

    @Test
    public void promotionsOpenTheFlashSaleAndPreSaleScreens() {
        signIn("13800000006");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.content_frame)).getChildAt(2).performClick();

        // Each click leaves one started intent, which getNextStartedActivity consumes, so the
        // second check sees only the second click.
        main.findViewById(R.id.iv_promotion_seckill).performClick();
        assertStarts(shadowOf(main).getNextStartedActivity(), SecondKillActivity.class);
        main.findViewById(R.id.iv_promotion_presell).performClick();
        assertStarts(shadowOf(main).getNextStartedActivity(), PreSaleFruitListActivity.class);
    }

    private static void assertStarts(Intent intent, Class<? extends Activity> screen) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Building and setting up the screen from the same intent shows that the extras the banner
        // passes are enough for it to start.
        assertEquals(screen, Robolectric.buildActivity(screen, intent).setup().get().getClass());
    }
}
