/*
 * Drives the shopping cart screen under Robolectric against the test shop server. Each test signs
 * a user in, writes items straight into that user's server cart with put, opens the screen, and
 * then checks the rows, the totals and the server's state after taps. The static helpers put, open
 * and settle are reused by the checkout tests in this package, which chain them in that order to
 * get the intent for a checkout screen. The prices follow from what the server holds for mall 1:
 * fruit 1 costs 25.80 and fruit 3 costs 26.80, so two of fruit 1 and one of fruit 3 come to 78.40.
 */
package com.zalbetro.fruit.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.zalbetro.fruit.app.AppTestCase;
import com.zalbetro.fruit.app.R;
import com.zalbetro.fruit.app.service.entity.SubmitShopingCartBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import shopserver.State;

public class ShoppingCartActivityTest extends AppTestCase {

    /**
     * This number is the cart test's own; the two checkout test classes sign in with other
     * numbers.
     */
    private static final String PHONE = "13800000071";

    @Test
    public void loginLinkComesBackToTheLoadedCart() {
        // The screen is built before anyone signs in, so it shows the not-logged-in panel rather
        // than the empty-cart panel.
        ShoppingCartActivity cart = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
        assertEquals(View.VISIBLE, cart.findViewById(R.id.ll_shoping_cart_no_login).getVisibility());
        assertEquals(View.GONE, cart.findViewById(R.id.ll_shopcart_no_goods).getVisibility());
        // The login link starts VerifyActivity for a result, and the cart reloads only when that
        // result comes back.
        cart.findViewById(R.id.tv_shoping_cart_login).performClick();
        Intent verify = shadowOf(cart).getNextStartedActivityForResult().intent;
        assertEquals(VerifyActivity.class.getName(), verify.getComponent().getClassName());

        // Signing in and filling the server cart happen between the start and the result, as a
        // real login would. The RESULT_OK delivered next is what makes the cart fetch them.
        State.User user = signIn(PHONE);
        put(user, "1", "1", 2);
        put(user, "1", "3", 1);
        shadowOf(cart).receiveResult(verify, Activity.RESULT_OK, new Intent());
        ListView list = cart.findViewById(R.id.xlv_shoping_cart);
        // Rows arrive from the server asynchronously, so the test waits for both before reading
        // them. They come in the order the items were put.
        waitFor(() -> rows(list) == 2);
        assertEquals(List.of("洛川红富士苹果", "赣南脐橙"), texts(list, R.id.tv_shoping_good_name));
        assertEquals(List.of("2", "1"), texts(list, R.id.et_shoping_good_num));
        // 2 × 25.80 + 1 × 26.80 = 78.40.
        assertEquals("￥78.40", text(cart, R.id.tv_shoping_cart_sum_money));
        // The tip is the gap to the 99 threshold of the mall's 满99减10 promotion: 99 − 78.40 =
        // 20.60.
        assertEquals("再买20.60元，可立减10元", text(cart, R.id.tv_shopcart_discount_tip));
        // Items added with put start checked, and the select-all box is on because every row is.
        assertTrue(selectAll(cart).isChecked());
        assertEquals(View.GONE, cart.findViewById(R.id.ll_shoping_cart_no_login).getVisibility());
    }

    @Test
    public void rowAndSelectAllToggleTheCheckMarks() {
        State.User user = signIn(PHONE);
        put(user, "1", "1", 2);
        put(user, "1", "3", 1);
        ShoppingCartActivity cart = open();
        ListView list = cart.findViewById(R.id.xlv_shoping_cart);
        CheckBox all = selectAll(cart);

        // Tapping the row itself, not its box, toggles it. The server copy flips too, so the test
        // reads user.cart as well as the view.
        row(list, 0).findViewById(R.id.ll_shoping_cart).performClick();
        waitFor(() -> !all.isChecked());
        assertFalse(user.cart.get(0).checked);
        assertFalse(((CheckBox) row(list, 0).findViewById(R.id.ch_shoping_cart)).isChecked());
        // Only fruit 3 is still checked: 1 × 26.80.
        assertEquals("￥26.80", text(cart, R.id.tv_shoping_cart_sum_money));

        // With one row off, select-all turns every row back on and the sum returns to 78.40. A
        // second tap turns all rows off and the sum drops to 0.00.
        all.performClick();
        waitFor(() -> text(cart, R.id.tv_shoping_cart_sum_money).equals("￥78.40"));
        assertTrue(all.isChecked() && user.cart.get(0).checked && user.cart.get(1).checked);
        assertTrue(((CheckBox) row(list, 0).findViewById(R.id.ch_shoping_cart)).isChecked());
        all.performClick();
        waitFor(() -> text(cart, R.id.tv_shoping_cart_sum_money).equals("￥0.00"));
        assertFalse(user.cart.get(0).checked || user.cart.get(1).checked);
    }

    @Test
    public void plusAndTheQuantityDialogChangeTheNumberAndARefusalRevertsIt() {
        State.User user = signIn(PHONE);
        put(user, "1", "1", 2);
        ShoppingCartActivity cart = open();
        ListView list = cart.findViewById(R.id.xlv_shoping_cart);

        // The plus button raises the number by one, and the total follows the server: 3 × 25.80 =
        // 77.40.
        row(list, 0).findViewById(R.id.ibtn_shoping_add).performClick();
        waitFor(() -> user.cart.get(0).buyNum == 3 && text(cart, R.id.tv_shoping_cart_sum_money).equals("￥77.40"));
        assertEquals(List.of("3"), texts(list, R.id.et_shoping_good_num));

        // Typing 5 into the quantity dialog gives 5 × 25.80 = 129.00.
        setInDialog(list, "5");
        waitFor(() -> text(cart, R.id.tv_shoping_cart_sum_money).equals("￥129.00"));
        assertEquals(5, user.cart.get(0).buyNum);
        assertEquals(List.of("5"), texts(list, R.id.et_shoping_good_num));

        // more than the store holds: the server refuses (6020) and the row shows the old number again
        setInDialog(list, "51");
        // The refusal shows only as a toast. The checks that follow make sure neither the server
        // nor the row kept 51.
        waitFor(() -> "库存不足".equals(toast()));
        assertEquals(5, user.cart.get(0).buyNum);
        assertEquals(List.of("5"), texts(list, R.id.et_shoping_good_num));
    }

    @Test
    public void deleteAsksThenRemovesTheCheckedItems() {
        State.User user = signIn(PHONE);
        put(user, "1", "1", 2);
        // The second item starts unchecked, so the delete below must leave it in place.
        put(user, "1", "3", 1).checked = false;
        ShoppingCartActivity cart = open();
        ListView list = cart.findViewById(R.id.xlv_shoping_cart);

        // Delete asks first in a dialog, and the items go only once its confirm button is tapped.
        cart.findViewById(R.id.iv_shoping_cart_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.fbtn_shoping_cart_confirm_delete).performClick();
        waitFor(() -> rows(list) == 1);
        assertEquals(List.of("赣南脐橙"), texts(list, R.id.tv_shoping_good_name));
        assertEquals(1, user.cart.size());
        assertEquals("3", user.cart.get(0).fruitId);

        // The last row is checked here so that the second delete empties the cart.
        row(list, 0).findViewById(R.id.ll_shoping_cart).performClick();
        waitFor(() -> ((CheckBox) row(list, 0).findViewById(R.id.ch_shoping_cart)).isChecked());
        cart.findViewById(R.id.iv_shoping_cart_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.fbtn_shoping_cart_confirm_delete).performClick();
        // An empty cart swaps the list for the no-goods panel.
        waitFor(() -> cart.findViewById(R.id.ll_shopcart_no_goods).getVisibility() == View.VISIBLE);
        assertTrue(user.cart.isEmpty());
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void emptyCartShowsItsEmptyViewAndGoHomeReturnsToTheHomeTab() {
        // The user is signed in, but the cart holds nothing.
        signIn(PHONE);
        // MainActivity is started first so that there is a screen under the cart to return to.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShoppingCartActivity cart = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
        // With no items the list is hidden. The panel holding the go-home button is the same one a
        // signed-out cart shows.
        waitFor(() -> cart.findViewById(R.id.xlv_shoping_cart).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, cart.findViewById(R.id.ll_shoping_cart_no_login).getVisibility());
        assertTrue(cart.findViewById(R.id.ibtn_go_home).isShown());

        cart.findViewById(R.id.ibtn_go_home).performClick();
        // Going home only finishes the cart. The main screen stays alive and shows its selected
        // layout.
        assertTrue(cart.isFinishing());
        assertFalse(main.isFinishing());
        assertEquals(View.VISIBLE, main.findViewById(R.id.selected_layout).getVisibility());
    }

    @Test
    public void settleOpensTheCheckoutThePromotionsCallFor() {
        State.User user = signIn(PHONE);
        put(user, "1", "1", 2);
        // Below the 99 threshold (51.60), settle opens the ordinary checkout. Its bean carries the
        // goods, the total, the delivery times and the delivery and free-shipping flags.
        SubmitShopingCartBean bean = settle(open(), SubmitOrdinaryOrderActivity.class).getParcelableExtra("submitShopCartBean");
        assertEquals("51.60", bean.getTotalFee());
        assertEquals("1", bean.getGoods().get(0).getFruitId());
        assertEquals("2", bean.getGoods().get(0).getBuyNums());
        assertEquals("9:00-11:00,14:00-16:00", bean.getDeliveryTime());
        assertTrue(bean.isDelivery() && bean.isFreeShippingCost());

        // Adding two of fruit 3 makes 51.60 + 53.60 = 105.20, which passes 99. Settle now opens
        // the discount checkout with 10 off: 95.20.
        put(user, "1", "3", 2);
        bean = settle(open(), SubmitDiscountOrderActivity.class).getParcelableExtra("submitShopCartBean");
        assertTrue(bean.isFullCut());
        assertEquals("105.20", bean.getTotalFee());
        assertEquals("95.20", bean.getRealPrice());
    }

    /** The server's cart item of a user, as BuyDetailActivity's add to cart leaves it. */
    static State.CartItem put(State.User user, String mallId, String fruitId, int num) {
        // The item is written straight into the server's state, so it reaches a screen only on
        // that screen's next load. Returning it lets a test change fields such as checked before
        // then.
        State.CartItem c = new State.CartItem();
        c.mallId = mallId;
        c.fruitId = fruitId;
        c.buyNum = num;
        user.cart.add(c);
        return c;
    }

    /** Opens the cart and waits for its rows. */
    static ShoppingCartActivity open() {
        ShoppingCartActivity cart = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
        ListView list = cart.findViewById(R.id.xlv_shoping_cart);
        // The wait needs at least one row, so the user's cart must hold an item when open is
        // called.
        waitFor(() -> rows(list) > 0);
        return cart;
    }

    /** Taps 结算 and returns the intent of the checkout it opens, which must be that screen. */
    static Intent settle(ShoppingCartActivity cart, Class<?> screen) {
        cart.findViewById(R.id.btn_shoping_cart_submit).performClick();
        // The checkout starts once the server answers, so the test waits for it. Taking the intent
        // with getNextStartedActivity also removes it from the list of started activities.
        waitFor(() -> shadowOf(cart).peekNextStartedActivity() != null);
        Intent intent = shadowOf(cart).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }


    /** The select-all box of the bottom bar (the rows hold boxes of the same id). */
    private static CheckBox selectAll(Activity cart) {
        // The box is reached as the first child of the bottom bar that holds the sum text. If the
        // layout moves the box out of first place in that bar, every select-all check breaks.
        return (CheckBox) ((ViewGroup) cart.findViewById(R.id.tv_shoping_cart_sum_money).getParent()).getChildAt(0);
    }

    private static void setInDialog(ListView list, String num) {
        // This helper works on the first row only: tapping its number opens the quantity dialog,
        // and the field gets the new number before confirm is tapped.
        row(list, 0).findViewById(R.id.et_shoping_good_num).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.et_shoping_good_pop_num)).setText(num);
        dialog.findViewById(R.id.fbtn_shoping_cart_pop_confirm).performClick();
    }




    private static List<String> texts(ListView list, int id) {
        List<String> out = new ArrayList<>();
        // rows(list) is read again on each pass, and each row's view with the given id is read as
        // text, in row order.
        for (int i = 0; i < rows(list); i++) out.add(((TextView) row(list, i).findViewById(id)).getText().toString());
        return out;
    }
}
