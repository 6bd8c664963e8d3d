/*
 * Shows the "my" page: a profile header built from the stored session, plus menu rows that open
 * other screens. Each time the fragment resumes, onResume fills the header and the coupon and
 * unread-message badges again, so changes made in other screens appear on return. Taps go through
 * onClick. Rows that need an account send a logged-out user to VerifyActivity. For four of them
 * the request is made with startActivityForResult, and onActivityResult then opens the screen
 * first asked for once the result is RESULT_OK.
 */
package com.zalbetro.fruit.app.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalbetro.fruit.app.R;
import com.zalbetro.fruit.app.base.tools.IntentUtils;
import com.zalbetro.fruit.app.base.tools.SessionUtils;
import com.zalbetro.fruit.app.base.tools.ToastUtils;
import com.zalbetro.fruit.app.ui.activity.AdviseFeedbackActivity;
import com.zalbetro.fruit.app.ui.activity.IssueActivity;
import com.zalbetro.fruit.app.ui.activity.KnowUsActivity;
import com.zalbetro.fruit.app.ui.activity.ManageAddressActivity;
import com.zalbetro.fruit.app.ui.activity.MyCouponActivity;
import com.zalbetro.fruit.app.ui.activity.MyInfoActivity;
import com.zalbetro.fruit.app.ui.activity.MyNoticesActivity;
import com.zalbetro.fruit.app.ui.activity.MyOrderListActivity;
import com.zalbetro.fruit.app.ui.activity.MySettingActivity;
import com.zalbetro.fruit.app.ui.activity.VerifyActivity;
import com.zalbetro.fruit.app.ui.base.BaseFragment;
import com.zalbetro.fruit.app.ui.widget.CircleImageView;

/**
 * 我的页面
 */
public class MyFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Row views and header views bound in findWidgets; each one is null until that call has run.
     */
    private TextView mTVOrder;
    private TextView mTVFAQ;
    private RelativeLayout mRLMyCoupon;// 我的优惠券
    private RelativeLayout mRLMyNews;// 我的消息
    private TextView mTVSet;
    private TextView mTVKnowUs;
    private CircleImageView mIVPicHead;
    /**
     * Whole header area; a tap opens the profile when logged in, or VerifyActivity otherwise.
     */
    private LinearLayout mInfoLL;
    private TextView mNickName;
    private TextView mIdentity;
    private TextView mLever;
    /**
     * Right-arrow on the header, shown only when logged in.
     */
    private ImageView mInfoRightIndicatorIv;
    private TextView mTvAddressManage;
    private TextView mTvAdviseFeedBack;
    /**
     * Badge views whose content and visibility are handed to
     * SessionUtils.refreshCouponNumOrUnreadMsgNum on every resume.
     */
    private TextView mValidCouponNumTv;
    private TextView mUnreadNoticesNumTv;

    @Override
    protected void initComponent() {
    }

    /**
     * Rebuilds the header on every resume because login state can change in VerifyActivity or the
     * settings screen while this fragment is paused.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (SessionUtils.isLogin()) {
            // A stored nickname equal to the same literal shown below for logged-out users is
            // treated as "no nickname", and the resource string is shown instead.
            if (SessionUtils.getUserNickName().equals("游客")) {
                mNickName.setText(getResources().getString(R.string.my_info_no_pet_name));
            } else {
                mNickName.setText(SessionUtils.getUserNickName());
            }
            mIdentity.setText(SessionUtils.getUserIdentity());

            // INVISIBLE rather than GONE keeps the level label's space in the layout, so the
            // header does not shift between users with and without a level.
            if (!TextUtils.isEmpty(SessionUtils.getUserLevel())) {
                mLever.setVisibility(View.VISIBLE);
                mLever.setText(SessionUtils.getUserLevel());
            } else {
                mLever.setVisibility(View.INVISIBLE);
            }

            mInfoRightIndicatorIv.setVisibility(View.VISIBLE);

            // The unlogged-in icon serves as both the loading and the error image, so a missing or
            // failing face URL still shows an avatar.
            mIVPicHead.setImageUrl(SessionUtils.getUserFaceUrl(), R.drawable.icon_home_slider_user_unlogin, R.drawable.icon_home_slider_user_unlogin);
        } else {
            mNickName.setText("游客");
            mIdentity.setText("点击登录");
            mLever.setVisibility(View.INVISIBLE);
            mInfoRightIndicatorIv.setVisibility(View.INVISIBLE);

            // Logged out, no URL is loaded and the default icon is set directly.
            mIVPicHead.setImageDrawable(getResources().getDrawable(R.drawable.icon_home_slider_user_unlogin));
        }

        // Badges are refreshed whether or not the user is logged in, using the counts SessionUtils
        // currently holds.
        SessionUtils.refreshCouponNumOrUnreadMsgNum(mValidCouponNumTv, SessionUtils.getValidCouponNum());//可用优惠券数
        SessionUtils.refreshCouponNumOrUnreadMsgNum(mUnreadNoticesNumTv, SessionUtils.getUnreadNoticesNum());//未读消息数
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.createView(inflater.inflate(R.layout.fragment_my, container, false));
    }

    /**
     * Binds every view used by onResume and initListener; the IDs must exist in fragment_my or
     * findView returns nothing usable.
     */
    @Override
    protected void findWidgets() {
        mIVPicHead = findView(R.id.iv_my_head_pic);
        mInfoLL = findView(R.id.ll_info);
        mNickName = findView(R.id.tv_nick_Name);
        mIdentity = findView(R.id.tv_identity);
        mLever = findView(R.id.tv_lever);
        mInfoRightIndicatorIv = findView(R.id.iv_right_indicator);

        mTVOrder = findView(R.id.tv_my_order);
        mRLMyCoupon = findView(R.id.rl_my_coupon);
        mRLMyNews = findView(R.id.rl_my_news);
        mTVFAQ = findView(R.id.tv_faq);
        mTVSet = findView(R.id.tv_set);
        mTVKnowUs = findView(R.id.tv_know_us);
        mValidCouponNumTv = findView(R.id.tv_home_valid_coupon_number);
        mUnreadNoticesNumTv = findView(R.id.tv_home_unread_notices_number);
        mTvAdviseFeedBack = findView(R.id.tv_advise_feedback);
        mTvAddressManage = findView(R.id.tv_address_manage);
    }

    /**
     * Routes all nine clickable views to this fragment's onClick.
     */
    @Override
    protected void initListener() {
        mTVOrder.setOnClickListener(this);
        mRLMyCoupon.setOnClickListener(this);
        mRLMyNews.setOnClickListener(this);
        mTVFAQ.setOnClickListener(this);
        mTVSet.setOnClickListener(this);
        mTVKnowUs.setOnClickListener(this);
        mInfoLL.setOnClickListener(this);
        mTvAdviseFeedBack.setOnClickListener(this);
        mTvAddressManage.setOnClickListener(this);
    }

    /**
     * Login-gated rows fall into two groups. Address management and the header start
     * VerifyActivity without a result, so after login the user returns here and must tap again.
     * Orders, coupons, news and feedback use request codes 200, 300, 900 and 800, which must match
     * the cases in onActivityResult.
     */
    @Override
    public void onClick(View v) {
        // Any exception thrown while starting a screen is shown as a toast with its message
        // instead of ending the app.
        try {
            switch (v.getId()) {
                case R.id.tv_address_manage: { // 地址管理
                    if (!SessionUtils.isLogin()) {
                        IntentUtils.startAty(getActivity(), VerifyActivity.class);
                    } else {
                        IntentUtils.startAty(getActivity(), ManageAddressActivity.class);
                    }
                }
                break;
                // Header tap: logged out it opens the verify screen, logged in the profile screen.
                case R.id.ll_info: {
                    if (!SessionUtils.isLogin()) {
                        IntentUtils.startAty(getActivity(), VerifyActivity.class);
                    } else {
                        IntentUtils.startAty(getActivity(), MyInfoActivity.class);
                    }
                }
                break;
                case R.id.tv_my_order: {
                    if (!SessionUtils.isLogin()) {
                        ToastUtils.custom("请先登录");
                        Intent intent = new Intent(getActivity(), VerifyActivity.class);
                        // Code 200 is mapped back to MyOrderListActivity in onActivityResult.
                        startActivityForResult(intent, 200);
                    } else {
                        IntentUtils.startAty(getActivity(), MyOrderListActivity.class);
                    }
                }
                break;
                case R.id.rl_my_coupon: {
                    if (!SessionUtils.isLogin()) {
                        ToastUtils.custom("请先登录");
                        Intent intent = new Intent(getActivity(), VerifyActivity.class);
                        startActivityForResult(intent, 300);
                    } else {
                        IntentUtils.startAty(getActivity(), MyCouponActivity.class);
                    }
                }
                break;
                case R.id.rl_my_news: {
                    if (!SessionUtils.isLogin()) {
                        ToastUtils.custom("请先登录");
                        Intent intent = new Intent(getActivity(), VerifyActivity.class);
                        startActivityForResult(intent, 900);
                    } else {
                        IntentUtils.startAty(getActivity(), MyNoticesActivity.class);
                    }
                }
                break;
                // About, FAQ and settings open without any login check.
                case R.id.tv_know_us: {//关于我们
                    IntentUtils.startAty(getActivity(), KnowUsActivity.class);
                }
                break;
                case R.id.tv_faq: {//常见问题
                    IntentUtils.startAty(getActivity(), IssueActivity.class);
                }
                break;
                case R.id.tv_advise_feedback: { // 意见反馈
                    if (!SessionUtils.isLogin()) {
                        ToastUtils.custom("请先登录");
                        Intent intent = new Intent(getActivity(), VerifyActivity.class);
                        startActivityForResult(intent, 800);
                    } else {
                        IntentUtils.startAty(getActivity(), AdviseFeedbackActivity.class);
                    }

                }
                break;
                case R.id.tv_set: {
                    IntentUtils.startAty(getActivity(), MySettingActivity.class);
                }
                break;
                default:
                    break;
            }
        } catch (Exception e) {
            ToastUtils.custom(e.getMessage());
        }
    }

    /**
     * Only RESULT_OK continues to the target screen. A cancelled login, or any unknown request
     * code, leaves the user on this page. Example: a logged-out tap on coupons sends code 300, and
     * a successful login returns OK with 300, which opens MyCouponActivity.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 200: {//先登录。再跳转
                    IntentUtils.startAty(getActivity(), MyOrderListActivity.class);
                }
                break;
                case 300: {//先登录。再跳转
                    IntentUtils.startAty(getActivity(), MyCouponActivity.class);
                }
                break;
                case 800: {//先登录。再跳转
                    IntentUtils.startAty(getActivity(), AdviseFeedbackActivity.class);
                }
                break;
                case 900: {//先登录。再跳转
                    IntentUtils.startAty(getActivity(), MyNoticesActivity.class);
                }
                break;
                default:
                    break;
            }
        }
    }

}
