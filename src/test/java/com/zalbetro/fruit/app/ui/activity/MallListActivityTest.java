/*
 * Tests the store picker. It reads a position from the location properties and shows the nearest
 * store with its distance. It lists areas on the left and the selected area's stores on the right,
 * and records the chosen store in SessionUtils before starting MainActivity and finishing. The
 * after hook clears the properties so each test starts from the default position.
 */
package com.zalbetro.fruit.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.zalbetro.fruit.app.AppTestCase;
import com.zalbetro.fruit.app.R;
import com.zalbetro.fruit.app.base.tools.SessionUtils;
import com.zalbetro.fruit.app.service.entity.MallListBean;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import shopserver.State;

/** The first run's store choice: the location fix, the stores by area and the nearest store. */
public class MallListActivityTest extends AppTestCase {

    @After
    public void defaultFix() {
        System.clearProperty("stub.location.latitude");
        System.clearProperty("stub.location.longitude");
    }

    private static MallListActivity open() {
        MallListActivity activity = Robolectric.buildActivity(MallListActivity.class).setup().get();
        TextView nearest = activity.findViewById(R.id.tv_addr_name);
        ListView right = activity.findViewById(R.id.lv_right);
        // The nearest-store name and the store list both load after setup, so the tests read them
        // only once both have content.
        waitFor(() -> nearest.length() > 0 && right.getCount() > 0);
        return activity;
    }

    private static String name(ListView list, int position) {
        // Reads the name from the list's item object rather than from the row view.
        return ((MallListBean.MallAreaBean.MallBean) list.getItemAtPosition(position)).getMallName();
    }

    @Test
    public void pickingAStoreOfAnAreaStoresItAndOpensTheHomePage() {
        MallListActivity activity = open();
        assertEquals("钟楼自提点", ((TextView) activity.findViewById(R.id.tv_addr_name)).getText().toString());
        ListView left = activity.findViewById(R.id.lv_left), right = activity.findViewById(R.id.lv_right);
        assertEquals(3, left.getCount());
        assertEquals("碑林区", ((MallListBean.MallAreaBean) left.getItemAtPosition(0)).getAreaName());
        assertEquals("钟楼自提点", name(right, 0));

        // Selecting area index 1 replaces the right list with that area's two stores.
        shadowOf(left).performItemClick(1);
        assertEquals("雁塔区", ((MallListBean.MallAreaBean) left.getItemAtPosition(1)).getAreaName());
        assertEquals(2, right.getCount());
        assertEquals("小寨自提点", name(right, 0));
        right.performItemClick(right.getAdapter().getView(0, null, right), 0, 0);

        // The session holds the chosen store's id and name; here the first store of the second
        // area has id 1.
        assertEquals("1", SessionUtils.getMallId());
        assertEquals("小寨自提点", SessionUtils.getMallName());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theNearestStoreFollowsTheFixAndCanBeTakenAtOnce() {
        // Placing the position exactly at store index 1's coordinates makes it the nearest, at a
        // distance of 0m.
        State.Store store = server.state.stores.get(1);
        System.setProperty("stub.location.latitude", String.valueOf(store.latitude));
        System.setProperty("stub.location.longitude", String.valueOf(store.longitude));
        MallListActivity activity = open();
        assertEquals(store.name, ((TextView) activity.findViewById(R.id.tv_addr_name)).getText().toString());
        assertEquals("0m", ((TextView) activity.findViewById(R.id.tv_addr_distance)).getText().toString());

        // Tapping the located row takes the nearest store at once, without choosing from the
        // lists.
        activity.findViewById(R.id.rl_located).performClick();

        assertEquals(store.id, SessionUtils.getMallId());
        assertEquals(store.address, SessionUtils.getMallAddress());
        // The distance saved is the same formatted text the screen showed, 0m.
        assertEquals("0m", SessionUtils.getMallDistance());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
