/*
 * Signs a user in, opens AdviseFeedbackActivity, fills in the form and taps submit, then checks
 * the feedback stored in the stub server's state and the toast shown. The second test shows that a
 * blank text is turned away before any request is made.
 */
package com.zalbetro.fruit.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.RadioButton;
import android.widget.TextView;

import com.zalbetro.fruit.app.AppTestCase;
import com.zalbetro.fruit.app.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import shopserver.State;

/** Feedback: type, text and phone go to submitFeedBack. */
public class AdviseFeedbackActivityTest extends AppTestCase {

    private static final String PHONE = "13800000006";

    @Test
    public void feedbackIsStoredAndTheServersAnswerShown() {
        signIn(PHONE);
        AdviseFeedbackActivity activity = Robolectric.buildActivity(AdviseFeedbackActivity.class).setup().get();
        // The phone field starts with the number that signIn stored in the session.
        assertEquals(PHONE, ((TextView) activity.findViewById(R.id.et_telephone)).getText().toString());
        ((RadioButton) activity.findViewById(R.id.rb_Software)).setChecked(true);
        ((TextView) activity.findViewById(R.id.et_remind)).setText("希望增加夜间配送");
        activity.findViewById(R.id.iv_submit).performClick();
        waitFor(activity::isFinishing);
        State.Feedback feedback = server.state.feedbacks.get(0);
        // The software radio button is sent as type "2".
        assertEquals("2", feedback.type);
        assertEquals("希望增加夜间配送", feedback.content);
        assertEquals(PHONE, feedback.contactPhone);
        assertEquals("感谢您的反馈，我们会尽快处理", toast());
    }

    @Test
    public void emptyTextIsRefusedByTheApp() {
        signIn(PHONE);
        AdviseFeedbackActivity activity = Robolectric.buildActivity(AdviseFeedbackActivity.class).setup().get();
        ((TextView) activity.findViewById(R.id.et_remind)).setText("   ");
        activity.findViewById(R.id.iv_submit).performClick();
        assertEquals("请您填写反馈意见！", toast());
        assertFalse(activity.isFinishing());
        assertTrue(server.state.feedbacks.isEmpty());
    }
}
