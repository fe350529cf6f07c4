/*
 * A popup that shows one goods item's SKUs in a RecyclerView, with the item's image, name, price
 * and a SKU count. The content view is inflated in createContentView. The caller then passes the
 * data through setServiceData, which finds the views, builds the list and binds the header. A SKU
 * change reported by the adapter swaps the header image to that SKU's image. The close icon and
 * the confirm text both dismiss the popup, and confirm also calls the registered
 * AddShopCardListener's onConfirm.
 */
package com.prisalin.agentapp2;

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
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.function.shop.buy.adapter.SelectGoodsCountAdapter;
import com.prisalin.agentapp2.function.shop.buy.net.QueryGoodsInfoResp;

import java.util.ArrayList;
import java.util.List;

@Instrumented
public class AddShopCardPopup extends BasePopupWindow implements View.OnClickListener {
    private Context context;
    private View contentView;
    /**
     * Starts as an empty list so bindData can read its size before data arrives, but
     * setServiceData replaces it with the caller's list as is.
     */
    private List<QueryGoodsInfoResp.Response.DataBean.ShopGoodsSkusBean> skus = new ArrayList<>();
    private SelectGoodsCountAdapter adapter;
    private RecyclerView categoryList;
    private String imageUrl;
    private String serviceName;
    private String servicePrice;
    private TextView sureText;
    private ImageView serviceImage;
    private TextView serviceNameText;
    private TextView categoryCountText;
    private TextView servicePriceText;
    /**
     * Receives onConfirm from the confirm button; it is set only through setChangeListener.
     */
    private AddShopCardListener changeListener;

    public AddShopCardPopup(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Does nothing while contentView is null, so it has an effect only after createContentView has
     * run.
     */
    private void initViews() {
        if (contentView != null) {
            serviceImage = (ImageView) contentView.findViewById(R.id.iv_service);
            serviceNameText = (TextView) contentView.findViewById(R.id.tv_service_name);
            categoryCountText = (TextView) contentView.findViewById(R.id.tv_category_count);
            servicePriceText = (TextView) contentView.findViewById(R.id.tv_service_price);
            categoryList = (RecyclerView) contentView.findViewById(R.id.rv_service_category);
            sureText = (TextView) contentView.findViewById(R.id.tv_sure);
            // This popup is the click listener for both the confirm and close views, and onClick
            // tells them apart by view id.
            this.sureText.setOnClickListener(this);
            contentView.findViewById(R.id.iv_close).setOnClickListener(this);
            // The recycler is set up before bindData, so the adapter already holds the current
            // skus when the header is drawn.
            setupRecycler();
            bindData();
        }
    }

    private void bindData() {
        // The label shows the SKU count in brackets; for example, three skus give "商品规格(3)".
        categoryCountText.setText("商品规格("+skus.size()+")");
        Glide.with(context).load(imageUrl).into(this.serviceImage);
        serviceNameText.setText(this.serviceName);
        servicePriceText.setText(servicePrice);
    }

    private void setupRecycler() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Creates the adapter only once, so later setServiceData calls reuse it and only hand it
        // the new list.
        if(adapter == null){
            adapter = new SelectGoodsCountAdapter(context,inflater);
        }
        adapter.setData(skus);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        categoryList.setLayoutManager(linearLayoutManager);
        // With the item animator removed, count changes redraw rows without the default change
        // animation.
        categoryList.setItemAnimator(null);
        categoryList.setAdapter(adapter);
        categoryList.setFocusable(false);
        categoryList.setFocusableInTouchMode(false);
        categoryList.setHasFixedSize(true);

        // This inner listener only reacts to SKU changes to update the image; its onConfirm is
        // empty because confirmation comes from the popup's own button.
        adapter.setPopChangeListener(new AddShopCardListener() {
            @Override
            public void onSkuChanged(int position,int num) {
                // An empty or null sku list ends the call before any position lookup.
                if(CollectionUtils.isEmpty(skus)){
                    return;
                }
                // The position reported by the adapter is used directly as an index into skus.
                QueryGoodsInfoResp.Response.DataBean.ShopGoodsSkusBean shopGoodsSkusBean = skus.get(position);
                if(shopGoodsSkusBean == null){
                    return;
                }
                String imageUrl = shopGoodsSkusBean.getImageUrl();
                Glide.with(context).load(imageUrl).into(serviceImage);
            }

            @Override
            public void onConfirm() {
            }
        });
    }

    /**
     * The fields must be stored before initViews, because initViews binds from them; calling this
     * again rebinds with the new values.
     */
    public void setServiceData(List<QueryGoodsInfoResp.Response.DataBean.ShopGoodsSkusBean> skus, String serviceName, String imageUrl, String servicePrice) {
        this.skus = skus;
        this.serviceName = serviceName;
        this.imageUrl = imageUrl;
        this.servicePrice = servicePrice;
        initViews();
    }

    @Override
    protected Animation getShowAnimation() {
        return createAnimation(500, 0, 300);
    }

    @Override
    public View getAnimaView() {
        // Reads from contentView, so it needs createContentView to have run first.
        return contentView.findViewById(R.id.popup_anima);
    }

    @Override
    public View createContentView() {
        contentView = ToastUtils.inflate(R.layout.pop_add_shop_card);
        return contentView;
    }

    @Override
    public View getOutsideView() {
        return contentView.findViewById(R.id.click_to_dismiss);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        MethodInfo.onClickEventEnter(v, AddShopCardPopup.class);
        // The Bonree enter and end calls wrap the switch, and the click is reported to Sensors
        // Data afterwards, whichever id was clicked.
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_sure:
                // The popup is dismissed before onConfirm is called, so the listener runs with the
                // popup already closed.
                dismiss();
                if (changeListener != null) {
                    changeListener.onConfirm();
                }
                break;
        }
        MethodInfo.onClickEventEnd();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setChangeListener(AddShopCardListener changeListener) {
        // The listener is stored and handed to the adapter only when the adapter exists, which
        // happens inside setServiceData. A call made before that is dropped.
        if (adapter != null) {
            this.changeListener = changeListener;
            adapter.setChangeListener(changeListener);
        }
    }
}
