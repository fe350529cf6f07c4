/*
 * Binds a list of notice records made of two date header row kinds and three record row kinds that
 * show a phone number, carrier icons, a send status and a notice type label. Each record row can
 * be selected through its circle icon, reveal its real phone number through the eye icon, or open
 * the dialer through the call icon. Reveal and dial both go through requestRealPhone, which
 * fetches the number over the network when the record lacks it, stores it on the record and then
 * messages a Handler that finishes the action. Click streams are throttled so rapid taps fire
 * once, and the host's listener hears about each selection toggle.
 */
package com.prisalin.agentapp2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisalin.agentapp2.function.delivery.net.InformationQueryRes;
import com.prisalin.agentapp2.function.delivery.utils.Utils;
import com.prisalin.agentapp2.stock.bean.StockPhoneBean;
import com.prisalin.agentapp2.stock.bean.req.StockGetPhoneReq;
import com.prisalin.agentapp2.stock.stock.StockRequests;
import com.prisalin.modulemarketbase.bean.ResponseSimpleBean;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Each row is a ListItem whose getItemType picks the layout registered in the constructor and
 * whose data field holds a String for header types and a ContentBean for record types; convert
 * depends on that pairing.
 */
public class NoticeRecordAdapter extends MultiItemAdapter<ListItem, ItemViewHolder> {

    /**
     * Used only to start the dialer activity in dialPhone.
     */
    private Context context;
    /**
     * May be null; the selection click handler checks it before calling.
     */
    private OnSelectionChangedListener listener;

    /**
     * Fired after a single row's selected flag is flipped through its circle icon; setSelectMode
     * does not fire it.
     */
    public interface OnSelectionChangedListener {
        void onSelectionChanged();
    }

    /**
     * Registers five type codes against two layouts: 1210 and 1220 share the date header layout,
     * while 1230, 1240 and 1250 share the single record layout. convert switches on the same
     * codes, so a new type has to be registered here and handled there.
     */
    public NoticeRecordAdapter(Context context, List<ListItem> dataList, OnSelectionChangedListener listener) {
        super(dataList);
        this.context = context;
        this.listener = listener;
        addItemType(1210, R.layout.item_notice_record_date);
        addItemType(1220, R.layout.item_notice_record_date);
        addItemType(1230, R.layout.item_notice_record_single);
        addItemType(1240, R.layout.item_notice_record_single);
        addItemType(1250, R.layout.item_notice_record_single);
    }

    /**
     * Leaving select mode clears every row's selection.
     */
    public void setSelectMode(boolean selectMode) {
        if (!selectMode) {
            for (ListItem item : getData()) {
                item.setSelected(false);
            }
        }
        // The redraw runs in both directions so every circle icon is rebound from its item's
        // current selected flag.
        notifyDataSetChanged();
    }

    /**
     * 拨打电话
     */
    private void dialPhone(InformationQueryRes.Response.DataBean.ContentBean contentBean) {
        // With no real number stored yet, dialing is deferred: the Handler callback builds the
        // intent only after requestRealPhone has saved the number, so getRealPhone is read when
        // the message runs, not now.
        if (StringUtils.isEmpty(contentBean.getRealPhone())) {
            // 获取真实手机号
            Handler handler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    // ACTION_DIAL opens the dialer with the number filled in and leaves placing
                    // the call to the user.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    Uri data = Uri.parse("tel:" + StringUtils.nonNull(contentBean.getRealPhone()));
                    intent.setData(data);
                    context.startActivity(intent);
                    return false;
                }
            });
            // If ydUserId is empty or the lookup fails, no message is sent and the dialer never
            // opens; the user only sees a toast.
            requestRealPhone(contentBean, handler);
        } else {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            Uri data = Uri.parse("tel:" + StringUtils.nonNull(contentBean.getRealPhone()));
            intent.setData(data);
            context.startActivity(intent);
        }
    }

    /**
     * Looks up the unencrypted phone for a record, keyed by its ydUserId and idx. On success with
     * a non-empty phone it writes the number into contentBean and sends message 0 to handler after
     * 10 ms; that message drives whatever follow-up the caller built, such as dialing or toggling
     * visibility. It is package-private so EyeClickConsumer can reuse it.
     */
    final void requestRealPhone(InformationQueryRes.Response.DataBean.ContentBean contentBean, Handler handler) {
        String ydUserId = contentBean.getYdUserId();
        // Without ydUserId there is nothing to query, so it shows a toast and returns before any
        // request; the handler is never messaged and contentBean is unchanged.
        if (StringUtils.isEmpty(ydUserId)) {
            ToastUtils.show("\u624b\u673a\u53f7\u975e\u660e\u6587\uff0c\u65e0\u6cd5\u5f53\u524d\u64cd\u4f5c");
            return;
        }
        StockRequests.queryUnencryptedPhoneChecked(new ResponseCallback2<StockGetPhoneReq, ResponseSimpleBean<StockPhoneBean>>() {
            @Override
            public void onErrorMsg(StockGetPhoneReq request) {
                // A transport error and a false reply both show the same toast and leave the
                // record and the handler untouched.
                super.onErrorMsg(request);
                ToastUtils.show("\u7f51\u7edc\u5f02\u5e38");
            }

            @Override
            public void onFalseMsg(StockGetPhoneReq request, ResponseSimpleBean<StockPhoneBean> response) {
                super.onFalseMsg(request, response);
                ToastUtils.show("\u7f51\u7edc\u5f02\u5e38");
            }

            @Override
            public void onTrueMsg(StockGetPhoneReq request, ResponseSimpleBean<StockPhoneBean> response) {
                // Each link of response.getBody().data.phone is checked before use, so a missing
                // body, missing data or blank phone all fall to the else branch instead of storing
                // a number.
                if (response != null && response.getBody() != null && response.getBody().data != null && !StringUtils.isEmpty(response.getBody().data.phone)) {
                    StockPhoneBean phoneBean = response.getBody().data;
                    contentBean.setRealPhone(phoneBean.phone);
                    if (handler != null) {
                        // The number is stored before the message goes out, so the handler's
                        // callback can read it from contentBean; a null handler means the number
                        // is saved with no follow-up.
                        handler.sendEmptyMessageDelayed(0, 10);
                    }
                } else {
                    // The server's message is shown when a body exists; the string resource is
                    // used only when the body is null.
                    String msg = response.getBody() != null ? response.getBody().message : StringUtils.getString(R.string.stock_no_phone_toast);
                    ToastUtils.show(msg);
                }
            }
        }, ydUserId, contentBean.getIdx());
    }

    /**
     * 根据不同的通知记录获取通知方式类型描述
     */
    private String getTypeText(int type, InformationQueryRes.Response.DataBean.ContentBean detail) {
        // Returns the notice type label for a record row: 1230 maps smsType and 1240 maps
        // voiceType through the same Utils.getSmsType2 lookup, 1250 uses modeDesc directly, and
        // header types, unknown types or a null detail give an empty string, which convert treats
        // as "hide the label".
        if (detail == null) {
            return "";
        }

        switch (type) {
            // Header rows carry no ContentBean, so these types break out and reach the final empty
            // return.
            case 1210:
            case 1220:
                break;

            case 1230:
                return Utils.getSmsType2(detail.getSmsType());

            case 1240:
                return Utils.getSmsType2(detail.getVoiceType());

            case 1250:
                return detail.getModeDesc();
        }

        return "";
    }

    @Override
    protected void convert(ItemViewHolder holder, ListItem item) {
        // The casts below rely on item.data being a String for 1210 and 1220 and a ContentBean for
        // 1230 to 1250; any other pairing throws ClassCastException. Unknown types match no case
        // and bind nothing.
        switch (item.getItemType()) {
            // Both header types show the same date text and differ only in the extra label: hidden
            // for 1210, visible for 1220.
            case 1210:
                TextView timeTv = (TextView) holder.getView(R.id.inrd_time_tv);
                TextView mianfeiZi = (TextView) holder.getView(R.id.inrd_mianfei_zi_tv);
                timeTv.setText((String) item.data);
                mianfeiZi.setVisibility(View.GONE);
                break;

            case 1220:
                TextView timeTv2 = (TextView) holder.getView(R.id.inrd_time_tv);
                TextView mianfeiZi2 = (TextView) holder.getView(R.id.inrd_mianfei_zi_tv);
                timeTv2.setText((String) item.data);
                mianfeiZi2.setVisibility(View.VISIBLE);
                break;

            case 1230:
            case 1240:
            case 1250:
                final InformationQueryRes.Response.DataBean.ContentBean cb = (InformationQueryRes.Response.DataBean.ContentBean) item.data;
                // Snapshot of phoneVisible at bind time; the eye click consumer toggles from this
                // value, and each toggle rebinds the list so the next bind captures the new state.
                final boolean checkState = item.phoneVisible;

                final ImageView quanImage = (ImageView) holder.getView(R.id.inrs_quan_iv);
                // Set on every bind because holder views are reused across rows and would
                // otherwise keep another row's icon.
                quanImage.setImageResource(item.isSelected() ? R.drawable.icon_yuan_select : R.drawable.icon_yuan_no_select);

                // throttleFirst drops clicks arriving within 100 ms after an accepted one, so a
                // quick double tap flips the selection only once.
                ViewObservables.viewClicks(quanImage)
                        .throttleFirst(100, TimeUnit.MILLISECONDS)
                        .subscribe(new ThrowingConsumer<Object>() {
                            @Override
                            public void accept(Object o) throws Exception {
                                // Flag and icon are updated in place without a list redraw, then
                                // the host is told so it can react to the new selection.
                                item.setSelected(!item.isSelected());
                                quanImage.setImageResource(item.isSelected() ? R.drawable.icon_yuan_select : R.drawable.icon_yuan_no_select);
                                if (listener != null) {
                                    listener.onSelectionChanged();
                                }
                            }
                        });

                TextView inrsPhone = (TextView) holder.getView(R.id.inrs_phone_tv);
                ImageView inrsEyeIv = (ImageView) holder.getView(R.id.inrs_eye_iv);
                ImageView inrsCallIv = (ImageView) holder.getView(R.id.inrs_call_iv);

                // 判断 ydUserId 是否为空
                if (StringUtils.isEmpty(cb.getYdUserId())) {
                    // 如果 ydUserId 为空，隐藏 eye 和 call 两个图标
                    inrsEyeIv.setVisibility(View.GONE);
                    inrsCallIv.setVisibility(View.GONE);
                } else {
                    // 如果 ydUserId 不为空，显示 eye 和 call 两个图标
                    inrsEyeIv.setVisibility(View.VISIBLE);
                    inrsCallIv.setVisibility(View.VISIBLE);
                }

                // A visible state shows getRealPhone unchanged with the open eye image; otherwise
                // the row shows recePhone after nonNull and formatPhone with the closed eye image.
                if (checkState) {
                    inrsPhone.setText(cb.getRealPhone());
                    inrsEyeIv.setImageResource(R.drawable.icon_eye_01_open);
                } else {
                    String phone = cb.getRecePhone();
                    String shownPhone = StringUtils.nonNull(phone);
                    shownPhone = StringUtils.formatPhone(shownPhone);
                    inrsPhone.setText(shownPhone);
                    inrsEyeIv.setImageResource(R.drawable.icon_eye_01_close);
                }

                // Passes checkState rather than reading item.phoneVisible at click time, so the
                // toggle target is fixed when the row is bound.
                ViewObservables.viewClicks(inrsEyeIv)
                        .throttleFirst(100, TimeUnit.MILLISECONDS)
                        .subscribe(new EyeClickConsumer(this, cb, item, checkState));

                // Call clicks use a longer 500 ms throttle, so repeated taps within half a second
                // open the dialer once.
                ViewObservables.viewClicks(inrsCallIv)
                        .throttleFirst(500, TimeUnit.MILLISECONDS)
                        .subscribe(new ThrowingConsumer<Object>() {
                            @Override
                            public void accept(Object o) throws Exception {
                                dialPhone(cb);
                            }
                        });

                TextView inrsPayTv = (TextView) holder.getView(R.id.inrs_pay_tv);
                TextView inrKuaidiStateTv = (TextView) holder.getView(R.id.inrs_kuaidi_state_tv);
                // Repeats the type dispatch for per-type fields: 1230 shows the charge count and
                // may show merged carrier icons, 1240 hides the charge count but may show merged
                // icons, and 1250 hides both.
                switch (item.getItemType()) {
                    case 1230:
                        inrsPayTv.setVisibility(View.VISIBLE);
                        // getSendRealCount is inserted into the format template with %s, so any
                        // value type prints through its string form.
                        inrsPayTv.setText(String.format("\u8ba1\u8d39%s\u6761", cb.getSendRealCount()));
                        inrKuaidiStateTv.setText(Utils.getSmsType2(cb.getSmsType()));

                        // A record that merges more than one parcel swaps the shipment number and
                        // single carrier icon for a group of up to four carrier icons plus a total
                        // count; one or fewer keeps the single layout.
                        if (cb.getMergeTotalSize() > 1) {
                            holder.setVisible(R.id.inrs_ship_no_tv, false);
                            holder.setVisible(R.id.inrs_company_icon_iv, false);
                            holder.setVisible(R.id.inrs_company_icon_root_cv, true);

                            List<String> mergeCompanyList = cb.getMergeCompanyList();
                            ImageView inrsCompanyIconIv1 = (ImageView) holder.getView(R.id.inrs_company_icon_iv1);
                            ImageView inrsCompanyIconIv2 = (ImageView) holder.getView(R.id.inrs_company_icon_iv2);
                            ImageView inrsCompanyIconIv3 = (ImageView) holder.getView(R.id.inrs_company_icon_iv3);
                            ImageView inrsCompanyIconIv4 = (ImageView) holder.getView(R.id.inrs_company_icon_iv4);

                            // Fills icons for list sizes 1, 2, 3 and more than 3; above 3 only the
                            // first four companies appear, e.g. six companies show icons for
                            // entries 0 to 3. An empty list matches no branch and leaves the four
                            // icon views as they were.
                            if (mergeCompanyList.size() == 1) {
                                inrsCompanyIconIv1.setImageResource(ResourceUtils.getResourceId(mergeCompanyList.get(0), R.array.company_icon));
                                inrsCompanyIconIv1.setVisibility(View.VISIBLE);
                                inrsCompanyIconIv2.setVisibility(View.GONE);
                                inrsCompanyIconIv3.setVisibility(View.GONE);
                                inrsCompanyIconIv4.setVisibility(View.GONE);
                            } else if (mergeCompanyList.size() == 2) {
                                inrsCompanyIconIv1.setImageResource(ResourceUtils.getResourceId(mergeCompanyList.get(0), R.array.company_icon));
                                inrsCompanyIconIv2.setImageResource(ResourceUtils.getResourceId(mergeCompanyList.get(1), R.array.company_icon));
                                inrsCompanyIconIv1.setVisibility(View.VISIBLE);
                                inrsCompanyIconIv2.setVisibility(View.VISIBLE);
                                inrsCompanyIconIv3.setVisibility(View.GONE);
                                inrsCompanyIconIv4.setVisibility(View.GONE);
                            } else if (mergeCompanyList.size() == 3) {
                                inrsCompanyIconIv1.setImageResource(ResourceUtils.getResourceId(mergeCompanyList.get(0), R.array.company_icon));
                                inrsCompanyIconIv2.setImageResource(ResourceUtils.getResourceId(mergeCompanyList.get(1), R.array.company_icon));
                                inrsCompanyIconIv3.setImageResource(ResourceUtils.getResourceId(mergeCompanyList.get(2), R.array.company_icon));
                                inrsCompanyIconIv1.setVisibility(View.VISIBLE);
                                inrsCompanyIconIv2.setVisibility(View.VISIBLE);
                                inrsCompanyIconIv3.setVisibility(View.VISIBLE);
                                inrsCompanyIconIv4.setVisibility(View.GONE);
                            } else if (mergeCompanyList.size() > 3) {
                                inrsCompanyIconIv1.setImageResource(ResourceUtils.getResourceId(mergeCompanyList.get(0), R.array.company_icon));
                                inrsCompanyIconIv2.setImageResource(ResourceUtils.getResourceId(mergeCompanyList.get(1), R.array.company_icon));
                                inrsCompanyIconIv3.setImageResource(ResourceUtils.getResourceId(mergeCompanyList.get(2), R.array.company_icon));
                                inrsCompanyIconIv4.setImageResource(ResourceUtils.getResourceId(mergeCompanyList.get(3), R.array.company_icon));
                                inrsCompanyIconIv1.setVisibility(View.VISIBLE);
                                inrsCompanyIconIv2.setVisibility(View.VISIBLE);
                                inrsCompanyIconIv3.setVisibility(View.VISIBLE);
                                inrsCompanyIconIv4.setVisibility(View.VISIBLE);
                            }

                            // The total uses getMergeTotalSize rather than the list size, so it
                            // can exceed the four icons shown.
                            holder.setText(R.id.all_num_des, String.format("\u5171%s\u4e2a\u5305\u88f9", cb.getMergeTotalSize()));
                        } else {
                            // Restoring the single layout explicitly matters because a reused
                            // holder may still show a merged group from another row.
                            holder.setVisible(R.id.inrs_ship_no_tv, true);
                            holder.setVisible(R.id.inrs_company_icon_iv, true);
                            holder.setVisible(R.id.inrs_company_icon_root_cv, false);

                        }

                        break;

                    case 1240:
                        // The group is hidden first and shown again below only when the record is
                        // merged.
                        holder.setVisible(R.id.inrs_company_icon_root_cv, false);
                        inrsPayTv.setVisibility(View.GONE);

                        // Same merged layout rules as type 1230: more than one parcel shows the
                        // icon group and the total, otherwise the single shipment number and icon.
                        if (cb.getMergeTotalSize() > 1) {
                            holder.setVisible(R.id.inrs_ship_no_tv, false);
                            holder.setVisible(R.id.inrs_company_icon_iv, false);
                            holder.setVisible(R.id.inrs_company_icon_root_cv, true);

                            List<String> mergeCompanyList = cb.getMergeCompanyList();
                            ImageView inrsCompanyIconIv1 = (ImageView) holder.getView(R.id.inrs_company_icon_iv1);
                            ImageView inrsCompanyIconIv2 = (ImageView) holder.getView(R.id.inrs_company_icon_iv2);
                            ImageView inrsCompanyIconIv3 = (ImageView) holder.getView(R.id.inrs_company_icon_iv3);
                            ImageView inrsCompanyIconIv4 = (ImageView) holder.getView(R.id.inrs_company_icon_iv4);

                            if (mergeCompanyList.size() == 1) {
                                inrsCompanyIconIv1.setImageResource(ResourceUtils.getResourceId(mergeCompanyList.get(0), R.array.company_icon));
                                inrsCompanyIconIv1.setVisibility(View.VISIBLE);
                                inrsCompanyIconIv2.setVisibility(View.GONE);
                                inrsCompanyIconIv3.setVisibility(View.GONE);
                                inrsCompanyIconIv4.setVisibility(View.GONE);
                            } else if (mergeCompanyList.size() == 2) {
                                inrsCompanyIconIv1.setImageResource(ResourceUtils.getResourceId(mergeCompanyList.get(0), R.array.company_icon));
                                inrsCompanyIconIv2.setImageResource(ResourceUtils.getResourceId(mergeCompanyList.get(1), R.array.company_icon));
                                inrsCompanyIconIv1.setVisibility(View.VISIBLE);
                                inrsCompanyIconIv2.setVisibility(View.VISIBLE);
                                inrsCompanyIconIv3.setVisibility(View.GONE);
                                inrsCompanyIconIv4.setVisibility(View.GONE);
                            } else if (mergeCompanyList.size() == 3) {
                                inrsCompanyIconIv1.setImageResource(ResourceUtils.getResourceId(mergeCompanyList.get(0), R.array.company_icon));
                                inrsCompanyIconIv2.setImageResource(ResourceUtils.getResourceId(mergeCompanyList.get(1), R.array.company_icon));
                                inrsCompanyIconIv3.setImageResource(ResourceUtils.getResourceId(mergeCompanyList.get(2), R.array.company_icon));
                                inrsCompanyIconIv1.setVisibility(View.VISIBLE);
                                inrsCompanyIconIv2.setVisibility(View.VISIBLE);
                                inrsCompanyIconIv3.setVisibility(View.VISIBLE);
                                inrsCompanyIconIv4.setVisibility(View.GONE);
                            } else if (mergeCompanyList.size() > 3) {
                                inrsCompanyIconIv1.setImageResource(ResourceUtils.getResourceId(mergeCompanyList.get(0), R.array.company_icon));
                                inrsCompanyIconIv2.setImageResource(ResourceUtils.getResourceId(mergeCompanyList.get(1), R.array.company_icon));
                                inrsCompanyIconIv3.setImageResource(ResourceUtils.getResourceId(mergeCompanyList.get(2), R.array.company_icon));
                                inrsCompanyIconIv4.setImageResource(ResourceUtils.getResourceId(mergeCompanyList.get(3), R.array.company_icon));
                                inrsCompanyIconIv1.setVisibility(View.VISIBLE);
                                inrsCompanyIconIv2.setVisibility(View.VISIBLE);
                                inrsCompanyIconIv3.setVisibility(View.VISIBLE);
                                inrsCompanyIconIv4.setVisibility(View.VISIBLE);
                            }

                            holder.setText(R.id.all_num_des, String.format("\u5171%s\u4e2a\u5305\u88f9", cb.getMergeTotalSize()));
                        } else {
                            holder.setVisible(R.id.inrs_ship_no_tv, true);
                            holder.setVisible(R.id.inrs_company_icon_iv, true);
                            holder.setVisible(R.id.inrs_company_icon_root_cv, false);
                        }

                        break;

                    // Type 1250 never shows the merged group or the charge count.
                    case 1250:
                        holder.setVisible(R.id.inrs_company_icon_root_cv, false);
                        inrsPayTv.setVisibility(View.GONE);
                        break;
                }

                // The label is filled from getTypeText and hidden when empty, so rows without a
                // type description leave no blank text view.
                String stateDesc = getTypeText(item.getItemType(), cb);
                inrKuaidiStateTv.setText(getTypeText(item.getItemType(), cb));
                if (StringUtils.isEmpty(stateDesc)) {
                    inrKuaidiStateTv.setVisibility(View.GONE);
                } else {
                    inrKuaidiStateTv.setVisibility(View.VISIBLE);
                }

                holder.setText(R.id.inrs_time_tv, cb.getCreateTimeHour());

                ImageView inrsCompanyIconIv = (ImageView) holder.getView(R.id.inrs_company_icon_iv);
                // The single carrier icon is set for every record row, including merged ones where
                // it is hidden.
                inrsCompanyIconIv.setImageResource(ResourceUtils.getResourceId(cb.getCompany(), R.array.company_icon));

                holder.setText(R.id.inrs_ship_no_tv, cb.getShipId());

                TextView inrsSendStateTv = (TextView) holder.getView(R.id.inrs_send_state_tv);
                // 1 已发送，200 发送成功，其余视为发送失败
                String sendStatus = cb.getSendStatus();
                // Switching on a String throws NullPointerException when sendStatus is null, so
                // the record must carry some status value.
                switch (sendStatus) {
                    case "200":
                        inrsSendStateTv.setText("\u53d1\u9001\u6210\u529f");
                        inrsSendStateTv.setTextColor(0xFF252525);
                        break;

                    case "1":
                        inrsSendStateTv.setText("\u5df2\u53d1\u9001");
                        inrsSendStateTv.setTextColor(0xFFFB7A1C);
                        break;

                    // Any value other than "200" and "1", including an empty string, takes the
                    // failure text and colour.
                    default:
                        inrsSendStateTv.setText("\u53d1\u9001\u5931\u8d25");
                        inrsSendStateTv.setTextColor(0xFFFB0909);
                        break;
                }

                break;
        }
    }
}
