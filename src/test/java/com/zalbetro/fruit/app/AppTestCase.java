package com.zalbetro.fruit.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import com.zalbetro.fruit.app.base.tools.SessionUtils;

import shopserver.ShopServer;
import shopserver.State;

/** Every test talks to the stub shop server, started once in this JVM and reset to its seed state. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected ShopServer server;

    @Before
    public void startServer() {
        server = ShopServer.start();
        server.reset();
    }

    /** A user the server knows, logged in on this device as VerifyActivity leaves it, with the first store chosen. */
    protected State.User signIn(String phone) {
        State.User user = server.state.createUser(phone);
        server.state.sessions.put("session-" + phone, user);
        SessionUtils.putSession("session-" + phone);
        SessionUtils.putUserPhone(phone);
        chooseStore(server.state.stores.get(0));
        return user;
    }

    /** A coupon from the server's template with that code, in the user's wallet. */
    protected State.UserCoupon give(State.User user, String code) {
        State.CouponTemplate t = server.state.couponTemplates.stream().filter(x -> x.code.equals(code)).findFirst().get();
        State.UserCoupon c = new State.UserCoupon();
        c.id = server.state.newId();
        c.code = code;
        c.title = t.title;
        c.faceValue = t.faceValue;
        c.minOrder = t.minOrder;
        c.validFrom = System.currentTimeMillis();
        c.validTo = c.validFrom + t.validDays * 86400000L;
        user.coupons.add(c);
        return c;
    }

    /** The store a first run picks in MallListActivity. */
    protected static void chooseStore(State.Store store) {
        SessionUtils.putMallId(store.id);
        SessionUtils.putMallName(store.name);
        SessionUtils.putMallAddress(store.address);
    }

    /** The text of the latest ToastUtils toast (it shows its own view), or null before any. */
    protected static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.tv_common_custom_toast)).getText().toString();
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The rows of a list, without the header and footer rows an XListView adds. */
    protected static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    protected static View row(ListView list, int i) {
        return list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
    }

    /** Lets the main looper run, its clock following the wall clock, until the condition holds: the HTTP replies arrive on it. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
