/*
 * Shows a two-pane category browser: first-level categories in a list on the left, and the
 * selected category's sub-categories in a grid on the right. asyncRetrive requests the full tree
 * for the current mall, and refreshAllFruitCategoryGoods stores it and fills both panes.
 * curPosition is the shared selection index: the left adapter highlights that row, left clicks
 * change it, and grid clicks use it to find the parent category id. When the fragment becomes
 * visible after the session's mall has changed, both panes are cleared and the tree is reloaded.
 */
package com.zalbetro.fruit.app.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalbetro.fruit.app.R;
import com.zalbetro.fruit.app.base.tools.IntentUtils;
import com.zalbetro.fruit.app.base.tools.ParamUtils;
import com.zalbetro.fruit.app.base.tools.ParamUtils.NameValue;
import com.zalbetro.fruit.app.base.tools.ProxyUtils;
import com.zalbetro.fruit.app.base.tools.SessionUtils;
import com.zalbetro.fruit.app.service.entity.CategoryBean;
import com.zalbetro.fruit.app.service.entity.CategoryBean.CategoryFirstLevelBean;
import com.zalbetro.fruit.app.service.entity.CategoryBean.CategoryFirstLevelBean.CategorySecondLevelBean;
import com.zalbetro.fruit.app.ui.activity.CategoryFruitsActivity;
import com.zalbetro.fruit.app.ui.adapter.BaseQuickAdapter;
import com.zalbetro.fruit.app.ui.adapter.BaseViewHolder;
import com.zalbetro.fruit.app.ui.base.BaseFragment;
import com.zalbetro.fruit.app.ui.widget.SmartImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * 类说明：全部水果的分类页面
 */
public class CategoryFragment extends BaseFragment {

    private ListView mLeft;
    private GridView mCategoryGrid;
    private BaseQuickAdapter<CategoryFirstLevelBean> mLeftCategotyAdapter;
    private BaseQuickAdapter<CategorySecondLevelBean> mRightCategotyAdapter;
    /**
     * Last category tree received. The click handlers index into getTypes() with curPosition, so
     * they rely on a load having finished.
     */
    private CategoryBean allFruitCategoryBean;
    /**
     * Index into allFruitCategoryBean.getTypes() of the selected first-level category; it starts
     * at the first one.
     */
    int curPosition = 0;
    /**
     * Mall id captured when the fragment object is created, and compared on visibility to detect a
     * mall switch.
     */
    private String mOriginMallId = SessionUtils.getMallId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.createView(inflater.inflate(R.layout.fragment_category, container, false));
    }

    @Override
    protected void findWidgets() {
        mCategoryGrid = findView(R.id.fg_right);
        mLeft = findView(R.id.lv_left);
    }

    @Override
    protected void initComponent() {
        initAdapter();
    }

    private void initAdapter() {
        mLeftCategotyAdapter = new BaseQuickAdapter<CategoryFirstLevelBean>(getActivity(), R.layout.item_category_first_level) {
            @Override
            public void convert(int position, BaseViewHolder helper, CategoryFirstLevelBean item) {
                helper.setText(R.id.tv_category_list, item.getTypeName());
                // Only the row at curPosition gets green text on white; other rows get black on
                // bg_white. Every row sets both properties, so recycled views never carry an old
                // highlight.
                if (curPosition == position) {
                    helper.setTextColor(R.id.tv_category_list, getResources().getColor(R.color.green));
                    helper.getConvertView().setBackgroundColor(mContext.getResources().getColor(R.color.white));
                } else {
                    helper.setTextColor(R.id.tv_category_list, getResources().getColor(R.color.black));
                    helper.getConvertView().setBackgroundColor(mContext.getResources().getColor(R.color.bg_white));
                }
            }
        };
        mLeft.setAdapter(mLeftCategotyAdapter);

        mRightCategotyAdapter = new BaseQuickAdapter<CategorySecondLevelBean>(getActivity(), R.layout.item_category_second_level) {
            @Override
            public void convert(int positon, BaseViewHolder helper, CategorySecondLevelBean item) {
                helper.setText(R.id.tv_category_goods_name, item.getGoodTypeName());
                ((SmartImageView) helper.getView(R.id.siv_category_goods_img)).setImageUrl(
                        item.getImgUrl(), R.drawable.loading_small, R.drawable.loading_small);
            }
        };
        mCategoryGrid.setAdapter(mRightCategotyAdapter);
        mCategoryGrid.setSelection(curPosition);
    }

    @Override
    public void initListener() {
        // Image loading keeps running during normal scrolls and pauses only during flings.
        mCategoryGrid.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true));
        mCategoryGrid.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CategorySecondLevelBean categoryGoodsBean = (CategorySecondLevelBean) parent.getAdapter().getItem(position);
                TextView fruitsNameTv = view.findViewById(R.id.tv_category_goods_name);
                String goodId = categoryGoodsBean.getGoodTypeId();
                String typeId = allFruitCategoryBean.getTypes().get(curPosition).getTypeId();
                // The display name comes from the tapped cell's TextView, not from the bean.
                // Example: with typeId "0" and goodId "0", cell text X becomes X followed by "水果".
                // A "全部" cell under any other category is replaced by that category's
                // getTypeName(). Any other name passes through unchanged.
                String fruitsName = fruitsNameTv.getText().toString();
                //全部水果
                if (StringUtils.equals("0", typeId) && StringUtils.equals("0", goodId)) {
                    //交互文字
                    fruitsName = fruitsName + "水果";
                } else if (StringUtils.equals("全部", fruitsName)) {
                    //交互文字
                    fruitsName = allFruitCategoryBean.getTypes().get(curPosition).getTypeName();
                }

                // An empty name launches nothing. Otherwise CategoryFruitsActivity receives the
                // source tag, both ids and the name as extras.
                if (!TextUtils.isEmpty(fruitsName)) {
                    List<NameValue> extras = ParamUtils.build().put("intentFrom", "CategoryFragment").put("goodTypeId", goodId).put("typeId", typeId).put("fruitsName", fruitsName).create();
                    IntentUtils.startAty(getActivity(), CategoryFruitsActivity.class, extras);
                }
            }
        });
        mLeft.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // curPosition is updated before notifyDataSetChanged so the redraw moves the
                // highlight to the tapped row. The grid then swaps to that category's
                // sub-categories.
                curPosition = position;
                mLeftCategotyAdapter.notifyDataSetChanged();
                List<CategorySecondLevelBean> goodTypes = allFruitCategoryBean.getTypes().get(position).getGoodTypes();
                mRightCategotyAdapter.refreshGridOrListViews(goodTypes);
            }
        });
    }

    @Override
    public void setUserVisibleHint (boolean isVisibleToUser) {
        // Runs whenever the pager changes visibility; nothing happens on hide or when the mall is
        // unchanged. Clearing both adapters first keeps the old mall's categories from showing
        // while the new request is in flight.
        if (isVisibleToUser && !mOriginMallId.equals(SessionUtils.getMallId())) {
            mOriginMallId = SessionUtils.getMallId();
            mRightCategotyAdapter.clearList();
            mLeftCategotyAdapter.clearList();
            asyncRetrive();
        }
    }

    @Override
    public void asyncRetrive() {
        //请求接口
        ProxyUtils.getHttpProxy().getAllCategoryList(this, SessionUtils.getMallId());
    }

    /**
     * 执行刷新全部水果分类及其商品的方法
     *
     * @param data
     */
    protected void refreshAllFruitCategoryGoods(CategoryBean data) {
        // Stored first so that later grid and list clicks read the new tree.
        allFruitCategoryBean = data;
        // The selection is kept across reloads while the new list still holds it; a store with
        // fewer first-level categories starts again from the first.
        if (curPosition >= data.getTypes().size()) {
            curPosition = 0;
        }
        mLeftCategotyAdapter.refreshGridOrListViews(data.getTypes());
        // Scrolls the left list to the kept selection. The grid is then filled from the same
        // index, so both panes agree.
        mLeft.setSelection(curPosition);
        List<CategorySecondLevelBean> goodTypes = data.getTypes().get(curPosition).getGoodTypes();
        mRightCategotyAdapter.refreshGridOrListViews(goodTypes);
    }

}
