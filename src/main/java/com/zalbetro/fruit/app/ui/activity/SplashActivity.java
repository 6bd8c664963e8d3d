/*
 * Shows the launch image and then leaves for MainActivity, or for MallListActivity when the stored
 * "hasEntered" flag is not set. With network that is not 2G, welcome pages are requested first.
 * refreshWelcome then waits two seconds and loads one or two images. The images play a fade-in
 * followed by a scale-out, and the animation listeners chain these steps, reading the page count
 * from the stored bean. The end of the chain, a failed image load, the skip button and error 6041
 * each lead to go2Next, which opens the next screen and finishes this one.
 */
package com.zalbetro.fruit.app.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;

import com.zalbetro.fruit.app.R;
import com.zalbetro.fruit.app.base.constant.ErrorCode;
import com.zalbetro.fruit.app.base.tools.IntentUtils;
import com.zalbetro.fruit.app.base.tools.NetWorkUtils;
import com.zalbetro.fruit.app.base.tools.PreferUtils;
import com.zalbetro.fruit.app.base.tools.ProxyUtils;
import com.zalbetro.fruit.app.service.entity.WelcomeListBean;
import com.zalbetro.fruit.app.ui.base.BaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 功能：启动页
 *
 */
public class SplashActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The page count that takes the single-image path. A larger count shows its first two pages
     * as two images; an empty list moves on after the usual wait.
     */
    private static final int ONE_PAGE = 1;

    /**
     * Runs the delayed steps; what it still holds is dropped when the screen is destroyed.
     */
    private final Handler mHandler = new Handler();

    /**
     * 第一张图的实体对象
     */
    private ImageView mImageFirst;
    /**
     * 启动图的实体对象
     */
    private ImageView mImageOriginal;
    /**
     * 第二张图的实体对象
     */
    private ImageView mImageSecond;
    /**
     * 跳过按钮的实体对象
     */
    private Button mBtnSkip;

    /**
     * 展现图片的动画
     */
    private Animation mFadeIn;
    /**
     * 缩小淡出的动画
     */
    private Animation mFadeInScale;
    /**
     * ImageLoader的显示配置
     */
    private DisplayImageOptions options;
    /**
     * 广告页接口返回的实体对象
     */
    private WelcomeListBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.onCreateView(R.layout.activity_splash);
    }

    @Override
    protected void findWidgets() {
        // The launch image stays visible until the welcome images are ready, and is then hidden.
        mImageOriginal = findView(R.id.iv_original);
        mImageFirst = findView(R.id.iv_up);
        mImageSecond = findView(R.id.iv_down);
        mBtnSkip = findView(R.id.btn_skip);
    }

    @Override
    protected void initComponent() {
        // Builds the two animations that initListener chains and the image options that
        // refreshWelcome uses.
        initAnim();
        initImageLoaderOption();
    }

    /**
     * 初始化ImageLoader的显示配置
     */
    private void initImageLoaderOption() {
        // RGB_565 stores two bytes per pixel with no alpha, half of ARGB_8888.
        options = new DisplayImageOptions.Builder()
                // 设置下载的图片是否缓存在内存中
                .cacheInMemory(true)
                // 设置下载的图片是否缓存在SD卡中
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    protected void initListener() {
        mImageFirst.setOnClickListener(this);
        mImageSecond.setOnClickListener(this);
        mBtnSkip.setOnClickListener(this);

        // 第一次动画结束
        mFadeIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            // Whichever image is visible goes on from fading in to scaling out. In the shown flow
            // at most one of the two images is visible at a time.
            @Override
            public void onAnimationEnd(Animation animation) {
                // 第一次动画结束后, 开启第二次缩小动画效果
                if (mImageFirst.getVisibility() == View.VISIBLE)
                    mImageFirst.startAnimation(mFadeInScale);
                if (mImageSecond.getVisibility() == View.VISIBLE)
                    mImageSecond.startAnimation(mFadeInScale);
            }
        });
        // 第二次动画结束
        mFadeInScale.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The second image is the last page, so its scale-out ends the splash.
                if (mImageSecond.getVisibility() == View.VISIBLE) {
                    go2Next();
                }

                // After the first image scales out, a second page swaps in the second image and
                // fades it in. A single page goes straight on. With two pages the order is: first
                // fade-in, scale-out, swap, second fade-in, scale-out, go2Next.
                if (mImageFirst.getVisibility() == View.VISIBLE) {
                    // 开启第二张图片的渐变动画
                    if (bean.getPageUrls().size() != ONE_PAGE) {
                        mImageFirst.setVisibility(View.GONE);
                        mImageSecond.setVisibility(View.VISIBLE);
                        mImageSecond.startAnimation(mFadeIn);
                    }
                    // 进入下一页面
                    else {
                        go2Next();
                    }
                }

            }
        });
    }

    /**
     * 判断是否有网络和是不是2g的网络，如果是的话直接进入相应的首页，如果不是的话去请求广告页
     */
    @Override
    protected void asyncRetrive() {
        // With no network or 2G, no welcome pages are requested, and the home entry follows after
        // the usual two-second wait.
        if (NetWorkUtils.isHaveNoNetOr2G(this))
            delayEntryHomePage();
        else
            ProxyUtils.getHttpProxy().getWelcomePages(this);
    }

    /**
     * 刷新广告页和首页的界面
     *
     * @param bean 广告页返回的实体对象
     */
    protected void refreshWelcome(final WelcomeListBean bean) {
        // The bean is stored because the scale-out listener reads its page count.
        this.bean = bean;
        if (bean.getPageUrls().isEmpty()) {
            delayEntryHomePage();
            return;
        }
        // 延时设置图片
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 1张图片
                if (bean.getPageUrls().size() == ONE_PAGE)
                    ImageLoader.getInstance().loadImage(bean.getPageUrls().get(0).getPageUrl(), options,
                            new WelcomeImageListener() {
                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    mImageFirst.setImageBitmap(loadedImage);
                                    mImageOriginal.setVisibility(View.GONE);
                                    mImageFirst.setVisibility(View.VISIBLE);
                                    mBtnSkip.setVisibility(View.VISIBLE);
                                    mImageFirst.startAnimation(mFadeIn);
                                }
                            });
                    // 2张图片
                else {
                    // The second image loads only after the first has loaded. Nothing is shown
                    // until both are ready, so the fade never starts with the second page missing.
                    ImageLoader.getInstance().loadImage(bean.getPageUrls().get(0).getPageUrl(), options,
                            new WelcomeImageListener() {
                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    mImageFirst.setImageBitmap(loadedImage);
                                    ImageLoader.getInstance().loadImage(bean.getPageUrls().get(1).getPageUrl(), options,
                                            new WelcomeImageListener() {
                                                @Override
                                                public void onLoadingComplete(String imageUri, View view,
                                                                              Bitmap loadedImage) {
                                                    mImageOriginal.setVisibility(View.GONE);
                                                    mImageFirst.setVisibility(View.VISIBLE);
                                                    mBtnSkip.setVisibility(View.VISIBLE);
                                                    mImageSecond.setImageBitmap(loadedImage);
                                                    mImageFirst.startAnimation(mFadeIn);
                                                }
                                            });
                                }
                            });
                }
            }
        }, 2000);
    }

    /**
     * A welcome image that fails to load moves on as the end of the pages would.
     */
    private class WelcomeImageListener extends SimpleImageLoadingListener {
        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            // With two pages a failure in either load ends the splash, and any later callback then
            // acts on a finished screen.
            go2Next();
        }
    }

    /**
     * 初始化动画
     */
    private void initAnim() {
        mFadeIn = AnimationUtils.loadAnimation(SplashActivity.this, R.anim.welcome_fade_in);
        mFadeInScale = AnimationUtils.loadAnimation(SplashActivity.this, R.anim.welcome_fade_out_scale);
    }

    @Override
    protected void showErrorMessage(Integer errorCode, String errorMessage) {
        // The error is not passed to the base class. Only code 6041 leads on, to the delayed home
        // entry.
        if (errorCode == ErrorCode.ERROR_CODE_6041)
            delayEntryHomePage();// 进入首页
    }

    /**
     * 获取首页是否进入过的Flag
     *
     * @return true 进入过 false 未曾进入过
     */
    private boolean hasEntered() {
        // When the key is absent the value is false, so a first launch goes to MallListActivity.
        return PreferUtils.getBoolean("hasEntered", false);
    }

    /**
     * 延时进入首页
     */
    private void delayEntryHomePage() {
        // This waits the same two seconds as the welcome image delay.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                go2Next();
            }
        }, 2000);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Detaches the listeners, then stops both animations: on this SDK clearAnimation() ends a
            // running animation at once, and a listener left attached would run its chain after the skip.
            case R.id.btn_skip:// 跳过按钮
                mFadeIn.setAnimationListener(null);
                mFadeInScale.setAnimationListener(null);
                // 停止第一张图的动画
                mImageFirst.clearAnimation();
                // 停止第二张图的动画
                mImageSecond.clearAnimation();
                go2Next();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // A splash left during its wait opens nothing afterwards.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * 进入首页或商城列表页
     */
    private void go2Next() {
        if (hasEntered())
            IntentUtils.startAty(SplashActivity.this, MainActivity.class);
        else
            IntentUtils.startAty(SplashActivity.this, MallListActivity.class);
        // Finishing means that going back from the next screen does not return to the splash.
        finish();
    }
}
