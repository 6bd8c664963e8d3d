/*
 * Runs the splash screen against the test shop server and checks which screen it opens next.
 * Before each test a connected Wi-Fi network is set, so the splash asks the server for welcome
 * pages. It shows them in the upper and lower image views, then starts MallListActivity on a first
 * run, or MainActivity once hasEntered is stored. nextScreen waits for that start and checks that
 * the splash is finishing. Tests that replace the getWelcomePages route stop the server in a
 * finally block, so the replaced route does not reach later tests.
 */
package com.zalbetro.fruit.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.AnimationSet;

import com.zalbetro.fruit.app.AppTestCase;
import com.zalbetro.fruit.app.R;
import com.zalbetro.fruit.app.base.tools.PreferUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import shopserver.ApiError;
import shopserver.ShopServer;
import shopserver.State;

/** The splash screen: the server's welcome pages fade in, then the app moves on. */
public class SplashActivityTest extends AppTestCase {

    /** Robolectric's default network is 2G, on which the splash asks for no pages. */
    @Before
    public void onWifi() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    private static String nextScreen(Activity activity) {
        // The next screen starts only after the pages have shown, so the helper waits for it. The
        // splash must be finishing as it leaves.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertTrue(activity.isFinishing());
        return next.getComponent().getClassName();
    }

    @Test
    public void onePageFadesInThenTheFirstRunGoesToTheStoreList() {
        // One page appears in the upper image view, with skip visible and the plain splash image
        // hidden.
        server.state.welcomePages = Arrays.asList("welcome-1");
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View first = activity.findViewById(R.id.iv_up);
        waitFor(() -> first.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_skip).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.iv_original).getVisibility());

        // No hasEntered flag is stored, so this is a first run and leads to the store list. The
        // lower view never showed.
        assertEquals(MallListActivity.class.getName(), nextScreen(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.iv_down).getVisibility());
    }

    @Test
    public void twoPagesFadeInOneAfterTheOther() {
        // With two pages, the second ends up in the lower view, and by then the first is hidden
        // again.
        server.state.welcomePages = Arrays.asList("welcome-1", "welcome-2");
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View second = activity.findViewById(R.id.iv_down);
        waitFor(() -> second.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.iv_up).getVisibility());

        assertEquals(MallListActivity.class.getName(), nextScreen(activity));
    }

    @Test
    public void skipDuringTheScaleOutMovesOnOnceAndASecondStartGoesHome() {
        // A stored hasEntered sends the splash to MainActivity instead of the store list.
        PreferUtils.put("hasEntered", true);
        ShadowChoreographer.setPaused(true); // frames follow the clock, so an animation is seen running
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View second = activity.findViewById(R.id.iv_down);
        // the second image's scale-out is running
        waitFor(() -> second.getAnimation() instanceof AnimationSet && second.getAnimation().hasStarted());
        // Skip is tapped while the animation still runs. After ten seconds of idling exactly one
        // start is expected, so skip and the animation's end must not both move on.
        activity.findViewById(R.id.btn_skip).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noWelcomePages6041MovesOn() {
        // Clearing the server's pages still leads to the store list, and the upper view is never
        // shown.
        server.state.welcomePages.clear();
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(MallListActivity.class.getName(), nextScreen(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.iv_up).getVisibility());
    }

    @Test
    public void anEmptyPageListOrAnImageThatFailsMovesOn() {
        // The route is replaced so that the reply holds an empty list instead of pages.
        server.route("getWelcomePages", r -> ShopServer.obj("pageUrls", List.of()));
        try {
            assertEquals(MallListActivity.class.getName(), nextScreen(Robolectric.buildActivity(SplashActivity.class).setup().get()));
            // A page whose image cannot be loaded also leads on to the store list.
            server.route("getWelcomePages", r -> ShopServer.obj("pageUrls",
                    List.of(ShopServer.obj("pageUrl", State.page("no-such-welcome.jpg")))));
            assertEquals(MallListActivity.class.getName(), nextScreen(Robolectric.buildActivity(SplashActivity.class).setup().get()));
        } finally {
            server.stop(); // the next test starts a server with its own routes
        }
    }

    @Test
    public void aSplashLeftDuringItsWaitOpensNothing() {
        server.state.welcomePages.clear();
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        // The activity's private handler is read by reflection, to see when its timed step is
        // queued.
        Handler steps = ReflectionHelpers.getField(controller.get(), "mHandler");
        waitFor(() -> steps.hasMessages(0)); // the reply is in and the wait has begun (a posted step is a message of what 0)
        // Back and a full teardown happen while the step waits. Nothing may start after five
        // seconds of idling, so the step must be dropped once the splash is left.
        controller.get().onBackPressed();
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void anotherErrorCodeStaysOnTheSplash() {
        // The welcome-page route answers with an error carrying its own code and message.
        server.route("getWelcomePages", r -> {
            throw new ApiError(6001, "系统繁忙");
        });
        try {
            SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // A dialog shows during the request, and waiting until it is dismissed means the error
            // reply has been handled.
            waitFor(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

            // Even after five more seconds nothing has started, and the splash stays open showing
            // its plain image.
            assertNull(shadowOf(activity).getNextStartedActivity());
            assertFalse(activity.isFinishing());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_original).getVisibility());
        } finally {
            server.stop(); // the next test starts a server with its own routes
        }
    }
}
