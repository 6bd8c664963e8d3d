/*
 * Drives the home tab's two curated-list links and its recommendation list, checking which screen
 * each opens and what that screen shows. Both tests sign in first. The curated test also chooses
 * store 2, then builds each started intent into a CategoryFruitsActivity and reads its grid once
 * it fills. The click and texts helpers are shared with CategoryFragmentTest.
 */
package com.zalbetro.fruit.app.ui.activity;

import static com.zalbetro.fruit.app.ui.fragment.CategoryFragmentTest.click;
import static com.zalbetro.fruit.app.ui.fragment.CategoryFragmentTest.texts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalbetro.fruit.app.AppTestCase;
import com.zalbetro.fruit.app.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

/** The home tab's curated lists and recommendations. */
public class CategoryFruitsActivityTest extends AppTestCase {

    @Test
    public void curatedListsShowTheStoresFlaggedFruits() {
        signIn("13800000006");
        // Choosing store 2 before MainActivity is built makes both curated lists come from that
        // store.
        chooseStore(server.state.store("2"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        main.findViewById(R.id.tv_home_prefer_select).performClick();
        // getNextStartedActivity pops the intent the last click started, so each click must be
        // read before the next one is made, or the intents would be taken in the wrong order.
        CategoryFruitsActivity preferred = open(shadowOf(main).getNextStartedActivity());
        assertEquals("特惠精选", ((TextView) preferred.findViewById(R.id.tv_category_fruits_name)).getText().toString());
        assertEquals(List.of("洛川红富士苹果", "赣南脐橙", "泰国金枕榴莲", "臻选年货礼盒"), names(preferred));

        main.findViewById(R.id.tv_home_package_gift).performClick();
        CategoryFruitsActivity gifts = open(shadowOf(main).getNextStartedActivity());
        assertEquals("精品礼包", ((TextView) gifts.findViewById(R.id.tv_category_fruits_name)).getText().toString());
        assertEquals(List.of("缤纷水果礼盒", "臻选年货礼盒"), names(gifts));
        // Position 1 of the gift grid is its second item, the second gift box, and its click
        // intent carries fruitId 12.
        assertEquals("12", click(gifts.findViewById(R.id.gv_category_fruits), 1).getStringExtra("fruitId"));
    }

    @Test
    public void recommendationsOpenTheScreenTheirFlagNames() {
        signIn("13800000006");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView recommends = main.findViewById(R.id.lv_home_recommend);
        // The recommendations arrive after setup returns, so waiting for all four rows keeps the
        // clicks below off an empty list.
        waitFor(() -> recommends.getCount() == 4);
        String[] screens = {BuyDetailActivity.class.getName(), SecondKillDetailActivity.class.getName(),
                PreSaleFruitDetailActivity.class.getName()};
        String[] fruitIds = {"1", "10", "13"};
        // The first three rows are paired by index with screens and fruitIds: row 0 opens a buy
        // detail for fruit 1, row 1 a seckill detail for fruit 10, row 2 a presale detail for
        // fruit 13.
        for (int i = 0; i < 3; i++) {
            Intent intent = click(recommends, i);
            assertEquals(screens[i], intent.getComponent().getClassName());
            assertEquals(fruitIds[i], intent.getStringExtra("fruitId"));
        }
        // The fourth row opens a web page, checked by its title extra rather than by a fruit id.
        Intent page = click(recommends, 3);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("鲜果节", page.getStringExtra("title"));
    }

    private static CategoryFruitsActivity open(Intent intent) {
        return Robolectric.buildActivity(CategoryFruitsActivity.class, intent).setup().get();
    }

    /**
     * Waits for at least one grid item before reading each cell's name view, since the fruits load
     * after the activity is set up.
     */
    private static List<String> names(CategoryFruitsActivity activity) {
        GridView grid = activity.findViewById(R.id.gv_category_fruits);
        waitFor(() -> grid.getCount() > 0);
        return texts(grid, R.id.tv_home_goods_name);
    }
}
