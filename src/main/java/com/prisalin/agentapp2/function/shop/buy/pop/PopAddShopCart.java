/*
 * A popup for adding goods to the cart that shows a product's logo, name, price and a list of its
 * SKUs. A caller first calls setData, which stores the values and then, once the popup view has
 * been inflated, looks up the child views, builds or reuses the SKU adapter and fills in the
 * header. setChangeListener only takes effect after that adapter exists, so it must come after
 * setData. Picking a SKU swaps the header image to that SKU's image. Confirming closes the popup
 * and forwards onSure to the caller's listener.
 */
package com.prisalin.agentapp2.function.shop.buy.pop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bonree.agent.android.engine.external.Instrumented;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.bumptech.glide.Glide;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.common.ui.popwindow.BasePopupWindow;
import com.prisalin.agentapp2.function.shop.buy.adapter.SelectGoodsCountAdapter;
import com.prisalin.agentapp2.function.shop.buy.callback.OnGoodsChangeListener;
import com.prisalin.agentapp2.function.shop.buy.net.QueryGoodsInfoResp;
import com.prisalin.modulemarketbase.utils.ListUtils;
import com.prisalin.modulemarketbase.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:加入购物车页面
 */
@Instrumented
public class PopAddShopCart extends BasePopupWindow implements View.OnClickListener {

    private View popupView;
    private ImageView iv_service;
    private TextView tv_service_name;
    private TextView tv_category_count;
    private TextView tv_service_price;
    private RecyclerView rv_service_category;
    private TextView tv_sure;
    /**
     * Context used both for Glide and for inflating adapter rows; it is the same object handed to
     * the base class.
     */
    private Context mActivity;
    private String price;
    private String logo;
    private OnGoodsChangeListener changeListener;
    private String service_name;

    public PopAddShopCart(Context mActivity) {
        super(mActivity);
        this.mActivity = mActivity;
    }

    /**
     * Starts empty and is replaced by the caller's list reference in setData, so the adapter and
     * the onChange lookup both read the caller's list.
     */
    private List<QueryGoodsInfoResp.Response.DataBean.ShopGoodsSkusBean> mCategoryList = new ArrayList<>();
    private SelectGoodsCountAdapter selectGoodsCountAdapter;

    private void bindEvent() {
        // If the popup view has not been inflated yet, setData only stores its values and nothing
        // is bound or shown.
        if (null != popupView) {
            iv_service = popupView.findViewById(R.id.iv_service);
            tv_service_name = popupView.findViewById(R.id.tv_service_name);
            tv_category_count = popupView.findViewById(R.id.tv_category_count);
            tv_service_price = popupView.findViewById(R.id.tv_service_price);
            rv_service_category = popupView.findViewById(R.id.rv_service_category);
            tv_sure = popupView.findViewById(R.id.tv_sure);
            tv_sure.setOnClickListener(this);
            popupView.findViewById(R.id.iv_close).setOnClickListener(this);
            // The adapter must be set up before initData, because initData reads the SKU count
            // from the same list that the adapter now holds.
            initRecycle();
            initData();
        }

    }

    private void initData() {
        // The title shows the SKU count in brackets; for example, three SKUs give 商品规格(3).
        tv_category_count.setText("商品规格" + "(" + mCategoryList.size() + ")");
        Glide.with(mActivity).load(logo).into(iv_service);
        tv_service_name.setText(service_name);
        tv_service_price.setText(price);

    }

    private void initRecycle() {
        LayoutInflater from = LayoutInflater.from(mActivity);
        // The adapter is created once and reused, so calling setData again only swaps its data and
        // keeps any listener already attached to it.
        if (null == selectGoodsCountAdapter)
            selectGoodsCountAdapter = new SelectGoodsCountAdapter(mActivity, from);
        selectGoodsCountAdapter.setData(this.mCategoryList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        rv_service_category.setLayoutManager(layoutManager);
        rv_service_category.setItemAnimator(null);
        rv_service_category.setAdapter(selectGoodsCountAdapter);
        rv_service_category.setFocusable(false);
        rv_service_category.setFocusableInTouchMode(false);
        rv_service_category.setHasFixedSize(true);
        // This internal listener keeps the header image in step with the chosen SKU; onSure is
        // left empty here because confirmation is handled in onClick.
        selectGoodsCountAdapter.setPopChangeListener(new OnGoodsChangeListener() {
            @Override
            public void onChange(int p, int count) {
                // p indexes mCategoryList; an empty list or a null entry at that index leaves the
                // current image unchanged.
                if (ListUtils.isEmpty(mCategoryList)) return;
                QueryGoodsInfoResp.Response.DataBean.ShopGoodsSkusBean shopGoodsSkusBean = mCategoryList.get(p);
                if (null == shopGoodsSkusBean) return;
                String imageUrl = shopGoodsSkusBean.getImageUrl();
                Glide.with(mActivity).load(imageUrl).into(iv_service);
            }

            @Override
            public void onSure() {

            }
        });

    }

    @Override
    public View getClickToDismissView() {
        return popupView.findViewById(R.id.click_to_dismiss);
    }

    @Override
    public View initAnimaView() {
        return popupView.findViewById(R.id.popup_anima);

    }

    @Override
    protected Animation initShowAnimation() {
        return getTranslateAnimation(500, 0, 300);
    }


    @Override
    public void onClick(View v) {
        // Click handling is wrapped in MethodInfo enter and end calls; ids other than close and
        // confirm fall through, and only the end call runs.
        MethodInfo.onClickEventEnter(v, PopAddShopCart.class);
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_sure:
                dismiss();
                // The popup is dismissed before the caller is told; if no listener was registered,
                // confirming only closes the popup.
                if (changeListener != null) changeListener.onSure();
                break;
        }
        MethodInfo.onClickEventEnd();
    }

    @Override
    public View onCreatePopupView() {
        // The inflated root is kept in popupView, because bindEvent and the two view lookups below
        // depend on it.
        popupView = UIUtils.inflate(R.layout.pop_add_shop_card);
        return popupView;
    }

    public void setData(List<QueryGoodsInfoResp.Response.DataBean.ShopGoodsSkusBean> mCategoryList, String service_name, String logo, String price) {
        // Values are stored before bindEvent so that initData and initRecycle read the new data.
        this.mCategoryList = mCategoryList;
        this.service_name = service_name;
        this.logo = logo;
        this.price = price;
        bindEvent();
    }

    public void setChangeListener(OnGoodsChangeListener changeListener) {
        // Before setData has created the adapter, the listener is neither stored nor forwarded, so
        // a call made then has no effect.
        if (selectGoodsCountAdapter != null) {
            this.changeListener = changeListener;
            selectGoodsCountAdapter.setChangeListener(changeListener);
        }
    }
}
