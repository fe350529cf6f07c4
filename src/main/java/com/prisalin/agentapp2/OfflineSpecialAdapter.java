/*
 * List adapter for locally stored offline records. Each row shows a shipment id, a formatted
 * phone, a pick-up code, a carrier logo and a tag image inside a swipe layout that has a delete
 * button and a checkbox. setData copies the records into items and resets checkedStates to one
 * false entry per position, and bindView reads both by position. Deletes go through
 * OfflineSpecialDao and then deleteListener, and checkbox changes go to checkedListener, so both
 * listeners need to be set before rows are shown. The constructor needs an Activity context whose
 * layout holds the search box used by setSearchText.
 */
package com.prisalin.agentapp2;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bonree.agent.android.engine.external.MethodInfo;
import com.daimajia.swipe.SwipeLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.function.database.bean.OfflineSpecialModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OfflineSpecialAdapter extends BaseAdapterHelper {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Rows are deleted by shipment id through this dao.
     */
    private OfflineSpecialDao dao;
    private List<OfflineSpecialModel> items = new ArrayList<>();
    private DeleteListener deleteListener = null;
    private ItemListener itemListener = null;
    private FooterListener footerListener = null;
    private EditText searchInput;
    protected CheckedListener checkedListener;
    /**
     * Maps a list index to its checked flag. Because it is keyed by position, it must be rebuilt
     * whenever items changes, as setData does.
     */
    public HashMap<Integer, Boolean> checkedStates;

    public OfflineSpecialAdapter(Context context, LayoutInflater inflater) {
        this.context = context;
        this.inflater = inflater;
        // context is cast to Activity and searched for the search field, so passing any other
        // Context throws ClassCastException.
        searchInput = ((Activity) context).findViewById(R.id.et_code_query);
        dao = new OfflineSpecialDao();
        //多选记录状态
        checkedStates = new HashMap<Integer, Boolean>();
        setAllChecked(false);
    }

    @Override
    public View newView(final int position, ViewGroup parent) {

        return inflater.inflate(R.layout.item_offlinein_special, parent, false);
    }

    /**
     * Runs for new and recycled rows alike. Every listener is set anew here and replaces the one
     * bound for an earlier position, since each listener closes over this call's position and
     * model.
     */
    @Override
    public void bindView(final int position, View view) {
        RelativeLayout content = (RelativeLayout) view.findViewById(R.id.ll_content);
        ImageView iv_Company = (ImageView) view.findViewById(R.id.iv_company);
        TextView shipNo = (TextView) view.findViewById(R.id.tv_ship_no);
        TextView phone = (TextView) view.findViewById(R.id.tv_phone);
        TextView pickCode = (TextView) view.findViewById(R.id.tv_pick_code);
        SwipeLayout swipeLayout = (SwipeLayout) view.findViewById(R.id.swipelayout);
        TextView tv_delete = (TextView) view.findViewById(R.id.tv_delete);
        ImageView iv_tag = (ImageView) view.findViewById(R.id.iv_tag);
        CheckBox ck_send = (CheckBox) view.findViewById(R.id.ck_send);
        // The views are looked up before this guard, so an empty list or a null entry returns and
        // leaves the row's previous contents in place.
        if (CollectionUtils.isEmpty(items)) return;
        final OfflineSpecialModel offlineSpecialModel = items.get(position);
        if (offlineSpecialModel == null) return;
        String company = offlineSpecialModel.getCompany();
        final String ship = offlineSpecialModel.getShipmentId();
        // Only the phone is formatted; the shipment id and pick-up code are shown as stored.
        String showPhone = StringUtils.formatPhone(offlineSpecialModel.getPhone());
        String showPickUpCode = offlineSpecialModel.getPickUpCode();
        shipNo.setText(ship);
        phone.setText(showPhone);
        pickCode.setText(showPickUpCode);
        LogUtils.log("----------" + company + "---" + ship);
        // Maps the company code to a logo. Unknown codes fall to default and share the
        // express_other image, so a new carrier needs both a case and a matching drawable.
        switch (company) {
            case "express_prisalin":
                iv_Company.setImageResource(R.drawable.express_prisalin);
                break;
            case "express_anneng":
                iv_Company.setImageResource(R.drawable.express_anneng);//安能
                break;
            case "express_baishi":
                iv_Company.setImageResource(R.drawable.express_baishi);//百世
                break;
            case "express_danniao":
                iv_Company.setImageResource(R.drawable.express_danniao);//丹鸟
                break;
            case "express_debang":
                iv_Company.setImageResource(R.drawable.express_debang);//德邦
                break;
            case "express_ems":
                iv_Company.setImageResource(R.drawable.express_ems);//EMS
                break;
            case "express_eyoubao":
                iv_Company.setImageResource(R.drawable.express_eyoubao);//E邮包
                break;
            case "express_guotong":
                iv_Company.setImageResource(R.drawable.express_guotong);//国通
                break;
            case "express_kuaijie":
                iv_Company.setImageResource(R.drawable.express_kuaijie);
                break;
            case "express_quanfeng":
                iv_Company.setImageResource(R.drawable.express_quanfeng);//全峰
                break;
            case "express_shentong":
                iv_Company.setImageResource(R.drawable.express_shentong);//申通
                break;
            case "express_yuantong":
                iv_Company.setImageResource(R.drawable.express_yuantong);//圆通
                break;
            case "express_shunfeng":
                iv_Company.setImageResource(R.drawable.express_shunfeng);//顺丰
                break;
            case "express_suer":
                iv_Company.setImageResource(R.drawable.express_suer);//速尔
                break;
            case "express_yousu":
                iv_Company.setImageResource(R.drawable.express_yousu);//优速
                break;
            case "express_tiantian":
                iv_Company.setImageResource(R.drawable.express_tiantian);//天天
                break;
            case "express_jitu":
                iv_Company.setImageResource(R.drawable.express_jitu);
                break;
            case "express_zhongtong":
                iv_Company.setImageResource(R.drawable.express_zhongtong);//中通
                break;
            case "express_jingdong":
                iv_Company.setImageResource(R.drawable.express_jingdong);//京东
                break;
            case "express_zhaijisong":
                iv_Company.setImageResource(R.drawable.express_zhaijisong);//宅急送
                break;
            case "express_suning":
                iv_Company.setImageResource(R.drawable.express_suning);//苏宁
                break;
            case "express_youzheng":
                iv_Company.setImageResource(R.drawable.express_youzheng);//邮政
                break;
            case "express_other":
                iv_Company.setImageResource(R.drawable.express_other);//其他
                break;
            default:
                iv_Company.setImageResource(R.drawable.express_other);//其他
                break;
        }
        if (StringUtils.isEqual(offlineSpecialModel.getCode(), "101")) {
            //重复件
            iv_tag.setImageResource(R.drawable.offline_in_repeat);
        } else {
            iv_tag.setImageResource(R.drawable.offline_in_special);
        }
        swipeLayout.setClickToClose(true);
        //滑动删除
        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The Enter and End calls bracket the handler body for click monitoring, so new
                // logic belongs between them.
                MethodInfo.onClickEventEnter(v, OfflineSpecialAdapter.class);
                closeAllItems();
                // The row is reported to deleteListener only when the dao reports a successful
                // delete; items itself is not changed here.
                if (dao.delete(offlineSpecialModel.getShipmentId())) {
                    ToastUtils.showToast("删除成功");
                    deleteListener.onDelete(offlineSpecialModel);
                }
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        //点击单个item
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, OfflineSpecialAdapter.class);
                // A tap on the row content only closes any open swipe rows.
                closeAllItems();
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        ck_send.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                // Reports the position captured at bind time, which matches the row's current item
                // because the listeners are rebound on each bindView.
                checkedListener.onItemChecked(compoundButton, checked, position);
                SensorsDataAutoTrackHelper.trackViewOnClick(compoundButton);
            }
        });

        // Restoring the saved state after the listener is attached means setChecked also reports a
        // real change to checkedListener. The size check covers a map that was never filled;
        // setAllChecked writes one entry per item, so a filled map holds this position.
        if (checkedStates.size() != 0) {
            ck_send.setChecked(checkedStates.get(position));
        }
    }

    /**
     * Writes the same flag for indices 0 to items.size() - 1. It removes no keys beyond that and
     * does not call notifyDataSetChanged, so callers must refresh the view themselves.
     */
    public void setAllChecked(boolean checked){
        for (int i = 0; i < items.size(); i++) {
            checkedStates.put(i, checked);
        }
    }


    @Override
    public int getCount() {
        return CollectionUtils.isEmpty(items) ? 0 : items.size();
    }

    @Override
    public OfflineSpecialModel getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside 0 to getCount() - 1.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable across setData or clear.
        return position;
    }

    /**
     * 设置搜索框文本，并把光标移到末尾
     */
    public void setSearchText(final String text) {
        searchInput.setText(text);
        searchInput.setSelection(searchInput.length());
    }

    public void setItemListener(ItemListener listener) {
        itemListener = listener;
    }

    /**
     * Copies the elements into the adapter's own list. All check states are reset to unchecked,
     * one for each position of the new data.
     */
    public void setData(List<OfflineSpecialModel> data) {
        // Clearing before refilling matters because setAllChecked only writes indices below the
        // new size; without the clear, stale higher keys would survive.
        items.clear();
        items.addAll(data);
        checkedStates.clear();
        setAllChecked(false);
        notifyDataSetChanged();
    }

    public void setDeleteListener(DeleteListener listener) {
        deleteListener = listener;
    }

    /**
     * checkedStates is left as is here; setData resets it when new data is loaded.
     */
    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getSwipeLayoutResourceId(int i) {
        // Returns the same SwipeLayout id that bindView looks up, for every position.
        return R.id.swipelayout;
    }

    public interface ItemListener {

    }

    /**
     * Called after the dao has deleted the row's shipment, with the model that row was showing.
     */
    public interface DeleteListener {
        void onDelete(OfflineSpecialModel model);
    }

    public interface FooterListener {

    }

    public void setFooterListener(FooterListener listener) {
        footerListener = listener;
    }
    /**
     * Called with the checkbox, its new state and the row position whenever a row's checkbox
     * changes, including when bindView restores a saved state.
     */
    public interface CheckedListener {
        void onItemChecked(CompoundButton compoundButton, boolean checked, int position);
    }


    public  void setOnCheckedChangedListener(CheckedListener listener){
        checkedListener = listener;
    }

}
