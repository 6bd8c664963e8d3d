/*
 * Covers the order detail screen, with its goods-and-delivery tab and its status list, plus the
 * cancel and evaluation screens it opens. Orders are placed on the test server with the order list
 * test's placeOrder, moved on with direct server calls such as payOrderSuccess and
 * admin/finishOrder, and the current order id is passed through the session. Child screens are
 * built from the intents the detail screen starts, and their results are delivered back by hand so
 * the tests can check that the detail screen reloads. texts flattens a view tree into its shown
 * strings for whole-section checks.
 */
package com.zalbetro.fruit.app.ui.activity;

import static com.zalbetro.fruit.app.ui.activity.MyOrderListActivityTest.call;
import static com.zalbetro.fruit.app.ui.activity.MyOrderListActivityTest.placeOrder;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zalbetro.fruit.app.AppTestCase;
import com.zalbetro.fruit.app.R;
import com.zalbetro.fruit.app.base.tools.SessionUtils;
import com.zalbetro.fruit.app.ui.widget.XListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import shopserver.State;

public class MyOrderDetailActivityTest extends AppTestCase {

    @Test
    public void tabsShowTheOrderItsStoreItsServiceNumberAndPayment() throws Exception {
        State.User u = signIn("13800000092");
        State.Order order = placeOrder(u, "2", 2, "");
        SessionUtils.putCurrentOrderId(order.id);
        MyOrderDetailActivity detail = Robolectric.buildActivity(MyOrderDetailActivity.class).setup().get();
        ViewGroup goods = detail.findViewById(R.id.ll_show_goods_shop_detail);
        ViewGroup info = detail.findViewById(R.id.ll_my_order_detail_delivery_info);
        XListView status = detail.findViewById(R.id.xlv_order_status);
        // The two tabs load separately, so the wait covers both the single goods row and the
        // single status row.
        waitFor(() -> goods.getChildCount() == 1 && rows(status) == 1);
        assertEquals("蒲城酥梨", text(goods, R.id.tv_order_good_name));
        assertEquals("33.60", text(goods, R.id.tv_order_good_price));
        // With no coupon the goods total and the amount paid are both 33.60.
        assertEquals(List.of("商品总额", "33.60", "实付金额", "33.60"), texts(detail.findViewById(R.id.ll_show_goods_price_detail)));
        assertEquals(List.of("付款后生成提货码", "小寨自提点", "门店电话：029-85200001", "提货时间：9:00-11:00", "备注："), texts(info));
        // The third child of the delivery info is the store line; clicking it opens store 1's
        // detail.
        info.getChildAt(2).performClick();
        Intent mall = shadowOf(detail).getNextStartedActivity();
        assertEquals(MallDetailActivity.class.getName(), mall.getComponent().getClassName());
        assertEquals("1", mall.getStringExtra("mallId"));

        assertEquals("订单已提交", text(row(status, 0), R.id.tv_order_status));
        detail.findViewById(R.id.ib_order_more).performClick();
        // The more-panel's views are reached through the root of its complain item.
        View panel = ShadowDialog.getLatestDialog().findViewById(R.id.tv_complain).getRootView();
        // An order that is only submitted can still be cancelled, so the option is visible.
        assertEquals(View.VISIBLE, panel.findViewById(R.id.tv_cancle_order).getVisibility());
        panel.findViewById(R.id.tv_complain).performClick();
        AlertDialog dial = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("呼叫:400-000-0000", shadowOf(dial).getMessage().toString());
        dial.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        // Confirming the dial dialog starts a call to the service number as a tel URI.
        assertEquals("tel:400-000-0000", shadowOf(detail).getNextStartedActivity().getDataString());

        TextView button = detail.findViewById(R.id.fancybtn_my_order_status);
        assertEquals("继续付款", button.getText().toString());
        button.performClick();
        // An unpaid order's button goes to payment and closes the detail screen.
        waitFor(detail::isFinishing);
        assertEquals(PayOrderActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cancellingHereReloadsBothTabsAndTheOpenOrderList() throws Exception {
        State.User u = signIn("13800000092");
        State.Order order = placeOrder(u, "2", 1, "");
        MyOrderListActivity list = Robolectric.buildActivity(MyOrderListActivity.class).setup().get();
        XListView xlv = list.findViewById(R.id.xlv_order);
        waitFor(() -> rows(xlv) == 1);
        // The first row's position equals the header count, so the click hits the order rather
        // than a header.
        xlv.performItemClick(row(xlv, 0), xlv.getHeaderViewsCount(), 0);
        Intent intent = shadowOf(list).getNextStartedActivity();
        // Opening the order stores its id in the session, which the detail screen then loads from.
        assertEquals(order.id, SessionUtils.getCurrentOrderId());
        MyOrderDetailActivity detail = Robolectric.buildActivity(MyOrderDetailActivity.class, intent).setup().get();
        XListView status = detail.findViewById(R.id.xlv_order_status);
        waitFor(() -> rows(status) == 1);

        detail.findViewById(R.id.ib_order_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancle_order).performClick();
        Intent cancelIntent = shadowOf(detail).getNextStartedActivity();
        CancelOrderActivity cancel = Robolectric.buildActivity(CancelOrderActivity.class, cancelIntent).setup().get();
        ((CheckBox) cancel.findViewById(R.id.ch_cancle_order_mis_handle)).setChecked(true);
        cancel.findViewById(R.id.iv_submit).performClick();
        waitFor(cancel::isFinishing);
        // The detail screen gets the cancel screen's OK by hand; both its status list and the
        // order list's row must then show the cancellation.
        shadowOf(detail).receiveResult(cancelIntent, Activity.RESULT_OK, null);
        waitFor(() -> rows(status) == 2 && "已取消".equals(text(row(xlv, 0), R.id.tv_my_order_status)));
        assertEquals("订单已取消", text(row(status, 1), R.id.tv_order_status));
        // A cancelled order has no action button.
        assertEquals(View.GONE, detail.findViewById(R.id.fancybtn_my_order_status).getVisibility());
    }

    @Test
    public void aCancelRefusedForAnExpiredSessionIsSentAgainWithItsReasonAfterTheLogin() throws Exception {
        State.User u = signIn("13800000094");
        State.Order order = placeOrder(u, "2", 1, "");
        SessionUtils.putCurrentOrderId(order.id);
        CancelOrderActivity cancel = Robolectric.buildActivity(CancelOrderActivity.class).setup().get();
        ((CheckBox) cancel.findViewById(R.id.ch_cancle_order_error_info)).setChecked(true);
        // Clearing the server's sessions makes the cancel request fail as expired while the app
        // still holds its session.
        server.state.sessions.clear();
        cancel.findViewById(R.id.iv_submit).performClick();
        waitFor(() -> shadowOf(cancel).peekNextStartedActivityForResult() != null);
        Intent login = shadowOf(cancel).getNextStartedActivityForResult().intent;
        // While the login is pending the submit button stays disabled and the chosen reason stays
        // checked.
        assertFalse(cancel.findViewById(R.id.iv_submit).isEnabled());
        assertTrue(((CheckBox) cancel.findViewById(R.id.ch_cancle_order_error_info)).isChecked());

        // Registers the session on the server and in the app before the login's OK result is
        // delivered.
        server.state.sessions.put("session-13800000094", u);
        SessionUtils.putSession("session-13800000094");
        shadowOf(cancel).receiveResult(login, Activity.RESULT_OK, null);
        waitFor(cancel::isFinishing);
        assertEquals("已取消", order.status);
        // The resent cancel keeps its reason: the last history entry's description is the text of
        // the ticked checkbox.
        assertEquals(cancel.getString(R.string.cancle_order_error_info), order.history.get(order.history.size() - 1).description);
    }

    @Test
    public void aRecreatedScreenRefreshesThePagesItShows() throws Exception {
        State.User u = signIn("13800000095");
        State.Order order = placeOrder(u, "2", 1, "");
        SessionUtils.putCurrentOrderId(order.id);
        ActivityController<MyOrderDetailActivity> controller = Robolectric.buildActivity(MyOrderDetailActivity.class).setup();
        waitFor(() -> rows(controller.get().findViewById(R.id.xlv_order_status)) == 1);
        // recreate destroys and rebuilds the screen; the new instance must load its status list
        // again.
        controller.recreate();
        MyOrderDetailActivity detail = controller.get();
        XListView status = detail.findViewById(R.id.xlv_order_status);
        waitFor(() -> rows(status) == 1);
        call("payOrderSuccess", "orderId=" + order.id);
        // A new intent after payment makes the screen refresh, bringing the paid status in as a
        // second row.
        controller.newIntent(new Intent());
        waitFor(() -> rows(status) == 2);
    }

    @Test
    public void aFinishedOrderIsEvaluatedFromItsStatusAndShared() throws Exception {
        State.User u = signIn("13800000092");
        State.Order order = placeOrder(u, "2", 1, "");
        // Paying and finishing each add a status, giving three rows with the submitted one.
        call("payOrderSuccess", "orderId=" + order.id);
        call("admin/finishOrder", "orderId=" + order.id);
        SessionUtils.putCurrentOrderId(order.id);
        MyOrderDetailActivity detail = Robolectric.buildActivity(MyOrderDetailActivity.class).setup().get();
        XListView status = detail.findViewById(R.id.xlv_order_status);
        TextView button = detail.findViewById(R.id.fancybtn_my_order_status);
        waitFor(() -> rows(status) == 3);
        // A finished order not yet commented offers the evaluate button.
        assertEquals("去点评", button.getText().toString());

        button.performClick();
        Intent evalIntent = shadowOf(detail).getNextStartedActivity();
        MyEvaluationActivity eval = Robolectric.buildActivity(MyEvaluationActivity.class, evalIntent).setup().get();
        ((RatingBar) eval.findViewById(R.id.ratingbar_service_quality)).setRating(3);
        // With a service-quality rating of 3 set, submitting finishes the evaluation and marks the
        // order commented.
        eval.findViewById(R.id.iv_submit).performClick();
        waitFor(eval::isFinishing);
        assertTrue(order.commented);
        shadowOf(detail).receiveResult(evalIntent, Activity.RESULT_OK, null);
        // Returning OK reloads the status list with the evaluation row, and the button turns to
        // browsing the home page.
        waitFor(() -> rows(status) == 4);
        assertEquals("看看别的（首页）", button.getText().toString());

        detail.findViewById(R.id.ib_order_share).performClick();
        // The share action starts a chooser; the actual share intent is its EXTRA_INTENT.
        Intent share = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("shareCoupon?orderId=" + order.id));
    }

    static List<String> texts(ViewGroup box) {
        // Walks the children depth first in child order, taking the text of each TextView and
        // descending into nested groups, so a section's strings come out in the order they are
        // laid out.
        List<String> list = new ArrayList<>();
        for (int i = 0; i < box.getChildCount(); i++) {
            View v = box.getChildAt(i);
            if (v instanceof TextView) list.add(((TextView) v).getText().toString());
            else if (v instanceof ViewGroup) list.addAll(texts((ViewGroup) v));
        }
        return list;
    }
}
