/*
 * Drives the profile screen against the test server: it opens signed in, waits for the user's data
 * to load, edits fields through dialogs and text boxes, and checks what the save wrote back to the
 * server and the session. The activity field is set by open or directly, and the row and text
 * helpers read from it, so each test must build the screen first. Picture tests follow the pick or
 * camera result into the crop request by delivering each result by hand.
 */
package com.zalbetro.fruit.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.TextView;

import com.zalbetro.fruit.app.AppTestCase;
import com.zalbetro.fruit.app.R;
import com.zalbetro.fruit.app.base.tools.SessionUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import shopserver.State;

/** The profile screen: shown from getUserInfo, saved through updateUserInfo. */
public class MyInfoActivityTest extends AppTestCase {

    /**
     * The number used to sign in, and so the phone the loaded profile shows.
     */
    private static final String PHONE = "13800000003";

    private MyInfoActivity activity;

    @Test
    public void everyFieldAndThePictureAreSaved() {
        State.User user = open();
        // Grade and title come straight from the server's user level and identity.
        assertEquals(user.level, text(R.id.tv_my_info_grade));
        assertEquals(user.identity, text(R.id.tv_my_info_title));
        ((TextView) activity.findViewById(R.id.et_my_info_nick_Name)).setText("果粉");
        ((TextView) activity.findViewById(R.id.et_my_info_real_Name)).setText("张三");
        // Clicks the row holding the gender label, not the label itself; see row below.
        row(R.id.tv_my_info_gender).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_set_woman).performClick();
        row(R.id.tv_my_info_birthday).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ((DatePicker) shadowOf(picker).getView()).updateDate(1990, 4, 1);
        // The date was set to 1990, month 4, day 1; DatePicker months start at zero, so the saved
        // birthday is 1990-05-01.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        row(R.id.tv_my_info_interests).performClick();
        Dialog interests = ShadowDialog.getLatestDialog();
        GridView grid = interests.findViewById(R.id.gv_info_interests);
        // Idling the main looper lets the grid lay out its item views, which getChildAt needs on
        // the next lines.
        shadowOf(Looper.getMainLooper()).idle();
        // Picking items 1 and 3 gives two hobbies, checked below as 时尚 and 美食.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        grid.performItemClick(grid.getChildAt(3), 3, 3);
        interests.findViewById(R.id.tv_confirm).performClick();
        activity.findViewById(R.id.civ_my_info_head_pic).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_choice_pic).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The gallery result carries the picked image's URI, which is passed on unchanged to the
        // crop request.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("content://media/external/images/media/7", crop.intent.getDataString());
        Bitmap face = Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888);
        // The crop returns its bitmap under the data extra; saving uploads it, so the server's
        // image store is no longer empty.
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", face));
        activity.findViewById(R.id.tv_my_info_save).performClick();
        waitFor(activity::isFinishing);
        assertEquals("果粉", user.nickName);
        assertEquals("张三", user.realName);
        assertEquals("女", user.sex);
        assertEquals("1990-05-01", user.birthday);
        assertEquals(2, user.hobbies.split(",").length);
        assertTrue(user.hobbies.contains("时尚") && user.hobbies.contains("美食"));
        assertFalse(server.state.images.isEmpty());
        // After saving, the session's face URL and nickname match what the server now holds.
        assertEquals(user.faceUrl, SessionUtils.getUserFaceUrl());
        assertEquals("果粉", SessionUtils.getUserNickName());
    }

    @Test
    public void cameraPhotoGoesToTheCropToo() {
        open();
        activity.findViewById(R.id.civ_my_info_head_pic).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_start_camera).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera returns no data; the crop instead uses the file named by the capture intent's
        // output extra.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(photo, shadowOf(activity).getNextStartedActivityForResult().intent.getData());
    }

    @Test
    public void leavingWithUnsavedChangesAsksToSave() {
        State.User user = open();
        ((TextView) activity.findViewById(R.id.et_my_info_nick_Name)).setText("果粉");
        // Back with an unsaved change keeps the screen open and asks whether to save.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(activity.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(R.id.fbtn_my_info_save).performClick();
        waitFor(activity::isFinishing);
        assertEquals("果粉", user.nickName);
    }

    @Test
    public void expiredSessionIsClearedAndTheLoginOpens() {
        // A session the server does not know makes the info request fail as expired.
        SessionUtils.putSession("expired");
        activity = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(VerifyActivity.class.getName(), login.intent.getComponent().getClassName());
        // The login is started for a result with code 200, and the stored session is cleared to an
        // empty string.
        assertEquals(200, login.requestCode);
        assertEquals("", SessionUtils.getSession());
    }

    private State.User open() {
        State.User user = signIn(PHONE);
        activity = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        // Waiting for the phone field confirms the profile has filled the screen before a test
        // edits it.
        waitFor(() -> PHONE.equals(text(R.id.tv_my_info_phone)));
        return user;
    }

    private View row(int id) {
        // Returns the label's parent so the whole row's click handler is hit.
        return (View) activity.findViewById(id).getParent();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
