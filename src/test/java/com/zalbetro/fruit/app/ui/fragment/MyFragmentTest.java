/*
 * Tests the fourth tab of MainActivity, the "My" tab, first for a guest and then for a signed-in
 * user whose server record the test edits before the activity loads. For a guest, each entry must
 * start VerifyActivity, and some entries then open their own screen once the login result comes
 * back. For a user, the header must show the server's fields and counts, and the profile and
 * address entries must open directly.
 */
package com.zalbetro.fruit.app.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.zalbetro.fruit.app.AppTestCase;
import com.zalbetro.fruit.app.R;
import com.zalbetro.fruit.app.base.tools.SessionUtils;
import com.zalbetro.fruit.app.ui.activity.AdviseFeedbackActivity;
import com.zalbetro.fruit.app.ui.activity.MainActivity;
import com.zalbetro.fruit.app.ui.activity.ManageAddressActivity;
import com.zalbetro.fruit.app.ui.activity.MyCouponActivity;
import com.zalbetro.fruit.app.ui.activity.MyInfoActivity;
import com.zalbetro.fruit.app.ui.activity.MyNoticesActivity;
import com.zalbetro.fruit.app.ui.activity.MyOrderListActivity;
import com.zalbetro.fruit.app.ui.activity.VerifyActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import shopserver.State;

/** The "My" tab of MainActivity, as a guest and as a logged-in user. */
public class MyFragmentTest extends AppTestCase {

    @Test
    public void guestEntriesOpenTheLoginAndComeBackToTheirScreen() {
        // No signIn is made here, so the tab shows the guest state.
        MainActivity main = openMyTab(Robolectric.buildActivity(MainActivity.class).setup());
        assertEquals("游客", text(main, R.id.tv_nick_Name));
        assertEquals("点击登录", text(main, R.id.tv_identity));
        assertEquals(View.INVISIBLE, main.findViewById(R.id.tv_lever).getVisibility());
        // The two arrays line up by index: the entry at i must open the screen at i after the
        // login.
        int[] entries = {R.id.tv_my_order, R.id.rl_my_coupon, R.id.tv_advise_feedback, R.id.rl_my_news};
        Class<?>[] screens = {MyOrderListActivity.class, MyCouponActivity.class, AdviseFeedbackActivity.class, MyNoticesActivity.class};
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(entries[i]).performClick();
            Intent login = shadowOf(main).getNextStartedActivity();
            assertEquals(VerifyActivity.class.getName(), login.getComponent().getClassName());
            // Passes RESULT_OK back to main as if the login had succeeded; main must then start
            // the entry's own screen.
            shadowOf(main).receiveResult(login, Activity.RESULT_OK, null);
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        // These two entries are checked only up to the login screen; no result is passed back for
        // them.
        for (int entry : new int[] {R.id.ll_info, R.id.tv_address_manage}) {
            main.findViewById(entry).performClick();
            assertEquals(VerifyActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void loggedInHeaderShowsTheUsersFieldsAndCounts() {
        State.User user = signIn("13800000002");
        // The record is edited before MainActivity is built, so the server's first replies already
        // carry the nickname and the coupon.
        user.nickName = "果粉";
        State.UserCoupon coupon = new State.UserCoupon();
        // The coupon stays valid for one more day (86,400,000 ms), so it counts toward the
        // valid-coupon figure of "1".
        coupon.validTo = System.currentTimeMillis() + 86400000L;
        user.coupons.add(coupon);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> "果粉".equals(SessionUtils.getUserNickName())); // the home tab's reply fills the session
        // The pause and resume run the activity's resume path again, after the home tab's reply
        // has filled the session.
        MainActivity main = openMyTab(controller.pause().resume());
        assertEquals("果粉", text(main, R.id.tv_nick_Name));
        assertEquals(user.identity, text(main, R.id.tv_identity));
        assertEquals(user.level, text(main, R.id.tv_lever));
        assertEquals("1", text(main, R.id.tv_home_valid_coupon_number));
        assertEquals(String.valueOf(user.notices.size()), text(main, R.id.tv_home_unread_notices_number));
        main.findViewById(R.id.ll_info).performClick();
        assertEquals(MyInfoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.tv_address_manage).performClick();
        assertEquals(ManageAddressActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Reaches the tab bar by going two levels up from normal_layout and clicks its child at index
     * 3.
     */
    private static MainActivity openMyTab(ActivityController<MainActivity> controller) {
        MainActivity main = controller.get();
        ((ViewGroup) main.findViewById(R.id.normal_layout).getParent().getParent()).getChildAt(3).performClick();
        return main;
    }

}
