/*
 * Opens BuyDetailActivity for fruits seeded in the stub server and checks what the screen shows
 * and allows: prices, tags, the activity countdown, the buy button's state and the quantity
 * limits. Adding to the cart runs through the server, with a login round trip when no one is
 * signed in, and the badge shows the count the server returns. Further tests cover the share
 * sheet, the web detail loaded on the second page, a screen reused through new intents, and the
 * error dialog and its retry. open waits for the fruit name because the detail arrives
 * asynchronously on the main looper.
 */
package com.zalbetro.fruit.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbetro.fruit.app.AppTestCase;
import com.zalbetro.fruit.app.R;
import com.zalbetro.fruit.app.base.tools.DialogUtils;
import com.zalbetro.fruit.app.base.tools.SessionUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.stream.Collectors;

import shopserver.State;

public class BuyDetailActivityTest extends AppTestCase {

    private static final String PHONE = "13800000006";

    @Test
    public void detailShowsPriceTagsAndTheRunningActivitysCountdown() {
        BuyDetailActivity activity = open("7");
        assertEquals("泰国金枕榴莲", text(activity, R.id.tv_buy_fruit_name));
        assertEquals("138.00", text(activity, R.id.tv_buy_present_price));
        assertEquals("168.00", text(activity, R.id.tv_buy_orignal_price));
        assertEquals("泰国", text(activity, R.id.tv_buy_product_area));
        LinearLayout tags = activity.findViewById(R.id.ll_buy_tag_add_container);
        assertEquals(1, tags.getChildCount());
        assertEquals("活动期间每人限购2个", ((TextView) tags.getChildAt(0).findViewById(R.id.tv_buy_detail_tag_value)).getText());
        assertEquals("加入购物车", text(activity, R.id.fancybtn_buy_add_cart));
        assertTrue(activity.findViewById(R.id.fancybtn_buy_add_cart).isEnabled());
        // Either form is accepted, depending on whether a one-second tick has already run when the
        // text is read.
        assertTrue(text(activity, R.id.tv_count_down).matches("距离活动结束0天23小时59分\\d+秒|距离活动结束1天0小时0分0秒"));
    }

    @Test
    public void anActivityStartingSoonCountsDownFromTheServersTimesThenAllowsBuying() {
        // Changed in the server's state before the screen opens, so the detail it loads carries
        // the new start time.
        server.state.fruit("9").actStart = System.currentTimeMillis() + 3000;
        BuyDetailActivity activity = open("9");
        View add = activity.findViewById(R.id.fancybtn_buy_add_cart);
        assertEquals("即将开始", text(activity, R.id.fancybtn_buy_add_cart));
        assertFalse(add.isEnabled());
        // At most 3 seconds remain, so the seconds field lies between 0 and 3.
        assertTrue(text(activity, R.id.tv_count_down).matches("距离活动开始0天0小时0分[0-3]秒"));
        // waitFor advances the looper with the wall clock, so the countdown reaching zero enables
        // the button.
        waitFor(add::isEnabled);
        assertEquals("加入购物车", text(activity, R.id.fancybtn_buy_add_cart));
        assertEquals("活动开始喽~", toast());
    }

    @Test
    public void soldOutFruitCannotBeBought() {
        BuyDetailActivity activity = open("12");
        assertEquals("已售罄", text(activity, R.id.fancybtn_buy_add_cart));
        assertFalse(activity.findViewById(R.id.fancybtn_buy_add_cart).isEnabled());
    }

    @Test
    public void quantityStaysWithinTheAppsBounds() {
        BuyDetailActivity activity = open("1");
        TextView num = activity.findViewById(R.id.et_buy_add_num);
        // The quantity starts at 1; one add makes 2, and two minuses stop at 1 with a toast.
        activity.findViewById(R.id.ibtn_shoping_add).performClick();
        assertEquals("2", num.getText().toString());
        activity.findViewById(R.id.ibtn_shoping_minus).performClick();
        activity.findViewById(R.id.ibtn_shoping_minus).performClick();
        assertEquals("1", num.getText().toString());
        assertEquals("数目最少为1", toast());

        // Tapping the number opens a dialog for typing a quantity.
        num.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView pop = dialog.findViewById(R.id.et_shoping_good_pop_num);
        pop.setText("0");
        pop.requestFocus();
        dialog.findViewById(R.id.fbtn_shoping_cart_pop_confirm).performClick();
        // A 0 is raised to 1 on confirm, and the dialog stays open.
        assertEquals("1", pop.getText().toString());
        pop.setText("999");
        dialog.findViewById(R.id.ibtn_shoping_pop_add).performClick();
        // 999 is the upper limit: adding past it is refused with a toast, and confirming then
        // closes the dialog with 999.
        assertEquals("购买数目最多为999", toast());
        dialog.findViewById(R.id.fbtn_shoping_cart_pop_confirm).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("999", num.getText().toString());
    }

    @Test
    public void loggedOutAddAsksToLogInThenAdds() {
        // A store is chosen but no session exists, so the add counts as logged out.
        chooseStore(server.state.stores.get(0));
        BuyDetailActivity activity = open("1");
        activity.findViewById(R.id.fancybtn_buy_add_cart).performClick();
        // The login screen is started for a result, which the test feeds back below.
        Intent login = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(VerifyActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("请先登录", toast());

        // Signing in before the result arrives leaves the session as a successful login would.
        State.User user = signIn(PHONE);
        shadowOf(activity).receiveResult(login, Activity.RESULT_OK, null);
        TextView badge = activity.findViewById(R.id.tv_buy_cart_dot_num);
        waitFor(() -> "1".equals(SessionUtils.getCartCount()));
        assertEquals("1", badge.getText().toString());
        assertEquals(1, user.cart.size());
        assertEquals("1", user.cart.get(0).fruitId);
    }

    @Test
    public void loggedInAddPutsTheQuantityInTheUsersCartAndShowsTheServersCount() {
        State.User user = signIn(PHONE);
        BuyDetailActivity activity = open("1");
        activity.findViewById(R.id.ibtn_shoping_add).performClick();
        activity.findViewById(R.id.fancybtn_buy_add_cart).performClick();
        // Quantity 2 is added once, giving 2; a second add of 2 gives 4, the count the server
        // reports.
        waitFor(() -> "2".equals(SessionUtils.getCartCount()));
        activity.findViewById(R.id.fancybtn_buy_add_cart).performClick();
        TextView badge = activity.findViewById(R.id.tv_buy_cart_dot_num);
        waitFor(() -> "4".equals(badge.getText().toString()));
        assertEquals(4, user.cart.get(0).buyNum);
        assertEquals("4", SessionUtils.getCartCount());
    }

    @Test
    public void shareOpensTheShareSheetAndTheSecondPageLoadsTheWebDetail() {
        BuyDetailActivity activity = open("3");
        activity.findViewById(R.id.ib_good_detail_share).performClick();
        // The share goes through a chooser whose EXTRA_INTENT is the send intent; its text ends
        // with the fruit's page link.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(State.page("fruit?fruitId=3")));

        View container = activity.findViewById(R.id.sc_buy_container);
        View web = activity.findViewById(R.id.wv_buy_webview);
        // Nothing is loaded into the web view before the second page is shown.
        assertEquals(null, shadowOf((android.webkit.WebView) web).getLastLoadedUrl());
        // A screen tall enough for the whole first page: a swipe up at its end shows the second.
        container.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        container.layout(0, 0, 480, 4000);
        // Swipes 2000 px upward on the container.
        swipe(container, 3000, 1000);
        assertEquals(State.page("fruit?fruitId=3"), shadowOf((android.webkit.WebView) web).getLastLoadedUrl());
    }

    @Test
    public void aReusedScreenShowsTheNewFruitsTagsOnceAndItsErrorDialogRetriesTheNewFruit() {
        // The controller is kept so new intents can be delivered to the same activity.
        ActivityController<BuyDetailActivity> controller = Robolectric.buildActivity(BuyDetailActivity.class,
                new Intent().putExtra("fruitId", "7")).setup();
        BuyDetailActivity activity = controller.get();
        TextView name = activity.findViewById(R.id.tv_buy_fruit_name);
        LinearLayout tags = activity.findViewById(R.id.ll_buy_tag_add_container);
        waitFor(() -> name.length() > 0);
        // Clearing the name lets the wait below detect the next load.
        name.setText("");
        controller.newIntent(new Intent().putExtra("fruitId", "7"));
        waitFor(() -> name.length() > 0);
        // Loading the same fruit again still shows one tag, so the tags are replaced rather than
        // added.
        assertEquals(1, tags.getChildCount());
        name.setText("");
        controller.newIntent(new Intent().putExtra("fruitId", "1"));
        waitFor(() -> name.length() > 0);
        // Fruit "1" has no tags: the container is emptied and the tag section hidden.
        assertEquals(0, tags.getChildCount());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_buy_tag_layout).getVisibility());

        // Two failed loads show one error dialog; the back key closes it, and the next failure shows it again.
        DialogUtils.showError(activity);
        DialogUtils.showError(activity);
        assertEquals(1, errorDialogs().size());
        errorDialogs().get(0).onBackPressed();
        // Lets the dismissal queued by the back key run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, errorDialogs().size());
        DialogUtils.showError(activity);
        assertEquals(1, errorDialogs().size());
        name.setText("");
        // Retry reloads the last requested fruit, "1", and closes the dialog.
        errorDialogs().get(0).findViewById(R.id.retry).performClick();
        waitFor(() -> name.length() > 0);
        assertEquals("洛川红富士苹果", name.getText().toString());
        assertEquals(0, errorDialogs().size());
    }

    /** The error dialogs HttpResponseHandler shows for a failed request, while they show. */
    static List<Dialog> errorDialogs() {
        // getShownDialogs also returns dismissed dialogs, so only those still showing are kept.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing() && d.findViewById(R.id.retry) != null)
                .collect(Collectors.toList());
    }

    static void swipe(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        // All three events share one down time and follow it at 0, 10 and 20 ms, with a single
        // move covering the whole distance.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    private static BuyDetailActivity open(String fruitId) {
        Intent intent = new Intent().putExtra("fruitId", fruitId);
        BuyDetailActivity activity = Robolectric.buildActivity(BuyDetailActivity.class, intent).setup().get();
        // The text is empty until the detail reply is handled, so a non-empty name marks the
        // screen as loaded.
        waitFor(() -> text(activity, R.id.tv_buy_fruit_name).length() > 0);
        return activity;
    }


}
