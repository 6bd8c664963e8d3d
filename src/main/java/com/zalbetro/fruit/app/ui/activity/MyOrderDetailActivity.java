/*
 * Shows one order in two swipeable tabs, order details first and status second, with a share
 * button and a bottom panel offering cancel order, complain and close. The two page fragments are
 * held in fields and the pager adapter reads them. Receiving a new intent, or any OK activity
 * result, reloads both pages and posts "refresh" on the default EventBus. The public methods
 * onStatusRefresh and refreshOpenShareValue let other code toggle the cancel-order entry and the
 * share button. findWidgets must run before initComponent and initListener, because both use the
 * views it looks up.
 */
package com.zalbetro.fruit.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zalbetro.fruit.app.R;
import com.zalbetro.fruit.app.base.tools.DialogUtils;
import com.zalbetro.fruit.app.base.tools.IntentUtils;
import com.zalbetro.fruit.app.base.tools.RuleUtils;
import com.zalbetro.fruit.app.ui.adapter.BaseFragmentPagerAdapter;
import com.zalbetro.fruit.app.ui.base.BaseActivity;
import com.zalbetro.fruit.app.ui.base.BaseFragment;
import com.zalbetro.fruit.app.ui.fragment.MyOrderDetailFragment;
import com.zalbetro.fruit.app.ui.fragment.MyOrderStatusFragment;
import com.zalbetro.fruit.app.ui.widget.BottomView;
import com.zalbetro.fruit.app.ui.widget.PagerSlidingTabStrip;
import com.zalbetro.fruit_umeng_share.SocailShareService;

import org.apache.commons.lang.StringUtils;
import org.simple.eventbus.EventBus;

public class MyOrderDetailActivity extends BaseActivity implements View.OnClickListener {
    
    private ImageButton mShareIbtn;
    private TextView cancleTv;
    private TextView cancleOrderTv;
    private TextView complainTv;
    private View horizontalLineV;
    
    /**
     * Created once per activity and handed to the pager. A recreated activity's pager shows the
     * pages restored with it instead, and instantiateItem points these fields at them, so refresh
     * calls here reach the pages actually shown.
     */
    private MyOrderStatusFragment mOrderStatusfrag = new MyOrderStatusFragment();
    private MyOrderDetailFragment mOrderDetailfrag = new MyOrderDetailFragment();
    
    private ImageButton mMoreIbtn;
    private PagerSlidingTabStrip tabs;
    private ViewPager mViewPager;
    private BottomView mBottomView;
    /**
     * Order must match getItem: index 0 is the detail page and index 1 is the status page. The
     * array length is the tab count.
     */
    private String[] mTabTitles = new String[] {"订单详情", "订单状态"};
    private SocailShareService shareServices = new SocailShareService();
    /**
     * Stays null until refreshOpenShareValue is called with isShowShare true. Hiding the button
     * later keeps the old URL.
     */
    private String mOpenShareWxUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.onCreateView(R.layout.activity_my_order_detail);
    }
    
    /**
     * 收到新的 Intent 时刷新订单状态与详情页面
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Goes through the current fragment fields, which instantiateItem may have pointed at
        // restored pages, then notifies any other subscribers to reload.
        mOrderStatusfrag.asyncRetrive();
        mOrderDetailfrag.asyncRetrive();
        EventBus.getDefault().post("refresh");
    }

    @Override
    protected void findWidgets() {
        
        mShareIbtn = findView(R.id.ib_order_share);
        mMoreIbtn = findView(R.id.ib_order_more);
        mViewPager = findView(R.id.vp_order_detail);
        
        tabs = findView(R.id.tabs);
        
        // The panel has its own layout, so its buttons and divider are looked up on the panel's
        // view, not with the activity's findView.
        mBottomView = new BottomView(this, R.layout.panel_order_bottom_view);
        View view = mBottomView.getView();
        cancleTv = view.findViewById(R.id.tv_cancle);
        cancleOrderTv = view.findViewById(R.id.tv_cancle_order);
        complainTv = view.findViewById(R.id.tv_complain);
        horizontalLineV = view.findViewById(R.id.v_horizontal_line);
    }

    @Override
    protected void initComponent() {
        initFragment();
    }

    private void initFragment() {
        // A fresh adapter over the activity's fragment manager, with the two titles above. The tab
        // strip is attached afterwards so it can read the adapter's titles and count.
        mViewPager.setAdapter(new OrderFragmentPagerAdapter(getSupportFragmentManager(),mTabTitles));
        tabs.setViewPager(mViewPager);
    }

    @Override
    protected void initListener() {
        mShareIbtn.setOnClickListener(this);
        mMoreIbtn.setOnClickListener(this);
        cancleTv.setOnClickListener(this);
        cancleOrderTv.setOnClickListener(this);
        complainTv.setOnClickListener(this);
    }
    
    @Override
    protected void showErrorMessage(Integer errorCode, String errorMessage) {
        super.showErrorMessage(errorCode, errorMessage);
        // Runs after the base class shows the message. The error code is then passed to the
        // session check, which may start another screen for a result.
        RuleUtils.checkSessionInValidForResult(this, errorCode);
    }

    @Override
    public void onClick(View v) {
        // Only cancel order opens another screen; its result returns to onActivityResult with
        // request code 1. Close only dismisses the panel.
        switch(v.getId()){
            case R.id.ib_order_more:
                mBottomView.showBottomView(true);
                break;
            case R.id.ib_order_share:
                shareCoupon();
                break;
            case R.id.tv_cancle_order:
                IntentUtils.startAtyForResult(this, CancelOrderActivity.class, 1);
                break;
            case R.id.tv_complain:
                contactMall();
                break;
            case R.id.tv_cancle:
                mBottomView.dismissBottomView();
                break;
        }
    }

    private void shareCoupon() {
        // Nothing happens without a share URL. isNotEmpty is false for both null and "".
        if(StringUtils.isNotEmpty(mOpenShareWxUrl)){
            shareServices.initShareMedia(this, mOpenShareWxUrl, "鲜果果现金券，分您一个，新鲜水果任您挑！好东西要分享哦~", "鲜果果现金券，分您一个，新鲜水果任您挑！好东西要分享哦~", "http://shop.example:8088/themes/default/images/smallicon.png");
            shareServices.openShare();
        }
    }

    private void contactMall() {
        // Drops the first three characters of the trimmed call-centre label. For example, a
        // 7-character label leaves 4. The dial dialog opens only if something remains, and it uses
        // the separate number-value resource, not this substring.
        String callNumber = getResources().getString(R.string.more_call_center_number).trim().substring(3);
        if (callNumber.length()!=0){
            DialogUtils.showTelDialog(this, getResources().getString(R.string.more_call_center_number_value).trim());
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any activity returning OK (not only request code 1) closes the panel and reloads both
        // pages.
        if(resultCode == RESULT_OK){
            mBottomView.dismissBottomView();
            mOrderStatusfrag.asyncRetrive();
            mOrderDetailfrag.asyncRetrive();
            EventBus.getDefault().post("refresh");
        }
        // Every result is passed on, OK or not, so the share service can finish its own
        // authorization round trip.
        shareServices.authorizeCallBack(requestCode, resultCode, data);
    }
    
    /**
     * The cancel-order entry and the divider above it are shown or hidden together, so no divider
     * is left dangling.
     */
    public void onStatusRefresh(boolean isCancleVisible){
        if(isCancleVisible){
            cancleOrderTv.setVisibility(View.VISIBLE);
            horizontalLineV.setVisibility(View.VISIBLE);
        }
        else{
            cancleOrderTv.setVisibility(View.GONE);
            horizontalLineV.setVisibility(View.GONE);
        }
    }
    
    /**
     * When sharing is turned off the button is hidden, so the stale URL kept in the field can't be
     * used.
     */
    public void refreshOpenShareValue(boolean isShowShare,String shareCouponUrl){
        if(isShowShare){
            mShareIbtn.setVisibility(View.VISIBLE);
            mOpenShareWxUrl = shareCouponUrl;
        }else{
            mShareIbtn.setVisibility(View.GONE);
        }
    }
    
    public class OrderFragmentPagerAdapter extends BaseFragmentPagerAdapter {
        
        /**
         * Supplies both page titles and the page count. The one-argument constructor leaves it
         * unset.
         */
        private String[] tabTitles;

         public OrderFragmentPagerAdapter(FragmentManager fm) {
             super(fm);
         }
         
         public OrderFragmentPagerAdapter(FragmentManager fm,String[] titles) {
             super(fm);
            tabTitles = titles;
         }

         @Override
         public CharSequence getPageTitle(int position) {
             return tabTitles[position];
         }

         @Override
         public int getCount() {
             return tabTitles.length;
         }

         @Override
         public Fragment getItem(int pos) {
             // Returns the activity's prebuilt fragments by position. Any position other than 0 or
             // 1 yields null, but the count of two never asks for one.
             BaseFragment  fragment = null;
             switch (pos) {
             case 0:
                 fragment = mOrderDetailfrag;
                 break;
             case 1:
                 fragment = mOrderStatusfrag;
                 break;
             }
             return fragment;
         }

         @Override
         public Object instantiateItem(ViewGroup container, int pos) {
             // The base call may return a fragment the manager already holds, such as one restored
             // with the activity. The fields are rebound so later refresh calls reach that
             // fragment instead of the unused prebuilt one.
             Object fragment = super.instantiateItem(container, pos);
             if (pos == 0) {
                 mOrderDetailfrag = (MyOrderDetailFragment) fragment;
             } else if (pos == 1) {
                 mOrderStatusfrag = (MyOrderStatusFragment) fragment;
             }
             return fragment;
         }
         
         @Override
         public int getItemPosition(Object object) {    
             return super.getItemPosition(object);
         }
    }

}
