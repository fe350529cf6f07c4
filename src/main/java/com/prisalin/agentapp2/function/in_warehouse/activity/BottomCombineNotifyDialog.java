/*
 * Shows a bottom-anchored dialog that previews two sample customer notifications, one with pickup
 * codes and one announcing door delivery. Each preview is HTML with orange highlighted parts and
 * is filled with the shop name and a contact phone. onViewCreated draws both previews from stored
 * preferences and then requests basic shop info. The callback saves the returned shop fields to
 * preferences, clears the cached user and redraws both previews with the fresh values. The open
 * button dismisses and reports option 0 to the listener given to setCallback; the close button
 * only dismisses.
 */
package com.prisalin.agentapp2.function.in_warehouse.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.bonree.agent.android.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper;
import com.prisalin.agentapp2.ApiCallback;
import com.prisalin.agentapp2.AgentRequests;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.UserManager;
import com.prisalin.loginmodule.bean.GetSettingReq;
import com.prisalin.loginmodule.bean.LoginRes;

public class BottomCombineNotifyDialog extends DialogFragment {

    private Activity activity;
    /**
     * Optional; when it is null, tapping the open button only dismisses the dialog.
     */
    private OnOptionSelectListener callback;

    public void setCallback(OnOptionSelectListener callback) {
        this.callback = callback;
    }

    /**
     * Bound in onViewCreated and written again by settingCallback, so they must be bound before
     * the shop-info request is sent.
     */
    TextView detailText2;
    TextView detailText3;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must be an Activity; any other Context makes this cast throw
        // ClassCastException.
        this.activity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_bottom_combine_notify, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window attributes are applied in onStart because the dialog and its window exist by
        // then. The result is a full-width, content-high window at the bottom that opens with the
        // slide-up animation style.
        Window window = this.getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams p = window.getAttributes();
            p.width = WindowManager.LayoutParams.MATCH_PARENT;
            p.height = WindowManager.LayoutParams.WRAP_CONTENT;
            p.gravity = Gravity.BOTTOM;
            p.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN;
            p.windowAnimations = R.style.anim_bottom_up_style;
            window.setAttributes(p);
            // Color 0 is fully transparent, so the layout's own background shows instead of the
            // default dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        detailText2 = (TextView) view.findViewById(R.id.des_detail2);
        detailText3 = (TextView) view.findViewById(R.id.des_detail3);
        // Falls back to the logged-in user's phone when no shop contact phone has been saved under
        // this key yet.
        String pushPhoneNumber = UserManager.getPrefs().getString("shop_contact_phone", UserManager.getUser().phone);
        // Sample text with a fixed parcel count and fixed pickup codes; only the shop name and the
        // phone vary. Html.fromHtml turns the font tags into colored spans.
        String content2 = "【星河驿站】您有<font color='#FB7A1C'>3个</font>包裹已到达<font color='#FB7A1C'>"
                + UserManager.getUser().shopName
                + "</font>，取件码为<font color='#FB7A1C'>1-1001</font>，<font color='#FB7A1C'>1-1002</font>，<font color='#FB7A1C'>1-1003</font>，询<font color='#FB7A1C'>"
                + pushPhoneNumber + "</font>。";
        String content3 = "【星河驿站】您有<font color='#FB7A1C'>3个</font>包裹已到达<font color='#FB7A1C'>"
                + UserManager.getUser().shopName
                + "</font>，将为您派送上门，询<font color='#FB7A1C'>" + pushPhoneNumber
                + "</font>。";
        detailText2.setText(Html.fromHtml(content2));
        detailText3.setText(Html.fromHtml(content3));
        TextView openText = (TextView) view.findViewById(R.id.tv_open);
        TextView closeText = (TextView) view.findViewById(R.id.close);
        openText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, BottomCombineNotifyDialog.class);
                // Dismiss runs before the callback, so the listener acts while the dialog is
                // already closing.
                BottomCombineNotifyDialog.this.dismiss();
                if (callback != null) {
                    // 0 is the only option value this dialog ever sends.
                    callback.onOptionSelected(0);
                }
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        closeText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, BottomCombineNotifyDialog.class);
                BottomCombineNotifyDialog.this.dismiss();
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Sent after both preview views are bound, so the callback can overwrite their text with
        // server data.
        AgentRequests.getShopInfo(settingCallback, "basic");
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    /**
     * Returns early when the response has no body or its result flag is false; otherwise it
     * persists the shop fields and refreshes the previews.
     */
    private ApiCallback settingCallback = new ApiCallback<GetSettingReq, LoginRes>() {
        @Override
        public void onTrueMsg(GetSettingReq request, LoginRes result) {
            LoginRes.Response body = result.getBody();
            if (body == null) {
                return;
            }
            if (!body.isResult()) {
                return;
            }
            LoginRes.Response.DataBean data = body.getData();
            // Each value is stored under a fixed preference key; the shop_contact_phone entry is
            // the one read back below for the previews.
            UserManager.getPrefs().put("user_agent_name", data.getAgentName());
            UserManager.getPrefs().put("user_address", data.getAddress());
            UserManager.getPrefs().put("user_business_time", data.getBusinessTime());
            UserManager.getPrefs().put("public_provincename", data.getProvinceName());
            UserManager.getPrefs().put("public_countyname", data.getCountyName());
            UserManager.getPrefs().put("public_cityname", data.getCityName());
            UserManager.getPrefs().put("public_provinceid", data.getProvinceId());
            UserManager.getPrefs().put("public_cityid", data.getCityId());
            UserManager.getPrefs().put("public_countyid", data.getCountyId());
            UserManager.getPrefs().put("public_town", data.getTown());
            UserManager.getPrefs().put("public_settle_addr", data.getSettledAddr());
            UserManager.getPrefs().put("public_latitude", data.getLatitude());
            UserManager.getPrefs().put("public_longitude", data.getLongitude());
            UserManager.getPrefs().put("shop_contact_phone", data.getContactPhone());
            // Clearing the cached user makes the following getUser calls rebuild it, so the shop
            // name below can reflect the saved data.
            UserManager.clearCachedUser();
            // Same fallback and templates as in onViewCreated, now reading the contact phone that
            // was just stored.
            String pushPhoneNumber = UserManager.getPrefs().getString("shop_contact_phone", UserManager.getUser().phone);
            String content2 = "【星河驿站】您有<font color='#FB7A1C'>3个</font>包裹已到达<font color='#FB7A1C'>"
                    + UserManager.getUser().shopName
                    + "</font>，取件码为<font color='#FB7A1C'>1-1001</font>，<font color='#FB7A1C'>1-1002</font>，<font color='#FB7A1C'>1-1003</font>，询<font color='#FB7A1C'>"
                    + pushPhoneNumber + "</font>。";
            String content3 = "【星河驿站】您有<font color='#FB7A1C'>3个</font>包裹已到达<font color='#FB7A1C'>"
                    + UserManager.getUser().shopName
                    + "</font>，将为您派送上门，询<font color='#FB7A1C'>" + pushPhoneNumber
                    + "</font>。";
            detailText2.setText(Html.fromHtml(content2));
            detailText3.setText(Html.fromHtml(content3));
        }
    };


    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // This override and the three after it only pass each lifecycle change to the analytics
        // fragment tracker after the normal handling.
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    /**
     * Implemented by the host to learn which option the open button chose.
     */
    public interface OnOptionSelectListener {

        void onOptionSelected(int position);

    }
}
