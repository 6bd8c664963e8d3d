/*
 * Checks the notices list: it loads ten notices a page, shows read ones with the grey icon and
 * unread ones with the green, and opening one shows its page in the web view, marks it read on the
 * server and lowers the session's unread count.
 */
package com.zalbetro.fruit.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbetro.fruit.app.AppTestCase;
import com.zalbetro.fruit.app.R;
import com.zalbetro.fruit.app.base.tools.SessionUtils;
import com.zalbetro.fruit.app.ui.widget.XListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import shopserver.State;

/** The user's notices: paged, read ones shown grey, opening one marks it read. */
public class MyNoticesActivityTest extends AppTestCase {

    @Test
    public void noticesArePagedAndOpeningOneMarksItRead() {
        State.User user = signIn("13800000005");
        for (int i = 0; i < 9; i++) {
            server.state.addNotice(user, "通知" + i, "内容" + i);
        }
        // The nine added notices take indexes up to 10, so index 10 is the newest; index 9 is
        // marked read before the screen loads.
        State.Notice newest = user.notices.get(10);
        user.notices.get(9).read = true;
        MyNoticesActivity activity = Robolectric.buildActivity(MyNoticesActivity.class).setup().get();
        XListView list = activity.findViewById(R.id.xlv_notices);
        waitFor(() -> rows(list) == 10);
        // Child 0 is the list header, so child 1 is the first row, the newest notice.
        assertEquals(newest.title, ((TextView) list.getChildAt(1).findViewById(R.id.tv_notice_content)).getText().toString());
        assertEquals(R.drawable.icon_my_notice_green, icon(list.getChildAt(1)));
        assertEquals(R.drawable.icon_my_notice_gray, icon(list.getChildAt(2)));
        // The footer follows the header and the ten rows, at position rows + 1; its first child is
        // the load-more text.
        TextView more = (TextView) ((ViewGroup) list.getAdapter().getView(rows(list) + 1, null, list)).getChildAt(0);
        more.performClick();
        waitFor(() -> rows(list) == 11);
        more.performClick();
        // The second load finds nothing new and the footer text changes to say so.
        waitFor(() -> "没有更多了".equals(more.getText().toString()));
        assertEquals(11, rows(list));

        list.performItemClick(list.getChildAt(1), 1, 0);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("URL").endsWith("id=" + newest.id + "&session=" + SessionUtils.getSession()));
        assertTrue(newest.read);
        // Of the eleven notices, index 9 and the opened one are now read, leaving nine unread.
        assertEquals("9", SessionUtils.getUnreadNoticesNum());
        assertEquals(R.drawable.icon_my_notice_gray, icon(list.getChildAt(1)));
    }


    private static int icon(View row) {
        // Identifies the icon by the drawable resource it was created from.
        return shadowOf(((ImageView) row.findViewById(R.id.iv_my_notice)).getDrawable()).getCreatedFromResId();
    }
}
