/*
 * Loads the help question list and checks one row's title against the server state. It then
 * follows that row to its answer page and fetches the page's HTML to find the answer text.
 */
package com.zalbetro.fruit.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.zalbetro.fruit.app.AppTestCase;
import com.zalbetro.fruit.app.R;
import com.zalbetro.fruit.app.ui.widget.XListView;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Help: the question list, each row opening its answer page. */
public class IssueActivityTest extends AppTestCase {

    @Test
    public void questionsAreListedAndARowOpensItsPage() throws Exception {
        IssueActivity activity = Robolectric.buildActivity(IssueActivity.class).setup().get();
        XListView list = activity.findViewById(R.id.xlv_issue);
        // XListView's adapter counts two rows beyond the questions; position 2 holds the question
        // at index 1, which is the row clicked below.
        waitFor(() -> list.getAdapter().getCount() == server.state.questions.size() + 2);
        assertEquals(server.state.questions.get(1).title, ((TextView) list.getChildAt(2)).getText().toString());
        list.performItemClick(list.getChildAt(2), 2, 0);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("问题详情", page.getStringExtra("title"));
        // The URL's host prefix is cut off and the rest fetched through VerifyActivityTest.get, so
        // the answer is looked for in the served page, not in the intent.
        String html = VerifyActivityTest.get(page.getStringExtra("URL").substring("https://fruit-admin.example:8088/".length()));
        assertTrue(html.contains(server.state.questions.get(1).answer));
    }
}
