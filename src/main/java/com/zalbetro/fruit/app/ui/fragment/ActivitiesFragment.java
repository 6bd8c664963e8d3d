/*
 * Shows the promotions screen with two image tiles and sends each tap to the matching activity.
 * After the base class inflates the view through createView, findWidgets binds both tiles and
 * initListener registers this fragment as their click handler, so onClick only receives those two
 * ids.
 */
package com.zalbetro.fruit.app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalbetro.fruit.app.R;
import com.zalbetro.fruit.app.base.tools.IntentUtils;
import com.zalbetro.fruit.app.ui.activity.PreSaleFruitListActivity;
import com.zalbetro.fruit.app.ui.activity.SecondKillActivity;
import com.zalbetro.fruit.app.ui.base.BaseFragment;

/**
 * 类说明：活动页面
 */
public class ActivitiesFragment extends BaseFragment implements View.OnClickListener {

    private ImageView mIvSeckill;
    private ImageView mIvPresell;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.createView(inflater.inflate(R.layout.fragment_activities, container,
                false));
    }

    @Override
    protected void findWidgets() {
        mIvSeckill = findView(R.id.iv_promotion_seckill);
        mIvPresell = findView(R.id.iv_promotion_presell);
    }

    @Override
    protected void initListener() {
        mIvSeckill.setOnClickListener(this);
        mIvPresell.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id; any other id falls through without starting anything.
        // startAty is given the hosting activity from getActivity as the launching context.
        switch (v.getId()) {
            case R.id.iv_promotion_seckill:
                IntentUtils.startAty(getActivity(), SecondKillActivity.class);
                break;
            case R.id.iv_promotion_presell:
                IntentUtils.startAty(getActivity(), PreSaleFruitListActivity.class);
                break;
        }
    }
}
