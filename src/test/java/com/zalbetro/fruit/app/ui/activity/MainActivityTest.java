/*
 * Checks the home tab against the server state: the chosen store's name, banners, recommendations
 * and fruit grid. It also checks the cart badge, both from the user's cart and from the session
 * count, and a pull to refresh that reloads both. Carts are seeded straight into the signed-in
 * user's server state before the screen is built or refreshed. A separate test feeds
 * AutoScrollViewPager raw touch events inside a parent that records each
 * requestDisallowInterceptTouchEvent value.
 */
package com.zalbetro.fruit.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.zalbetro.fruit.app.AppTestCase;
import com.zalbetro.fruit.app.R;
import com.zalbetro.fruit.app.base.tools.PreferUtils;
import com.zalbetro.fruit.app.base.tools.SessionUtils;
import com.zalbetro.fruit.app.ui.widget.AutoScrollViewPager;
import com.zalbetro.fruit.app.ui.widget.FruitGridView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import shopserver.State;

/** The home tab: the chosen store's home info from the server, pull to refresh and the cart badge. */
public class MainActivityTest extends AppTestCase {

    /**
     * Appends one line to the user's server-side cart; a single line of 3 is what makes the badge
     * read 3 below.
     */
    private static void addToCart(State.User user, String mallId, String fruitId, int num) {
        State.CartItem item = new State.CartItem();
        item.mallId = mallId;
        item.fruitId = fruitId;
        item.buyNum = num;
        user.cart.add(item);
    }


    @Test
    public void homeTabShowsTheChosenStoresHeaderBannersRecommendationsAndFruits() {
        State.User user = signIn("13800000001");
        addToCart(user, "1", "2", 3);
        // The controller is kept so the same activity can be paused and resumed later in the test.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        FruitGridView grid = activity.findViewById(R.id.gv_home_fruit);
        waitFor(() -> grid.getCount() > 0);

        State.Store store = server.state.stores.get(0);
        assertEquals(store.name, text(activity, R.id.tv_mall_name));
        assertEquals(store.banners.size(), ((ViewPager) activity.findViewById(R.id.vp_home_focuspic_play)).getAdapter().getCount());
        assertEquals(store.recommends.size(), ((ListView) activity.findViewById(R.id.lv_home_recommend)).getCount());
        assertEquals(12, grid.getCount()); // the fruits the store stocks, its sold-out one included
        // The badge shows the seeded quantity, 3, and is visible because it is non-zero.
        assertEquals("3", text(activity, R.id.tv_home_cart_dot_num));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_home_cart_dot_num).getVisibility());
        assertTrue(PreferUtils.getBoolean("hasEntered", false));

        // Changing the session count and cycling pause and resume shows the badge is read again on
        // resume, not only when the screen is created.
        SessionUtils.putCartCount("7");
        controller.pause().resume();
        assertEquals("7", text(activity, R.id.tv_home_cart_dot_num));
    }

    @Test
    public void theBannerJudgesEachSwipeByItsOwnMovement() {
        // A one-element array lets the anonymous parent record the latest disallow value.
        boolean[] kept = new boolean[1];
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication()) {
            @Override
            public void requestDisallowInterceptTouchEvent(boolean disallow) {
                kept[0] = disallow;
            }
        };
        AutoScrollViewPager banner = new AutoScrollViewPager(parent.getContext());
        parent.addView(banner);
        long t = SystemClock.uptimeMillis();
        banner.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        banner.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 400, 0));
        assertFalse(kept[0]); // a vertical drag is left to the page
        banner.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 400, 0));
        // A new DOWN starts a fresh gesture. The 60-pixel sideways move is judged on its own, so
        // the earlier 300-pixel vertical drag does not carry over.
        banner.onTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_DOWN, 100, 100, 0));
        banner.onTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 160, 100, 0));
        assertTrue(kept[0]); // the next, horizontal swipe stays the banner's
    }

    @Test
    public void pullingTheHomePageDownReloadsIt() {
        State.User user = signIn("13800000001");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        FruitGridView grid = activity.findViewById(R.id.gv_home_fruit);
        waitFor(() -> grid.getCount() > 0);
        // This user's cart starts empty, so the badge is hidden before the refresh.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_home_cart_dot_num).getVisibility());

        // Seeding a cart line and clearing the store's recommendations in server state makes a
        // completed reload visible in both places.
        addToCart(user, "1", "5", 2);
        server.state.stores.get(0).recommends.clear();
        View refresh = activity.findViewById(R.id.refresh_root);
        long t = SystemClock.uptimeMillis();
        // The touch starts near the top and moves down in 100-pixel steps to y 400 before lifting,
        // which the refresh layout takes as a pull.
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 100; y <= 400; y += 100) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 400, 0));
        ListView recommends = activity.findViewById(R.id.lv_home_recommend);
        // The emptied recommendation list being hidden marks that the reload has finished.
        waitFor(() -> recommends.getVisibility() == View.GONE);

        assertEquals("2", text(activity, R.id.tv_home_cart_dot_num));
        // The reload also writes the new count, 2, into the session.
        assertEquals("2", SessionUtils.getCartCount());
    }
}
