/*
 * Shows a list of shipment records in a RecyclerView, one row per record, with its ship id,
 * receiver name, masked phone, pick code and a one-character company badge. The badge comes from
 * two switches: the company code string is turned into an index, and the index is turned into a
 * character. Tapping a row's delete icon only reports that row's current adapter position to the
 * registered DeleteListener. The adapter never removes the item itself, so the caller must change
 * the list and call SetData (or notify) to update the view.
 */
package com.prisalin.agentapp2.function.main.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.main.net.GetShipInfoByShipIdRes;
import com.prisalin.modulemarketbase.utils.StringUtils;

import java.util.List;

public class SSMChangeLocationAdapter extends RecyclerView.Adapter<SSMChangeLocationAdapter.ViewHolder>{
    /**
     * Held by reference, not copied. getItemCount calls size() on it directly, so the list must
     * never be null.
     */
    private List<GetShipInfoByShipIdRes.Response.DataBean> modelList;
    /**
     * Optional. While it is null, delete taps are ignored. It is read at tap time, so setting it
     * after rows are bound still takes effect.
     */
    private DeleteListener deleteListener;

    public SSMChangeLocationAdapter(List<GetShipInfoByShipIdRes.Response.DataBean> modelList) {
        this.modelList = modelList;
    }

    /**
     * Replaces the list reference and redraws every row through notifyDataSetChanged. A list that
     * is changed in place needs this call, or another notify call, before the rows reflect the
     * change.
     */
    public void SetData(List<GetShipInfoByShipIdRes.Response.DataBean> modelList) {
        this.modelList = modelList;
        notifyDataSetChanged();
    }

    public int getItemCount() {
        return modelList.size();
    }

    public void setDeleteListener(DeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }



    /**
     * Every field is rewritten on each bind, because holders are reused for other positions and
     * would otherwise keep the previous row's text or visibility.
     */
    public void onBindViewHolder(ViewHolder holder, int position) {
        GetShipInfoByShipIdRes.Response.DataBean model = modelList.get(position);
        holder.tv_ship_no.setText(model.getShipId());

        String receName = model.getReceName();
        if (StringUtils.isEmpty(receName)){
            // INVISIBLE rather than GONE, so an empty name still takes up its space in the row
            // layout.
            holder.tv_name.setVisibility(View.INVISIBLE);
        }else {
            holder.tv_name.setVisibility(View.VISIBLE);
            holder.tv_name.setText(receName);
        }

        holder.tv_phone.setText(StringUtils.hidePhone(model.getRecePhone()));
        holder.tv_pick_code.setText(model.getPickCode());
        // A new click listener replaces the old one on each bind, so a recycled holder never
        // reports an earlier row.
        holder.tv_delete.setOnClickListener(view -> {
            if (this.deleteListener != null) {
                // The position is read when the icon is tapped, not captured at bind time, so rows
                // shifted by later inserts or removals report their current index. RecyclerView
                // returns NO_POSITION (-1) while a layout update is pending.
                this.deleteListener.delete(holder.getAdapterPosition());
            }
        });

        //快递公司编码转为序号
        String company = model.getCompany();
        int companyIndex;
        // A null company becomes "", which falls to the default case and gives -1. For example,
        // "express_shentong" gives 1, and an unrecognised code gives -1.
        switch (company == null ? "" : company){
            case "express_baishi":
                companyIndex = 5;
                break;
            case "express_ems":
                companyIndex = 7;
                break;
            case "express_shentong":
                companyIndex = 1;
                break;
            case "express_yuantong":
                companyIndex = 3;
                break;
            case "express_prisalin":
                companyIndex = 0;
                break;
            case "express_yousu":
                companyIndex = 11;
                break;
            case "express_zhongtong":
                companyIndex = 2;
                break;
            case "express_zhaijisong":
                companyIndex = 9;
                break;
            case "express_tiantian":
                companyIndex = 8;
                break;
            case "express_youzheng":
                companyIndex = 6;
                break;
            case "express_shunfeng":
                companyIndex = 4;
                break;
            case "express_jingdong":
                companyIndex = 10;
                break;
            case "express_kuaijie":
                companyIndex = 13;
                break;
            case "express_quanfeng":
                companyIndex = 12;
                break;
            case "express_guotong":
                companyIndex = 14;
                break;
            case "express_debang":
                companyIndex = 15;
                break;
            case "express_anneng":
                companyIndex = 16;
                break;
            case "express_suer":
                companyIndex = 17;
                break;
            case "express_eyoubao":
                companyIndex = 18;
                break;
            case "express_danniao":
                companyIndex = 22;
                break;
            case "express_suning":
                companyIndex = 20;
                break;
            case "express_jitu":
                companyIndex = 21;
                break;
            case "express_other":
                companyIndex = 19;
                break;
            default:
                companyIndex = -1;
                break;
        }
        // Turns the index from the first switch into the badge character. Codes 7 and 18 both show
        // "E".
        switch (companyIndex){
            case 5:
                holder.iv_company.setText("百");
                break;
            case 7:
                holder.iv_company.setText("E");
                break;
            case 1:
                holder.iv_company.setText("申");
                break;
            case 3:
                holder.iv_company.setText("圆");
                break;
            case 0:
                holder.iv_company.setText("韵");
                break;
            case 11:
                holder.iv_company.setText("优");
                break;
            case 2:
                holder.iv_company.setText("中");
                break;
            case 9:
                holder.iv_company.setText("宅");
                break;
            case 8:
                holder.iv_company.setText("天");
                break;
            case 6:
                holder.iv_company.setText("邮");
                break;
            case 4:
                holder.iv_company.setText("顺");
                break;
            case 10:
                holder.iv_company.setText("京");
                break;
            case 13:
                holder.iv_company.setText("快");
                break;
            case 12:
                holder.iv_company.setText("全");
                break;
            case 14:
                holder.iv_company.setText("国");
                break;
            case 15:
                holder.iv_company.setText("德");
                break;
            case 16:
                holder.iv_company.setText("安");
                break;
            case 17:
                holder.iv_company.setText("速");
                break;
            case 18:
                holder.iv_company.setText("E");
                break;
            case 22:
                holder.iv_company.setText("丹");
                break;
            case 20:
                holder.iv_company.setText("苏");
                break;
            case 21:
                holder.iv_company.setText("极");
                break;
            case 19:
                holder.iv_company.setText("其");
                break;
            // Index -1 (unknown or missing company) shows the same character as index 19, so
            // unmatched codes look the same as "express_other".
            default:
                holder.iv_company.setText("其");
                break;
        }
    }

    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself. The parent is
        // still passed so the layout params of ssm_change_location_item are applied.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ssm_change_location_item, parent, false));
    }

    /**
     * Looks up the row's child views once at creation, so binding does not repeat findViewById.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView deliver_tv;
        public TextView iv_company; //快递公司图标
        public TextView tv_ship_no;
        public TextView tv_name;
        public TextView tv_pick_code;
        public TextView tv_phone;
        ImageView tv_delete;

        public ViewHolder(View view) {
            super(view);
            this.iv_company = (TextView) view.findViewById(R.id.iv_company);
            this.tv_ship_no = (TextView) view.findViewById(R.id.tv_ship_no);
            this.tv_name = (TextView) view.findViewById(R.id.tv_name);
            this.tv_phone = (TextView) view.findViewById(R.id.tv_phone);
            this.tv_pick_code = (TextView) view.findViewById(R.id.tv_pick_code);
            this.tv_delete = (ImageView) view.findViewById(R.id.tv_delete);
        }
    }

    /**
     * Implemented by the screen that owns the list. It receives the tapped row's adapter position
     * and decides how to remove that row.
     */
    public interface DeleteListener{
        void delete(int position);
    }
}
