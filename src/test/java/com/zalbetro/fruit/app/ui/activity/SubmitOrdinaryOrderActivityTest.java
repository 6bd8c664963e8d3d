/*
 * Checks the ordinary checkout screen through to order creation on the test server. The tests
 * cover a pick-up order with a chosen time and remarks, a delivery order that first needs an
 * address, coupon handling, and a cart changed behind the screen's back. checkout goes through
 * put, open and settle and returns the controller, so a test can pause and resume the screen.
 * submit taps the right submit button on either checkout screen and returns the PayOrderActivity
 * intent; SubmitDiscountOrderActivityTest uses it too. Each test then reads the created order back
 * from the server's user state.
 */
package com.zalbetro.fruit.app.ui.activity;

import static com.zalbetro.fruit.app.ui.activity.ShoppingCartActivityTest.open;
import static com.zalbetro.fruit.app.ui.activity.ShoppingCartActivityTest.put;
import static com.zalbetro.fruit.app.ui.activity.ShoppingCartActivityTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.pay.OrderInfoBean;
import com.zalbetro.fruit.app.AppTestCase;
import com.zalbetro.fruit.app.R;
import com.zalbetro.fruit.app.base.tools.SessionUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import shopserver.State;

public class SubmitOrdinaryOrderActivityTest extends AppTestCase {

    /**
     * This number is the class's own; the cart tests and the discount checkout tests sign in with
     * other numbers.
     */
    private static final String PHONE = "13800000072";

    @Test
    public void pickUpOrderWithTimeAndRemarksIsCreatedAndOpensPay() {
        State.User user = signIn(PHONE);
        put(user, "1", "2", 1);
        SubmitOrdinaryOrderActivity screen = checkout().get();
        // Fruit 2 alone costs 22.80 with delivery, the default, and 16.80 with pick-up. Delivery
        // adds 6 here, the shipping cost the delivery test asserts.
        assertEquals("22.80", text(screen, R.id.tv_ordinary_order_real_price_value));
        screen.findViewById(R.id.rb_order_ordinary_pick_up).performClick();
        assertEquals("16.80", text(screen, R.id.tv_ordinary_order_real_price_value));
        assertEquals(SessionUtils.getMallName(), text(screen, R.id.tv_ordinary_order_mall_name));

        // A pick-up submit without a contact name is refused with a toast.
        screen.findViewById(R.id.btn_ordinary_order_submit).performClick();
        assertEquals("请输入联系人姓名", toast());
        ((TextView) screen.findViewById(R.id.et_ordinary_order_mall_contact_name)).setText("张三");

        screen.findViewById(R.id.ll_ordinary_order_pickup_time_item).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView times = dialog.findViewById(R.id.lv_time);
        // The second time slot is picked, and the dialog closes on the pick.
        times.performItemClick(times.getAdapter().getView(1, null, times), 1, 1);
        assertFalse(dialog.isShowing());
        assertEquals("14:00-16:00", text(screen, R.id.tv_ordinary_order_pickup_time_value));

        screen.findViewById(R.id.ll_ordinary_order_submit_remarks).performClick();
        ShadowActivity.IntentForResult forRemarks = shadowOf(screen).getNextStartedActivityForResult();
        // The remarks screen opens for a result with this request code.
        assertEquals(600, forRemarks.requestCode);
        SubmitOrderRemarksActivity remarks = Robolectric.buildActivity(SubmitOrderRemarksActivity.class, forRemarks.intent).setup().get();
        ((TextView) remarks.findViewById(R.id.et_order_remarks_content)).setText("放门口\uD83D\uDE00");
        // Text containing an emoji is refused, and the remarks screen stays open.
        remarks.findViewById(R.id.iv_order_remarks_confrim).performClick();
        assertEquals("含有非法的表情符号", toast());
        assertFalse(remarks.isFinishing());
        ((TextView) remarks.findViewById(R.id.et_order_remarks_content)).setText(" 少放冰 ");
        remarks.findViewById(R.id.iv_order_remarks_confrim).performClick();
        assertTrue(remarks.isFinishing());
        // The remarks screen's result code and intent are passed to the checkout by hand.
        shadowOf(screen).receiveResult(forRemarks.intent, shadowOf(remarks).getResultCode(), shadowOf(remarks).getResultIntent());
        assertEquals("少放冰", text(screen, R.id.tv_ordinary_order_submit_remarks_content));

        // The pay intent carries the new order's id, which is also stored as the current order.
        OrderInfoBean info = submit(screen).getParcelableExtra("orderInfo");
        State.Order order = user.orders.get(0);
        assertEquals(order.id, info.getOrderId());
        assertEquals(order.id, SessionUtils.getCurrentOrderId());
        assertEquals("未付款", order.status);
        assertEquals("自提", order.deliveryMethod);
        assertEquals("14:00-16:00", order.deliveryTime);
        assertEquals("少放冰", order.remark);
        assertEquals("张三", order.contactName);
        assertEquals(16.80, order.realPrice, 0.001);
        assertEquals("蒲城酥梨", order.lines.get(0).name);
        // Creating the order empties the server cart and sets the stored cart count to 0.
        assertTrue(user.cart.isEmpty());
        assertEquals("0", SessionUtils.getCartCount());
        // Fruit 2's stock in mall 1 is read back after the order took one.
        assertEquals(29, (int) server.state.fruit("2").stock.get("1"));
    }

    @Test
    public void deliveryNeedsAnAddressAndAddsTheFee() {
        State.User user = signIn(PHONE);
        put(user, "1", "2", 1);
        ActivityController<SubmitOrdinaryOrderActivity> controller = checkout();
        SubmitOrdinaryOrderActivity screen = controller.get();
        // Delivery is the default, and no address is stored yet.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_no_address).getVisibility());
        screen.findViewById(R.id.btn_ordinary_order_submit).performClick();
        assertEquals("请选择配送地址", toast());
        assertTrue(user.orders.isEmpty());

        screen.findViewById(R.id.ll_order_ordinary_delivery).performClick();
        // Choosing delivery opens the address manager for this mall with a plain start, not for a
        // result.
        Intent picker = shadowOf(screen).getNextStartedActivity();
        assertEquals(ManageAddressActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals("1", picker.getStringExtra("mallId"));
        // what ManageAddressActivity leaves when an address is picked
        SessionUtils.putDeliveryName("李四");
        SessionUtils.putDeliveryPhone("13900000000");
        SessionUtils.putDeliveryAddress("长安路1号");
        SessionUtils.putDeliveryAddressId("7");
        // The screen reads the stored delivery address again when resumed, so a pause and a resume
        // make it pick up the values above.
        controller.pause().resume();
        assertEquals(View.GONE, screen.findViewById(R.id.tv_no_address).getVisibility());
        assertEquals("李四,13900000000", text(screen, R.id.tv_ordinary_order_delivery_contact_name_phone));

        submit(screen);
        State.Order order = user.orders.get(0);
        assertEquals("配送", order.deliveryMethod);
        assertEquals("长安路1号", order.deliveryAddress);
        assertEquals("13900000000", order.receiverPhone);
        assertEquals("7", order.addressId);
        // 16.80 + 6 = 22.80.
        assertEquals(6, order.shippingCost, 0.001);
        assertEquals(22.80, order.realPrice, 0.001);
    }

    @Test
    public void couponPickerAppliesOrClearsTheCouponAndSubmitUsesIt() {
        State.User user = signIn(PHONE);
        State.UserCoupon coupon = give(user, "OLD5");
        put(user, "1", "1", 2);
        SubmitOrdinaryOrderActivity screen = checkout().get();
        // The OLD5 coupon is applied on opening: 51.60 − 5 = 46.60.
        assertEquals("-￥5.00", text(screen, R.id.tv_ordinary_order_coupon_price_value));
        assertEquals("46.60", text(screen, R.id.tv_ordinary_order_real_price_value));

        screen.findViewById(R.id.ll_ordinary_order_coupon_item).performClick();
        ShadowActivity.IntentForResult forCoupon = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MyCouponActivity.class.getName(), forCoupon.intent.getComponent().getClassName());
        assertEquals(700, forCoupon.requestCode);
        // The picker receives the goods total before any coupon.
        assertEquals("51.60", forCoupon.intent.getStringExtra("orderMoney"));
        // OK with no data means no coupon, so the price goes back to 51.60. Pick-up then leaves it
        // there, since delivery added nothing at this total.
        shadowOf(screen).receiveResult(forCoupon.intent, Activity.RESULT_OK, null);
        assertEquals("本次未使用", text(screen, R.id.tv_ordinary_order_coupon_price_value));
        assertEquals("51.60", text(screen, R.id.tv_ordinary_order_real_price_value));
        screen.findViewById(R.id.rb_order_ordinary_pick_up).performClick();
        assertEquals("51.60", text(screen, R.id.tv_ordinary_order_real_price_value));
        // Returning the coupon's id and face value applies it again.
        shadowOf(screen).receiveResult(forCoupon.intent, Activity.RESULT_OK,
                new Intent().putExtra("couponId", coupon.id).putExtra("couponFaceValue", "5.00"));
        assertEquals("46.60", text(screen, R.id.tv_ordinary_order_real_price_value));

        ((TextView) screen.findViewById(R.id.et_ordinary_order_mall_contact_name)).setText("张三");
        submit(screen);
        State.Order order = user.orders.get(0);
        assertEquals(coupon.id, order.couponId);
        assertEquals(46.60, order.realPrice, 0.001);
        // The used coupon is marked as in use on the server, and the stored count of valid coupons
        // drops to 0.
        assertEquals("使用中", coupon.status);
        assertEquals("0", SessionUtils.getValidCouponNum());
    }

    @Test
    public void aCartChangedSinceSettleClosesTheScreen() {
        State.User user = signIn(PHONE);
        put(user, "1", "2", 1);
        SubmitOrdinaryOrderActivity screen = checkout().get();
        // Changing the server cart after settle makes the goods this screen submits differ from
        // the cart.
        user.cart.get(0).buyNum = 2;
        screen.findViewById(R.id.rb_order_ordinary_pick_up).performClick();
        ((TextView) screen.findViewById(R.id.et_ordinary_order_mall_contact_name)).setText("张三");
        screen.findViewById(R.id.btn_ordinary_order_submit).performClick();
        // The screen closes itself once the server answers, showing a toast and creating no order.
        waitFor(screen::isFinishing);
        assertEquals("购物车已变更，请重新结算", toast());
        assertTrue(user.orders.isEmpty());
    }

    static ActivityController<SubmitOrdinaryOrderActivity> checkout() {
        Intent intent = settle(open(), SubmitOrdinaryOrderActivity.class);
        // The controller is returned already set up, so tests that need a lifecycle step can keep
        // it.
        return Robolectric.buildActivity(SubmitOrdinaryOrderActivity.class, intent).setup();
    }

    /** Taps 提交订单 and returns the pay screen's intent. */
    static Intent submit(Activity screen) {
        // Earlier starts, such as the address or coupon pickers, are cleared so that the wait
        // below sees only the pay screen.
        shadowOf(screen).clearNextStartedActivities();
        // Both checkout screens go through this helper, so the button id follows the screen's
        // class.
        screen.findViewById(screen instanceof SubmitDiscountOrderActivity ? R.id.btn_discount_order_submit
                : R.id.btn_ordinary_order_submit).performClick();
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent pay = shadowOf(screen).getNextStartedActivity();
        assertEquals(PayOrderActivity.class.getName(), pay.getComponent().getClassName());
        return pay;
    }

}
