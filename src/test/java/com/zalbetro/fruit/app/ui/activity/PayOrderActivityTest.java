/*
 * Tests of the pay screen for an order built by order(), which uses the cart and checkout helpers
 * of other test classes to get the intent the checkout starts. PayTask.setPaidForTest decides
 * whether an Alipay payment succeeds, and the @After method turns it off after each test. The
 * tests cover the order summary, the WeChat and Alipay choice, a failed and a successful payment
 * with the result screen it opens, and back leading to the order list.
 */
package com.zalbetro.fruit.app.ui.activity;

import static com.zalbetro.fruit.app.ui.activity.ShoppingCartActivityTest.put;
import static com.zalbetro.fruit.app.ui.activity.SubmitOrdinaryOrderActivityTest.checkout;
import static com.zalbetro.fruit.app.ui.activity.SubmitOrdinaryOrderActivityTest.submit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.zalbetro.fruit.app.AppTestCase;
import com.zalbetro.fruit.app.R;
import com.zalbetro.fruit.app.base.tools.SessionUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import shopserver.State;

public class PayOrderActivityTest extends AppTestCase {

    private static final String PHONE = "13800000074";
    /**
     * Set at the start of each test, before order() fills this user's cart.
     */
    private State.User user;

    @After
    public void unpaid() {
        // Turns the paying stub off after every test so one that switched it on cannot make a
        // later test pay.
        PayTask.setPaidForTest(false);
    }

    @Test
    public void showsTheOrderAndAnUnpaidPaymentStays() {
        user = signIn(PHONE);
        PayOrderActivity pay = Robolectric.buildActivity(PayOrderActivity.class, order()).setup().get();
        State.Order order = user.orders.get(0);
        assertEquals(order.number, text(pay, R.id.order_number));
        assertEquals("￥51.60", text(pay, R.id.tv_submit_money));
        LinearLayout lines = pay.findViewById(R.id.ll_order_detail);
        // The detail box holds one line per fruit, its name and ' x' count.
        assertEquals("洛川红富士苹果 x2", ((TextView) lines.getChildAt(0)).getText().toString());

        CheckBox weixin = pay.findViewById(R.id.ch_pay_weixin);
        CheckBox alipay = pay.findViewById(R.id.ch_pay_alipay);
        // WeChat is checked when the screen opens; submitting with it only gives the not-installed
        // toast.
        assertTrue(weixin.isChecked());
        pay.findViewById(R.id.btn_order_submit).performClick();
        assertEquals("未安装微信，请选择支付宝支付", toast());

        // Choosing Alipay unchecks WeChat and stores pay way 2; with the stub unpaid, submit ends
        // in '支付失败', the screen stays open and the order stays '未付款'.
        alipay.performClick();
        assertFalse(weixin.isChecked());
        assertEquals(2, SessionUtils.getPayWay());
        pay.findViewById(R.id.btn_order_submit).performClick();
        waitFor(() -> "支付失败".equals(toast()));
        assertFalse(pay.isFinishing());
        assertEquals("未付款", order.status);
    }

    @Test
    public void paidAlipayOpensTheResultTheServerFills() {
        user = signIn(PHONE);
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = home.get();
        ViewGroup tabs = main.findViewById(R.id.content_frame);
        // The main screen is put on tab 3 and then paused, saved and stopped, so the later
        // buy-others tap acts on a screen in the background.
        tabs.getChildAt(3).performClick();
        home.pause().saveInstanceState(new Bundle()).stop(); // the order screens cover it
        // Pay way 2 is stored before the pay screen is built, so submit uses Alipay without a
        // click on it.
        SessionUtils.putPayWay(2);
        PayOrderActivity pay = Robolectric.buildActivity(PayOrderActivity.class, order()).setup().get();
        // The stub is turned on only after setup, so only the submit below pays.
        PayTask.setPaidForTest(true);
        pay.findViewById(R.id.btn_order_submit).performClick();
        waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        Intent next = shadowOf(pay).getNextStartedActivity();
        assertEquals(SubmitOrderSuccesActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(pay.isFinishing());

        SubmitOrderSuccesActivity success = Robolectric.buildActivity(SubmitOrderSuccesActivity.class, next).setup().get();
        State.Order order = user.orders.get(0);
        // The success screen fills in the order number from the server, so the test waits for it;
        // by then the order is '待提货' and the tip includes its verify code.
        waitFor(() -> text(success, R.id.tv_order_succes_time).equals("订单号：" + order.number));
        assertEquals("支付成功", text(success, R.id.tv_order_succes_content));
        assertEquals("待提货", order.status);
        assertTrue(text(success, R.id.tv_order_succes_tip).contains(order.verifyCode));
        assertEquals(View.VISIBLE, success.findViewById(R.id.btn_pay_result_share).getVisibility());

        success.findViewById(R.id.btn_pay_result_follows_order).performClick();
        assertEquals(MyOrderDetailActivity.class.getName(), shadowOf(success).getNextStartedActivity().getComponent().getClassName());
        // Buy-others starts nothing; instead the main screen selects tab 0, shows page 0 and hides
        // page 3, and it does not finish.
        success.findViewById(R.id.btn_pay_result_buy_others).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(success).getNextStartedActivity());
        assertEquals(View.VISIBLE, tabs.getChildAt(0).findViewById(R.id.selected_layout).getVisibility());
        ViewGroup pages = main.findViewById(R.id.realtabcontent);
        assertEquals(View.VISIBLE, pages.getChildAt(0).getVisibility());
        assertEquals(View.GONE, pages.getChildAt(3).getVisibility());
        assertFalse(main.isFinishing());
    }

    @Test
    public void backLeavesToTheOrderList() {
        user = signIn(PHONE);
        Robolectric.buildActivity(MainActivity.class).setup();
        PayOrderActivity pay = Robolectric.buildActivity(PayOrderActivity.class, order()).setup().get();
        // Back from payment starts MyOrderListActivity rather than only closing the screen.
        pay.onBackPressed();
        assertEquals(MyOrderListActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
    }

    /** A pick-up order of two apples, submitted through the cart and the checkout: the pay screen's intent. */
    private Intent order() {
        // Two of fruit 1 go into the user's cart; the checkout then takes pick-up and a contact
        // name, and submit returns the intent it starts.
        put(user, "1", "1", 2);
        SubmitOrdinaryOrderActivity screen = checkout().get();
        screen.findViewById(R.id.rb_order_ordinary_pick_up).performClick();
        ((TextView) screen.findViewById(R.id.et_ordinary_order_mall_contact_name)).setText("张三");
        return submit(screen);
    }
}
