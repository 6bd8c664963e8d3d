/*
 * Drives VerifyActivity under Robolectric against the inherited server, covering login by an SMS
 * code and by the uplink SMS used when no code arrives. requestCode builds a new activity, asks
 * for a code for PHONE and reads that code back from the gateway over HTTP. login, sendUplinkSms
 * and the tests then act on the activity that requestCode stored in the field. Each result is
 * checked twice: in the app's SessionUtils values and in server.state, the server's own records.
 */
package com.zalbetro.fruit.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.TextView;

import com.zalbetro.fruit.app.AppTestCase;
import com.zalbetro.fruit.app.R;
import com.zalbetro.fruit.app.base.tools.SessionUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Logging in by SMS code, and by the uplink SMS when no code arrives. */
public class VerifyActivityTest extends AppTestCase {

    private static final String PHONE = "13800000001";

    /**
     * Set by requestCode, or directly by a test, and then used by login and the other helpers, so
     * requestCode must run before either of them.
     */
    private VerifyActivity activity;

    @Test
    public void smsCodeLogsInAndCreatesTheUser() throws Exception {
        String code = requestCode();
        // The user does not exist before this login, so the checks below prove that a successful
        // login creates the user on the server.
        assertFalse(server.state.users.containsKey(PHONE));
        login(code);
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The session id the app stored must map, in the server's session table, to this phone.
        assertEquals(PHONE, server.state.sessions.get(SessionUtils.getSession()).phone);
        assertEquals(PHONE, SessionUtils.getUserPhone());
        assertEquals(server.state.users.get(PHONE).level, SessionUtils.getUserLevel());
        // The app keeps the unread count as a string, so the server's notice count is converted to
        // a string before comparing.
        assertEquals(String.valueOf(server.state.notices.size()), SessionUtils.getUnreadNoticesNum());
    }

    @Test
    public void wrongCodeGetsTheServersErrorAndNoSession() throws Exception {
        String code = requestCode();
        // Changes only the first digit, so the code keeps its length but is certainly wrong:
        // "123456" becomes "223456" and "734512" becomes "134512".
        login(code.charAt(0) == '1' ? "2" + code.substring(1) : "1" + code.substring(1));
        waitFor(() -> "验证码错误".equals(toast()));
        assertFalse(activity.isFinishing());
        // A refused login leaves the stored session as the empty string.
        assertEquals("", SessionUtils.getSession());
        assertTrue(server.state.sessions.isEmpty());
    }

    @Test
    public void emptyOrMalformedPhoneIsRefusedByTheApp() {
        // Built without a phone number, so the verify button meets an empty phone field.
        activity = Robolectric.buildActivity(VerifyActivity.class).setup().get();
        ((TextView) activity.findViewById(R.id.et_verify_code)).setText("123456");
        activity.findViewById(R.id.bt_verify).performClick();
        assertEquals("请输入手机号码", toast());
        ((TextView) activity.findViewById(R.id.et_phone)).setText("12800000001");
        // The obtain button is enabled even for a malformed number, so the refusal below comes
        // from the click handler.
        assertTrue(activity.findViewById(R.id.bt_verify_phone_obtain).isEnabled());
        activity.findViewById(R.id.bt_verify_phone_obtain).performClick();
        assertEquals("请输入正确的手机号", toast());
        // Runs any queued main-thread work, so a request the click might have sent would have
        // reached the server before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(server.state.smsCodes.isEmpty());
    }

    @Test
    public void uplinkSmsLogsInOnceTheGatewayHasIt() throws Exception {
        Robolectric.buildActivity(VerifyActivity.class).setup().get().onBackPressed(); // a login left earlier
        sendUplinkSms();
        long pollsUntil = System.currentTimeMillis() + 4500; // the first poll after 1 s, the next 3 s later
        waitFor(() -> System.currentTimeMillis() > pollsUntil);
        // Both polls ran before the gateway had the SMS, and neither of them finished the login.
        assertFalse(activity.isFinishing());
        get("gateway/received?phone=" + PHONE);
        // The gateway now reports the SMS as received, so the next poll logs the user in and
        // finishes the activity.
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(PHONE, server.state.sessions.get(SessionUtils.getSession()).phone);
    }

    @Test
    public void aFailedUplinkCheckEndsTheLoadingAndSaysSo() throws Exception {
        sendUplinkSms();
        // With the server stopped, the uplink check after delivery fails.
        server.stop();
        waitFor(() -> "与服务器请求失败，请重试".equals(toast()));
        // No dialog may still be showing, which proves that the loading dialog was dismissed when
        // the check failed.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        assertFalse(activity.isFinishing());
    }

    /** Asks for a code, then, as no code arrives, texts the uplink SMS and has it delivered. */
    private void sendUplinkSms() throws Exception {
        requestCode();
        // Advances the main looper 15 seconds with no code entered, which is what makes the
        // not-received link appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        View notReceived = activity.findViewById(R.id.not_received);
        assertEquals(View.VISIBLE, notReceived.getVisibility());
        notReceived.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_sms_detail) != null);
        // Confirming in the SMS-detail dialog makes the app send the uplink text through
        // SmsManager, which Robolectric records.
        ShadowDialog.getLatestDialog().findViewById(R.id.fancybtn_verify_exit_conform).performClick();
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals(server.state.smsSender, sms.getDestinationAddress());
        // The text must go to the server's SMS sender number and carry the code the server issued
        // for PHONE.
        assertTrue(sms.getText().contains(server.state.smsCodes.get(PHONE).code));
        // Fires the delivery PendingIntent with RESULT_OK, as if the carrier had delivered the
        // text.
        sms.getDeliveryIntent().send(Activity.RESULT_OK);
    }

    /** Asks for a code as the user does and reads it from the gateway's copy of the SMS. */
    private String requestCode() throws Exception {
        activity = Robolectric.buildActivity(VerifyActivity.class).setup().get();
        ((TextView) activity.findViewById(R.id.et_phone)).setText(PHONE);
        activity.findViewById(R.id.bt_verify_phone_obtain).performClick();
        // Waits until the app disables the obtain button before reading the gateway's copy.
        waitFor(() -> !activity.findViewById(R.id.bt_verify_phone_obtain).isEnabled());
        String reply = get("gateway/lastSms?phone=" + PHONE);
        // The search starts at the "text" key because PHONE itself, 13800000001, holds six digits
        // in a row: searching from the start of the reply would return "138000" instead of the
        // code.
        Matcher m = Pattern.compile("\\d{6}").matcher(reply.substring(reply.indexOf("\"text\"")));
        assertTrue(m.find());
        return m.group();
    }

    private void login(String code) {
        ((TextView) activity.findViewById(R.id.et_verify_code)).setText(code);
        activity.findViewById(R.id.bt_verify).performClick();
    }

    static String get(String path) throws Exception {
        // A plain GET whose whole body is read as UTF-8. The try-with-resources closes the stream
        // even if reading fails.
        try (InputStream in = new URL("https://fruit-admin.example:8088/" + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

}
