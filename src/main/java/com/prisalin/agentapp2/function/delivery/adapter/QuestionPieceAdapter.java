/*
 * Fills each row of a problem-parcel list with the parcel's company icon and name, problem type,
 * ship id, arrival day and pickup code, and wires three controls per row. A back icon hands a
 * one-item request list to the registered OnBackListener, a row tap opens ProblemDetailActivity,
 * and a checkbox reports selection changes. Selection state lives in isSelected, keyed by row
 * position: the constructor fills it for rows already in mList, setData adds unchecked entries for
 * new positions, and getView restores each checkbox from it. Company lookups rely on the express,
 * company and company_icon arrays sharing one order, with the last entry of each as the fallback.
 */
package com.prisalin.agentapp2.function.delivery.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bonree.agent.android.engine.external.MethodInfo;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.delivery.listener.OnBackListener;
import com.prisalin.agentapp2.function.problemexpress.activity.ProblemDetailActivity;
import com.prisalin.agentapp2.function.problemexpress.net.BackProblemExpressReq;
import com.prisalin.modulemarketbase.base.MyBaseAdapter;
import com.prisalin.modulemarketbase.base.UserInfo;
import com.prisalin.modulemarketbase.bean.OrderDetailInfo;
import com.prisalin.modulemarketbase.manager.SPManager;
import com.prisalin.modulemarketbase.utils.DrawableUtils;
import com.prisalin.modulemarketbase.utils.ListUtils;
import com.prisalin.modulemarketbase.utils.StringUtils;
import com.prisalin.modulemarketbase.widget.MaterialDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * <问题件列表>
 */
public class QuestionPieceAdapter extends MyBaseAdapter<OrderDetailInfo> {
    /**
     * 选择状态
     */
    public HashMap<Integer, Boolean> isSelected;
    /**
     * 回退问题件接口回调
     */
    private OnBackListener backListener = null;
    /**
     * 提示对话框
     */
    private MaterialDialog mDialog;
    /**
     * 用户账户信息
     */
    private UserInfo userInfo;
    /**
     * Icons from company_icon, indexed in step with expressList; the last icon is shown for a
     * company that is not found.
     */
    private int[] express_drawable;
    /**
     * Matched against OrderDetailInfo.getCompany with indexOf to find a row's company index.
     */
    private String[] expressList;
    /**
     * Display names in the same order as expressList; the last name is the fallback.
     */
    private String[] companyList;
    private int num;
    private Context context;

    /**
     * <默认构造函数>
     *
     * @param context context
     */
    public QuestionPieceAdapter(Context context) {
        super(context);
        this.context = context;

        // The string and icon arrays are read once here, not on every row.
        userInfo = SPManager.getUser();
        expressList = mContext.getResources().getStringArray(R.array.express);
        companyList = mContext.getResources().getStringArray(R.array.company);
        express_drawable = DrawableUtils.getDrawablesFromXml(mContext, R.array.company_icon);
        isSelected = new HashMap<>();
        // Marks every row already held by the base adapter as unchecked.
        configCheckMap(false);
    }

    /**
     * <创建选择状态数据>
     *
     * @param bool 初始选择状态
     */
    public void configCheckMap(boolean bool) {
        // Writes bool for positions 0 to mList.size() - 1. Entries at positions past the current
        // size are left as they are.
        for (int i = 0; i < mList.size(); i++) {
            isSelected.put(i, bool);
        }
    }

    @Override
    protected View getView(final int position, View convertView, ViewGroup parent,
                           ViewHolder holder) {
        final OrderDetailInfo data = getItem(position);
        if (data == null) {
            return null;
        }
        // The row views are found on convertView on every call.
        LinearLayout llGroup = (LinearLayout) convertView.findViewById(R.id.ll_group);

        ImageView ivCommon = (ImageView) convertView.findViewById(R.id.iv_common);
        ImageView iv_back = (ImageView) convertView.findViewById(R.id.iv_back);
        TextView tvNo = (TextView) convertView.findViewById(R.id.tv_no);
        TextView tvTime = (TextView) convertView.findViewById(R.id.tv_time);
        TextView tvCompany = (TextView) convertView.findViewById(R.id.tv_company);
        TextView tvQuestionType = (TextView) convertView.findViewById(R.id.tv_question_type);
        TextView tvTakeCode = (TextView) convertView.findViewById(R.id.tv_take_code);
        CheckBox ckSend = (CheckBox) convertView.findViewById(R.id.ck_send);
        // 设置快递公司
        List<String> expressList = Arrays.asList(this.expressList);
        if (ListUtils.isEmpty(expressList)) {
            return null;
        }
        // indexOf gives -1 for a company not in the list. With expressList ["a", "b"] and company
        // "b", index 1 picks the second icon and name, while an unknown company falls to the else
        // branches and gets the last ones.
        int index = expressList.indexOf(data.getCompany());
        if (index >= 0 && index < express_drawable.length) {
            ivCommon.setImageResource(express_drawable[index]);
        } else {
            ivCommon.setImageResource(express_drawable[express_drawable.length - 1]);
        }

        // Bounds are checked on companyList separately because its length is not tied to the icon
        // array's length.
        if (index >= 0 && index < companyList.length) {
            tvCompany.setText(companyList[index]);
        } else {
            tvCompany.setText(companyList[companyList.length - 1]);
        }
        // 设置问题类型
        tvQuestionType.setText(
                StringUtils.isEmpty(data.getBadDesc()) ? "未知类型" : data.getBadDesc());
        // 设置单号
        tvNo.setText(mContext.getResources().getString(R.string.ship_ID, data.getShipId()));

        // 设置时间
        tvTime.setText((StringUtils.isEmpty(data.getArriveTime())
                || data.getArriveTime().length() < 10) ? ""
                : data.getArriveTime().substring(0, 10));
        // 设置取件码
        tvTakeCode.setText(StringUtils.isEmpty(data.getPickCode()) ? "" : data.getPickCode());

        // 单个回退问题件
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, QuestionPieceAdapter.class);
                // Builds a single-entry request from the row's ship id, company, problem code and
                // problem description, wrapped in a list because onBack takes a list.
                BackProblemExpressReq.Request.DataBean pieceInfo =
                        new BackProblemExpressReq.Request.DataBean();
                pieceInfo.setShipId(data.getShipId());
                pieceInfo.setCompany(data.getCompany());
                pieceInfo.setBadTypeCode(data.getBadCode());
                pieceInfo.setBadShipDesc(data.getBadDesc());
                List<BackProblemExpressReq.Request.DataBean> pieceInfolist = new ArrayList<>();
                // onBack is called without a null check, so setOnBackListener must run before any
                // back icon is tapped.
                pieceInfolist.add(pieceInfo);
                // 接口回调
                backListener.onBack(pieceInfolist);
                MethodInfo.onClickEventEnd();
            }
        });

        // 点击跳转详情
        llGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, QuestionPieceAdapter.class);
                Intent intent = new Intent(mContext, ProblemDetailActivity.class);
                intent.putExtra("company", data.getCompany());
                intent.putExtra("shipId", data.getShipId());
                mContext.startActivity(intent);
                MethodInfo.onClickEventEnd();
            }
        });
        // The listener is attached before the setChecked below. Restoring the saved state
        // therefore also fires onCheckedChanged for this position whenever it differs from the
        // recycled checkbox's current state.
        ckSend.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mOnCheckedChangedListener.onCheckedChanged(buttonView, isChecked, position);
            }
        });
        // Restoring is skipped while the map is empty. Otherwise get(position) must find a key,
        // because unboxing a missing entry's null would throw.
        if (isSelected.size() != 0) {
            ckSend.setChecked(isSelected.get(position));
        }
        return convertView;
    }

    @Override
    protected int setLayoutRes() {
        return R.layout.item_question_piece;
    }

    @Override
    public void setData(List<OrderDetailInfo> list) {
        // After the base adapter takes the new list, positions beyond the map's current size get
        // false and existing positions keep their state. Going from 3 to 5 rows adds keys 3 and 4
        // only.
        super.setData(list);
        if (isSelected.size() < list.size()) {
            for (int i = isSelected.size(); i < list.size(); i++) {
                // 新增加的数据选择状态设置为false
                isSelected.put(i, false);
            }
        }
    }

    /**
     * 回退问题件接口回调
     *
     * @param backListener 回退问题件接口回调
     */
    public void setOnBackListener(OnBackListener backListener) {
        this.backListener = backListener;
    }
}
