/*
 * Binds ShipsBean waybills to rows where the user can select waybills, edit a signing remark,
 * reveal a masked receiver phone, dial it, and trigger out or photo-out actions. State goes back
 * into the beans themselves (choice, signRemark, realPhone, realName, showPhone), and selection
 * and button taps are reported to an ItemActionListener by position. A reveal runs
 * fetchRealPhone's server query and then a payload-only notifyItemChanged, which rebinds just the
 * secret fields through bindSecretInfo. setListener must be called before any selection or out
 * tap, because those handlers call listener directly.
 */
package com.prisalin.agentapp2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bonree.agent.android.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.stock.bean.SignScanResponseBean;
import com.prisalin.agentapp2.stock.bean.StockPhoneBean;
import com.prisalin.agentapp2.stock.bean.req.StockGetPhoneReq;
import com.prisalin.agentapp2.stock.stock.StockRequests;
import com.prisalin.agentapp2.stock.stock.widget.remark.StockRemarkEditView;
import com.prisalin.modulemarketbase.bean.ResponseSimpleBean;

import java.util.List;

public class SignShipAdapter extends RecyclerView.Adapter<SignShipAdapter.ShipViewHolder> {
    /**
     * Held by reference as passed in; the adapter reads and writes these beans, and getItemCount
     * follows the list's size.
     */
    List<SignScanResponseBean.ShipsBean> ships;
    private Context context;
    private ItemActionListener listener;
    /**
     * Used only to find the visible holders of rows that share a serial number, so those rows can
     * be repainted at once.
     */
    private RecyclerView recyclerView;

    public interface ItemActionListener {
        void onOutClick(int position);

        void onChoiceChanged(int position);

        void onPhotoOutClick(int position);
    }

    static class ShipViewHolder extends RecyclerView.ViewHolder {
        ImageView companyIcon;
        TextView shipIdText;
        TextView receiverNameText;
        ImageView eyeIcon;
        TextView inTimeText;
        ImageView callIcon;
        StockRemarkEditView remarkView;
        TextView phoneText;
        FrameLayout leftRoot;
        ImageView leftIcon;
        TextView pickCodeText;
        TextView photoOutText;
        TextView outText;

        public ShipViewHolder(View itemView) {
            super(itemView);
            companyIcon = (ImageView) itemView.findViewById(R.id.iv_company);
            shipIdText = (TextView) itemView.findViewById(R.id.tv_num);
            receiverNameText = (TextView) itemView.findViewById(R.id.tv_name);
            eyeIcon = (ImageView) itemView.findViewById(R.id.iv_eye);
            inTimeText = (TextView) itemView.findViewById(R.id.tv_in_time);
            callIcon = (ImageView) itemView.findViewById(R.id.iv_call);
            remarkView = (StockRemarkEditView) itemView.findViewById(R.id.remark_eidt_view);
            phoneText = (TextView) itemView.findViewById(R.id.tv_tel);
            leftRoot = (FrameLayout) itemView.findViewById(R.id.sv_left_root_fl);
            leftIcon = (ImageView) itemView.findViewById(R.id.sv_left_icon_iv);
            pickCodeText = (TextView) itemView.findViewById(R.id.tv_code);
            photoOutText = (TextView) itemView.findViewById(R.id.tv_photo_out);
            outText = (TextView) itemView.findViewById(R.id.tv_out);
        }
    }

    public SignShipAdapter(Context context, List<SignScanResponseBean.ShipsBean> ships, RecyclerView recyclerView) {
        this.ships = ships;
        this.context = context;
        this.recyclerView = recyclerView;
    }

    @Override
    public int getItemCount() {
        return ships.size();
    }

    /**
     * With no real phone yet, it queries the server first and dials from the callback. ACTION_DIAL
     * opens the dialer with the number filled in, so the user places the call and no call
     * permission is needed.
     */
    private void dialPhone(SignScanResponseBean.ShipsBean shipsBean, int position) {
        String phoneNumber = shipsBean.realPhone;
        if (StringUtils.isEmpty(phoneNumber)) {
            fetchRealPhone(shipsBean, () -> retryDial(shipsBean, position));
            return;
        }
        Intent intent = new Intent();
        intent.setAction("android.intent.action.DIAL");
        intent.setData(Uri.parse("tel:" + phoneNumber));
        context.startActivity(intent);
    }

    /**
     * Runs on every full bind, after onBindViewHolder has set the raw receName and recePhone, and
     * on every payload bind, so its formatted values are what the row shows.
     */
    private void bindSecretInfo(ShipViewHolder holder, SignScanResponseBean.ShipsBean data) {
        boolean isCanGetRealPhone = data.isCanGetRealPhone();
        String receiverName;
        if (StringUtils.isEmpty(data.getReceName())) {
            receiverName = "";
        } else {
            receiverName = StringUtils.formatName(data.getReceName(), 3);
        }
        if (data.showPhone) {
            receiverName = data.realName;
        }
        // Names longer than 4 characters are cut to their first 3 plus an ellipsis. Example: a
        // 5-character name shows as its first 3 characters followed by "...", while a 4-character
        // name is left whole.
        if (receiverName != null && receiverName.length() > 4) {
            receiverName = receiverName.substring(0, 3) + "...";
        }
        // The literal meaning "unknown" is shown as an empty name.
        if ("未知".equals(receiverName)) {
            receiverName = "";
        }
        holder.receiverNameText.setText(receiverName);
        // Placeholder meaning "unknown phone number", shown when there is no recePhone and the
        // number has not been revealed.
        String phone = "未知手机号";
        if (!StringUtils.isEmpty(data.getRecePhone())) {
            phone = StringUtils.formatPhone(data.getRecePhone());
        }
        if (data.showPhone) {
            phone = data.realPhone;
        }
        holder.phoneText.setText(phone);
        // The eye and call icons appear only when the bean allows fetching the real phone; the eye
        // image shows whether the number is revealed.
        holder.eyeIcon.setVisibility(isCanGetRealPhone ? View.VISIBLE : View.GONE);
        holder.eyeIcon.setImageResource(data.showPhone ? R.drawable.icon_eye_01_open : R.drawable.icon_eye_01_close);
        holder.callIcon.setVisibility(isCanGetRealPhone ? View.VISIBLE : View.GONE);
    }

    /**
     * Dials only if the query stored a non-empty realPhone; without this check an empty result
     * would send dialPhone into another query on every pass.
     */
    private void retryDial(SignScanResponseBean.ShipsBean shipsBean, int position) {
        if (!StringUtils.isEmpty(shipsBean.realPhone)) {
            dialPhone(shipsBean, position);
        }
    }

    private void toggleChoice(SignScanResponseBean.ShipsBean shipsBean, int position, ShipViewHolder holder) {
        shipsBean.choice = !shipsBean.choice;
        listener.onChoiceChanged(position);
        // The holder is null for rows that are off screen; their bean still flips, and the change
        // shows when the row is next bound.
        if (holder != null) {
            updateChoiceState(shipsBean, holder);
        }
    }

    private void fetchRealPhone(SignScanResponseBean.ShipsBean shipsBean, Runnable afterQuery) {
        StockRequests.queryUnencryptedPhoneChecked(new ResponseCallback2<StockGetPhoneReq, ResponseSimpleBean<StockPhoneBean>>() {
            @Override
            public void onTrueMsg(StockGetPhoneReq req, ResponseSimpleBean<StockPhoneBean> bean) {
                // A missing body or missing data shows a toast, using the server's message when a
                // body exists and a fixed string otherwise, and afterQuery does not run.
                if (bean.getBody() == null || bean.getBody().data == null) {
                    String message = bean.getBody() != null ? bean.getBody().message : StringUtils.getString(R.string.stock_no_phone_toast);
                    ToastUtils.show(message);
                    return;
                }
                StockPhoneBean phoneBean = bean.getBody().data;
                shipsBean.realPhone = phoneBean.phone;
                shipsBean.realName = phoneBean.name;
                // A null afterQuery means reveal mode. showPhone is set, and the row is found
                // again with indexOf because its position may have moved since binding. Passing
                // the bean as payload sends onBindViewHolder down the partial path. A bean that is
                // no longer in the list gets no refresh.
                if (afterQuery == null) {
                    shipsBean.showPhone = true;
                    int current = ships.indexOf(shipsBean);
                    if (current >= 0) {
                        notifyItemChanged(current, shipsBean);
                    }
                } else {
                    afterQuery.run();
                }
            }
        }, shipsBean.ydUserId, shipsBean.idx);
    }

    private void togglePhoneVisibility(SignScanResponseBean.ShipsBean shipsBean, int position) {
        // Hiding only clears the flag and rebinds the row; revealing queries the server every
        // time, even when realPhone is already filled.
        if (shipsBean.showPhone) {
            shipsBean.showPhone = false;
            notifyItemChanged(position, shipsBean);
        } else {
            fetchRealPhone(shipsBean, null);
        }
    }

    public void updateChoiceState(SignScanResponseBean.ShipsBean shipsBean, ShipViewHolder holder) {
        // Both branches set the background and the icon, so a recycled row does not keep the
        // previous bean's look.
        if (shipsBean.choice) {
            holder.leftRoot.setBackgroundColor(0xffEABB40);
            holder.leftIcon.setImageResource(R.drawable.icon_gou_02_yellow);
        } else {
            holder.leftRoot.setBackgroundColor(0xffD5D5D5);
            holder.leftIcon.setImageResource(R.drawable.icon_gou_02_gray);
        }
    }

    @Override
    public void onBindViewHolder(ShipViewHolder holder, int position) {
        // Every listener below captures this bean and this bind-time position, and the callbacks
        // pass that position on.
        SignScanResponseBean.ShipsBean shipsBean = ships.get(position);
        int iconResId = ResourceUtils.getCompanyIcon(shipsBean.company, R.array.company_icon);
        holder.companyIcon.setImageResource(iconResId);
        holder.shipIdText.setText(shipsBean.shipId);
        // The name view's visibility is decided only here, from receName; bindSecretInfo changes
        // its text but not its visibility.
        if (StringUtils.isEmpty(shipsBean.receName)) {
            holder.receiverNameText.setVisibility(View.GONE);
        } else {
            holder.receiverNameText.setVisibility(View.VISIBLE);
            holder.receiverNameText.setText(shipsBean.receName);
        }
        holder.pickCodeText.setText(shipsBean.pickCode);
        holder.phoneText.setText(shipsBean.recePhone);
        holder.inTimeText.setText(shipsBean.arriveTime);
        // The remark view is refilled from signRemark on every full bind. Typed text is kept in
        // signRemark through this listener.
        holder.remarkView.setListener(new StockRemarkEditView.RemarkChangeListener() {
            @Override
            public void onRemarkChanged(String content) {
                shipsBean.signRemark = content;
            }
        });
        holder.remarkView.setRemark(shipsBean.signRemark == null ? "" : shipsBean.signRemark, true);
        updateChoiceState(shipsBean, holder);
        holder.leftRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View sensorsView) {
                MethodInfo.onClickEventEnter(sensorsView, SignShipAdapter.class);
                toggleChoice(shipsBean, position, holder);
                // Waybills sharing the same serial number are toggled together
                if (!StringUtils.isEmpty(shipsBean.getSerialNum())) {
                    // Each other row with the same serial number is flipped rather than set to the
                    // clicked row's new state, and matchedCount leaves out the clicked row.
                    // Example: three rows share a serial number; tapping one gives matchedCount 2
                    // and a toast naming 2.
                    int matchedCount = 0;
                    int deactivatedPosition = 0;
                    int deactivatedCount = 0;
                    for (int index = 0; index < ships.size(); index++) {
                        SignScanResponseBean.ShipsBean bean = ships.get(index);
                        if (index != position && StringUtils.isEqual(bean.getSerialNum(), shipsBean.getSerialNum())) {
                            ShipViewHolder viewHolder = (ShipViewHolder) recyclerView.findViewHolderForAdapterPosition(index);
                            if (viewHolder == null) {
                                deactivatedCount++;
                                deactivatedPosition = index;
                            }
                            matchedCount++;
                            toggleChoice(bean, index, viewHolder);
                        }
                    }
                    if (matchedCount != 0) {
                        if (shipsBean.choice) {
                            // The toasts say that this phone number has matchedCount waybills
                            // needing a combined notification and that they were selected, or
                            // deselected, along with it.
                            ToastUtils.show("该手机号有" + matchedCount + "个需合并通知的运单,已同时勾选。");
                        } else {
                            ToastUtils.show("该手机号有" + matchedCount + "个需合并通知的运单,已同时取消勾选。");
                        }
                    }
                    // If exactly one matched row was off screen, only that row is refreshed; with
                    // none or several off screen, the whole list is refreshed. A row with no
                    // serial number skips all of this and relies on toggleChoice's direct repaint.
                    if (deactivatedCount == 1) {
                        notifyItemChanged(deactivatedPosition);
                    } else {
                        notifyDataSetChanged();
                    }
                }
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(sensorsView);
            }
        });
        holder.outText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View sensorsView) {
                MethodInfo.onClickEventEnter(sensorsView, SignShipAdapter.class);
                // The remark is copied from the view before the listener runs, so the listener
                // reads the latest text from the bean.
                shipsBean.signRemark = holder.remarkView.getRemark();
                listener.onOutClick(position);
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(sensorsView);
            }
        });
        holder.photoOutText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View sensorsView) {
                MethodInfo.onClickEventEnter(sensorsView, SignShipAdapter.class);
                listener.onPhotoOutClick(position);
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(sensorsView);
            }
        });
        bindSecretInfo(holder, shipsBean);
        holder.callIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View sensorsView) {
                MethodInfo.onClickEventEnter(sensorsView, SignShipAdapter.class);
                dialPhone(shipsBean, position);
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(sensorsView);
            }
        });
        holder.eyeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View sensorsView) {
                MethodInfo.onClickEventEnter(sensorsView, SignShipAdapter.class);
                togglePhoneVisibility(shipsBean, position);
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(sensorsView);
            }
        });
    }

    @Override
    public void onBindViewHolder(ShipViewHolder holder, int position, List<Object> payloads) {
        // A non-empty payload comes from a phone reveal or hide, so only bindSecretInfo runs and
        // the remark editor and listeners are left as they are; an empty payload list means a full
        // bind.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            SignScanResponseBean.ShipsBean data = ships.get(position);
            bindSecretInfo(holder, data);
        }
    }

    @Override
    public ShipViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's context rather than the stored one, and attachToRoot is false
        // because RecyclerView attaches the view itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wait_send_deliver, parent, false);
        return new ShipViewHolder(itemView);
    }

    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }
}
