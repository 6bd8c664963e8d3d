/*
 * Builds the home screen for the selected mall: a rotating banner pager, a fruit grid, a list of
 * recommendation images, shortcut entries and a cart badge. asyncRetrive requests home data for
 * the session's mall id. refreshSpecificHomeInfo takes the HomeBean, keeps it in the homeBean
 * field that grid clicks read by position, copies mall and user values into SessionUtils, and
 * refills both adapters. The banner scheduler is stopped before a new pager adapter is set and
 * restarted after the indicator is bound. onPause stops it, and onResume restarts it only once the
 * pager has an adapter. Choosing another mall goes through MallListActivity under request code
 * 400, and the result updates the session and fetches data for the new mall.
 */
package com.zalbetro.fruit.app.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalbetro.fruit.app.R;
import com.zalbetro.fruit.app.base.tools.IntentUtils;
import com.zalbetro.fruit.app.base.tools.ParamUtils;
import com.zalbetro.fruit.app.base.tools.PreferUtils;
import com.zalbetro.fruit.app.base.tools.ProxyUtils;
import com.zalbetro.fruit.app.base.tools.SessionUtils;
import com.zalbetro.fruit.app.service.entity.HomeBean;
import com.zalbetro.fruit.app.ui.activity.BuyDetailActivity;
import com.zalbetro.fruit.app.ui.activity.CategoryFruitsActivity;
import com.zalbetro.fruit.app.ui.activity.MallListActivity;
import com.zalbetro.fruit.app.ui.activity.PreSaleFruitDetailActivity;
import com.zalbetro.fruit.app.ui.activity.PreSaleFruitListActivity;
import com.zalbetro.fruit.app.ui.activity.SecondKillDetailActivity;
import com.zalbetro.fruit.app.ui.activity.ShoppingCartActivity;
import com.zalbetro.fruit.app.ui.activity.WebViewActivity;
import com.zalbetro.fruit.app.ui.adapter.BasePagerAdapter;
import com.zalbetro.fruit.app.ui.adapter.BaseQuickAdapter;
import com.zalbetro.fruit.app.ui.adapter.BaseViewHolder;
import com.zalbetro.fruit.app.ui.base.BaseFragment;
import com.zalbetro.fruit.app.ui.widget.AutoScrollViewPager;
import com.zalbetro.fruit.app.ui.widget.CircleIndicator;
import com.zalbetro.fruit.app.ui.widget.FruitGridView;
import com.zalbetro.fruit.app.ui.widget.PullToRefresh;
import com.zalbetro.fruit.app.ui.widget.RecommendListView;
import com.zalbetro.fruit.app.ui.widget.ViewPagerScheduler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.ta.utdid2.android.utils.StringUtils;
import com.umeng.update.UmengUpdateAgent;

import java.util.List;

/**
 * 主页
 */
public class HomeFragment extends BaseFragment implements PullToRefresh.RefreshListener,View.OnClickListener {

    private RelativeLayout mSwitchMallLayout;
    private ImageView mIVShoppingCart;
    private PullToRefresh mRefreshableView;

    private AutoScrollViewPager mFocusPicPager;
    private CircleIndicator mIndicator;

    private ViewPagerScheduler mViewPagerScheduler;
    private FruitGridView mGridView;
    private TextView mMallName;
    private TextView mCartDotNum;
    private ScrollView mScrollView;

    private RecommendListView mRecommendFruitLv;// 推荐内容
    private BaseQuickAdapter<HomeBean.FruitBean> mGridAdapter;
    private BaseQuickAdapter<HomeBean.RecommendFruitBean> mRecommendFruitAdapter;
    private TextView mPreferenceTv;  //优选
    private TextView mPackageGiftTv; //礼包
    private TextView mTeamBuyTv;     //团购
    private TextView mPreSaleTv;     //预售
    /**
     * Holds the most recently loaded home data. It stays null until the first response reaches
     * refreshHomePage.
     */
    private HomeBean homeBean;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_home, container, false);

        return super.createView(view);
    }



    @Override
    public void onResume() {
        super.onResume();
        // The pager adapter is only set in refreshHomePage, so before the first load the banner
        // scheduler is not restarted here.
        if(mFocusPicPager.getAdapter() != null){
            mViewPagerScheduler.restart();
        }
        // The badge is redrawn from the count stored in SessionUtils on every resume, not only
        // when home data arrives.
        SessionUtils.refreshCartDotNum(mCartDotNum,SessionUtils.getCartCount());
    }

    @Override
    protected void findWidgets() {
        mSwitchMallLayout = findView(R.id.rl_actionbar_left);
        mIVShoppingCart = findView(R.id.iv_shopping_cart);
        mRefreshableView = findView(R.id.refresh_root);

        mFocusPicPager = findView(R.id.vp_home_focuspic_play);
        mIndicator = findView(R.id.ci_guidepage_indicator);
        mGridView = findView(R.id.gv_home_fruit);
        mMallName = findView(R.id.tv_mall_name);
        mCartDotNum = findView(R.id.tv_home_cart_dot_num);
        mScrollView = findView(R.id.sv_home_scroll);
        mRecommendFruitLv = findView(R.id.lv_home_recommend);
        mPreferenceTv = findView(R.id.tv_home_prefer_select);
        mPackageGiftTv = findView(R.id.tv_home_package_gift);
        mTeamBuyTv = findView(R.id.tv_home_team_buying);
        mPreSaleTv = findView(R.id.tv_home_pre_sale);
    }

    @Override
    protected void initComponent() {
        // The scheduler has to exist before onResume or refreshHomePage uses it. initMallTitle
        // shows the stored mall name before any network data arrives.
        initViewPagerAdapter();
        initFruitGridAdapter();
        initRecommendFruitAdapter();
        initMallTitle();
    }

    @Override
    protected void initListener() {
        mPreferenceTv.setOnClickListener(this);
        mPackageGiftTv.setOnClickListener(this);
        mTeamBuyTv.setOnClickListener(this);
        mPreSaleTv.setOnClickListener(this);

        mRefreshableView.setRefreshListener(this);
        mSwitchMallLayout.setOnClickListener(this);
        mIVShoppingCart.setOnClickListener(this);

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                //商品信息页面
                String fruitId=homeBean.getFruits().get(position).getFruitId();
                // The position indexes homeBean's fruit list, the same list the grid adapter was
                // filled from, so the grid order and the list order match.
                IntentUtils.startAty(HomeFragment.this.getActivity(), BuyDetailActivity.class, "fruitId", fruitId);
            }
        });

        mRecommendFruitLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {

                // The recommendation is read from the list's adapter rather than from homeBean.
                HomeBean.RecommendFruitBean recommendFruitBean =
                        (HomeBean.RecommendFruitBean) parent.getAdapter().getItem(position);
                final String picContentUrl = recommendFruitBean.getRecommendContentUrl();
                final String fruitFlag = recommendFruitBean.getFruitFlag();
                //推荐内容带URL时以H5页面打开,否则按fruitFlag跳转到对应的商品详情
                if(!StringUtils.isEmpty(picContentUrl)){
                    List<ParamUtils.NameValue> params = ParamUtils.build().put("URL", picContentUrl).put("title", recommendFruitBean.getPageTitle()).create();
                    IntentUtils.startAty(getActivity(), WebViewActivity.class, params);
                }else{
                    // Flag "1" opens the normal buy detail and "2" the second-kill detail. Any
                    // other value falls through to the pre-sale detail.
                    if(fruitFlag.equals("1")){
                        IntentUtils.startAty(HomeFragment.this.getActivity(), BuyDetailActivity.class, "fruitId", recommendFruitBean.getRecommendFruitId());
                    }else if(fruitFlag.equals("2")){
                        IntentUtils.startAty(HomeFragment.this.getActivity(), SecondKillDetailActivity.class, "fruitId", recommendFruitBean.getRecommendFruitId());
                    }else{
                        IntentUtils.startAty(HomeFragment.this.getActivity(), PreSaleFruitDetailActivity.class, "fruitId", recommendFruitBean.getRecommendFruitId());
                    }
                }
            }
        });
    }

    @Override
    protected void asyncRetrive() {
        // Uses the mall id kept in the session, which refreshHomePage and the mall-switch result
        // both update.
        ProxyUtils.getHttpProxy().getSpecificHomeInfo(this, SessionUtils.getSession(), SessionUtils.getMallId());
    }

    @Override
    protected void showErrorMessage(Integer errorCode, String errorMessage) {
        super.showErrorMessage(errorCode, errorMessage);
    }

    @Override
    protected void excuteOther() {
        PreferUtils.put("hasEntered", true);
        //不限于wifi时检查更新
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        //调用检查更新
        UmengUpdateAgent.update(getActivity());
    }

    protected void refreshSpecificHomeInfo(HomeBean homeBean){
        // Clears the isFirtShow preference each time home data loads.
        PreferUtils.put("isFirtShow", false);
        mMallName.setText(homeBean.getMallName());
        refreshHomePage(homeBean);
    }

    private void refreshHomePage(HomeBean homeBean){
        // The field is replaced before the adapters refresh, so clicks on the new grid index the
        // new fruit list.
        this.homeBean=homeBean;
        // The mall id, name and address sent by the server overwrite the session values.
        SessionUtils.putMallId(homeBean.getMallId());
        SessionUtils.putMallName(homeBean.getMallName());
        SessionUtils.putMallAddress(homeBean.getMallAddress());

        // An empty recommendation list hides the view. For example, a size of 0 gives GONE and a
        // size of 3 gives VISIBLE.
        if(homeBean.getRecommends().size()<=0){
            mRecommendFruitLv.setVisibility(View.GONE);
        }else{
            mRecommendFruitLv.setVisibility(View.VISIBLE);
        }
        mRecommendFruitAdapter.refreshGridOrListViews(homeBean.getRecommends());
        mGridAdapter.refreshGridOrListViews(homeBean.getFruits());

        // Scrolling is stopped before a fresh BasePagerAdapter replaces the old one, so the
        // scheduler never advances a pager mid-swap.
        mViewPagerScheduler.stopScroll();
        BasePagerAdapter focusPicAdapter = new BasePagerAdapter();
        focusPicAdapter.refreshViews(homeBean.getFocusImages(getActivity()));
        mFocusPicPager.setAdapter(focusPicAdapter);
        // This is where a pull-down refresh is ended, after the new data is in the adapters.
        mRefreshableView.finishRefresh();
        mScrollView.smoothScrollTo(0, 0);

        // The indicator is bound only after the new adapter is set, and the scheduler restarts
        // only after that.
        mIndicator.setViewPager(mFocusPicPager);
        mViewPagerScheduler.restart();
        //购物车数量
        SessionUtils.putCartCount(homeBean.getCartDotNum());
        //优惠券数量
        SessionUtils.putValidCouponNum(homeBean.getCouponNum());
        //最新消息数量
        SessionUtils.putUnreadNoticesNum(homeBean.getMsgUnreadNum());
        //用户昵称,用户头像URL
        SessionUtils.putUserNickName(homeBean.getUserNickName());
        SessionUtils.putUserFaceUrl(homeBean.getUserFaceUrl());
        //刷新购物车角标
        SessionUtils.refreshCartDotNum(mCartDotNum,SessionUtils.getCartCount());

        //存储用户身份
        if(!TextUtils.isEmpty(homeBean.getUserIdentity()))
        SessionUtils.putUserIdentity(homeBean.getUserIdentity());
        
        //存储用户等级并设置友盟推送的别名和标签
        if(!TextUtils.isEmpty(homeBean.getUserLevel())){
            SessionUtils.putUserLevel(homeBean.getUserLevel());
            // The push alias is passed as an empty string, and the user level is used for the
            // tags.
            SessionUtils.addUmengPushAliasAndTags(getActivity(), "",homeBean.getUserLevel());
        }
    }


    /** 初始化商场标题栏 */
    private void initMallTitle() {
        mMallName.setText(SessionUtils.getMallName());
    }

    /**
     * 初始化gridview的adapter
     */
    private void initFruitGridAdapter() {
        mGridAdapter = new BaseQuickAdapter<HomeBean.FruitBean>(getActivity(),R.layout.item_home_grid_fruit) {
            @Override
            public void convert(int position, BaseViewHolder helper, HomeBean.FruitBean item) {
                //售罄状态说明
                if(item.getFruitSaleStatus().trim().contains("售罄")){
                    helper.setImageResource(R.id.iv_home_goods_sell_out_pic, R.drawable.icon_sell_out);
                }else if(item.getFruitSaleStatus().trim().contains("开始")){
                    helper.setImageResource(R.id.iv_home_goods_sell_out_pic, R.drawable.icon_sell_prepare);
                }else if(item.getFruitSaleStatus().trim().contains("结束")){
                    helper.setImageResource(R.id.iv_home_goods_sell_out_pic, R.drawable.icon_sell_end);
                }else{
                    ((ImageView) helper.getView(R.id.iv_home_goods_sell_out_pic)).setImageDrawable(null);
                }

                helper.setText(R.id.tv_home_goods_name, item.getFruitName());
                // An empty discount text hides the discount view instead of showing a blank label.
                if(TextUtils.isEmpty(item.getDiscountDes())){
                    helper.showOrHideView(R.id.tv_home_discount, false);
                }else{
                    helper.showOrHideView(R.id.tv_home_discount, true);
                    helper.setText(R.id.tv_home_discount, item.getDiscountDes());
                }
                helper.setText(R.id.tv_home_present_price, item.getPresentPrice());
                helper.setText(R.id.tv_home_orignal_price, item.getOriginalPrice());
                helper.setText(R.id.tv_home_specification, item.getSpecification());
                helper.setTextFlags(R.id.tv_home_orignal_price);
                helper.setImageByUrl(R.id.siv_home_goods_pic, item.getLogoUrl(), R.drawable.loading_small, R.drawable.loading_small);
            }
        };
        mGridView.setAdapter(mGridAdapter);
        // The grid sits inside a ScrollView and is made non-focusable so it does not take focus
        // from the page.
        mGridView.setFocusable(false);
        // With this listener, Universal Image Loader keeps loading while the user scrolls slowly
        // and pauses only during a fling.
        mGridView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true));
    }

    private void initRecommendFruitAdapter() {
        mRecommendFruitAdapter = new BaseQuickAdapter<HomeBean.RecommendFruitBean>(getActivity(),R.layout.item_home_recommend_fruit) {
            @Override
            public void convert(int position, BaseViewHolder helper, HomeBean.RecommendFruitBean item) {
                helper.setImageByUrl(R.id.siv_home_recommend_fruit_pic, item.getRecommendImgUrl(), R.drawable.loading_small, R.drawable.loading_small);
            }
        };
        mRecommendFruitLv.setAdapter(mRecommendFruitAdapter);
        mRecommendFruitLv.setFocusable(false);
        mRecommendFruitLv.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true));
    }

    private void initViewPagerAdapter(){
        mViewPagerScheduler = new ViewPagerScheduler(mFocusPicPager);
    }

    @Override
    public void onRefresh(PullToRefresh view) {
        // Pull-down refetches the home data, and refreshHomePage ends the refresh.
        asyncRetrive();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //切换商圈
            case R.id.rl_actionbar_left:
                Intent intent = new Intent(getActivity(), MallListActivity.class);
                // Request code 400 is the value onActivityResult matches to apply the chosen mall.
                startActivityForResult(intent, 400);
                break;
            //购物车
            case R.id.iv_shopping_cart:
                IntentUtils.startAty(getActivity(), ShoppingCartActivity.class);
                break;

            case R.id.tv_home_prefer_select:
                Intent preferSelectIntent = new Intent(getActivity(), CategoryFruitsActivity.class);
                // The intentFrom extra tells CategoryFruitsActivity which category to show, and
                // fruitsName supplies its title.
                preferSelectIntent.putExtra("intentFrom", "PreferSelect");
                preferSelectIntent.putExtra("fruitsName", getResources().getString(R.string.preferred_fruit_title));
                startActivity(preferSelectIntent);
                break;
            case R.id.tv_home_package_gift:
                Intent packageGiftIntent = new Intent(getActivity(), CategoryFruitsActivity.class);
                packageGiftIntent.putExtra("intentFrom", "PackageGift");
                packageGiftIntent.putExtra("fruitsName", getResources().getString(R.string.package_gift_fruit_title));
                startActivity(packageGiftIntent);
                break;
            case R.id.tv_home_team_buying:
                // Team buying opens a fixed web page in WebViewActivity instead of a native
                // screen.
                List<ParamUtils.NameValue> urlParams = ParamUtils.build().put("URL", "https://shop-admin.example:8088/getBulkInfo").put("title", "团购").create();
                IntentUtils.startAty(getActivity(), WebViewActivity.class, urlParams);
                break;
            case R.id.tv_home_pre_sale:
                 IntentUtils.startAty(getActivity(), PreSaleFruitListActivity.class);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored. An OK result with a request code other than
        // 400 triggers a full refetch.
        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) {
                case 400:{
                    // Reads the mall fields returned by MallListActivity. Distance is only stored
                    // in the session and is not shown here.
                    String mallId = data.getStringExtra("mallId");
                    String mallName = data.getStringExtra("mallName");
                    String mallAddress = data.getStringExtra("mallAddress");
                    String mallDistance = data.getStringExtra("mallDistance");
                    // 切换商圈后,更新session里的商场数据
                    SessionUtils.putMallId(mallId);
                    SessionUtils.putMallName(mallName);
                    SessionUtils.putMallDistance(mallDistance);
                    SessionUtils.putMallAddress(mallAddress);
                    mMallName.setText(mallName);
                    // Fetches with the returned mallId directly, which is the value just written
                    // to the session.
                    ProxyUtils.getHttpProxy().getSpecificHomeInfo(this, SessionUtils.getSession(),mallId);
                }break;
                default:
                    asyncRetrive();
                    break;
                }
            }
        }

    @Override
    public void onPause() {
        // Stops the banner rotation while the fragment is not in the foreground. onResume restarts
        // it.
        mViewPagerScheduler.stopScroll();
        super.onPause();
    }
}
