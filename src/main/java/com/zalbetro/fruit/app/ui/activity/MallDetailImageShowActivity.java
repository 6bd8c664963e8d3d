/*
 * Shows one mall photo full screen and animates it from and back to its thumbnail's place.
 * initComponent reads the URL and the thumbnail's size and screen position from the intent and
 * hands them to setOriginalInfo. excuteOther then starts transformIn and loads the image. Back, or
 * a tap on the image, calls transformOut when mState is 0, and the activity finishes only once the
 * transform listener reports mode 2.
 */
package com.zalbetro.fruit.app.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.zalbetro.fruit.app.R;
import com.zalbetro.fruit.app.ui.base.BaseActivity;
import com.zalbetro.fruit.app.ui.widget.SmoothImageView;

/**
 * 放大门店图片
 */
public class MallDetailImageShowActivity extends BaseActivity implements View.OnClickListener {

    SmoothImageView mMallPicSiv;

    private String mMallPicUrl;
    private int mMallPicLocationX;
    private int mMallPicLocationY;
    private int mMallPicWidth;
    private int mMallPicHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.onCreateView(R.layout.activity_mall_image_show);
    }

    @Override
    protected void findWidgets() {
        mMallPicSiv = findViewById(R.id.siv_mall_pic_fill_parent);
    }

    @Override
    protected void initComponent() {
        mMallPicUrl = getIntent().getStringExtra("picUrl");
        // Any missing extra defaults to 0.
        mMallPicLocationX = getIntent().getIntExtra("locationX", 0);
        mMallPicLocationY = getIntent().getIntExtra("locationY", 0);
        mMallPicWidth = getIntent().getIntExtra("width", 0);
        mMallPicHeight = getIntent().getIntExtra("height", 0);
        // The original size and position must be set before transformIn runs in excuteOther.
        mMallPicSiv.setOriginalInfo(mMallPicWidth, mMallPicHeight, mMallPicLocationX, mMallPicLocationY);
    }

    @Override
    protected void initListener() {
        mMallPicSiv.setOnClickListener(this);
        mMallPicSiv.setOnTransformListener(new SmoothImageView.TransformListener() {
            @Override
            public void onTransformComplete(int mode) {
                // Only mode 2 ends the activity; any other completed transform leaves it open.
                if (mode == 2) {
                    MallDetailImageShowActivity.this.finish();
                }
            }
        });
    }

    @Override
    protected void excuteOther() {
        mMallPicSiv.transformIn();
        mMallPicSiv.setImageUrl(mMallPicUrl, R.drawable.loading_small, R.drawable.loading_small);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back never finishes the activity directly; when mState is not 0,
        // Back does nothing.
        if (mMallPicSiv.mState == 0) {
            mMallPicSiv.transformOut();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isFinishing()) {
            // Turning off the system exit animation when finishing leaves the image's own
            // transform as the only visible one.
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.siv_mall_pic_fill_parent:
                // A tap on the picture follows the same path as Back.
                onBackPressed();
                break;
        }
    }
}
