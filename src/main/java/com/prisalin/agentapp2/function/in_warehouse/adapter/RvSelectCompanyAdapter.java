/*
 * Renders a list of courier companies, one row per icon in the company_icon array, with at most
 * one row checked, as decided by mSelectedPos. Display names come from the company array and codes
 * from the express array, both matched by position. setCheckClick maps a code to its position to
 * preselect a row. Tapping a row's checkbox or icon moves the selection and rebinds all rows.
 * setHasInput locks the list: unselected icons dim to half opacity, the checkbox and icon stop
 * accepting clicks, and touches on the row are consumed.
 */
package com.prisalin.agentapp2.function.in_warehouse.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bonree.agent.android.engine.external.MethodInfo;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.common.bean.ChannelCompanyBean;
import com.prisalin.modulemarketbase.utils.DrawableUtils;
import com.prisalin.modulemarketbase.utils.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RvSelectCompanyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Position of the checked company. It starts at 0, so the first company is preselected, and it
     * becomes -1 if setCheckClick receives a code that is not in the express array.
     */
    private int mSelectedPos = 0;
    private int[] DRAWABLE_LIST;
    private String[] EXPRESS_NAME;
    private String[] COMPANY_NAME;
    /**
     * Runs parallel to DRAWABLE_LIST, with one bean per icon holding that icon's drawable and a
     * selected flag.
     */
    private List<ChannelCompanyBean> channelCompanyBeanList;
    private boolean hasInput = false;
    public RvSelectCompanyAdapter(Context context) {
        this.context = context;
        DRAWABLE_LIST = DrawableUtils.getDrawablesFromXml(context, R.array.company_icon);
        COMPANY_NAME = context.getResources().getStringArray(R.array.company);
        EXPRESS_NAME = context.getResources().getStringArray(R.array.express);
        // At construction the field is still null, so this branch always creates the list before
        // the loop fills it.
        if (null == channelCompanyBeanList) {
            channelCompanyBeanList = new ArrayList<>();
        }
        channelCompanyBeanList.clear();
        for (int i = 0; i < DRAWABLE_LIST.length; i++){
            ChannelCompanyBean channelCompanyBean = new ChannelCompanyBean();
            channelCompanyBean.setDrawable(DRAWABLE_LIST[i]);
            // Only the bean at the starting mSelectedPos, which is 0, is marked selected.
            if(i == mSelectedPos) {
                channelCompanyBean.setSelected(true);
            }else {
                channelCompanyBean.setSelected(false);
            }
            channelCompanyBeanList.add(channelCompanyBean);
        }
    }

    @Override
    public int getItemCount() {
        // The row count follows the icon array alone; setData checks the other arrays, so
        // positions beyond a shorter array are left unbound.
        return DRAWABLE_LIST.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MainHolder) {
            MainHolder mainHolder = (MainHolder) holder;
            mainHolder.setData(position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_recyclerview,parent,false);
        return new MainHolder(view);
    }
    public class MainHolder extends RecyclerView.ViewHolder{

        private RelativeLayout rl_moreScan;
        private ImageView iv_scan;
        private CheckBox  ck_scan;
        private TextView  tv_express_name;

        public MainHolder(View itemView) {
            super(itemView);
            rl_moreScan = (RelativeLayout) itemView.findViewById(R.id.rl_moreScan);
            iv_scan = (ImageView) itemView.findViewById(R.id.iv_scan);
            ck_scan = (CheckBox) itemView.findViewById(R.id.ck_scan);
            tv_express_name = (TextView) itemView.findViewById(R.id.tv_express_name);
        }
        private View.OnClickListener clickListener(final int position) {
            return new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MethodInfo.onClickEventEnter(view, RvSelectCompanyAdapter.class);
                    // The bounds check skips the unmark step when nothing is selected, such as
                    // after an unknown code set -1, before the new position is marked.
                    if (mSelectedPos >= 0 && mSelectedPos < channelCompanyBeanList.size()) {
                        channelCompanyBeanList.get(mSelectedPos).setSelected(false);
                    }
                    mSelectedPos = position;
                    channelCompanyBeanList.get(mSelectedPos).setSelected(true);
                    // A full rebind is needed so that the previously checked row unchecks itself.
                    notifyDataSetChanged();
                    MethodInfo.onClickEventEnd();
                }
            };
        }
        public void setData(int position) {
            // A row is bound only when its position lies inside all three arrays.
            if (position < DRAWABLE_LIST.length && position < channelCompanyBeanList.size() && position < COMPANY_NAME.length) {
                iv_scan.setImageResource(DRAWABLE_LIST[position]);
                // The comparison with mSelectedPos just below overrides this value, so the visible
                // checkbox always follows mSelectedPos.
                ck_scan.setChecked(channelCompanyBeanList.get(position).isSelected());
                tv_express_name.setText(COMPANY_NAME[position]);
                ck_scan.setOnClickListener(clickListener(position));
                if (position == mSelectedPos){
                    ck_scan.setChecked(true);
                    iv_scan.setAlpha(1.0f);
                }else {
                    ck_scan.setChecked(false);
                    // While input is present, only the selected company's icon stays fully opaque.
                    // For example, with row 2 selected, row 2 keeps alpha 1.0 and the others drop
                    // to 0.5.
                    iv_scan.setAlpha(hasInput ? 0.5f : 1.0f);
                }
                // Input present disables both the checkbox and the icon click, so the selection
                // cannot change until setHasInput(false).
                ck_scan.setEnabled(!hasInput);
                iv_scan.setOnClickListener(clickListener(position));
                iv_scan.setClickable(!hasInput);
                // swallow touches on the row while input is present
                rl_moreScan.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return hasInput;
                    }
                });
            }
        }
    }
    public int getSelectPosition() {
        return mSelectedPos;
    }

    public void setCheckClick(String express_code) {
        if (StringUtils.isEmpty(express_code)){
            return;
        }
        try {
            // indexOf returns -1 for a code that is not listed, which leaves no row checked. The
            // bean flags are not updated here.
            int index = Arrays.asList(EXPRESS_NAME).indexOf(express_code);
            mSelectedPos = index;
            notifyDataSetChanged();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public void setHasInput(boolean hasInput) {
        // ToPieceScanAdapter calls this with false after a scanned entry is deleted, which reopens
        // the selection.
        this.hasInput = hasInput;
        notifyDataSetChanged();
    }
}
