/*
 * Binds each shipment in a list to an item row for sign-off, and handles per-row selection, remark
 * editing, revealing the receiver's real phone and dialing it. Row clicks change fields on the
 * shipment objects themselves; the adapter then refreshes that row with notifyItemChanged.
 * Refreshes that carry a payload take the lighter onBindViewHolder overload. The real phone and
 * name come from an asynchronous StockRequests call, and are then either shown in the row or used
 * to dial. Choice, confirm and photo clicks are passed to a ShipActionListener, so
 * setActionListener must be called before rows can be clicked.
 */
package com.prisalin.agentapp2.stock.out;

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

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ResourceUtils;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.stock.bean.SignScanResponseBean;
import com.prisalin.agentapp2.stock.bean.StockPhoneBean;
import com.prisalin.agentapp2.stock.bean.req.StockGetPhoneReq;
import com.prisalin.agentapp2.stock.common.widget.RecyclerEditText;
import com.prisalin.agentapp2.stock.stock.StockRequests;
import com.prisalin.agentapp2.stock.stock.widget.remark.OutRemarkDialog;
import com.prisalin.modulemarketbase.bean.ResponseSimpleBean;

import java.util.List;

public class ShipSignAdapter extends RecyclerView.Adapter<ShipSignAdapter.ShipViewHolder> {

    private Context context;

    private ShipActionListener actionListener;
    /**
     * One dialog instance is created lazily and reused for every row's remark.
     */
    private OutRemarkDialog remarkDialog;

    /**
     * The constructor stores the caller's list reference, so changes the caller makes to it show
     * up here, and edits made here are seen by the caller.
     */
    List<SignScanResponseBean.ShipsBean> ships;
    public ShipSignAdapter(Context context, List<SignScanResponseBean.ShipsBean> ships) {
        this.ships = ships;
        this.context = context;
    }
    /**
     * Runs after a phone fetch has finished. It dials only if a number arrived, and otherwise
     * shows a toast instead of calling dialPhone, which would start another fetch.
     */
    private void retryDial(SignScanResponseBean.ShipsBean item, int position) {
        if (StringUtils.isEmpty(item.realPhone)) {
            ToastUtils.show(StringUtils.getString(R.string.stock_no_phone_toast));
            return;
        }
        dialPhone(item, position);
    }

    /**
     * On success it stores realPhone and realName on the ship. With a callback it runs that
     * callback; without one it marks the phone as shown and refreshes the row.
     */
    private void fetchRealPhone(SignScanResponseBean.ShipsBean ship, int position, Runnable onDone) {
        StockRequests.queryUnencryptedPhoneChecked(new ResponseCallback2<StockGetPhoneReq, ResponseSimpleBean<StockPhoneBean>>() {
            @Override
            public void onTrueMsg(StockGetPhoneReq req, ResponseSimpleBean<StockPhoneBean> body) {
                // A missing body or missing data ends the request with a toast: the server message
                // if there is a body, else the default no-phone text. The row stays unchanged.
                if (body.getBody() == null || body.getBody().data == null) {
                    ToastUtils.show(body.getBody() != null ? body.getBody().message : StringUtils.getString(R.string.stock_no_phone_toast));
                    return;
                }
                StockPhoneBean data = body.getBody().data;
                ship.realPhone = data.phone;
                ship.realName = data.name;
                if (onDone != null) {
                    onDone.run();
                } else {
                    ship.showPhone = true;
                    // The row's position is looked up again because the list may have changed
                    // while the request ran; a ship no longer in the list is not refreshed.
                    int current = ships.indexOf(ship);
                    if (current >= 0) {
                        notifyItemChanged(current, ship);
                    }
                }
            }

        }, ship.ydUserId, ship.idx);
    }

    private void applyRemark(ShipViewHolder holder, int position, SignScanResponseBean.ShipsBean ship, String remark) {
        ship.signRemark = remark;
        // Payload 0 marks this as a remark update, so the partial bind writes the remark even when
        // it is empty and clears the old text.
        notifyItemChanged(position, 0);
    }

    private void saveRemark(ShipViewHolder holder, int position, SignScanResponseBean.ShipsBean ship, String remark) {
        applyRemark(holder, position, ship, remark);
    }

    private void showRemarkDialog(ShipViewHolder holder, int position, SignScanResponseBean.ShipsBean ship) {
        if (remarkDialog == null) {
            remarkDialog = OutRemarkDialog.newInstance();
        }
        // A dialog that is still attached is dismissed first so that show can attach it again with
        // this row's remark and listener.
        if (remarkDialog.isAdded()) {
            remarkDialog.dismissAllowingStateLoss();
        }
        remarkDialog.setRemark(ship.signRemark)
                .refreshIfResumed()
                .setOnRemarkListener(remark -> saveRemark(holder, position, ship, remark))
                .show(context);
    }

    /**
     * Hiding takes effect at once. Showing waits for the fetch, so on failure the eye stays closed
     * and the masked number stays.
     */
    private void togglePhoneVisibility(SignScanResponseBean.ShipsBean ship, int position) {
        if (ship.showPhone) {
            ship.showPhone = false;
            notifyItemChanged(position, ship);
        } else {
            fetchRealPhone(ship, position, null);
        }
    }

    @Override
    public int getItemCount() {
        return ships.size();
    }

    /**
     * The choice flag picks both the background color and the check icon, so the two always match.
     */
    public void updateChoiceState(SignScanResponseBean.ShipsBean ship, ShipViewHolder holder) {
        if(ship.choice){
            holder.choiceLayout.setBackgroundColor(0xFFEABB40);
            holder.choiceIcon.setImageResource(R.drawable.icon_gou_01_yellow);
        }else{
            holder.choiceLayout.setBackgroundColor(0xFFD5D5D5);
            holder.choiceIcon.setImageResource(R.drawable.icon_gou_01_gray);
        }
    }

    @Override
    public void onBindViewHolder(ShipViewHolder holder, int position) {
        SignScanResponseBean.ShipsBean bean = ships.get(position);

        int iconId = ResourceUtils.getResId(bean.company,R.array.company_icon);
        holder.companyIcon.setImageResource(iconId);
        holder.shipIdText.setText(bean.shipId);
        holder.receiverNameText.setText(bean.receName);
        holder.pickCodeText.setText(bean.pickCode);
        holder.phoneText.setText(bean.recePhone);
        holder.remarkText.setText(bean.signRemark);
        holder.remarkText.setOnClickListener(v -> showRemarkDialog(holder, position, bean));
        updateChoiceState(bean,holder);
        // This runs after the raw name and phone are set above, so its processed values are the
        // ones shown.
        bindShipInfo(holder, bean);
        // The flag is flipped on the bean and redrawn here, with no adapter refresh; the listener
        // only gets the position.
        holder.choiceLayout.setOnClickListener(view -> {
            bean.choice = !bean.choice;
            updateChoiceState(bean,holder);
            actionListener.onChoiceChanged(position);
        });
        // The remark is taken from whatever is currently in the field, so typed text counts even
        // without the dialog.
        holder.confirmButton.setOnClickListener(view -> {
            bean.signRemark = holder.remarkText.getText().toString();
            actionListener.onRemarkSaved(position);
        });
        holder.photoButton.setOnClickListener(view -> {
            actionListener.onPhotoClicked(position);
        });
        holder.callIcon.setOnClickListener(v -> dialPhone(bean, position));
        holder.eyeIcon.setOnClickListener(v -> togglePhoneVisibility(bean, position));
    }

    private void bindShipInfo(ShipViewHolder holder, SignScanResponseBean.ShipsBean bean) {
        boolean canGetRealPhone = bean.isCanGetRealPhone();
        // Example of the length rule below: a 5-character real name becomes its first 3 characters
        // plus "...", while a 4-character name is kept. Null skips the check.
        String receiverName = StringUtils.isEmpty(bean.getReceName()) ? "" : StringUtils.abbreviate(bean.getReceName(), 3);
        if (bean.showPhone) {
            receiverName = bean.realName;
        }
        // 超过4个字符时只显示前3个，多的就打点
        if (receiverName != null && receiverName.length() > 4) {
            receiverName = receiverName.substring(0, 3) + "...";
        }
        // 未知则不显示
        if ("未知".equals(receiverName)) {
            receiverName = "";
        }
        // 设置收件人姓名
        holder.receiverNameText.setText(receiverName);

        // An empty number shows a placeholder text; otherwise the masked number is formatted. Once
        // revealed, the real number replaces it unformatted.
        String receiverPhone = StringUtils.isEmpty(bean.getRecePhone()) ? "未知手机号" : StringUtils.formatPhone(bean.getRecePhone());
        if (bean.showPhone) {
            receiverPhone = bean.realPhone;
        }
        // 设置收件人电话
        holder.phoneText.setText(receiverPhone);

        // The eye and call icons are shown only when the bean allows the real phone to be fetched,
        // and are removed from the layout otherwise.
        holder.eyeIcon.setVisibility(canGetRealPhone ? View.VISIBLE : View.GONE);
        holder.eyeIcon.setImageResource(bean.showPhone ? R.drawable.stock_eye_open : R.drawable.stock_eye_close);
        holder.callIcon.setVisibility(canGetRealPhone ? View.VISIBLE : View.GONE);
    }

    /**
     * Without a cached real number it fetches first; the callback goes through retryDial, so a
     * failed fetch ends with a toast rather than a loop. ACTION_DIAL only opens the dialer with
     * the number filled in.
     */
    private void dialPhone(SignScanResponseBean.ShipsBean bean, int position) {
        if (StringUtils.isEmpty(bean.realPhone)) {
            // fetch the real number first, then dial again
            fetchRealPhone(bean, position, () -> retryDial(bean, position));
        } else {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + bean.realPhone));
            context.startActivity(intent);
        }
    }

    @Override
    public void onBindViewHolder(ShipViewHolder holder, int position, List<Object> payloads) {
        // An empty payload list means a full bind. Any payload leads to a partial refresh, and
        // there an empty remark clears the shown text only for a remark update.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            SignScanResponseBean.ShipsBean ship = ships.get(position);
            bindShipInfo(holder, ship);
            // The literal 0 is boxed to an Integer, which matches the payload sent by applyRemark.
            // Payloads from phone updates are ship objects, so they keep a non-empty remark but
            // never clear it.
            if (!StringUtils.isEmpty(ship.signRemark) || payloads.contains(0)) {
                holder.remarkText.setText(ship.signRemark);
            }
        }
    }

    @Override
    public ShipViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets RecyclerView attach the row itself while still
        // applying the parent's layout params.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_multiple_ship,parent,false);
        return new ShipViewHolder(itemView);
    }

    public void setActionListener(ShipActionListener listener) {
        this.actionListener = listener;
    }

    /**
     * Looks up each row's child views once, when the row is created, so binds can reuse them.
     */
    static class ShipViewHolder extends RecyclerView.ViewHolder {
        ImageView companyIcon;
        TextView shipIdText;
        TextView receiverNameText;
        ImageView eyeIcon;
        ImageView callIcon;
        TextView remarkText;
        RecyclerEditText phoneText;
        FrameLayout choiceLayout;
        ImageView choiceIcon;
        TextView pickCodeText;
        TextView photoButton;
        TextView confirmButton;

        public ShipViewHolder(View itemView) {
            super(itemView);
            companyIcon = itemView.findViewById(R.id.iv_company);
            shipIdText = itemView.findViewById(R.id.tv_num);
            receiverNameText = itemView.findViewById(R.id.tv_name);
            eyeIcon = itemView.findViewById(R.id.iv_eye);
            callIcon = itemView.findViewById(R.id.iv_call);
            remarkText = itemView.findViewById(R.id.et_auto);
            phoneText = itemView.findViewById(R.id.tv_tel);
            choiceLayout = itemView.findViewById(R.id.sv_left_root_fl);
            choiceIcon = itemView.findViewById(R.id.sv_left_icon_iv);
            pickCodeText = itemView.findViewById(R.id.tv_code);
            photoButton = itemView.findViewById(R.id.tv_photo_out);
            confirmButton = itemView.findViewById(R.id.tv_out);
        }
    }

    /**
     * Every callback receives the position captured when the row was last fully bound.
     */
    public interface ShipActionListener {
        void onRemarkSaved(int position);
        void onChoiceChanged(int position);
        void onPhotoClicked(int position);
    }
}
