/*
 * Shows a full-width dialog at the bottom of the screen where the user types a query, and fills a
 * WheelView with matching branches. Each text change sends a branch search through
 * AgentRequests.queryBranch, and searchCallback loads the results into the wheel through
 * branchAdapter. showBranchDialog builds the instance, sets the listener and shows it.
 * onViewCreated then runs bindViews, setupWheel and bindListeners in that order, since each step
 * uses what the step before it created. The commit button passes the wheel's current item to the
 * BranchSelectListener and closes the dialog.
 */
package com.prisalin.loginmodule.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.ClickUtil;
import com.prisalin.agentapp2.AgentRequests;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.loginmodule.R;
import com.prisalin.loginmodule.bean.SearchBranchReq;
import com.prisalin.loginmodule.bean.SearchBranchRes;
import com.prisalin.modulemarketbase.widget.addressmvp.BaseDialogFragment;
import com.prisalin.modulemarketbase.widget.wheelview.WheelView;
import com.prisalin.modulemarketbase.widget.wheelview.adapters.ArrayWheelAdapter;

import java.util.List;

public class BranchChoiceDialog extends BaseDialogFragment {

    /**
     * The bundle carries a full-width flag and Gravity.BOTTOM. The listener is not put in the
     * bundle; it is only set on this object.
     */
    public static void showBranchDialog(Context context, BranchSelectListener listener) {
        BranchChoiceDialog dialog = new BranchChoiceDialog();
        Bundle bundle = new Bundle();
        bundle.putBoolean("BUNDLE_KEY_WIDTH_MATCH", true);
        bundle.putInt("BUNDLE_KEY_GRAVITY", Gravity.BOTTOM);
        dialog.setArguments(bundle);
        dialog.setOnBranchSelectedListener(listener);
        dialog.show(context);
    }


    private AppCompatEditText etInput;
    private AppCompatTextView tvCancel;
    private AppCompatTextView tvCommit;
    private WheelView wheelView;
    private View rootView;

    /**
     * Holds the latest search results. getItemText and onCommitClick index its data array with
     * wheel positions.
     */
    private ArrayWheelAdapter<SearchBranchRes.Response.DataBean> branchAdapter;
    private BranchSelectListener listener;

    /**
     * Called from onViewCreated, after onCreateView has inflated the layout that these ids are
     * looked up in.
     */
    private void bindViews() {
        etInput = (AppCompatEditText) findViewById(R.id.et_input);
        tvCancel = (AppCompatTextView) findViewById(R.id.tv_cancel);
        tvCommit = (AppCompatTextView) findViewById(R.id.tv_commit);
        wheelView = (WheelView) findViewById(R.id.wheel_view);
    }

    private void bindListeners() {
        tvCancel.setOnClickListener(this::onCancelClick);
        tvCommit.setOnClickListener(this::onCommitClick);
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Clearing the input empties the wheel without sending a request. A six-character
                // numeric text such as 123456 goes in the first query slot, and any other text,
                // such as a partial name, goes in the second slot with the first left empty.
                String s = charSequence.toString();
                if (s.length() == 0) {
                    branchAdapter.setItems(new SearchBranchRes.Response.DataBean[0]);
                    return;
                }
                if (s.length() == 6 && ClickUtil.isNumeric(s)) {
                    AgentRequests.queryBranch(searchCallback, s, "");
                } else {
                    AgentRequests.queryBranch(searchCallback, "", s);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private void setupWheel() {
        // Each row shows the name followed by the id in parentheses; for example, name A with id
        // 100001 shows as A(100001).
        branchAdapter = new ArrayWheelAdapter<SearchBranchRes.Response.DataBean>(getContext(), null) {
            @Override
            public CharSequence getItemText(int index) {
                SearchBranchRes.Response.DataBean item = branchAdapter.getDatas()[index];
                return item.getBranchName() + "(" + item.getBranchId() + ")";
            }
        };

        // Starting with an empty array keeps getItemsCount at zero until a search succeeds, and
        // onCommitClick relies on that count.
        branchAdapter.setItems(new SearchBranchRes.Response.DataBean[0]);
        wheelView.setDefShadowCount(2);
        wheelView.setViewAdapter(branchAdapter);
        // The centre line stays hidden while the list is empty; searchCallback shows it again once
        // a search returns results.
        wheelView.setHideCenterLine(true);
        branchAdapter.setTextColor(getResources().getColor(R.color.black));
    }

    @SensorsDataInstrumented
    private void onCancelClick(View v) {
        dismissAllowingStateLoss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onCommitClick(View v) {
        // With no results, a toast asks the user to choose a branch and the dialog stays open.
        // Otherwise the item at the wheel's current position goes to the listener, if one is set,
        // and the dialog closes. The analytics click is recorded on both paths.
        if (branchAdapter != null && branchAdapter.getItemsCount() > 0) {
            if (listener != null) {
                listener.onBranchSelected(branchAdapter.getDatas()[wheelView.getCurrentItem()]);
            }
        } else {
            ToastUtils.showToast("请选择网点");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        dismissAllowingStateLoss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setOnBranchSelectedListener(BranchSelectListener listener) {
        this.listener = listener;
    }


    /**
     * A null body only shows the "no data" toast and leaves the previous items on the wheel. An
     * empty list also clears the wheel and hides the centre line. A non-empty list replaces the
     * items and shows the line. A failed result shows the server message, or a generic error text
     * when that message is empty.
     */
    private ResponseCallback2 searchCallback = new ResponseCallback2<SearchBranchReq, SearchBranchRes>(getContext()) {
        @Override
        public void onFalseMsg(SearchBranchReq request, SearchBranchRes response) {
            super.onFalseMsg(request, response);
        }

        @Override
        public void onTrueMsg(SearchBranchReq request, SearchBranchRes response) {
            SearchBranchRes.Response body = response.getBody();
            if (body == null) {
                ToastUtils.showToast("暂无数据");
                return;
            }

            List<SearchBranchRes.Response.DataBean> data = body.getData();
            if (body.isResult() && data != null) {
                if (data.size() <= 0) {
                    ToastUtils.showToast("暂无数据");
                    wheelView.setHideCenterLine(true);
                    branchAdapter.setItems(data.toArray(new SearchBranchRes.Response.DataBean[0]));
                    return;
                }

                wheelView.setHideCenterLine(false);
                branchAdapter.setItems(data.toArray(new SearchBranchRes.Response.DataBean[data.size()]));
            } else {
                String msg = body.getMessage();
                msg = StringUtils.isEmpty(msg) ? "接口异常" : msg;
                ToastUtils.showToast(msg);
            }
        }
    };

    @Override
    protected int getThemeByGravity(int gravity) {
        // The gravity argument is ignored; the bottom slide-up style is always returned.
        return R.style.fragment_dialog_bottom_up_style;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_dialog_choice_dot, container, false);
        // rootView ends up as the newly inflated layout on every call.
        if (rootView != v) {
            rootView = v;
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters here: setupWheel needs wheelView from bindViews, and the text watcher
        // added in bindListeners uses the branchAdapter that setupWheel creates.
        bindViews();
        setupWheel();
        bindListeners();
    }

    /**
     * Receives the chosen search result. It is called only from onCommitClick, and only when the
     * list is not empty.
     */
    public interface BranchSelectListener {
        void onBranchSelected(SearchBranchRes.Response.DataBean dot);
    }

}
