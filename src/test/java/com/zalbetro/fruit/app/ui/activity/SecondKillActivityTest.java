/*
 * Tests of the flash-sale screen: its two lists of sales running now and coming later for the
 * chosen store, the reload when a coming sale's start time passes, and the rules page. The coming
 * list nests a list of fruits inside each row. Clicks are checked by the fruitId extra of the
 * intent they start.
 */
package com.zalbetro.fruit.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.zalbetro.fruit.app.AppTestCase;
import com.zalbetro.fruit.app.R;
import com.zalbetro.fruit.app.ui.widget.XListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class SecondKillActivityTest extends AppTestCase {

    @Test
    public void tabsListTheStoresSalesNowAndComingAndAFruitOpensItsDetail() {
        // The lists show the chosen store's sales, so a store is chosen first.
        chooseStore(server.state.stores.get(0));
        SecondKillActivity sale = Robolectric.buildActivity(SecondKillActivity.class).setup().get();
        XListView now = sale.findViewById(R.id.xlv_second_kill_list);
        XListView coming = sale.findViewById(R.id.xlv_second_kill_preview_list);
        // At first fruit 10 is the one sale running, and the coming list has two rows, each
        // holding its own fruit list.
        waitFor(() -> rows(now) == 1 && rows(coming) == 2);
        assertEquals("海南贵妃芒", text(row(now, 0), R.id.tv_second_kill_fruits_name));
        assertEquals("疯狂抢购", text(row(now, 0), R.id.tv_second_kill_status));
        XListView day = row(coming, 0).findViewById(R.id.lv_fruit);
        assertEquals("周至猕猴桃", text(row(day, 0), R.id.tv_second_kill_fruits_name));
        // A coming fruit shows its start time as two-digit hours and minutes followed by '开抢'.
        assertTrue(text(row(day, 0), R.id.tv_second_kill_sale_time).matches("\\d\\d:\\d\\d开抢"));

        // Both lists start a detail screen with the fruit's id, 5 for the coming fruit and 10 for
        // the running one.
        day.performItemClick(row(day, 0), day.getHeaderViewsCount(), 0);
        assertEquals("5", shadowOf(sale).getNextStartedActivity().getStringExtra("fruitId"));
        now.performItemClick(row(now, 0), now.getHeaderViewsCount(), 0);
        Intent detail = shadowOf(sale).getNextStartedActivity();
        assertEquals(SecondKillDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("10", detail.getStringExtra("fruitId"));
    }

    @Test
    public void whenAComingSaleStartsTheListsReloadOnTheFirstTab() {
        chooseStore(server.state.stores.get(0));
        // Flash sale 1, fruit 5, is moved to start two seconds from now, so it passes from coming
        // to running during the test.
        server.state.flashSales.get(1).start = System.currentTimeMillis() + 2000;
        SecondKillActivity sale = Robolectric.buildActivity(SecondKillActivity.class).setup().get();
        XListView now = sale.findViewById(R.id.xlv_second_kill_list);
        XListView coming = sale.findViewById(R.id.xlv_second_kill_preview_list);
        ViewPager pager = sale.findViewById(R.id.vp_second_kill);
        waitFor(() -> rows(now) == 1 && rows(coming) == 2);
        ((ViewGroup) ((ViewGroup) sale.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());

        // Once the start time passes both lists reload, to two running and one coming, and the
        // pager is back on page 0 with fruit 5 as the second running row.
        waitFor(() -> rows(now) == 2 && rows(coming) == 1);
        assertEquals(0, pager.getCurrentItem());
        assertEquals("周至猕猴桃", text(row(now, 1), R.id.tv_second_kill_fruits_name));
    }

    @Test
    public void theRulesPageLoadsItsTextFromTheServer() throws Exception {
        SecondKillActivity sale = Robolectric.buildActivity(SecondKillActivity.class).setup().get();
        sale.findViewById(R.id.tv_second_kill_rules).performClick();
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, shadowOf(sale).getNextStartedActivity()).setup().get();
        assertEquals("秒杀规则", text(web, R.id.tv_webview_title));
        String url = shadowOf((WebView) web.findViewById(R.id.wv_common_webview)).getLastLoadedUrl();
        // The loaded URL is fetched from the test server, and the page must contain the text of
        // the server's spikeRule entry.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains(server.state.pages.get("spikeRule").text));
        }
    }
}
