/*
 * Tests of a pre-sale's path from the list to the detail screen and its deposit. The first test
 * goes through the login gate: the deposit tap opens VerifyActivity, the test signs in through the
 * server and returns RESULT_OK, and the deposit order and its payment intent follow. The second
 * covers a pre-sale that has ended and one with too little stock.
 */
package com.zalbetro.fruit.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alipay.sdk.pay.OrderInfoBean;
import com.zalbetro.fruit.app.AppTestCase;
import com.zalbetro.fruit.app.R;
import com.zalbetro.fruit.app.base.tools.SessionUtils;
import com.zalbetro.fruit.app.ui.widget.XListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import shopserver.State;

public class PreSaleFruitDetailActivityTest extends AppTestCase {

    @Test
    public void aPreSaleFromTheListTakesItsDepositAfterLogin() {
        // The list shows the chosen store's pre-sales, so a store is chosen before it is built.
        chooseStore(server.state.stores.get(0));
        PreSaleFruitListActivity list = Robolectric.buildActivity(PreSaleFruitListActivity.class).setup().get();
        XListView xlv = list.findViewById(R.id.xlv_pre_sale);
        waitFor(() -> rows(xlv) == 1);
        assertEquals("白鹿原大樱桃", text(row(xlv, 0), R.id.tv_pre_sale_goods_name));
        assertEquals("已预订12份", text(row(xlv, 0), R.id.tv_pre_sale_goods_care_num));
        // performItemClick counts header views in the position, so the header count is passed to
        // reach data row 0.
        xlv.performItemClick(row(xlv, 0), xlv.getHeaderViewsCount(), 0);
        PreSaleFruitDetailActivity detail = Robolectric.buildActivity(PreSaleFruitDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        View screen = detail.getWindow().getDecorView();
        // The deposit button's label is set only once the detail has loaded from the server.
        waitFor(() -> "立即付定金".equals(text(screen, R.id.fancybtn_pre_sale_pay_deposit)));
        assertEquals("20.00", text(screen, R.id.tv_pre_sale_deposit_fee));
        assertEquals("约1kg/盒", text(screen, R.id.tv_pre_sale_top_fruit_specification));

        // One tap on add makes the quantity 2, so the deposit is 2 × 20.00 = 40.00 and the sold
        // count rises from the 12 shown on the list to 14.
        detail.findViewById(R.id.ibtn_pre_sale_shoping_add).performClick();
        detail.findViewById(R.id.fancybtn_pre_sale_pay_deposit).performClick();
        Intent login = shadowOf(detail).getNextStartedActivity();
        assertEquals(VerifyActivity.class.getName(), login.getComponent().getClassName());
        State.User u = signIn("13800000094");
        // Returning RESULT_OK for the login request resumes the deposit without another tap.
        shadowOf(detail).receiveResult(login, Activity.RESULT_OK, null);
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        OrderInfoBean info = shadowOf(detail).getNextStartedActivity().getParcelableExtra("orderInfo");
        assertEquals("40.00", info.getTotalFee());
        State.Order order = u.orders.get(0);
        assertEquals(order.id, SessionUtils.getCurrentOrderId());
        assertEquals("待付定金", order.status);
        assertEquals(14, server.state.preSales.get(0).sold);
    }

    @Test
    public void aPreSaleThatIsOverGoesBackToTheListAndOneSoldOutStopsTheDeposit() {
        signIn("13800000094");
        // Fruit 9's pre-sale is over, so its detail sends the user back to the list with a toast.
        PreSaleFruitDetailActivity over = open("9");
        waitFor(() -> shadowOf(over).peekNextStartedActivity() != null);
        assertEquals(PreSaleFruitListActivity.class.getName(), shadowOf(over).getNextStartedActivity().getComponent().getClassName());
        assertEquals("该预售已结束", toast());

        State.PreSale sale = server.state.preSales.get(0);
        // With one unit left, add makes the quantity 2 and the deposit is refused: the toast
        // reports one left, the button reads '已售罄' and is disabled, and sold does not change.
        sale.sold = sale.stock - 1;
        PreSaleFruitDetailActivity detail = open("13");
        View pay = detail.findViewById(R.id.fancybtn_pre_sale_pay_deposit);
        waitFor(() -> "立即付定金".equals(text(pay, R.id.fancybtn_pre_sale_pay_deposit)));
        detail.findViewById(R.id.ibtn_pre_sale_shoping_add).performClick();
        pay.performClick();
        waitFor(() -> "已售罄".equals(text(pay, R.id.fancybtn_pre_sale_pay_deposit)));
        assertEquals("仅剩1份", toast());
        assertFalse(pay.isEnabled());
        assertEquals(sale.stock - 1, sale.sold);
    }

    private static PreSaleFruitDetailActivity open(String fruitId) {
        return Robolectric.buildActivity(PreSaleFruitDetailActivity.class, new Intent().putExtra("fruitId", fruitId)).setup().get();
    }
}
