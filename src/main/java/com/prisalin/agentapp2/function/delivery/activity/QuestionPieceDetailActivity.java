/*
 * Shows one problem parcel's waybill, problem description, upload time and handling status.
 * initData binds the four text views and then starts the request with the company and shipId
 * intent extras. detailCallback fills the views through showDetail once a successful, non-empty
 * result arrives. init must set the layout before initData looks up the views.
 */
package com.prisalin.agentapp2.function.delivery.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.widget.TextView;

import com.prisalin.agentapp2.ApiCallback;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.function.problemexpress.net.GetProblemDetailReq;
import com.prisalin.agentapp2.function.problemexpress.net.GetProblemDetailRes;
import com.prisalin.agentapp2.function.problemexpress.net.GetProblemDetailRes.Response.DataBean;
import com.prisalin.agentapp2.function.problemexpress.net.manager.ProblemExpressManager;
import com.prisalin.modulemarketbase.BaseActivity;

/**
 * 问题件详情
 *
 */
public class QuestionPieceDetailActivity extends BaseActivity {


  //运单号
  private TextView shipNoView;
  //问题件类型
  private TextView questionTypeView;
  //上传时间
  private TextView uploadTimeView;
  //处理状态
  private TextView statusView;

  /**
   * Failures reported by the manager toast the response message. A missing body, a false result or
   * missing data toast the server message or 接口异常, and only a complete result reaches showDetail.
   */
  ApiCallback detailCallback =
      new ApiCallback<GetProblemDetailReq, GetProblemDetailRes>(activity) {
        @Override
        public void onFalseMsg(GetProblemDetailReq request, GetProblemDetailRes msg) {
          super.onFalseMsg(request, msg);
          ToastUtils.showToast(msg.getMsg());
        }

        @Override
        public void onTrueMsg(GetProblemDetailReq request, GetProblemDetailRes rs) {
          GetProblemDetailRes.Response response = rs.getBody();
          if (response == null) {
            ToastUtils.showToast("接口异常");
            return;
          }
          DataBean data = response.getData();

          if (!response.isResult() || data == null) {
            String msg = response.getMessage();
            ToastUtils.showToast(StringUtils.isEmpty(msg) ? "接口异常" : msg);
            return;
          }
          QuestionPieceDetailActivity.this.showDetail(data);

        }
      };

  private void showDetail(DataBean data) {
    shipNoView.setText(data.getShipId());
    questionTypeView.setText(data.getDesc());
    uploadTimeView.setText(data.getSubmitTime());
    // Status 1 shows the has_back string; any other value shows wait_back.
    statusView.setText(data.getStatus() == 1 ? getResources().getString(R.string.has_back) : getResources().getString(R.string.wait_back));
  }

  /**
   * 获取问题件详情
   */
  private void loadDetail() {
    Intent intent = getIntent();
    String company = intent.getStringExtra("company");
    String shipId = intent.getStringExtra("shipId");
    // proIdentity is sent empty, so the lookup relies on the company and shipId taken from the
    // intent extras.
    String proIdentity = "";
    ProblemExpressManager.getProblemDetail(detailCallback, proIdentity, company, shipId);
  }


  @Override
  protected void initActionBar() {
    super.initActionBar();
    setImmersiveActionBar(R.layout.common_top_bar);
    setLeftBack("订单详情");
  }

  @Override
  protected void initData() {
    super.initData();
    shipNoView = findViewById(R.id.tv_ship_no);
    questionTypeView = findViewById(R.id.tv_question_type);
    uploadTimeView = findViewById(R.id.tv_upload_time);
    statusView = findViewById(R.id.tv_piece_status);
    // The request starts only after the views are found, so showDetail can write into them.
    loadDetail();
  }

  @Override
  protected void init() {
    super.init();
    setContentView(R.layout.activity_problem_piece);
  }

}
