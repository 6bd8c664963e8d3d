/*
 * Tests of the flash-sale detail screen, reached through open() with a fruitId extra. They cover
 * the buyer records and their paged list, the countdown before a sale starts, buying through the
 * login gate into the order form, the refusals for the per-person limit and sold-out stock, and
 * one activity reused through newIntent for another fruit. Server state is changed directly
 * between steps to move start times and stock. The helpers set a page size and swipe the scroll
 * container to reach the web page under the details.
 */
package com.zalbetro.fruit.app.ui.activity;

import static com.zalbetro.fruit.app.ui.activity.MyOrderListActivityTest.call;
import static com.zalbetro.fruit.app.ui.activity.MyOrderListActivityTest.enc;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.alipay.sdk.pay.OrderInfoBean;
import com.zalbetro.fruit.app.AppTestCase;
import com.zalbetro.fruit.app.R;
import com.zalbetro.fruit.app.base.tools.DialogUtils;
import com.zalbetro.fruit.app.ui.widget.XListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import shopserver.State;

public class SecondKillDetailActivityTest extends AppTestCase {

    private static final String PHONE = "13800000093";

    @Test
    public void detailShowsTheSaleWithItsLatestBuyersAndMoreListsThemAllByPage() {
        chooseStore(server.state.stores.get(0));
        State.FlashSale sale = server.state.flashSales.get(0);
        // Twelve one-unit records are added to sale 0 with phone suffixes 10 to 21, so the record
        // with suffix 21 is added last.
        for (int i = 0; i < 12; i++) {
            State.SpikeRecord x = new State.SpikeRecord();
            x.phone = "139000010" + (10 + i);
            x.time = State.time(System.currentTimeMillis());
            x.num = 1;
            sale.records.add(x);
        }
        SecondKillDetailActivity detail = open("10");
        XListView records = detail.findViewById(R.id.lv_second_kill_records);
        // The detail shows five records, newest first, so row 0 is suffix 21 with the phone masked
        // to its first three and last four digits.
        waitFor(() -> rows(records) == 5);
        View screen = detail.getWindow().getDecorView();
        assertEquals("19.90", text(screen, R.id.tv_second_kill_present_price));
        assertEquals("* 剩余20件", text(screen, R.id.tv_second_kill_spike_nums_desc));
        assertEquals("可提供秒杀32份", text(screen, R.id.tv_count_down));
        assertEquals("疯狂抢购", text(screen, R.id.fancybtn_buy));
        assertEquals("139****1021 抢到1份", text(row(records, 0), R.id.tv_spike_name));

        // The records header opens the full list, which shows 10 rows at first; onLoadMore brings
        // the other 2, and row 11 is the oldest, suffix 10.
        detail.findViewById(R.id.rl_records_text_container).performClick();
        SecKillRecordListActivity all = Robolectric.buildActivity(SecKillRecordListActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        XListView list = all.findViewById(R.id.xlv_record_list);
        waitFor(() -> rows(list) == 10);
        all.onLoadMore();
        waitFor(() -> rows(list) == 12);
        assertEquals("139****1010 抢到1份", text(row(list, 11), R.id.tv_spike_name));
    }

    @Test
    public void aSaleNotStartedCountsDownThenOpensItsBuyButton() {
        chooseStore(server.state.stores.get(0));
        // Sale 1 starts three seconds from now, so the countdown reads 0 days 0 hours 0 minutes
        // and 1 to 3 seconds and the button stays disabled until it ends.
        server.state.flashSales.get(1).start = System.currentTimeMillis() + 3000;
        SecondKillDetailActivity detail = open("5");
        View buy = detail.findViewById(R.id.fancybtn_buy);
        waitFor(() -> "即将开抢".equals(text(buy, R.id.fancybtn_buy)));
        assertFalse(buy.isEnabled());
        assertTrue(text(detail.getWindow().getDecorView(), R.id.tv_count_down).matches("0天0小时0分钟[1-3]秒开抢"));
        waitFor(buy::isEnabled);
        assertEquals("疯狂抢购", text(buy, R.id.fancybtn_buy));
    }

    @Test
    public void buyingLogsInFirstThenOrdersForPickUpAndTakesTheStock() {
        chooseStore(server.state.stores.get(0));
        SecondKillDetailActivity detail = open("10");
        // An empty fruit name means the detail has not loaded yet, and a buy tap then would have
        // nothing to buy.
        waitFor(() -> !text(detail.getWindow().getDecorView(), R.id.tv_second_kill_fruit_name).isEmpty());
        // One add makes quantity 2, so pick-up costs 2 × 19.90 = 39.80; the form first shows
        // 45.80, 6.00 more, until pick-up is chosen.
        detail.findViewById(R.id.ibtn_second_kill_add).performClick();
        detail.findViewById(R.id.fancybtn_buy).performClick();
        // Without a session the buy tap opens VerifyActivity with the '请先登录' toast.
        Intent login = shadowOf(detail).getNextStartedActivity();
        assertEquals(VerifyActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("请先登录", toast());

        State.User u = signIn(PHONE);
        // Returning RESULT_OK for the login request continues to the order form without another
        // tap.
        shadowOf(detail).receiveResult(login, Activity.RESULT_OK, null);
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        SubmitSecKillOrderActivity form = Robolectric.buildActivity(SubmitSecKillOrderActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        assertEquals("45.80", text(form.getWindow().getDecorView(), R.id.tv_seckill_order_real_price_value));
        form.findViewById(R.id.rb_order_seckill_pick_up).performClick();
        assertEquals("39.80", text(form.getWindow().getDecorView(), R.id.tv_seckill_order_real_price_value));
        ((EditText) form.findViewById(R.id.et_seckill_order_mall_contact_name)).setText("王五");
        form.findViewById(R.id.btn_seckill_order_submit).performClick();
        waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
        Intent pay = shadowOf(form).getNextStartedActivity();
        assertEquals(PayOrderActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("39.80", pay.<OrderInfoBean>getParcelableExtra("orderInfo").getTotalFee());
        State.FlashSale sale = server.state.flashSales.get(0);
        // Two units taken from the 20 left leave 18; this buyer's record is first and the order is
        // flagged as a flash-sale pick-up.
        assertEquals(18, sale.stock);
        assertEquals(PHONE, sale.records.get(0).phone);
        assertTrue(u.orders.get(0).seckill);
        assertEquals("自提", u.orders.get(0).deliveryMethod);
    }

    @Test
    public void aBuyOverTheLimitAndABuyWhenSoldOutAreRefused() throws Exception {
        signIn(PHONE);
        // An order of 2 is placed directly through the server, which uses up the per-person limit,
        // so the app's buy tap is refused with '每人限购2份'.
        call("submitOrder", "isSpikeFruit=true&mallId=1&fruitIds=10&fruitBuyNums=2&deliveryTime=9:00-11:00&contactName="
                + enc("王五") + "&deliveryMethod=" + enc("自提"));
        SecondKillDetailActivity detail = open("10");
        waitFor(() -> !text(detail.getWindow().getDecorView(), R.id.tv_second_kill_fruit_name).isEmpty());
        detail.findViewById(R.id.fancybtn_buy).performClick();
        waitFor(() -> "每人限购2份".equals(toast()));

        // With stock at 0 the buy tap gives '已抢光' and starts nothing.
        server.state.flashSales.get(0).stock = 0;
        detail.findViewById(R.id.fancybtn_buy).performClick();
        waitFor(() -> "已抢光".equals(toast()));
        assertNull(shadowOf(detail).getNextStartedActivity());
        // stock held by an unpaid order may still come back
        SecondKillDetailActivity again = open("10");
        // A fresh screen for the same fruit shows '还有机会' with a disabled button rather than a
        // sold-out label.
        waitFor(() -> "还有机会".equals(text(again.getWindow().getDecorView(), R.id.fancybtn_buy)));
        assertFalse(again.findViewById(R.id.fancybtn_buy).isEnabled());
    }

    @Test
    public void aReusedScreenShowsTheNewFruitsStatePageAndRetriesIt() {
        chooseStore(server.state.stores.get(0));
        long start = System.currentTimeMillis() + 3000;
        // Fruit 5 starts in three seconds and fruit 10 is sold out; the controller is kept so
        // newIntent can move the same activity to fruit 10.
        server.state.flashSales.get(1).start = start;
        server.state.flashSales.get(0).stock = 0;
        ActivityController<SecondKillDetailActivity> controller = Robolectric.buildActivity(SecondKillDetailActivity.class,
                new Intent().putExtra("fruitId", "5")).setup();
        SecondKillDetailActivity detail = controller.get();
        View screen = detail.getWindow().getDecorView();
        View buy = detail.findViewById(R.id.fancybtn_buy);
        waitFor(() -> "即将开抢".equals(text(screen, R.id.fancybtn_buy)));
        View container = detail.findViewById(R.id.sc_second_kill_container);
        WebView web = detail.findViewById(R.id.wv_buy_webview);
        // The second page's web view loads the fruit page for fruit 5.
        showSecondPage(container);
        assertEquals(State.page("fruit?fruitId=5"), shadowOf(web).getLastLoadedUrl());

        // A sold-out fruit while the first one's countdown runs: its end leaves this fruit's button alone.
        controller.newIntent(new Intent().putExtra("fruitId", "10"));
        // The reused screen shows fruit 10 as '抢光了'; waiting until 1.5 seconds after fruit 5's
        // start checks that the old countdown ending leaves the button label, its disabled state
        // and the hidden countdown alone.
        waitFor(() -> "抢光了".equals(text(screen, R.id.fancybtn_buy)));
        waitFor(() -> System.currentTimeMillis() > start + 1500);
        assertEquals("抢光了", text(screen, R.id.fancybtn_buy));
        assertFalse(buy.isEnabled());
        assertEquals(View.GONE, detail.findViewById(R.id.tv_count_down).getVisibility());

        // Restocked, a failed reload's retry loads this fruit again, now on sale.
        server.state.flashSales.get(0).stock = 20;
        // showError puts up the error dialog; its retry reloads the current fruit, 10, which is on
        // sale again after the restock.
        DialogUtils.showError(detail);
        BuyDetailActivityTest.errorDialogs().get(0).findViewById(R.id.retry).performClick();
        waitFor(buy::isEnabled);
        assertEquals("海南贵妃芒", text(screen, R.id.tv_second_kill_fruit_name));
        assertEquals("疯狂抢购", text(screen, R.id.fancybtn_buy));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_count_down).getVisibility());
        // The reverse swipe from y 1000 to 3000 returns to the first page, so the next upward
        // swipe shows the second page again and loads fruit 10's URL.
        BuyDetailActivityTest.swipe(container, 1000, 3000);
        showSecondPage(container);
        assertEquals(State.page("fruit?fruitId=10"), shadowOf(web).getLastLoadedUrl());
    }

    /** On a screen tall enough for the whole first page, a swipe up at its end shows the second. */
    private static void showSecondPage(View container) {
        // Measured and laid out at 480 by 4000 pixels so the whole first page fits, then dragged
        // from y 3000 to 1000.
        container.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        container.layout(0, 0, 480, 4000);
        BuyDetailActivityTest.swipe(container, 3000, 1000);
    }

    private static SecondKillDetailActivity open(String fruitId) {
        // The fruitId extra is the only input the detail screen is given.
        Intent intent = new Intent().putExtra("fruitId", fruitId);
        return Robolectric.buildActivity(SecondKillDetailActivity.class, intent).setup().get();
    }
}
