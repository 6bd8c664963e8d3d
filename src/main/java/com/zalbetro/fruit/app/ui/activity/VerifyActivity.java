/*
 * Runs the phone login screen: the user requests an SMS code, types it or has it filled in from
 * the inbox, and submits it to log in or register. Two routes reach the login request
 * asyncVerifyData. One is the verify button. The other is the uplink path: the "not received"
 * button fetches a code, a delivery broadcast starts polling the server, and the polling continues
 * until the server no longer answers "0". CountDownHandler paces the resend button, SmsObserver
 * watches the inbox, and the static LOOP_RETRY decides whether poll messages still act.
 */
package com.zalbetro.fruit.app.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsManager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalbetro.fruit.app.R;
import com.zalbetro.fruit.app.base.constant.ErrorCode;
import com.zalbetro.fruit.app.base.tools.DeviceUtils;
import com.zalbetro.fruit.app.base.tools.DialogUtils;
import com.zalbetro.fruit.app.base.tools.IntentUtils;
import com.zalbetro.fruit.app.base.tools.JsonUtils;
import com.zalbetro.fruit.app.base.tools.ParamUtils;
import com.zalbetro.fruit.app.base.tools.ProxyUtils;
import com.zalbetro.fruit.app.base.tools.RuleUtils;
import com.zalbetro.fruit.app.base.tools.SessionUtils;
import com.zalbetro.fruit.app.base.tools.SystemUtils;
import com.zalbetro.fruit.app.base.tools.TimeUtils;
import com.zalbetro.fruit.app.base.tools.ToastUtils;
import com.zalbetro.fruit.app.service.entity.LoginSessionBean;
import com.zalbetro.fruit.app.service.entity.MessageInfoBean;
import com.zalbetro.fruit.app.service.entity.OperationBean;
import com.zalbetro.fruit.app.service.entity.VerifyBean;
import com.zalbetro.fruit.app.service.entity.VerifyCheckCodeBean;
import com.zalbetro.fruit.app.ui.base.BaseActivity;
import com.zalbetro.fruit.app.ui.widget.FancyButton;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class VerifyActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Captcha length at which the verify button turns active; shorter input greys it out through
     * setEnableFalse.
     */
    private static final int SMS_CODE_LENGTH = 6;

    /**
     * Phone length at which the obtain button turns active, as long as no countdown is running.
     */
    private static final int PHONE_LENGTH = 11;

    /**
     * Start value of the resend countdown in seconds, decremented once per tick by
     * CountDownHandler.
     */
    private static final int COUNT_NUM = 60;

    private FancyButton mBtnObtain, mBtnVerify, mBtnNotReceived;

    private EditText mEtTel, mEtLoginCaptcha;

    private TextView mConfirmAgreementTv;

    /**
     * Read from the phone field at the start of every click and used by every request; on login it
     * is stored as the user's phone.
     */
    private String mTel;

    /**
     * Code returned by the "not received" request; the delivery receiver copies it into the
     * captcha field.
     */
    private String smsCode;

    /**
     * Captcha sent to the server, taken from the input field on clicks or from smsCode by the
     * receiver.
     */
    private String smsCaptcha;

    private CountDownHandler mHandler;

    private RetryLoginHandler retryLoginHandler;

    /**
     * Static, so every instance of this screen shares it; it is used as the what value of every
     * poll message.
     */
    public static int LOOP_RETRY = 0;

    public static int STOP_RETRY = 1;

    public static String SMS_DELIVERED_ACTION = "SMS_DELIVERED_ACTION";

    /**
     * Counts inbox changes that yielded a code since the last code request or login; the observer
     * fills the field only while it is 0.
     */
    private int count = 0;

    /**
     * Inbox content URI that SmsObserver both observes and queries.
     */
    private Uri SMS_INBOX = Uri.parse("content://sms/inbox");

    /**
     * The observer and the receiver are registered in onCreate and unregistered in onDestroy.
     */
    private SmsObserver smsObserver = new SmsObserver();

    private SMSServiceReceiver mSMSReceiver = new SMSServiceReceiver();

    /**
     * Client for the check request, which this class posts directly instead of going through
     * ProxyUtils.
     */
    private AsyncHttpClient httpClient = new AsyncHttpClient();

    @Override
    public void onBackClick(View v) {
        super.onBackClick(v);
        // messages sent with STOP_RETRY are ignored by RetryLoginHandler, ending the polling
        LOOP_RETRY = STOP_RETRY;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Stops polling the same way as onBackClick, this time for the system back key.
        LOOP_RETRY = STOP_RETRY;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LOOP_RETRY = 0; // a new login screen polls again after an earlier one was left
        super.onCreateView(R.layout.activity_verify);

        // notifyForDescendants is true, so changes to single messages below the inbox URI also
        // reach the observer.
        getContentResolver().registerContentObserver(SMS_INBOX, true, smsObserver);

        // Delivery reports for SMS_DELIVERED_ACTION start the polling; the receiver stays
        // registered for the whole life of the screen.
        registerReceiver(mSMSReceiver, new IntentFilter(SMS_DELIVERED_ACTION));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getContentResolver().unregisterContentObserver(smsObserver);
        unregisterReceiver(mSMSReceiver);
        // No countdown tick or poll runs for a closed screen.
        mHandler.removeCallbacksAndMessages(null);
        retryLoginHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void findWidgets() {
        mBtnObtain = findView(R.id.bt_verify_phone_obtain);
        mBtnVerify = findView(R.id.bt_verify);
        mEtTel = findView(R.id.et_phone);
        mEtLoginCaptcha = findView(R.id.et_verify_code);
        mBtnNotReceived = findView(R.id.not_received);
        mConfirmAgreementTv = findView(R.id.tv_confirm_agreement_tip);
    }

    @Override
    protected void initListener() {
        mBtnObtain.setOnClickListener(this);
        mBtnVerify.setOnClickListener(this);
        mBtnNotReceived.setOnClickListener(this);

        mEtTel.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // a button text containing "s" means the countdown is running
                if (mEtTel.getText().length() < PHONE_LENGTH) {
                    if (!mBtnObtain.getmText().contains("s")) {
                        mBtnObtain.setEnabled(false);
                        mBtnObtain.setBackgroundColor(getResources().getColor(R.color.white));
                        mBtnObtain.setTextColor(getResources().getColor(R.color.font_gray));
                        mBtnObtain.setBorderColor(getResources().getColor(R.color.font_gray));
                    }
                } else {
                    if (!mBtnObtain.getmText().contains("s")) {
                        mBtnObtain.setEnabled(true);
                        mBtnObtain.setBackgroundColor(getResources().getColor(R.color.btn_orange_default));
                        mBtnObtain.setTextColor(getResources().getColor(R.color.white));
                        mBtnObtain.setBorderColor(Color.parseColor("#ffffffff"));
                    }
                }
            }
        });

        mEtLoginCaptcha.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: with 5 characters verify stays grey; the sixth character enables it and
                // turns it green.
                if (mEtLoginCaptcha.getText().length() < SMS_CODE_LENGTH) {
                    setEnableFalse(mBtnVerify);
                } else {
                    mBtnVerify.setEnabled(true);
                    mBtnVerify.setBackgroundColor(getResources().getColor(R.color.btn_green_default));
                }
            }
        });
    }

    @Override
    protected void initComponent() {
        // Prefills the stored phone; the obtain button starts active only if that number passes
        // the phone pattern, and later edits are handled by the watcher.
        mEtTel.setText(SessionUtils.getUserPhone());
        if (!RuleUtils.patternPhoneRegex(SessionUtils.getUserPhone())) {
            mBtnObtain.setEnabled(false);
            mBtnObtain.setBackgroundColor(getResources().getColor(R.color.white));
            mBtnObtain.setTextColor(getResources().getColor(R.color.font_gray));
            mBtnObtain.setBorderColor(getResources().getColor(R.color.font_gray));
        } else {
            mBtnObtain.setTextColor(getResources().getColor(R.color.white));
            mBtnObtain.setBorderColor(getResources().getColor(R.color.white));
            mBtnObtain.setBackgroundColor(getResources().getColor(R.color.btn_orange_default));
        }

        // Verify stays disabled until the captcha watcher sees six characters.
        setEnableFalse(mBtnVerify);
        appendLawAndAgreement();
    }

    /**
     * Makes the whole agreement text one clickable span that opens WebViewActivity with the
     * "title" and "URL" extras, the keys that WebViewActivity reads.
     */
    private void appendLawAndAgreement() {
        String lawAndPrivateAgreement = getResources().getString(R.string.law_and_agreement);
        SpannableString spStr = new SpannableString(lawAndPrivateAgreement);
        spStr.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.font_red));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                List<ParamUtils.NameValue> extras = ParamUtils.build()
                        .put("title", getResources().getString(R.string.law_and_agreement_title))
                        .put("URL", "https://app.example:8088/serviceInfo").create();
                IntentUtils.startAty(VerifyActivity.this, WebViewActivity.class, extras);
            }
        }, 0, lawAndPrivateAgreement.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The transparent highlight hides the tap background, and LinkMovementMethod is needed for
        // the span's onClick to fire at all.
        mConfirmAgreementTv.setHighlightColor(Color.TRANSPARENT);
        mConfirmAgreementTv.append(spStr);
        mConfirmAgreementTv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void initHandler() {
        // Both handlers must exist before any tick, poll or onDestroy uses them.
        mHandler = new CountDownHandler(this);
        retryLoginHandler = new RetryLoginHandler();
    }

    /**
     * Disables a button and greys it.
     */
    private void setEnableFalse(FancyButton fancyButton) {
        fancyButton.setEnabled(false);
        fancyButton.setBackgroundColor(getResources().getColor(R.color.font_gray));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch-down that reaches the activity closes the soft keyboard of the focused view.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                SystemUtils.closeKeybord(getCurrentFocus().getWindowToken(), this);
            }
        }

        return super.onTouchEvent(event);
    }

    /**
     * Handles a successful code request: the countdown starts at 60 with its first tick right
     * away, and count is reset so the observer fills in the next code it finds.
     */
    protected void refreshSmsCaptcha(OperationBean resBean) {
        ToastUtils.custom("\u77ed\u4fe1\u9a8c\u8bc1\u7801\u5df2\u53d1\u9001\uff0c\u8bf7\u6ce8\u610f\u67e5\u6536!");
        mBtnObtain.setEnabled(false);
        mHandler.setmCountDown(COUNT_NUM);
        mHandler.sendEmptyMessage(CountDownHandler.MSG_COUNT_DOWN_FLAG);
        count = 0;
        mBtnObtain.setBackgroundColor(getResources().getColor(R.color.white));
    }

    /**
     * Handles a successful login: stores the session and profile values, registers push alias and
     * tags for the phone, resets count and returns RESULT_OK to the caller.
     */
    protected void refreshLoginData(LoginSessionBean resBean) {
        ToastUtils.custom("\u9a8c\u8bc1\u6210\u529f");
        SessionUtils.putSession(resBean.getSession());
        SessionUtils.putUserPhone(mTel);
        SessionUtils.putUserFaceUrl(resBean.getUserFaceUrl());
        SessionUtils.putUserNickName(resBean.getUserNickName());
        SessionUtils.putUserRealName(resBean.getUserRealName());
        SessionUtils.putCartCount(resBean.getCartDotNum());
        SessionUtils.putUnreadNoticesNum(resBean.getMsgUnreadNum());
        SessionUtils.putValidCouponNum(resBean.getCouponNum());
        SessionUtils.putUserIdentity(resBean.getUserIdentity());
        SessionUtils.putUserLevel(resBean.getUserLevel());

        SessionUtils.addUmengPushAliasAndTags(this, mTel, resBean.getUserLevel());
        count = 0;
        setResult(RESULT_OK);
        finish();
    }

    protected void refreshVerifyCode(VerifyBean resBean) {
        // Kept so the delivery receiver can fill it in; the dialog gets the server's sender and a
        // text that contains the code.
        smsCode = resBean.getSmsCode();
        DialogUtils.showSMS(this, resBean.getSender(), String.format("\u9a8c\u8bc1\u7801:%s \u60a8\u6b63\u5728\u5c1d\u8bd5\u767b\u5f55\u201c\u679c\u679c\u5e97\u201d\uff0c\u76f4\u63a5\u53d1\u9001\u77ed\u4fe1\u4ee5\u9a8c\u8bc1\u624b\u673a\u53f7\uff0c1\u5c0f\u65f6\u5185\u6709\u6548 \u3010\u679c\u679c\u5e97\u3011", resBean.getSmsCode()));
    }

    protected void refreshChkVerifyCode(VerifyCheckCodeBean chkResBean) {
        // "0" means the uplink SMS has not been confirmed yet, so check again later
        if (StringUtils.equals("0", chkResBean.getCode())) {
            // Example: answers "0", "0", "1" cause two more checks 3 seconds apart, and then the
            // login request.
            retryLoginHandler.sendEmptyMessageDelayed(LOOP_RETRY, 3000);
        } else {
            // The tag matches the one the receiver used to open the loading.
            DialogUtils.dismissLoading("refreshChkVerifyCode");
            asyncVerifyData();
        }
    }

    protected void asyncGetVerifyCode() {
        ProxyUtils.getHttpProxy().getVerifyCode(this, mTel);
    }

    protected void asyncGetChkVerifyCode() {
        // Posts phone, captcha and current time; the "result" object is parsed into a
        // VerifyCheckCodeBean, and a JSON error closes the loading and shows its message.
        RequestParams params = new RequestParams();
        params.put("userPhone", mTel);
        params.put("captcha", smsCaptcha);
        params.put("chkTime", TimeUtils.getCurrentDate());
        httpClient.post(this, "https://app.example:8088/getChkVerifyCode", params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    VerifyCheckCodeBean chkResBean = JsonUtils.parserJSONObject(jsonObject.getJSONObject("result"), VerifyCheckCodeBean.class);
                    refreshChkVerifyCode(chkResBean);
                } catch (JSONException e) {
                    DialogUtils.dismissLoading("refreshChkVerifyCode");
                    ToastUtils.custom(e.getMessage());
                }
            }

            @Override
            public void onFailure(Throwable error) {
                // A failed check ends the polling: the loading that the receiver opened closes and
                // the user is told.
                DialogUtils.dismissLoading("refreshChkVerifyCode");
                ToastUtils.custom("与服务器请求失败，请重试");
            }
        });
    }

    protected void asyncGetSmsData() {
        ProxyUtils.getHttpProxy().getSmsCaptcha(this, mTel, 10);
    }

    protected void asyncVerifyData() {
        // Sends phone, captcha, the literal "1", a device ID and the stored mall id.
        ProxyUtils.getHttpProxy().loginAndRegister(this, mTel, smsCaptcha, "1", DeviceUtils.getIMEI(this),
                SessionUtils.getMallId());
    }

    @Override
    protected void showErrorMessage(Integer errorCode, String errorMessage) {
        super.showErrorMessage(errorCode, errorMessage);
        // Any error except ERROR_CODE_6003 zeroes the countdown, so the next tick re-enables the
        // obtain button at once; with 6003 the countdown keeps running.
        if (errorCode != ErrorCode.ERROR_CODE_6003) {
            mHandler.setmCountDown(0);
        }
    }

    /**
     * Filling the field fires the captcha watcher, which enables verify; 500 ms later verify is
     * clicked, so login runs without user input.
     */
    public void refreshSmsCodeEt(final String smsCode) {
        mEtLoginCaptcha.setText(smsCode);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mBtnVerify.performClick();
            }
        }, 500);
    }

    @Override
    public void onClick(View v) {
        // Read before the switch, so every branch checks and sends the current field value.
        mTel = mEtTel.getText().toString();
        // The RuleUtils checks and the requests run inside this try; any exception becomes a toast
        // of its message, and the requests after it in that branch are skipped.
        try {
            switch (v.getId()) {
                case R.id.bt_verify_phone_obtain:

                    RuleUtils.checkEmpty(mTel, "\u8bf7\u8f93\u5165\u624b\u673a\u53f7\u7801");
                    RuleUtils.checkPhoneRegex(mTel);
                    asyncGetSmsData();

                    break;
                case R.id.not_received:
                    smsCaptcha = mEtLoginCaptcha.getText().toString();

                    RuleUtils.checkEmpty(mTel, "\u8bf7\u8f93\u5165\u624b\u673a\u53f7\u7801");
                    RuleUtils.checkPhoneRegex(mTel);
                    asyncGetVerifyCode();
                    break;
                case R.id.bt_verify:
                    smsCaptcha = mEtLoginCaptcha.getText().toString();

                    RuleUtils.checkEmpty(mTel, "\u8bf7\u8f93\u5165\u624b\u673a\u53f7\u7801");
                    RuleUtils.checkPhoneRegex(mTel);

                    RuleUtils.checkEmpty(smsCaptcha, "\u8bf7\u8f93\u5165\u9a8c\u8bc1\u7801");
                    RuleUtils.checkSMSCaptchaLength(smsCaptcha);

                    asyncVerifyData();

                    break;
            }
        } catch (Exception e) {
            ToastUtils.custom(e.getMessage());
        }
    }

    /**
     * Ticks once a second while mCountDown is above 0, showing the seconds left on the obtain
     * button, and restores the orange enabled button at 0. Example: set to 60, the first tick
     * shows 59, the 15th shows 45 and reveals "not received", the 60th shows 0, and the next tick
     * restores the button.
     */
    public class CountDownHandler extends Handler {

        private Context context;

        private int mCountDown;

        public static final int MSG_COUNT_DOWN_FLAG = 1;

        public CountDownHandler(Context context) {
            this.context = context;
        }

        public void setmCountDown(int mCountDown) {
            this.mCountDown = mCountDown;
        }

        public int getmCountDown() {
            return mCountDown;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_COUNT_DOWN_FLAG:
                    if (mCountDown > 0) {
                        mCountDown -= 1;
                        // offer the "not received" option after 15 seconds
                        if (mCountDown == 45) {
                            mBtnNotReceived.setVisibility(View.VISIBLE);
                        }
                        mBtnObtain.setText(mCountDown + context.getString(R.string.resend_peroid_nofity));
                        mBtnObtain.setTextColor(context.getResources().getColor(R.color.font_gray));
                        mBtnObtain.setBorderColor(getResources().getColor(R.color.font_gray));
                        mBtnObtain.setBackgroundColor(getResources().getColor(R.color.btn_white_focus));
                        sendEmptyMessageDelayed(MSG_COUNT_DOWN_FLAG, 1000);
                    } else {
                        mBtnObtain.setEnabled(true);
                        mBtnObtain.setText(context.getString(R.string.verify));
                        mBtnObtain.setBackgroundColor(context.getResources().getColor(R.color.btn_orange_default));
                        mBtnObtain.setTextColor(context.getResources().getColor(R.color.white));
                        mBtnObtain.setBorderColor(Color.parseColor("#ffffffff"));
                    }

                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Acts on the delivery report of the sent SMS. On success, with a phone entered, it fills in
     * smsCode if one is set, starts polling after 1 second and shows the loading. A generic
     * failure only shows a toast.
     */
    public class SMSServiceReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(SMS_DELIVERED_ACTION)) {
                switch (getResultCode()) {
                    case Activity.RESULT_OK:
                        if (mTel != null) {
                            ToastUtils.custom(getResources().getText(R.string.sms_success).toString());
                            if (!TextUtils.isEmpty(smsCode)) {
                                mEtLoginCaptcha.setText(smsCode);
                                smsCaptcha = mEtLoginCaptcha.getText().toString();
                            }
                            // LOOP_RETRY is 0 unless the screen was left, so this normally starts
                            // the check loop.
                            retryLoginHandler.sendEmptyMessageDelayed(LOOP_RETRY, 1000);
                            DialogUtils.showLoading(VerifyActivity.this, "refreshChkVerifyCode");
                        }
                        break;
                    case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                        ToastUtils.custom(getResources().getText(R.string.sms_failed).toString());
                        break;
                    default:
                        break;
                }
            }
        }

    }

    /**
     * Runs one server check for each message whose what is 0; any other value, such as STOP_RETRY,
     * does nothing.
     */
    public class RetryLoginHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    asyncGetChkVerifyCode();
                    break;
            }
        }
    }

    class SmsObserver extends ContentObserver {

        public SmsObserver() {
            // The Handler is created when the activity's fields are set up, so onChange runs on
            // the activity's main thread.
            super(new Handler());
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            try {
                List<MessageInfoBean> messageInfos = querySms(VerifyActivity.this);
                if (!messageInfos.isEmpty()) {
                    // The query sorts by date descending, so index 0 is the newest message that
                    // carries the signature.
                    String message = messageInfos.get(0).getSmsContent();
                    // An empty result means this message has no code, and count stays unchanged.
                    String code = RuleUtils.patternCode(message);
                    if (!TextUtils.isEmpty(code)) {
                        // only the first detected code is filled in automatically
                        if (count == 0) {
                            refreshSmsCodeEt(code);
                        }
                        count++;
                        messageInfos.clear();
                    }
                }
            } catch (Exception e) {
                ToastUtils.custom(e.getMessage());
            }
        }

        /**
         * Reads address and body of every inbox message, newest first, and keeps those whose body
         * contains the signature text. The cursor is closed in finally even if reading throws.
         */
        private List<MessageInfoBean> querySms(Context context) {
            List<MessageInfoBean> smsInfoList = new ArrayList<MessageInfoBean>();
            ContentResolver cr = context.getContentResolver();
            String[] projection = new String[] { "address", "body" };
            Cursor cursor = cr.query(SMS_INBOX, projection, null, null, "date desc");
            try {
                while (cursor.moveToNext()) {
                    MessageInfoBean messageInfo = new MessageInfoBean();
                    int smsbodyColumn = cursor.getColumnIndex("body");
                    int smsaddressColumn = cursor.getColumnIndex("address");
                    String phoneNumber = cursor.getString(smsaddressColumn);
                    String smsbody = cursor.getString(smsbodyColumn);
                    messageInfo.setName(phoneNumber);
                    messageInfo.setSmsContent(smsbody);
                    // keep only messages carrying the shop's signature
                    if (smsbody.contains("\u65a4\u65a4\u6709\u5473")) {
                        smsInfoList.add(messageInfo);
                    }
                }
            } finally {
                cursor.close();
            }
            return smsInfoList;
        }

    }

}
