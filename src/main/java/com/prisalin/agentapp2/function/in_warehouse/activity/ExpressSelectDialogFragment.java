/*
 * Shows a bottom sheet of express companies taken from R.array.company, each with its icon from
 * R.array.company_icon. Tapping a row reports its position to SetSelectListener and closes the
 * sheet. If any arguments bundle is set, auto mode puts a "混扫" row with code "auto" and icon
 * express_other at the front, and ticks the row whose position matches the saved
 * "company_select_manual" value. The reported index is always the row's position as shown, so in
 * auto mode it is one higher than the matching resource array index.
 */
package com.prisalin.agentapp2.function.in_warehouse.activity;

import static android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bonree.agent.android.engine.external.MethodInfo;
import com.mob.tools.utils.ResHelper;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.common.app.AgentAPP;
import com.prisalin.modulemarketbase.base.BaseRecyclerViewAdapter;
import com.prisalin.modulemarketbase.base.BaseViewHolder;
import com.prisalin.modulemarketbase.utils.SpUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ExpressSelectDialogFragment extends DialogFragment {

    private Activity mContext;
    private SetSelectListener setSelectListener;
    /**
     * companyList and expressList run in parallel: the same index gives a company's display name
     * and its code.
     */
    private List<String> companyList = new ArrayList<>();
    private List<String> expressList = new ArrayList<>();
    /**
     * The raw resource arrays, without the auto entry.
     */
    public String[] companys;
    public String[] expresss;
    private boolean auto;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_express_company, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();

            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            // Height is half of ResHelper.getScreenHeight(mContext).
            lp.height = ResHelper.getScreenHeight(mContext) / 2;
            lp.gravity = Gravity.BOTTOM;// 设置展示位置
            lp.softInputMode = SOFT_INPUT_ADJUST_PAN;
            lp.windowAnimations = R.style.AnimBottom;
            window.setAttributes(lp);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerView = view.findViewById(R.id.rv_express_company);
        TextView tvCancel = view.findViewById(R.id.cancel);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MethodInfo.onClickEventEnter(view, ExpressSelectDialogFragment.class);
                dismiss();
                if (setSelectListener != null){
                    setSelectListener.dismiss();
                }
                MethodInfo.onClickEventEnd();
            }
        });

        // Any non-null bundle turns auto mode on. Its keys are never read.
        Bundle arguments = getArguments();
        if (arguments != null) {
            auto = true;
        }
        companys = getResources().getStringArray(R.array.company);
        expresss = getResources().getStringArray(R.array.express);
        Collections.addAll(companyList, companys);
        Collections.addAll(expressList, expresss);
        // Prepending to both lists keeps names and codes aligned. For example, 10 resource entries
        // give 11 rows, and row 3 shows companys[2].
        if (auto) {
            companyList.add(0, "混扫");
            expressList.add(0, "auto");
        }

        ExpressAdapter adapter = new ExpressAdapter(companyList, auto);
        // The listener gets setPosition and then dismiss before the sheet itself closes. Without a
        // listener, a tap just closes the sheet.
        adapter.setOnRecyclerViewItemClickListener((v, position) -> {
            if (setSelectListener != null) {
                setSelectListener.setPosition(position);
                setSelectListener.dismiss();
            }
            dismiss();
        });

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
    }

    public void setSetSelectListener(SetSelectListener setSelectListener) {
        this.setSelectListener = setSelectListener;
    }

    public interface SetSelectListener {
        void setPosition(int index);

        void dismiss();

        /**
         * A default no-op, so implementers do not have to override it.
         */
        default void setSelectString() {
        }
    }

    static class ExpressAdapter extends BaseRecyclerViewAdapter<String> {

        /**
         * Resource ids matched to rows by position. company_icon needs at least as many entries as
         * company, because convert indexes this list by row position.
         */
        private List<Integer> iconList = new ArrayList<>();

        private boolean auto;

        private int select_company;

        public ExpressAdapter(List<String> data, boolean auto) {
            super(R.layout.item_express_company, data);
            Collections.addAll(iconList, getDrawablesFromXml(AgentAPP.getContext(), R.array.company_icon));
            this.auto = auto;
            // Keeps icons aligned with the extra front row that auto mode adds to the data.
            if (auto) {
                iconList.add(0, R.drawable.express_other);
            }
            // Position of the row to tick in auto mode, read from SpUtils with a default of 0. The
            // default ticks the "混扫" row.
            select_company = SpUtils.getInstance().getInt("company_select_manual", 0);
        }

        /**
         * Collects the resource id of each entry in the typed array. An entry that is not a
         * resource gives 0. The array is recycled afterwards and must not be used again.
         */
        public static Integer[] getDrawablesFromXml(Context context, int arrayId) {
            TypedArray arr = context.getResources().obtainTypedArray(arrayId);
            Integer array[] = new Integer[arr.length()];
            for (int i = 0; i < arr.length(); i++) {
                array[i] = arr.getResourceId(i, 0);
            }
            arr.recycle();
            return array;
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.setText(R.id.tv_express, item);
            int layoutPosition = helper.getLayoutPosition();
            helper.setImageResource(R.id.iv_express, iconList.get(layoutPosition));
            // In auto mode, exactly one row can show the tick and all others are hidden. Outside
            // auto mode, iv_select keeps whatever the layout gives it.
            if (auto) {
                if (layoutPosition == select_company) {
                    helper.setVisibility(R.id.iv_select, View.VISIBLE);
                } else {
                    helper.setVisibility(R.id.iv_select, View.INVISIBLE);
                }
            }
        }
    }
}
