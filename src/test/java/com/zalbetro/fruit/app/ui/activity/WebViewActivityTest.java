package com.zalbetro.fruit.app.ui.activity;

import static org.junit.Assert.assertEquals;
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

import shopserver.State;

public class WebViewActivityTest extends AppTestCase {

    @Test
    public void pageShowsItsTitleAndProgressAndItsAddToCartReachesTheUsersCart() throws Exception {
        State.User user = signIn("13800000006");
        String url = State.page("fruit?fruitId=3");
        Intent intent = new Intent().putExtra("URL", url).putExtra("title", "赣南脐橙");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView web = activity.findViewById(R.id.wv_common_webview);
        ProgressBar progress = activity.findViewById(R.id.probar_common_webview);
        assertEquals("赣南脐橙", ((TextView) activity.findViewById(R.id.tv_webview_title)).getText().toString());
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
        assertEquals(40, progress.getProgress());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, progress.getVisibility());

        // The page's button: android.addShopCartFruit(fruitId, buyNum), on the page's own thread.
        Object bridge = shadowOf(web).getJavascriptInterface("android");
        Method add = bridge.getClass().getMethod("addShopCartFruit", String.class, String.class);
        add.setAccessible(true);
        Thread page = new Thread(() -> {
            try {
                add.invoke(bridge, "3", "2");
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
        page.start();
        page.join();
        waitFor(() -> "2".equals(SessionUtils.getCartCount()));
        assertEquals("添加购物车成功", toast());
        assertEquals("3", user.cart.get(0).fruitId);
        assertEquals(2, user.cart.get(0).buyNum);
    }
}
