/*
 * Robolectric tests of the order list screen, run against the test server's in-memory state.
 * Orders are placed directly through server calls, then the list screen is built and each test
 * taps a row's buttons to reach the pay, cancel, evaluate or pre-sale forms. The tests check both
 * the views and the server's State objects. The static helpers here place orders, call the server
 * in the signed-in session and find and tap row buttons; SecondKillDetailActivityTest reuses call
 * and enc.
 */
package com.zalbetro.fruit.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RatingBar;

import com.alipay.sdk.pay.OrderInfoBean;
import com.zalbetro.fruit.app.AppTestCase;
import com.zalbetro.fruit.app.R;
import com.zalbetro.fruit.app.base.tools.SessionUtils;
import com.zalbetro.fruit.app.ui.widget.XListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import shopserver.State;

public class MyOrderListActivityTest extends AppTestCase {

    /**
     * Each test in this class signs in with this number, so the orders and coupons it checks
     * belong to that one server user.
     */
    private static final String PHONE = "13800000091";

    /**
     * Two orders, one paid and one open, are checked in the full list and then under the
     * wait-to-pay filter, whose pay button must hand the open order to the pay screen.
     */
    @Test
    public void filterListsTheOrdersInThatStateAndPayOpensThePayScreen() throws Exception {
        State.User u = signIn(PHONE);
        State.Order paid = placeOrder(u, "1", 1, "");
        // Paying the first order through the server leaves one paid and one open order for the
        // list.
        call("payOrderSuccess", "orderId=" + paid.id);
        State.Order open = placeOrder(u, "2", 2, "");
        // setup() takes the activity through create, start and resume, so the list begins loading
        // from the server here and the test has to wait for its rows.
        MyOrderListActivity list = Robolectric.buildActivity(MyOrderListActivity.class).setup().get();
        XListView xlv = list.findViewById(R.id.xlv_order);
        waitFor(() -> rows(xlv) == 2);
        // Row 0 holds the open order, placed last, with '付款' and '取消'; row 1 holds the paid order
        // with no buttons but its verify code.
        assertEquals(List.of("付款", "取消"), buttons(xlv, 0));
        assertEquals(List.of(), buttons(xlv, 1));
        assertEquals(paid.verifyCode, text(row(xlv, 1), R.id.tv_my_order_code_value));

        // Tapping the title opens a popup of states; picking the wait-to-pay entry retitles the
        // screen and reloads the list so only the open order, fruit 2, remains.
        list.findViewById(R.id.tv_my_order_list_title).performClick();
        shadowOf(list.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_wait_pay).performClick();
        assertEquals("待付款", text(list.getWindow().getDecorView(), R.id.tv_my_order_list_title));
        waitFor(() -> rows(xlv) == 1);
        assertEquals("蒲城酥梨", text(row(xlv, 0), R.id.tv_my_order_fruits_name));

        // The pay button passes the order to PayOrderActivity as an OrderInfoBean extra and also
        // stores its id as the current order in SessionUtils.
        Intent pay = clickButton(list, xlv, 0, "付款");
        assertEquals(PayOrderActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(open.id, pay.<OrderInfoBean>getParcelableExtra("orderInfo").getOrderId());
        assertEquals(open.id, SessionUtils.getCurrentOrderId());
    }

    @Test
    public void cancelGivesTheCouponBackAndReloadsTheList() throws Exception {
        State.User u = signIn(PHONE);
        // A coupon is claimed by code so the order below can spend it; placing the order moves it
        // to '使用中'.
        call("getCouponByCode", "couponCode=OLD5");
        State.Order order = placeOrder(u, "1", 1, u.coupons.get(0).id);
        assertEquals("使用中", u.coupons.get(0).status);
        MyOrderListActivity list = Robolectric.buildActivity(MyOrderListActivity.class).setup().get();
        XListView xlv = list.findViewById(R.id.xlv_order);
        waitFor(() -> rows(xlv) == 1);

        // The intent that starts CancelOrderActivity is kept so the same request can later deliver
        // a result back to the list.
        Intent intent = clickButton(list, xlv, 0, "取消");
        CancelOrderActivity cancel = Robolectric.buildActivity(CancelOrderActivity.class, intent).setup().get();
        ((CheckBox) cancel.findViewById(R.id.ch_cancle_order_high_price)).setChecked(true);
        // Ticking the high-price reason and submitting cancels the order on the server; the screen
        // finishes once the answer arrives.
        cancel.findViewById(R.id.iv_submit).performClick();
        waitFor(cancel::isFinishing);
        // The chosen reason ends up as the order's last history entry, the coupon goes back to
        // '未使用' and the app's valid-coupon count reads 1 again.
        assertEquals("已取消", order.status);
        assertEquals("价格太贵了", order.history.get(order.history.size() - 1).description);
        assertEquals("未使用", u.coupons.get(0).status);
        assertEquals("1", SessionUtils.getValidCouponNum());

        // Returning RESULT_OK for the cancel request makes the list reload, after which the row
        // shows '已取消' and no buttons.
        shadowOf(list).receiveResult(intent, Activity.RESULT_OK, null);
        waitFor(() -> "已取消".equals(text(row(xlv, 0), R.id.tv_my_order_status)));
        assertEquals(List.of(), buttons(xlv, 0));
    }

    @Test
    public void anOrderAlreadyPaidCannotBeCancelled() throws Exception {
        State.User u = signIn(PHONE);
        State.Order order = placeOrder(u, "1", 1, "");
        call("payOrderSuccess", "orderId=" + order.id);
        // The cancel screen below is built with no intent extras, so the order to cancel is set as
        // the current order first.
        SessionUtils.putCurrentOrderId(order.id);
        CancelOrderActivity cancel = Robolectric.buildActivity(CancelOrderActivity.class).setup().get();
        EditText explain = cancel.findViewById(R.id.et_cancle_explain);
        explain.setText("不想要了");
        cancel.findViewById(R.id.iv_submit).performClick();
        // Submit is disabled while the request runs and enabled again when the server refuses; the
        // explanation is cleared, the screen stays open and the paid order keeps '待提货'.
        assertFalse(cancel.findViewById(R.id.iv_submit).isEnabled());
        waitFor(() -> cancel.findViewById(R.id.iv_submit).isEnabled());
        assertEquals("", explain.getText().toString());
        assertFalse(cancel.isFinishing());
        assertEquals("待提货", order.status);
    }

    @Test
    public void evaluateAFinishedOrderThenItsButtonGoes() throws Exception {
        State.User u = signIn(PHONE);
        State.Order order = placeOrder(u, "1", 1, "");
        call("payOrderSuccess", "orderId=" + order.id);
        // Paying and then finishing the order through the admin call puts it in the state where
        // the list offers '评价'.
        call("admin/finishOrder", "orderId=" + order.id);
        MyOrderListActivity list = Robolectric.buildActivity(MyOrderListActivity.class).setup().get();
        XListView xlv = list.findViewById(R.id.xlv_order);
        waitFor(() -> rows(xlv) == 1);

        Intent intent = clickButton(list, xlv, 0, "评价");
        MyEvaluationActivity eval = Robolectric.buildActivity(MyEvaluationActivity.class, intent).setup().get();
        ((EditText) eval.findViewById(R.id.et_evaluation)).setText("很甜");
        ((RatingBar) eval.findViewById(R.id.ratingbar_fruit_quality)).setRating(4);
        ((RatingBar) eval.findViewById(R.id.ratingbar_service_quality)).setRating(5);
        // The ratings 4 and 5 and the text end up as the order's last history entry, '4.0分' and
        // '5.0分' followed by the comment.
        eval.findViewById(R.id.iv_submit).performClick();
        waitFor(eval::isFinishing);
        assertEquals("评价成功，感谢您的反馈", toast());
        assertEquals("商品质量4.0分，服务质量5.0分。很甜", order.history.get(order.history.size() - 1).description);

        // After the evaluate screen reports RESULT_OK the list reloads and the evaluated order has
        // no buttons left.
        shadowOf(list).receiveResult(intent, Activity.RESULT_OK, null);
        waitFor(() -> buttons(xlv, 0).isEmpty());
    }

    @Test
    public void preSaleOrderPaysItsDepositThenChoosesPickUpAndPaysTheBalance() throws Exception {
        State.User u = signIn(PHONE);
        // A deposit order for one unit of fruit 13; as the user's only order it is at index 0.
        call("submitPreSaleDepositPay", "fruitId=13&fruitBuyNum=1&mallId=1");
        State.Order order = u.orders.get(0);
        MyOrderListActivity list = Robolectric.buildActivity(MyOrderListActivity.class).setup().get();
        XListView xlv = list.findViewById(R.id.xlv_order);
        waitFor(() -> rows(xlv) == 1);
        // Before the deposit is paid the row shows the deposit amount, and '付定金' passes 20.00 to
        // the pay screen.
        assertEquals("定金¥20.00", text(row(xlv, 0), R.id.tv_my_order_price_value));
        Intent pay = clickButton(list, xlv, 0, "付定金");
        assertEquals("20.00", pay.<OrderInfoBean>getParcelableExtra("orderInfo").getTotalFee());

        // The deposit is paid through the server, outside the app.
        call("payOrderSuccess", "orderId=" + order.id);
        server.state.preSales.get(0).end = System.currentTimeMillis() - 1; // the balance is due once the pre-sale ends
        // A new list screen is built so the orders are loaded again with the changed server state.
        list = Robolectric.buildActivity(MyOrderListActivity.class).setup().get();
        XListView xlv2 = list.findViewById(R.id.xlv_order);
        waitFor(() -> rows(xlv2) == 1);
        // With no delivery method chosen yet, '付尾款' opens SubmitPreSaleOrderActivity instead of
        // the pay screen.
        Intent submit = clickButton(list, xlv2, 0, "付尾款");
        assertEquals(SubmitPreSaleOrderActivity.class.getName(), submit.getComponent().getClassName());
        SubmitPreSaleOrderActivity form = Robolectric.buildActivity(SubmitPreSaleOrderActivity.class, submit).setup().get();
        // Choosing pick-up and a contact name and submitting stores both on the order and starts
        // payment of a 59.00 balance.
        form.findViewById(R.id.rb_order_pre_sale_pick_up).performClick();
        ((EditText) form.findViewById(R.id.et_pre_sale_order_mall_contact_name)).setText("李四");
        form.findViewById(R.id.btn_pre_sale_order_submit).performClick();
        waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
        assertEquals("59.00", shadowOf(form).getNextStartedActivity().<OrderInfoBean>getParcelableExtra("orderInfo").getTotalFee());
        assertEquals("自提", order.deliveryMethod);
        assertEquals("李四", order.contactName);

        // Now that the delivery method is set, a third list's '付尾款' goes straight to
        // PayOrderActivity with the same 59.00.
        list = Robolectric.buildActivity(MyOrderListActivity.class).setup().get();
        XListView xlv3 = list.findViewById(R.id.xlv_order);
        waitFor(() -> rows(xlv3) == 1);
        pay = clickButton(list, xlv3, 0, "付尾款");
        assertEquals(PayOrderActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("59.00", pay.<OrderInfoBean>getParcelableExtra("orderInfo").getTotalFee());
    }

    /** An order placed through the server as a checkout screen places it: one fruit, picked up at the user's store. */
    static State.Order placeOrder(State.User u, String fruitId, int num, String couponId) throws Exception {
        // The fruit is put in the cart before submitOrder; the Chinese contact name and delivery
        // method are URL-encoded because they go into a query string.
        call("addShopCartFruit", "fruitId=" + fruitId + "&buyNum=" + num);
        call("submitOrder", "mallId=1&fruitIds=" + fruitId + "&fruitBuyNums=" + num + "&couponId=" + couponId
                + "&deliveryTime=9:00-11:00&contactName=" + enc("张三") + "&deliveryMethod=" + enc("自提"));
        // The order just placed is the last one in the user's server-side list.
        return u.orders.get(u.orders.size() - 1);
    }

    /** A server call in the signed-in user's session, made outside the app. */
    static String call(String method, String params) throws Exception {
        // The session from SessionUtils is put first in the query, so callers pass only the
        // remaining parameters, already joined with '&' and encoded.
        return VerifyActivityTest.get(method + "?session=" + SessionUtils.getSession() + "&" + params);
    }

    /**
     * Encodes as UTF-8 form data, so a space becomes '+'.
     */
    static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    /** Taps the order's button and returns the screen it starts, once the server has answered. */
    static Intent clickButton(Activity list, XListView xlv, int i, String name) {
        // Each button in the row whose label equals name is clicked; if none matches, nothing is
        // clicked and no start appears for the wait below.
        ViewGroup box = row(xlv, i).findViewById(R.id.ll_order_button);
        for (int j = 0; j < box.getChildCount(); j++)
            if (text(box.getChildAt(j), R.id.fancybtn_order_list_button).equals(name))
                box.getChildAt(j).findViewById(R.id.fancybtn_order_list_button).performClick();
        // peek leaves the started intent queued for the condition; getNextStartedActivity then
        // removes it, so a later call sees only newer starts.
        waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        return shadowOf(list).getNextStartedActivity();
    }





    /**
     * Labels of a row's buttons in layout order; an empty list means the row shows no buttons.
     */
    static List<String> buttons(XListView xlv, int i) {
        ViewGroup box = row(xlv, i).findViewById(R.id.ll_order_button);
        List<String> names = new ArrayList<>();
        for (int j = 0; j < box.getChildCount(); j++) names.add(text(box.getChildAt(j), R.id.fancybtn_order_list_button));
        return names;
    }
}
