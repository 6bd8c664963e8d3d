/*
 * Checks the discount checkout screen, reached through put, open and settle from
 * ShoppingCartActivityTest and closed with submit from SubmitOrdinaryOrderActivityTest, which
 * creates the order on the test server. One test follows the full-cut price through coupon and
 * delivery changes. The other picks a gift on MyFullSendGiftActivity and passes its result back.
 * pickUp chooses pick-up and fills in the contact name, so submit never needs an address.
 */
package com.zalbetro.fruit.app.ui.activity;

import static com.zalbetro.fruit.app.ui.activity.ShoppingCartActivityTest.open;
import static com.zalbetro.fruit.app.ui.activity.ShoppingCartActivityTest.put;
import static com.zalbetro.fruit.app.ui.activity.ShoppingCartActivityTest.settle;
import static com.zalbetro.fruit.app.ui.activity.SubmitOrdinaryOrderActivityTest.submit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalbetro.fruit.app.AppTestCase;
import com.zalbetro.fruit.app.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import shopserver.State;

public class SubmitDiscountOrderActivityTest extends AppTestCase {

    /**
     * This number is the class's own; the cart tests and the ordinary checkout tests sign in with
     * others.
     */
    private static final String PHONE = "13800000073";

    @Test
    public void fullCutIsShownTakenOffWithOrWithoutTheCouponAndCheckedByTheServer() {
        State.User user = signIn(PHONE);
        State.UserCoupon coupon = give(user, "OLD5");
        // Four of fruit 3 is 4 × 26.80 = 107.20, which passes 99, so 10 comes off.
        put(user, "1", "3", 4);
        SubmitDiscountOrderActivity screen = checkout();
        assertEquals("满99减10", text(screen, R.id.tv_discount_order_price_list_full_cut_key));
        assertEquals("-￥10.00", text(screen, R.id.tv_discount_order_price_list_full_cut_value));
        assertEquals(View.GONE, screen.findViewById(R.id.ll_discount_order_sent_gift_item).getVisibility());
        // 107.20 − 10 − 5 = 92.20: the OLD5 coupon is applied when the screen opens, and delivery
        // adds nothing at this total.
        assertEquals("92.20", text(screen, R.id.tv_discount_order_real_price_value));

        // the coupon picker's answers, each followed by a switch of mode
        screen.findViewById(R.id.ll_discount_order_coupon_item).performClick();
        ShadowActivity.IntentForResult forCoupon = shadowOf(screen).getNextStartedActivityForResult();
        // Picking the coupon by hand keeps the price at 92.20 under pick-up.
        shadowOf(screen).receiveResult(forCoupon.intent, Activity.RESULT_OK,
                new Intent().putExtra("couponId", coupon.id).putExtra("couponFaceValue", "5.00"));
        pickUp(screen);
        assertEquals("92.20", text(screen, R.id.tv_discount_order_real_price_value));
        // A RESULT_OK without data clears the coupon. With delivery the price is then 107.20 − 10
        // = 97.20.
        shadowOf(screen).receiveResult(forCoupon.intent, Activity.RESULT_OK, null);
        screen.findViewById(R.id.rb_order_discount_delivery).performClick();
        assertEquals("97.20", text(screen, R.id.tv_discount_order_real_price_value));

        pickUp(screen);
        // The order is submitted under pick-up without a coupon, and the server's order carries
        // the same 107.20, 10 and 97.20.
        submit(screen);
        State.Order order = user.orders.get(0);
        assertEquals(107.20, order.totalFee, 0.001);
        assertEquals(10, order.fullCutValue, 0.001);
        assertEquals(97.20, order.realPrice, 0.001);
    }

    @Test
    public void chosenGiftJoinsTheOrder() {
        // With mall 1's full cuts removed, settle still opens this screen, which now hides the
        // full-cut row and shows a default gift.
        server.state.fullCuts.removeIf(c -> c.mallId.equals("1"));
        State.User user = signIn(PHONE);
        put(user, "1", "11", 1);
        SubmitDiscountOrderActivity screen = checkout();
        assertEquals("圣女果", text(screen, R.id.tv_discount_order_sent_gift_value));
        assertEquals(View.GONE, screen.findViewById(R.id.ll_discount_order_price_list_full_cut_item).getVisibility());

        screen.findViewById(R.id.ll_discount_order_sent_gift_item).performClick();
        ShadowActivity.IntentForResult forGift = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(1100, forGift.requestCode);
        MyFullSendGiftActivity gifts = Robolectric.buildActivity(MyFullSendGiftActivity.class, forGift.intent).setup().get();
        ListView list = gifts.findViewById(R.id.xlv_my_full_sent_list);
        // Positions in the list count its header views, so the second gift sits at top + 1.
        int top = list.getHeaderViewsCount();
        waitFor(() -> list.getCount() - top - list.getFooterViewsCount() == 2);
        View row = list.getAdapter().getView(top + 1, null, list);
        assertEquals("菲律宾香蕉", ((TextView) row.findViewById(R.id.tv_my_full_sent_good_name)).getText().toString());
        // Picking a gift finishes the picker. Its result code and intent are then passed to the
        // checkout by hand.
        list.performItemClick(row, top + 1, top + 1);
        assertTrue(gifts.isFinishing());
        shadowOf(screen).receiveResult(forGift.intent, shadowOf(gifts).getResultCode(), shadowOf(gifts).getResultIntent());
        assertEquals("菲律宾香蕉", text(screen, R.id.tv_discount_order_sent_gift_value));

        pickUp(screen);
        submit(screen);
        State.Order order = user.orders.get(0);
        // The chosen gift becomes a second order line priced 0, and the real price stays 168.
        assertEquals("8", order.giftFruitId);
        assertEquals(2, order.lines.size());
        assertEquals("菲律宾香蕉", order.lines.get(1).name);
        assertEquals(0, order.lines.get(1).price, 0.001);
        assertEquals(168, order.realPrice, 0.001);
    }

    private static SubmitDiscountOrderActivity checkout() {
        // The screen is built from the intent settle returned, so it carries the cart's bean.
        return Robolectric.buildActivity(SubmitDiscountOrderActivity.class, settle(open(), SubmitDiscountOrderActivity.class))
                .setup().get();
    }

    private static void pickUp(SubmitDiscountOrderActivity screen) {
        // Pick-up with a contact name is all a pick-up submit needs; without the name, submit is
        // refused with a toast, as the ordinary test shows.
        screen.findViewById(R.id.rb_order_discount_pick_up).performClick();
        ((TextView) screen.findViewById(R.id.et_discount_order_mall_contact_name)).setText("张三");
    }
}
