/*
 * Drives the address list screen through Robolectric against the test shop server, in two modes:
 * plain managing, reached from the My tab or an empty intent, and picking for checkout, where the
 * intent carries a store id. Addresses are put straight into the signed-in user's server state by
 * add. Each test then builds the screen, waits for the list to load from the server and acts on
 * rows through the shared AppTestCase helpers. The checkout helper follows the real
 * cart-to-checkout path and is reused by the coupon tests.
 */
package com.zalbetro.fruit.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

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

public class ManageAddressActivityTest extends AppTestCase {

    /**
     * NEAR falls inside store 1's delivery range and FAR outside it, as the checkout tests below
     * show; each is always added with its own coordinates.
     */
    private static final String NEAR = "小寨地铁站", FAR = "大明宫国家遗址公园";

    @Test
    public void theMyTabListsTheUsersAddresses() {
        State.User user = signIn("13800000081");
        add(user, NEAR, "34.2240", "108.9480");
        add(user, FAR, "34.2905", "108.9660");
        // Builds the main screen; the fourth child of its content frame is then clicked as the My
        // tab, which exposes the address entry clicked next.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.content_frame)).getChildAt(3).performClick();
        main.findViewById(R.id.tv_address_manage).performClick();
        // Robolectric only records the started intent, so the address screen is built from it by
        // hand.
        ManageAddressActivity activity = launch(shadowOf(main).getNextStartedActivity());
        ListView list = activity.findViewById(R.id.lv_address_manage);
        waitFor(() -> rows(list) == 2);
        // Row 1 is FAR, so rows keep the order in which the addresses were added.
        View row = row(list, 1);
        assertEquals("李四", text(row, R.id.tv_name));
        assertEquals("13800000081", text(row, R.id.tv_telephone));
        // A row shows the place followed by the fixed detail that add stores, so FAR reads as FAR
        // plus "3号楼".
        assertEquals(FAR + "3号楼", text(row, R.id.tv_address_detail));
        // Managing only: no store to be out of range of.
        assertEquals(View.GONE, row.findViewById(R.id.iv_out_addr_icon).getVisibility());
    }

    @Test
    public void deleteAsksThenDeletesAndForgetsTheCurrentDeliveryAddress() {
        State.User user = signIn("13800000082");
        State.Address current = add(user, NEAR, "34.2240", "108.9480");
        add(user, FAR, "34.2905", "108.9660");
        // Makes NEAR the current delivery address, so deleting it must clear both session values.
        SessionUtils.putDeliveryAddressId(current.rowId);
        SessionUtils.putDeliveryName(current.contactName);
        ManageAddressActivity activity = launch(new Intent());
        ListView list = activity.findViewById(R.id.lv_address_manage);
        waitFor(() -> rows(list) == 2);
        // Switches the list into its editing state; the delete icon on row 0 is clicked only after
        // this.
        activity.findViewById(R.id.tv_address_manage).performClick();
        row(list, 0).findViewById(R.id.iv_delete).performClick();
        // Nothing is deleted until the dialog's confirm button is pressed; the server list then
        // drops to one.
        ShadowDialog.getLatestDialog().findViewById(R.id.fbtn_delete_address_confirm).performClick();
        waitFor(() -> rows(list) == 1);
        assertEquals(1, user.addresses.size());
        assertEquals(FAR + "3号楼", text(row(list, 0), R.id.tv_address_detail));
        // The deleted address was the current one, so both its id and name are reset to empty
        // strings.
        assertEquals("", SessionUtils.getDeliveryAddressId());
        assertEquals("", SessionUtils.getDeliveryName());
    }

    @Test
    public void addAndEditOpenTheAddressScreenAndTheListReloadsOnReturn() {
        State.User user = signIn("13800000083");
        State.Address a = add(user, NEAR, "34.2240", "108.9480");
        ManageAddressActivity activity = launch(new Intent());
        ListView list = activity.findViewById(R.id.lv_address_manage);
        waitFor(() -> rows(list) == 1);
        activity.findViewById(R.id.ll_add_address).performClick();
        ShadowActivity.IntentForResult add = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(IncreaseAddressActivity.class.getName(), add.intent.getComponent().getClassName());
        // Both add and edit use request code 21; the result delivered below against that request
        // is what the reload follows.
        assertEquals(21, add.requestCode);
        // FAR is put on the server before the result is returned, so the reload has a second row
        // to show.
        add(user, FAR, "34.2905", "108.9660");
        shadowOf(activity).receiveResult(add.intent, Activity.RESULT_OK, null);
        waitFor(() -> rows(list) == 2);

        activity.findViewById(R.id.tv_address_manage).performClick();
        row(list, 0).findViewById(R.id.iv_edit).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(21, edit.requestCode);
        // Editing passes the chosen address's fields as extras; row 0 is the first address, a.
        assertEquals(a.rowId, edit.intent.getStringExtra("rowId"));
        assertEquals(NEAR, edit.intent.getStringExtra("receiveAddress"));
        assertEquals("3号楼", edit.intent.getStringExtra("detailAddress"));
        assertEquals("李四", edit.intent.getStringExtra("contactName"));
    }

    @Test
    public void aUserWithNoAddressSeesTheServersEmptyMessage() {
        signIn("13800000084");
        ManageAddressActivity activity = launch(new Intent());
        waitFor(() -> ShadowToast.getLatestToast() != null);
        // With no addresses the server's message arrives as a toast and the list stays at zero
        // rows.
        assertEquals("您还没有收货地址", toast());
        assertEquals(0, rows(activity.findViewById(R.id.lv_address_manage)));
    }

    @Test
    public void atCheckoutAnAddressInRangeBecomesTheDeliveryAddressShownOnReturn() {
        State.User user = signIn("13800000085");
        State.Address near = add(user, NEAR, "34.2240", "108.9480");
        ActivityController<SubmitOrdinaryOrderActivity> checkout = checkout(user);
        checkout.get().findViewById(R.id.ll_order_ordinary_delivery).performClick();
        Intent pick = shadowOf(checkout.get()).getNextStartedActivity();
        // The checkout passes store 1's id, which puts the screen into picking mode with range
        // checks.
        assertEquals("1", pick.getStringExtra("mallId"));
        ManageAddressActivity activity = launch(pick);
        ListView list = activity.findViewById(R.id.lv_address_manage);
        waitFor(() -> rows(list) == 1);
        // Item positions run one ahead of row indexes here, so position 1 is the first address.
        list.performItemClick(null, 1, 0);
        assertTrue(activity.isFinishing());
        assertEquals(near.rowId, SessionUtils.getDeliveryAddressId());
        // Pausing and resuming the checkout makes it show the delivery address the picker stored
        // in the session.
        checkout.pause().resume();
        assertEquals("李四,13800000085", text(checkout.get().getWindow().getDecorView(), R.id.tv_ordinary_order_delivery_contact_name_phone));
        assertEquals(NEAR + "3号楼", text(checkout.get().getWindow().getDecorView(), R.id.tv_ordinary_order_delivery_address));
    }

    @Test
    public void anAddressOutOfTheStoresRangeCannotBePicked() {
        State.User user = signIn("13800000086");
        add(user, FAR, "34.2905", "108.9660");
        // An empty rowId means no address is chosen yet; mallId "1" turns on the range check that
        // marks FAR.
        ManageAddressActivity activity = launch(new Intent().putExtra("mallId", "1").putExtra("rowId", ""));
        ListView list = activity.findViewById(R.id.lv_address_manage);
        waitFor(() -> rows(list) == 1);
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.iv_out_addr_icon).getVisibility());
        list.performItemClick(null, 1, 0);
        assertEquals("超出该自提点的配送范围，请重新选择", toast());
        // The refused pick leaves the screen open and the session's delivery id empty.
        assertFalse(activity.isFinishing());
        assertEquals("", SessionUtils.getDeliveryAddressId());
    }

    /** The ordinary checkout screen as the cart opens it, for three apples from the first store. */
    static ActivityController<SubmitOrdinaryOrderActivity> checkout(State.User user) {
        // The cart holds one line, store 1, fruit 1, quantity 3, which the coupon tests price at
        // 77.40.
        State.CartItem item = new State.CartItem();
        item.mallId = "1";
        item.fruitId = "1";
        item.buyNum = 3;
        user.cart.add(item);
        ShoppingCartActivity cart = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
        // Waits for the cart to load its single row from the server before submitting it.
        waitFor(() -> rows(cart.findViewById(R.id.xlv_shoping_cart)) == 1);
        cart.findViewById(R.id.btn_shoping_cart_submit).performClick();
        // Submitting starts the checkout only after a server reply, so the test waits; peek leaves
        // the intent queued for getNextStartedActivity on the next line.
        waitFor(() -> shadowOf(cart).peekNextStartedActivity() != null);
        // Returns the controller rather than the activity, so callers can pause and resume the
        // checkout.
        return Robolectric.buildActivity(SubmitOrdinaryOrderActivity.class, shadowOf(cart).getNextStartedActivity()).setup();
    }

    private static ManageAddressActivity launch(Intent intent) {
        // setup takes the screen through create, start and resume, so its load request is already
        // sent when the caller starts waiting.
        return Robolectric.buildActivity(ManageAddressActivity.class, intent).setup().get();
    }

    private State.Address add(State.User user, String place, String lat, String lon) {
        State.Address a = new State.Address();
        // Each address gets a fresh server id, which the delivery session and the edit intent are
        // compared against.
        a.rowId = server.state.newId();
        a.receiveAddress = place;
        a.detailAddress = "3号楼";
        a.contactName = "李四";
        // The phone is the user's own, which is why the checkout shows the name followed by the
        // sign-in number.
        a.contactPhone = user.phone;
        a.latitude = lat;
        a.longitude = lon;
        // Adds straight to the user's server list, so the app only sees it on its next load.
        user.addresses.add(a);
        return a;
    }


}
