/*
 * Lists the agent's agreement customers in a RecyclerView, with a count header on top. initView
 * builds the adapter, clears needRefresh and fetches the list. The callback replaces the adapter
 * contents with one empty bean followed by the fetched rows, and the view-type rule turns that
 * bean into the header. Each customer row masks or reveals the name and phone according to its
 * showPhone flag, and offers dial, detail and mask-toggle actions. The static needRefresh flag
 * lets other screens ask for a reload the next time this fragment resumes.
 */
package com.prisalin.agentapp2.send.agreement;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.BaseRecyclerAdapter3;
import com.prisalin.agentapp2.FragmentAgreementCustomerListBinding;
import com.prisalin.agentapp2.MultiItemSupport;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.RecyclerViewHolder;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.send.agreement.net.AgreementListReq;
import com.prisalin.agentapp2.send.agreement.net.AgreementListRes;
import com.prisalin.agentapp2.send.bean.AgreementCustomerListBean;
import com.prisalin.agentapp2.send.net.SendExpressManager;
import com.prisalin.agentapp2.send.order.OrderDisplayUtils;
import com.prisalin.agentapp2.templatemodel.base.BaseFragment;
import com.prisalin.agentapp2.templatemodel.base.BaseViewModel;

public class AgreementCustomerListFragment extends BaseFragment<FragmentAgreementCustomerListBinding, BaseViewModel> {

    /**
     * Set to true by other screens after they change a customer, and read in onResume. It is
     * static, so all instances of this fragment share it.
     */
    public static boolean needRefresh;
    private BaseRecyclerAdapter3<AgreementCustomerListBean> adapter;

    @Override
    public int getLayoutId(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.fragment_agreement_customer_list;
    }

    @Override
    public int getVariableId() {
        return 1;
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in; the user still has to place the
     * call.
     */
    private void dialPhone(String phone) {
        Intent phoneIntent = new Intent();
        phoneIntent.setAction(Intent.ACTION_DIAL);
        phoneIntent.setData(Uri.parse("tel:" + phone));
        getActivity().startActivity(phoneIntent);
    }

    /**
     * The showPhone flag picks plain or masked values. When true, the raw name and phone are shown
     * with the unlocked icon. Otherwise the masked name, the bean's maskPhone and the locked icon
     * are shown. The listeners capture this row's bean, so taps act on the item bound here.
     */
    private void bindCustomerItem(RecyclerViewHolder holder, final AgreementCustomerListBean data) {
        holder.setText(R.id.tv_user_name, data.showPhone ? data.name : OrderDisplayUtils.maskName(data.name))
            .setText(R.id.tv_user_phone, data.showPhone ? data.phone : data.maskPhone)
            .setImageResource(R.id.iv_secret, data.showPhone ? R.drawable.icon_agreement_customer_unsecret
                : R.drawable.icon_agreement_customer_secret);
        holder.setOnClickListener(R.id.layout, view -> openUserInfo(data, view))
            .setOnClickListener(R.id.iv_call_phone, view -> callCustomer(data, view))
            .setOnClickListener(R.id.iv_secret, view -> toggleSecret(data, holder, view));
    }

    private void bindHeader(RecyclerViewHolder holder) {
        // The item count includes the header row, hence the minus one. With a header and 5
        // customers the adapter holds 6 items and the label reads 5/20.
        holder.setText(R.id.tv_count, (adapter.getItemCount() - 1) + "/20");
    }

    private void initAdapter() {
        MultiItemSupport<AgreementCustomerListBean> multiItemSupport = new MultiItemSupport<AgreementCustomerListBean>() {
            @Override
            public int getItemViewType(int position, AgreementCustomerListBean data) {
                // A null agentId marks the header row. The blank bean added first in listCallback
                // is meant to take this branch, while fetched customers take 1002.
                if (data.agentId == null) {
                    return 1001;
                }
                else {
                    return 1002;
                }
            }

            @Override
            public int getLayoutRes(int viewType) {
                if (viewType == 1001) {
                    return R.layout.item_agreement_customer_header;
                }
                else {
                    return R.layout.item_agreement_customer_list;
                }
            }
        };

        adapter = new BaseRecyclerAdapter3<AgreementCustomerListBean>(getContext(), multiItemSupport) {
            @Override
            public void bindItem(RecyclerViewHolder holder, AgreementCustomerListBean data, int position) {
                // Dispatches on the view type chosen in getItemViewType, so 1001 and 1002 must
                // match the values used there.
                switch (holder.getItemViewType()) {
                    case 1001:
                        AgreementCustomerListFragment.this.bindHeader(holder);
                        break;
                    case 1002:
                        AgreementCustomerListFragment.this.bindCustomerItem(holder, data);
                        break;
                }
            }
        };
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.recyclerView.setAdapter(adapter);
    }

    @SensorsDataInstrumented
    private void callCustomer(AgreementCustomerListBean bean, View view) {
        // An empty phone shows a "phone number error" toast instead of dialing. Both paths report
        // the click before returning.
        if (StringUtils.isEmpty(bean.phone)) {
            ToastUtils.show("手机号异常");
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        dialPhone(bean.phone);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void openUserInfo(AgreementCustomerListBean bean, View view) {
        AgreementUserInfoActivity.launch(getActivity(), bean);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void toggleSecret(AgreementCustomerListBean bean, RecyclerViewHolder holder, View view) {
        // Flips the flag on the bean in place and rebinds only this row, so bindCustomerItem
        // redraws it in the other display mode.
        bean.showPhone = !bean.showPhone;
        adapter.notifyItemChanged(holder.getPosition());
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void loadList() {
        SendExpressManager.getAgreementUserList(listCallback, null);
    }

    @Override
    public void initView() {
        initAdapter();
        // Cleared here, so onResume reloads only after another screen sets it again.
        needRefresh = false;
        loadList();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only when flagged, for example after the customer info screen changes a
        // customer's status.
        if (needRefresh) {
            loadList();
        }
    }

    ResponseCallback2<AgreementListReq, AgreementListRes> listCallback = new ResponseCallback2<AgreementListReq, AgreementListRes>() {
        @Override
        public void onTrueMsg(AgreementListReq request, AgreementListRes resBodyCommon) {
            // A null body and a false result both leave the current list untouched. A false result
            // shows the server message only when that message is non-empty.
            if (resBodyCommon.getBody() == null) {
                ToastUtils.show("请求失败");
                return;
            }
            if (!resBodyCommon.getBody().isResult()) {
                if (!StringUtils.isEmpty(resBodyCommon.getBody().getMessage())) {
                    ToastUtils.show(resBodyCommon.getBody().getMessage());
                }
                return;
            }
            // The order is clear, header, then data. The header must go in first so it sits at
            // position 0 and the count in bindHeader subtracts exactly one row.
            adapter.clear();
            adapter.add(new AgreementCustomerListBean());
            adapter.addAll(resBodyCommon.getBody().getData());
        }

        @Override
        public boolean isShowLoading() {
            return true;
        }

    };

}
