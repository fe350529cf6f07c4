/*
 * Drives a one-to-many shipping screen: one sender and many receivers are edited in a single
 * RecyclerView list and then submitted together as one batch of orders. The adapter's list keeps a
 * null placeholder at index 0 that binds as the sender header and a null placeholder at the end
 * that binds as the footer, with receivers between them, so most counts subtract 2. Sender and
 * receiver edits come back from other screens as EventBus messages handled in onEvent, and goods
 * type and weight come back through onActivityResult. Every address change triggers server address
 * checks whose replies either mark receivers in red or show a dialog for the sender. submitOrder
 * validates every row before placing the batch and resets the form on success.
 */
package com.prisalin.agentapp2.send;

import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.gyf.immersionbar.ImmersionBar;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.MultiItemSupport;
import kotlin.Unit;
import com.prisalin.agentapp2.function.takeexpress.activity.CheckIdentificationActivity;
import com.prisalin.agentapp2.function.takeexpress.activity.SenderAndReceiverAddressListActivity;
import com.prisalin.agentapp2.function.takeexpress.activity.SenderAndReceiverInfoActivity;
import com.prisalin.agentapp2.function.takeexpress.bean.PeopleAddressInfoEvent;
import com.prisalin.agentapp2.function.takeexpress.net.MailOrderPcMultiRes;
import com.prisalin.agentapp2.function.takeexpress.net.QueryAddressByCustomerRes;
import com.prisalin.agentapp2.function.takeexpress.net.SaveRealNameByPhoneReq;
import com.prisalin.agentapp2.function.takeexpress.net.SaveRealNameByPhoneRes;
import com.prisalin.agentapp2.function.takeexpress.net.manager.TakeExpressManager;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.EventBusUtil;
import com.prisalin.agentapp2.send.bean.AddressCheckBean;
import com.prisalin.agentapp2.send.bean.SenderDataBean;
import com.prisalin.agentapp2.send.bean.request.AddressCheckReq;
import com.prisalin.agentapp2.send.bean.request.AddressCheckRes;
import com.prisalin.agentapp2.send.bean.request.MailOrderMultiReq;
import com.prisalin.agentapp2.send.bean.request.SendMultiDataBean;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ViewObservables;
import com.prisalin.agentapp2.InputUtils;
import com.prisalin.agentapp2.StringCheckUtils;
import com.prisalin.agentapp2.RecyclerViewHolder;
import com.prisalin.agentapp2.BaseRecyclerAdapter3;
import com.prisalin.modulemarketbase.BaseActivity;
import com.prisalin.modulemarketbase.bean.MessageEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 一对多寄件
 */
@Route(path = "/send/activity/multisend")
public class SendMultiActivity extends BaseActivity {

    //物品类型是否应用到全部收件人
    private boolean typeChecked = true;
    //重量是否应用到全部收件人
    private boolean weightChecked = true;

    /**
     * Holds the whole list: index 0 is a null placeholder bound as the sender header, the last
     * entry is a null placeholder bound as the footer, and every row between them is a non-null
     * receiver. The item count minus 2 is the receiver count, e.g. 5 items mean 3 receivers.
     */
    private BaseRecyclerAdapter3<QueryAddressByCustomerRes.Response.Data.ListBean> adapter;
    private RecyclerView recyclerView;
    private AppCompatTextView saveButton;
    /**
     * Null until a sender address arrives through applyAddressInfo, and set back to null by
     * clearReceivers after a successful submit; most sender actions return early while it is null.
     */
    private SenderDataBean senderData;
    // Receivers sent for an address check, keyed by the id each one was sent with.
    private final Map<String, QueryAddressByCustomerRes.Response.Data.ListBean> addressCheckTargets = new HashMap<>();
    /**
     * Only ever increases, so each request gets fresh ids and a late reply cannot collide with a
     * key handed out by a newer request.
     */
    private int nextAddressCheckId = 1;

    /**
     * Handles the check sent by checkSenderAddress. A dialog appears only when the reply
     * succeeded, its first entry has a non-empty close reason, and that entry has close or reach
     * set to "1"; any other outcome ends with at most a toast.
     */
    ResponseCallback2<AddressCheckReq, AddressCheckRes> closeReasonCallback = new ResponseCallback2<AddressCheckReq, AddressCheckRes>() {
        @Override
        public void onTrueMsg(AddressCheckReq inputBean, AddressCheckRes outputBean) {
            if (outputBean.getBody() == null) {
                ToastUtils.showToast("请求失败");
                return;
            }
            if (!outputBean.getBody().isResult()) {
                if (!StringCheckUtils.isEmpty(outputBean.getBody().getMessage())) {
                    ToastUtils.showToast(outputBean.getBody().getMessage());
                }
                return;
            }
            AddressCheckRes.Response result = outputBean.getBody();

            List<AddressCheckBean> addressCheckResult = result.getData();
            // Only the first entry is read, because checkSenderAddress sends exactly one item.
            AddressCheckBean bean = addressCheckResult.get(0);

            if (bean == null) {
                return;
            }
            if (StringUtils.isEmpty(bean.getCloseReasonOne())) {
                return;
            }
            // Either flag at "1" is enough, e.g. close "0" with reach "1" still shows the reason.
            if ("1".equals(bean.getClose()) || "1".equals(bean.getReach())) {
                new MaterialDialog.Builder(activity)
                        .content(bean.getCloseReasonOne())
                        .positiveText(R.string.send_order_dialog_commit)
                        .onPositive((dialog, which) -> {
                            dialog.dismiss();
                        })
                        .show();
            }
        }
    };

    /**
     * Handles the batch sent by checkReceiverAddresses and writes each verdict onto the matching
     * receiver row. bindReceiverItem then shows that row in red with the closing icon.
     */
    ResponseCallback2<AddressCheckReq, AddressCheckRes> addressCheckCallback = new ResponseCallback2<AddressCheckReq, AddressCheckRes>() {
        @Override
        public void onTrueMsg(AddressCheckReq inputBean, AddressCheckRes outputBean) {
            if (outputBean.getBody() == null) {
                ToastUtils.showToast("请求失败");
                return;
            }
            if (!outputBean.getBody().isResult()) {
                if (!StringCheckUtils.isEmpty(outputBean.getBody().getMessage())) {
                    ToastUtils.showToast(outputBean.getBody().getMessage());
                }
                return;
            }
            AddressCheckRes.Response result = outputBean.getBody();

            List<AddressCheckBean> addressCheckResult = result.getData();
            if (addressCheckResult == null) {
                return;
            }
            for (AddressCheckBean bean : addressCheckResult) {
                // The id echoes the key sent by checkReceiverAddresses. Rows removed since the
                // request went out are skipped.
                QueryAddressByCustomerRes.Response.Data.ListBean receiverBean = addressCheckTargets.remove(bean.getId());
                if (receiverBean == null || !adapter.getData().contains(receiverBean)) {
                    continue;
                }
                // Neither flag at "1" means the route is usable, so any reason left from an
                // earlier check is cleared and the row goes back to its normal colors.
                if (!"1".equals(bean.getClose()) && !"1".equals(bean.getReach())) {
                    receiverBean.setCloseReasonOne(null);
                    continue;
                }
                receiverBean.setCloseReasonOne(bean.getCloseReasonOne());
            }
            // One full refresh after the loop covers every row whose reason changed.
            adapter.notifyDataSetChanged();

        }
    };

    /**
     * Sends one check per receiver, pairing the full sender address with that receiver's address.
     * It does nothing without a sender, or when the list holds two items or fewer, which are only
     * the header and footer. It runs after each sender or receiver change so the verdicts follow
     * the current addresses.
     */
    private void checkReceiverAddresses() {
        if (senderData == null) {
            return;
        }
        if (adapter == null || adapter.getItemCount() <= 2) {
            return;
        }
        // Province, city, county and street are joined without separators, the same way the header
        // row displays them.
        final String senderAddress = senderData.senderProvinceName + senderData.senderCityName + senderData.senderCountyName + senderData.senderAddress;
        if (StringUtils.isEmpty(senderAddress)) {
            return;
        }
        List<AddressCheckReq.Data> addressCheckList = new ArrayList<>();
        for (QueryAddressByCustomerRes.Response.Data.ListBean receiverBean : adapter.getData()) {
            // The null header and footer are skipped here, so only receivers are sent.
            if (receiverBean == null) {
                continue;
            }
            String receiverAddress = receiverBean.getProvinceName() + receiverBean.getCityName() + receiverBean.getCountyName() + receiverBean.getAddress();
            AddressCheckReq.Data addressCheck = new AddressCheckReq.Data();
            // The id is a key into addressCheckTargets, and addressCheckCallback uses it to find
            // the receiver. Ids start at "1".
            final String checkId = "" + nextAddressCheckId++;
            // For example, two receivers on a first call get "1" and "2", and a later call with
            // three receivers gets "3", "4" and "5". The map holds the row objects themselves, so
            // the reply updates the row that was sent.
            addressCheckTargets.put(checkId, receiverBean);
            addressCheck.setId(checkId);
            addressCheck.setReceiverAddress(receiverAddress);
            addressCheck.setSenderAddress(senderAddress);
            addressCheckList.add(addressCheck);
        }

        // Both address checks go through checkPrintBranch; the callback object passed in decides
        // how the reply is used.
        TakeExpressManager.checkPrintBranch(addressCheckCallback, addressCheckList);
    }

    //检查实名情况
    private void checkRealName(String phone) {
        // The reply sets realNameVisible and realNameState on senderData and redraws only the
        // header at position 0. It relies on senderData being non-null, which holds when
        // applyAddressInfo calls it just after filling in the sender.
        TakeExpressManager.checkRealNameState(new ResponseCallback2<SaveRealNameByPhoneReq, SaveRealNameByPhoneRes>(activity) {
            @Override
            public void onErrorMsg(SaveRealNameByPhoneReq inputBean) {
                super.onErrorMsg(inputBean);
            }

            @Override
            public void onFalseMsg(SaveRealNameByPhoneReq inputBean, SaveRealNameByPhoneRes outputBean) {
                super.onFalseMsg(inputBean, outputBean);
            }

            @Override
            public void onTrueMsg(SaveRealNameByPhoneReq inputBean, SaveRealNameByPhoneRes outputBean) {
                SaveRealNameByPhoneRes.Response body = outputBean.getBody();
                if (body == null) {
                    return;
                }
                // A failed lookup still shows the real-name icon, but in the unverified state, so
                // tapping it starts identification.
                if (!body.isResult()) {
                    String msg = body.getMessage();
                    ToastUtils.showToast(StringUtils.isEmpty(msg) ? "接口异常" : msg);
                    senderData.realNameVisible = true;
                    senderData.realNameState = false;
                    adapter.notifyItemChanged(0);
                    return;
                }

                SaveRealNameByPhoneRes.Response.Data data = body.getData();
                senderData.realNameVisible = true;
                if (data != null) {
                    // A missing data block counts as unverified.
                    senderData.realNameState = data.isRealAuth();
                } else {
                    senderData.realNameState = false;
                }
                adapter.notifyItemChanged(0);
            }
        }, phone);
    }

    /**
     * Sends the sender address as both ends of a single check with id "1", so the same server
     * check reports on the sender's own address alone.
     */
    private void checkSenderAddress() {
        if (senderData == null) {
            return;
        }
        final String senderAddress = senderData.senderProvinceName + senderData.senderCityName + senderData.senderCountyName + senderData.senderAddress;
        if (StringUtils.isAnyEmpty(senderAddress, senderAddress)) {
            return;
        }

        List<AddressCheckReq.Data> addressCheckList = new ArrayList<>();
        AddressCheckReq.Data addressCheck = new AddressCheckReq.Data();
        addressCheck.setId("1");
        addressCheck.setReceiverAddress(senderAddress);
        addressCheck.setSenderAddress(senderAddress);
        addressCheckList.add(addressCheck);

        TakeExpressManager.checkPrintBranch(closeReasonCallback, addressCheckList);
    }

    /**
     * Resets the form after a successful submit: it forgets the sender and removes every receiver,
     * while both null placeholders stay in place.
     */
    private void clearReceivers() {
        senderData = null;
        List<QueryAddressByCustomerRes.Response.Data.ListBean> allData = adapter.getData();
        // Walks backwards from the end down to index 1, so a removal never shifts an entry still
        // to be visited and index 0, the header, is never touched. The null footer is skipped by
        // the check below.
        for (int i = allData.size() - 1; i > 0; i--) {
            QueryAddressByCustomerRes.Response.Data.ListBean item = allData.get(i);
            if (item == null) {
                continue;
            }
            allData.remove(item);
        }
        adapter.notifyDataSetChanged();
        updateSaveButtonText();
    }

    private void removeReceiver(int position) {
        adapter.removeItemAndRefresh(position);
        // The button text depends on the item count, so it is refreshed right after each removal.
        updateSaveButtonText();
    }

    private void findViews() {
        recyclerView = findViewById(R.id.rv_recycler_view);
        saveButton = findViewById(R.id.tv_create_order_save);
    }

    /**
     * Counts receiver rows whose id is empty, and returns 0 when only the two placeholders exist.
     * addReceiver subtracts this count from 10 to tell the address list how many picks remain,
     * e.g. 3 such rows leave a MaxCount of 7. Rows that have an id are left out because
     * appendReceivers removes them all when a new selection arrives.
     */
    private int countValidReceivers() {
        if (adapter == null || adapter.getItemCount() <= 2) {
            return 0;
        }
        int count = 0;
        for (QueryAddressByCustomerRes.Response.Data.ListBean receiver : adapter.getData()) {
            if (receiver == null) {
                continue;
            }
            if (StringUtils.isEmpty(receiver.getId())) {
                count++;
            }
        }
        return count;
    }

    /**
     * Opens the shared info editor in receiver mode ("Type" "1"), prefilled from the row. The
     * holder position goes out as SelectedPosition and comes back as the event's data position,
     * which applyAddressInfo uses to find the row to update.
     */
    private void openReceiverInfo(final QueryAddressByCustomerRes.Response.Data.ListBean data, RecyclerViewHolder holder) {
        String userName = data.getName();
        Intent intent = new Intent(activity, SenderAndReceiverInfoActivity.class);
        intent.putExtra("Type", "1");
        intent.putExtra("Name", userName);
        intent.putExtra("Phone", data.getPhone());
        intent.putExtra("Province", data.getProvince());
        intent.putExtra("ProvinceName", data.getProvinceName());
        intent.putExtra("City", data.getCity());
        intent.putExtra("CityName", data.getCityName());
        intent.putExtra("Country", data.getCounty());
        intent.putExtra("CountryName", data.getCountyName());
        intent.putExtra("Address", data.getAddress());
        intent.putExtra("MaskPhone", data.getMaskPhone());
        intent.putExtra("SelectedPosition", holder.getPosition());
        activity.startActivity(intent);
    }

    /**
     * Opens the same editor in sender mode ("Type" "0"), prefilled only when a sender exists.
     * SelectedPosition -2 marks the reply as the sender's, and onEvent accepts -2 alongside
     * positive row positions.
     */
    private void openSenderInfo() {
        Intent intent = new Intent(activity, SenderAndReceiverInfoActivity.class);
        intent.putExtra("Type", "0");
        if (senderData != null) {
            intent.putExtra("Name", senderData.senderName);
            intent.putExtra("Phone", senderData.senderPhone);
            intent.putExtra("Province", senderData.senderProvince);
            intent.putExtra("ProvinceName", senderData.senderProvinceName);
            intent.putExtra("City", senderData.senderCity);
            intent.putExtra("CityName", senderData.senderCityName);
            intent.putExtra("Country", senderData.senderCounty);
            intent.putExtra("CountryName", senderData.senderCountyName);
            intent.putExtra("Address", senderData.senderAddress);
            intent.putExtra("MaskPhone", senderData.maskPhone);
        }
        intent.putExtra("SelectedPosition", -2);
        activity.startActivity(intent);
    }

    /**
     * Starts identification only for an existing sender that has a phone and is not yet verified;
     * an empty phone gets a toast instead. The outcome comes back as the
     * "event_check_identification" message in onEvent.
     */
    private void checkIdentification() {
        SenderDataBean sender = this.senderData;
        if (sender == null) {
            return;
        }
        String phone = sender.senderPhone;
        if (StringUtils.isEmpty(phone)) {
            ToastUtils.showToast(getString(R.string.please_input_phone_tip));
            return;
        }
        if (sender.realNameState) {
            return;
        }
        Intent intent = new Intent(activity, CheckIdentificationActivity.class);
        intent.putExtra("phone", phone);
        activity.startActivity(intent);
    }

    /**
     * Maps list positions to three row kinds: 1 header, 2 receiver, 3 footer. The kind comes from
     * the position and from whether the item is null, not from a field, so a null item anywhere
     * other than index 0 binds as a footer.
     */
    private void setupAdapter() {
        MultiItemSupport<QueryAddressByCustomerRes.Response.Data.ListBean> multiItemSupport = new MultiItemSupport<QueryAddressByCustomerRes.Response.Data.ListBean>() {
            @Override
            public int getLayoutId(int itemType) {
                int layoutId = 0;
                switch (itemType) {
                    case 1:
                        layoutId = R.layout.item_send_multi_header;
                        break;
                    case 2:
                        layoutId = R.layout.item_send_multi_body;
                        break;
                    case 3:
                        layoutId = R.layout.item_send_multi_footer;
                        break;
                    default:
                        // getItemType only returns 1, 2 or 3; any other kind falls back to the
                        // header layout.
                        layoutId = R.layout.item_send_multi_header;
                        break;
                }
                return layoutId;
            }

            @Override
            public int getItemType(int position, QueryAddressByCustomerRes.Response.Data.ListBean receiverBean) {
                // Index 0 is the header even though its item is null, just like the footer's.
                if (position == 0) {
                    return 1;
                }
                if (receiverBean == null) {
                    return 3;
                }
                return 2;
            }
        };

        // bindItem routes each kind to its binder. Only the receiver binder gets the row object;
        // the header and footer binders read activity state.
        adapter = new BaseRecyclerAdapter3<QueryAddressByCustomerRes.Response.Data.ListBean>(activity, multiItemSupport) {
            @Override
            public void bindItem(RecyclerViewHolder holder, QueryAddressByCustomerRes.Response.Data.ListBean data, int itemType) {
                switch (itemType) {
                    case 1:
                        bindSenderItem(holder);
                        break;
                    case 2:
                        bindReceiverItem(holder, data);
                        break;
                    case 3:
                        bindAddReceiverItem(holder);
                        break;
                }
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Must run after setupAdapter. The first null becomes the header at index 0 and the second
     * becomes the footer, and every later insert goes before the last index so the footer stays
     * last.
     */
    private void setupClicks() {
        adapter.add(null);
        adapter.add(null);

        // throttleFirst passes the first tap and drops further taps for 2 seconds, so a quick
        // double tap does not submit the batch twice.
        ViewObservables.viewClicks(saveButton)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(this::onSaveClick);
    }

    /**
     * Fills one receiver row. The goods text shows the pick hint only when both remark and weight
     * are null; otherwise it joins them, e.g. remark "Docs" with weight "1.5" gives "Docs 1.5KG",
     * and a weight with no remark gives " 1.5KG".
     */
    private void bindReceiverItem(RecyclerViewHolder holder, final QueryAddressByCustomerRes.Response.Data.ListBean receiverBean) {
        if (receiverBean == null) {
            return;
        }
        final String typeText = receiverBean.getItemRemark() == null ? "" : receiverBean.getItemRemark();
        final String weightText = receiverBean.getWeight() == null ? "" : receiverBean.getWeight() + "KG";
        final boolean showClickHint = receiverBean.getItemRemark() == null && receiverBean.getWeight() == null;
        // A non-empty close reason, set by addressCheckCallback, turns the name, phone and address
        // red and shows the closing icon.
        final boolean showRed = !StringUtils.isEmpty(receiverBean.getCloseReasonOne());

        // The corner number is the adapter position, so receivers are numbered from 1 because the
        // header takes 0.
        holder.setText(R.id.tv_create_order_1_receiver_name, receiverBean.getName())
                .setText(R.id.tv_create_order_1_receiver_phone, receiverBean.getPhone())
                .setText(R.id.tv_create_order_1_receiver_address,
                        receiverBean.getProvinceName()
                                + receiverBean.getCityName()
                                + receiverBean.getCountyName()
                                + receiverBean.getAddress())
                .setText(R.id.tv_object_type_content,
                        showClickHint ? getString(R.string.text_click_choose) : typeText + " " + weightText)
                .setOnClickListener(R.id.tv_object_type_content, v -> openTypeSelect(receiverBean, holder, v))
                .setOnClickListener(R.id.tv_create_order_1_receiver_name, v -> editReceiverName(receiverBean, holder, v))
                .setOnClickListener(R.id.tv_create_order_1_receiver_address, v -> editReceiverAddress(receiverBean, holder, v))
                .setOnClickListener(R.id.iv_delete, v -> deleteReceiver(holder, v))
                .setText(R.id.tv_corner_num, String.valueOf(holder.getPosition()))
                .setVisibility(R.id.iv_agent_closing, showRed ? View.VISIBLE : View.GONE)
                .setTextColorRes(R.id.tv_create_order_1_receiver_name, showRed ? R.color.color_fa0e0c : R.color.text_black_2)
                .setTextColorRes(R.id.tv_create_order_1_receiver_phone, showRed ? R.color.color_fa0e0c : R.color.text_black_2)
                .setTextColorRes(R.id.tv_create_order_1_receiver_address, showRed ? R.color.color_fa0e0c : R.color.color_gray_959);
    }

    /**
     * The footer has two buttons: one picks receivers from the address list, the other opens the
     * multi-entry screen.
     */
    private void bindAddReceiverItem(RecyclerViewHolder holder) {
        holder.setOnClickListener(R.id.tv_add_receiver, v -> addReceiver(v))
                .setOnClickListener(R.id.tv_click_reg, v -> registerReceiver(v));

    }

    /**
     * Click listeners are set before the null check, so the header can be tapped before any sender
     * exists.
     */
    private void bindSenderItem(RecyclerViewHolder holder) {
        holder.setOnClickListener(R.id.tv_create_order_1_sender_name, v -> editSenderName(v))
                .setOnClickListener(R.id.tv_create_order_1_sender_address, v -> editSenderAddress(v))
                .setOnClickListener(R.id.tv_create_order_1_send_address_list, v -> openSenderAddressList(v));
        // The count label shows the item count minus 2, e.g. 4 items show 2, and is hidden when
        // only the two placeholders remain.
        if (senderData != null) {
            holder.setText(R.id.tv_create_order_1_sender_name, senderData.senderName)
                    .setText(R.id.tv_create_order_1_sender_phone, senderData.senderPhone)
                    .setText(R.id.tv_create_order_1_sender_address,
                            senderData.senderProvinceName
                                    + senderData.senderCityName
                                    + senderData.senderCountyName
                                    + senderData.senderAddress)
                    .setVisibility(R.id.iv_create_order_1_real_name, senderData.realNameVisible ? View.VISIBLE : View.GONE)
                    .setSelected(R.id.iv_create_order_1_real_name, senderData.realNameState)
                    .setOnClickListener(R.id.iv_create_order_1_real_name, v -> onRealNameClick(v))
                    .setVisibility(R.id.tv_send_count, adapter.getItemCount() > 2 ? View.VISIBLE : View.GONE)
                    .setText(R.id.tv_send_count, String.format(getString(R.string.smm_send_send_add_multi_max), adapter.getItemCount() - 2));
        } else {
            // Sets placeholder texts for the empty state. Within the chain, the visibility and
            // text set last override the earlier GONE and empty text.
            holder.setText(R.id.tv_create_order_1_sender_name, getString(R.string.sender_name_default))
                    .setText(R.id.tv_create_order_1_sender_phone, "")
                    .setText(R.id.tv_create_order_1_sender_address, getString(R.string.input_sender_address_tip))
                    .setVisibility(R.id.iv_create_order_1_real_name, View.GONE)
                    .setSelected(R.id.iv_create_order_1_real_name, false)
                    .setVisibility(R.id.tv_send_count, View.GONE)
                    .setText(R.id.tv_send_count, "")
                    .setVisibility(R.id.tv_send_count, adapter.getItemCount() > 2 ? View.VISIBLE : View.GONE)
                    .setText(R.id.tv_send_count, String.format(getString(R.string.smm_send_send_add_multi_max), adapter.getItemCount() - 2));
        }
    }

    /**
     * Receives each throttled click from setupClicks; the Unit value carries nothing.
     */
    private void onSaveClick(Unit event) throws Throwable {
        submitOrder();
    }

    /**
     * Opens the type and weight picker for this row with the current apply-to-all flags and the
     * row position, passing 1001 along. The answer is handled in onActivityResult, which acts only
     * on result code 1001.
     */
    private void openTypeSelect(QueryAddressByCustomerRes.Response.Data.ListBean receiverBean, RecyclerViewHolder holder, View v) {
        SendMultiTypeSelectActivity.launch(activity,
                receiverBean, typeChecked,
                weightChecked,
                holder.getPosition(),
                1001);
    }

    /**
     * Name and address taps both open the same editor for the whole receiver.
     */
    private void editReceiverName(QueryAddressByCustomerRes.Response.Data.ListBean data, RecyclerViewHolder holder, View v) {
        openReceiverInfo(data, holder);
    }

    private void editReceiverAddress(QueryAddressByCustomerRes.Response.Data.ListBean data, RecyclerViewHolder holder, View v) {
        openReceiverInfo(data, holder);
    }

    private void deleteReceiver(RecyclerViewHolder holder, View v) {
        removeReceiver(holder.getPosition());
    }

    private void addReceiver(View v) {
        // Twelve items is the cap: header, footer and ten receivers.
        if (adapter.getItemCount() >= 12) {
            ToastUtils.showToastRes(R.string.smm_send_send_add_multi_max_already);
            return;
        }
        // Rows that already have an id go to the address list as the current selection.
        // appendReceivers later drops those rows and inserts what comes back, so a new pick
        // replaces the earlier one rather than adding to it.
        final ArrayList<QueryAddressByCustomerRes.Response.Data.ListBean> validReceivers = new ArrayList<>();
        for (QueryAddressByCustomerRes.Response.Data.ListBean bean : adapter.getData()) {
            if (bean == null || StringUtils.isEmpty(bean.getId())) {
                continue;
            }
            validReceivers.add(bean);
        }
        Intent intent = new Intent(activity, SenderAndReceiverAddressListActivity.class);
        intent.putExtra("Type", "1");
        intent.putExtra("MaxCount", 10 - countValidReceivers());
        intent.putExtra("SelectMode", true);
        intent.putExtra("SelectedList", validReceivers);
        intent.putExtra("SelectedPosition", -2);
        activity.startActivity(intent);
    }

    private void registerReceiver(View v) {
        // Uses the same twelve-item cap and passes on the remaining receiver slots, e.g. 5 items
        // (3 receivers) leave 12 - 5 = 7. Rows entered there arrive as "address_info_multi_reg"
        // and are appended without removing anything.
        if (adapter.getItemCount() >= 12) {
            ToastUtils.showToast(getString(R.string.smm_send_send_add_multi_max_already));
            return;
        }
        SendMultiRegActivity.launch(activity, 12 - adapter.getItemCount());
    }

    private void onRealNameClick(View v) {
        checkIdentification();
    }

    private void editSenderName(View v) {
        openSenderInfo();
    }

    private void editSenderAddress(View v) {
        openSenderInfo();
    }

    private void openSenderAddressList(View v) {
        // Opens the address list in sender mode. SelectedPosition -2 marks it as the sender,
        // matching the value onEvent accepts.
        Intent intent = new Intent(activity, SenderAndReceiverAddressListActivity.class);
        intent.putExtra("Type", "0");
        intent.putExtra("FromMultiSender", true);
        intent.putExtra("SelectedPosition", -2);
        activity.startActivity(intent);
    }

    /**
     * Once at least one receiver exists, the button shows the receiver count, e.g. 4 items give
     * "2"; with only the placeholders it shows the single-order label. It is called after every
     * change to the row count.
     */
    private void updateSaveButtonText() {
        if (saveButton == null) {
            return;
        }
        if (adapter != null && adapter.getItemCount() > 2) {
            saveButton.setText(String.format(getString(R.string.take_express_save_multi_order), String.valueOf(adapter.getItemCount() - 2)));
        } else {
            saveButton.setText(R.string.take_express_save_order);
        }
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // Sets a white top bar titled with the multi-send text, and dark status bar text so the
        // status icons show against the white bar.
        setActionBarLayout(R.layout.new_white_common_top_bar, R.color.white, R.color.white);
        setLeftBack(StringUtils.getString(R.string.smm_send_send_multi));
        ImmersionBar.with(this).statusBarDarkFont(true).init();
    }

    @Override
    protected void initData() {
        // Order matters: the views are looked up first, setupAdapter needs recyclerView, and
        // setupClicks needs both the adapter and saveButton.
        super.initData();
        findViews();
        setupAdapter();
        setupClicks();
    }

    @Override
    protected void init() {
        // Registers for EventBus messages, and onDestroy unregisters them. findViews in initData
        // relies on the layout set here already being in place.
        super.init();
        EventBusUtil.registerSubscriber(this);
        setContentView(R.layout.activity_send_multi);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles the reply from the type and weight picker. Only result code 1001 is processed.
        // The method returns without changes when the receiver extra is missing or the position is
        // 0 or below; an absent position defaults to 0, the header.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1001) {
            int position = data.getIntExtra("KEY_DATA_POSITION", 0);
            boolean isTypeChecked = data.getBooleanExtra("KEY_TYPE_CHECKED", false);
            boolean isWeightChecked = data.getBooleanExtra("KEY_WEIGHT_CHECKED", false);

            QueryAddressByCustomerRes.Response.Data.ListBean receiverData = null;
            if (data.hasExtra("KEY_RECEIVER_DATA")) {
                receiverData = (QueryAddressByCustomerRes.Response.Data.ListBean) data.getSerializableExtra("KEY_RECEIVER_DATA");
            }

            if (position <= 0 || receiverData == null) {
                return;
            }
            // The returned flags are kept, so the next picker launch and any receivers appended
            // later use them.
            this.typeChecked = isTypeChecked;
            this.weightChecked = isWeightChecked;

            // The picked row always takes the new values, even when neither apply-to-all flag is
            // set.
            QueryAddressByCustomerRes.Response.Data.ListBean saveData = adapter.getItem(position);
            if (saveData != null) {
                saveData.setWeight(receiverData.getWeight());
                saveData.setItemRemark(receiverData.getItemRemark());
                saveData.setItemType(receiverData.getItemType());
            }

            // With a flag set, the same values go to every receiver, and the null header and
            // footer are skipped. For example, with type checked but weight not, every row gets
            // the new type and remark while each weight stays as it was.
            for (QueryAddressByCustomerRes.Response.Data.ListBean bean : adapter.getData()) {
                if (bean == null) {
                    continue;
                }
                if (isTypeChecked) {
                    bean.setItemType(receiverData.getItemType());
                    bean.setItemRemark(receiverData.getItemRemark());
                }
                if (isWeightChecked) {
                    bean.setWeight(receiverData.getWeight());
                }
            }
            // A broadcast may change any row, so the whole list redraws; otherwise only the picked
            // row does.
            if (isTypeChecked || isWeightChecked) {
                adapter.notifyDataSetChanged();
            } else {
                adapter.notifyItemChanged(position);
            }
            updateSaveButtonText();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtil.unregisterSubscriber(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        if (StringUtils.isNotNull(event)) {
            switch (event.getTitle()) {
                // Address-book picks replace the earlier address-book rows; see appendReceivers.
                case "address_info_multi": {
                    if (event.getContent() != null) {
                        final List<QueryAddressByCustomerRes.Response.Data.ListBean> list = (List<QueryAddressByCustomerRes.Response.Data.ListBean>) event.getContent();
                        appendReceivers(list);
                    }
                    break;
                }
                // Rows from the multi-entry screen are only appended.
                case "address_info_multi_reg": {
                    if (event.getContent() != null) {
                        final List<QueryAddressByCustomerRes.Response.Data.ListBean> list = (List<QueryAddressByCustomerRes.Response.Data.ListBean>) event.getContent();
                        addReceiversFromEvent(list);
                    }
                    break;
                }
                // The content must be a Boolean, because the cast unboxes it into realNameState.
                case "event_check_identification": {
                    if (senderData != null) {
                        senderData.realNameVisible = true;
                        senderData.realNameState = (boolean) event.getContent();
                        adapter.notifyItemChanged(0);
                    }
                    break;
                }
                // Only the sender marker -2 and real row positions above 0 are applied; 0 and
                // other negative positions are ignored.
                case "address_info": {
                    final PeopleAddressInfoEvent addressInfo = (PeopleAddressInfoEvent) event.getContent();
                    if (addressInfo.getDataPosition() == -2 || addressInfo.getDataPosition() > 0) {
                        applyAddressInfo(addressInfo);
                    }
                    break;
                }
                // Accepted but does nothing here.
                case "event_create_order": {

                    break;
                }
            }
        }
    }

    /**
     * Validates in a fixed order and stops at the first problem: sender chosen, sender verified,
     * at least one receiver, sender fields, sender name, then for each receiver its fields, name,
     * goods type and weight. The batch is placed only when every receiver passes.
     */
    private void submitOrder() {
        if (senderData == null) {
            ToastUtils.showToast("未选择发件人");
            return;
        }
        // An unverified sender is sent straight to identification instead of being shown a
        // message.
        if (!senderData.realNameState) {
            checkIdentification();
            return;
        }
        if (adapter == null || adapter.getItemCount() <= 2) {
            ToastUtils.showToast("未添加收件人");
            return;
        }
        // County is not required, for the sender or for receivers; name, phone, street address,
        // city and province are.
        if (StringUtils.isEmpty(senderData.senderName)
                || StringUtils.isEmpty(senderData.senderPhone)
                || StringUtils.isEmpty(senderData.senderAddress)
                || StringUtils.isEmpty(senderData.senderCityName)
                || StringUtils.isEmpty(senderData.senderProvinceName)) {
            showTipDialog(getString(R.string.please_perfect_sender_info));
            return;
        }

        String senderName = senderData.senderName;
        if (!InputUtils.isValidName(senderName)) {
            ToastUtils.show("寄件人姓名要求至少包含一个中文或英文字符，且长度为2~10个字符");
            return;
        }

        final List<SendMultiDataBean> listData = new ArrayList<>();
        for (QueryAddressByCustomerRes.Response.Data.ListBean bean : adapter.getData()) {
            if (bean == null) {
                continue;
            }
            if (StringUtils.isEmpty(bean.getName())
                    || StringUtils.isEmpty(bean.getPhone())
                    || StringUtils.isEmpty(bean.getAddress())
                    || StringUtils.isEmpty(bean.getCityName())
                    || StringUtils.isEmpty(bean.getProvinceName())) {
                showTipDialog(getString(R.string.please_perfect_receiver_info));
                return;
            }
            String receiverName = bean.getName();
            if (!InputUtils.isValidName(receiverName)) {
                ToastUtils.show("收件人姓名要求至少包含一个中文或英文字符，且长度为2~10个字符");
                return;
            }
            // A negative item type counts as not chosen, as does an empty remark.
            if (StringUtils.isEmpty(bean.getItemRemark()) || bean.getItemType() < 0) {
                showTipDialog(getString(R.string.please_select_goods_type));
                return;
            }
            // The weight must parse as a number above 0 and at most 60, e.g. "0" gets the zero
            // tip, "60" passes, and "60.5" gets the over-60 tip.
            if (StringUtils.isEmpty(bean.getWeight())) {
                showTipDialog(getString(R.string.please_input_goods_weight));
                return;
            } else if (Double.parseDouble(bean.getWeight()) <= 0) {
                showTipDialog(getString(R.string.goods_weight_is_zero));
                return;
            } else if (Double.parseDouble(bean.getWeight()) > 60) {
                showTipDialog(getString(R.string.goods_weight_more_than_60));
                return;
            }
            // Each receiver becomes one order that carries a full copy of the sender fields, so
            // the list holds one entry per receiver in display order.
            SendMultiDataBean data = new SendMultiDataBean();
            data.senderName = senderData.senderName;
            data.senderCounty = senderData.senderCounty;
            data.senderCountyName = senderData.senderCountyName;
            data.senderCity = senderData.senderCity;
            data.senderCityName = senderData.senderCityName;
            data.senderProvince = senderData.senderProvince;
            data.senderProvinceName = senderData.senderProvinceName;
            data.senderAddress = senderData.senderAddress;
            data.senderPhone = senderData.senderPhone;
            data.receiverName = bean.getName();
            data.receiverCounty = bean.getCounty();
            data.receiverCountyName = bean.getCountyName();
            data.receiverProvince = bean.getProvince();
            data.receiverProvinceName = bean.getProvinceName();
            data.receiverCity = bean.getCity();
            data.receiverCityName = bean.getCityName();
            data.receiverAddress = bean.getAddress();
            data.receiverPhone = bean.getPhone();
            data.itemType = bean.getItemType();
            data.itemRemark = bean.getItemRemark();
            data.realWeight = bean.getWeight();
            listData.add(data);
        }

        TakeExpressManager.takeExpressPlaceOrderPcMulti(new ResponseCallback2<MailOrderMultiReq, MailOrderPcMultiRes>(activity) {
            @Override
            public void onErrorMsg(MailOrderMultiReq inputBean) {
                super.onErrorMsg(inputBean);
            }

            @Override
            public void onFalseMsg(MailOrderMultiReq inputBean, MailOrderPcMultiRes outputBean) {
                super.onFalseMsg(inputBean, outputBean);
            }

            @Override
            public void onTrueMsg(MailOrderMultiReq inputBean, MailOrderPcMultiRes outputBean) {
                MailOrderPcMultiRes.Response res = outputBean.getBody();
                if (res == null) {
                    ToastUtils.showToast("暂无数据");
                    return;
                }
                // Success needs both the result flag and a code of 0.
                if (!res.isResult() || res.getCode() != 0) {
                    String msg = res.getMessage();
                    ToastUtils.showToast(StringUtils.isEmpty(msg) ? "接口异常" : msg);
                    return;
                }
                MailOrderPcMultiRes.Data data = res.getData();
                if (data == null) {
                    ToastUtils.showToast("数据异常");
                    return;
                }
                String msg = "";
                // With no failures the plain saved message is used; otherwise the success and
                // failure counts are filled in, e.g. 8 and 2.
                if (data.getFailCount() == 0) {
                    msg = getString(R.string.order_have_save_to_unprinted_list);
                } else {
                    msg = String.format(getString(R.string.smm_send_send_add_multi_success_not_all), data.getSuccessCount(), data.getFailCount());
                }
                String msgFinal = msg;
                // Closing the dialog, by hand or by its timer, resets the form through
                // clearReceivers.
                showSuccessDialog(msgFinal, () -> onSuccessDone());
            }

            @Override
            public boolean isShowLoading() {
                return super.isShowLoading();
            }

            private void onSuccessDone() {
                clearReceivers();
            }
        }, listData, "10");
    }

    /**
     * Shows the result tip in a centered dialog that closes itself after 3000 ms. The dismiss
     * listener is added after show, and it runs the callback on any dismissal.
     */
    private void showSuccessDialog(String tip, CreateOrderFragment.DismissCallback dismissCallback) {
        Dialog dialog = new Dialog(activity, R.style.BottomDialog);
        View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_tip3, null);
        dialog.setContentView(contentView);
        contentView.setLayoutParams(contentView.getLayoutParams());
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();

        TextView tvTip3Content = contentView.findViewById(R.id.tv_tip3_content);
        tvTip3Content.setText(tip);

        dialog.setOnDismissListener(d -> {
            if (dismissCallback != null) {
                dismissCallback.onDismiss();
            }
        });

        // The Timer runs the task once on its own background thread, then cancels itself so that
        // thread ends.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                timer.cancel();
            }
        }, 3000);
    }

    /**
     * Shows a validation tip in a centered dialog that stays open until its OK button is tapped.
     */
    private void showTipDialog(String tip) {
        Dialog dialog = new Dialog(activity, R.style.BottomDialog);
        View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_tip, null);
        dialog.setContentView(contentView);
        contentView.setLayoutParams(contentView.getLayoutParams());
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();

        TextView tvTipContent = contentView.findViewById(R.id.tv_tip_content);
        TextView tvTipOk = contentView.findViewById(R.id.tv_tip_ok);
        tvTipContent.setText(tip);
        tvTipOk.setOnClickListener((view) -> {
            dialog.dismiss();
        });
    }

    /**
     * Applies an edited or chosen address. Type "0" fills in the sender, creating it if needed,
     * starts the real-name lookup when there is a phone, redraws the header, and rechecks both the
     * sender's own address and every receiver route. Type "1" updates the receiver at the given
     * position and rechecks the receiver routes.
     */
    private void applyAddressInfo(PeopleAddressInfoEvent addressInfo) {
        if ("0".equals(addressInfo.getType())) {
            if (this.senderData == null) {
                this.senderData = new SenderDataBean();
            }
            senderData.addressId = addressInfo.getId();
            senderData.senderName = addressInfo.getName();
            senderData.senderPhone = addressInfo.getPhone();
            senderData.maskPhone = addressInfo.getMaskPhone();
            senderData.senderProvince = addressInfo.getProvince();
            senderData.senderProvinceName = addressInfo.getProvinceName();
            senderData.senderCity = addressInfo.getCity();
            senderData.senderCityName = addressInfo.getCityName();
            senderData.senderCounty = addressInfo.getCountry();
            senderData.senderCountyName = addressInfo.getCountryName();
            senderData.senderAddress = addressInfo.getAddressInfo();
            // An empty phone skips the lookup and leaves the previous real-name flags as they
            // were.
            if (!StringUtils.isEmpty(addressInfo.getPhone())) {
                checkRealName(addressInfo.getPhone());
            }

            adapter.notifyItemChanged(0);

            checkSenderAddress();
            checkReceiverAddresses();
        } else if ("1".equals(addressInfo.getType())) {
            int position = addressInfo.getDataPosition();
            QueryAddressByCustomerRes.Response.Data.ListBean receiverBean = adapter.getItem(position);
            // A receiver update needs a row position above 0 and a non-empty phone; otherwise
            // nothing is copied, though the route recheck below still runs.
            if (position > 0 && !StringUtils.isEmpty(addressInfo.getPhone())) {
                if (receiverBean != null) {
                    receiverBean.setName(addressInfo.getName());
                    receiverBean.setPhone(addressInfo.getPhone());
                    receiverBean.setMaskPhone(addressInfo.getMaskPhone());
                    receiverBean.setProvince(addressInfo.getProvince());
                    receiverBean.setProvinceName(addressInfo.getProvinceName());
                    receiverBean.setCity(addressInfo.getCity());
                    receiverBean.setCityName(addressInfo.getCityName());
                    receiverBean.setCounty(addressInfo.getCountry());
                    receiverBean.setCountyName(addressInfo.getCountryName());
                    receiverBean.setAddress(addressInfo.getAddressInfo());
                    adapter.notifyItemChanged(position);
                }
            }
            checkReceiverAddresses();
        }
    }

    /**
     * The new rows go in just before the footer, which keeps the order header, receivers, footer.
     */
    private void appendReceivers(List<QueryAddressByCustomerRes.Response.Data.ListBean> list) {
        final List<QueryAddressByCustomerRes.Response.Data.ListBean> allData = adapter.getData();
        // 移除之前从地址簿选择的收件人，保留头部和底部添加按钮的项
        for (int i = allData.size() - 1; i > 0; i--) {
            QueryAddressByCustomerRes.Response.Data.ListBean item = allData.get(i);
            if (item == null) {
                continue;
            }
            if (!StringUtils.isEmpty(item.getId())) {
                allData.remove(item);
            }
        }
        // When an apply-to-all flag is set and a receiver is left at index 1, the new rows copy
        // that receiver's type or weight. For example, with weight checked and row 1 at "2", every
        // new row gets "2". When no receiver is left, the new rows keep their own values.
        if (typeChecked || weightChecked) {
            if (adapter.getItemCount() > 2) {
                QueryAddressByCustomerRes.Response.Data.ListBean holderValue = adapter.getItem(1);
                for (QueryAddressByCustomerRes.Response.Data.ListBean bean : list) {
                    if (typeChecked) {
                        bean.setItemType(holderValue.getItemType());
                        bean.setItemRemark(holderValue.getItemRemark());
                    }
                    if (weightChecked) {
                        bean.setWeight(holderValue.getWeight());
                    }
                }
            }
        }
        // size - 1 is the footer's index, so the insertion lands just before it.
        allData.addAll(allData.size() - 1, list);
        adapter.notifyDataSetChanged();
        updateSaveButtonText();

        // New rows need their route verdicts, so the check runs once they are in the list.
        checkReceiverAddresses();
    }

    /**
     * Works like appendReceivers but keeps every existing row, so entries from the multi-entry
     * screen add to the list.
     */
    private void addReceiversFromEvent(List<QueryAddressByCustomerRes.Response.Data.ListBean> list) {
        final List<QueryAddressByCustomerRes.Response.Data.ListBean> allData = adapter.getData();
        if (typeChecked || weightChecked) {
            if (adapter.getItemCount() > 2) {
                QueryAddressByCustomerRes.Response.Data.ListBean holderValue = adapter.getItem(1);
                for (QueryAddressByCustomerRes.Response.Data.ListBean bean : list) {
                    if (typeChecked) {
                        bean.setItemType(holderValue.getItemType());
                        bean.setItemRemark(holderValue.getItemRemark());
                    }
                    if (weightChecked) {
                        bean.setWeight(holderValue.getWeight());
                    }
                }
            }
        }
        allData.addAll(allData.size() - 1, list);
        adapter.notifyDataSetChanged();
        updateSaveButtonText();

        checkReceiverAddresses();
    }
}
