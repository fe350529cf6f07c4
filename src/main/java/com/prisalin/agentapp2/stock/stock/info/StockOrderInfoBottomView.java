/*
 * Bottom action bar for a shipment detail screen. The constructor inflates the layout and caches
 * every child view, so the click-listener setters can be called before any data is bound. Each
 * setter returns this for chaining. bindShipDetail stores a ShipDetailBean and recomputes which
 * buttons are visible from its state string and deliverType. It must receive a non-null bean,
 * because updateButtons dereferences it without a check.
 */
package com.prisalin.agentapp2.stock.stock.info;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prisalin.agentapp2.EditTextUtils;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.stock.bean.ShipDetailBean;

public class StockOrderInfoBottomView extends RelativeLayout {
    private final Context context;

    private LinearLayout operateLayout;
    /**
     * Public, unlike the other children, so callers can reach this view directly.
     */
    public ImageView moreView;
    private TextView resendNoticeView;
    private TextView photoOutView;
    private TextView outView;
    private LinearLayout makeUpPhotoLayout;
    private TextView urgeView;

    private ShipDetailBean shipDetail;

    public StockOrderInfoBottomView(Context context) {
        this(context, null);
    }

    public StockOrderInfoBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors delegate here, so initViews always runs before any setter or bind
     * can touch the cached views.
     */
    public StockOrderInfoBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();

        onInitialized();
    }

    private void initViews() {
        inflate(context, R.layout.smm_stock_view_order_info_bottom, this);

        operateLayout = findViewById(R.id.lin_operate);
        moreView = findViewById(R.id.iv_more);
        resendNoticeView = findViewById(R.id.tv_resend_notice);
        photoOutView = findViewById(R.id.tv_photo_out);
        outView = findViewById(R.id.tv_out);
        makeUpPhotoLayout = findViewById(R.id.lin_make_up_photo);
        urgeView = findViewById(R.id.tv_urge);
    }

    private void onInitialized() {

    }

    /**
     * Requires shipDetail to be set. The operate row is hidden when containsState matches
     * "shipment_signed" or "shipment_back", and shown otherwise.
     */
    private void updateButtons() {
        boolean showOperateLayout = !EditTextUtils.containsState(shipDetail.state, "shipment_signed",
                "shipment_back");
        operateLayout.setVisibility(showOperateLayout ? VISIBLE : GONE);
        // The make-up photo row is hidden on every bind, whatever the state.
        makeUpPhotoLayout.setVisibility(GONE);

        // The more icon is shown only when containsState matches one of the three listed states:
        // unnotice, sendself or sending.
        boolean showMore = EditTextUtils.containsState(shipDetail.state, "shipment_unnotice",
                "shipment_sendself", "shipment_sending");
        moreView.setVisibility(showMore ? View.VISIBLE : GONE);

        // Both buttons are reset first, so exactly one ends up visible. deliverType 1 shows urge;
        // any other value, including 0, shows resend notice.
        urgeView.setVisibility(View.GONE);
        resendNoticeView.setVisibility(View.GONE);
        if (shipDetail.deliverType == 1) {
            urgeView.setVisibility(View.VISIBLE);
        } else {
            resendNoticeView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Can be called again to rebind. Every view updateButtons touches is set explicitly on each
     * call, so no visibility carries over from an earlier bean.
     */
    public StockOrderInfoBottomView bindShipDetail(ShipDetailBean shipDetail) {
        this.shipDetail = shipDetail;
        updateButtons();
        return this;
    }

    public StockOrderInfoBottomView setMakeUpPhotoClickListener(OnClickListener listener) {
        makeUpPhotoLayout.setOnClickListener(listener);
        return this;
    }

    public StockOrderInfoBottomView setMoreClickListener(OnClickListener listener) {
        moreView.setOnClickListener(listener);
        return this;
    }

    public StockOrderInfoBottomView setOutClickListener(OnClickListener listener) {
        outView.setOnClickListener(listener);
        return this;
    }

    public StockOrderInfoBottomView setPhotoOutClickListener(OnClickListener listener) {
        photoOutView.setOnClickListener(listener);
        return this;
    }

    public StockOrderInfoBottomView setResendNoticeClickListener(OnClickListener listener) {
        resendNoticeView.setOnClickListener(listener);
        return this;
    }

    public StockOrderInfoBottomView setUrgeClickListener(OnClickListener listener) {
        urgeView.setOnClickListener(listener);
        return this;
    }
}
