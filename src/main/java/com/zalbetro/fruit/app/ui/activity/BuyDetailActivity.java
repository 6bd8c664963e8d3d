/*
 * Shows one fruit product's detail page and lets the user pick a quantity and add it to the cart.
 * asyncRetrive, retryRetrive and onNewIntent request the detail for the intent's fruitId, and
 * refreshFruitDetail stores the returned bean in fruitDetailBean. Tags, page fields, countdown,
 * share, lazy web page and add-to-cart all read that bean. Its activity state ("1", "2", anything
 * else) sets the add button and the countdown, and MyCountDownTimer moves it from "1" to "2" or
 * from "2" to "3" when time runs out. A successful add returns through refreshAddShopCartFruit,
 * which updates the cart badge and plays the fly-in animation.
 */
package com.zalbetro.fruit.app.ui.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbetro.fruit.app.R;
import com.zalbetro.fruit.app.base.tools.DialogUtils;
import com.zalbetro.fruit.app.base.tools.IntentUtils;
import com.zalbetro.fruit.app.base.tools.ProxyUtils;
import com.zalbetro.fruit.app.base.tools.RuleUtils;
import com.zalbetro.fruit.app.base.tools.SessionUtils;
import com.zalbetro.fruit.app.base.tools.SystemUtils;
import com.zalbetro.fruit.app.base.tools.TimeUtils;
import com.zalbetro.fruit.app.base.tools.ToastUtils;
import com.zalbetro.fruit.app.service.entity.FruitDetailBean;
import com.zalbetro.fruit.app.service.entity.ShopCartOperationBean;
import com.zalbetro.fruit.app.ui.base.BaseActivity;
import com.zalbetro.fruit.app.ui.widget.CircleImageView;
import com.zalbetro.fruit.app.ui.widget.FancyButton;
import com.zalbetro.fruit.app.ui.widget.ScrollViewContainer;
import com.zalbetro.fruit.app.ui.widget.SmartImageView;
import com.zalbetro.fruit_umeng_share.SocailShareService;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class BuyDetailActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Opens the share panel and receives every activity result in onActivityResult.
	 */
	private SocailShareService shareServices = new SocailShareService();

	/**
	 * Activity state values compared with fruitDetailBean.getActIdentity(); any other non-empty
	 * value is treated as ended.
	 */
	private static final String ACTIVITY_BEGIN = "1";

	private static final String ACTIVITY_IN = "2";

	private static final String ACTIVITY_EDN = "3";

	private TextView mCartDotNum;

	private TextView mCountDownTv;

	private ScrollViewContainer mScrollViewContainer;

	private SmartImageView mHeadImg;

	private FancyButton mAddCartBtn;

	private EditText mBuyNumEt;

	private TextView mOrignalPriceTxt;

	private TextView mTitleTxt;

	private TextView mFruitNameTxt;

	private TextView mDiscountTxt;

	private TextView mPresentPriceTxt;

	private TextView mProductNameTxt;

	private TextView mProductAreaTxt;

	private TextView mSpecificationTxt;

	private TextView mUseageModeTxt;

	private TextView mStorageModeTxt;

	private WebView mDetailWebView;

	private ImageView mMinusImg;

	private ImageView mAddImg;

	private ImageButton mGoodDetailShareIBtn;

	private LinearLayout mActivityTagLayot;

	private LinearLayout mActivityTagContainerLayot;

	private View mDownTagLine;

	/**
	 * Quantity dialog, built once in findWidgets and shown again on each tap of the quantity
	 * field; it edits its own field, not mBuyNumEt.
	 */
	private Dialog mNumDialog;

	private FancyButton mPopFbtnCancel;

	private FancyButton mPopFbtnConfirm;

	private EditText mPopBuyNumsEt;

	private ImageButton mPopMinusIbtn;

	private ImageButton mPopAddIbtn;

	// 飞入购物车的动画图片
	private CircleImageView mCartImg;

	private Animation mAnimation;

	/**
	 * At most one live timer: initCountDownTimer and onDestroy cancel the previous one.
	 */
	private MyCountDownTimer mCountDownTimer;

	/**
	 * Null until the first detail arrives; handlers that act before then either check for null or
	 * show a toast.
	 */
	private FruitDetailBean fruitDetailBean; // 商品信息

	@Override
	protected void onResume() {
		super.onResume();
		// Reads the stored cart count on every resume, so a count that refreshAddShopCartFruit or
		// another screen saved to the session is shown on return.
		SessionUtils.refreshCartDotNum(mCartDotNum, SessionUtils.getCartCount());
		if (fruitDetailBean != null) {
			// Sets the main image again from the stored bean, without the loading placeholders
			// used on first load.
			mHeadImg.setImageUrl(fruitDetailBean.getFruitMainImgUrl());
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		String fruitId = intent.getStringExtra("fruitId");
		// The new intent replaces the old one, so asyncRetrive and retryRetrive read the new id.
		setIntent(intent);
		ProxyUtils.getHttpProxy().getFruitDetail(this, fruitId);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.onCreateView(R.layout.activity_buy_detail);
	}

	@Override
	protected void findWidgets() {
		mCartDotNum = findView(R.id.tv_buy_cart_dot_num);
		mCountDownTv = findView(R.id.tv_count_down);
		mScrollViewContainer = findView(R.id.sc_buy_container);
		mAddCartBtn = findView(R.id.fancybtn_buy_add_cart);
		mBuyNumEt = findView(R.id.et_buy_add_num);
		mOrignalPriceTxt = findView(R.id.tv_buy_orignal_price);
		mTitleTxt = findView(R.id.tv_buy_fruit_name);
		mFruitNameTxt = findView(R.id.tv_buy_fruit_name);
		mDiscountTxt = findView(R.id.tv_buy_fruit_discount);
		mPresentPriceTxt = findView(R.id.tv_buy_present_price);
		mProductNameTxt = findView(R.id.tv_buy_product_name);
		mProductAreaTxt = findView(R.id.tv_buy_product_area);
		mSpecificationTxt = findView(R.id.tv_buy_fruit_specification);
		mUseageModeTxt = findView(R.id.tv_buy_useage_mode);
		mStorageModeTxt = findView(R.id.tv_buy_storage_mode);
		mDetailWebView = findView(R.id.wv_buy_webview);
		mHeadImg = findView(R.id.iv_buy_detail_main);
		mMinusImg = findView(R.id.ibtn_shoping_minus);
		mAddImg = findView(R.id.ibtn_shoping_add);
		mCartImg = findView(R.id.cart_anim_icon);
		mGoodDetailShareIBtn = findView(R.id.ib_good_detail_share);
		mActivityTagLayot = findView(R.id.ll_buy_tag_layout);
		mActivityTagContainerLayot = findView(R.id.ll_buy_tag_add_container);
		mDownTagLine = findView(R.id.line_buy_describe_up);
		// The dialog and its listeners exist from here on, before any click can reach onClick.
		initNumDiolog();

	}

	@Override
	protected void initComponent() {
		// Not focusable, so a tap reaches onClick and opens the quantity dialog instead of editing
		// the field in place.
		mBuyNumEt.setFocusable(false);
		// Must be loaded before initListener, which attaches its listener to mAnimation.
		mAnimation = AnimationUtils.loadAnimation(this, R.anim.cart_anim);

		mDetailWebView.setWebViewClient(new WebViewClient() {

			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning false lets the WebView follow links itself instead of handing them to
				// another app.
				return false;
			}

		});

		WebSettings webSetting = mDetailWebView.getSettings();
		webSetting.setNeedInitialFocus(false);
		webSetting.setSupportZoom(true);
		webSetting.setAppCacheEnabled(true);
		webSetting.setDomStorageEnabled(true);
		webSetting.setCacheMode(WebSettings.LOAD_DEFAULT); // 设置 缓存模式
		// From KitKat the page is laid out at its own width and zoomed out to fit; older versions
		// use the single-column layout.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// 双击可变大变小
			webSetting.setUseWideViewPort(true);
			webSetting.setLoadWithOverviewMode(true);
		} else {
			webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

		}
	}

	protected void initListener() {

		mMinusImg.setOnClickListener(this);
		mAddImg.setOnClickListener(this);
		mAddCartBtn.setOnClickListener(this);
		mBuyNumEt.setOnClickListener(this);
		mGoodDetailShareIBtn.setOnClickListener(this);
		mScrollViewContainer.setOnSecondViewShowListener(new ScrollViewContainer.OnSecondViewShowListener() {

			public void onSecondViewShow() {
				// The detail page loads lazily when the second view is shown. A page already showing
				// this fruit's URL is not loaded again, so later swipes do not reload it.
				if (fruitDetailBean != null && StringUtils.isNotEmpty(fruitDetailBean.getFruitDetailImgUrl())
						&& !fruitDetailBean.getFruitDetailImgUrl().equals(mDetailWebView.getUrl())) {
					mDetailWebView.loadUrl(fruitDetailBean.getFruitDetailImgUrl());
				}
			}
		});

		mAnimation.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				// The badge shows and the flying image hides only once the animation ends;
				// refreshAddShopCartFruit has already set the new count.
				mCartDotNum.setVisibility(View.VISIBLE);
				mCartImg.setVisibility(View.GONE);
			}
		});
	}

	protected void excuteOther() {
		mOrignalPriceTxt.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 设置原价为删除线
	}

	@Override
	protected void asyncRetrive() {
		String fruitId = getIntent().getStringExtra("fruitId");
		ProxyUtils.getHttpProxy().getFruitDetail(this, fruitId);
	}

	@Override
	protected void showErrorMessage(Integer errorCode, String errorMessage) {
		super.showErrorMessage(errorCode, errorMessage);
		// Besides the base error display, the error code is checked for an invalid session.
		RuleUtils.checkSessionInValidForResult(this, errorCode);
	}

	@Override
	protected void retryRetrive() {
		String fruitId = getIntent().getStringExtra("fruitId");
		ProxyUtils.getHttpProxy().getFruitDetail(this, fruitId);
	}

	/**
	 * Stores the bean before refreshing the views, because refreshTagLayout and the countdown code
	 * read fruitDetailBean, not the parameter.
	 */
	protected void refreshFruitDetail(FruitDetailBean bean) {
		this.fruitDetailBean = bean;
		refreshTagLayout();
		refreshDetailPage(bean);
	}

	private void refreshTagLayout() {
		// getActivitys() must not be null. The tags of an earlier load are removed first; an empty
		// list then hides the tag layout.
		List<FruitDetailBean.Favour> activitys = fruitDetailBean.getActivitys();
		mActivityTagContainerLayot.removeAllViews();
		if (!activitys.isEmpty()) { // 如果活动不为空，显示活动标签
			mActivityTagLayot.setVisibility(View.VISIBLE);
			mDownTagLine.setVisibility(View.GONE);
		} else {
			mActivityTagLayot.setVisibility(View.GONE);
			mDownTagLine.setVisibility(View.VISIBLE);
			return;
		}

		for (FruitDetailBean.Favour favour : activitys) {
			// attachToRoot is false so the row takes the container's layout params, and addView
			// below adds it once.
			View tagView = LayoutInflater.from(this).inflate(R.layout.panel_buy_detail_tag,
					mActivityTagContainerLayot, false);
			TextView tagKey = tagView.findViewById(R.id.tv_buy_detail_tag_key);
			TextView tagValue = tagView.findViewById(R.id.tv_buy_detail_tag_value);
			tagKey.setText(favour.getActivityDesc());
			tagValue.setText(favour.getActivityRule());
			mActivityTagContainerLayot.addView(tagView);
		}
	}

	private void refreshDetailPage(FruitDetailBean bean) {
		mHeadImg.setImageUrl(bean.getFruitMainImgUrl(), R.drawable.loading_big, R.drawable.loading_big);
		mTitleTxt.setText(bean.getFruitName());
		mFruitNameTxt.setText(bean.getFruitName());
		// INVISIBLE keeps the discount label's space, so the layout does not shift when there is
		// no discount.
		if (TextUtils.isEmpty(bean.getDiscountDes()))
			mDiscountTxt.setVisibility(View.INVISIBLE);
		else {
			mDiscountTxt.setVisibility(View.VISIBLE);
			mDiscountTxt.setText(bean.getDiscountDes());
		}
		mOrignalPriceTxt.setText(bean.getOriginalPrice());
		mPresentPriceTxt.setText(bean.getPresentPrice());
		mProductNameTxt.setText(bean.getProductName());
		mProductAreaTxt.setText(bean.getProductArea());
		mSpecificationTxt.setText(bean.getSpecification());
		mUseageModeTxt.setText(bean.getUsageMode());
		mStorageModeTxt.setText(bean.getStorageMode());
		// The activity state only changes the button when the bean carries one; otherwise the
		// button keeps its layout state.
		if (StringUtils.isNotEmpty(bean.getActIdentity())) {
			setBtnAndTextStatus();
		}
		// Runs after the activity check, so a sold-out product shows the grey disabled button
		// whatever its activity state; getFruitSaleStatus() must not be null.
		if ("已售罄".equals(bean.getFruitSaleStatus().trim())) {
			setAddBtnState("已售罄", getResources().getColor(R.color.font_gray), getResources()
					.getColor(R.color.font_gray));
			mAddCartBtn.setEnabled(false);
		}
	}

	private void initCountDownTimer(long time) {
		// Cancelling first stops an earlier timer from firing onFinish against the newly loaded
		// bean.
		cancelTimer();
		mCountDownTimer = new MyCountDownTimer(time, 1000);
		// Draws the text at once, so the countdown shows before the first onTick.
		setTextStyle(time);
		// With an interval of 1000 ms, a 5000 ms time ticks about once a second with 5000, 4000, …
		// remaining, then calls onFinish.
		mCountDownTimer.start();
	}

	private void setBtnAndTextStatus() {
		// State "1" counts down to the start time, "2" to the end time; both take the difference
		// from the server's current time, not the device clock.
		if (fruitDetailBean.getActIdentity().equals(ACTIVITY_BEGIN)) {

				setAddBtnState("即将开始", getResources().getColor(R.color.font_gray), getResources().getColor(
						R.color.font_gray));
				mAddCartBtn.setEnabled(false);
				mCountDownTv.setVisibility(View.VISIBLE);
				initCountDownTimer(TimeUtils.calcTimeDiff(fruitDetailBean.getStartTime(), fruitDetailBean
						.getCurrentTime()));

		} else if (fruitDetailBean.getActIdentity().equals(ACTIVITY_IN)) {

				setAddBtnState("加入购物车", getResources().getColor(R.color.btn_green_default), getResources()
						.getColor(R.color.btn_green_focus));
				mAddCartBtn.setEnabled(true);
				mCountDownTv.setVisibility(View.VISIBLE);
				initCountDownTimer(TimeUtils.calcTimeDiff(fruitDetailBean.getEndTime(), fruitDetailBean
						.getCurrentTime()));

		} else {
			setAddBtnState("已经结束", getResources().getColor(R.color.font_gray), getResources().getColor(
					R.color.font_gray));
			mAddCartBtn.setEnabled(false);
		}
	}

	/**
	 * The focus color is what the button shows while pressed or focused; grey states use the same
	 * color for both.
	 */
	private void setAddBtnState(String btnTxt, int bgcolor, int focusBgColor) {
		mAddCartBtn.setText(btnTxt);
		mAddCartBtn.setBackgroundColor(bgcolor);
		mAddCartBtn.setFocusBackgroundColor(focusBgColor);
	}

	// Api回来刷新购物车条目数
	protected void refreshAddShopCartFruit(ShopCartOperationBean bean) {
		// The badge text and the session count both come from the server's answer, not from a
		// local sum.
		mCartDotNum.setText(bean.getCartDotNum());
		// The flying image reuses the main image's drawable, so it shows whatever mHeadImg
		// currently displays.
		mCartImg.setImageDrawable(mHeadImg.getDrawable());
		mCartImg.setVisibility(View.VISIBLE);
		mCartImg.startAnimation(mAnimation);
		SessionUtils.putCartCount(bean.getCartDotNum());
		// Closes the quantity dialog if it is still open once the add succeeds.
		hideDialog();
	}

	// 检查登录状态并加入购物车
	private void addShopCartCount() {
		try {
			// Request code 100 is matched in onActivityResult to retry the add after login; if
			// this call throws, the add is skipped and its message is toasted.
			RuleUtils.checkUnLoginForResult(this, 100);
			addFruitByHttp();
		} catch (Exception e) {
			ToastUtils.custom(e.getMessage());
		}
	}

	private void addFruitByHttp() {
		if (fruitDetailBean == null) {
			ToastUtils.custom("无法获取商品信息，请重新刷新");
		} else {
			ProxyUtils.getHttpProxy().addShopCartFruit(this, SessionUtils.getSession(),
					fruitDetailBean.getFruitId(), mBuyNumEt.getText().toString());
		}
	}

	public void onClickShoppingCart(View v) {
		IntentUtils.startAty(this, ShoppingCartActivity.class);
	}

	/**
	 * One listener serves the page and the quantity dialog; any exception a helper throws is
	 * caught and its message shown as a toast.
	 */
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.ib_good_detail_share:
				if (fruitDetailBean != null) {
					shareServices.initShareMedia(this, fruitDetailBean.getShareWapURL(), fruitDetailBean
							.getFruitName(), fruitDetailBean.getFruitName(), fruitDetailBean.getShareLogoUrl());
					shareServices.openShare();
				}
				break;
			case R.id.ibtn_shoping_minus:
				RuleUtils.checkNumUnValidAndMinusNum(mBuyNumEt);
				break;
			case R.id.et_buy_add_num:
				showDialog();
				// Seeds the dialog with the current quantity and selects it, so the first
				// keystroke replaces it.
				mPopBuyNumsEt.setText(mBuyNumEt.getText());
				SystemUtils.selectEditContent(mPopBuyNumsEt);
				SystemUtils.openKeybord(mPopBuyNumsEt, BuyDetailActivity.this);
				break;
			case R.id.ibtn_shoping_add:
				RuleUtils.checkNumUnValidAndAddNum(mBuyNumEt);
				break;
			case R.id.fancybtn_buy_add_cart:
				addShopCartCount();
				break;
			case R.id.ibtn_shoping_pop_minus:
				RuleUtils.checkNumUnValidAndMinusNum(mPopBuyNumsEt);
				// Reselects the new number so typing replaces it instead of appending.
				SystemUtils.selectEditContent(mPopBuyNumsEt);
				break;
			case R.id.et_shoping_good_pop_num:
				SystemUtils.selectEditContent(mPopBuyNumsEt);
				break;
			case R.id.ibtn_shoping_pop_add:
				RuleUtils.checkNumUnValidAndAddNum(mPopBuyNumsEt);
				SystemUtils.selectEditContent(mPopBuyNumsEt);
				break;
			case R.id.fbtn_shoping_cart_pop_cacel:
				// The keyboard is closed before dismissing, because the window token comes from
				// the dialog's focused view.
				SystemUtils.closeKeybord(mNumDialog.getCurrentFocus().getWindowToken(), BuyDetailActivity.this);
				hideDialog();
				break;
			case R.id.fbtn_shoping_cart_pop_confirm:
				SystemUtils.closeKeybord(mNumDialog.getCurrentFocus().getWindowToken(), BuyDetailActivity.this);
				// Hands the page field, the dialog field and the dialog to RuleUtils; the page
				// quantity and the dialog are changed only there.
				RuleUtils.checkNumUnValidAndSetOne(mBuyNumEt, mPopBuyNumsEt, mNumDialog);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			ToastUtils.custom(e.getMessage());
		}
	}

	@Override
	protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
		// A RESULT_OK from the login that an add (100) or an expired session (200) opened triggers
		// the add. The share service still receives every result afterwards.
		if ((requestCode == 100 || requestCode == 200) && resultCode == RESULT_OK) { // 已经登陆
			addFruitByHttp();
		}
		// The share service still gets the result after the add is retried.
		shareServices.authorizeCallBack(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@SuppressLint("InflateParams")
	private void initNumDiolog() {
		// A null root is used because the view has no parent until setContentView attaches it to
		// the dialog.
		View popView = LayoutInflater.from(this).inflate(R.layout.pannel_pop_change_nums, null);
		initDialog(popView);
		initView(popView);
		initListener(popView);
	}

	private void initView(View view) {
		mPopFbtnCancel = view.findViewById(R.id.fbtn_shoping_cart_pop_cacel);
		mPopFbtnConfirm = view.findViewById(R.id.fbtn_shoping_cart_pop_confirm);
		mPopAddIbtn = view.findViewById(R.id.ibtn_shoping_pop_add);
		mPopMinusIbtn = view.findViewById(R.id.ibtn_shoping_pop_minus);
		mPopBuyNumsEt = view.findViewById(R.id.et_shoping_good_pop_num);
	}

	private void initListener(View view) {
		mPopFbtnCancel.setOnClickListener(this);
		mPopFbtnConfirm.setOnClickListener(this);
		mPopAddIbtn.setOnClickListener(this);
		mPopMinusIbtn.setOnClickListener(this);
		mPopBuyNumsEt.setOnClickListener(this);
	}

	private void initDialog(View view) {
		mNumDialog = DialogUtils.createDialog(this, R.style.Dialog_Common);
		mNumDialog.setContentView(view);
		mNumDialog.setCanceledOnTouchOutside(false);
		// Back can close the dialog, but a touch outside it cannot.
		mNumDialog.setCancelable(true);
	}

	private void hideDialog() {
		mNumDialog.dismiss();
	}

	private void showDialog() {
		mNumDialog.show();
	}

	private void onFinishInToEnd() {
		// Marks the bean as ended, so a later onFinish or setTextStyle does nothing for it.
		fruitDetailBean.setActIdentity(ACTIVITY_EDN);
		ToastUtils.custom("活动结束喽~");
		mCountDownTv.setVisibility(View.GONE);
		setAddBtnState("已经结束", getResources().getColor(R.color.font_gray), getResources().getColor(
				R.color.font_gray));
		mAddCartBtn.setEnabled(false);
		cancelTimer();
	}

	private void onFinishPrepareToIn() {
		// Moves the bean to state "2" and enables the add button; the countdown text is hidden.
		fruitDetailBean.setActIdentity(ACTIVITY_IN);
		ToastUtils.custom("活动开始喽~");
		mCountDownTv.setVisibility(View.GONE);
		setAddBtnState("加入购物车", getResources().getColor(R.color.btn_green_default), getResources().getColor(
				R.color.btn_green_focus));
		mAddCartBtn.setEnabled(true);
		cancelTimer();
	}

	private void setTextStyle(long time) {

		// Builds the text from the day, hour, minute and second parts of the remaining time; for
		// any other state the text is hidden.
		if (fruitDetailBean.getActIdentity().equals(ACTIVITY_BEGIN)) {
			mCountDownTv.setText("距离活动开始" + TimeUtils.getDeadDay(time) + "天" + TimeUtils.getDeadHour(time) + "小时"
					+ TimeUtils.getDeadMinute(time) + "分" + TimeUtils.getDeadSecond(time) + "秒");
		} else if (fruitDetailBean.getActIdentity().equals(ACTIVITY_IN)) {
			mCountDownTv.setText("距离活动结束" + TimeUtils.getDeadDay(time) + "天" + TimeUtils.getDeadHour(time) + "小时"
					+ TimeUtils.getDeadMinute(time) + "分" + TimeUtils.getDeadSecond(time) + "秒");
		} else {
			mCountDownTv.setVisibility(View.GONE);
		}

	}

	private void releaseImageView(ImageView imageView) {
		// Clearing the callback stops the drawable from keeping a reference to this view after it
		// is destroyed.
		Drawable d = imageView.getDrawable();
		if (d != null)
			d.setCallback(null);
		imageView.setImageDrawable(null);
		imageView.setBackgroundDrawable(null);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		releaseImageView(mHeadImg); // 释放图片
		releaseImageView(mCartImg);// 释放图片
		// Stops the timer so its callbacks no longer touch this activity's views after
		// destruction.
		cancelTimer();
	}

	private void cancelTimer() {
		if (mCountDownTimer != null) {
			mCountDownTimer.cancel();
		}
	}

	/**
	 * Inner class, so its callbacks read the activity's fruitDetailBean and views directly.
	 */
	class MyCountDownTimer extends CountDownTimer {
		public MyCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Acts on the bean's state when time runs out: "1" becomes "2", "2" becomes "3", and
			// any other state changes nothing.
			if (fruitDetailBean.getActIdentity().equals(ACTIVITY_BEGIN)) {
				onFinishPrepareToIn();
			} else if (fruitDetailBean.getActIdentity().equals(ACTIVITY_IN)) {
				onFinishInToEnd();
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Redraws the countdown text each second from the remaining milliseconds.
			setTextStyle(millisUntilFinished);
		}
	}

}
