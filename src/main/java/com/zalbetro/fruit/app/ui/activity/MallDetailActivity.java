/*
 * Shows one delivery point, identified by the mallId in the intent. asyncRetrive requests its
 * details, and refreshDeliveryMallDetail fills the text views, loads the photos and stores the map
 * extras. Later taps use that stored state. The map icon opens BaiduMapActivity with the extras,
 * and the phone number asks for confirmation before dialling. Each photo opens
 * MallDetailImageShowActivity with its URL plus its on-screen size and position, which that screen
 * uses to animate the enlarged picture.
 */
package com.zalbetro.fruit.app.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbetro.fruit.app.R;
import com.zalbetro.fruit.app.base.tools.IntentUtils;
import com.zalbetro.fruit.app.base.tools.ParamUtils;
import com.zalbetro.fruit.app.base.tools.ProxyUtils;
import com.zalbetro.fruit.app.service.entity.DeliveryMallDetailBean;
import com.zalbetro.fruit.app.ui.base.BaseActivity;
import com.zalbetro.fruit.app.ui.widget.SmartImageView;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class MallDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView mMallNameTv;
    private TextView mMallPhoneTv;
    private TextView mMallAddrTv;
    private TextView mMallRemarksTv;
    private TextView mMallWorkHoursTv;
    private SmartImageView mMallPicOneSiv;
    private SmartImageView mMallPicTwoSiv;
    private SmartImageView mMallPicThreeSiv;

    /**
     * Index i holds the URL of the image loaded into mMallPicSivList index i; the photo click
     * cases read indexes 0, 1 and 2 directly.
     */
    private List<String> mMallPicUriList = new ArrayList<String>();
    /**
     * Filled in initComponent in the order one, two, three, so the i-th server image always lands
     * in the i-th view.
     */
    private List<SmartImageView> mMallPicSivList = new ArrayList<SmartImageView>();
    private ImageView mShowMapIv;

    /**
     * Stays null until the details arrive, and the map click is ignored until then.
     */
    private List<ParamUtils.NameValue> extras;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.onCreateView(R.layout.activity_delivery_mall_detail);
    }

    @Override
    protected void findWidgets() {
        mMallNameTv = findView(R.id.tv_mall_name);
        mMallPhoneTv = findView(R.id.tv_mall_phone);
        mMallAddrTv = findView(R.id.tv_mall_addr);
        mMallRemarksTv = findView(R.id.tv_mall_remarks);
        mMallWorkHoursTv = findView(R.id.tv_mall_work_hours);
        mShowMapIv = findView(R.id.iv_show_map);
        mMallPicOneSiv = findView(R.id.siv_mall_pic_one);
        mMallPicTwoSiv = findView(R.id.siv_mall_pic_two);
        mMallPicThreeSiv = findView(R.id.siv_mall_pic_three);
    }

    @Override
    protected void initComponent() {
        // 初始化List<SmartImageView>
        mMallPicSivList.add(mMallPicOneSiv);
        mMallPicSivList.add(mMallPicTwoSiv);
        mMallPicSivList.add(mMallPicThreeSiv);
    }

    @Override
    protected void initListener() {
        mMallPhoneTv.setOnClickListener(this);
        mMallPicOneSiv.setOnClickListener(this);
        mMallPicTwoSiv.setOnClickListener(this);
        mMallPicThreeSiv.setOnClickListener(this);
        mShowMapIv.setOnClickListener(this);
    }

    @Override
    protected void asyncRetrive() {
        ProxyUtils.getHttpProxy().getDeliveryMallDetail(this, getIntent().getStringExtra("mallId"));
    }

    // 设置配送点详情
    protected void refreshDeliveryMallDetail(DeliveryMallDetailBean deliveryMallDetail) {
        setValue(deliveryMallDetail);
        setExtras(deliveryMallDetail);
    }

    // 给View赋值
    private void setValue(DeliveryMallDetailBean deliveryMallDetail) {
        mMallNameTv.setText(deliveryMallDetail.getMallName());
        mMallAddrTv.setText(deliveryMallDetail.getMallAddress());
        mMallPhoneTv.setText(deliveryMallDetail.getMallPhone());
        mMallRemarksTv.setText(deliveryMallDetail.getMallRemarks());
        mMallWorkHoursTv.setText(deliveryMallDetail.getShopHours());
        // Photos are loaded after the text fields, within the same refresh.
        setMallPics(deliveryMallDetail);
    }

    // 给地图赋值
    private void setExtras(DeliveryMallDetailBean deliveryMallDetail) {
        // Keeps latitude, longitude, name and address for BaiduMapActivity, so the map opens
        // without another request.
        extras = ParamUtils.build()
                .put("latitude", deliveryMallDetail.getLatitude())
                .put("longitude", deliveryMallDetail.getLongitude())
                .put("mallName", deliveryMallDetail.getMallName())
                .put("mallAddress", deliveryMallDetail.getMallAddress()).create();
    }

    // 加载门店照片
    private void setMallPics(DeliveryMallDetailBean deliveryMallDetail) {
        // For each server image, the URL is stored at the same index, loading starts into the
        // matching view with loading_small as both drawable arguments, and the view is made
        // visible. With two images, for example, only views one and two are touched.
        for (int i = 0; i < deliveryMallDetail.getImgs().size(); i++) {
            mMallPicUriList.add(i, deliveryMallDetail.getImgs().get(i).getMallImgUrl());
            mMallPicSivList.get(i).setImageUrl(deliveryMallDetail.getImgs().get(i).getMallImgUrl(), R.drawable.loading_small, R.drawable.loading_small);
            mMallPicSivList.get(i).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_show_map:
                if (extras != null) {
                    IntentUtils.startAty(this, BaiduMapActivity.class, extras);
                }
                break;
            case R.id.tv_mall_phone:
                contactMall();
                break;
            case R.id.siv_mall_pic_one:
                // getLocationOnScreen writes the view's top-left x and y into the two-element
                // array.
                int[] locationOne = new int[2];
                mMallPicOneSiv.getLocationOnScreen(locationOne);
                // The thumbnail's width, height and screen position go along with the URL so the
                // next screen can start its animation from the thumbnail.
                startMallDetailImageShowAty(mMallPicUriList.get(0), mMallPicOneSiv.getWidth(), mMallPicOneSiv.getHeight(), locationOne[0], locationOne[1]);
                break;
            case R.id.siv_mall_pic_two:
                int[] locationTwo = new int[2];
                mMallPicTwoSiv.getLocationOnScreen(locationTwo);
                startMallDetailImageShowAty(mMallPicUriList.get(1), mMallPicTwoSiv.getWidth(), mMallPicTwoSiv.getHeight(), locationTwo[0], locationTwo[1]);
                break;
            case R.id.siv_mall_pic_three:
                int[] locationThree = new int[2];
                mMallPicThreeSiv.getLocationOnScreen(locationThree);
                startMallDetailImageShowAty(mMallPicUriList.get(2), mMallPicThreeSiv.getWidth(), mMallPicThreeSiv.getHeight(), locationThree[0], locationThree[1]);
                break;
        }
    }

    // 启动MallDetailImageShow
    private void startMallDetailImageShowAty(String imageUrl, int width, int height, int locationX, int locationY) {
        // These keys must match the ones MallDetailImageShowActivity reads: picUrl, width, height,
        // locationX and locationY.
        List<ParamUtils.NameValue> extras = ParamUtils.build()
                .put("picUrl", imageUrl)
                .put("width", width)
                .put("height", height)
                .put("locationX", locationX)
                .put("locationY", locationY)
                .create();
        IntentUtils.startAty(this, MallDetailImageShowActivity.class, extras);
    }

    // 调用配送点的联系号码
    private void contactMall() {
        // The number is read back from the text view that the refresh filled, so an empty or blank
        // number shows no dialog.
        if (StringUtils.isNotEmpty(mMallPhoneTv.getText().toString().trim())) {
            new AlertDialog.Builder(this)
                    .setMessage("呼叫: " + mMallPhoneTv.getText().toString().trim())
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Dialling happens only after confirmation, using the number as
                            // displayed, with spaces trimmed.
                            IntentUtils.startDialNumberIntent(MallDetailActivity.this, mMallPhoneTv.getText().toString().trim());
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Cancelling only closes the dialog and leaves the screen unchanged.
                    dialog.dismiss();
                }
            }).show();
        }
    }
}
