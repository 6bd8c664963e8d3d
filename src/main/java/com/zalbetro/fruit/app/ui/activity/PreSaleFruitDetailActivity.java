/*
 * Shows one pre-sale fruit's details and lets the user choose a quantity and pay a deposit for it.
 * The BaseActivity hooks findWidgets, initComponent, initListener and excuteOther set up the views
 * and the quantity dialog. asyncRetrive asks the HTTP proxy for the detail using the "fruitId"
 * extra, and refreshPreSaleFruitDetail stores the returned bean. The main image reload, the lazily
 * loaded detail page and the deposit request all read that bean. The quantity lives in a
 * non-focusable edit box, changed by the plus/minus buttons or by a dialog whose confirm hands its
 * value back. Paying first runs a login check; the request is then sent directly, or again from
 * onActivityResult on RESULT_OK, and a successful submission opens PayOrderActivity.
 */
package com.zalbetro.fruit.app.ui.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.pay.OrderInfoBean;
import com.zalbetro.fruit.app.R;
import com.zalbetro.fruit.app.base.constant.ErrorCode;
import com.zalbetro.fruit.app.base.tools.DialogUtils;
import com.zalbetro.fruit.app.base.tools.IntentUtils;
import com.zalbetro.fruit.app.base.tools.ParamUtils;
import com.zalbetro.fruit.app.base.tools.ProxyUtils;
import com.zalbetro.fruit.app.base.tools.RuleUtils;
import com.zalbetro.fruit.app.base.tools.SessionUtils;
import com.zalbetro.fruit.app.base.tools.SystemUtils;
import com.zalbetro.fruit.app.base.tools.ToastUtils;
import com.zalbetro.fruit.app.service.entity.PreSaleFruitDetailBean;
import com.zalbetro.fruit.app.ui.base.BaseActivity;
import com.zalbetro.fruit.app.ui.widget.FancyButton;
import com.zalbetro.fruit.app.ui.widget.ScrollViewContainer;
import com.zalbetro.fruit.app.ui.widget.SmartImageView;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class PreSaleFruitDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Stays null until refreshPreSaleFruitDetail runs. onResume, the second-view listener and
     * payDepositByHttp check it for null first; setBtnAndTextStatus reads it without a check and
     * relies on being called after it is set.
     */
    private PreSaleFruitDetailBean fruitDetailBean;
    // 三级滚动布局中的第一个拉伸
    private ScrollViewContainer mScrollViewContainer;
    // 选择的份数
    private EditText mBuyNumEt;
    /**
     * Its text, colours and enabled state come from setAddBtnState, which is called by
     * setBtnAndTextStatus for the three known sale states and by showErrorMessage for error 6037.
     */
    private FancyButton mPayDepositBtn;
    // 原价
    private TextView mOrignalPriceTxt;
    // 商品名称
    private TextView mFruitNameTxt;
    // 预售价
    private TextView mPresentPriceTxt;
    // 货品
    private TextView mProductNameTxt;
    // 产地
    private TextView mProductAreaTxt;
    // 规格
    private TextView mSpecificationTxt;
    // 食用方法
    private TextView mUseageModeTxt;
    // 保存方法
    private TextView mStorageModeTxt;
    // 详细图文
    private WebView mDetailWebView;
    // 水果图片
    private SmartImageView mHeadImg;
    // 减少份数按钮
    private ImageView mMinusImg;
    // 增加份数按钮
    private ImageView mAddImg;
    // 定金
    private TextView mDepositFeeTv;
    // 可购买份额
    private TextView mNumDescTv;
    // 顶部的商品规格
    private TextView mTopSpecificationTv;
    // 付尾款时间
    private TextView mPayFinalDescTv;
    // 订单详情内容
    private LinearLayout mPreSaleDetailDescLl;
    // 预售规则
    private TextView mPreSaleDetailRulesTv;
    // 点击数量时出现的pop界面
    private Dialog mNumDialog;
    // 确认修改商品数量
    private FancyButton mPopFbtnConfirm;
    // 取消修改商品数量
    private FancyButton mPopFbtnCancel;
    // 修改数量界面的增加减少和显示按钮
    private ImageButton mPopAddIbtn;
    private ImageButton mPopMinusIbtn;
    /**
     * Holds the draft quantity while the dialog is open. It is copied from mBuyNumEt when the
     * dialog opens, and it only reaches mBuyNumEt through checkNumUnValidAndSetOne on confirm, so
     * cancelling leaves the real quantity unchanged.
     */
    private EditText mPopBuyNumsEt;

    /**
     * 刷新加载进来的图片的前置方法
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The bean is null on the first resume, before the detail request has returned, so only
        // later resumes reload the image. Unlike the first load, this reload passes no placeholder
        // drawables.
        if (fruitDetailBean != null) {
            mHeadImg.setImageUrl(fruitDetailBean.getFruitMainImgUrl());
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.onCreateView(R.layout.activity_pre_sale_fruit_detail);
    }

    /**
     * 找到所有控件
     */
    @Override
    protected void findWidgets() {
        mScrollViewContainer = findView(R.id.sc_pre_sale_buy_container);
        mPayDepositBtn = findView(R.id.fancybtn_pre_sale_pay_deposit);
        mBuyNumEt = findView(R.id.et_pre_sale_buy_add_num);
        mOrignalPriceTxt = findView(R.id.tv_pre_sale_orignal_price);
        mFruitNameTxt = findView(R.id.tv_pre_sale_fruit_name);
        mPresentPriceTxt = findView(R.id.tv_pre_sale_present_price);
        mProductNameTxt = findView(R.id.tv_pre_sale_product_name);
        mProductAreaTxt = findView(R.id.tv_pre_sale_product_area);
        mSpecificationTxt = findView(R.id.tv_pre_sale_fruit_specification);
        mUseageModeTxt = findView(R.id.tv_pre_sale_useage_mode);
        mStorageModeTxt = findView(R.id.tv_pre_sale_storage_mode);
        mDetailWebView = findView(R.id.wv_buy_webview);
        mHeadImg = findView(R.id.iv_pre_sale_detail_main);
        mMinusImg = findView(R.id.ibtn_pre_sale_shoping_minus);
        mAddImg = findView(R.id.ibtn_pre_sale_shoping_add);
        mDepositFeeTv = findView(R.id.tv_pre_sale_deposit_fee);
        mNumDescTv = findView(R.id.tv_pre_sale_num_desc);
        mTopSpecificationTv = findView(R.id.tv_pre_sale_top_fruit_specification);
        mPayFinalDescTv = findView(R.id.tv_pre_sale_pay_final_desc);
        mPreSaleDetailDescLl = findView(R.id.ll_pre_sale_detail_desc);
        mPreSaleDetailRulesTv = findView(R.id.tv_pre_sale_rules);
        // 视图中单独引入的一个布局，具有编辑功能那个pop
        initNumDiolog();
    }

    /**
     * 对某些界面组建进行设置
     */
    @Override
    protected void initComponent() {
        // 将编辑框设置不可编辑
        mBuyNumEt.setFocusable(false);
        // 详细图片是一个网页显示
        // 详细图片的加载
        mDetailWebView.setWebViewClient(new WebViewClient() {
            // Returning false keeps links tapped inside the detail page loading in this WebView
            // rather than handing them to another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });
        WebSettings webSetting = mDetailWebView.getSettings();
        // 不让它会自动将第一个高亮的连接获得初始焦点。不设置的话，会导致页面有第一项自动高亮显示的效果
        webSetting.setNeedInitialFocus(false);
        webSetting.setSupportZoom(true);
        webSetting.setAppCacheEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
        // On API 19 and above the page is fitted to the screen width with a wide viewport and
        // overview mode; older versions use the single-column layout algorithm instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 将图片调整到适合webview的大小
            webSetting.setUseWideViewPort(true);
            // 缩放至屏幕的大小
            webSetting.setLoadWithOverviewMode(true);
        } else {
            // 解决不能适配分辨率的问题
            webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        }
    }

    /**
     * 对界面中的控件都添加监听
     */
    @Override
    protected void initListener() {
        // Every click on this screen, and on the popup views wired in initListener(View), goes to
        // the single onClick switch keyed by view id.
        mMinusImg.setOnClickListener(this);
        mAddImg.setOnClickListener(this);
        mPayDepositBtn.setOnClickListener(this);
        mBuyNumEt.setOnClickListener(this);
        mPreSaleDetailRulesTv.setOnClickListener(this);
        // 对当前ScrollView中的监听
        mScrollViewContainer.setOnSecondViewShowListener(new ScrollViewContainer.OnSecondViewShowListener() {
            // The detail page is loaded lazily when the container reveals its second view. It is
            // loaded only once, because getUrl is empty only before the first loadUrl. If the view
            // is revealed before the bean arrives, or the bean has no detail URL, nothing loads
            // until the view is shown again.
            @Override
            public void onSecondViewShow() {
                // 当前网页未加载时加载
                if (fruitDetailBean != null && StringUtils.isNotEmpty(fruitDetailBean.getFruitDetailImgUrl())
                        && StringUtils.isEmpty(mDetailWebView.getUrl())) {
                    mDetailWebView.loadUrl(fruitDetailBean.getFruitDetailImgUrl());
                }
            }
        });
    }

    /**
     * 其他需要特殊选择的组建
     */
    @Override
    protected void excuteOther() {
        // 对原来的原价加系统横线。
        mOrignalPriceTxt.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
    }

    /**
     * 从网络中取出数据所用到的方法拆分开
     */
    @Override
    protected void asyncRetrive() {
        // The id comes from the "fruitId" extra that PreSaleFruitListActivity puts on the item
        // click, and it is passed to the proxy as-is.
        String fruitId = getIntent().getStringExtra("fruitId");
        ProxyUtils.getHttpProxy().getPreSaleFruitDetail(this, fruitId);
    }

    /**
     * 出现加载失败时的回调方法
     */
    @Override
    protected void retryRetrive() {
        // A retry reissues the same detail request with the same intent extra.
        asyncRetrive();
    }

    /**
     * 加载当前界面的详细内容
     * 
     * @param fruitDetailBean
     */
    protected void refreshPreSaleFruitDetail(PreSaleFruitDetailBean fruitDetailBean) {
        // The bean is stored before any view is filled, so handlers that run later see the same
        // data that is on screen. The top specification drops the first three characters of the
        // specification; for example, a 10-character specification shows characters 4 to 10.
        this.fruitDetailBean = fruitDetailBean;
        // 水果主图片,图片缓存失败替换的图片
        mHeadImg.setImageUrl(this.fruitDetailBean.getFruitMainImgUrl(), R.drawable.loading_big, R.drawable.loading_big);
        // 水果姓名数据填充
        mFruitNameTxt.setText(fruitDetailBean.getFruitName());
        // 水果原价填充
        mOrignalPriceTxt.setText(fruitDetailBean.getOriginalPrice());
        // 水果预售价填充
        mPresentPriceTxt.setText(fruitDetailBean.getPresentPrice());
        // 商品名称填充
        mProductNameTxt.setText(fruitDetailBean.getProductName());
        // 商品产地
        mProductAreaTxt.setText(fruitDetailBean.getProductArea());
        // 商品规格
        mSpecificationTxt.setText(fruitDetailBean.getSpecification());
        // 食用方法
        mUseageModeTxt.setText(fruitDetailBean.getUsageMode());
        // 保存方法
        mStorageModeTxt.setText(fruitDetailBean.getStorageMode());
        // 商品定金
        mDepositFeeTv.setText(fruitDetailBean.getDepositFee());
        // 可购买的份额额度
        mNumDescTv.setText(fruitDetailBean.getPreSaleNumDesc());
        // 顶部的商品规格
        mTopSpecificationTv.setText(fruitDetailBean.getSpecification().substring(3));
        // 付尾款的时间
        mPayFinalDescTv.setText(fruitDetailBean.getPreSalePayFinalPay());
        // 若以前存在内容，则清楚所有的内容
        this.mPreSaleDetailDescLl.removeAllViews();
        // The container is cleared just above, so a repeated refresh (such as a retry) does not
        // duplicate rows. Each non-empty text then adds one row, in the fixed order pay
        // description, failure description, general description.
        if (StringUtils.isNotEmpty(fruitDetailBean.getPreSalePayDesc())) {
            addInfo(fruitDetailBean.getPreSalePayDesc());
        }
        if (StringUtils.isNotEmpty(fruitDetailBean.getPreSaleFailDesc())) {
            addInfo(fruitDetailBean.getPreSaleFailDesc());
        }
        if (StringUtils.isNotEmpty(fruitDetailBean.getPreSaleDesc())) {
            addInfo(fruitDetailBean.getPreSaleDesc());
        }
        // Runs last because it reads the sale status from the bean that was just stored.
        setBtnAndTextStatus();
    }

    /**
     * 样式复用
     * 
     * @param preSaleDesc
     */
    private void addInfo(String preSaleDesc) {
        // The layout is inflated with a null parent, so its root must be a TextView for the cast
        // to work. Its XML layout_ attributes are not applied, so addView gives the row the
        // LinearLayout's default layout params.
        TextView tView = (TextView) LayoutInflater.from(this).inflate(R.layout.panel_order_detail_delivery_info, null);
        tView.setText(preSaleDesc);
        tView.setTextColor(getResources().getColor(R.color.font_light_black));
        this.mPreSaleDetailDescLl.addView(tView);
    }

    /**
     * 设置当前界面的部份内容为上下架状态
     */
    private void setBtnAndTextStatus() {
        // Only three exact status strings are handled: sold out and ended both turn the button
        // gray and disable it, and pay-now turns it green and enables it. Any other status leaves
        // the button as the layout or an earlier call left it.
        if (fruitDetailBean.getFruitSaleStatus().equals("已售罄")) {
            // 设置付定金的按钮
            setAddBtnState("已售罄", getResources().getColor(R.color.font_gray),
                    getResources().getColor(R.color.font_gray));
            mPayDepositBtn.setEnabled(false);
        } else if (fruitDetailBean.getFruitSaleStatus().equals("立即付定金")) {
            // 设置付定金的按钮
            setAddBtnState("立即付定金", getResources().getColor(R.color.btn_green_default),
                    getResources().getColor(R.color.btn_green_focus));
            mPayDepositBtn.setEnabled(true);
            // 预售中就不用设置文字什么的啦
        } else if (fruitDetailBean.getFruitSaleStatus().equals("已结束")) {
            // 设置付定金的按钮
            setAddBtnState("已结束", getResources().getColor(R.color.font_gray), getResources().getColor(R.color.font_gray));
            mPayDepositBtn.setEnabled(false);
        }
    }

    /**
     * 设置按钮内容和按钮颜色
     * 
     * @param btnTxt
     * @param bgcolor
     * @param focusBgColor
     */
    private void setAddBtnState(String btnTxt, int bgcolor, int focusBgColor) {
        // Sets only the text, the normal colour and the focused colour, never the enabled state;
        // every caller sets enabled itself right after.
        mPayDepositBtn.setText(btnTxt);
        mPayDepositBtn.setBackgroundColor(bgcolor);
        mPayDepositBtn.setFocusBackgroundColor(focusBgColor);
    }

    /**
     * 预售商品下定中
     * 
     * @param orderInfoBean
     */
    protected void refreshSubmitPreSaleDepositPay(OrderInfoBean orderInfoBean) {
        // The quantity dialog is dismissed first. The order id is saved in the session, and the
        // whole bean is passed to PayOrderActivity under the "orderInfo" extra.
        hideDialog();
        // 将当前订单的ID存储起来，支付完成后的界面需要
        SessionUtils.putCurrentOrderId(orderInfoBean.getOrderId());
        IntentUtils.startAty(this, PayOrderActivity.class, "orderInfo", orderInfoBean);
    }

    /**
     * 支付订金
     */
    private void payPreSaleDeposit() {
        try {
            // Uses request code 100. If the check throws, its message is shown as a toast and no
            // request is sent; otherwise the deposit request goes out right away.
            RuleUtils.checkUnLoginForResult(this, 100);
            payDepositByHttp();
        } catch (Exception e) {
            ToastUtils.custom(e.getMessage());
        }
    }

    /**
     * 通过网络去获取支付结构
     */
    private void payDepositByHttp() {
        // The request sends the session, the fixed value "1", the fruit id, the quantity text
        // exactly as shown in mBuyNumEt (not parsed), and the mall id.
        if (fruitDetailBean == null) {
            ToastUtils.custom("无法获取商品信息，请重新刷新");
        } else {
            ProxyUtils.getHttpProxy().submitPreSaleDepositPay(this, SessionUtils.getSession(), "1",
                    fruitDetailBean.getFruitId(), mBuyNumEt.getText().toString(), SessionUtils.getMallId());
        }
    }

    /**
     * 当加载页面发生错误的时候需要进行的处理过程
     * 
     * @param errorCode
     */
    @Override
    protected void showErrorMessage(Integer errorCode, String errorMessage) {
        // The base handling runs first. The two code checks are independent: 6010 opens the
        // pre-sale list, and 6037 marks the button sold out and disables it. The session check
        // then receives every code.
        super.showErrorMessage(errorCode, errorMessage);
        if (ErrorCode.ERROR_CODE_6010 == errorCode) {
            IntentUtils.startAty(this, PreSaleFruitListActivity.class);
        }
        if (ErrorCode.ERROR_CODE_6037 == errorCode) {
            setAddBtnState("已售罄", getResources().getColor(R.color.font_gray), getResources().getColor(R.color.font_gray));
            mPayDepositBtn.setEnabled(false);
        }
        RuleUtils.checkSessionInValidForResult(this, errorCode);
    }

    /**
     * 当前界面的所有点击事件的监听方法
     * 
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Any exception thrown while handling a click, including one from the RuleUtils helpers,
        // is shown as a toast with its message instead of propagating.
        try {
            switch (v.getId()) {
            // 预售规则
                case R.id.tv_pre_sale_rules:
                    List<ParamUtils.NameValue> urlParams = ParamUtils.build()
                            .put("URL", "https://presale.example:8088/preSaleRule").put("title", "预售规则").create();
                    IntentUtils.startAty(this, WebViewActivity.class, urlParams);
                    break;
                // 减少份数按钮
                case R.id.ibtn_pre_sale_shoping_minus:
                    RuleUtils.checkNumUnValidAndMinusNum(mBuyNumEt);
                    break;
                case R.id.et_pre_sale_buy_add_num:
                    // 当前界面点击编辑框
                    showDialog();
                    // The dialog starts from the current quantity with its text selected, so
                    // typing replaces the value; the keyboard is then opened on the dialog's edit
                    // box.
                    mPopBuyNumsEt.setText(mBuyNumEt.getText());
                    SystemUtils.selectEditContent(mPopBuyNumsEt);
                    SystemUtils.openKeybord(mPopBuyNumsEt, this);
                    break;
                // 增加份数按钮
                case R.id.ibtn_pre_sale_shoping_add:
                    RuleUtils.checkNumUnValidAndAddNum(mBuyNumEt);
                    break;
                // 加入订金按钮
                case R.id.fancybtn_pre_sale_pay_deposit:
                    payPreSaleDeposit();
                    break;
                // popwindow
                case R.id.ibtn_shoping_pop_minus:
                    RuleUtils.checkNumUnValidAndMinusNum(mPopBuyNumsEt);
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
                    // The keyboard is closed through the window token of the view that has focus
                    // in the dialog, before the dialog is hidden.
                    SystemUtils.closeKeybord(mNumDialog.getCurrentFocus().getWindowToken(), this);
                    hideDialog();
                    break;
                case R.id.fbtn_shoping_cart_pop_confirm:
                    // This branch does not dismiss the dialog itself. It passes both edit boxes
                    // and the dialog to checkNumUnValidAndSetOne.
                    SystemUtils.closeKeybord(mNumDialog.getCurrentFocus().getWindowToken(), this);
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is not checked, so any result with RESULT_OK, including the one from the
        // login started with code 100, resends the deposit request.
        if (resultCode == RESULT_OK) {
            payDepositByHttp();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 弹出Pop中的内容
     */
    @SuppressLint("InflateParams")
    private void initNumDiolog() {
        // Order matters: the dialog is created and given the view, then initView fills the popup
        // fields, and only then can initListener(View) attach listeners to those fields. Runs from
        // findWidgets.
        View popView = LayoutInflater.from(this).inflate(R.layout.pannel_pop_change_nums, null);
        initDialog(popView);
        initView(popView);
        initListener(popView);
    }

    /**
     * 找到pop中的所有布加
     * 
     * @param view
     */
    private void initView(View view) {
        mPopFbtnCancel = view.findViewById(R.id.fbtn_shoping_cart_pop_cacel);
        mPopFbtnConfirm = view.findViewById(R.id.fbtn_shoping_cart_pop_confirm);
        mPopAddIbtn = view.findViewById(R.id.ibtn_shoping_pop_add);
        mPopMinusIbtn = view.findViewById(R.id.ibtn_shoping_pop_minus);
        mPopBuyNumsEt = view.findViewById(R.id.et_shoping_good_pop_num);
    }

    /**
     * 监听弹出Pop中的内容
     * 
     * @param view
     */
    private void initListener(View view) {
        mPopFbtnCancel.setOnClickListener(this);
        mPopFbtnConfirm.setOnClickListener(this);
        mPopAddIbtn.setOnClickListener(this);
        mPopMinusIbtn.setOnClickListener(this);
        mPopBuyNumsEt.setOnClickListener(this);
    }

    /**
     * 设置主要的PopWindow
     * 
     * @param view
     */
    private void initDialog(View view) {
        // A touch outside the dialog does not close it, but the back key does.
        mNumDialog = DialogUtils.createDialog(this, R.style.Dialog_Common);
        mNumDialog.setContentView(view);
        mNumDialog.setCanceledOnTouchOutside(false);
        mNumDialog.setCancelable(true);
    }

    private void hideDialog() {
        mNumDialog.dismiss();
    }

    private void showDialog() {
        mNumDialog.show();
    }

    /**
     * 资源释放回收
     * 
     * @param imageView
     */
    private void releaseImageView(ImageView imageView) {
        // The drawable's callback is cleared so it no longer points at the view; then both the
        // image and the background are removed. onDestroy does this for the main image after
        // super.onDestroy.
        Drawable d = imageView.getDrawable();
        if (d != null)
            d.setCallback(null);
        imageView.setImageDrawable(null);
        imageView.setBackgroundDrawable(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseImageView(mHeadImg);
    }
}
