/*
 * Lists the pieces returned by a sign-scan query, one row per ShipsBean, showing the ship number,
 * pick code, a status label and the carrier's icon. setMultiPiece replaces the whole list and
 * setEmpty clears it, and both then refresh every row. Rows whose state is neither shipment_bad
 * nor shipment_back get an enabled sign-scan label. Tapping it hands the carrier and ship number
 * to the listener set through setOnSignScanListener. The carrier icon comes from the company
 * name's position in the express string array, used as an index into the company_icon drawables.
 */
package com.prisalin.agentapp2.function.ex_warehouse.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bonree.agent.android.engine.external.MethodInfo;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.ex_warehouse.callback.OnSignScanListener;
import com.prisalin.agentapp2.function.ex_warehouse.net.SignScanRes;
import com.prisalin.modulemarketbase.utils.DrawableUtils;
import com.prisalin.modulemarketbase.utils.ListUtils;
import com.prisalin.modulemarketbase.utils.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * describe：异常签收扫描建议Adappter
 */
public class SignAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private int[] express_drawable;
    private final List<String> expressLists;
    private LayoutInflater mInflater;
    /**
     * Owned by the adapter: callers hand lists in through setMultiPiece, whose elements are added
     * to this list.
     */
    private List<SignScanRes.Response.DataBean.ShipsBean> multiPieceList = new ArrayList<>();
    private OnSignScanListener signScanListener;

    public SignAdapter(Context context, LayoutInflater inflater) {
        mContext = context;
        mInflater = inflater;
        // The express names and company_icon drawables must share their order, since one's index
        // is used to read the other.
        expressLists = Arrays.asList(mContext.getResources().getStringArray(R.array.express));
        express_drawable = DrawableUtils.getDrawablesFromXml(mContext, R.array.company_icon);
    }

    @Override
    public int getItemCount() {
        return multiPieceList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SignHolder signHolder = (SignHolder) holder;
        signHolder.setPendingData(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_sign_scan, parent, false);
        return new SignHolder(view);
    }

    class SignHolder extends RecyclerView.ViewHolder {
        private ImageView iv_company;
        private TextView tv_ship_no, tv_pick_code, tv_status;

        public SignHolder(View view) {
            super(view);
            iv_company = view.findViewById(R.id.iv_company);
            tv_ship_no = view.findViewById(R.id.tv_ship_no);
            tv_pick_code = view.findViewById(R.id.tv_pick_code);
            tv_status = view.findViewById(R.id.tv_status);
        }

        public void setPendingData(int position) {
            final SignScanRes.Response.DataBean.ShipsBean dataBean = multiPieceList.get(position);

            tv_ship_no.setText(dataBean.getShipId());
            tv_pick_code.setText(dataBean.getPickCode());
            String state = dataBean.getState();

            if (StringUtils.equals("shipment_bad", state)) {
                // Disabled rows get no new click listener; a listener left over from a recycled
                // row does not fire, because a disabled view does not perform clicks.
                tv_status.setEnabled(false);
                tv_status.setText(mContext.getResources().getString(R.string.question_piece));
            } else if (StringUtils.equals("shipment_back", state)) {
                tv_status.setEnabled(false);
                tv_status.setText(mContext.getResources().getString(R.string.back_piece));
            } else {
                tv_status.setEnabled(true);
                tv_status.setText(mContext.getResources().getString(R.string.sign_scan));
                // The listener is set again on every bind, so a recycled row reports the piece now
                // bound to it and not an earlier one.
                tv_status.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MethodInfo.onClickEventEnter(v, SignAdapter.class);
                        //签收扫描
                        if (signScanListener != null) {
                            // Arguments follow signScan(company, billCode): the carrier name
                            // first, then the ship id.
                            signScanListener.signScan(dataBean.getCompany(), dataBean.getShipId());
                        }
                        MethodInfo.onClickEventEnd();
                    }
                });
            }

            // A name not found gives -1, and an index past the icon array also fails the check;
            // both show the last drawable. For example, with 10 icons, -1 or 12 shows index 9.
            int index = expressLists.indexOf(dataBean.getCompany());
            if (index >= 0 && index < express_drawable.length) {
                iv_company.setImageResource(express_drawable[index]);
            } else {
                // This needs the icon array to be non-empty.
                iv_company.setImageResource(express_drawable[express_drawable.length - 1]);
            }
        }
    }

    public void setEmpty() {
        multiPieceList.clear();
        notifyDataSetChanged();
    }

    public void setMultiPiece(List<SignScanRes.Response.DataBean.ShipsBean> list) {
        // The list passed in must not be null, since addAll reads it; the old contents are dropped
        // first.
        if (!ListUtils.isEmpty(multiPieceList)) multiPieceList.clear();
        multiPieceList.addAll(list);
        notifyDataSetChanged();
    }

    public void setOnSignScanListener(OnSignScanListener signScanListener) {
        this.signScanListener = signScanListener;
    }

    @Override
    public long getItemId(int position) {
        // The ID is the row position, so the same piece gets a new ID whenever its position
        // changes.
        return position;
    }
}
