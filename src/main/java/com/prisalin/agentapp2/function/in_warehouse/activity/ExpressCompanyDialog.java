/*
 * Shows a bottom sheet that lists the entries of the company string array, each with an icon, and
 * reports the tapped row index to an ExpressSelectListener. The host sets the listener through
 * setSelectListener and may pass a "selectedCompany" argument. onViewCreated loads the arrays,
 * works out which row to mark and builds the adapter, while onStart sizes the window. A row tap
 * calls onSelected and then closes the sheet; the cancel button closes it and then calls the
 * listener's dismiss. The pause, resume, hidden and visibility-hint overrides also report to
 * FragmentTrackHelper.
 */
package com.prisalin.agentapp2.function.in_warehouse.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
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
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper;
import com.prisalin.agentapp2.BaseListAdapter2;
import com.prisalin.agentapp2.BaseViewHolder;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.UserPrefs;
import com.prisalin.agentapp2.common.app.AgentAPP;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ExpressCompanyDialog extends DialogFragment {
    /**
     * Optional: both callbacks are skipped when it is null, and the sheet still closes.
     */
    private ExpressSelectListener mExpressSelectListener;
    private List<String> companyItems = new ArrayList();
    private List<String> expressItems = new ArrayList();
    public String[] companyNames;
    public String[] expressNames;
    /**
     * Set in onAttach; onStart reads the screen width from it and onViewCreated builds the layout
     * manager with it.
     */
    private Activity mActivity;

    public interface ExpressSelectListener {
        void onSelected(int position);

        void dismiss();
    }

    /**
     * Reports before closing, so the listener gets the index while the sheet is still shown; this
     * path never calls the listener's dismiss.
     */
    private void onExpressSelected(View view, int position) {
        if (mExpressSelectListener != null) {
            mExpressSelectListener.onSelected(position);
        }
        dismiss();
    }

    public void setSelectListener(ExpressSelectListener listener) {
        this.mExpressSelectListener = listener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context is cast to Activity, so attaching with any other kind of context throws
        // ClassCastException.
        this.mActivity = (Activity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_express_company, container, false);
    }

    
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    
    @Override
    public void onStart() {
        super.onStart();
        // The dialog window exists by onStart, so sizing set here takes effect when the sheet
        // appears.
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // Full width plus bottom gravity pins the sheet to the bottom edge.
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            // The height comes from the screen width, not its height: a 1080 px wide screen gives
            // a sheet 540 px tall.
            lp.height = ResHelper.getScreenWidth(this.mActivity) / 2;
            lp.gravity = Gravity.BOTTOM;
            lp.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN;
            lp.windowAnimations = R.style.anim_bottom_up_style;
            window.setAttributes(lp);
            // Colour 0 is fully transparent, so only the layout's own background shows.
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView rv = (RecyclerView) view.findViewById(R.id.rv_express_company);
        ((TextView) view.findViewById(R.id.cancel)).setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, ExpressCompanyDialog.class);
                // Closes first and then tells the listener; the cancel button is the only place
                // that calls the listener's dismiss.
                ExpressCompanyDialog.this.dismiss();
                if (ExpressCompanyDialog.this.mExpressSelectListener != null) {
                    ExpressCompanyDialog.this.mExpressSelectListener.dismiss();
                }
                MethodInfo.onClickEventEnd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        this.companyNames = getResources().getStringArray(R.array.company);
        this.expressNames = getResources().getStringArray(R.array.express);
        // Both lists are cleared before they are filled, so a recreated view does not double the
        // rows handed to the adapter.
        this.companyItems.clear();
        this.expressItems.clear();
        Collections.addAll(this.companyItems, this.companyNames);
        Collections.addAll(this.expressItems, this.expressNames);
        String selectedCompany = null;
        // The argument is optional; without it selectedCompany stays null and no match is
        // attempted.
        if (getArguments() != null && getArguments().containsKey("selectedCompany")) {
            selectedCompany = getArguments().getString("selectedCompany");
        }
        // Example: if selectedCompany equals the fourth express name, indexOf gives 3 and row 3 of
        // the company list is marked. A null or empty value, or a name not in the array, gives -1,
        // and the adapter then uses the saved preference.
        int selectedPosition = StringUtils.isEmpty(selectedCompany) ? -1 : Arrays.asList(this.expressNames).indexOf(selectedCompany);
        BaseListAdapter2<String> adapter = new ExpressCompanyAdapter(this.companyItems, selectedPosition);
        adapter.setOnRecyclerViewItemClickListener((itemView, position) -> onExpressSelected(itemView, position));
        rv.setAdapter(adapter);
        rv.setLayoutManager(new LinearLayoutManager(this.mActivity));
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @SensorsDataInstrumented
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @SensorsDataInstrumented
    @Override
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @SensorsDataInstrumented
    @Override
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @SensorsDataInstrumented
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    static class ExpressCompanyAdapter extends BaseListAdapter2<String> {
        private List<Integer> iconRes = new ArrayList();
        /**
         * Set only in the constructor; nothing in the adapter changes it afterwards.
         */
        private int mSelectedPosition = 0;

        public ExpressCompanyAdapter(List<String> data, int selectedPosition) {
            super(R.layout.item_express_company, data);
            Collections.addAll(this.iconRes, loadResource(AgentAPP.getContext(), R.array.company_icon));
            if (selectedPosition >= 0) {
                this.mSelectedPosition = selectedPosition;
            } else {
                // A negative position means there was no match, so the int stored under
                // "company_select_manual" is used, with 0 passed as the default.
                this.mSelectedPosition = UserPrefs.getInstance().getInt("company_select_manual", 0);
            }
        }

        // Reads the resource ids held in a typed array resource.
        public static Integer[] loadResource(Context context, int arrayRes) {
            TypedArray array = context.getResources().obtainTypedArray(arrayRes);
            int length = array.length();
            Integer[] resIds = new Integer[length];
            for (int i = 0; i < length; i++) {
                resIds[i] = array.getResourceId(i, 0);
            }
            // recycle must come after the last getResourceId, because the array can't be read once
            // it is recycled; an entry that is not a resource reads as 0.
            array.recycle();
            return resIds;
        }

        @Override
        protected void convert(BaseViewHolder viewHolder, String itemBean) {
            viewHolder.setText2(R.id.tv_express, itemBean);
            // The layout position indexes the icon list directly, so the icon array needs an entry
            // for every row, or get throws.
            int position = viewHolder.getLayoutPosition();
            viewHolder.setImageRes(R.id.iv_express, this.iconRes.get(position).intValue());
            if (position == this.mSelectedPosition) {
                // 0 is View.VISIBLE and 4 is View.INVISIBLE; an invisible check mark still takes
                // its space, so every row keeps the same layout.
                viewHolder.setVisibility(R.id.iv_select, 0);
            } else {
                viewHolder.setVisibility(R.id.iv_select, 4);
            }
        }
    }
}
