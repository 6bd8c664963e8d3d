/*
 * Tests of the settings screen and of the know-us screen. Each test builds a screen, clicks a
 * view, reads the intent it started from Robolectric's shadow and, where needed, builds the next
 * screen from that intent. Between them they check the web pages' URLs and titles, the dial
 * intent, the version toast, the share chooser and logout clearing SessionUtils.
 */
package com.zalbetro.fruit.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zalbetro.fruit.app.AppTestCase;
import com.zalbetro.fruit.app.R;
import com.zalbetro.fruit.app.base.tools.SessionUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings and the information pages reached from it and from the "My" tab. */
public class MySettingActivityTest extends AppTestCase {

    @Test
    public void infoPagesOpenInTheWebViewWithTheirUrlAndTitle() {
        MySettingActivity settings = Robolectric.buildActivity(MySettingActivity.class).setup().get();
        // Settings pages load from the admin host while the know-us pages load from the web host;
        // URLs and titles alternate in the varargs.
        assertPages(settings, new int[] {R.id.tv_about_us, R.id.tv_term_of_service, R.id.tv_privacy_agreement},
                "https://admin.example:8088/aboutUs", "关于我们", "https://admin.example:8088/serviceTerms", "服务条款",
                "https://admin.example:8088/privaceAgreement", "隐私协议");
        KnowUsActivity knowUs = Robolectric.buildActivity(KnowUsActivity.class).setup().get();
        assertPages(knowUs, new int[] {R.id.tv_about_us, R.id.tv_join_us, R.id.tv_join_in_us, R.id.tv_contact_us},
                "https://web.example:8088/aboutUs", "关于我们", "https://web.example:8088/cooperatWithUs", "招商加盟",
                "https://web.example:8088/joinUs", "招聘英才", "https://web.example:8088/contactUs", "联系我们");
    }

    @Test
    public void contactNumberOpensTheDialler() {
        MySettingActivity settings = Robolectric.buildActivity(MySettingActivity.class).setup().get();
        settings.findViewById(R.id.tv_contact_us).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        // The intent settings started is fed to ContactUsActivity so the contact screen starts as
        // the app would start it.
        ContactUsActivity contact = Robolectric.buildActivity(ContactUsActivity.class, intent).setup().get();
        String number = ((TextView) contact.findViewById(R.id.tv_manager_tang_number)).getText().toString();
        contact.findViewById(R.id.ll_manager_tang_num).performClick();
        // The dial starts only after the dialog's positive button; idling the main looper runs any
        // work posted to it before the started intent is read.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent dial = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial URI is 'tel:' followed by exactly the number shown on screen.
        assertEquals("tel:" + number, dial.getDataString());
    }

    @Test
    public void versionCheckSaysThisIsTheLatest() {
        MySettingActivity settings = Robolectric.buildActivity(MySettingActivity.class).setup().get();
        // The version label is 'V ' plus the version; the update check is a server request whose
        // answer comes as a toast, hence the wait.
        assertEquals("V 1", text(settings, R.id.tv_version_code));
        settings.findViewById(R.id.ll_version_update).performClick();
        waitFor(() -> "目前为最新版本".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void shareOpensTheShareSheetWithTheAppLink() {
        MySettingActivity settings = Robolectric.buildActivity(MySettingActivity.class).setup().get();
        settings.findViewById(R.id.tv_share_app).performClick();
        // Sharing goes through a chooser; the SEND intent inside it carries a link naming the
        // app's package.
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("pkgname=com.zalbetro.fruit.app"));
    }

    @Test
    public void logoutAfterConfirmClearsTheLocalSession() {
        MySettingActivity guest = Robolectric.buildActivity(MySettingActivity.class).setup().get();
        // With no session the logout button is hidden.
        assertEquals(View.GONE, guest.findViewById(R.id.btn_logout).getVisibility());
        signIn("13800000004");
        // A cart count is stored so the test can see logout clear it along with the session.
        SessionUtils.putCartCount("2");
        MySettingActivity settings = Robolectric.buildActivity(MySettingActivity.class).setup().get();
        settings.findViewById(R.id.btn_logout).performClick();
        // The confirm button lives in a custom dialog; after it the screen finishes and both
        // SessionUtils values read as empty strings.
        ShadowDialog.getLatestDialog().findViewById(R.id.fancybtn_home_personal_exit_confirm).performClick();
        assertTrue(settings.isFinishing());
        assertEquals("", SessionUtils.getSession());
        assertEquals("", SessionUtils.getCartCount());
    }

    /** Each view opens WebViewActivity with its URL and title, which the web screen shows and loads. */
    private static void assertPages(Activity screen, int[] views, String... urlsAndTitles) {
        // urlsAndTitles holds pairs: view i uses the URL at 2*i and the title at 2*i+1, so the
        // third view uses entries 4 and 5.
        for (int i = 0; i < views.length; i++) {
            screen.findViewById(views[i]).performClick();
            // Each click's intent is taken at once, so the shadow's queue holds one start per view
            // and they cannot mix.
            Intent intent = shadowOf(screen).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
            WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
            assertEquals(urlsAndTitles[2 * i + 1], ((TextView) web.findViewById(R.id.tv_webview_title)).getText().toString());
            assertEquals(urlsAndTitles[2 * i], shadowOf((android.webkit.WebView) web.findViewById(R.id.wv_common_webview)).getLastLoadedUrl());
        }
    }
}
