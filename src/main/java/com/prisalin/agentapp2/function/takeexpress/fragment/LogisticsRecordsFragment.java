/*
 * Shows the delivery history of one order as a vertical timeline. init resolves the order id,
 * initView builds a linear RecyclerView with a TimelineDecoration, attaches the adapter and sends
 * one logistics request. Only the success callback changes what is shown, by filling the adapter.
 * mContext is captured in onAttach and used for inflation, dimensions, drawables and the adapter.
 */
package com.prisalin.agentapp2.function.takeexpress.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.function.takeexpress.adapter.LogisticsRecordsAdapter;
import com.prisalin.agentapp2.function.takeexpress.adapter.TimelineDecoration;
import com.prisalin.agentapp2.function.takeexpress.net.LogisticInfoReq;
import com.prisalin.agentapp2.function.takeexpress.net.LogisticInfoRes;
import com.prisalin.agentapp2.function.takeexpress.net.manager.TakeExpressManager;
import com.prisalin.modulemarketbase.base.BaseFragment;
import com.prisalin.modulemarketbase.http.HttpTask;
import com.prisalin.modulemarketbase.utils.UIUtils;

public class LogisticsRecordsFragment extends BaseFragment {
    private Context mContext;
    private RecyclerView mRvLogisticsRecords;
    private LogisticsRecordsAdapter mAdapterLogisticsRecords;
    private String mOrderId;

    /**
     * Stores the id under "orderId", the key init reads first; if it is null, init falls back to
     * the activity intent.
     */
    public static LogisticsRecordsFragment newInstance(String orderId) {
        Bundle args = new Bundle();
        args.putString("orderId", orderId);
        LogisticsRecordsFragment fragment = new LogisticsRecordsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View setContentView() {
        return UIUtils.inflate(mContext, R.layout.activity_logistics_records);
    }

    @Override
    protected void init() {
        // The order id is read from the fragment arguments, falling back to the hosting activity's
        // intent extra "orderId". It must be set here because initView sends the request with it.
        Bundle args = getArguments();
        mOrderId = args != null ? args.getString("orderId") : null;
        if (mOrderId == null) {
            mOrderId = getActivity().getIntent().getStringExtra("orderId");
        }
    }

    @Override
    protected void initView(View view) {
        mRvLogisticsRecords = view.findViewById(R.id.rv_logistics_records);
        mRvLogisticsRecords.setLayoutManager(new LinearLayoutManager(mContext));
        // Each dimension resource is turned into whole pixels by getDimen before it reaches the
        // decoration; the trailing 1 is passed as it is.
        mRvLogisticsRecords.addItemDecoration(new TimelineDecoration(getDimen(R.dimen.dimen_40), getDimen(R.dimen.dimen_20),
                ContextCompat.getDrawable(mContext, R.drawable.shape_yellow_circle), getDimen(R.dimen.dimen_15), 1));
        mAdapterLogisticsRecords = new LogisticsRecordsAdapter(mContext);
        mRvLogisticsRecords.setAdapter(mAdapterLogisticsRecords);
        // The request is sent once each time the view is built, and its reply arrives in
        // mOrderLogisticInfoTask.
        TakeExpressManager.getOrderLogisticInfo(mOrderLogisticInfoTask, mOrderId);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for later use because setContentView and initView both need a Context.
        mContext = context;
    }

    @Override
    protected void initCreated(Bundle savedInstanceState) {

    }

    /**
     * getDimension returns pixels as a float, and the cast drops the fraction, so 20.75px becomes
     * 20.
     */
    private int getDimen(int res) {
        return (int) mContext.getResources().getDimension(res);
    }


    /**
     * No loading indicator is shown, and the error and false callbacks keep the base class
     * behaviour.
     */
    private HttpTask<LogisticInfoReq, LogisticInfoRes> mOrderLogisticInfoTask = new HttpTask<LogisticInfoReq, LogisticInfoRes>(mContext) {
        @Override
        public boolean isShowLoading() {
            return false;
        }

        @Override
        public void onErrorMsg(LogisticInfoReq request) {
            super.onErrorMsg(request);
        }

        @Override
        public void onFalseMsg(LogisticInfoReq request, LogisticInfoRes response) {
            super.onFalseMsg(request, response);
        }

        @Override
        public void onTrueMsg(LogisticInfoReq request, LogisticInfoRes response) {
            LogisticInfoRes.Response responseBody = response.getBody();
            if (responseBody == null) {
                return;
            }
            // Records are shown only when the result flag is true and the code is 0; otherwise, or
            // when the body is null, the list stays as it was.
            boolean successFlag = responseBody.isResult() && responseBody.getCode() == 0;
            if (successFlag) {
                LogisticInfoRes.Response.Data data = responseBody.getData();
                // Replaces the adapter's records, then redraws the whole list.
                mAdapterLogisticsRecords.setRecords(data.getLogistics());
                mAdapterLogisticsRecords.notifyDataSetChanged();
            }
        }
    };
}
