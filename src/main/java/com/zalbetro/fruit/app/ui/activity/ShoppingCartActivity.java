/*
 * Shows the logged-in user's cart with its total price, select-all box and promotion tip, and
 * sends the cart actions through the HTTP proxy: load, select all, delete the selected goods and
 * submit. The server's answers come into the protected refresh methods. A full cart answer
 * replaces shopingCartListBean and redraws through responseHttpData. A single-row answer patches
 * the row at adapter.getPosition() in both the held cart and the adapter's list.
 * shopingCartListBean is shared by selection, deletion and row updates, so a cart must have loaded
 * before those controls are enabled.
 */
package com.zalbetro.fruit.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbetro.fruit.app.FruitApplication;
import com.zalbetro.fruit.app.R;
import com.zalbetro.fruit.app.base.constant.ErrorCode;
import com.zalbetro.fruit.app.base.tools.DialogUtils;
import com.zalbetro.fruit.app.base.tools.IntentUtils;
import com.zalbetro.fruit.app.base.tools.ProxyUtils;
import com.zalbetro.fruit.app.base.tools.SessionUtils;
import com.zalbetro.fruit.app.base.tools.ToastUtils;
import com.zalbetro.fruit.app.service.entity.FruitGoodsInfoBean;
import com.zalbetro.fruit.app.service.entity.ShopCartOperationBean;
import com.zalbetro.fruit.app.service.entity.ShopingCartListBean;
import com.zalbetro.fruit.app.service.entity.SubmitShopingCartBean;
import com.zalbetro.fruit.app.ui.adapter.ShopingCartAdapter;
import com.zalbetro.fruit.app.ui.base.BaseActivity;
import com.zalbetro.fruit.app.ui.widget.FancyButton;
import com.zalbetro.fruit.app.ui.widget.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;

/**
 * 功能：购物车展示页
 */
public class ShoppingCartActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 商品列表
     */
    private XListView xLvShopCart;
    /**
     * 删除按钮
     */
    private ImageView ivDelete;
    /**
     * 复选框
     */
    private CheckBox checkBox;
    /**
     * 总金额
     */
    private TextView tvSumPrice;
    /**
     * 提交订单按钮
     */
    private FancyButton btnSubmit;
    /**
     * 立即登录
     */
    private TextView tvLogin;
    /**
     * 登录布局
     */
    private LinearLayout llLogin;
    /**
     * 未登录页面展示布局
     */
    private LinearLayout llNoGoodsOrNoLogin;
    /**
     * 无商品时页面展示
     */
    private LinearLayout llNoGoods;
    /**
     * 回到首页按钮
     */
    private ImageButton ibtnGoHome;
    /**
     * 满减优惠标签
     */
    private TextView tvFavoutTip;

    /**
     * 购物车数据
     */
    private ShopingCartListBean shopingCartListBean;

    /**
     * 适配器
     */
    private ShopingCartAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.onCreateView(R.layout.activity_shopping_cart);
    }

    @Override
    protected void findWidgets() {
        xLvShopCart = findView(R.id.xlv_shoping_cart);
        ivDelete = findView(R.id.iv_shoping_cart_delete);
        checkBox = findView(R.id.ch_shoping_cart);
        tvSumPrice = findView(R.id.tv_shoping_cart_sum_money);
        btnSubmit = findView(R.id.btn_shoping_cart_submit);
        tvLogin = findView(R.id.tv_shoping_cart_login);
        llLogin = findView(R.id.ll_login);
        llNoGoodsOrNoLogin = findView(R.id.ll_shoping_cart_no_login);
        llNoGoods = findView(R.id.ll_shopcart_no_goods);
        ibtnGoHome = findView(R.id.ibtn_go_home);
        tvFavoutTip = findView(R.id.tv_shopcart_discount_tip);

        // The adapter is built with xLvShopCart, so it can only be created after the list view has
        // been found.
        initAdpter();
    }

    @Override
    protected void initComponent() {

        // asyncRetrive loads the whole cart in one request, so both pull gestures of the list are
        // switched off.
        xLvShopCart.setPullLoadEnable(false);
        xLvShopCart.setPullRefreshEnable(false);
    }

    @Override
    protected void initListener() {
        // 设置 Adapter 的滑动监听器, 第二个 false 为：手指拖动时是否加载图片， 第三个 true 为：猛的滑动时是否需要加载
        xLvShopCart.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true));
        ibtnGoHome.setOnClickListener(this);
        ivDelete.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
        // The box's own toggle is not trusted: refreshShopGoodSelectedAll sets it again from the
        // server's isAllChecked.
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                asyncDoAllSelected();
            }
        });

        xLvShopCart.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ShopingCartListBean.ShopingCartBean bean = (ShopingCartListBean.ShopingCartBean) parent.getAdapter().getItem(position);

                IntentUtils.startAty(ShoppingCartActivity.this, BuyDetailActivity.class, "fruitId", bean.getFruitId());
            }
        });

        // This must come after the setOnClickListener calls, because Android's setOnClickListener
        // makes a view clickable again. The controls stay off until responseHttpData sees a cart
        // that is not empty.
        doEnable(false);
    }

    @Override
    public void asyncRetrive() {
        try {
            // A logged-in user gets the login prompt hidden and a cart request for the session and
            // mall. A logged-out user gets the no-login layout and no list. Any exception is shown
            // as a toast.
            if (SessionUtils.isLogin()) {
                llLogin.setVisibility(View.GONE);
                ProxyUtils.getHttpProxy().getMyShopCartList(this, SessionUtils.getSession(), SessionUtils.getMallId());
            } else {
                llNoGoodsOrNoLogin.setVisibility(View.VISIBLE);
                xLvShopCart.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            ToastUtils.custom(e.getMessage());
        }
    }

    @Override
    protected void showErrorMessage(Integer errorCode, String errorMessage) {
        // The base class handles the message first. Then three groups of codes get their own
        // handling: 6014 empties the cart view, 6035 and 6037 ask for a refresh, and 6020 rolls
        // back a quantity.
        super.showErrorMessage(errorCode, errorMessage);

        if (errorCode == ErrorCode.ERROR_CODE_6014) {
            adapter.clearData();
            llNoGoodsOrNoLogin.setVisibility(View.VISIBLE);
            llNoGoods.setVisibility(View.VISIBLE);
            xLvShopCart.setVisibility(View.GONE);
        }

        if (errorCode == ErrorCode.ERROR_CODE_6035 || errorCode == ErrorCode.ERROR_CODE_6037) {
            DialogUtils.showShopCartRefreshDialog(this);
        }

        if (errorCode == ErrorCode.ERROR_CODE_6020) {
            // This undoes a failed quantity edit by writing the adapter's previous number back
            // into the edited row. refreshShopGoodsNums is the success counterpart and uses the
            // current number.
            upDateByNum(adapter.getPosition(), adapter.getPreviousSelectNum());
        }
    }

    /**
     * A full cart answer: the tip is redrawn, then the whole list through responseHttpData.
     */
    protected void refreshShopCartData(ShopingCartListBean shopingCartListBean) {
        this.shopingCartListBean = shopingCartListBean;

        refreshFavourTip(shopingCartListBean.getFavourTip());

        responseHttpData(shopingCartListBean);
    }

    private void refreshFavourTip(String favourTip) {
        // A null or empty tip hides the label, so an old tip never stays on screen.
        if (StringUtils.isNotEmpty(favourTip)) {
            tvFavoutTip.setVisibility(View.VISIBLE);
            tvFavoutTip.setText(favourTip);
        } else {
            tvFavoutTip.setVisibility(View.GONE);
        }
    }

    /**
     * 设置各操作控件是否可点击
     *
     * @param enable
     */
    private void doEnable(boolean enable) {
        checkBox.setClickable(enable);
        ivDelete.setClickable(enable);
        xLvShopCart.setClickable(enable);
        btnSubmit.setClickable(enable);
    }

    /**
     * 初始化适配器
     */
    private void initAdpter() {
        adapter = new ShopingCartAdapter(this, xLvShopCart);
        xLvShopCart.setAdapter(adapter);
    }

    /**
     * 网络请求 设置全选
     */
    private void asyncDoAllSelected() {
        // Only the session and mall id are sent. The resulting selection comes back in
        // refreshShopGoodSelectedAll.
        ProxyUtils.getHttpProxy().updateShopCartAllChecked(this, SessionUtils.getSession(), SessionUtils.getMallId());
    }

    /**
     * 设置全选是否成功
     *
     * @param bean
     */
    protected void refreshShopGoodSelectedAll(ShopCartOperationBean bean) {
        refreshFavourTip(bean.getFavourTip());
        tvSumPrice.setText("￥" + bean.getSumPrice());

        // The box takes the server's value first, and every row then copies the box. For example,
        // isAllChecked false leaves every held row unchecked.
        checkBox.setChecked(bean.isAllChecked());

        for (int i = 0; i < shopingCartListBean.getCartList().size(); i++) {
            shopingCartListBean.getCartList().get(i).setChecked(checkBox.isChecked());
        }

        // The rows are redrawn after the held cart changes, so the adapter's rows must read those
        // same objects for the new checks to show.
        adapter.notifyDataSetChanged();
    }

    /**
     * 删除选中的商品
     */
    public void asyncDoDelete() {
        // Joins the ids of the checked goods with commas. For example, ids 12 and 15 build
        // "12,15," and the trailing comma is then cut to give "12,15". onClick opens the confirm
        // dialog only when at least one good is checked.
        String fruitId = "";
        for (int i = 0; i < doSelectedGoods().size(); i++) {
            fruitId = fruitId + doSelectedGoods().get(i).getFruitId() + ",";
        }
        // This needs at least one selected good, since an empty string has no last character to
        // remove.
        fruitId = fruitId.substring(0, fruitId.length() - 1);
        Log.i("grage", fruitId);

        ProxyUtils.getHttpProxy().deleteShopCartGoods(this, SessionUtils.getSession(), fruitId);
    }

    /**
     * The server returns the remaining cart after a delete, so it is drawn the same way as a fresh
     * load.
     */
    protected void refreshDeleteResult(ShopingCartListBean shopingCartListBean) {
        refreshFavourTip(shopingCartListBean.getFavourTip());
        responseHttpData(shopingCartListBean);
    }

    private void responseHttpData(ShopingCartListBean shopingCartListBean) {
        this.shopingCartListBean = shopingCartListBean;

        // The item count arrives as a string. Exactly "0" switches to the empty state: controls
        // off, rows cleared, total "￥0.00", stored count "0", and the no-goods layouts shown
        // instead of the list.
        if (TextUtils.equals(shopingCartListBean.getCartDotNum(), "0")) {
            doEnable(false);
            adapter.clearData();
            tvSumPrice.setText("￥0.00");
            checkBox.setChecked(false);
            SessionUtils.putCartCount("0");

            setVisibale(View.VISIBLE, View.VISIBLE, View.GONE);

        } else {
            // A cart that is not empty enables the controls, shows the list and refills the
            // adapter. The stored cart count and the total come from the same answer.
            doEnable(true);
            setVisibale(View.GONE, View.GONE, View.VISIBLE);
            xLvShopCart.setClickable(true);

            adapter.pullRefresh(shopingCartListBean.getCartList());
            SessionUtils.putCartCount(shopingCartListBean.getCartDotNum());
            tvSumPrice.setText("￥" + shopingCartListBean.getSumPrice());
        }
        // This runs in both branches and runs last, so the server's isAllChecked overrides the
        // false set for an empty cart.
        checkBox.setChecked(shopingCartListBean.isAllChecked());
    }

    /**
     * The arguments are, in order, the outer no-login/no-goods container, the inner no-goods
     * layout and the list.
     */
    private void setVisibale(int llNoLogin, int llVisibale, int xlvVisibale) {
        llNoGoodsOrNoLogin.setVisibility(llNoLogin);
        llNoGoods.setVisibility(llVisibale);
        xLvShopCart.setVisibility(xlvVisibale);
    }

    /**
     * 更改商品数量
     *
     * @param bean
     */
    protected void refreshShopGoodsNums(ShopCartOperationBean bean) {
        // A quantity change succeeded: tip, total and cart count come from the server, and the
        // adapter's current number is written into the edited row.
        refreshFavourTip(bean.getFavourTip());
        tvSumPrice.setText("￥" + bean.getSumPrice());

        SessionUtils.putCartCount(bean.getCartDotNum());
        upDateByNum(adapter.getPosition(), adapter.getCurrentSelectNum());
    }

    /**
     * 更改商品选中状态
     *
     * @param bean
     */
    protected void refreshShopGoodsState(ShopCartOperationBean bean) {
        // Only the row at adapter.getPosition() changes, taking the server's isChecked. The
        // select-all box follows the server's isAllChecked.
        refreshFavourTip(bean.getFavourTip());
        tvSumPrice.setText("￥" + bean.getSumPrice());
        checkBox.setChecked(bean.isAllChecked());
        upDateByChecked(adapter.getPosition(), bean.isChecked());
    }

    /**
     * 提交购物车刷新数据
     *
     * @param bean
     */
    protected void refreshSubmitShopingCart(SubmitShopingCartBean bean) {
        // Orders with a full-cut or full-gift discount go to the discount order page, and all
        // others go to the ordinary one. Both pages get the answer under "submitShopCartBean".
        if (bean.isFullCutOrFullSent())
            IntentUtils.startAty(this, SubmitDiscountOrderActivity.class, "submitShopCartBean", bean);
        else
            IntentUtils.startAty(this, SubmitOrdinaryOrderActivity.class, "submitShopCartBean", bean);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_shoping_cart_delete://删除商品
                // Deleting with nothing selected only shows a toast. Otherwise the confirm dialog
                // decides whether the delete goes ahead.
                if (doSelectedGoods().size() == 0) {
                    ToastUtils.custom("请选择要删除的商品");
                } else {
                    DialogUtils.showConfirmDialog(this);//删除确认对话框
                }
                break;
            case R.id.tv_shoping_cart_login://立即登录
                // Request code 500 is matched in onActivityResult so that a successful login
                // reloads the cart.
                IntentUtils.startAtyForResult(this, VerifyActivity.class, 500);
                break;
            case R.id.ibtn_go_home://回到首页
                FruitApplication.closeSeries(MainActivity.class);
                break;
            case R.id.btn_shoping_cart_submit: //提交购物车请求

                if (doSelectedGoods().size() == 0) {
                    ToastUtils.custom("请选择要购买的商品");
                } else {
                    // No item list is sent here, only the session, the mall id and a fixed flag.
                    // The order page is opened later from refreshSubmitShopingCart.
                    ProxyUtils.getHttpProxy().submitShopingCart(this, SessionUtils.getSession(), SessionUtils.getMallId(), "1");
                }
                break;
        }
    }

    /**
     * 判断有哪些商品被选中
     *
     * @return
     */
    public ArrayList<FruitGoodsInfoBean> doSelectedGoods() {
        // A new list is built on each call from the checked rows of the held cart. Each row's buy
        // count is turned into a string, and an empty list means nothing is selected.
        ArrayList<FruitGoodsInfoBean> goodsInfoBeans = new ArrayList<>();

        for (ShopingCartListBean.ShopingCartBean bean : shopingCartListBean.getCartList()) {
            if (bean.isChecked()) {

                FruitGoodsInfoBean fBean = new FruitGoodsInfoBean();
                fBean.setBuyNums(bean.getBuyNum() + "");
                fBean.setFruitId(bean.getFruitId());
                fBean.setFruitPrice(bean.getPresentPrice());
                fBean.setFruitName(bean.getFruitName());
                fBean.setSpecification(bean.getSpecification());

                goodsInfoBeans.add(fBean);
            }
        }
        return goodsInfoBeans;
    }

    /**
     * 更改选中状态
     *
     * @param pos
     * @param flag
     */
    private void upDateByChecked(int pos, boolean flag) {
        // Both the held cart and the adapter's own list are updated, so doSelectedGoods and the
        // drawn row agree.
        shopingCartListBean.getCartList().get(pos).setChecked(flag);
        adapter.getShopingCartBeans().get(pos).setChecked(flag);
        adapter.notifyDataSetChanged();
    }

    /**
     * 更改商品数量
     *
     * @param pos
     * @param num
     */
    private void upDateByNum(int pos, String num) {
        shopingCartListBean.getCartList().get(pos).setBuyNum(num);
        adapter.getShopingCartBeans().get(pos).setBuyNum(num);
        adapter.notifyDataSetChanged();
        // The adapter's popups are closed once the number has been written into the row.
        adapter.hidePopWindows();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from request 500 reloads the cart. Other results and request
        // codes are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 500://验证成功后再次请求
                    asyncRetrive();
                    break;
            }
        }
    }
}
