/*
 * Checks the coupon screen in its two roles: a list of the user's usable coupons with a
 * code-redeem dialog, reached from the My tab, and a picker the ordinary checkout opens for a
 * result. Coupons are given to the user in server state, sometimes marked used or expired, and the
 * tests compare what each list shows with what the server holds. At checkout the picker's result
 * is handed back to the order screen by hand, and the shown total is checked after each choice.
 */
package com.zalbetro.fruit.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zalbetro.fruit.app.AppTestCase;
import com.zalbetro.fruit.app.R;
import com.zalbetro.fruit.app.base.tools.SessionUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.State;

public class MyCouponActivityTest extends AppTestCase {

    @Test
    public void theMyTabListsUsableCouponsAndACodeAddsOne() {
        State.User user = signIn("13800000101");
        give(user, "OLD5");
        // A used coupon is not listed, so only OLD5 of the two given shows.
        give(user, "FRUIT20").status = "已使用";
        MyCouponActivity activity = fromMyTab();
        ListView list = activity.findViewById(R.id.xlv_available_coupon);
        waitFor(() -> rows(list) == 1);
        assertEquals("5元无门槛券", text(row(list, 0), R.id.tv_my_coupon_title));

        // Redeeming adds XIAN10 on the server and the list reloads to two rows.
        redeem(activity, "XIAN10");
        waitFor(() -> rows(list) == 2);
        assertEquals("领取优惠券成功", toast());
        // The session's valid-coupon count follows the two usable coupons, while user.coupons
        // below still holds the used one as well.
        assertEquals("2", SessionUtils.getValidCouponNum());
        assertEquals("新人10元券", text(row(list, 1), R.id.tv_my_coupon_title));
        assertEquals("10.00", text(row(list, 1), R.id.tv_my_coupon_price));
        assertEquals(3, user.coupons.size());
    }

    @Test
    public void anUnknownOrAlreadyTakenCodeGetsTheServersError() {
        State.User user = signIn("13800000102");
        give(user, "OLD5");
        MyCouponActivity activity = Robolectric.buildActivity(MyCouponActivity.class).setup().get();
        waitFor(() -> rows(activity.findViewById(R.id.xlv_available_coupon)) == 1);
        redeem(activity, "NOPE");
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("优惠券码无效", toast());
        // Clearing the toast record makes the next wait see the second reply instead of passing at
        // once on the first.
        ShadowToast.reset();
        redeem(activity, "OLD5");
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("您已领取过该优惠券", toast());
        // Neither failed code adds a coupon.
        assertEquals(1, user.coupons.size());
    }

    @Test
    public void theRulesOpenTheirPageAndTheHistoryLinkListsUsedAndExpiredCoupons() {
        State.User user = signIn("13800000103");
        give(user, "OLD5").status = "已使用";
        // A validTo one second in the past makes XIAN10 expired, while FRUIT20 stays usable and
        // must not appear in the history.
        give(user, "XIAN10").validTo = System.currentTimeMillis() - 1000;
        give(user, "FRUIT20");
        MyCouponActivity activity = Robolectric.buildActivity(MyCouponActivity.class).setup().get();
        activity.findViewById(R.id.tv_my_coupon_use_rules).performClick();
        Intent rules = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://admin.example:8088/couponRuleList", rules.getStringExtra("URL"));

        // The history link is a clickable span inside this text, so the first span's onClick is
        // called directly on the next line.
        TextView link = activity.findViewById(R.id.tv_show_history_coupon);
        ((Spanned) link.getText()).getSpans(0, link.length(), ClickableSpan.class)[0].onClick(link);
        Intent history = shadowOf(activity).getNextStartedActivity();
        // The history screen is built from the started intent and lists the used and expired
        // coupons in the order given.
        HistoryCouponActivity past = Robolectric.buildActivity(HistoryCouponActivity.class, history).setup().get();
        ListView list = past.findViewById(R.id.xlv_history_coupon);
        waitFor(() -> rows(list) == 2);
        assertEquals("5元无门槛券", text(row(list, 0), R.id.tv_my_coupon_title));
        assertEquals("新人10元券", text(row(list, 1), R.id.tv_my_coupon_title));
    }

    @Test
    public void atCheckoutOnlyFittingCouponsAreOfferedAndThePickedOneLowersTheTotal() {
        State.User user = signIn("13800000104");
        give(user, "XIAN10");
        give(user, "FRUIT20");
        State.UserCoupon five = give(user, "OLD5");
        // Three apples, 77.40: the 100-yuan coupon does not fit; the server picked the 10-yuan one.
        ActivityController<SubmitOrdinaryOrderActivity> checkout = ManageAddressActivityTest.checkout(user);
        SubmitOrdinaryOrderActivity order = checkout.get();
        // 77.40 less the 10-yuan coupon gives 67.40.
        assertEquals("67.40", shown(order, R.id.tv_ordinary_order_real_price_value));

        MyCouponActivity picker = picker(order);
        ListView list = picker.findViewById(R.id.xlv_available_coupon);
        waitFor(() -> rows(list) == 2);
        assertEquals("5元无门槛券", text(row(list, 1), R.id.tv_my_coupon_title));
        // Position 2 is row 1, the 5-yuan coupon, as positions run one ahead of rows; the id
        // argument 1 matches that row.
        list.performItemClick(null, 2, 1);
        ShadowActivity.IntentForResult request = shadowOf(order).getNextStartedActivityForResult();
        assertEquals(five.id, shadowOf(picker).getResultIntent().getStringExtra("couponId"));
        // The picker's result code and intent are delivered to the checkout against its pending
        // request, since the two screens were built separately.
        shadowOf(order).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // 77.40 less 5 gives 72.40.
        assertEquals("72.40", shown(order, R.id.tv_ordinary_order_real_price_value));

        picker = picker(order);
        // Choosing no coupon restores the full 77.40 and labels the coupon line as unused.
        picker.findViewById(R.id.fancybtn_my_coupon_not_use).performClick();
        request = shadowOf(order).getNextStartedActivityForResult();
        shadowOf(order).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("77.40", shown(order, R.id.tv_ordinary_order_real_price_value));
        assertEquals("本次未使用", shown(order, R.id.tv_ordinary_order_coupon_price_value));
    }

    /** Opens the coupon picker from the checkout screen, leaving the request to be read again. */
    private static MyCouponActivity picker(SubmitOrdinaryOrderActivity order) {
        order.findViewById(R.id.ll_ordinary_order_coupon_item).performClick();
        // Peeking keeps the request queued for the caller's getNextStartedActivityForResult; both
        // calls expect the pre-coupon 77.40, even after a coupon was applied.
        Intent intent = shadowOf(order).peekNextStartedActivityForResult().intent;
        assertEquals("77.40", intent.getStringExtra("orderMoney"));
        return Robolectric.buildActivity(MyCouponActivity.class, intent).setup().get();
    }

    private static String shown(Activity activity, int id) {
        // Searches the window's decor view, so any view in the screen's whole hierarchy can be
        // found by id.
        return text(activity.getWindow().getDecorView(), id);
    }

    private static MyCouponActivity fromMyTab() {
        // The fourth child of the content frame is clicked as the My tab, which exposes the coupon
        // entry clicked next.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.content_frame)).getChildAt(3).performClick();
        main.findViewById(R.id.rl_my_coupon).performClick();
        return Robolectric.buildActivity(MyCouponActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private static void redeem(MyCouponActivity activity, String code) {
        activity.findViewById(R.id.ib_add_coupon).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.et_coupon_code)).setText(code);
        dialog.findViewById(R.id.fbtn_get_coupon_confirm).performClick();
    }
}
