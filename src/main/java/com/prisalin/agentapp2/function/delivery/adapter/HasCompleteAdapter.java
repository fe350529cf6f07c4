/*
 * Binds one row of the completed-order history list: it fills the ship number and sign date, picks
 * a courier icon, and then shows one of two layouts depending on the order state. Rows in state
 * "shipment_back" show the returned-problem panel and open ProblemDetailActivity when tapped. All
 * other rows show the receiver panel; tapping the row opens NotInformDetailActivity, and tapping
 * the sign link opens ScanSignPhotoActivity. The three resource arrays are read as parallel lists,
 * so one index found in expressList also selects the icon and the company label.
 */
package com.prisalin.agentapp2.function.delivery.adapter;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bonree.agent.android.engine.external.MethodInfo;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.database.service.DeliveryListService;
import com.prisalin.agentapp2.function.delivery.activity.NotInformDetailActivity;
import com.prisalin.agentapp2.function.delivery.activity.ScanSignPhotoActivity;
import com.prisalin.agentapp2.function.problemexpress.activity.ProblemDetailActivity;
import com.prisalin.modulemarketbase.base.MyBaseAdapter;
import com.prisalin.modulemarketbase.bean.DeliveryInfo;
import com.prisalin.modulemarketbase.bean.OrderDetailInfo;
import com.prisalin.modulemarketbase.utils.DrawableUtils;
import com.prisalin.modulemarketbase.utils.ListUtils;
import com.prisalin.modulemarketbase.utils.StringUtils;

import java.util.Arrays;
import java.util.List;

/**
 * 描述:取件历史
 */

public class HasCompleteAdapter extends MyBaseAdapter<OrderDetailInfo> {

    /**
     * Field initializers run after the super constructor returns, so these lookups depend on the
     * base adapter having already set mContext. The positions in this array line up with
     * companyList and express_drawable.
     */
    private String[] expressList = mContext.getResources().getStringArray(R.array.express);
    private String[] companyList = mContext.getResources().getStringArray(R.array.company);
    /**
     * Icon resource ids loaded from the company_icon array. The last entry serves as the fallback
     * for couriers that are not in expressList.
     */
    private int[] express_drawable = DrawableUtils.getDrawablesFromXml(mContext, R.array.company_icon);

    public HasCompleteAdapter(Context context) {
        super(context);
    }

    @Override
    protected int setLayoutRes() {
        return R.layout.item_has_complete;
    }

    @Override
    protected View getView(final int position, View view, ViewGroup parent, ViewHolder holder) {
        final OrderDetailInfo data = getItem(position);


        LinearLayout ll_group = (LinearLayout) view.findViewById(R.id.ll_group);
        final ImageView iv_common = (ImageView) view.findViewById(R.id.iv_common);

        TextView tv_no = (TextView) view.findViewById(R.id.tv_no);
        TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        TextView tv_phone = (TextView) view.findViewById(R.id.tv_phone);
        TextView tv_address = (TextView) view.findViewById(R.id.tv_address);

        RelativeLayout rl_has_finish = (RelativeLayout) view.findViewById(R.id.rl_has_finish);
        RelativeLayout rl_has_back = (RelativeLayout) view.findViewById(R.id.rl_has_back);
        TextView tv_company = (TextView) view.findViewById(R.id.tv_company);
        TextView tv_question_type = (TextView) view.findViewById(R.id.tv_question_type);
        TextView tv_status = (TextView) view.findViewById(R.id.tv_status);
        TextView tv_scan_sign = (TextView) view.findViewById(R.id.tv_scan_sign);

        tv_no.setText(mContext.getResources().getString(R.string.ship_ID, data.getShipId()));
        // The date is shown only when both the arrive time and the sign time have at least 10
        // characters. Only the first 10 characters of the sign time are displayed, and anything
        // shorter or empty clears the text.
        if (StringUtils.isEmpty(data.getArriveTime()) || data.getArriveTime().length() < 10 ||
                StringUtils.isEmpty(data.getSignTime()) || data.getSignTime().length() < 10) {
            tv_time.setText("");
        } else {
            tv_time.setText(data.getSignTime().substring(0, 10));
        }
        int index = 0;
        List<String> list = Arrays.asList(expressList);
        if(ListUtils.isEmpty(list)){
            return null;
        }else{
            // indexOf returns -1 when the company is not in expressList. That value flows into
            // both the icon lookup and the company-name lookup below.
            index = list.indexOf(data.getCompany());
            // A company found at index 2 shows express_drawable[2]. An unknown company (index -1),
            // or an index past the end of the icon array, shows the last icon instead.
            if (index >= 0 && index < express_drawable.length) {
                iv_common.setImageResource(express_drawable[index]);
            } else {
                iv_common.setImageResource(express_drawable[express_drawable.length - 1]);
            }
        }

        // Returned shipments swap the visible panel and hide the sign-photo link. Each branch sets
        // every visibility itself, because recycled row views keep whatever state the previous
        // binding left.
        if (StringUtils.equals("shipment_back", data.getState())) {
            rl_has_finish.setVisibility(View.GONE);
            rl_has_back.setVisibility(View.VISIBLE);
            tv_scan_sign.setVisibility(View.GONE);
            // The same fallback rule as for the icon: an unmatched company shows the last company
            // label.
            if (index >= 0 && index < companyList.length) {
                tv_company.setText(companyList[index]);
            } else {
                tv_company.setText(companyList[companyList.length - 1]);
            }
            tv_question_type.setText(StringUtils.isEmpty(data.getBadDesc()) ? "未知类型" : data.getBadDesc());
            tv_status.setText(mContext.getResources().getString(R.string.has_back));


            // The listener captures this row's data, so the detail screen receives the company and
            // ship id of the order that was bound here.
            ll_group.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, HasCompleteAdapter.class);
                    Intent toDeliveryDetail = new Intent(mContext, ProblemDetailActivity.class);
                    toDeliveryDetail.putExtra("company", data.getCompany());
                    toDeliveryDetail.putExtra("shipId", data.getShipId());
                    mContext.startActivity(toDeliveryDetail);
                    MethodInfo.onClickEventEnd();
                }
            });
        } else {
            rl_has_finish.setVisibility(View.VISIBLE);
            rl_has_back.setVisibility(View.GONE);
            tv_scan_sign.setVisibility(View.VISIBLE);
            // The sign-photo link is shown only when the order has a sign photo to open.
            if(StringUtils.isEmpty(data.getSignPhoto())){
                tv_scan_sign.setVisibility(View.GONE);
            }else{
                tv_scan_sign.setVisibility(View.VISIBLE);
            }
            // Missing receiver fields fall back to placeholder text. Otherwise the name is cut to
            // 10 characters and the address to 20 with a trailing dot, and the phone is masked.
            tv_name.setText(StringUtils.isEmpty(data.getReceName()) ? "未知姓名" : StringUtils.subStringEndDot(data.getReceName(), 10));
            tv_phone.setText(StringUtils.isEmpty(data.getRecePhone()) ? "未知手机号" : StringUtils.hidePhone(data.getRecePhone()));
            tv_address.setText(StringUtils.isEmpty(data.getReceAddress()) ? "未知地址" : StringUtils.subStringEndDot(data.getReceAddress(), 20));
            tv_status.setText(mContext.getResources().getString(R.string.has_finish));

            ll_group.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, HasCompleteAdapter.class);
                    // The row is converted from network data into a DeliveryInfo when tapped,
                    // reading the item at this position. If the conversion yields null, the tap
                    // does nothing, and the tracking event is still closed before returning.
                    DeliveryInfo info = DeliveryListService.convertNetDataToInfo(getItem(position));
                    if (info == null) {
                        MethodInfo.onClickEventEnd();
                        return;
                    }
                    // 跳转到详情页面
                    Intent intent = new Intent(mContext, NotInformDetailActivity.class);
                    intent.putExtra("DeliveryInfo", info);

                    // The shared-element animation between the courier icon and the detail screen
                    // exists only from Lollipop on. It needs mContext to be an Activity for the
                    // cast, and older versions start the screen without the animation.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        String transitionName = mContext.getResources().getString(R.string.transition_delivery_item);
                        ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation((Activity) mContext, iv_common, transitionName);
                        mContext.startActivity(intent, options.toBundle());
                    } else {
                        mContext.startActivity(intent);
                    }
                    MethodInfo.onClickEventEnd();
                }
            });

            tv_scan_sign.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, HasCompleteAdapter.class);
                    // Passes the ship id, company and sign photo value on to the sign-photo
                    // viewer.
                    Intent intent = new Intent(mContext, ScanSignPhotoActivity.class);
                    intent.putExtra("shipid",data.getShipId());
                    intent.putExtra("company",data.getCompany());
                    intent.putExtra("signPhoto",data.getSignPhoto());
                    mContext.startActivity(intent);
                    MethodInfo.onClickEventEnd();
                }
            });
        }
        return view;
    }
}
