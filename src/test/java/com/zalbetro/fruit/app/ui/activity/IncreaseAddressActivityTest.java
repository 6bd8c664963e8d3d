/*
 * Covers adding and editing a delivery address. The form is opened from ManageAddressActivity, the
 * place comes back as AddressSearchActivity's result, and the saved record is read from the
 * signed-in user's server state. A third test walks the form's checks in the order the save button
 * reports them, one toast per click, and confirms nothing is stored. Helpers launch the form from
 * an intent, type into fields, answer the place search with a fixed place and press save while
 * capturing the toast.
 */
package com.zalbetro.fruit.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.zalbetro.fruit.app.AppTestCase;
import com.zalbetro.fruit.app.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import shopserver.State;

public class IncreaseAddressActivityTest extends AppTestCase {

    @Test
    public void aNewAddressPickedOnTheMapIsStoredWithItsCoordinates() {
        // signIn returns the server-side user, whose addresses list is inspected after saving.
        State.User user = signIn("13800000091");
        ManageAddressActivity manage = Robolectric.buildActivity(ManageAddressActivity.class).setup().get();
        manage.findViewById(R.id.ll_add_address).performClick();
        IncreaseAddressActivity activity = launch(shadowOf(manage).getNextStartedActivity());
        // The phone field starts filled with the signed-in user's number, so only name and door
        // are typed.
        assertEquals("13800000091", text(activity, R.id.et_increase_addr_phone));
        type(activity, R.id.et_increase_addr_name, "王五");
        type(activity, R.id.et_increase_addr_door, "5单元201");
        activity.findViewById(R.id.ll_aquire_addr).performClick();
        // Request code 15 marks the place search; the same intent is passed back with the result
        // so the form can match it to that request.
        ShadowActivity.IntentForResult search = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(15, search.requestCode);
        AddressSearchActivity map = Robolectric.buildActivity(AddressSearchActivity.class, search.intent).setup().get();
        ListView nearby = map.findViewById(R.id.lv_near_address_search);
        waitFor(() -> nearby.getCount() > 0);
        // Choosing the first nearby place sets the map screen's result intent, which is then
        // delivered to the form as RESULT_OK.
        nearby.performItemClick(null, 0, 0);
        shadowOf(activity).receiveResult(search.intent, Activity.RESULT_OK, shadowOf(map).getResultIntent());
        assertEquals("钟楼", text(activity, R.id.tv_baidu_addr));

        activity.findViewById(R.id.iv_save_add_addr).performClick();
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("地址添加成功", toast());
        // The new address is the user's first; its latitude and longitude come from the picked
        // place, not from any typed field.
        State.Address a = user.addresses.get(0);
        assertEquals("钟楼 5单元201 王五 13800000091 34.2665 108.9535", a.receiveAddress + " " + a.detailAddress + " "
                + a.contactName + " " + a.contactPhone + " " + a.latitude + " " + a.longitude);
    }

    @Test
    public void anEditedAddressIsStoredAndKeepsItsCoordinates() {
        State.User user = signIn("13800000092");
        // The address is put straight into server state with a fresh row id, so the manage list
        // shows exactly one row to edit.
        State.Address a = new State.Address();
        a.rowId = server.state.newId();
        a.receiveAddress = "钟楼";
        a.detailAddress = "1号";
        a.contactName = "王五";
        a.contactPhone = user.phone;
        a.latitude = "34.2665";
        a.longitude = "108.9535";
        user.addresses.add(a);
        ManageAddressActivity manage = Robolectric.buildActivity(ManageAddressActivity.class).setup().get();
        ListView list = manage.findViewById(R.id.lv_address_manage);
        waitFor(() -> rows(list) == 1);
        manage.findViewById(R.id.tv_address_manage).performClick();
        row(list, 0).findViewById(R.id.iv_edit).performClick();
        IncreaseAddressActivity activity = launch(shadowOf(manage).getNextStartedActivity());
        // The form opens filled from the stored address, so only the door field is changed.
        assertEquals("1号", text(activity, R.id.et_increase_addr_door));
        type(activity, R.id.et_increase_addr_door, "2号");
        activity.findViewById(R.id.iv_save_add_addr).performClick();
        waitFor(activity::isFinishing);
        assertEquals("地址修改成功", toast());
        // The same object a is checked: the save changes the stored record's door, and because no
        // new place was picked its coordinates stay 34.2665 and 108.9535.
        assertEquals("钟楼 2号 34.2665 108.9535", a.receiveAddress + " " + a.detailAddress + " " + a.latitude + " " + a.longitude);
    }

    @Test
    public void theAppChecksNameAndPhoneAndDoorBeforeAnyCall() {
        State.User user = signIn("13800000093");
        // The form is opened directly with only an empty mallId extra, without the manage screen.
        IncreaseAddressActivity activity = launch(new Intent().putExtra("mallId", ""));
        // Each save returns the single toast it caused. The checks appear in order: empty name, a
        // name with a digit, a seven-digit phone, no place, then no door.
        assertEquals("请输入收货人姓名", save(activity));
        type(activity, R.id.et_increase_addr_name, "王五5");
        assertEquals("提货人只能输入中文或英文", save(activity));
        type(activity, R.id.et_increase_addr_name, "王五");
        type(activity, R.id.et_increase_addr_phone, "1380000");
        assertEquals("请输入正确的手机号", save(activity));
        type(activity, R.id.et_increase_addr_phone, "13800000093");
        assertEquals("请选择收货地址", save(activity));
        pick(activity);
        assertEquals("请输入门牌号", save(activity));
        // After every rejected save the form is still open and the user has no address, so no
        // check let a request through.
        assertFalse(activity.isFinishing());
        assertTrue(user.addresses.isEmpty());
    }

    /** The address row, answered as AddressSearchActivity answers for a place. */
    private static void pick(IncreaseAddressActivity activity) {
        // The extras follow the search screen's answer: addrname is the place, addrx carries the
        // longitude and addry the latitude, the same place as in the first test.
        activity.findViewById(R.id.ll_aquire_addr).performClick();
        Intent data = new Intent().putExtra("addrname", "钟楼").putExtra("addrx", "108.9535").putExtra("addry", "34.2665");
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, data);
    }

    private static String save(IncreaseAddressActivity activity) {
        // Earlier toasts are cleared first, so toast() reports what this click showed.
        ShadowToast.reset();
        activity.findViewById(R.id.iv_save_add_addr).performClick();
        return toast();
    }

    private static IncreaseAddressActivity launch(Intent intent) {
        return Robolectric.buildActivity(IncreaseAddressActivity.class, intent).setup().get();
    }

    /**
     * Sets the text directly, with no key events, which is enough for the form to read it on save.
     */
    private static void type(Activity activity, int id, String s) {
        ((TextView) activity.findViewById(id)).setText(s);
    }

}
