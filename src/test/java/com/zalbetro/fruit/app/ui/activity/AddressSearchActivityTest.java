/*
 * Runs AddressSearchActivity against the stub server's place data in two ways: a nearby list
 * filled from a location or map position, and a keyword list filled page by page. Each test waits
 * on the list contents because the replies arrive on the main looper, then checks the order of
 * rows and the name and coordinates a pick returns as the activity's result.
 */
package com.zalbetro.fruit.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.zalbetro.fruit.app.AppTestCase;
import com.zalbetro.fruit.app.R;
import com.zalbetro.fruit.app.ui.widget.XListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class AddressSearchActivityTest extends AppTestCase {

    @Test
    public void theFixListsThePlacesNearItNearestFirstAndAPickReturnsItsNameAndCoordinates() {
        // Set before the activity is built so its location fix comes from them; the finally clears
        // them so other tests don't inherit them.
        System.setProperty("stub.location.latitude", "34.2250");
        System.setProperty("stub.location.longitude", "108.9700");
        try {
            AddressSearchActivity activity = Robolectric.buildActivity(AddressSearchActivity.class).setup().get();
            ListView nearby = activity.findViewById(R.id.lv_near_address_search);
            waitFor(() -> nearby.getCount() > 0);
            assertEquals("大雁塔", name(nearby, 0));
            assertEquals("大唐不夜城", name(nearby, 1));
            // The nearby list has no header, so position 1 is its second place.
            nearby.performItemClick(null, 1, 1);
            assertTrue(activity.isFinishing());
            Intent data = shadowOf(activity).getResultIntent();
            assertEquals("大唐不夜城", data.getStringExtra("addrname"));
            // Longitude comes back as addrx and latitude as addry, both as strings.
            assertEquals("108.9716", data.getStringExtra("addrx"));
            assertEquals("34.219", data.getStringExtra("addry"));
        } finally {
            System.clearProperty("stub.location.latitude");
            System.clearProperty("stub.location.longitude");
        }
    }

    @Test
    public void aKeywordSearchesTheCityPageByPageAndAPickReturnsThePlace() {
        AddressSearchActivity activity = Robolectric.buildActivity(AddressSearchActivity.class).setup().get();
        EditText search = activity.findViewById(R.id.et_address_search);
        XListView found = activity.findViewById(R.id.xlv_input_address_search);
        search.requestFocus();
        // Focusing the search field shows the keyword list.
        assertEquals(View.VISIBLE, found.getVisibility());
        // Every place's address names its district: 26 places in 西安, 20 a page.
        search.setText("区");
        waitFor(() -> rows(found) == 20);
        // The wrapped adapter's last position is the footer layout, whose first child is the
        // load-more text.
        TextView more = (TextView) ((ViewGroup) found.getAdapter().getView(found.getCount() - 1, null, found)).getChildAt(0);
        assertEquals(View.VISIBLE, more.getVisibility());
        // The tap loads the second page, adding 6 places to the first 20.
        more.performClick();
        waitFor(() -> rows(found) == 26);

        search.setText("火车站");
        waitFor(() -> rows(found) == 1);
        // Position 1 is the first place; position 0 is the XListView header.
        found.performItemClick(null, 1, 0);
        assertTrue(activity.isFinishing());
        assertEquals("西安火车站", shadowOf(activity).getResultIntent().getStringExtra("addrname"));
    }

    @Test
    public void keywordAndNearbyResultsThatCrossEachFillTheirOwnList() {
        AddressSearchActivity activity = Robolectric.buildActivity(AddressSearchActivity.class).setup().get();
        EditText search = activity.findViewById(R.id.et_address_search);
        XListView found = activity.findViewById(R.id.xlv_input_address_search);
        ListView nearby = activity.findViewById(R.id.lv_near_address_search);
        BaiduMap map = ((MapView) activity.findViewById(R.id.mapView_address_search)).getMap();
        map.setMapStatus(MapStatusUpdateFactory
                .newMapStatus(new MapStatus.Builder().target(new LatLng(34.2250, 108.9700)).build()));
        search.requestFocus();
        search.setText("火车站");
        // Waits for both replies: the keyword match and the nearby places for the map's target.
        waitFor(() -> rows(found) == 1 && nearby.getCount() > 0 && "大雁塔".equals(name(nearby, 0)));
        assertEquals("西安火车站", name(found, 0));

        // The map moved again; its nearby lookup is still on its way when the next keyword is typed.
        map.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(new LatLng(34.2851, 108.9690)).build()));
        // Runs a single queued main-thread task rather than the whole queue, so the new keyword is
        // typed before the nearby reply is handled.
        shadowOf(Looper.getMainLooper()).runOneTask();
        search.setText("钟楼");
        // The nearby list shows the place nearest the new target, while the keyword list holds
        // only the new keyword's match.
        waitFor(() -> "西安火车站".equals(name(nearby, 0)));
        assertEquals(1, rows(found));
        assertEquals("钟楼", name(found, 0));
    }

    @Test
    public void aKeywordWithNoPlaceShowsNothingFound() {
        AddressSearchActivity activity = Robolectric.buildActivity(AddressSearchActivity.class).setup().get();
        EditText search = activity.findViewById(R.id.et_address_search);
        search.requestFocus();
        search.setText("不存在的地方");
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("未找到结果", toast());
        assertEquals(0, rows(activity.findViewById(R.id.xlv_input_address_search)));
    }

    /**
     * Skips header rows, so the same row index works for the plain nearby list and for the
     * XListView.
     */
    static String name(ListView list, int row) {
        View v = list.getAdapter().getView(row + list.getHeaderViewsCount(), null, list);
        return ((TextView) v.findViewById(R.id.address_search_list_item_tv_name)).getText().toString();
    }


}
