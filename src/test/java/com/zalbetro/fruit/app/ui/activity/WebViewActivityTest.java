/*
 * Checks WebViewActivity with a promotion page served by the test server. The test passes the page
 * URL and title as intent extras and feeds progress values to the WebView's chrome client. It then
 * calls the page's JavaScript bridge the way a page script would and follows the add-to-cart
 * result into the session's cart count and the server's stored cart for the user.
 */
package com.zalbetro.fruit.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalbetro.fruit.app.AppTestCase;
import com.zalbetro.fruit.app.R;
import com.zalbetro.fruit.app.base.tools.SessionUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import shopserver.State;

public class WebViewActivityTest extends AppTestCase {

    @Test
    public void pageShowsItsTitleAndProgressAndItsAddToCartReachesTheUsersCart() throws Exception {
        State.User user = signIn("13800000006");
        String url = State.page("fruitFestival?mallId=1"); // the home banner's page
        Intent intent = new Intent().putExtra("URL", url).putExtra("title", "鲜果节");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView web = activity.findViewById(R.id.wv_common_webview);
        ProgressBar progress = activity.findViewById(R.id.probar_common_webview);
        assertEquals("鲜果节", ((TextView) activity.findViewById(R.id.tv_webview_title)).getText().toString());
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // Robolectric loads no page, so the test calls the chrome client's progress callback
        // itself: 40 must show on the bar, and 100 must hide it.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
        assertEquals(40, progress.getProgress());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, progress.getVisibility());

        // The page lists the store's fruits on sale (a sold-out one not), each with a button that
        // calls android.addShopCartFruit(fruitId, '1') on the page's own thread.
        String html = new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(html.contains("android.addShopCartFruit('3', '1')"));
        assertFalse(html.contains("臻选年货礼盒"));
        // The object the activity registered with the WebView under the name "android" is the
        // object the page's script calls.
        Object bridge = shadowOf(web).getJavascriptInterface("android");
        Method add = bridge.getClass().getMethod("addShopCartFruit", String.class, String.class);
        // setAccessible lets reflection call the method even when the bridge class itself is not
        // public.
        add.setAccessible(true);
        // The call runs on a thread of its own, as a real WebView calls bridge methods off the
        // main thread; join makes sure it has returned before the wait below.
        Thread page = new Thread(() -> {
            try {
                add.invoke(bridge, "3", "1");
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
        page.start();
        page.join();
        waitFor(() -> "1".equals(SessionUtils.getCartCount()));
        assertEquals("添加购物车成功", toast());
        // The server's stored cart must now hold fruit "3" with a quantity of 1.
        assertEquals("3", user.cart.get(0).fruitId);
        assertEquals(1, user.cart.get(0).buyNum);
    }
}
