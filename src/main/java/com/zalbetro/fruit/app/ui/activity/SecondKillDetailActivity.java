/*
 * Shows one seckill fruit's detail and lets the user buy it. asyncRetrive, retryRetrive and
 * onNewIntent each request the detail for the intent's fruitId. refreshSecondKillFruitDetail then
 * fills the views, shows the records section and sets the buy button from the sale status. For an
 * upcoming sale it starts a one-second countdown whose end enables the button. The detail web page
 * loads only when the scroll container shows its second view. Buying runs a login check and then
 * submits the fruitId and quantity; an OK result from another screen submits again, and the submit
 * response opens the order screen.
 */
package com.zalbetro.fruit.app.ui.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalbetro.fruit.app.R;
import com.zalbetro.fruit.app.base.tools.IntentUtils;
import com.zalbetro.fruit.app.base.tools.MeasureUtils;
import com.zalbetro.fruit.app.base.tools.ProxyUtils;
import com.zalbetro.fruit.app.base.tools.RuleUtils;
import com.zalbetro.fruit.app.base.tools.SessionUtils;
import com.zalbetro.fruit.app.base.tools.TimeUtils;
import com.zalbetro.fruit.app.base.tools.ToastUtils;
import com.zalbetro.fruit.app.service.entity.SecondKillFruitDetailBean;
import com.zalbetro.fruit.app.service.entity.SecondKillFruitDetailBean.SpikeInfoBean;
import com.zalbetro.fruit.app.service.entity.SubmitShopingCartBean;
import com.zalbetro.fruit.app.ui.adapter.BaseQuickAdapter;
import com.zalbetro.fruit.app.ui.adapter.BaseViewHolder;
import com.zalbetro.fruit.app.ui.base.BaseActivity;
import com.zalbetro.fruit.app.ui.widget.FancyButton;
import com.zalbetro.fruit.app.ui.widget.ScrollViewContainer;
import com.zalbetro.fruit.app.ui.widget.SmartImageView;
import com.zalbetro.fruit.app.ui.widget.XListView;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class SecondKillDetailActivity extends BaseActivity implements View.OnClickListener {
	private ImageView mMinusImg, mAddImg;
	private ScrollViewContainer mScrollViewContainer;
	private TextView mFruitNameTxt, mPresentPriceTxt, mOrignalPriceTxt, mProductNameTxt, mProductAreaTxt, mFruitSpecificationTxt, mUseageModeTxt,
			mStorageModeTxt, mRecordTitle, mCountDownTv, mSpikeDescTv, mSpikeNumsDescTv;
	private SmartImageView mHeadImg;
	private XListView mLVRecords;
	private LinearLayout mRecordsContanier;

	private EditText mBuyNumEt;
	private FancyButton mBuyBtn;

	private WebView mDetailWebView;
	/**
	 * Last detail bean received, null until the first response; both the lazy web load and the buy
	 * request check it.
	 */
	private SecondKillFruitDetailBean mBean;

	private RelativeLayout mTextRecords;
	/**
	 * Only one countdown is kept: each new one and each refresh cancel the previous timer first.
	 */
	private MyCountDownTimer mCountDownTimer;
	/**
	 * Set from the intent on every load, then sent with the buy request and passed to the full
	 * records list.
	 */
	private String fruitId;
	private Animation mAnimation;

	/**
	 * A reused instance reloads the detail for the fruitId carried by the new intent, which also
	 * becomes the intent that a retry reads.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		fruitId = intent.getStringExtra("fruitId");
		ProxyUtils.getHttpProxy().getSecKillFruitDetail(this, fruitId);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.onCreateView(R.layout.activity_second_kill_detail);
	}

	@Override
	protected void findWidgets() {
		mScrollViewContainer = findView(R.id.sc_second_kill_container);
		mHeadImg = findView(R.id.siv_detail);
		mFruitNameTxt = findView(R.id.tv_second_kill_fruit_name);
		mPresentPriceTxt = findView(R.id.tv_second_kill_present_price);
		mOrignalPriceTxt = findView(R.id.tv_second_kill_orignal_price);
		mCountDownTv = findView(R.id.tv_count_down);
		mSpikeDescTv = findView(R.id.tv_second_kill_spike_desc);
		mSpikeNumsDescTv = findView(R.id.tv_second_kill_spike_nums_desc);
		mProductNameTxt = findView(R.id.tv_second_kill_product_name);
		mProductAreaTxt = findView(R.id.tv_second_kill_product_area);
		mFruitSpecificationTxt = findView(R.id.tv_second_kill_fruit_specification);
		mUseageModeTxt = findView(R.id.tv_second_kill_useage_mode);
		mStorageModeTxt = findView(R.id.tv_second_kill_storage_mode);
		mRecordTitle = findView(R.id.tv_record_title);

		mLVRecords = findView(R.id.lv_second_kill_records);
		mRecordsContanier = findView(R.id.ll_records_container);
		mTextRecords = findView(R.id.rl_records_text_container);

		mDetailWebView = findView(R.id.wv_buy_webview);
		
		mMinusImg = findView(R.id.ibtn_second_kill_minus);
		mBuyNumEt = findView(R.id.et_second_kill_add_num);
		mAddImg = findView(R.id.ibtn_second_kill_add);
		mBuyBtn = findView(R.id.fancybtn_buy);
	}

	@Override
	protected void initComponent() {
		// The records list is static, with no touch and no pull gestures; setRecordsListView sets
		// its height from its rows so it sits inside the scroll container.
		mLVRecords.setEnabled(false);
		mLVRecords.setPullLoadEnable(false); 
		mLVRecords.setPullRefreshEnable(false);
		// The quantity can't be typed; it changes only through the minus and add buttons.
		mBuyNumEt.setFocusable(false);
		mAnimation = AnimationUtils.loadAnimation(this, R.anim.cart_anim);
		mDetailWebView.setWebViewClient(new WebViewClient() {
			// Returning false lets this WebView load clicked links itself instead of handing them
			// to another app.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return false;
			}
		});
		WebSettings webSetting = mDetailWebView.getSettings();
		webSetting.setNeedInitialFocus(false);
		webSetting.setSupportZoom(true);
		webSetting.setAppCacheEnabled(true);
		webSetting.setDomStorageEnabled(true); 
		webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
		// From KitKat on, the page is fitted with a wide viewport and overview mode; older
		// versions use the single-column layout algorithm.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
			webSetting.setUseWideViewPort(true);
			webSetting.setLoadWithOverviewMode(true);
		}else{
			webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		}
	}

	@Override
	protected void initListener() {
		mMinusImg.setOnClickListener(this);
		mAddImg.setOnClickListener(this);
		mBuyBtn.setOnClickListener(this);
		mTextRecords.setOnClickListener(this);
		mScrollViewContainer.setOnSecondViewShowListener(new ScrollViewContainer.OnSecondViewShowListener() {

			@Override
			public void onSecondViewShow() {
				// Loads the detail page lazily when the second view shows. A page already showing
				// this bean's URL is not loaded again, so it loads once per fruit and only after the
				// bean has arrived.
				if (mBean != null && StringUtils.isNotEmpty(mBean.getFruitDetailImgUrl())
						&& !mBean.getFruitDetailImgUrl().equals(mDetailWebView.getUrl())) {
					mDetailWebView.loadUrl(mBean.getFruitDetailImgUrl());
				}
			}
		});
		mAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

			}
		});
	}
	
	@Override
	protected void excuteOther() {
		// Draws the original price struck through so it reads as the old price next to the present
		// one.
		mOrignalPriceTxt.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
	}

	@Override
	protected void asyncRetrive() {
		fruitId = getIntent().getStringExtra("fruitId");
		ProxyUtils.getHttpProxy().getSecKillFruitDetail(this, fruitId);
	}

	protected void showErrorMessage(Integer errorCode, String errorMessage) {
		super.showErrorMessage(errorCode, errorMessage);
		RuleUtils.checkSessionInValidForResult(this, errorCode);
	}

	/**
	 * Same request as asyncRetrive; reading the intent again picks up one replaced by onNewIntent.
	 */
	protected void retryRetrive() {
		fruitId = getIntent().getStringExtra("fruitId");
		ProxyUtils.getHttpProxy().getSecKillFruitDetail(this, fruitId);
	}

	protected void refreshSecondKillFruitDetail(SecondKillFruitDetailBean bean) {
		this.mBean = bean;
		mHeadImg.setImageUrl(bean.getFruitMainImgUrl(), R.drawable.loading_big, R.drawable.loading_big);
		mFruitNameTxt.setText(bean.getFruitName());
		mPresentPriceTxt.setText(bean.getPresentPrice());
		mOrignalPriceTxt.setText(bean.getOriginalPrice());
		// Whether the records section, its title and the row that opens the full list are shown
		// depends on how many records there are.
		checkRecords(bean.getSpikeInfos());
		// Both description lines get a leading "* " marker.
		mSpikeDescTv.setText("* " + bean.getSpikeDesc());
		mSpikeNumsDescTv.setText("* " + bean.getSurplusNumDesc());
		mProductNameTxt.setText(bean.getProductName());
		mProductAreaTxt.setText(bean.getProductArea());
		mFruitSpecificationTxt.setText(bean.getSpecification());
		mUseageModeTxt.setText(bean.getUsageMode());
		mStorageModeTxt.setText(bean.getStorageMode());
		// The button state is chosen by matching the status text. Any status other than the three
		// matched here falls through to the sold-out state. A reused screen may show an earlier
		// fruit's state: its countdown is cancelled, so its finish cannot change this fruit's
		// button, and the countdown line shows again.
		cancelTimer();
		mCountDownTv.setVisibility(View.VISIBLE);
		if ("疯狂抢购".equals(bean.getFruitSaleStatus())) {
			mBuyBtn.setText("疯狂抢购");
			// Buying opens again, in the layout's colours.
			mBuyBtn.setEnabled(true);
			mBuyBtn.setBackgroundColor(getResources().getColor(R.color.btn_red_default));
			mBuyBtn.setFocusBackgroundColor(getResources().getColor(R.color.btn_red_focus));
			// While the sale is running, the countdown line shows the quantity text instead of a
			// time.
			mCountDownTv.setText(bean.getSpikeNumsDesc());
		} else if ("即将开抢".equals(bean.getFruitSaleStatus())) {
			mBuyBtn.setEnabled(false);
			// The countdown length comes from the bean's start time and current time, both from
			// the response, not from the device clock.
			initCountDownTimer(TimeUtils.calcTimeDiff(bean.getStartTime(), bean.getCurrentTime()));
			setBtnState("即将开抢", getResources().getColor(R.color.font_gray), getResources().getColor(R.color.font_gray));
		} else if ("还有机会".equals(bean.getFruitSaleStatus())) {
			mBuyBtn.setEnabled(false);
			mCountDownTv.setText(bean.getSpikeNumsDesc());
			setBtnState("还有机会", getResources().getColor(R.color.font_gray), getResources().getColor(R.color.font_gray));
		} else {
			mBuyBtn.setEnabled(false);
			// With nothing left to buy, the countdown line is hidden.
			mCountDownTv.setVisibility(View.GONE);
			setBtnState("抢光了", getResources().getColor(R.color.font_gray), getResources().getColor(R.color.font_gray));
		}
	}

	/**
	 * Null or empty hides the whole records section and its title; one to four records are listed
	 * inline with the more row hidden; five or more are listed inline and the more row also shows.
	 * For example, 4 records gives only the inline list.
	 */
	private void checkRecords(List<SpikeInfoBean> list) {
		if (list == null || list.size() == 0) {
			mRecordsContanier.setVisibility(View.GONE);
			mRecordTitle.setVisibility(View.GONE);
		} else if (list.size() < 5) {
			setRecordsListView(list);
			mTextRecords.setVisibility(View.GONE);
		} else {
			setRecordsListView(list);
			mTextRecords.setVisibility(View.VISIBLE);
		}
	}

	private void setRecordsListView(List<SpikeInfoBean> list) {
		mRecordsContanier.setVisibility(View.VISIBLE);
		mRecordTitle.setVisibility(View.VISIBLE);
		// A new adapter is built on each refresh and given the whole list without paging.
		BaseQuickAdapter<SpikeInfoBean> adapter = new BaseQuickAdapter<SpikeInfoBean>(this, mLVRecords, R.layout.item_second_kill_record) {

			@Override
			public void convert(int position, BaseViewHolder helper, SpikeInfoBean item) {
				helper.setText(R.id.tv_spike_name, item.getSpikeName());
				helper.setText(R.id.tv_spike_time, item.getSpikeTime());

			}
		};
		mLVRecords.setAdapter(adapter);
		adapter.pullRefreshNoPage(list);
		// Sized after the rows are set, so its height covers every record.
		MeasureUtils.setListViewHeightBasedOnChildren(mLVRecords);
	}

	/**
	 * Any running timer is cancelled first so two timers never write the same text. The starting
	 * time is shown at once, and the timer then ticks every 1000 ms.
	 */
	private void initCountDownTimer(long time) {
		cancelTimer();
		mCountDownTimer = new MyCountDownTimer(time, 1000);
		setTextStyle(time);
		mCountDownTimer.start();
	}

	private void setBtnState(String btnTxt, int bgcolor, int focusBgColor) {
		mBuyBtn.setText(btnTxt);
		mBuyBtn.setBackgroundColor(bgcolor);
		mBuyBtn.setFocusBackgroundColor(focusBgColor);
	}

	private void submitSecKillFruitHttp() {
		// Without a bean the request is not sent, and a toast asks the user to refresh.
		if (mBean == null) {
			ToastUtils.custom("无法获取商品信息，请重新刷新");
		} else {
			// The quantity is sent as the edit text's string, as the add and minus checks left it.
			ProxyUtils.getHttpProxy().submitSecKillFruit(this, SessionUtils.getSession(), SessionUtils.getMallId(), fruitId,
					mBuyNumEt.getText().toString());
		}
	}

	protected void refreshSubmitSecKillFruit(SubmitShopingCartBean bean) {
		// The whole submit response goes to the order screen under "submitShopCartBean".
		IntentUtils.startAty(this, SubmitSecKillOrderActivity.class, "submitShopCartBean", bean);
	}

	@Override
	public void onClick(View v) {
		// Exceptions from the quantity checks or the buy path are caught here and shown as a toast
		// with their message.
		try {
			switch (v.getId()) {
			case R.id.rl_records_text_container:
				IntentUtils.startAty(this, SecKillRecordListActivity.class, "fruitId", fruitId);
				break;
			case R.id.ibtn_second_kill_minus:
				RuleUtils.checkNumUnValidAndMinusNum(mBuyNumEt);
				break;
			case R.id.ibtn_second_kill_add:
				RuleUtils.checkNumUnValidAndAddNum(mBuyNumEt);
				break;
			case R.id.fancybtn_buy:
				submitSecKillFruit();
				break;
			}
		} catch (Exception e) {
			ToastUtils.custom(e.getMessage());
		}
	}

	private void submitSecKillFruit() {
		try {
			// If the login check throws, the submit is skipped and its message is shown; request
			// code 100 goes with it.
			RuleUtils.checkUnLoginForResult(this, 100);
			submitSecKillFruitHttp();
		} catch (Exception e) {
			ToastUtils.custom(e.getMessage());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// An OK result from a screen opened for result submits the buy with the current quantity.
		if (resultCode == RESULT_OK) {
			submitSecKillFruitHttp();
		}
	}

	/**
	 * Runs when the countdown ends: buying opens with a green, enabled button and the countdown
	 * line hidden.
	 */
	private void onFinishPrepareToIn() {
		setBtnState("疯狂抢购", getResources().getColor(R.color.btn_green_default), getResources().getColor(R.color.btn_green_focus));
		mBuyBtn.setEnabled(true);
		mCountDownTv.setVisibility(View.GONE);
		cancelTimer();
	}

	private void setTextStyle(long time) {
		// TimeUtils splits the remaining milliseconds into day, hour, minute and second parts,
		// which are joined with their unit labels.
		mCountDownTv.setText(TimeUtils.getDeadDay(time) + "天" + TimeUtils.getDeadHour(time) + "小时"
				+ TimeUtils.getDeadMinute(time) + "分钟" + TimeUtils.getDeadSecond(time) + "秒开抢");
	}

	/**
	 * Drops the drawable's callback and clears both the image and the background, so the view
	 * stops holding the drawable.
	 */
	private void releaseImageView(ImageView imageView) {
		Drawable d = imageView.getDrawable();
		if (d != null) {
			d.setCallback(null);
		}
		imageView.setImageDrawable(null);
		imageView.setBackgroundDrawable(null);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		releaseImageView(mHeadImg);
		// Cancelled on destroy so a later tick or finish can't update the views of a finished
		// screen.
		cancelTimer();
	}

	private void cancelTimer() {
		if (mCountDownTimer != null) {
			mCountDownTimer.cancel();
		}
	}

	/**
	 * onTick rewrites the countdown text with the time left, and onFinish opens buying.
	 */
	class MyCountDownTimer extends CountDownTimer {

		public MyCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			onFinishPrepareToIn();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			setTextStyle(millisUntilFinished);
		}

	}

}
