/*
 * Shows the title and notes of the latest app version. initData looks up the two text views and
 * then sends an update request through MainNetManager. Its callback writes into those views, so
 * they must be found before the request goes out.
 */
package com.prisalin.agentapp2.function.mine.activity;

import android.text.Html;
import android.widget.TextView;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.function.main.net.AppUpdateReq;
import com.prisalin.agentapp2.function.main.net.AppUpdateRes;
import com.prisalin.agentapp2.function.main.net.manager.MainNetManager;
import com.prisalin.modulemarketbase.BaseActivity;

public class VersionIntroduceActivity extends BaseActivity {
    private TextView versionTitleView;
    private TextView versionContentView;
    /**
     * Callback bound to this activity. It fills the views only on a successful reply and shows no
     * loading indicator.
     */
    private ResponseCallback2<AppUpdateReq, AppUpdateRes> updateCallback = new ResponseCallback2<AppUpdateReq, AppUpdateRes>(this) {
        @Override
        public void onTrueMsg(AppUpdateReq req, AppUpdateRes res) {
            AppUpdateRes.Response body = res.getBody();
            // The method returns quietly if the body is missing, the result flag is false or the
            // data is missing. In each case the views keep their layout defaults.
            if (body == null) return;
            if (!body.isResult()) return;
            AppUpdateRes.Response.DataBean data = body.getData();
            if (data == null) return;

            String version = data.getVersion();
            String content = data.getVersionComment();
            // For example, version "3.2" gives the title "3.2版本重要更新".
            versionTitleView.setText(version + "版本重要更新");
            // fromHtml parses the comment as HTML, and toString keeps only its text, dropping tags
            // and styling.
            versionContentView.setText(Html.fromHtml(content).toString());
        }

        @Override
        public boolean isShowLoading() {
            return false;
        }
    };

    private void requestVersionUpdate() {
        MainNetManager.appUpdateRequest(updateCallback, "0");
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();

        setImmersiveActionBar(R.layout.common_top_bar);

        setLeftBack("版本介绍");

    }

    @Override
    protected void initData() {
        super.initData();

        versionTitleView = findViewById(R.id.tv_version_title);
        versionContentView = findViewById(R.id.tv_version_content);
        requestVersionUpdate();

    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_version_instroduce);
    }

}
