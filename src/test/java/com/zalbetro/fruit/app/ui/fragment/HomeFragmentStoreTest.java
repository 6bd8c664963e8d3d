/*
 * Changes the store from the home tab of MainActivity through MallListActivity. The two activities
 * are built apart under Robolectric, so the test carries the list's result back to main itself
 * with receiveResult. The first test confirms another store and checks the mall fields in the
 * session and the reloaded home grid. The second test cancels the dialog, then picks the current
 * store, and checks that nothing changes.
 */
package com.zalbetro.fruit.app.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalbetro.fruit.app.AppTestCase;
import com.zalbetro.fruit.app.R;
import com.zalbetro.fruit.app.base.tools.SessionUtils;
import com.zalbetro.fruit.app.ui.activity.MainActivity;
import com.zalbetro.fruit.app.ui.activity.MallListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Changing the store from the home tab's header. */
public class HomeFragmentStoreTest extends AppTestCase {

    @Test
    public void anotherStoreIsConfirmedThenTheHomeTabReloadsForIt() {
        signIn("13800000006");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView mallName = main.findViewById(R.id.tv_mall_name);
        GridView grid = main.findViewById(R.id.gv_home_fruit);
        // Waits for the first load of the home grid, so that the later wait sees the reload for
        // the new store.
        waitFor(() -> grid.getCount() > 0);

        Intent pick = openStoreList(main);
        MallListActivity list = Robolectric.buildActivity(MallListActivity.class, pick).setup().get();
        ListView right = list.findViewById(R.id.lv_right);
        waitFor(() -> right.getCount() > 0);
        // The first store in the right list for the default left selection is store "3", a
        // different one, so the click brings up the confirm dialog.
        CategoryFragmentTest.click(right, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.fbtn_mall_confirm).performClick();
        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());

        // Passes the list's result intent back to main under the same request, which is the step
        // that switches the store.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        assertEquals("3", SessionUtils.getMallId());
        assertEquals("钟楼自提点", mallName.getText().toString());
        List<String> store3 = List.of("洛川红富士苹果", "蒲城酥梨", "临潼石榴", "周至猕猴桃", "泰国金枕榴莲", "菲律宾香蕉",
                "海南贵妃芒", "缤纷水果礼盒");
        // The grid reloads with the eight fruits of store "3" in the server's order.
        waitFor(() -> grid.getCount() == store3.size());
        assertEquals(store3, CategoryFragmentTest.texts(grid, R.id.tv_home_goods_name));
        assertEquals("西安市碑林区东大街126号", SessionUtils.getMallAddress());
    }

    @Test
    public void theSameStoreOrACancelledChangeKeepsTheStore() {
        signIn("13800000006");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> ((GridView) main.findViewById(R.id.gv_home_fruit)).getCount() > 0);
        MallListActivity list = Robolectric.buildActivity(MallListActivity.class, openStoreList(main)).setup().get();
        ListView left = list.findViewById(R.id.lv_left), right = list.findViewById(R.id.lv_right);
        waitFor(() -> right.getCount() > 0);

        // Cancelling the dialog keeps the list open, with no result set.
        CategoryFragmentTest.click(right, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.fbtn_mall_cacel).performClick();
        assertFalse(list.isFinishing());

        // This row is the store already in use, so choosing it finishes the list with
        // RESULT_CANCELED and shows no dialog.
        CategoryFragmentTest.click(left, 1);
        CategoryFragmentTest.click(right, 0);
        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(list).getResultCode());
        assertEquals("1", SessionUtils.getMallId());
    }

    /** The header opens the store list for request 400. */
    private static Intent openStoreList(MainActivity main) {
        main.findViewById(R.id.rl_actionbar_left).performClick();
        // The peek reads the intent without consuming it, so the get on the next line can still
        // read the request code.
        Intent pick = shadowOf(main).peekNextStartedActivityForResult().intent;
        // A request started from a fragment carries the fragment's index in the upper 16 bits, so
        // only the low 16 are compared; for example, 65936 & 0xffff gives 400.
        assertEquals(400, shadowOf(main).getNextStartedActivityForResult().requestCode & 0xffff);
        assertEquals(MallListActivity.class.getName(), pick.getComponent().getClassName());
        return pick;
    }
}
