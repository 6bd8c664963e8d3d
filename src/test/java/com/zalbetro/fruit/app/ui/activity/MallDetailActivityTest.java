/*
 * Exercises a store's detail screen: reaching it from the store list, its text and photos, and
 * dialing the phone through a confirmation dialog. It also covers a photo opening full screen and
 * BaiduMapActivity's info window and navigation choices. Dialog buttons post their work, so the
 * main looper is idled before the started intent is read. The last test moves the map activity
 * through its lifecycle and changes the location properties between stop and restart, clearing
 * them in finally.
 */
package com.zalbetro.fruit.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalbetro.fruit.app.AppTestCase;
import com.zalbetro.fruit.app.R;
import com.zalbetro.fruit.app.base.tools.PreferUtils;
import com.zalbetro.fruit.app.ui.fragment.CategoryFragmentTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import shopserver.State;

/** A store's detail, its photos and its map with navigation. */
public class MallDetailActivityTest extends AppTestCase {

    @Test
    public void storeListRowShowsTheStoresDetailAndDialsItsPhone() {
        signIn("13800000006");
        PreferUtils.put("hasEntered", true);
        MallListActivity list = Robolectric.buildActivity(MallListActivity.class).setup().get();
        ListView right = list.findViewById(R.id.lv_right);
        waitFor(() -> right.getCount() > 0);
        // Selecting area 1 on the left fills the right list with that area's stores; row 1 of that
        // list is store 2.
        CategoryFragmentTest.click((ListView) list.findViewById(R.id.lv_left), 1);
        // The row view is built from the adapter directly, so its info icon can be clicked without
        // laying out the list.
        View row = right.getAdapter().getView(1, null, right);
        row.findViewById(R.id.iv_info).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals("2", intent.getStringExtra("mallId"));

        MallDetailActivity detail = open(intent);
        State.Store store = server.state.store("2");
        assertEquals(store.name, text(detail, R.id.tv_mall_name));
        assertEquals(store.address, text(detail, R.id.tv_mall_addr));
        assertEquals(store.hours, text(detail, R.id.tv_mall_work_hours));
        // The photo slots follow the store's photos: for store 2 the second is shown and the third
        // hidden.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.siv_mall_pic_two).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.siv_mall_pic_three).getVisibility());

        detail.findViewById(R.id.tv_mall_phone).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the dialog button posted, so the dial intent exists
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + store.phone, dial.getDataString());
    }

    @Test
    public void aPhotoOpensFullScreenAndATapClosesIt() {
        MallDetailActivity detail = open(new Intent().putExtra("mallId", "1"));
        detail.findViewById(R.id.siv_mall_pic_three).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        // State.img gives the expected URL for store 1's third photo key, which the full-screen
        // activity receives as picUrl.
        assertEquals(State.img("store-1-c"), intent.getStringExtra("picUrl"));
        MallDetailImageShowActivity show = Robolectric.buildActivity(MallDetailImageShowActivity.class, intent).setup().get();
        show.findViewById(R.id.siv_mall_pic_fill_parent).performClick();
        waitFor(show::isFinishing);
    }

    @Test
    public void mapShowsTheStoreAndOffersNavigation() {
        MallDetailActivity detail = open(new Intent().putExtra("mallId", "3"));
        detail.findViewById(R.id.iv_show_map).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        BaiduMapActivity map = Robolectric.buildActivity(BaiduMapActivity.class, intent).setup().get();
        View window = map.findViewById(R.id.bmapView);
        // The name and address are read from inside the map view, where the store's info window is
        // placed.
        assertEquals("钟楼自提点", ((TextView) window.findViewById(R.id.tv_mall_name)).getText().toString());
        assertEquals("西安市碑林区东大街126号", ((TextView) window.findViewById(R.id.tv_mall_addr)).getText().toString());

        window.findViewById(R.id.btn_baidu_nav).performClick();
        Dialog panel = ShadowDialog.getLatestDialog();
        panel.findViewById(R.id.tv_baidu_navigation).performClick();
        AlertDialog install = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(install).getMessage().toString().contains("百度地图"));
        install.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(map).getNextStartedActivity().getDataString().startsWith("market://"));

        // The panel is still usable; web navigation starts an intent whose route holds store 3's
        // coordinates, 34.2608 and 108.9512, URL-encoded as latlng.
        panel.findViewById(R.id.tv_web_navigation).performClick();
        String route = shadowOf(map).getNextStartedActivity().getDataString();
        assertTrue(route, route.contains("latlng%3A34.2608%2C108.9512"));
    }

    @Test
    public void navigationWaitsForTheFirstFixAndFollowsTheUserBackToTheMap() {
        MallDetailActivity detail = open(new Intent().putExtra("mallId", "3"));
        detail.findViewById(R.id.iv_show_map).performClick();
        ActivityController<BaiduMapActivity> controller = Robolectric.buildActivity(BaiduMapActivity.class,
                shadowOf(detail).getNextStartedActivity()).create().start().postCreate(null).resume();
        BaiduMapActivity map = controller.get();
        map.startWebNavi();
        assertNull(shadowOf(map).getNextStartedActivity());
        assertEquals("正在定位，请稍后再试", toast());
        controller.visible();
        map.startWebNavi();
        // Once visible, the route's origin is the default position, 34.2658 and 108.9541.
        assertTrue(shadowOf(map).getNextStartedActivity().getDataString().contains("origin=latlng%3A34.2658%2C108.9541"));

        // Stopping, changing the location properties and restarting checks that the position is
        // read again on restart and used as the new origin.
        controller.pause().stop();
        System.setProperty("stub.location.latitude", "34.2246");
        System.setProperty("stub.location.longitude", "108.9705");
        try {
            controller.restart().start().resume();
            // Idling delivers the new position before navigation is tried.
            shadowOf(Looper.getMainLooper()).idle();
            map.startWebNavi();
            assertTrue(shadowOf(map).getNextStartedActivity().getDataString().contains("origin=latlng%3A34.2246%2C108.9705"));
        } finally {
            // The properties are cleared even when an assertion fails, so later tests see the
            // default position.
            System.clearProperty("stub.location.latitude");
            System.clearProperty("stub.location.longitude");
        }
    }

    private static MallDetailActivity open(Intent intent) {
        MallDetailActivity detail = Robolectric.buildActivity(MallDetailActivity.class, intent).setup().get();
        // A non-empty store name shows the detail has arrived from the server; callers read the
        // other fields only after that.
        waitFor(() -> text(detail, R.id.tv_mall_name).length() > 0);
        return detail;
    }

}
