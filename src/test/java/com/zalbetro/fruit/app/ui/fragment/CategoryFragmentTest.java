/*
 * Tests the category tab of MainActivity and the CategoryFruitsActivity it opens, using the
 * server's category and stock data. The first test walks from a top category to a subtype, then to
 * its fruit list and a fruit's detail. The second test switches stores from the home tab and
 * checks that the category tab reloads for the new store. click and texts are shared helpers that
 * HomeFragmentStoreTest also uses; both build rows through the adapter, so neither needs the rows
 * to be laid out.
 */
package com.zalbetro.fruit.app.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalbetro.fruit.app.AppTestCase;
import com.zalbetro.fruit.app.R;
import com.zalbetro.fruit.app.ui.activity.BuyDetailActivity;
import com.zalbetro.fruit.app.ui.activity.CategoryFruitsActivity;
import com.zalbetro.fruit.app.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

public class CategoryFragmentTest extends AppTestCase {

    @Test
    public void subTypeListsTheStoresFruitsOfThatTypeAndOpensTheirDetail() {
        signIn("13800000006");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.content_frame)).getChildAt(1).performClick();
        ListView left = main.findViewById(R.id.lv_left);
        GridView grid = main.findViewById(R.id.fg_right);
        // The left list fills only after the server's reply, so the test waits for it before
        // reading.
        waitFor(() -> left.getCount() > 0);
        assertEquals(List.of("全部", "国产水果", "进口水果", "礼盒果篮"), texts(left, R.id.tv_category_list));

        // Index 2 is the third top category, which fills the right grid with its subtypes, "全部"
        // first.
        click(left, 2);
        assertEquals(List.of("全部", "热带水果", "浆果"), texts(grid, R.id.tv_category_goods_name));
        Intent intent = click(grid, 1);
        assertEquals("热带水果", intent.getStringExtra("fruitsName"));
        CategoryFruitsActivity fruits = Robolectric.buildActivity(CategoryFruitsActivity.class, intent).setup().get();
        GridView list = fruits.findViewById(R.id.gv_category_fruits);
        waitFor(() -> list.getCount() > 0);
        assertEquals(List.of("泰国金枕榴莲", "菲律宾香蕉", "海南贵妃芒"), texts(list, R.id.tv_home_goods_name));
        // Row 1 is the second fruit listed, whose id on the server is "8".
        Intent detail = click(list, 1);
        assertEquals(BuyDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("8", detail.getStringExtra("fruitId"));

        // The whole type: "全部" becomes the type's name; the very first entry lists everything.
        assertEquals("进口水果", click(grid, 0).getStringExtra("fruitsName"));
        // Index 0 is the first top category, whose "全部" entry opens every fruit with a different
        // title.
        click(left, 0);
        intent = click(grid, 0);
        assertEquals("全部水果", intent.getStringExtra("fruitsName"));
        CategoryFruitsActivity all = Robolectric.buildActivity(CategoryFruitsActivity.class, intent).setup().get();
        GridView allList = all.findViewById(R.id.gv_category_fruits);
        waitFor(() -> allList.getCount() > 0);
        // "Everything" means each fruit that has a stock entry for store "1", the store in use, so
        // the count comes from the server's stock maps.
        assertEquals(server.state.fruits.stream().filter(f -> f.stock.containsKey("1")).count(), allList.getCount());
    }

    @Test
    public void switchingStoreReloadsTheTabForTheNewStore() {
        signIn("13800000006");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup tabs = main.findViewById(R.id.content_frame);
        tabs.getChildAt(1).performClick();
        ListView left = main.findViewById(R.id.lv_left);
        // Also waits for the home tab's grid, so that the home tab has loaded before the store is
        // changed from there.
        GridView grid = main.findViewById(R.id.fg_right), home = main.findViewById(R.id.gv_home_fruit);
        waitFor(() -> left.getCount() > 0 && home.getCount() > 0);
        click(left, 1);
        assertEquals(List.of("全部", "苹果梨", "柑橘", "瓜果", "猕猴桃"), texts(grid, R.id.tv_category_goods_name));

        tabs.getChildAt(0).performClick();
        chooseStore(server.state.store("3"));
        tabs.getChildAt(1).performClick();
        // The selected category stays at index 1 after the switch, but store "3" stocks one
        // subtype fewer, so the grid holds 4 entries instead of 5.
        waitFor(() -> grid.getCount() == 4);
        assertEquals(List.of("全部", "苹果梨", "柑橘", "猕猴桃"), texts(grid, R.id.tv_category_goods_name));

        // A store with fewer categories than the selected one's place starts from the first.
        click(left, 3);
        tabs.getChildAt(0).performClick();
        chooseStore(server.state.store("4"));
        tabs.getChildAt(1).performClick();
        // Store "4" has a single top category, so the remembered index 3 cannot apply; the list
        // shows one category and the grid only its "全部" entry.
        waitFor(() -> left.getCount() == 1 && grid.getCount() == 1);
        assertEquals(List.of("全部"), texts(grid, R.id.tv_category_goods_name));
    }

    /** Taps a row as the user does and returns the screen it starts, if any. */
    public static Intent click(AdapterView<?> list, int position) {
        // getView is given no recycled view, so each call builds a new row. performItemClick then
        // runs the list's item listener with that row.
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, position);
        // The cast needs the list to sit in an Activity. getNextStartedActivity consumes the
        // intent and gives null when the click started nothing.
        return shadowOf((Activity) list.getContext()).getNextStartedActivity();
    }

    /**
     * Reads the text view with the given id from a freshly built row at each position, in adapter
     * order, so rows that are off screen are read too.
     */
    public static List<String> texts(AdapterView<?> list, int textId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++)
            texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(textId)).getText().toString());
        return texts;
    }
}
